/*
 * Drives the bookmarks list. BookmarksPresenter2 loads the stored bookmarks and answers through
 * the BookmarksView methods, and the adapter draws the rows and calls back through
 * BookmarkActionListener. BookmarkSyncHelper syncs with the server whenever isSyncAllowed holds.
 * The presenter is attached in onViewCreated before any load, because loadBookmarks does nothing
 * while no view is attached. Edit mode lasts exactly as long as actionMode is non-null, and
 * selectedIds, keyed by news item id, holds the selection. The action mode's destroy callback
 * clears both and lets the parent pager swipe again.
 */
package at.apa.pdfwlclient.ui.main.personal.bookmarks;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.config.AppConfig;
import app.config.AppSettings;
import app.dradavo.DradaVoManager;
import app.tracking.StatisticManager;

import at.apa.pdfwlclient.data.local.LoginHelper;
import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.data.remote.BookmarkSyncHelper;
import at.apa.pdfwlclient.ui.BaseFragment;
import at.apa.pdfwlclient.ui.issuebottomsheet.IssueBottomSheetFragment;
import at.apa.pdfwlclient.ui.main.personal.PersonalFragment;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import butterknife.BindView;

import constants.BookmarkPayload;

import helper.DeviceHelper;
import helper.ViewUtil;

import repository.AppCheckerTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Bookmarks page of the personal tab. It lists the local bookmarks, syncs them with the server
 * when sync is on, opens a readable bookmark in the reader and shows the issue sheet for one that
 * is not downloaded. A long press starts edit mode, in which selected bookmarks can be deleted.
 */
public class BookmarksFragment extends BaseFragment implements BookmarksView, BookmarkActionListener {

    DradaVoManager dradaVoManager;
    AppConfig appConfig;
    BookmarkSyncHelper bookmarkSyncHelper;
    BookmarksPresenter bookmarksPresenter;
    /**
     * Row adapter; onViewCreated makes this fragment its listener, so rows ask isInEditMode and
     * isItemSelected here.
     */
    BookmarksAdapter adapter;
    /**
     * Presenter behind BookmarksView; it is attached in onViewCreated and detached in
     * onDestroyView, and loadBookmarks reaches it only in between.
     */
    BookmarksPresenter2 presenter;
    DeviceHelper deviceHelper;
    LoginHelper loginHelper;
    AppSettings appSettings;
    AppCheckerTracker appCheckerTracker;
    StatisticManager statisticManager;
    ViewUtil viewUtil;

    /**
     * These views are assigned by BookmarksFragment_ViewBinding when the layout is bound.
     */
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_nocontent_text)
    View mEmptyView;

    /**
     * News item ids of the selected rows; only used in edit mode.
     */
    private final Set<String> selectedIds = new HashSet<>();
    /**
     * Non-null exactly while edit mode runs; isInEditMode reads it and onDestroyActionMode sets it
     * back to null.
     */
    private ActionMode actionMode;

    public static BookmarksFragment newInstance() {
        return new BookmarksFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_bookmarks;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs here, before onViewCreated uses the presenter, the adapter and the sync
        // helpers.
        getComponent().inject(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attaching comes first because loadBookmarks below checks isViewAttached and would
        // otherwise skip the first load.
        presenter.attachView(this);
        presenter.subscribeToSyncEvents();

        adapter.setListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        mSwipeRefresh.setOnRefreshListener(this::onPullToRefresh);
        loadBookmarks(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once detached, loadBookmarks calls from the tab or from onSyncFinished do nothing until
        // the view is created again.
        presenter.detachView();
    }

    /**
     * Called by the personal tab when this page becomes the shown one.
     */
    public void onPageShown() {
        loadBookmarks(false);
        // The null check covers a call before onCreate has injected appConfig, since isSyncAllowed
        // dereferences it. The local list is shown first, and onSyncFinished reloads it after a
        // sync.
        if (appConfig != null && isSyncAllowed()) {
            bookmarkSyncHelper.syncBookmarks();
        }
    }

    /**
     * Called by the personal tab when another page or tab is shown.
     */
    public void onPageHidden() {
        // Finishing runs onDestroyActionMode, which clears the selection and unlocks the pager, so
        // edit mode never carries over to another page.
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * Loads the local bookmarks into the list; does nothing before the page's view exists (it
     * loads them itself once it does).
     */
    public void loadBookmarks(boolean syncing) {
        if (presenter != null && presenter.isViewAttached()) {
            presenter.loadLocalBookmarks(syncing);
        }
    }

    private void onPullToRefresh() {
        if (isSyncAllowed()) {
            // The spinner stops once the synced list is loaded (showEmptyState).
            bookmarkSyncHelper.syncBookmarks();
        } else {
            // Without a sync nothing would stop the spinner later, so it is stopped here and the
            // local list is reloaded.
            mSwipeRefresh.setRefreshing(false);
            loadBookmarks(false);
        }
    }

    /**
     * Sync needs the config switch, a logged-in user and the user's own switch.
     */
    private boolean isSyncAllowed() {
        return appConfig.isBookmarksSyncActive()
                && !TextUtils.isEmpty(loginHelper.getUserName())
                && appSettings.isBookmarksSyncEnabledByUser();
    }

    // BookmarksView

    @Override
    public void showBookmarks(List<Bookmark> bookmarks) {
        // Replaces the whole list and redraws every row; the empty text shows only when the new
        // list is empty.
        adapter.setBookmarks(bookmarks);
        adapter.notifyDataSetChanged();
        mEmptyView.setVisibility(bookmarks.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showEmptyState() {
        // This also ends a pull-to-refresh. The empty text follows what the adapter already holds,
        // not a new list.
        mSwipeRefresh.setRefreshing(false);
        mEmptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showIssue(IssueResponse issue, Bookmark bookmark) {
        appCheckerTracker.post(issue);
        IssueBottomSheetFragment.newInstance(bookmark.getPageId(), bookmark.getNewsItemId(), -1)
                .showOnce(getChildFragmentManager(), getTag());
    }

    @Override
    public void onSyncFinished() {
        loadBookmarks(true);
    }

    // BookmarkActionListener

    @Override
    public boolean isInEditMode() {
        return actionMode != null;
    }

    @Override
    public void onItemTapped(int adapterPosition) {
        // getAdapterPosition gives RecyclerView.NO_POSITION (-1) for a row that is being removed
        // or not yet laid out, so such taps are ignored.
        if (adapterPosition < 0 || adapterPosition >= adapter.getItemCount()) {
            return;
        }
        String newsItemId = adapter.getBookmark(adapterPosition).getNewsItemId();
        // Set.add returns false when the id is already present, which turns this into a toggle:
        // the first tap on n1 adds it (selected is true) and a second tap removes it (selected is
        // false).
        boolean selected = selectedIds.add(newsItemId);
        if (!selected) {
            selectedIds.remove(newsItemId);
        }
        // Because a payload is passed, RecyclerView treats this as a partial change and hands
        // SELECT or DESELECT to the adapter's payload bind.
        adapter.notifyItemChanged(adapterPosition, selected ? BookmarkPayload.SELECT : BookmarkPayload.DESELECT);
        if (actionMode != null) {
            // The title shows the selection count, e.g. 3 after three different rows are tapped.
            actionMode.setTitle(String.valueOf(selectedIds.size()));
        }
    }

    @Override
    public boolean isItemSelected(int adapterPosition) {
        // Uses the same bounds check as onItemTapped, so a stale position counts as not selected.
        return adapterPosition >= 0 && adapterPosition < adapter.getItemCount()
                && selectedIds.contains(adapter.getBookmark(adapterPosition).getNewsItemId());
    }

    @Override
    public void onItemSelectionChanged(int pos) {
        if (actionMode == null) {
            // A long press outside edit mode starts it: the action bar shows the delete item, the
            // pager stops swiping, and every row is rebound so its selection mark appears.
            actionMode = ((AppCompatActivity) requireActivity()).startSupportActionMode(editModeCallback);
            setPagingEnabled(false);
            adapter.notifyDataSetChanged();
        }
        // The pressed row is then toggled, so during edit mode a long press only toggles.
        onItemTapped(pos);
    }

    @Override
    public void onBookmarkClicked(Bookmark bookmark) {
        // Readable bookmarks, whose rows show the status icon, open straight in the reader at
        // their page and news item; the rest go through the presenter.
        if (bookmark.isReadable()) {
            dradaVoManager.openIssueWithParameters(requireActivity(), bookmark.getIssueId(),
                    bookmark.getNewsItemId(), bookmark.getPageId(), null, null);
        } else {
            presenter.loadIssue(bookmark.getIssueId(), bookmark);
        }
    }

    private void setPagingEnabled(boolean enabled) {
        // Only a PersonalFragment parent has a pager to lock; under any other parent this does
        // nothing.
        if (getParentFragment() instanceof PersonalFragment) {
            ((PersonalFragment) getParentFragment()).setPagingEnabled(enabled);
        }
    }

    /**
     * Deletes the selected bookmarks, grouped by issue as the presenter expects.
     */
    private void deleteSelectedBookmarks() {
        // Groups the selected news item ids by issue id. With n1 and n2 selected in issue A and n3
        // in issue B, the map becomes {A: [n1, n2], B: [n3]}.
        HashMap<String, List<String>> idsByIssue = new HashMap<>();
        for (Bookmark bookmark : adapter.bookmarks) {
            if (selectedIds.contains(bookmark.getNewsItemId())) {
                List<String> ids = idsByIssue.get(bookmark.getIssueId());
                if (ids == null) {
                    ids = new ArrayList<>();
                    idsByIssue.put(bookmark.getIssueId(), ids);
                }
                ids.add(bookmark.getNewsItemId());
            }
        }
        // The rows leave the list right away, without waiting for the presenter. This must run
        // before mode.finish, which clears selectedIds.
        presenter.deleteBookmarks(idsByIssue);
        adapter.removeBookmarksById(new ArrayList<>(selectedIds));
    }

    private final ActionMode.Callback editModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            menu.add(Menu.NONE, R.id.menu_edit_delete_bookmarks, Menu.NONE, R.string.bookmarks_delete);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false means nothing changed: the menu added on creation never changes.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.menu_edit_delete_bookmarks) {
                deleteSelectedBookmarks();
                mode.finish();
                return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs on every exit from edit mode, whether through the delete item, the back button
            // or onPageHidden, so all the state is reset in one place.
            actionMode = null;
            selectedIds.clear();
            setPagingEnabled(true);
            adapter.notifyDataSetChanged();
        }
    };
}
