/*
 * Supplies subclasses of this abstract activity with a per-activity dependency component, a search
 * toolbar, app-state handling and network and maintenance indicators. In onCreate it takes a
 * numeric id, which is restored from the saved state after recreation, and uses it to find or
 * create a ConfigPersistentComponent in a static map; the ActivityComponent is built from that
 * component. The map entry is dropped in onDestroy unless the activity is being recreated for a
 * configuration change. Between onStart and onStop it listens to three streams: app-state strings
 * from messageBus, network states from networkBus and maintenance states from maintenanceManager.
 * These drive view changes, a splash relaunch or a logout. Views are bound through ButterKnife in
 * setContentView, so the search methods need a layout set first, and subclasses react through the
 * empty hook methods.
 */
package at.apa.pdfwlclient.ui;

import app.di.ActivityComponent;
import app.di.ConfigPersistentComponent;
import app.di2.ActivityModule;
import app.config.AppConfig;
import app.config.AppSettings;
import app.dradavo.ApiService2;
import app.tracking.StatisticManager;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ActionMode;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.local.LoginHelper;
import at.apa.pdfwlclient.data.model.RecentSearchQuery;
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity;
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity;
import at.apa.pdfwlclient.ui.popover.EPaperPopoverActivity;
import at.apa.pdfwlclient.ui.search.SearchFilterBottomSheetFragment;
import at.apa.pdfwlclient.ui.slideshow.SlideshowActivity;
import at.apa.pdfwlclient.ui.splash.SplashActivity;
import at.apa.pdfwlclient.ui.video.VideoActivity;
import at.apa.pdfwlclient.util.DateFormatter;
import at.apa.pdfwlclient.views.searchview.MaterialSearchView;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import helper.DeviceHelper;
import helper.DialogHelper;
import helpers.DisposableHelper;
import helpers.Resource;
import helper.ViewUtil;

import repository.BookmarkRepository;
import repository.ProfileRepository;
import repository.RxStringMessageBus;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.DisposableSubscriber;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Base activity providing the dependency components, the search toolbar handling
 * and the network and maintenance indicators.
 */
public abstract class BaseActivity extends AppCompatActivity implements MvpView {
    
    /**
     * Selects which hint updateSearchHint shows; searchScope is not assigned in this class and
     * must be set before that method runs.
     */
    public enum SearchScope {
        /**
         * Search in issue only
         */
        ISSUE,
        /**
         * Search in all issues of shelf
         */
        ALL_ISSUES,
        /**
         * Search in archive of selected shelf
         */
        ARCHIVE
    }
    
    DeviceHelper deviceHelper;
    ApiService2 dataManager;
    /**
     * Emits the network states that onStart subscribes to and that onNetworkEvent forwards to
     * onNetworkStateChanged.
     */
    BookmarkRepository networkBus;
    /**
     * Emits maintenance states handled in onMaintenanceEvent, which acknowledges each successful
     * one after showing it.
     */
    ProfileRepository maintenanceManager;
    /**
     * Carries app-state strings handled in subscribeAppStateChanges; its state is reset after each
     * FOREGROUND, LOGOUT or SESSION_EXPIRED message is acted on.
     */
    RxStringMessageBus messageBus;
    LoginHelper loginHelper;
    AppSettings appSettings;
    DateFormatter dateFormatter;
    AppConfig appConfig;
    StatisticManager statisticManager;
    ViewUtil viewUtil;
    @Nullable
    @BindView(R.id.progress_loading)
    public View mProgressBar;
    @Nullable
    @BindView(R.id.no_internet_snack)
    View noInternetSnack;
    @Nullable
    @BindView(R.id.maintenance_snack)
    View maintenanceSnack;
    @Nullable
    @BindView(R.id.search_view)
    public MaterialSearchView mSearchView;
    /**
     * current scope of the search
     */
    public SearchScope searchScope;
    /**
     * Source of fresh activity ids, shared by every BaseActivity subclass; onCreate raises it past
     * any id restored from saved state, so newly created activities do not take an id a restored
     * one already holds.
     */
    private static final AtomicLong activityIdCounter = new AtomicLong(0);
    /**
     * Maps activity id to its ConfigPersistentComponent; an entry outlives recreation for a
     * configuration change because the id is saved in onSaveInstanceState, and is removed in
     * onDestroy otherwise. It is not synchronized and is only touched from lifecycle callbacks.
     */
    private static final Map<Long, ConfigPersistentComponent> componentCache = new HashMap<>();
    /**
     * Built anew in every onCreate from the cached ConfigPersistentComponent and bound to this
     * activity instance through ActivityModule.
     */
    private ActivityComponent activityComponent;
    /**
     * Key into componentCache; written in onCreate and saved under KEY_ACTIVITY_ID.
     */
    private long activityId;
    /**
     * Each holds at most one live subscription, since every resubscribe disposes the previous one
     * first; searchSubscription holds the app-state stream from messageBus, not search results.
     */
    private Disposable searchSubscription, recentSearchSubscription, maintenanceSubscription, networkSubscription;
    /**
     * Current action mode, tracked by onActionModeStarted and onActionModeFinished so that onPause
     * can finish it.
     */
    private ActionMode actionMode;
    /**
     * Set on the first network event so the LayoutTransition is installed on the snack's parent
     * only once; maintenanceSnackShown does the same for the maintenance snack.
     */
    private boolean networkSnackShown = false;
    private boolean maintenanceSnackShown = false;
    /**
     * Last state reported to onNetworkStateChanged; false until the first network event arrives.
     */
    private boolean internetConnected = false;
    private boolean secondaryNetworkAvailable = false;
    /**
     * Appended to the in-issue search hint; while it is empty the hint ends in a space and three
     * dots.
     */
    public String issueTitle = "";
    /**
     * Collects the subscriptions that are disposed when the activity is destroyed.
     */
    protected CompositeDisposable disposables;
    /**
     * The same container as disposables, under the name the dev screens use.
     */
    protected CompositeDisposable compositeDisposable;
    
    /**
     * Null until onCreate has run.
     */
    public ActivityComponent getActivityComponent() {
        return activityComponent;
    }
    
    /**
     * Wires the search view's listeners; it only logs a warning when the layout has no
     * search_view, so call it after setContentView. The open listener adds to disposables, which
     * exists only after onCreate.
     */
    public void setupSearchToolbar() {
        if (mSearchView == null) {
            Timber.w("setSearchToolbar mSearchView==null. Is it added to layout.xml?");
            return;
        }
        mSearchView.setCursorDrawable(R.drawable.search_cursor);
        mSearchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Timber.d("Search submitted: %s", query);
                // Save the query
                dataManager.getSearchRepository()
                        .saveRecentQuery(query);
                // issue a search event
                onSearchSubmitted(query);
                return false;
            }
        });
        mSearchView.setOnSearchViewListener(new MaterialSearchView.OnSearchViewListener() {
            @Override
            public void onSearchViewOpened() {
                // status bar color while searching
                BaseActivity.this.getWindow()
                        .setStatusBarColor(ContextCompat.getColor(BaseActivity.this, R.color.search_statusbar_bg));
                DisposableHelper.dispose(recentSearchSubscription); // dispose recent search subscription if it exists
                // Loads saved queries on the io scheduler, turns them into their text and hands
                // the list to the search view on the main thread; the subscription is also added
                // to disposables, so onDestroy clears it even if the search is still open.
                recentSearchSubscription = dataManager.getSearchRepository()
                        .getRecentQueries()
                        .flatMap(this::queriesToStrings)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onRecentQueriesLoaded);
                disposables.add(recentSearchSubscription);
                // Subclasses are told as soon as the recent-query load has started, not when it
                // finishes.
                onSearchStateChanged(true);
                // rebind the search text view in ArticleReaderActivity
                if (BaseActivity.this instanceof ArticleReaderActivity) {
                    mSearchView.setSearchTextView(mSearchView.findViewById(R.id.searchTextView));
                }
            }
            
            @Override
            public void onSearchViewClosed() {
                // revert to normal status bar color
                BaseActivity.this.getWindow()
                        .setStatusBarColor(ContextCompat.getColor(BaseActivity.this, R.color.primary_dark));
                onSearchStateChanged(false);
            }
            
            @Override
            public void onFilterClicked() {
                // A new filter sheet is created and shown each time the filter button is pressed.
                SearchFilterBottomSheetFragment fragment = SearchFilterBottomSheetFragment.newInstance();
                fragment.show(getSupportFragmentManager());
            }
            
            @Override
            public boolean onQueryChanged(String newText) {
                // after each char changed, we're searching suggestions
                return dataManager.getSearchRepository().hasSuggestions(newText);
            }
            
            private void onRecentQueriesLoaded(ArrayList<String> queries) throws Exception {
                Timber.d("getAllSearchQueries completed: %s", queries);
                mSearchView.setRecentSearchQueries(queries);
                mSearchView.refreshRecentSearches();
            }
            
            // Maps each RecentSearchQuery to its query text in the repository's order; an empty
            // list still yields an empty ArrayList, which reaches onRecentQueriesLoaded and clears
            // the shown recents.
            private SingleSource<ArrayList<String>> queriesToStrings(List<RecentSearchQuery> queries)
                    throws Exception {
                ArrayList<String> recentQueries = new ArrayList<>();
                for (RecentSearchQuery query : queries) {
                    recentQueries.add(query.getQuery());
                }
                return Single.just(recentQueries);
            }
        });
    }
    
    /**
     * Needs searchScope set and mSearchView bound, because a null scope makes the switch throw a
     * NullPointerException. Example: scope ISSUE with issueTitle "Sport" gives the in-issue hint
     * text, a space, then "Sport...".
     */
    public void updateSearchHint() {
        // update search hint depending on search scope
        String searchHint = "";
        switch (searchScope) {
            case ISSUE:
                searchHint = getString(R.string.search_hint_in_issue) + " " + issueTitle + "...";
                break;
            case ALL_ISSUES:
                searchHint = getString(R.string.search_hint_shelf);
                break;
            case ARCHIVE:
                searchHint = getString(R.string.search_hint_shelf_archive);
                break;
        }
        mSearchView.setHint(searchHint);
    }
    
    public boolean isInternetConnected() {
        return internetConnected;
    }
    
    public boolean isSecondaryNetworkAvailable() {
        return secondaryNetworkAvailable;
    }
    
    protected void onInternetConnected() {
        Timber.i("NETWORK - onInternetConnected %s", getClass().getSimpleName());
    }
    
    /**
     * Called for every network event. It records both flags for isInternetConnected and
     * isSecondaryNetworkAvailable, shows or hides the no-internet snack when the layout has one,
     * then calls exactly one of the two hooks. An override that skips super leaves the flags
     * stale.
     */
    protected void onNetworkStateChanged(boolean connected, boolean secondaryConnected) {
        internetConnected = connected;
        secondaryNetworkAvailable = secondaryConnected;
        if (connected) {
            if (noInternetSnack != null) {
                noInternetSnack.setVisibility(View.GONE);
            }
            onInternetConnected();
        } else {
            if (noInternetSnack != null) {
                noInternetSnack.setVisibility(View.VISIBLE);
            }
            onNoInternetConnection();
        }
        // Only on the first event, so later events do not replace the parent's transition.
        if (! networkSnackShown) {
            networkSnackShown = true;
            // animate the snackbar's visibility changes in its parent
            if (noInternetSnack != null && noInternetSnack.getParent() instanceof ViewGroup) {
                LayoutTransition layoutTransition = new LayoutTransition();
                ((ViewGroup) this.noInternetSnack.getParent()).setLayoutTransition(layoutTransition);
            }
        }
    }
    
    /**
     * The snack is visible while maintenance is active and gone otherwise; as with the network
     * snack, the parent's LayoutTransition is installed only on the first event.
     */
    protected void onMaintenanceStateChanged(boolean active, String reason, boolean isCritical) {
        if (active) {
            if (maintenanceSnack != null) {
                maintenanceSnack.setVisibility(View.VISIBLE);
            }
        } else {
            if (maintenanceSnack != null) {
                maintenanceSnack.setVisibility(View.GONE);
            }
        }
        if (! maintenanceSnackShown) {
            maintenanceSnackShown = true;
            // animate the snackbar's visibility changes in its parent
            if (maintenanceSnack != null && maintenanceSnack.getParent() instanceof ViewGroup) {
                LayoutTransition layoutTransition = new LayoutTransition();
                ((ViewGroup) this.maintenanceSnack.getParent()).setLayoutTransition(layoutTransition);
            }
        }
    }
    
    protected void onNoInternetConnection() {
        Timber.i("NETWORK - onNoInternetConnection %s", getClass().getSimpleName());
    }
    
    @Override
    public void showToast(String message) {
        DialogHelper.showToast(this, message);
    }
    
    /**
     * mSearchView must be bound, or this throws a NullPointerException; the search view is
     * attached to the menu_search item of the given menu, and menuid is passed on unchanged.
     */
    public void setupSearchMenuItem(int menuid, Menu menu) {
        mSearchView.attachToMenuItem(menu.findItem(R.id.menu_search), menuid);
    }
    
    /**
     * Called from onStart and disposed in onStop, so app-state messages are handled only while the
     * activity is started. Only successful Resource values are read, and any string other than the
     * three checked is ignored.
     */
    public void subscribeAppStateChanges() {
        DisposableHelper.dispose(searchSubscription);  // dispose app state subscription if it exists
        searchSubscription =
                messageBus.toObservable()
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableSubscriber<Resource<String>>() {
                            @Override
                            public void onNext(Resource<String> state) {
                                if (state.isSuccess()) {
                                    Timber.i("onAppStateChanged %s - rxStringMessageBus: %s", BaseActivity.this.getClass().getSimpleName(), state.getData());
                                    // For FOREGROUND the state is reset before the splash screen
                                    // may be launched; for LOGOUT the message is shown first and
                                    // the state is reset after.
                                    if (state.getData().equals(RxStringMessageBus.FOREGROUND)) {
                                        messageBus.resetState();
                                        launchSplashOnForeground();
                                    } else if (state.getData().equals(RxStringMessageBus.LOGOUT)) {
                                        // logout - clear account data
                                        loginHelper.logout(BaseActivity.this);
                                        showMessage(getResources().getString(R.string.message_logout));
                                        messageBus.resetState();
                                    } else if (state.getData().equals(RxStringMessageBus.SESSION_EXPIRED)) {
                                        // Session expiry logs out like LOGOUT but shows no
                                        // message.
                                        loginHelper.logout(BaseActivity.this);
                                        messageBus.resetState();
                                    }
                                }
                            }
                            
                            @Override
                            public void onError(Throwable e) {}
                            
                            @Override
                            public void onComplete() {}
                        });
        disposables.add(searchSubscription);
    }
    
    /**
     * Stops app-state handling until subscribeAppStateChanges runs again, at the latest in the
     * next onStart.
     */
    public void unsubscribeSearch() {
        DisposableHelper.dispose(searchSubscription);
    }
    
    /**
     * Called from onPause so an open action mode does not outlive the visible activity.
     */
    private void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }
    
    /**
     * Locks phones to portrait, either way up, except in ArticleReaderActivity, PDFReaderActivity,
     * EPaperPopoverActivity, SlideshowActivity and VideoActivity; on devices where the isTablet
     * resource is true nothing is requested.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void lockOrientation() {
        Timber.d("setRequestedOrientationToActivity %s", getClass().getSimpleName());
        if (! getResources().getBoolean(R.bool.isTablet) && ! (this instanceof ArticleReaderActivity) && ! (this instanceof PDFReaderActivity) && ! (this instanceof EPaperPopoverActivity) && ! (this instanceof SlideshowActivity) && ! (this instanceof VideoActivity)) {
            //noinspection ResourceType
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }
    
    /**
     * Reached only from a FOREGROUND message. SplashActivity is started with BUNDLE_FRESH_APPSTART
     * set to false, and only when dateFormatter.shouldShowSplash() returns true.
     */
    private void launchSplashOnForeground() {
        // the splash screen itself ignores this event
        if (BaseActivity.this instanceof SplashActivity) {
            Timber.w("appHasComeToForeground will be ignored in SplashActivity");
            return;
        }
        if (dateFormatter.shouldShowSplash()) {
            Intent intent = new Intent(this, SplashActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("BUNDLE_FRESH_APPSTART", false);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
    
    /**
     * Posts the change to the main looper so it may be called from any thread; posts run in order,
     * so showProgress followed by hideProgress from one thread ends hidden.
     */
    @Override
    public void showProgress() {
        if (mProgressBar != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            });
            
        }
    }
    
    @Override
    public void hideProgress() {
        if (mProgressBar != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setVisibility(View.GONE);
                }
            });
        }
    }
    
    @Override
    public void showErrorRes(int errorMessageResId) {
        DialogHelper.showErrorRes(this, errorMessageResId);
    }
    
    @Override
    public void showMessageRes(int messageResId) {
        DialogHelper.showMessageRes(this, messageResId);
    }
    
    /**
     * Clears the reference so finishActionMode does not finish a mode that is already over.
     */
    @Override
    public void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
        actionMode = null;
    }
    
    /**
     * Keeps the latest mode for finishActionMode in onPause.
     */
    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        actionMode = mode;
    }
    
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, @Nullable Intent data) {
        Timber.d("onActivityResult(" + requestCode + "," + resultCode + "," + data);
        super.onActivityResult(requestCode, resultCode, data);
        // OAUTH_ENDESSION_REQUEST_CODE
        if (requestCode == 3911) {
            Timber.v("OAuth -> onActivityResult(OAUTH_ENDESSION_REQUEST_CODE)");
        }
    }
    
    /**
     * Back first closes an open search; only with search closed does the default back handling
     * run.
     */
    @Override
    public void onBackPressed() {
        if (mSearchView != null && mSearchView.isSearchOpen()) {
            mSearchView.closeSearch(true);
        } else {
            super.onBackPressed();
        }
    }
    
    /**
     * Orientation is requested before super.onCreate. The id comes from the saved state after
     * recreation and from the counter otherwise, and it selects the cached
     * ConfigPersistentComponent so that objects scoped to it survive a rotation; the
     * ActivityComponent and disposables are new for every instance.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        lockOrientation();
        super.onCreate(savedInstanceState);
        Timber.i("## onCreate %s", getClass().getSimpleName());
        // ActivityComponent support
        final long activityId = savedInstanceState != null ?
                savedInstanceState.getLong("KEY_ACTIVITY_ID") :
                activityIdCounter.getAndIncrement();
        // After a process restart the static counter starts again at 0, so it is raised to one
        // past the restored id. Example: restoring id 5 with the counter at 2 sets it to 6, while
        // a counter already at 7 is left alone; the compare-and-set loop retries if another
        // increment slips in.
        if (savedInstanceState != null) {
            long next = activityIdCounter.get();
            while (next <= activityId && !activityIdCounter.compareAndSet(next, activityId + 1)) {
                next = activityIdCounter.get();
            }
        }
        
        this.activityId = activityId;
        // A missing entry, as after a process restart, gets a fresh component from the app
        // component.
        if (! componentCache.containsKey(activityId)) {
            Timber.d("Creating new ConfigPersistentComponent id=%d", activityId);
            ConfigPersistentComponent configPersistentComponent = APAWlApp.get(this).getAppComponent()
                    .configPersistentComponent();
            componentCache.put(activityId, configPersistentComponent);
        } else {
            Timber.d("Reusing ConfigPersistentComponent id=%d", activityId);
        }
        
        ConfigPersistentComponent configPersistentComponent = componentCache.get(activityId);
        this.activityComponent = configPersistentComponent.activityComponent(new ActivityModule(this));
        // compositeDisposable points to the same container, so adding to or clearing either
        // affects both.
        disposables = new CompositeDisposable();
        compositeDisposable = disposables;
    }
    
    /**
     * Clears every subscription added to disposables. The cache entry is kept only while the
     * activity is being recreated for a configuration change, so the next instance can pick it up
     * through the saved id.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Timber.i("## onDestroy %s", this.getClass().getSimpleName());
        if (disposables != null)
            disposables.clear();
        if (! isChangingConfigurations()) {
            Timber.d("Clearing ConfigPersistentComponent id=%d", activityId);
            componentCache.remove(activityId);
        }
    }
    
    @Override
    protected void onPause() {
        Timber.i("## onPause %s", this.getClass().getSimpleName());
        super.onPause();
        // Ends any open action mode when the activity pauses.
        finishActionMode();
    }
    
    @Override
    protected void onResume() {
        Timber.i("## onResume %s", this.getClass().getSimpleName());
        super.onResume();
    }
    
    /**
     * Saves the id that onCreate reads back to find the same cached component.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("KEY_ACTIVITY_ID", activityId);
    }
    
    /**
     * Subscribes to the app-state, network and maintenance streams each time the activity starts;
     * onStop disposes all three, so events arriving while stopped are not handled here. Each old
     * subscription is disposed first, so a repeated onStart never leaves two running.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Timber.i("## onStart %s", this.getClass().getSimpleName());
        subscribeAppStateChanges();
        // listen for network state changes
        DisposableHelper.dispose(networkSubscription);  // dispose network subscription if it exists
        networkSubscription = networkBus.observeNetwork()
                .subscribe(this::onNetworkEvent);
        // listen for maintenance state changes
        DisposableHelper.dispose(maintenanceSubscription);  // dispose maintenance subscription if it exists
        // Maintenance events are moved to the main thread before they touch the snack view.
        maintenanceSubscription = maintenanceManager.observeMaintenance()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMaintenanceEvent);
    }
    
    @Override
    protected void onStop() {
        // The recent-query subscription is not disposed here; it ends when it completes or when
        // onDestroy clears disposables.
        super.onStop();
        Timber.i("## onStop %s", this.getClass().getSimpleName());
        DisposableHelper.dispose(searchSubscription);
        DisposableHelper.dispose(maintenanceSubscription);
        DisposableHelper.dispose(networkSubscription);
    }
    
    private void onNetworkEvent(BookmarkRepository.NetworkState state)
            throws Exception {
        Timber.d("NETWORK - received - %s", state);
        onNetworkStateChanged(state.isConnected(), state.isSecondaryAvailable());
    }
    
    /**
     * Only successful results are handled: the state is passed to onMaintenanceStateChanged and
     * then acknowledged. Non-success results are neither shown nor acknowledged.
     */
    private void onMaintenanceEvent(Resource<ProfileRepository.MaintenanceState> maintenanceStateResource) throws Exception {
        if (maintenanceStateResource.isSuccess()) {
            Timber.d("## MAINTENANCE - processed by (%s)", getClass().getSimpleName());
            // present ui error indicator
            onMaintenanceStateChanged(maintenanceStateResource.getData().isMaintenance(), maintenanceStateResource.getData().getMessage(), maintenanceStateResource.getData().isBlocking());
            this.maintenanceManager.acknowledgeMaintenance();
        }
    }
    
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }
    
    @Override
    public void showErrorMessage(String errorMessage) {
        DialogHelper.showErrorMessage(this, errorMessage);
    }
    
    @Override
    public void showMessage(String message) {
        DialogHelper.showMessage(this, message);
    }
    
    /**
     * Same binding for layouts passed in as a view.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ButterKnife.bind(this);
    }
    
    /**
     * Called after the submitted query has been saved as a recent query.
     */
    public void onSearchSubmitted(String query) {
        // implement in each derived activity
    }
    
    /**
     * Called with true when the search view opens and with false when it closes.
     */
    public void onSearchStateChanged(boolean isOpen) {
        // implement in each derived activity
    }
    
    /**
     * The activity itself is the context handed to MvpView callers.
     */
    @Override
    public Context getHostContext() {
        return this;
    }
}
