/*
 * Runs the app's main screen: a bottom navigation bar whose tabs swap fragments inside one content
 * container, a side drawer whose menu is rebuilt for the current login state, and handling of a
 * push or deep link that arrives with the starting intent. createIntent packs connectivity flags,
 * a push and a parsed deep link into extras. onCreate reads those extras, builds the bottom bar
 * and the drawer, and shows the default tab. onStart then hands any pending push or deep link to
 * the fragment under currentFragmentTag. Every tab switch adds a back stack entry named by its
 * tag, and a back stack listener keeps currentFragmentTag and the checked tab in step.
 */
package at.apa.pdfwlclient.ui.main;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.WorkManager;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.local.LoginHelper;
import at.apa.pdfwlclient.data.model.DeepLink;
import at.apa.pdfwlclient.data.model.Push;
import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig;
import at.apa.pdfwlclient.data.workmanager.StartAutomaticDeletionWorker;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.ui.abocode.AboCodeActivity;
import at.apa.pdfwlclient.ui.authentification.jalsano.JalsaNoActivity;
import at.apa.pdfwlclient.ui.dialog.offline.OfflineInfoBottomSheetFragment;
import at.apa.pdfwlclient.ui.gridshelf.GridShelfActivity;
import at.apa.pdfwlclient.ui.gridshelf.GridShelfFragment;
import at.apa.pdfwlclient.ui.main.dashboard.DashboardFragment;
import at.apa.pdfwlclient.ui.main.multishelf.MultishelfFragment;
import at.apa.pdfwlclient.ui.main.personal.PersonalFragment;
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity;
import at.apa.pdfwlclient.ui.regions.RegionsActivity;
import at.apa.pdfwlclient.ui.search.SearchActivity;
import at.apa.pdfwlclient.ui.settings.PreferenceActivity;
import at.apa.pdfwlclient.util.DateFormatter;
import at.apa.pdfwlclient.util.StringUtils;
import at.apa.pdfwlclient.util.UrlHelper;
import at.apa.pdfwlclient.util.dev.AnimatedProgressActivity;
import at.apa.pdfwlclient.util.dev.NotificationTestActivity;
import at.apa.pdfwlclient.util.dev.TestImageCacheActivity;
import at.apa.pdfwlclient.util.dev.TestRestApiActivity;
import at.apa.pdfwlclient.views.fullscreenvideowebview.FullScreenVideoWebView;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import app.config.AppConfig;
import app.config.AppSettings;
import app.dradavo.ApiService2;
import app.dradavo.AuthViewManager;
import app.livecontent.LiveContentFragment;
import app.tracking.StatisticEvent;
import app.tracking.StatisticManager;
import app.tracking.StatisticParam;
import newsticker.NewsTickerFragment;
import rating.RatingDialog;

import butterknife.BindView;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.google.android.material.internal.NavigationMenuView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import helpers.AppInfo;
import helpers.DeepLinkParser;
import helper.DialogHelper;
import helpers.DisposableHelper;
import helpers.ParamBuilder;
import helper.ViewUtil;

import repository.AppCheckerTracker;
import repository.RxStringMessageBus;

import io.reactivex.Single;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

/**
 * The presenter calls back through MainSubView (showTab, showLiveContent, showError, showLoading)
 * once attachView has run in onCreate, and it stops after detachView in onDestroy.
 */
public class MainActivity extends BaseActivity implements MainSubView{

    /**
     * Intent extra keys. createIntent writes them and onCreate reads them, so a caller that builds
     * its own intent must use these keys.
     */
    public static final String BUNDLE_DEEPLINK = "BUNDLE_DEEPLINK";
    public static final String BUNDLE_IS_CONNECTED = "BUNDLE_IS_CONNECTED";
    public static final String BUNDLE_IS_SERVER_REACHABLE = "BUNDLE_IS_SERVER_REACHABLE";
    public static final String BUNDLE_SHOW_AUTHVIEW = "BUNDLE_SHOW_AUTHVIEW";
    /**
     * Tab tags serve three purposes: FragmentManager tags, back stack entry names, and values of
     * currentFragmentTag. onBackStackChanged maps each one back to a bottom bar item.
     */
    public static final String MAIN_LIVECONTENT = "MAIN_LIVECONTENT";
    public static final String MAIN_DASHBOARD = "MAIN_DASHBOARD";
    public static final String MAIN_NEWSTICKER = "MAIN_NEWSTICKER";
    public static final String MAIN_MULTISHELF = "MAIN_MULTISHELF";
    public static final String MAIN_PERSONAL = "MAIN_PERSONAL";
    /**
     * Bundle key under which onSaveInstanceState stores currentFragmentTag. onCreate reads it back
     * after the activity is recreated.
     */
    public static final String SHELF_OUTSTATE_CURRENT_FRAGMENT_TAG = "SHELF_OUTSTATE_CURRENT_FRAGMENT_TAG";
    public static final String PUSHOBJECT = "PUSHOBJECT";
    /**
     * Values compared with Push.getPushType() in handlePush. A push whose type matches none of
     * these is ignored, and its notification is left in place.
     */
    public static final String PUSHTYPE_ISSUEPUSH = "PUSHTYPE_ISSUEPUSH";
    public static final String PUSHTYPE_ALERT = "PUSHTYPE_ALERT";
    public static final String PUSHTYPE_WEBLINK = "PUSHTYPE_WEBLINK";
    public static final String PUSHTYPE_LIVECONTENT = "PUSHTYPE_LIVECONTENT";
    public static final String PUSHTYPE_BACKGROUNDPUSH = "PUSHTYPE_BACKGROUNDPUSH";
    /**
     * Used in place of MAIN_MULTISHELF whenever the replaceMultishelfWithGridshelf preference is
     * not -1. It shares the multishelf bottom bar item.
     */
    public static final String GRIDSHELF_FRAGMENT = "GridShelfFragment";
    /**
     * Request code passed to ActivityCompat.requestPermissions and matched in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST_LOCATION = 3003;

    /**
     * Request code for the location settings resolution dialog, matched in onActivityResult.
     */
    private static final int RESULT_STARTRESOLUTION = 3004;

    /**
     * The development submenu uses this value as its group, id and order. Its items take orders
     * 9991 and 9994 to 9998, so they sort after the regular drawer items.
     */
    private static final int DEVELOPMENT_MENU_GROUP = 9990;
    private static final int DEVELOPMENT_MENU_ID = DEVELOPMENT_MENU_GROUP;
    private static final int DEVELOPMENT_MENU_ORDER = DEVELOPMENT_MENU_GROUP;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.bottom_navigation)
     BottomNavigationView mBottomNavigationView;

    @BindView(R.id.nav_view)
    NavigationView navigationView;

    /**
     * Attached in onCreate before any call that can reach back into this view, and detached in
     * onDestroy.
     */
    @Inject
    MainPresenter2 presenter;

    @Inject
    AppSettings preferences;

    @Inject
    AppConfig appConfig;

    @Inject
    RxStringMessageBus messageBus;

    @Inject
    StatisticManager analytics;

    @Inject
    ApiService2 apiProvider;

    /**
     * Set to null in onDestroy. No code may use it after the activity is destroyed.
     */
    @Inject
     RatingDialog ratingDialog;

    @Inject
     ViewUtil viewUtil;

    @Inject
    DateFormatter dateFormatter;

    @Inject
    LoginHelper loginHelper;

    @Inject
    UrlHelper urlHelper;

    @Inject
     AppCheckerTracker appCheckerTracker;

    @Inject
    AuthViewManager loginLauncher;

    /**
     * Tag of the visible tab. It is empty before onCreate and reset to "" in onDestroy. It is
     * written by changeToFragment, showLiveContent and onBackStackChanged, and it is restored from
     * saved state.
     */
    public String currentFragmentTag = "";
    /**
     * Id of the drawer item the user tapped. It is recorded on selection, acted on only when the
     * drawer has finished closing, and then reset to 0.
     */
    private int pendingNavItemId = 0;

    private ProgressDialog progressDialog;
    /**
     * Holds the most recently created alert. Each new dialog replaces the reference, so onDestroy
     * dismisses only the latest one.
     */
    private AlertDialog currentDialog;

    private ActionBarDrawerToggle drawerToggle;
    /**
     * Kept so that a second imprint tap can dispose the earlier URL lookup before starting a new
     * one.
     */
    private Disposable imprintSubscription =  null;

    /**
     * Start from the intent extras. onNetworkStateChanged overwrites them afterwards.
     */
    private boolean isConnected;
    private boolean isServerReachable;
    private boolean showAuthView;

    /**
     * Read from the intent in onCreate and consumed once in onStart, which sets each to null after
     * handling it.
     */
    private Push pendingPush;
    private DeepLink pendingDeepLink;

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come first, because the presenter, appConfig, preferences and the other
        // injected fields are all used below.
        getActivityComponent().inject(this);
        // A missing extra reads as false. An intent without these extras is therefore treated as
        // offline, and the offline sheet below appears.
        isConnected = getIntent().getBooleanExtra(BUNDLE_IS_CONNECTED, false);
        isServerReachable = getIntent().getBooleanExtra(BUNDLE_IS_SERVER_REACHABLE, false);
        showAuthView = getIntent().getBooleanExtra(BUNDLE_SHOW_AUTHVIEW, false);

        // The toolbar, drawer and navigation views used from here on come from this layout, so it
        // has to be set before they are touched.
        setContentView(R.layout.activity_main);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        // The view is attached before the message bus subscription and before any presenter
        // callback, such as showTab, can arrive.
        presenter.attachView(this);
        presenter.subscribeMessageBus();

        // With location permission already held, this goes straight to the settings check;
        // otherwise it asks for permission, with a rationale when the system advises one.
        if (appConfig.isLocationPermissionEnabled()) {
            if (hasLocationPermission()) {
                startLocationUpdates();
            } else {
                requestLocationPermissionWithRationale();
            }
        }

        // Stored rather than handled here. The tab fragments are only added further down and in
        // showTab, and handling happens in onStart.
        pendingPush = (Push) getIntent().getSerializableExtra(PUSHOBJECT);
        pendingDeepLink = (DeepLink) getIntent().getSerializableExtra(BUNDLE_DEEPLINK);

        // The bottom bar items must exist before showTab runs, because changeToFragment calls
        // setChecked on the item of the chosen tab.
        setupBottomNavigation();
        // setupDrawer fills the drawer menu through showLoading, using the current login state.
        setupDrawer();

        // On a fresh start the default tab is shown. After recreation the FragmentManager restores
        // its own fragments and back stack, so only the tag is read back.
        if(savedInstanceState == null) {
            currentFragmentTag = defaultFragmentTag();
            showTab(currentFragmentTag);
        } else {
            currentFragmentTag = savedInstanceState.getString(SHELF_OUTSTATE_CURRENT_FRAGMENT_TAG);
        }

        // The offline sheet is skipped when the personal tab is the current one. The check runs
        // only here, not on later network changes.
        if(!isConnected || !isServerReachable ) {
            if(!currentFragmentTag.equals(MAIN_PERSONAL)) {
                OfflineInfoBottomSheetFragment.newInstance().show(getSupportFragmentManager(), MainActivity.class.getSimpleName());
            }
        }

        presenter.showRatingDialog(ratingDialog);
        presenter.loadUpdateInfo();

        // The flag is cleared before the auth view is launched, and onResume checks the same flag
        // before it starts the auto delete check.
        if (showAuthView) {
            showAuthView = false;
            loginLauncher.showAuthViewActivity(this);
        }

        // KEEP leaves an already enqueued periodic work with this unique name untouched, so
        // running onCreate again does not restart its schedule.
        if(preferences.getAutomaticDeletionEnabled()) {
            // starts the workmanager with unique name and enques the defined request for automatic local issue deletion
            WorkManager.getInstance(this).enqueueUniquePeriodicWork("StartAutomaticDeletionWorker",
                    ExistingPeriodicWorkPolicy.KEEP, StartAutomaticDeletionWorker.createPeriodicRequest());
        }

        // The one-shot flag is cleared before RegionsActivity starts, so the regions screen opens
        // only once per set of the flag.
        if(preferences.isReshowRegionsScreen()) {
            preferences.setReshowRegionsScreen(false);
            RegionsActivity.start(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        currentFragmentTag = "";
        ratingDialog = null;

        // Open dialogs are dismissed so that they do not outlive the window they belong to.
        if (progressDialog != null)
            progressDialog.dismiss();
        if (currentDialog != null)
            currentDialog.dismiss();

        presenter.detachView();
    }

    /**
     * Only updates the stored flags. The offline sheet is not shown or hidden here.
     */
    @Override
    protected void onNetworkStateChanged(boolean connected, boolean serverReachable) {
        super.onNetworkStateChanged(connected, serverReachable);
        isConnected = connected;
        isServerReachable = serverReachable;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A String stored with putSerializable, which getString in onCreate reads back unchanged.
        outState.putSerializable(SHELF_OUTSTATE_CURRENT_FRAGMENT_TAG, currentFragmentTag);
    }

    @Override
    public void onResume(){
        super.onResume();
        if(!showAuthView) {
            presenter.startAutoDeleteCheck();
        }
    }

    @Override
    protected void onStart(){
        super.onStart();

        // Only one item is handled per onStart, and a push takes precedence. A deep link that
        // arrived together with a push stays pending until the next onStart.
        if (pendingPush != null) {
            Timber.d("push -> MainActivity: %s", pendingPush);
            handlePush(pendingPush);
            pendingPush = null;
        } else if (pendingDeepLink != null) {
            Timber.d("deeplink -> MainActivity: %s", pendingDeepLink);
            // The fragment under the current tag must extend MainBaseFragment and must exist,
            // because it is cast and used without a check.
            final MainBaseFragment fragment = (MainBaseFragment) getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
            fragment.onDeepLink(pendingDeepLink);
            pendingDeepLink = null;
        }
    }

    /**
     * Example: with a push and a null deeplink string, the bundle holds the three booleans and
     * PUSHOBJECT, and NEW_TASK plus CLEAR_TOP are added. With neither a push nor a deeplink
     * string, only the booleans are put and no flags are added.
     */
    public static Intent createIntent(final Context context, final boolean isConnected, final boolean isServerReachable, final boolean showAuthView, final String deeplinkURLAsString, final Push push) {
        final Intent intent = new Intent(context, MainActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putBoolean(BUNDLE_IS_CONNECTED, isConnected);
        bundle.putBoolean(BUNDLE_IS_SERVER_REACHABLE, isServerReachable);
        bundle.putBoolean(BUNDLE_SHOW_AUTHVIEW, showAuthView);
        if (push != null) {
            bundle.putSerializable(PUSHOBJECT, push);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (!StringUtils.isNullOrEmpty(deeplinkURLAsString)) {
            // If DeepLinkParser returns null, no deep link extra is written. The intent flags
            // below are still added, because the string was not empty.
            DeepLink deepLink = DeepLinkParser.parse(Uri.parse(deeplinkURLAsString) );
            if(deepLink != null) {
                bundle.putSerializable(BUNDLE_DEEPLINK, deepLink);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Dispatches on the push type. Each known type records an analytics event and sets
     * showNotification, then acts on it: it forwards the push to the current tab, shows a dialog,
     * opens a URL, or opens an issue. After that, the matching notification is cancelled.
     */
    public void handlePush(Push push) {
        Timber.d("push -> onPushMessage=" + push);
        boolean showNotification = false;

        // getPushType() must not be null, because equals is called on it.
        if (push.getPushType().equals(PUSHTYPE_ISSUEPUSH)) {
            showNotification = true;

            // The image flag is sent as the string "true" when the push carries a non-empty image,
            // and "false" otherwise. A null message is tracked as "".
            analytics.trackEvent(StatisticEvent.PushUserClickedFGDownload,
                            ParamBuilder.of(
                                    StatisticParam.issueId, push.getIssueId(),
                                    StatisticParam.pushMessage, push.getMessage() != null ? push.getMessage() : "",
                                    StatisticParam.pushIsImagePush, StringUtils.isNullOrEmpty(push.getImage()) ? "false" : "true" ));


            // The current tab's fragment decides how to handle an issue push.
            final MainBaseFragment fragment = (MainBaseFragment) getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
            fragment.onIssuePush(push);
        } else if (push.getPushType().equals(PUSHTYPE_ALERT)) {
            analytics.trackEvent(StatisticEvent.PushUserClickedOnMessageNotification,
                    ParamBuilder.of(
                            StatisticParam.pushMessage, push.getMessage() != null ? push.getMessage() : "",
                            StatisticParam.pushIsImagePush, !StringUtils.isNullOrEmpty(push.getImage()) ? "true" : "false" ));

            showNotification = true;
            // The alert cannot be cancelled, so only the OK button closes it.
            currentDialog = new AlertDialog.Builder(this)
                    .setMessage(push.getMessage())
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, (dialog, id) -> onPositiveDialogClicked(dialog, id))
                    .create();
            currentDialog.show();
        }
        else if (push.getPushType().equals(PUSHTYPE_WEBLINK)) {
            showNotification = true;
            analytics.trackEvent(StatisticEvent.PushUserClickedOnWebLinkNotification,
                    ParamBuilder.of(
                            StatisticParam.website, push.getWeblinkUrl(),
                            StatisticParam.pushMessage, push.getMessage() != null ? push.getMessage() : "",
                            StatisticParam.pushIsImagePush, StringUtils.isNullOrEmpty(push.getImage()) ? "false" : "true" ));

            // The URL is opened with the mode flag false. The abo user website helper below passes
            // true for the same flag.
            urlHelper.openUrlWithMode(this, push.getWeblinkUrl(), false);
        }
        else if (push.getPushType().equals(PUSHTYPE_LIVECONTENT)) {
            showNotification = true;
            analytics.trackEvent(StatisticEvent.PushUserClickedOnLivecontentNotification,
                    ParamBuilder.of(
                            StatisticParam.pushMessage, push.getMessage() != null ? push.getMessage() : "",
                            StatisticParam.pushIsImagePush, !StringUtils.isNullOrEmpty(push.getImage()) ? "true" : "false" ));

            // Asks the user before switching tabs. OK calls onLivecontentConfirmed and Cancel only
            // dismisses.
            currentDialog = new AlertDialog.Builder(this)
                    .setMessage(getText(R.string.push_changeto_livecontent))
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, (dialog, id) -> onLivecontentConfirmed(dialog, id))
                    .setNegativeButton(R.string.cancel, (dialog, id) -> onNegativeDialogClicked(dialog, id))
                    .create();
            currentDialog.show();
        }
        else if (push.getPushType().equals(PUSHTYPE_BACKGROUNDPUSH)) {
            showNotification = true;
            analytics.trackEvent(StatisticEvent.PushReceivedBGDownload,
                    ParamBuilder.of(
                            StatisticParam.issueId, push.getIssueId(),
                            StatisticParam.pushMessage, push.getMessage() != null ? push.getMessage() : ""));
            final MainBaseFragment fragment = (MainBaseFragment) getSupportFragmentManager().findFragmentByTag(currentFragmentTag);

            // The issue is opened directly through the current tab's fragment, with null for the
            // two optional values and -1 for the last one.
            fragment.openIssueWithParameters(push.getIssueId(), null, null, -1);
        }

        // Notification des Push entfernen
        if (showNotification) {
            // Counts the other active notifications, excluding id 1000 and this push's own id.
            // Example: active ids {1000, 7, 9} with push id 7 give a count of 1, so only 7 is
            // cancelled. Active ids {1000, 7} give 0, so both 7 and 1000 are cancelled.
            NotificationManager mNotificationManager =  (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            int countOfOtherNotifications = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                final StatusBarNotification[] statusBarNotifications = mNotificationManager.getActiveNotifications();
                for (StatusBarNotification statusBarNotification : statusBarNotifications) {
                    Timber.d("push -> cancelNotifications - statusBarNotification: %s", statusBarNotification.getId());
                    if (statusBarNotification.getId() != 1000 && statusBarNotification.getId() != push.getNotificationManagerId()) {
                        countOfOtherNotifications++;
                    }
                }
                Timber.d("push -> cancelNotifications - countOfOtherNotifications: %s", countOfOtherNotifications);
                mNotificationManager.cancel(push.getNotificationManagerId());
                if (countOfOtherNotifications < 1) {
                    mNotificationManager.cancel(1000);
                }
            } else {
                // Below Android N, no active notification list is read, and only this push's own
                // notification is cancelled.
                mNotificationManager.cancel(push.getNotificationManagerId());
            }
        }
    }

    // ConfirmChange-View Buttons
    private void onLivecontentConfirmed(final DialogInterface dialog, int id) {
        // The dialog is dismissed before the tab changes. The tab change runs a fragment
        // transaction at once.
        dialog.dismiss();
        showTab( MAIN_LIVECONTENT);
    }

    private static void onPositiveDialogClicked(final DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    private static void onNegativeDialogClicked(final DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    /**
     * Shows an error dialog with the given title and message; OK closes it.
     */
    @Override
    public void showError(String title, String message) {
        // Stored in currentDialog so that onDestroy can dismiss it if it is still showing.
        currentDialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, id) -> onPositiveDialogClicked(dialog, id))
                .create();
        currentDialog.show();
    }

    /**
     * LOCK_MODE_LOCKED_CLOSED keeps the drawer shut and blocks the edge swipe. Unlocking restores
     * normal swipe and toggle behaviour.
     */
    public void setDrawerLocked(boolean locked) {
        if (locked) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    // Shelf View
    @Override
    public void showTab(final String tag) {
        // Without a push or deep link, this is a plain tab switch.
        changeToFragment(tag, null, null);
    }

    /**
     * Hides the previous tab's fragment, then shows the requested one again or adds a new instance
     * under its tag, checks its bottom bar item, and commits. The back stack entry is named after
     * the tag.
     */
    public void changeToFragment(String tag, final Push push, final DeepLink deeplink) {
        Timber.d("Fragment-Transaction: changeToFragment: %s", tag);
        // Once the activity is finishing, no transaction is built at all.
        if (!isFinishing()) {
            String oldFragmentTag = currentFragmentTag;
            currentFragmentTag = tag;

            // Example: with the preference set to 5, the tag becomes GRIDSHELF_FRAGMENT and the
            // grid shelf is created with 5. With -1, the multishelf is kept.
            if (currentFragmentTag.equals(MAIN_MULTISHELF) && ( preferences.getReplaceMultishelfWithGridshelf() != -1)) {
                currentFragmentTag = GRIDSHELF_FRAGMENT;
            }

            FragmentManager fragmentManager = getSupportFragmentManager();

            FragmentTransaction transaction = fragmentManager.beginTransaction();

            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

            Fragment oldFragment = fragmentManager.findFragmentByTag(oldFragmentTag);

            // The old fragment is hidden, not removed. It keeps its state, and popping the back
            // stack can show it again.
            if (oldFragment != null && oldFragment.isAdded()) {
                transaction.hide(oldFragment);
            }

            Fragment fragment = fragmentManager.findFragmentByTag(currentFragmentTag);

            // A tag that matches no case, such as "", shows or adds nothing, but the old fragment
            // is still hidden and a back stack entry is still added.
            switch (currentFragmentTag) {
                case MAIN_LIVECONTENT:
                    // A fragment is reused only if it is both the expected class and currently
                    // added. Otherwise a new instance is added under the same tag.
                    if (fragment instanceof LiveContentFragment && fragment.isAdded()) {
                        transaction.show(fragment);
                    } else {
                        fragment = LiveContentFragment.newInstance(null, null);
                        transaction.add(R.id.contentContainer, fragment, MAIN_LIVECONTENT);
                    }
                    // The live content item exists only when setupBottomNavigation added it, which
                    // requires a live content URL. The same rule applies to each tab's item below.
                    mBottomNavigationView.getMenu().findItem(R.id.action_livecontent).setChecked(true);
                    break;
                case MAIN_NEWSTICKER:
                    if (fragment instanceof NewsTickerFragment && fragment.isAdded()) {
                        transaction.show(fragment);
                    } else {
                        fragment = NewsTickerFragment.create();
                        transaction.add(R.id.contentContainer, fragment, MAIN_NEWSTICKER);
                    }
                    mBottomNavigationView.getMenu().findItem(R.id.action_newsticker).setChecked(true);
                    break;
                case MAIN_MULTISHELF:
                    if (fragment instanceof MultishelfFragment && fragment.isAdded()) {
                        transaction.show(fragment);
                    } else {
                        fragment = MultishelfFragment.newInstance();
                        transaction.add(R.id.contentContainer, fragment, MAIN_MULTISHELF);
                    }
                    mBottomNavigationView.getMenu().findItem(R.id.action_multishelf).setChecked(true);
                    break;
                case GRIDSHELF_FRAGMENT:
                    if (fragment instanceof GridShelfFragment && fragment.isAdded()) {
                        transaction.show(fragment);
                    } else {
                        // The grid shelf receives the preference value as its first argument. The
                        // other arguments are fixed for this tab.
                        fragment = GridShelfFragment.newInstance(preferences.getReplaceMultishelfWithGridshelf(), false, "", true, false);
                        transaction.add(R.id.contentContainer, fragment, GRIDSHELF_FRAGMENT);
                    }
                    // The grid shelf checks the multishelf item, because it takes that item's
                    // place in the bottom bar.
                    mBottomNavigationView.getMenu().findItem(R.id.action_multishelf).setChecked(true);
                    break;
                case MAIN_DASHBOARD:
                    if (fragment instanceof DashboardFragment && fragment.isAdded()) {
                        transaction.show(fragment);
                    } else {
                        fragment = DashboardFragment.newInstance();
                        transaction.add(R.id.contentContainer, fragment, MAIN_DASHBOARD);
                    }
                    mBottomNavigationView.getMenu().findItem(R.id.action_dashboard).setChecked(true);
                    break;
                case MAIN_PERSONAL:
                    if (fragment instanceof PersonalFragment && fragment.isAdded()) {
                        transaction.show(fragment);
                    } else {
                        fragment = PersonalFragment.newInstance(false);
                        transaction.add(R.id.contentContainer, fragment, MAIN_PERSONAL);
                    }
                    mBottomNavigationView.getMenu().findItem(R.id.action_personal).setChecked(true);
                    break;
            }
            // Commits in one place so that every tab switch, including a switch to an unknown tag,
            // gets a back stack entry.
            commitFragmentTransaction(fragment, transaction);
        }
    }

    /**
     * Forces the live content tab and passes both values in. A live content fragment that is
     * already added is reused and reloaded via selectChannel rather than recreated.
     */
    @Override
    public void showLiveContent(String first, String second) {
        if (!isFinishing()) {
            String oldFragmentTag = currentFragmentTag;
            // The tag is forced to live content here, with no gridshelf substitution and no tab
            // lookup.
            currentFragmentTag = MAIN_LIVECONTENT;

            FragmentManager fragmentManager = getSupportFragmentManager();

            FragmentTransaction transaction = fragmentManager.beginTransaction();

            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

            Fragment oldFragment = fragmentManager.findFragmentByTag(oldFragmentTag);

            if (oldFragment != null && oldFragment.isAdded()) {
                transaction.hide(oldFragment);
            }

            Fragment fragment = fragmentManager.findFragmentByTag(currentFragmentTag);

            // Reuse a visible live content fragment and hand it the new values
            if (fragment instanceof LiveContentFragment && fragment.isAdded()) {
                transaction.show(fragment);
                ((LiveContentFragment) fragment).selectChannel(first, second);
            } else {
                // A new fragment receives the two values as constructor arguments instead of
                // through selectChannel.
                fragment = LiveContentFragment.newInstance(first, second);
                transaction.add(R.id.contentContainer, fragment, MAIN_LIVECONTENT);
            }
            mBottomNavigationView.getMenu().findItem(R.id.action_livecontent).setChecked(true);
            commitFragmentTransaction(fragment, transaction);
        }
    }

// ###########################################################################
// Permissions-Zeug

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // The base class gets the result first, so anything it handles still runs.
        Timber.d("onActivityResult(" + requestCode + "," + resultCode + "," + intent);
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the location settings resolution started in onLocationSettingsFailed is handled
        // here.
        if (requestCode == RESULT_STARTRESOLUTION) {
            // Location -> RESULT_STARTRESOLUTION
            if (resultCode == RESULT_OK) {
                Timber.d("Location -> enabled by user.");
                // After the user enables location in the resolution dialog, the presenter fetches
                // and saves the location.
                presenter.getAndSaveCurrentLocation();
            } else if (resultCode == RESULT_CANCELED) {
                // The user was asked to change settings, but chose not to
                Timber.d("Location -> not enabled, user cancelled.");
            }
        }
    }

    @Override
    public void onBackPressed() {
        Timber.i("## onBackPressed %s", this.getClass().getSimpleName());
        // Looks up the same drawer layout that is bound to mDrawerLayout.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // Both tagged views must be present: the video web view and its custom view. Back then
            // leaves the custom view by hiding it, instead of navigating away.
            if (getWindow().getDecorView().findViewWithTag("FullScreenVideoWebView") != null && getWindow().getDecorView().findViewWithTag("FullScreenVideoWebView_CustomView") != null)  {
                Timber.i("found view FullScreenVideoWebView");

                ViewGroup view = (ViewGroup) getWindow().getDecorView().getRootView();

                final List<View> viewList =  AppInfo.findViewsWithTag(view, "FullScreenVideoWebView");

                // Every view tagged "FullScreenVideoWebView" must be a FullScreenVideoWebView,
                // because each one is cast.
                for (View fullScreenVideoWebview : viewList) {
                    ((FullScreenVideoWebView)fullScreenVideoWebview).hideCustomView();
                }
            } else {
                // Pops one tab switch. Example: start on the dashboard, which is one entry, then
                // switch to personal, which makes two. Back returns to the dashboard. Back again
                // empties the stack, and onBackStackChanged finishes the activity.
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Timber.d("Location -> onRequestPermissionsResult() requestCode: %s", requestCode);

        switch (requestCode) {
            case PERMISSIONS_REQUEST_LOCATION: {
                // An empty result means the request was interrupted. No preference changes, so the
                // next start asks again.
                if (grantResults.length <= 0) {
                    // If user interaction was interrupted, the permission request is cancelled and you
                    // receive empty arrays.
                    Timber.i("Location -> User interaction was cancelled.");
                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                        || grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted.
                    Timber.i("Location -> Permission granted, updates requested, starting location updates");
                    // The denied flag is cleared so that later starts may ask again automatically.
                    preferences.setLocationPermissionDenied(false);
                    startLocationUpdates();
                } else {
                    Timber.i("Location -> Permission denied.");
                    // With this flag set, requestLocationPermissionWithRationale stops requesting
                    // on later starts unless a rationale is due.
                    preferences.setLocationPermissionDenied(true);
                    Snackbar.make(findViewById(android.R.id.content), getString(R.string.permissions_denied_location),
                            Snackbar.LENGTH_LONG).setAction(getString(R.string.permissions_button_settings), new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // The Snackbar action opens the system app details screen for the
                            // package named here, where the user can grant the permission by hand.
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", "at.apa.pdfwlclient.vrm_rheinmainpresse", null);
                            intent.setData(uri);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    })
                            .show();
                }
                break;
            }
        }
    }

    private boolean hasLocationPermission() {
        // Either fine or coarse location is enough for the settings check and the location fetch
        // that follow.
        int permissionFine  = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionCoarse  = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Timber.d("Location -> Fine location permission granted: %s, Coarse location granted: %s", permissionFine == PackageManager.PERMISSION_GRANTED, permissionCoarse == PackageManager.PERMISSION_GRANTED);
        return permissionFine == PackageManager.PERMISSION_GRANTED || permissionCoarse == PackageManager.PERMISSION_GRANTED;
    }

    private void requestLocationPermission(final View view) {
        // Requests both permissions in one system dialog. The answer arrives in
        // onRequestPermissionsResult under PERMISSIONS_REQUEST_LOCATION.
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,  android.Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSIONS_REQUEST_LOCATION);
    }

    private Date fetchFreedaysExpiredTime() throws Exception {
        // A blocking API call. showLoading runs it on the io scheduler, and any exception goes to
        // that subscription's error consumer.
        return apiProvider.getApi().getUserInfo().getFreedaysExpiredTime();
    }

    private void showFreedaysInfo(TextView infoText, Date freedaysExpiredTime) throws Exception {
        // An empty date leaves the info text hidden, as showLoading set it.
        if (!dateFormatter.isEmptyDate(freedaysExpiredTime)) {
            // User hat Freetage verwendet
            String expiredDate = dateFormatter.formatDate(freedaysExpiredTime);
            // The formatted expiry date fills the placeholder in the navigation_drawer_freedays
            // string.
            String info = String.format(getString(R.string.navigation_drawer_freedays), expiredDate);

            infoText.setText(info);
            infoText.setVisibility(View.VISIBLE);
        }
    }

    private Boolean fetchNativeIapEnabled() throws Exception {
        // Also a blocking call, made on the io scheduler from showLoading. The result decides
        // whether the subscriptions item is shown.
        return apiProvider.getApi().getSettings().isNativeIAPEnabled();
    }

    private Boolean fetchVoucherEnabled() throws Exception {
        return apiProvider.getApi().getSettings().isVoucherEnabled();
    }

    private void setSubscriptionsMenuVisible(Boolean enabled) throws Exception {
        // Runs on the main thread after the fetch. It only changes the visibility of the item set
        // hidden in showLoading.
        MenuItem item = navigationView.getMenu().findItem(R.id.nav_showsubscriptions);
        viewUtil.setMenuItemVisible(item, enabled);
    }

    private void setAboCodeMenuVisible(Boolean enabled) throws Exception {
        MenuItem item = navigationView.getMenu().findItem(R.id.nav_abocode);
        viewUtil.setMenuItemVisible(item, enabled);
    }

    public boolean isCurrentFragment(String expectedFragmentTag) {
        // Compares the tag exactly, so GRIDSHELF_FRAGMENT does not count as MAIN_MULTISHELF.
        return currentFragmentTag.equals(expectedFragmentTag);
    }

    // Navigation Drawer
    @SuppressLint("CheckResult")
    @Override
    public void showLoading(final boolean isLoggedIn) {
        // Clearing and inflating again lets repeated calls, for example after login changes,
        // rebuild the menu. Without this, items would pile up or become stale, the development
        // submenu included.
        navigationView.getMenu().clear();
        if (isLoggedIn) {
            navigationView.inflateMenu(R.menu.navigation_maindrawer_loggedin);
        } else {
            navigationView.inflateMenu(R.menu.navigation_maindrawer_loggedout);
        }

        MenuItem loginItem = navigationView.getMenu().findItem(R.id.nav_login);
        // The login and logout items are hidden entirely when the config offers no login.
        viewUtil.setMenuItemVisible(loginItem, appConfig.isLoginAvailable());
        MenuItem logoutItem = navigationView.getMenu().findItem(R.id.nav_logout);
        viewUtil.setMenuItemVisible(logoutItem, appConfig.isLoginAvailable());

        TextView infoText = navigationView.getHeaderView(0).findViewById(R.id.textView_info);
        // The header text starts hidden. Only the logged-in text or the free days info makes it
        // visible.
        infoText.setVisibility(View.GONE);

        if(isLoggedIn) {
            String loginText = getString(R.string.prefs_category_subscription_registered);

            if(appConfig.isKombiApp()) {
                String kombiDescription = loginHelper.getSubscriptionInfo();
                // For a combined subscription, only the part before the first "|" is shown.
                // Example: "A|B" shows "A".
                String loginTextLine1 = kombiDescription.substring(0, kombiDescription.indexOf("|"));
                loginText += "\n" + loginTextLine1;
            } else {
                loginText += "\n" + loginHelper.getSubscriptionInfo();
            }

            SpannableString loginTextSpannable = new SpannableString(loginText);
            // The bold span starts where the "registered" label ends. Only the appended
            // subscription text, including its leading newline, is bold.
            loginTextSpannable.setSpan(new StyleSpan(Typeface.BOLD), getString(R.string.prefs_category_subscription_registered).length(), loginTextSpannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            infoText.setText(loginTextSpannable);
            infoText.setVisibility(View.VISIBLE);

            MenuItem menuItem = navigationView.getMenu().findItem(R.id.nav_abouser_website);
            viewUtil.setMenuItemVisible(menuItem, !StringUtils.isNullOrEmpty(appConfig.getUrlAboUserWebsite()));
        }
        // Zeige Freetageanzeige
        else if(appConfig.isShowFreedays()) {
            // Free days are looked up only for logged-out users when the config enables it. The
            // subscription is added to disposables.
            disposables.add(Single.fromCallable(this::fetchFreedaysExpiredTime)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(freedays -> showFreedaysInfo(infoText, freedays), e -> Timber.d("no free days: %s", e.getMessage()))
            );
        }

        MenuItem regionsItem = navigationView.getMenu().findItem(R.id.nav_regions);
        viewUtil.setMenuItemVisible(regionsItem, appConfig.isRegionsAvailable());

        MenuItem feedbackItem = navigationView.getMenu().findItem(R.id.nav_feedback);
        viewUtil.setMenuItemVisible(feedbackItem, !TextUtils.isEmpty(appConfig.getFeedbackEmail()));

        MenuItem archiveItem = navigationView.getMenu().findItem(R.id.nav_archive);
        viewUtil.setMenuItemVisible(archiveItem, !StringUtils.isNullOrEmpty(appConfig.getShowGridshelfArchiveInSecondaryMenu()));

        MenuItem subscriptionsItem = navigationView.getMenu().findItem(R.id.nav_showsubscriptions);
        // Hidden first, then shown or kept hidden when the settings fetch completes on the main
        // thread. The abo code item below works the same way.
        viewUtil.setMenuItemVisible(subscriptionsItem, false);
        Single.fromCallable(this::fetchNativeIapEnabled)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(enabled -> setSubscriptionsMenuVisible(enabled));

        MenuItem aboCodeItem = navigationView.getMenu().findItem(R.id.nav_abocode);
        viewUtil.setMenuItemVisible(aboCodeItem, false);
        Single.fromCallable(this::fetchVoucherEnabled)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(enabled -> setAboCodeMenuVisible(enabled));


        MenuItem imprintItem = navigationView.getMenu().findItem(R.id.nav_imprint);
        viewUtil.setMenuItemVisible(imprintItem, !StringUtils.isNullOrEmpty(appConfig.getUrlImprint()));

        if (!TextUtils.isEmpty(appConfig.getUrlWebsite())) {
            String websiteTitle = appConfig.getUrlWebsite().replaceFirst("^(http[s]?://www\\.|http[s]?://|www\\.)", "");

            if (!getString(R.string.navigation_drawer_title_website).equalsIgnoreCase("website_placeholder")) {
                websiteTitle = getString(R.string.navigation_drawer_title_website);
            }

            navigationView.getMenu().findItem(R.id.nav_website).setTitle(websiteTitle);
        } else {
            MenuItem websiteItem = navigationView.getMenu().findItem(R.id.nav_website);
            viewUtil.setMenuItemVisible(websiteItem, false);
        }

        // The development submenu is added only in debug builds or in developer mode. Because the
        // menu is cleared at the top, each call adds it once.
        if (APAWlApp.isDebugBuild() || preferences.isDeveloperMode()) {
            SubMenu developmentSubmenu = navigationView.getMenu().addSubMenu(DEVELOPMENT_MENU_GROUP, DEVELOPMENT_MENU_ID, DEVELOPMENT_MENU_ORDER, "DEVELOPMENT");
            developmentSubmenu.add(DEVELOPMENT_MENU_GROUP, R.id.dev_menu_deviceinfos, DEVELOPMENT_MENU_ORDER + 1, "Show Device-Infos");
            developmentSubmenu.add(DEVELOPMENT_MENU_GROUP, R.id.dev_menu_notification, DEVELOPMENT_MENU_ORDER + 4, "Notification Test");
            developmentSubmenu.add(DEVELOPMENT_MENU_GROUP, R.id.dev_menu_onboarding, DEVELOPMENT_MENU_ORDER + 5, "Onboarding");
            developmentSubmenu.add(DEVELOPMENT_MENU_GROUP, R.id.dev_menu_testrestapi, DEVELOPMENT_MENU_ORDER + 6, "Test Rest-Api");
            developmentSubmenu.add(DEVELOPMENT_MENU_GROUP, R.id.dev_menu_animatedProgress, DEVELOPMENT_MENU_ORDER + 7, "Animated Progress");
            developmentSubmenu.add(DEVELOPMENT_MENU_GROUP, R.id.dev_menu_imagecaching, DEVELOPMENT_MENU_ORDER + 8, "Image Caching");
        }
    }

// ###########################################################################
// Private

    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        Timber.d("Location -> startLocationUpdates");
        // Only checks that device location settings can serve a balanced-accuracy request. The
        // actual location is fetched by the presenter once the check passes.
        LocationRequest mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        LocationSettingsRequest locationSettingsRequest = builder.build();
        SettingsClient settingsClient = LocationServices.getSettingsClient(this);
        // Success goes to onLocationSettingsSatisfied. Failure goes to onLocationSettingsFailed,
        // which may show the resolution dialog.
        settingsClient.checkLocationSettings(locationSettingsRequest)
                .addOnSuccessListener(locationSettingsResponse -> onLocationSettingsSatisfied(locationSettingsResponse))
                .addOnFailureListener(exception -> onLocationSettingsFailed(exception));
    }

    private void onLocationSettingsSatisfied(LocationSettingsResponse locationSettingsResponse) {
        // All location settings are satisfied. The client can initialize
        // location requests here.
        presenter.getAndSaveCurrentLocation();
    }

    private void onLocationSettingsFailed(Exception exception) {
        // The failure must be an ApiException, because it is cast unchecked. Status codes other
        // than the two below are ignored.
        int statusCode = ((ApiException) exception).getStatusCode();
        switch (statusCode) {
            case CommonStatusCodes.RESOLUTION_REQUIRED:
                Timber.i("Location -> onFailure - settings are not satisfied. Attempting to upgrade location settings ");
                // Location settings are not satisfied, but this can be fixed
                // by showing the user a dialog.
                if (preferences.getLastLocationAccessTimestamp()+(1000*60*60*24) < System.currentTimeMillis()) {
                    preferences.setLastLocationAccessTimestamp(System.currentTimeMillis());
                    try {
                        // Show the dialog by calling startResolutionForResult(),
                        // and check the result in onActivityResult().
                        ResolvableApiException resolvable = (ResolvableApiException) exception;
                        resolvable.startResolutionForResult(MainActivity.this, RESULT_STARTRESOLUTION);
                    } catch (IntentSender.SendIntentException sendEx) {
                        Timber.i("Location -> PendingIntent unable to execute request.");
                    }
                } else {
                    Timber.w("Location -> startResolutionForResult-Dialog was ignored, already shown in last 24 hours");
                }
                break;
            // Nothing is shown to the user in this case. The condition is only logged.
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                Timber.e("Location -> settings are inadequate, and cannot be fixed here. Fix in Settings.");
                break;
        }
    }

    private void requestLocationPermissionWithRationale() {
        boolean shouldProvideRationaleFine = ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
        boolean shouldProvideRationaleCoarse = ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // When a rationale is due, the Snackbar's OK action triggers the request. Otherwise the
        // request goes out directly, unless the user denied it before.
        if (shouldProvideRationaleFine || shouldProvideRationaleCoarse) {
            Timber.i("Location -> Displaying permission rationale to provide additional context.");
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.permissions_location_rationale),
                    Snackbar.LENGTH_LONG).setAction(getString(R.string.ok), (view) -> requestLocationPermission(view))
                    .show();
        } else {
            Timber.i("Location -> Requesting permission");
            if(!preferences.isLocationPermissionDenied()) {
                // No explanation needed; request the permission. Callback is onRequestPermissionsResult
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION},
                        PERMISSIONS_REQUEST_LOCATION);
            } else {
                Timber.w("Location -> Requesting permission - Never ask user again");
            }
        }
    }

    private void setupDrawer() {
        // Fills the drawer menu before the toggle and listeners are attached.
        showLoading(loginHelper.isLoggedIn());
        drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(drawerToggle);
        // syncState matches the toolbar's toggle icon to the drawer's current open or closed
        // state.
        drawerToggle.syncState();
        // Tapped actions run only after the close animation ends. The selection listener below
        // only records the id and closes the drawer.
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                NavigationView nv = (NavigationView) drawerView;
                ((NavigationMenuView) nv.getChildAt(0)).scrollToPosition(0);
                switch (pendingNavItemId) {
                    case R.id.nav_website: {
                        // In the internal case, the URL is resolved on the io scheduler and opened
                        // on the main thread. Otherwise the configured URL is opened directly.
                        if(appConfig.isWebsiteButtonOpenInternal()) {
                            urlHelper.getWebsiteUrl()
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .unsubscribeOn(Schedulers.io())
                                    .subscribe(websiteUrl -> openWebsite(websiteUrl));
                        } else {
                            urlHelper.openUrl(MainActivity.this, appConfig.getUrlWebsite());
                        }
                        break;
                    }
                    case R.id.nav_abouser_website: {
                        if(appConfig.isWebsiteAboUserOpenInternal()) {
                            urlHelper.getAboUserWebsite()
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .unsubscribeOn(Schedulers.io())
                                    .subscribe(websiteUrl -> openAboUserWebsite(websiteUrl));
                        } else {
                            urlHelper.openUrl(MainActivity.this, appConfig.getUrlAboUserWebsite());
                        }
                        break;
                    }
                    case R.id.nav_imprint: {
                        // Disposes any earlier imprint lookup, so a quick second tap does not open
                        // the imprint twice.
                        DisposableHelper.dispose(imprintSubscription);

                        imprintSubscription = urlHelper.getImprintUrl()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .unsubscribeOn(Schedulers.io())
                                .subscribe(url -> openImprint(url));

                        disposables.add(imprintSubscription);
                        break;
                    }
                    case R.id.nav_archive: {
                        // Loads the archive row config for the configured value, then opens it in
                        // GridShelfActivity. Errors are only logged.
                        disposables.add(apiProvider.getArchive(appConfig.getShowGridshelfArchiveInSecondaryMenu())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(rowConfig -> openGridShelf(rowConfig), e -> logArchiveError(e))
                        );
                        break;
                    }
                    case R.id.nav_regions: {
                        RegionsActivity.start(MainActivity.this);
                        break;
                    }
                    case R.id.nav_search: {
                        SearchActivity.start(MainActivity.this, null, null, null);
                        break;
                    }
                    case R.id.nav_help: {
                        DialogHelper.showTodoDialog(MainActivity.this, "TODO");
                        break;
                    }
                    case R.id.nav_feedback: {
                        // Sends the feedback mail through the presenter on the io scheduler. The
                        // analytics event is tracked only if that completes without error.
                        Completable.fromAction(() -> sendFeedbackMail())
                                .doOnComplete(() -> trackFeedback())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .unsubscribeOn(Schedulers.io())
                                .subscribe();
                        break;
                    }
                    case R.id.nav_settings: {
                        Intent preferencesIntent = new Intent(MainActivity.this, PreferenceActivity.class);
                        startActivity(preferencesIntent);
                        break;
                    }
                    case R.id.nav_showsubscriptions: {
                        // Launches for a result with request code 3070, the same code that the
                        // login item uses.
                        startActivityForResult(JalsaNoActivity.createLaunchIntent(MainActivity.this, null, null, null, null, null, null, null, false, true, false), 3070);
                        break;
                    }
                    case R.id.nav_abocode: {
                        // The config decides whether the abo code is entered inside the auth view
                        // or in its own AboCodeActivity.
                        if (appConfig.isAboCodeInAuthView()) {
                            loginLauncher.launchAuthView(MainActivity.this, null, "");
                        } else {
                            AboCodeActivity.launch(MainActivity.this);
                        }
                        break;
                    }
                    case R.id.nav_login: {
                        loginLauncher.launchAuthViewForResult(MainActivity.this, null, 3070);
                        break;
                    }
                    case R.id.nav_logout: {
                        loginHelper.logout();
                        break;
                    }
                    case R.id.dev_menu_notification: {
                        startActivity(new Intent(MainActivity.this, NotificationTestActivity.class));
                        break;
                    }
                    case R.id.dev_menu_onboarding: {
                        startActivity(new Intent(MainActivity.this, OnboardingActivity.class));
                        break;
                    }
                    case R.id.dev_menu_testrestapi: {
                        startActivity(new Intent(MainActivity.this, TestRestApiActivity.class));
                        break;
                    }
                    case R.id.dev_menu_deviceinfos: {
                        presenter.showShareMenu();
                        break;
                    }
                    case R.id.dev_menu_animatedProgress: {
                        startActivity(new Intent(MainActivity.this, AnimatedProgressActivity.class));
                        break;
                    }
                    case R.id.dev_menu_imagecaching: {
                        startActivity(new Intent(MainActivity.this, TestImageCacheActivity.class));
                        break;
                    }
                    default: {
                        // Covers ids with no action, including 0 when the drawer closes without a
                        // selection.
                        pendingNavItemId = 0;
                        break;
                    }
                }
                // Reset after every close, so a later close without a tap does not repeat the last
                // action.
                pendingNavItemId = 0;
            }

            // The throws clauses let these helpers be used as RxJava Consumer or Action callbacks
            // above.
            private void openAboUserWebsite(String websiteUrlToLoad) throws Exception {
                urlHelper.openUrlWithMode(MainActivity.this, websiteUrlToLoad, true);
            }

            private void sendFeedbackMail() throws Exception {
                presenter.sendFeedbackMail(true);
            }

            private void trackFeedback() throws Exception {
                analytics.trackEvent(StatisticEvent.PreferencesSendFeedback);
            }

            private void openWebsite(String websiteUrlToLoad) throws Exception {
                urlHelper.openUrlWithMode(MainActivity.this, websiteUrlToLoad, false);
            }

            private void openImprint(String imprintUrl) throws Exception {
                if (!StringUtils.isNullOrEmpty(imprintUrl)) {
                    urlHelper.openUrl(MainActivity.this, imprintUrl);
                }
            }

            private void openGridShelf(MultishelfRowConfig rowConfig) throws Exception {
                GridShelfActivity.launch(MainActivity.this, rowConfig, false, true);
            }

            private void logArchiveError(Throwable e) throws Exception {
                Timber.e(e, "Error while getting archive");
            }
        });

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected (@NonNull MenuItem menuItem){
                mDrawerLayout.closeDrawer(GravityCompat.START);
                // Returning true marks the item as handled. Its action waits for onDrawerClosed.
                pendingNavItemId = menuItem.getItemId();
                return true;
            }
        });

        // After three seconds, a one-time hint runs. The drawer slides 200 px right in 500 ms and
        // reverses once. The flag is cleared first, so the hint never repeats.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(preferences.getUserGuidanceShowSecondaryMenu()) {
                    preferences.setUserGuidanceShowSecondaryMenu(false);
                    TranslateAnimation animation = new TranslateAnimation(0.0f, 200.0f, 0.0f, 0.0f);
                    animation.setDuration(500);
                    animation.setRepeatCount(1);
                    animation.setRepeatMode(Animation.REVERSE);
                    navigationView.startAnimation(animation);
                }
            }
        }, 3000);
    }

    private void setupBottomNavigation() {
        mBottomNavigationView.getMenu().clear();

        // The personal tab is always added. Each item's position comes from a tablet or phone
        // integer resource, chosen by R.bool.isTablet.
        mBottomNavigationView.getMenu().add(Menu.NONE, R.id.action_personal, getResources().getBoolean(R.bool.isTablet) ? getResources().getInteger(R.integer.menu_bottomnavigation_personal_order_tablet) : getResources().getInteger(R.integer.menu_bottomnavigation_personal_order_phone), R.string.bottombar_menu_personal)
                .setIcon(R.drawable.ic_person_black_24dp);

        // Counts the items added so far, so the optional app link can be refused once the bar
        // already holds five.
        int tabs = 1;

        if(appConfig.isMainNavShowDashboard()) {
            mBottomNavigationView.getMenu().add(Menu.NONE, R.id.action_dashboard, getResources().getBoolean(R.bool.isTablet) ? getResources().getInteger(R.integer.menu_bottomnavigation_dashboard_order_tablet) : getResources().getInteger(R.integer.menu_bottomnavigation_dashboard_order_phone), R.string.bottombar_menu_dashboard)
                    .setIcon(R.drawable.ic_dashboard_black_24dp);
            tabs++;
        }

        if (!TextUtils.isEmpty(appConfig.getMainNavUrlNewsticker())) {
            mBottomNavigationView.getMenu().add(Menu.NONE, R.id.action_newsticker, getResources().getBoolean(R.bool.isTablet) ? getResources().getInteger(R.integer.menu_bottomnavigation_newsticker_order_tablet) : getResources().getInteger(R.integer.menu_bottomnavigation_newsticker_order_phone), R.string.bottombar_menu_newsticker)
                    .setIcon(R.drawable.ic_newsticker);
            tabs++;
        }

        if (appConfig.isMainNavShowShelf()) {
            mBottomNavigationView.getMenu().add(Menu.NONE, R.id.action_multishelf, getResources().getBoolean(R.bool.isTablet) ? getResources().getInteger(R.integer.menu_bottomnavigation_multishelf_order_tablet) : getResources().getInteger(R.integer.menu_bottomnavigation_multishelf_order_phone), R.string.bottombar_menu_multishelf)
                    .setIcon(R.drawable.ic_import_contacts_black_24dp);
            tabs++;
        }

        if (!TextUtils.isEmpty(appConfig.getMainNavUrlLiveContent())) {
            mBottomNavigationView.getMenu().add(Menu.NONE, R.id.action_livecontent, getResources().getBoolean(R.bool.isTablet) ? getResources().getInteger(R.integer.menu_bottomnavigation_livecontent_order_tablet) : getResources().getInteger(R.integer.menu_bottomnavigation_livecontent_order_phone), R.string.bottombar_menu_livecontent)
                    .setIcon(R.drawable.ic_language_black_24dp);
            tabs++;
        }

        if (!TextUtils.isEmpty(appConfig.getMainNavLinkPackageName())) {
            // The material BottomNavigationView shows at most five items. Example: personal,
            // dashboard, newsticker, shelf and live content give 5, so the app link is left out
            // and an alert is shown instead.
            if (tabs == 5) {
                DialogHelper.createAlertDialog(this, "Branding ist fehlerhaft. In der Bottombar koennen nur 5 items dargestellt werden. Applink wird ausgeblendet", "Zu viele BottomBar-Items").show();
            } else {
                mBottomNavigationView.getMenu().add(Menu.NONE, R.id.action_switch_app, getResources().getBoolean(R.bool.isTablet) ? getResources().getInteger(R.integer.menu_bottomnavigation_applinks_order_tablet) : getResources().getInteger(R.integer.menu_bottomnavigation_applinks_order_phone), R.string.bottombar_menu_switch_app)
                        .setIcon(R.drawable.ic_open_in_new_black_24dp);
            }
        }

        mBottomNavigationView.setOnNavigationItemSelectedListener(item -> onBottomItemSelected(item)
        );

        mBottomNavigationView.setOnNavigationItemReselectedListener(item -> onBottomItemReselected(item)
        );

        if (appConfig.isMainNavShowLabelOnlySelectedIcon()) {
            mBottomNavigationView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_SELECTED);
        } else {
            mBottomNavigationView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        }

        // Keeps currentFragmentTag and the checked item in step whenever the back stack changes,
        // including on back presses.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> onBackStackChanged());
    }

    private static void onBottomItemReselected(MenuItem item) {
        // Reselecting a tab does nothing
    }

    /**
     * Returning false stops the bar from checking the item itself. changeToFragment checks the
     * right item, and the app link item is never checked.
     */
    private boolean onBottomItemSelected(MenuItem item) {
        String tag = "";
        // An id not listed here leaves tag as "", and showTab("") then adds no fragment.
        switch (item.getItemId()) {
            case R.id.action_multishelf:
                tag = MAIN_MULTISHELF;
                break;
            case R.id.action_newsticker:
                tag = MAIN_NEWSTICKER;
                break;
            case R.id.action_livecontent:
                tag = MAIN_LIVECONTENT;
                break;
            case R.id.action_dashboard:
                tag = MAIN_DASHBOARD;
                break;
            case R.id.action_personal:
                tag = MAIN_PERSONAL;
                break;
            case R.id.action_switch_app:
                switchApp();
                return false;
        }
        showTab(tag);
        return false;
    }

    /**
     * Each tab switch pushes an entry named by its tag. The top entry's name therefore says which
     * tab is visible again after a pop.
     */
    private void onBackStackChanged() {
        Timber.i("## Fragment-Transaction: backstackchange!");
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            String fragmentTag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
            currentFragmentTag = fragmentTag;
            Timber.i("## Fragment-Transaction: onBackStackChanged CURRENT_FRAGMENT_TAG=%s", currentFragmentTag);

            if (currentFragmentTag.equals(MAIN_DASHBOARD)) {
                mBottomNavigationView.getMenu().findItem(R.id.action_dashboard).setChecked(true);
            }
            else if (currentFragmentTag.equals(MAIN_NEWSTICKER)) {
                mBottomNavigationView.getMenu().findItem(R.id.action_newsticker).setChecked(true);
            } else if (currentFragmentTag.equals(MAIN_MULTISHELF)) {
                mBottomNavigationView.getMenu().findItem(R.id.action_multishelf).setChecked(true);
            } else if (currentFragmentTag.equals(MAIN_PERSONAL)) {
                mBottomNavigationView.getMenu().findItem(R.id.action_personal).setChecked(true);
            } else if (currentFragmentTag.equals(MAIN_LIVECONTENT)) {
                mBottomNavigationView.getMenu().findItem(R.id.action_livecontent).setChecked(true);
            } else if (currentFragmentTag.equals(GRIDSHELF_FRAGMENT)) {
                mBottomNavigationView.getMenu().findItem(R.id.action_multishelf).setChecked(true);
            }

        } else {
            Timber.d("Fragment-Transaction: getBackStackEntryCount == 0");
            // An empty stack means the first tab's entry was popped, so the activity closes
            // instead of showing an empty container.
            finish();
        }
    }

    private void commitFragmentTransaction(Fragment fragment, FragmentTransaction transaction ) {
        // The entry is named after currentFragmentTag, which has already been updated, including
        // any gridshelf substitution.
        transaction.addToBackStack(currentFragmentTag);
        // The commit is allowed after onSaveInstanceState, and executePendingTransactions applies
        // it at once. The fragment is attached before onBottomNavigationTabClicked is called.
        transaction.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();

        if(fragment != null) {
            // Every tab fragment must extend MainBaseFragment, because it is cast without a check.
            MainBaseFragment baseFragment = (MainBaseFragment) fragment;
            baseFragment.onBottomNavigationTabClicked();
        }
    }

    /**
     * Checks the tabs in a fixed order: dashboard, newsticker, multishelf, personal, live content.
     * The first enabled tab whose configured position is 1 wins. Example: dashboard at position 1
     * but disabled is skipped, and personal at position 1 is chosen.
     */
    private String defaultFragmentTag() {
        String defaultTag = "";
        if(getResources().getBoolean(R.bool.isTablet)) {
            if (getResources().getInteger(R.integer.menu_bottomnavigation_dashboard_order_tablet) == 1 && appConfig.isMainNavShowDashboard()) {
                defaultTag = MAIN_DASHBOARD;
            }
            else if (getResources().getInteger(R.integer.menu_bottomnavigation_newsticker_order_tablet) == 1 && !TextUtils.isEmpty(appConfig.getMainNavUrlNewsticker())) {
                defaultTag = MAIN_NEWSTICKER;
            }
            else if (getResources().getInteger(R.integer.menu_bottomnavigation_multishelf_order_tablet) == 1 && appConfig.isMainNavShowShelf()) {
                defaultTag = MAIN_MULTISHELF;
            } else if (getResources().getInteger(R.integer.menu_bottomnavigation_personal_order_tablet) == 1) {
                defaultTag = MAIN_PERSONAL;
            } else if (getResources().getInteger(R.integer.menu_bottomnavigation_livecontent_order_tablet) == 1 && !TextUtils.isEmpty(appConfig.getMainNavUrlLiveContent())) {
                defaultTag = MAIN_LIVECONTENT;
            }
        } else {
            if (getResources().getInteger(R.integer.menu_bottomnavigation_dashboard_order_phone) == 1 && appConfig.isMainNavShowDashboard()) {
                defaultTag = MAIN_DASHBOARD;
            }
            else if (getResources().getInteger(R.integer.menu_bottomnavigation_newsticker_order_phone) == 1 && !TextUtils.isEmpty(appConfig.getMainNavUrlNewsticker())) {
                defaultTag = MAIN_NEWSTICKER;
            }
            else if (getResources().getInteger(R.integer.menu_bottomnavigation_multishelf_order_phone) == 1 && appConfig.isMainNavShowShelf()) {
                defaultTag = MAIN_MULTISHELF;
            } else if (getResources().getInteger(R.integer.menu_bottomnavigation_personal_order_phone) == 1) {
                defaultTag = MAIN_PERSONAL;
            } else if (getResources().getInteger(R.integer.menu_bottomnavigation_livecontent_order_phone) == 1 && !TextUtils.isEmpty(appConfig.getMainNavUrlLiveContent())) {
                defaultTag = MAIN_LIVECONTENT;
            }
        }
        // If no enabled item has position 1, a branding error dialog is shown and "" is returned.
        // onCreate then passes "" to showTab, which adds no fragment.
        if(StringUtils.isNullOrEmpty(defaultTag)) {
            DialogHelper.createAlertDialog(this, "Es wurde im res/values/menu_bottomnvagtion.xml kein Menüpunkt mit Position 1 gesetzt oder der Menüpunkt für Position 1 ist in default.properties deaktiviert", "Fehler beim Branding").show();
        }
        return defaultTag;
    }

    private void switchApp() {
        PackageManager pm = getPackageManager();
        // Opens the app named in the config if it is installed. Otherwise it opens that app's
        // store page, first by market URI and then, if no app handles that URI, by web URL.
        String pkgName = appConfig.getMainNavLinkPackageName();

        // Check if app is installed -> then open it.
        if (pm.getLaunchIntentForPackage(pkgName) != null) {
            Intent intent = pm.getLaunchIntentForPackage(pkgName);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            startActivity(intent);
            Timber.i("switchApp() - Opening the other app with package name %s", pkgName);
        } else { // If it's not installed - open the PlayStore.
            Timber.w("switchApp, package not found: %s", pkgName);
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName)));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName)));
            }
        }
    }
}
