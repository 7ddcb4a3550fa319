/*
 * Runs the search screen in one of three scopes: a single issue, all local issues, or the server
 * archive with date filters and paged results. initSearch picks the scope from the intent extras,
 * the presenter's power-search flag and the network state. Every later step, such as submitting a
 * query, choosing the empty-state text and showing the counter, branches on that scope. The
 * presenter is attached in onCreate, receives each query and calls back through the view methods
 * to show local results or to replace or append archive pages. Archive paging is driven by a
 * PaginationController attached to the RecyclerView, and its page requests go back to the
 * presenter with the search id of the last response.
 */
package at.apa.pdfwlclient.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ItemDecoration;

import at.apa.pdfwlclient.data.model.SearchResult;
import at.apa.pdfwlclient.data.model.api.ArchiveCriteriaResponse;
import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.ui.issuebottomsheet.IssueBottomSheetFragment;
import at.apa.pdfwlclient.util.StringUtils;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import butterknife.BindView;

import paging.PagingHelperFactory;

import helpers.AppInfo;
import helper.DialogHelper;
import helper.ViewUtil;

import pagingrecycler.PagingHelper;

import app.tracking.StatisticEvent;
import app.tracking.StatisticManager;

import repository.AppCheckerTracker;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import app.dradavo.DradaVoManager;

import logging.Logger;

public class SearchActivity extends BaseActivity
        implements SearchView, SearchFilterBottomSheetFragment.SearchFilterListener, SearchListener, PaginationController.PageLoadListener {

    /**
     * Extra keys written by start and read back in onCreate, so both sides must use these same
     * constants.
     */
    private static final String BUNDLE_SEARCH_QUERY = "BUNDLE_SEARCH_QUERY";
    private static final String BUNDLE_SEARCH_ISSUEID = "BUNDLE_SEARCH_ISSUEID";
    private static final String BUNDLE_SEARCH_ISSUENAME = "BUNDLE_SEARCH_ISSUENAME";
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.nocontent)
    ConstraintLayout mLayoutNoContent;
    @BindView(R.id.textview_search_counter)
    TextView mTextViewSearchCounter;
    @BindView(R.id.textview_search_currentfilter)
    TextView mTextViewSearchCurrentFilter;

    @Inject
    ViewUtil layoutHelper;
    @Inject
    SearchPresenter presenter;
    @Inject
    AppCheckerTracker issueHelper;
    @Inject
    SearchResultAdapter adapter;
    @Inject
    StatisticManager tracker;
    @Inject
    DradaVoManager readerNavigator;

    // search
    private String searchQuery;
    // issue search
    private String issueId = "";
    private String issueName = "";
    // archive search
    private ArchiveCriteriaResponse archiveResponse;
    /**
     * Created the first time initSearch picks the archive scope and reused on later calls; it
     * stays null in issue and all-issues scope, so every use is null-checked.
     */
    private PaginationController scrollListener;

    /**
     * Kept so that a rebuild after rotation can remove the previous decoration instead of stacking
     * a second one.
     */
    private ItemDecoration itemDecoration;
    private boolean isTablet;
    /**
     * Computed by calculateContentPadding and read by the item decoration each time offsets are
     * requested, so they must be set before the decoration is added.
     */
    int verticalPadding;
    int rightPadding;
    int leftPadding;

    /**
     * Called from onCreate and, on tablets, again after a configuration change; it re-sets the
     * layout manager and adapter and swaps the decoration so that new padding takes effect.
     */
    private void setupRecyclerView() {
        // disable counter, will be updated after searching
        mTextViewSearchCounter.setVisibility(View.GONE);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        adapter.setListener(this);
        mRecyclerView.setAdapter(adapter);

        if (itemDecoration != null) {
            // remove old decoration when rotated, here size changes
            mRecyclerView.removeItemDecoration(itemDecoration);
        }
        calculateContentPadding();
        itemDecoration = new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // The last item gets twice the vertical padding below it: with verticalPadding 16
                // px it is offset 16 above and 32 below, while every other item gets 16 above and
                // 0 below.
                int count = state.getItemCount();
                if (parent.getChildAdapterPosition(view) == count - 1) {
                    outRect.set(leftPadding, verticalPadding, rightPadding, verticalPadding * 2);
                } else {
                    outRect.set(leftPadding, verticalPadding, rightPadding, 0);
                }
            }
        };
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * Phones use the card padding on all four sides, while tablets centre a column of the tablet
     * width; for example, a 1200 px screen and an 800 px tablet width give 200 px on the left and
     * 200 px on the right.
     */
    private void calculateContentPadding() {
        // centered, add padding to reach maximum width
        int mScreenWidth = layoutHelper.getScreenSize(this)[0];
        // set padding to reach max width
        int tabletWidth = (int) getResources().getDimension(R.dimen.search_tablet_content_width);
        verticalPadding = (int) getResources().getDimension(R.dimen.cardview_padding);
        if (isTablet) {
            leftPadding = (mScreenWidth - tabletWidth) / 2;
            rightPadding = (mScreenWidth - tabletWidth) / 2;
        } else {
            leftPadding = verticalPadding;
            rightPadding = verticalPadding;
        }
        Logger.debug("calculateContentPadding: mScreenWidth=%s, tabletWidth=%s, mLeftPadding=%s, mRightPadding=%s",
                mScreenWidth, tabletWidth, leftPadding, rightPadding);
    }

    /**
     * Issue scope needs all three of query, issue id and issue name to be non-empty. Otherwise
     * archive scope needs power search, a connection and a secondary network, and failing that the
     * all-issues scope is used. The method ends by showing the pre-search empty state for the
     * chosen scope.
     */
    private void initSearch() {
        if (!TextUtils.isEmpty(searchQuery) && !TextUtils.isEmpty(issueId)
                && !TextUtils.isEmpty(issueName)) {
            // local search in current issue

            searchScope = SearchScope.ISSUE;
            issueTitle = issueName;
            getSupportActionBar().setTitle(getString(R.string.search_hint_in_issue) + " " + issueName);
            // no dates/publications in issue search
            mSearchView.hideFilters();
            mTextViewSearchCurrentFilter.setVisibility(View.GONE);
            // The issue search starts at once, while the other scopes only search here when a
            // query was passed in.
            presenter.startLocalIssueSearch(searchQuery, issueId);
        } else {
            // local shelf or archive search

            if (presenter.isPowerSearchEnabled() && isInternetConnected() && isSecondaryNetworkAvailable()) {
                // archive and point of time

                // only enable archive for other networks, power search must be enabled
                if (scrollListener == null) {
                    // Guarded so that repeated calls from network changes do not attach a second
                    // pager; the helper is given a threshold of 4 items.
                    scrollListener = new PaginationController();
                    scrollListener.setListener(this);
                    PagingHelper pagingRxHelper = PagingHelperFactory.create(mRecyclerView, scrollListener);
                    pagingRxHelper.setThreshold(4);
                    pagingRxHelper.attach();
                }
                presenter.initSearchDates();
                // show archive filters
                mSearchView.showFilters();
                searchScope = SearchScope.ARCHIVE;
                // The ellipsis of the hint string is stripped so that the text can serve as the
                // title.
                getSupportActionBar().setTitle(getString(R.string.search_hint_shelf_archive).replace("...", ""));
            } else {
                // only local all-issues-scope

                searchScope = SearchScope.ALL_ISSUES;
                mSearchView.hideFilters();
                mTextViewSearchCurrentFilter.setVisibility(View.GONE);
                getSupportActionBar().setTitle(getString(R.string.search_hint_shelf).replace("...", ""));
            }
            if (!TextUtils.isEmpty(searchQuery)) {
                onSearchSubmitted(searchQuery);
            }
        }
        updateSearchHint();
        // -1 tells updateResultCounter that no search has run yet.
        updateResultCounter(-1);
    }

    /**
     * Passing a non-empty query, issue id and issue name together opens the screen in single-issue
     * scope; any other combination opens it in shelf or archive scope.
     */
    public static void start(Activity activity, String searchQuery, String issueId,
                             String issueName) {
        Intent intent = new Intent(activity, SearchActivity.class);
        Bundle b = new Bundle();
        b.putString(BUNDLE_SEARCH_QUERY, searchQuery);
        b.putString(BUNDLE_SEARCH_ISSUEID, issueId);
        b.putString(BUNDLE_SEARCH_ISSUENAME, issueName);
        intent.putExtras(b);
        activity.startActivity(intent);
    }

    /**
     * Replaces the list with the first page of a new archive search and restarts paging: the
     * controller is reset, told whether more pages exist, and then given the chance to request the
     * next page.
     */
    @Override
    public void showArchiveResults(ArchiveCriteriaResponse archiveResponse) {
        Logger.debug("showArchiveSearchResult");
        List<SearchResult> results = presenter.toSearchResults(archiveResponse);
        this.archiveResponse = archiveResponse;
        adapter.setResults(results);
        adapter.notifyDataSetChanged();
        // The counter shows the server's total, not the number of rows loaded so far.
        updateResultCounter(archiveResponse.getArchivePage().getTotalElements());

        if (scrollListener != null) {
            scrollListener.reset();
            scrollListener.setLastPageReached(!archiveResponse.getArchivePage().isHasNext());
            scrollListener.tryLoadNextPage();
        }
    }

    @Override
    public void showSearchingState() {
        mLayoutNoContent.setVisibility(View.GONE);
    }

    @Override
    public void appendArchiveResults(ArchiveCriteriaResponse archiveResponse) {
        Logger.debug("addArchiveSearchResult");
        List<SearchResult> results = presenter.toSearchResults(archiveResponse);
        this.archiveResponse = archiveResponse;
        adapter.addResults(results);
        // Insert start is the item count before this page was added.
        adapter.notifyItemRangeInserted(adapter.getItemCount() - results.size(), results.size());
        updateResultCounter(archiveResponse.getArchivePage().getTotalElements());

        if (scrollListener != null) {
            // The page number is advanced and loading is cleared before tryLoadNextPage, so that
            // the controller sees the new page and a finished load.
            scrollListener.incrementPage();
            scrollListener.setLoading(false);
            scrollListener.setLastPageReached(!archiveResponse.getArchivePage().isHasNext());
            scrollListener.tryLoadNextPage();
        }
    }

    @Override
    public void showFilterInfo(String message) {
        mTextViewSearchCurrentFilter.setText(message);
        mTextViewSearchCurrentFilter.setVisibility(View.VISIBLE);
    }

    /*
     * STATE CHANGES
     */

    @Override
    protected void onNetworkStateChanged(boolean isConnected, boolean hasDataConnection) {
        super.onNetworkStateChanged(isConnected, hasDataConnection);
        // Re-runs initSearch only while nothing is listed, so regaining a connection can switch an
        // empty screen into archive scope without discarding results already shown.
        if (adapter.getItemCount() == 0) {
            initSearch();
        }
    }

    /*
     * USER INTERACTION
     */

    /**
     * either local search result: open issue and article
     * or article from server search result: load issue to app (and cache), open bottomsheet
     */
    @Override
    public void onResultSelected(SearchResult result) {
        // Readable results open directly in the reader at their news item; any other result is
        // handed to the presenter to load its issue from the backend.
        if (result.isReadable()) {
            readerNavigator.openIssueWithParameters(this, result.getIssueId(), result.getNewsItemId(), null, null, null);
        } else {
            presenter.loadIssueFromBackend(result.getIssueId(), result);
        }
    }

    @Override
    public Date getSelectedDate() {
        return presenter.getDateTo();
    }

    @Override
    public void onSearchSubmitted(String query) {
        searchQuery = query;

        // Archive scope starts a new server search with an empty search id at page 0, and
        // onPageLoad continues it with the id from the response. The stored query is also reused
        // by the counter text.
        if (searchScope == SearchScope.ISSUE) {
            presenter.startLocalIssueSearch(query, issueId);
        } else if (searchScope == SearchScope.ALL_ISSUES) {
            presenter.startLocalAllIssuesSearch(query);
        } else if (searchScope == SearchScope.ARCHIVE) {
            // new search, setting searchId to empty
            presenter.startServerSearch("", query, 0);
        }
    }

    @Override
    public void showLocalResults(List<SearchResult> results) {
        Logger.debug("showLocalSearchResult");
        // When the local hit count reaches the configured maximum, a message is shown and the list
        // is cut to that many items; for example, with a maximum of 100, 150 hits display 100.
        if (results.size() >= getResources().getInteger(R.integer.max_search_results)) {
            DialogHelper.showMessageRes(this, R.string.search_msg_too_many_results);
            results = results.subList(0, getResources().getInteger(R.integer.max_search_results));
        }
        adapter.setResults(results);
        adapter.notifyDataSetChanged();
        // Uses the adapter's row count after any truncation.
        updateResultCounter(adapter.getItemCount());
    }

    @Override
    public boolean isDateRangeSelected() {
        return presenter.isUsePeriod();
    }

    /**
     * A count of -1 means no search has run yet, and it shows the scope's introductory text; any
     * other count of 0 or below shows the scope's no-result text. Both of these cases hide the
     * list and the counter. A positive count shows the list and a counter text that includes the
     * query.
     */
    public void updateResultCounter(int count) {
        if (count <= 0) {
            // no results: show explaining text
            if (count == -1) {
                // no search yet, info about scope
                if (searchScope == SearchScope.ISSUE) {
                    layoutHelper.showNoContent("NOCONTENT_TYPE_SEARCH_LOCAL", mLayoutNoContent);
                } else if (searchScope == SearchScope.ALL_ISSUES) {
                    layoutHelper.showNoContent("NOCONTENT_TYPE_SEARCH_LOCAL_ALLISSUES", mLayoutNoContent);
                } else if (searchScope == SearchScope.ARCHIVE) {
                    layoutHelper.showNoContent("NOCONTENT_TYPE_SEARCH", mLayoutNoContent);
                }
            } else {
                // no results
                if (searchScope == SearchScope.ISSUE) {
                    layoutHelper.showNoContent("NOCONTENT_TYPE_SEARCH_NORESULT_LOCAL", mLayoutNoContent);
                } else if (searchScope == SearchScope.ALL_ISSUES) {
                    layoutHelper.showNoContent("NOCONTENT_TYPE_SEARCH_NORESULT_LOCAL_ALLISSUES", mLayoutNoContent);
                } else if (searchScope == SearchScope.ARCHIVE) {
                    layoutHelper.showNoContent("NOCONTENT_TYPE_SEARCH_NORESULT", mLayoutNoContent);
                }
            }
            mLayoutNoContent.setVisibility(View.VISIBLE);
            mTextViewSearchCounter.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mLayoutNoContent.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mTextViewSearchCounter.setVisibility(View.VISIBLE);
            // make thousands separator local-dependent
            String formattedCount = AppInfo.formatNumber(count, getString(R.string.thousands_separator).charAt(0));
            mTextViewSearchCounter.setText(getString(R.string.search_archive_result, formattedCount, searchQuery));
        }
    }

    public Date getMinDate() {
        return presenter.getDateFrom();
    }

    @Override
    public void onPageLoad(int page) {
        // Requests the given page of the current server search, reusing the search id of the last
        // archive response together with the stored query.
        presenter.startServerSearch(archiveResponse.getPsSearchId(), searchQuery, page);
    }

    @Override
    public String getSearchPattern() {
        return searchQuery;
    }

    @Override
    public String getPeriodLabel() {
        return presenter.getSelectedPeriod();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.v("onConfigurationChanged");
        // Only tablets need this, because their side padding depends on the screen width;
        // setupRecyclerView hides the counter, so its visibility is saved before and restored
        // after.
        if (isTablet) {
            int counterVisibility = mTextViewSearchCounter.getVisibility();
            setupRecyclerView();
            mTextViewSearchCounter.setVisibility(counterVisibility);
        }
    }

    /*
     * LIFECYCLE
     */

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must precede attachView and setupRecyclerView, which use the presenter and the
        // adapter.
        getActivityComponent().inject(this);
        setContentView(R.layout.activity_search);

        presenter.attachView(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.search_app_label));
        // Read before setupRecyclerView, whose padding calculation depends on it.
        isTablet = getResources().getBoolean(R.bool.isTablet);

        searchQuery = getIntent().getStringExtra(BUNDLE_SEARCH_QUERY);
        issueId = getIntent().getStringExtra(BUNDLE_SEARCH_ISSUEID);
        issueName = getIntent().getStringExtra(BUNDLE_SEARCH_ISSUENAME);

        setupRecyclerView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        setupSearchToolbar();
        setupSearchMenuItem(1, menu);

        // prefilled search field, not in issue search
        if (searchScope != SearchScope.ISSUE && StringUtils.hasText(searchQuery)) {
            // Only runs with a query passed in and outside issue scope; the search field is opened
            // after a 300 ms delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSearchView.openSearch();
                }
            }, 300);
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the presenter and clearing the pagination listener keep late callbacks from
        // reaching this finished activity.
        presenter.detachView();
        if (scrollListener != null) {
            scrollListener.setListener(null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The icon tint follows whether the search field is open, and the filter buttons follow
        // the presenter's period mode.
        if (mSearchView.isSearchOpen()) {
            layoutHelper.tintMenuIcons(this, menu, R.color.search_icons);
        } else {
            layoutHelper.tintMenuIcons(this, menu, R.color.toolbar_icon_tint);
        }

        // adjust button visibility to search mode
        mSearchView.updateFilterButtons(presenter.isUsePeriod());
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the same condition as issue scope in initSearch, so the tracked event matches the
        // scope.
        if (!TextUtils.isEmpty(searchQuery) && !TextUtils.isEmpty(issueId)
                && !TextUtils.isEmpty(issueName)) {
            // opened local search in issue
            tracker.trackEvent(StatisticEvent.OpenSearchInIssue, this);
        } else {
            // Any other search (local shelf/all or archive)
            tracker.trackEvent(StatisticEvent.OpenSearch, this);
        }
    }

    @Override
    public void setArchiveDate(String archiveDateDescription, Date pointInTime, boolean isDateRange) {
        Logger.debug("setCurrentArchiveDate: period=%s, date=%s", archiveDateDescription, pointInTime);
        // Receives the filter sheet's confirmed values; the presenter stores them, and the toolbar
        // filter buttons are refreshed and marked as applied.
        presenter.applySearchFilters(archiveDateDescription, pointInTime, isDateRange);
        // adjust displayed filters to search filter settings
        mSearchView.updateFilterButtons(presenter.isUsePeriod());
        mSearchView.setFiltersApplied(true);
    }

    @Override
    public SearchScope getSearchMode() {
        return searchScope;
    }

    @Override
    public void showSearchCompleted() {
        // scroll to first item after clicking search
        mRecyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void showIssueFromSearch(IssueResponse issueResponse, SearchResult searchResult) {
        // issue is now cached, open bottomsheet
        issueHelper.post(issueResponse);
        // The issue response is posted to issueHelper before the sheet is created; the sheet
        // itself receives only the news item id.
        IssueBottomSheetFragment.newInstance(null, searchResult.getNewsItemId(), -1)
                .showOnce(getSupportFragmentManager(), "SearchActivity");
    }
}
