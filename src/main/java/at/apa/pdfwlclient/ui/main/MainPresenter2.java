/*
 * Drives the main screen's background checks and info actions. It reads issue counts, app size,
 * settings and device data through the injected services, runs blocking work on the RxJava io
 * scheduler, and calls back into the attached view on the Android main thread. Auto-delete
 * guidance takes two passes: a first count of downloaded issues picks a threshold, then a zipped
 * recount and app size feed a bottom sheet and clear that threshold's flag in AppSettings.
 * Subscriptions made in checkAutoDeleteGuidance, subscribeMessageBus and getAndSaveCurrentLocation
 * are added to the inherited compositeDisposable. Several methods cast the view to MainActivity or
 * Activity, so they need such a host attached.
 */
package at.apa.pdfwlclient.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebSettings;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.dradavo.ApiService2;

import at.apa.pdfwlclient.data.local.LoginHelper;
import at.apa.pdfwlclient.data.model.api.ApplicationSettings;
import at.apa.pdfwlclient.data.model.api.ClientUpdateInfo;
import at.apa.pdfwlclient.data.model.api.Device;
import at.apa.pdfwlclient.data.model.api.Region;
import at.apa.pdfwlclient.ui.BasePresenter;
import at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet.UserGuidanceBottomSheetFragment;
import at.apa.pdfwlclient.util.DateFormatter;
import at.apa.pdfwlclient.util.FileUtil;
import at.apa.pdfwlclient.util.StringUtils;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import com.google.firebase.crashlytics.internal.common.CommonUtils;

import helpers.AppInfo;
import helper.DialogHelper;
import helpers.DisposableHelper;
import helpers.Resource;

import app.config.AppConfig;
import app.config.AppSettings;

import repository.HistoryRepository;
import repository.RxStringMessageBus;

import geo.Coordinates;

import io.reactivex.Single;

import java.util.Calendar;

import location.LocationProvider;

import io.reactivex.disposables.Disposable;

import rating.LowRatingListener;
import rating.RatingChangeListener;
import rating.RatingDialog;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subscribers.DisposableSubscriber;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

public class MainPresenter2 extends BasePresenter<MainSubView> {

    /**
     * Gives access to the issue repository (download counts, local issue count) and the settings
     * repository (device, region, update info, application settings).
     */
    private final ApiService2 dataManager;

    // Issue count and app size for the automatic deletion user guidance
    private static class AutoDeleteInfo {
        /**
         * Narrowed from the Long count with intValue in newAutoDeleteInfo.
         */
        int issueCount;
        long appSize;

        private AutoDeleteInfo(int issueCount, long appSize) {
            this.issueCount = issueCount;
            this.appSize = appSize;
        }
    }

    /**
     * Carries string messages for loading state, tab switching and errors; subscribeMessageBus
     * calls resetState after each message it handles.
     */
    private RxStringMessageBus messageBus;
    private AppSettings settingsStore;
    private AppConfig appConfig;
    private DateFormatter dateUtils;
    private FileUtil storageInfo;
    private LoginHelper localUserData;
    private LocationProvider locationProvider;
    private HistoryRepository eventBus;

    /**
     * Kept apart from the composite so subscribeMessageBus can dispose the previous subscription
     * before it makes a new one.
     */
    private Disposable messageBusDisposable;

    public MainPresenter2(ApiService2 apiService2, RxStringMessageBus messageBus,
            AppSettings settingsStore, AppConfig appConfig, DateFormatter dateUtils,
            FileUtil storageInfo, LoginHelper localUserData, LocationProvider locationProvider,
            HistoryRepository eventBus) {
        dataManager = apiService2;
        this.messageBus = messageBus;
        this.settingsStore = settingsStore;
        this.appConfig = appConfig;
        this.dateUtils = dateUtils;
        this.storageInfo = storageInfo;
        this.localUserData = localUserData;
        this.locationProvider = locationProvider;
        this.eventBus = eventBus;
    }


    // ------------------------------------------------------------------------------------------------------------------------------------
    // Bundle the call of the auto delete logic here
    //
    // We obtain the number of locally downloaded issues from the model call here
    // in the presenter. The model call executes on the RxJava subscriber thread.
    // After obtaining the value we update the view code on the main (UI) thread
    ///////////////////////////////////////////////////////////////////////
    @SuppressLint("CheckResult")
    public void startAutoDeleteCheck() {
        // Only the count is read here; the app size is fetched later, and only when a threshold
        // matches in checkAutoDeleteGuidance.
        dataManager.getIssueRepository().countDownloadedIssues().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::checkAutoDeleteGuidance);
    }

    /**
     * Show user guidance for automatic deletion at various download thresholds
     */
    private void checkAutoDeleteGuidance(Long downloadedIssues) throws Exception {
        Timber.d(
                "Automatic deletion user guidance: downloadedIssues=%s, automaticDeletionGate=%s",
                downloadedIssues,
                settingsStore.getAutomaticDeletionNumber());

        if (settingsStore.getAutomaticDeletionEnabled()) {
            // Automatic deletion is already enabled, don't show any
            return;
        } else {
            Timber.d("Check if automatic deletion user guidance needs to be shown");
            // The first threshold is tested first, so with 40 issues and flag one still set, the
            // first guidance shows. The second shows only on a later check, once flag one has been
            // cleared.
            if (downloadedIssues >= 15 && settingsStore.getUserGuidanceShowAutomaticDeletionOne()) {
                // The count is read again because the guidance also needs the app size, and
                // buildAutoDeleteObservable fetches both together.
                Disposable d = buildAutoDeleteObservable()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .unsubscribeOn(Schedulers.io())
                        .subscribe(this::onFirstAutoDeleteThreshold);
                compositeDisposable.add(d);
            } else if (downloadedIssues >= 30 && settingsStore.getUserGuidanceShowAutomaticDeletionTwo()) {
                Disposable d = buildAutoDeleteObservable()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .unsubscribeOn(Schedulers.io())
                        .subscribe(this::onSecondAutoDeleteThreshold);
                compositeDisposable.add(d);
            }
        }
    }

    /**
     * Wrapped as an instance method so Single.fromCallable can run it lazily on the subscribing
     * scheduler.
     */
    private Long getAppSize() throws Exception {
        return storageInfo.getAppSize();

    }

    /**
     * Static combiner for Single.zip. A count above Integer.MAX_VALUE would be truncated by
     * intValue.
     */
    private static AutoDeleteInfo newAutoDeleteInfo(Long dbcount, Long appSize) throws Exception {
        return new AutoDeleteInfo(dbcount.intValue(), appSize);
    }

    /**
     * Requires the view to be a MainActivity, because it borrows that activity's fragment manager
     * and current fragment tag to show the sheet.
     */
    private void showAutoDeleteGuidance(AutoDeleteInfo autoDeleteInfo) {
        UserGuidanceBottomSheetFragment.newInstanceWithDiskUsage(
                UserGuidanceBottomSheetFragment.UserGuidanceType.USERGUIDANCE_AUTOMATIC_DELETE,
                autoDeleteInfo.issueCount, autoDeleteInfo.appSize)
                .showGuidance(((MainActivity) getView()).getSupportFragmentManager(),
                        ((MainActivity) getView()).currentFragmentTag);
    }

    /**
     * zip emits only after both sources succeed; if either fails, no AutoDeleteInfo is produced.
     * With subscribeOn(io) upstream, getAppSize runs on the io scheduler.
     */
    private Single<AutoDeleteInfo> buildAutoDeleteObservable() {
        return Single.zip(dataManager.getIssueRepository().countDownloadedIssues(),
                Single.fromCallable(this::getAppSize),
                MainPresenter2::newAutoDeleteInfo);
    }

    private void onFirstAutoDeleteThreshold(AutoDeleteInfo autoDeleteInfo) throws Exception {
        // The flag is cleared before the sheet is shown, so later checks skip this threshold.
        settingsStore.setUserGuidanceShowAutomaticDeletionOne(false);
        showAutoDeleteGuidance(autoDeleteInfo);
    }

    private void onSecondAutoDeleteThreshold(AutoDeleteInfo autoDeleteInfo) throws Exception {
        settingsStore.setUserGuidanceShowAutomaticDeletionTwo(false);
        showAutoDeleteGuidance(autoDeleteInfo);
    }

    public void subscribeMessageBus() {
        // Disposing first means repeated calls leave only one live subscription reacting to the
        // bus.
        DisposableHelper.dispose(messageBusDisposable);

        messageBusDisposable = messageBus.toObservable()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSubscriber<Resource<String>>() {
                    @Override
                    public void onNext(Resource<String> response) {
                        // Messages that arrive while no view is attached, or that are not
                        // successful, are skipped without calling resetState.
                        if (response.isSuccess() && isViewAttached()) {
                            Timber.d("mRxStringMessageBus: %s", response.getData());
                            if (response.getData().equals(RxStringMessageBus.LOADING_STARTED))
                                getView().showLoading(true);
                            else if (response.getData().equals(RxStringMessageBus.LOADING_FINISHED))
                                getView().showLoading(false);
                            else if (response.getData().equals(RxStringMessageBus.LOADING_ABORTED))
                                getView().showLoading(false);
                            else if (response.getData().equals(RxStringMessageBus.OPEN_PERSONAL))
                                getView().showTab("MAIN_PERSONAL");
                            else if (response.getData().startsWith(RxStringMessageBus.ERROR_PREFIX)) {
                                // Only a message that splits into exactly three parts is shown.
                                // For "p0;p1;p2", showError gets "p1" and "p2"; any other part
                                // count is ignored.
                                String[] messageParts = response.getData().split(";");
                                if (messageParts.length == 3) {
                                    getView().showError(messageParts[1], messageParts[2]);
                                }
                            }
                            // Runs for every handled message, including ones that match no branch.
                            messageBus.resetState();
                        }
                    }

                    // Errors and completion are ignored, so a failed bus ends this subscription
                    // with no view change.
                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });

        compositeDisposable.add(messageBusDisposable);
    }

    private ClientUpdateInfo getUpdateInfo() throws Exception {
        return dataManager.getSettingsRepository().getClientUpdateInfo();
    }

    private void showUpdateInfo(final ClientUpdateInfo info) throws Exception {
        // No dialog is shown for a null info or an empty info text.
        if (info != null) {
            if (!StringUtils.isEmpty(info.getInfoText())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getView().getHostContext());
                builder.setTitle(R.string.update_version_info_dialog_header);
                builder.setMessage(info.getInfoText());
                builder.setPositiveButton(R.string.update_version_info_dialog_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // A non-empty update URL is opened directly. Otherwise a market link built
                        // from the app's package name is used.
                        if (!StringUtils.isEmpty(info.getUpdateUrl())) {
                            getView().getHostContext().startActivity(
                                    new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(info.getUpdateUrl())));
                        } else {
                            getView().getHostContext().startActivity(
                                    new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=" + AppInfo.getPackageName(getView().getHostContext()))));
                        }


                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        }
                );
                builder.show();
            }
        }
    }

    /**
     * Coordinates are saved before the event is posted, so listeners of LOCATION_UPDATE can read
     * the new values from settings.
     */
    private void onLocationReceived(Coordinates location) throws Exception {
        Timber.d("Location -> Received location: %s", location);
        settingsStore.setLastLocationCoordinates(location.getLatitude(), location.getLongitude());
        eventBus.post(HistoryRepository.LOCATION_UPDATE); // trigger location event
    }

    /**
     * Failures are only logged; stored coordinates keep their previous values.
     */
    private static void onLocationError(Throwable error) throws Exception {
        Timber.e("Location -> Failed receiving location: %s", error.getMessage());
    }

    @SuppressLint("MissingPermission")
    public void getAndSaveCurrentLocation() {
        Timber.d("Location -> getAndSaveCurrentLocation()");

        // Both the subscription and the result handling run on the main thread. Only disposal is
        // moved to io.
        Disposable d = locationProvider.getCurrentLocation()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(this::onLocationReceived, MainPresenter2::onLocationError);
        compositeDisposable.add(d);
    }

    // ------------------------------------------------------------------------------------------------------------------
    // Show app rating dialog
    //////////////////////////
    public void showRatingDialog(RatingDialog ratingDialog) {
        // The dialog shows only when it is enabled in config, not disabled in settings, never
        // shown before (timestamp 0) or last shown longer ago than the interval, and app starts
        // reach the configured minimum. Example: a 72-hour interval gives 72 * 3600000 = 259200000
        // ms to exceed.
        if (appConfig.isRatingDialogEnabled()
                && !settingsStore.isRatingDialogDisabled()
                && (settingsStore.getShelfShowRatingDialogLastTimestamp() == 0
                || ((System.currentTimeMillis() - settingsStore.getShelfShowRatingDialogLastTimestamp()) > (appConfig.getRatingDialogDoNotShowIntervalInHours() * 3600000)))
                && settingsStore.getAppStartCount() >= appConfig.getRatingDialogShowAfterNIssues()) {
            // Rating changes are accepted without any action.
            ratingDialog.setRatingChangeListener(new RatingChangeListener() {
                        @Override
                        public void onRatingChanged(int rating) {
                        }
                    })
                    .setLowRatingListener(new LowRatingListener() {
                        @Override
                        public void onLowRating(int rating) {
                            // A low rating opens a mail chooser addressed to the configured
                            // feedback address, with subject and body from string resources.
                            Intent i = new Intent(Intent.ACTION_SEND);
                            i.setType("message/rfc822");
                            i.putExtra(Intent.EXTRA_EMAIL, new String[]{appConfig.getFeedbackEmail()});
                            i.putExtra(Intent.EXTRA_SUBJECT, getView().getHostContext().getString(R.string.ratedialog_mail_subject));
                            i.putExtra(Intent.EXTRA_TEXT, getView().getHostContext().getString(R.string.ratedialog_mail_text));
                            // NEW_TASK lets the chooser start from the host context even when that
                            // context is not an activity.
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                getView().getHostContext().startActivity(Intent.createChooser(
                                        i,
                                        getView().getHostContext().getString(R.string.ratedialog_mail_intentchooser_text))
                                );
                            } catch (ActivityNotFoundException ex) {
                                Timber.e(
                                        "Exception while starting mail-activity from Rating Dialog %s",
                                        ex);
                            }

                        }
                    })
                    .setThreshold(4)
                    .show();
        }
    }

    @SuppressLint("CheckResult")
    public void loadUpdateInfo() {
        // getUpdateInfo runs on io; a thrown exception goes to the error handler and is only
        // logged, and no dialog appears.
        Single.fromCallable(this::getUpdateInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(this::showUpdateInfo, e -> Timber.d("no client update info: %s", e.getMessage()));
    }

    public void sendFeedbackMail(boolean sendbyMail) {
        // Assumes a view is attached, since the resources and later the Activity cast come from
        // it.
        final Resources resources = getView().getHostContext().getResources();

        // The body starts with blank lines and a prefilled text, then device, version and user
        // sections separated by blank lines.
        StringBuilder sbBody = new StringBuilder();
        final String lineSeparator = System.getProperty("line.separator");
        final Device device = dataManager.getSettingsRepository().getDevice();
        final ApplicationSettings settings = dataManager.getSettingsRepository().getApplicationSettings();

        sbBody.append(lineSeparator);
        sbBody.append(lineSeparator);
        sbBody.append(resources.getString(R.string.feedback_mail_pre_text));
        sbBody.append(lineSeparator);
        sbBody.append(lineSeparator);

        sbBody.append(lineSeparator);
        sbBody.append("Datum: " + dateUtils.formatDateTime(Calendar.getInstance().getTime()) + lineSeparator);
        sbBody.append(lineSeparator);
        sbBody.append("Gerät:" + lineSeparator);
        sbBody.append("Device-Type: " + device.getDeviceType() + lineSeparator);
        sbBody.append("Device: " + device.getDeviceModel() + lineSeparator);
        sbBody.append("OS-Version: " + device.getOsVersion() + lineSeparator);
        sbBody.append(
                "OS-Version Incremental: " + Build.VERSION.INCREMENTAL + lineSeparator);
        sbBody.append("Device-Id: " + device.getId() + lineSeparator);
        sbBody.append("Push-Token: " + device.getPushToken() + lineSeparator);
        sbBody.append("Freier Speicherplatz: "
                + AppInfo.formatSize(storageInfo.getFreeSpace(), false) + lineSeparator);
        sbBody.append("Lokale Ausgaben: " + dataManager.getIssueRepository().getLocalIssueCount()
                + lineSeparator);
        sbBody.append("Rooted: " + CommonUtils
                .isRooted() + lineSeparator);
        sbBody.append("WebView-UserAgent: "
                + WebSettings.getDefaultUserAgent(getView().getHostContext()) + lineSeparator);

        sbBody.append("App-Standby-Bucket: "
                + AppInfo.getStandbyBucket(getView().getHostContext()) + lineSeparator);

        sbBody.append(lineSeparator);

        sbBody.append("Version:" + lineSeparator);
        sbBody.append("Store-Version: "
                + AppInfo.getVersionName(getView().getHostContext()) + " / Versioncode: "
                + AppInfo.getVersionCode(getView().getHostContext()) + lineSeparator);
        sbBody.append("Client-Version: " + device.getClientVersion() + lineSeparator);
        sbBody.append("Server-Version: " + settings.getServerVersion() + lineSeparator);
        sbBody.append("MPS-Version: " + appConfig.getAppVersion() + lineSeparator);
        sbBody.append("GIT-Revision: " + AppInfo.getGitRevision() + lineSeparator);
        sbBody.append("Build-Datum: 2022-01-10-1052" + lineSeparator);
        sbBody.append(lineSeparator);

        sbBody.append("User-Info:" + lineSeparator);
        // The subscription number is added only for a logged-in user.
        if (localUserData.isLoggedIn()) {
            sbBody.append("Abo-Nummer: " + localUserData.getAboNumber() + lineSeparator);
        }

        // The region line needs both region support in config and a stored region.
        if (appConfig.isRegionsAvailable()) {
            Region region = dataManager.getSettingsRepository().getRegion();

            if (region != null) {
                sbBody.append(
                        "Region: " + region.getName() + " (" + region.getShortCut() + ")"
                                + lineSeparator);
            }
        }

        // The expiry line is omitted when the device's freedays date is empty.
        if (!dateUtils.isEmptyDate(device.getFreedaysExpiredTime())) {
            sbBody.append(
                    "Freedays bis: " + dateUtils.formatDate(device.getFreedaysExpiredTime())
                            + lineSeparator);
        }

        if (device.isAdminDevice()) {
            sbBody.append("Ist Adminger" + "ät" + lineSeparator);
        }

        if (device.isAlwaysAuthorized()) {
            sbBody.append("Ist Always Authorised" + lineSeparator);
        }

        sbBody.append(lineSeparator);
        sbBody.append(lineSeparator);

        // True sends an addressed email through a chooser; false hands the same body to a
        // plain-text share intent with no recipient or subject.
        if (sendbyMail) {
            final Intent i = new Intent(android.content.Intent.ACTION_SEND);
            i.setType("message/rfc822");
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{appConfig.getFeedbackEmail()});

            final String formatString = resources.getString(R.string.feedback_mail_subject);

            final String subject = String.format(
                    formatString,
                    AppInfo.getPackageName(getView().getHostContext()));
            String subjectExtension = "";
            // Appends the stored subscription root to the subject only when it is non-empty.
            if (!TextUtils.isEmpty(settingsStore.getSettingsAboRoot())) {
                subjectExtension = " - " + resources.getString(R.string.feedbackmail_abo_aboroot)
                        + ": " + settingsStore.getSettingsAboRoot();
            }

            i.putExtra(Intent.EXTRA_SUBJECT, subject + subjectExtension);
            i.putExtra(Intent.EXTRA_TEXT, sbBody.toString());

            ((Activity) getView()).startActivity(Intent.createChooser(i, "Send mail..."));
        } else {
            // This path has no chooser wrapper, so the system decides how to pick the receiving
            // app.
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, sbBody.toString());
            sharingIntent.setType("text/plain");
            ((Activity) getView()).startActivity(sharingIntent);
        }
    }

    public void showShareMenu() {
        // regionText stays empty when regions are unavailable or none is stored, so the dialog
        // then shows "Region: " with nothing after it.
        Region region = null;
        String regionText = "";

        if (appConfig.isRegionsAvailable()) {
            region = dataManager.getSettingsRepository().getRegion();

            if (region != null) {
                regionText = region.getName() + " (" + region.getShortCut() + ")";
            }
        }

        // Only the share item reacts, and it sends the report through the plain-text share path.
        Toolbar.OnMenuItemClickListener onMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.menu_share:
                        sendFeedbackMail(false);
                        break;

                    default:
                        break;
                }
                // Returns false whichever item was clicked.
                return false;
            }
        };

        // The device is read here, outside the region check, because the dialog needs its model,
        // id, client version and type.
        Device device = dataManager.getSettingsRepository().getDevice();
        DialogHelper.showDeviceInfoDialog(
                getView().getHostContext(),
                onMenuItemClickListener,
                device.getDeviceModel() + " - " + device.getOsVersion(),
                "Device-id: " + device.getId(),
                "ClientVersion: " + device.getClientVersion(),
                "Version: " + AppInfo.getVersionName(getView().getHostContext())
                        + " - Versionscode: " + AppInfo.getVersionCode(getView().getHostContext()),
                "Git-revision: " + AppInfo.getGitRevision(),
                "App-size: " + AppInfo.formatSize(storageInfo.getAppSize(), true),
                "Region: " + regionText,
                "DeviceType: " + device.getDeviceType());
    }
}
