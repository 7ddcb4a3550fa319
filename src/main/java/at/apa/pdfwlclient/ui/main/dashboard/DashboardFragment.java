/*
 * Hosts the dashboard screen inside the main activity around a swipe-to-refresh container. Its
 * dependencies are package-private fields filled by the injection call in onCreate; the presenter
 * is attached in onViewCreated, when swipe handling is also wired, and detached in onDestroyView.
 * A pull refresh or a region-change message posts REFRESH to the content repositories. Showing the
 * fragment records a statistic and reloads notifications at most once per refresh interval, using
 * a timestamp kept in AppSettings. Issue, search, grid shelf and podcast requests from the two
 * view contracts are forwarded to activities, the base class or the presenter.
 */
package at.apa.pdfwlclient.ui.main.dashboard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.ui.gridshelf.GridShelfActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.MainBaseFragment;
import at.apa.pdfwlclient.ui.search.SearchActivity;
import at.apa.pdfwlclient.util.DateFormatter;
import at.apa.pdfwlclient.util.FileUtil;
import at.apa.pdfwlclient.util.StringUtils;
import at.apa.pdfwlclient.util.UrlHelper;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import app.dradavo.AuthViewManager;

import app.config.AppConfig;
import app.config.AppSettings;

import app.tracking.StatisticEvent;
import app.tracking.StatisticManager;

import butterknife.BindView;

import constants.BookmarkPayload;

import download.DownloadJob;

import helper.DeviceHelper;
import helper.ViewUtil;

import repository.AppCheckerTracker;
import repository.CommentRepository;
import repository.FavoriteRepository;
import repository.FeedRepository;
import repository.HistoryRepository;
import repository.NotificationRepository;
import repository.RxStringMessageBus;
import timber.log.Timber;

/**
 * Implements both view contracts, so callers holding either a DashboardView or a
 * DashboardIssueView reach this same fragment instance.
 */
public class DashboardFragment extends MainBaseFragment implements DashboardView, DashboardIssueView {
    /**
     * The dependencies below are package-private so DashboardFragmentInjector in this package can
     * assign them directly; they stay null until the injection in onCreate runs.
     */
    DashboardPresenter presenter;
    UrlHelper urlHelper;
    DateFormatter dateFormatter;
    AppSettings appSettings;
    StatisticManager statisticManager;
    AppConfig appConfig;
    ViewUtil viewUtil;
    DeviceHelper deviceHelper;
    FileUtil fileUtil;
    DownloadJob downloadJob;
    AppCheckerTracker appCheckerTracker;
    FeedRepository feedRepository;
    HistoryRepository historyRepository;
    NotificationRepository notificationRepository;
    FavoriteRepository favoriteRepository;
    CommentRepository commentRepository;
    AuthViewManager dataManager;
    /**
     * Set by DashboardFragment_ViewBinding from R.id.swipetorefresh, and that lookup fails if the
     * inflated layout lacks the id.
     */
    @BindView(R.id.swipetorefresh)
    SwipeRefreshLayout mSwipeToRefresh;

    /**
     * Action replayed when a result with request code 3073 arrives and settings hold a non-empty
     * AboNumber; it stays null unless something outside this class sets it.
     */
    public PendingAction listener = null;

    @Override
    protected void onViewInflated() {
    }

    private void initSwipeToRefresh() {
        // Called from onViewCreated, after the binding has set mSwipeToRefresh, which is
        // dereferenced here.
        mSwipeToRefresh.setOnRefreshListener(this::refreshDashboard);
    }

    /**
     * Offline, only the spinner is stopped. Online, the notification reload runs and four
     * repositories are asked to reload through REFRESH posts. Either way, onRefreshFinished clears
     * the spinner at the end without waiting for any repository to finish.
     */
    private void refreshDashboard() {
        if (isInternetConnected()) {
            reloadIssuesInDashboard();
            feedRepository.post(FeedRepository.REFRESH);
            historyRepository.post(HistoryRepository.REFRESH);
            favoriteRepository.post(FavoriteRepository.REFRESH);
            commentRepository.post(CommentRepository.REFRESH);
        } else {
            mSwipeToRefresh.setRefreshing(false);
        }
        onRefreshFinished();
    }

    /**
     * Ends the pull-to-refresh gesture; the widgets reload on their own buses.
     */
    private void onRefreshFinished() {
        mSwipeToRefresh.setRefreshing(false);
    }

    /**
     * Passes an empty arguments bundle; the dashboard needs no arguments to build.
     */
    public static DashboardFragment newInstance() {
        DashboardFragment fragment = new DashboardFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_dashboard;
    }

    /**
     * This only posts a notification refresh and stops the spinner if it is showing. It is
     * null-checked because callers such as onNoInternetConnection and onRxMessage are not tied to
     * the view binding.
     */
    private void reloadIssuesInDashboard() {
        Timber.d("## reloadIssuesInDashboard");
        notificationRepository.post(NotificationRepository.REFRESH);
        if (mSwipeToRefresh != null && mSwipeToRefresh.isRefreshing()) {
            mSwipeToRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onDataLoaded() {
    }

    @Override
    protected void onHideFragment() {
        super.onHideFragment();
    }

    @Override
    public void openGridShelf(int shelfId, String pageShortcut, boolean showGridShelfFormatOptions) {
        GridShelfActivity.start(getActivity(), shelfId, pageShortcut, showGridShelfFormatOptions, false);
    }

    /*
    * reload the issues when the fragment is shown and the refresh interval has passed
    *  */
    @Override
    protected void onShowFragment() {
        super.onShowFragment();
        mSwipeToRefresh.setVisibility(View.VISIBLE);
        statisticManager.trackEvent(StatisticEvent.OpenDashBoard, getActivity());
        // Example: if the last check was at time T, showing the fragment again before T plus the
        // interval does nothing. After that point the timestamp is reset first, so an offline
        // attempt that skips the reload still waits a full interval before the next try.
        if (System.currentTimeMillis() - appSettings.getLastCheckRestDashboard() > BookmarkPayload.DASHBOARD_REFRESH_INTERVAL) {
            appSettings.setLastCheckRestDashboard(System.currentTimeMillis());
            Timber.d("Dashboard: 15 minutes passed, do call again");
            if (isInternetConnected()) {
                reloadIssuesInDashboard();
            }
        }
    }

    @Override
    public void handleUri(Uri uri) {
        dataManager.handleUri(requireActivity(), this, uri);
    }

    @Override
    public void onMessage(String message) {
        showMessage(message);
    }

    @Override
    public void onNoInternetConnection() {
        // When offline, this only posts the notification refresh and stops a running spinner.
        reloadIssuesInDashboard();
    }

    @Override
    public String getTitle() {
        return getString(R.string.bottombar_menu_dashboard);
    }

    @Override
    public void onIssueClicked(IssueResponse issue) {
        onIssueSelected(issue, true);
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadPodcasts(String url) {
        presenter.loadPodcasts(url);
    }

    @Override
    public void openSearch(String searchTerm) {
        SearchActivity.start(getActivity(), searchTerm, null, null);
    }

    @Override
    public void onError(String title, String message) {
        // Requires the host activity to be a MainActivity, because the cast fails for any other
        // host.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.showError(title, message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.i("onActivityResult(requestCode: %s, resultCode: %s", requestCode, resultCode);

        // Results with this request code are consumed here and never reach super. The pending
        // listener runs only if an AboNumber is stored by now, and resultCode is not consulted.
        if (requestCode == 3073) {
            if (!StringUtils.isNullOrEmpty(appSettings.getSettingsAboNumber())) {
                if (listener != null) {
                    // Replays the stored action with its saved argument; the field is not cleared,
                    // so a later matching result runs the same action again.
                    listener.getTarget().handle(listener.getArgument());
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Timber.i("onConfigurationChanged");
        // Only tablets rebuild the fragment; on phones the current layout is kept through the
        // change.
        if (getResources().getBoolean(R.bool.isTablet)) {
            // Hidden during the rebuild; onShowFragment is the place that sets it visible again.
            mSwipeToRefresh.setVisibility(View.INVISIBLE);
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                try {
                    // Detach and re-attach the fragment to rebuild its layout
                    getParentFragmentManager().beginTransaction().detach(this).commitNow();
                    getParentFragmentManager().beginTransaction().attach(this).commitNow();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before any view callback, so the fields used in onViewCreated and
        // onShowFragment are set by then.
        getComponent().inject(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the presenter no longer refers to this fragment's view; onViewCreated
        // attaches it again if a new view is created.
        presenter.detachView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must be attached before loadPodcasts can be called, because the presenter
        // calls getView() on it.
        presenter.attachView(this);
        initSwipeToRefresh();
    }

    @Override
    public void openIssue(String issueId,
                          String pageId,
                          String newsItemId,
                          String mutationShortCut,
                          String date,
                          int pagePosition) {
        Timber.d("openIssue -> issueId=%s, pageId=%s, newsItemId=%s, mutationShortCut=%s, date=%s, pagePosition=%s",
                issueId, pageId, newsItemId, mutationShortCut, date, pagePosition);
        openIssueFromUrl(issueId, pageId, newsItemId, mutationShortCut, date, pagePosition);
    }

    @Override
    public void onRxMessage(String mutationShortCut) {
        // Only REGION_CHANGED triggers any work, and unlike a pull refresh it does not post to the
        // feed repository. A null message throws here.
        if (mutationShortCut.equals(RxStringMessageBus.REGION_CHANGED)) {
            Timber.d("Regionchange -> refresh");
            reloadIssuesInDashboard();
            historyRepository.post(HistoryRepository.REFRESH);
            favoriteRepository.post(FavoriteRepository.REFRESH);
            commentRepository.post(CommentRepository.REFRESH);
        }
    }

    @Override
    public void showNotEmptyMessage(String message) {
        // TextUtils.isEmpty treats both null and the empty string as empty, so neither one is
        // shown.
        if (!TextUtils.isEmpty(message)) {
            showMessage(message);
        }
    }

    @Override
    protected String getShelfId() {
        // Returns a fixed identifier for this screen to MainBaseFragment.
        return "MAIN_DASHBOARD";
    }
}
