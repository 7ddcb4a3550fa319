/*
 * Startup screen that decides whether the app continues to onboarding or to the main screen, or
 * simply closes. onCreate parses the launch intent for a deep link, a push or a fresh-start flag,
 * holds the system splash while keepVisible is true and asks the presenter for a maintenance
 * check. Every network-state callback runs checkStorageAndStart, which checks Play services, then
 * external storage, then connectivity. When online, the presenter drives a callback chain:
 * checkDeviceRegistration, then registerDevice or patchDevice, then initManager, and finally
 * onInitManagerComplete, which navigates. When offline, it either shows a blocking dialog or goes
 * straight to onInitManagerComplete. registrationStarted keeps that chain from starting twice, and
 * hideSplashScreen clears it whenever the start stalls at a dialog.
 */
package at.apa.pdfwlclient.ui.splash

import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import at.apa.pdfwlclient.data.local.LoginHelper
import at.apa.pdfwlclient.data.model.Push
import at.apa.pdfwlclient.data.remote.BookmarkSyncHelper
import at.apa.pdfwlclient.data.remote.DownloadRemoteSource
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.main.MainActivity
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity
import at.apa.pdfwlclient.util.DateFormatter
import at.apa.pdfwlclient.util.FileUtil
import at.apa.pdfwlclient.util.StringUtils
import at.apa.pdfwlclient.vrm_rheinmainpresse.R
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.config.AppConfig
import app.config.AppSettings
import helpers.AppInfo
import helper.DeviceHelper
import helper.ViewUtil
import logging.Logger
import presenter.SplashPresenter
import presenter.SplashView
import app.tracking.StatisticEvent
import app.tracking.StatisticManager
import java.util.Date
import javax.inject.Inject

class SplashActivity : BaseActivity(), SplashView {

    @Inject lateinit var mSplashPresenter: SplashPresenter
    @Inject lateinit var mPreferencesHelper: AppSettings
    @Inject lateinit var offlineAssetHelper: AppConfig
    @Inject lateinit var remoteConfigHelper: DownloadRemoteSource
    @Inject lateinit var mDeviceHelper: DeviceHelper
    @Inject lateinit var mStatisticManager: StatisticManager
    @Inject lateinit var mAssetHelper: AppConfig
    @Inject lateinit var dateFormatter: DateFormatter
    @Inject lateinit var viewUtil: ViewUtil
    @Inject lateinit var fileUtil: FileUtil
    @Inject lateinit var mBookmarkSyncHelper: BookmarkSyncHelper
    @Inject lateinit var mLoginHelper: LoginHelper

    /**
     * Holds only the no-connection dialog, so dismissDialog cannot reach the storage or Play
     * services dialogs.
     */
    private var alertDialog: AlertDialog? = null
    private var deepLink: String? = null
    private var push: Push? = null
    /**
     * If a network state arrives before onCreate ends, onCreate starts the checks itself;
     * otherwise the first network callback does.
     */
    private var networkStateReceived = false
    /**
     * Read by the keep-on-screen condition, so setting it to false anywhere releases the system
     * splash.
     */
    private var keepVisible = false
    /**
     * Defaults to true, and only the last branch of onNewIntent can clear it, through the
     * BUNDLE_FRESH_APPSTART extra.
     */
    private var freshAppStart = true
    private var registrationStarted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // SplashScreen API
        val splashScreen = installSplashScreen()
        setContentView(R.layout.activity_splashscreen)
        // Injection must come before attachView and every other use of the injected fields.
        activityComponent.inject(this)
        mSplashPresenter.attachView(this)
        // Called directly because the system calls onNewIntent only for later intents, and
        // freshAppStart must be read from the launch intent before the check below.
        onNewIntent(intent)

        if (freshAppStart) {
            keepVisible = true
            mSplashPresenter.onFreshAppStart()
            trackStartupStatistics()
        } else {
            keepVisible = false
        }
        // The lambda is polled, so later changes to keepVisible still take effect.
        splashScreen.setKeepOnScreenCondition { keepVisible }

        // reset maintenance state
        mPreferencesHelper.setLastMaintenanceCheckTimestampMode(0L)
        mPreferencesHelper.setMaintenanceEmergencyUrlMode("")

        // Runs after the stored check timestamp and emergency URL have been reset.
        mSplashPresenter.checkMaintenance()

        if (networkStateReceived) {
            checkStorageAndStart()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Stores the time in milliseconds when this screen is destroyed, not when it was opened.
        mPreferencesHelper.setLastStartApp(Date().time)
        dismissDialog()
        mSplashPresenter.detachView()
        keepVisible = false
    }

    /**
     * Branches are tried in order, and at most one of them runs. For example, an intent with
     * ACTION_VIEW sets deepLink and leaves freshAppStart unchanged.
     */
    override fun onNewIntent(intent: Intent) {
        Logger.debug("onNewIntent: %s", intent)
        super.onNewIntent(intent)

        val extras: Bundle? = intent.extras
        if (Intent.ACTION_VIEW == intent.action) {
            // deeplink
            deepLink = intent.data.toString()
            Logger.debug("deeplink -> DeeplinkUri: %s", deepLink)
        } else if ("PUSH_ACTION" == intent.action) {
            // push
            if (extras != null) {
                @Suppress("DEPRECATION")
                push = extras.getSerializable("PUSHOBJECT") as Push?
            }
            Logger.debug("push -> Push: %s", push)
        } else if (extras != null && extras.keySet().contains("weblinkUrl")) {
            // weblink push
            val url = extras.getString("weblinkUrl")
            Logger.debug("App opened from a firebase console weblink push while app was in background or closed. Url to open: %s", url)
            // Wraps the URL in a Push so that a weblink reaches MainActivity by the same path as
            // other pushes.
            push = Push()
            push?.pushType = "PUSHTYPE_WEBLINK"
            push?.weblinkUrl = url
        } else if (extras != null) {
            freshAppStart = extras.getBoolean("BUNDLE_FRESH_APPSTART", true)
        }
        Logger.debug("SplashActivity - mFreshAppStart=%s", freshAppStart)
    }

    /**
     * Runs only on fresh starts and reports both user properties as strings, for example "true"
     * and "denied".
     */
    private fun trackStartupStatistics() {
        mStatisticManager.setUserProperty("userLoggedIn", mLoginHelper.isLoggedIn().toString())

        val notificationsManagerCompat = NotificationManagerCompat.from(this)
        val status = if (notificationsManagerCompat.areNotificationsEnabled()) "allowed" else "denied"
        mStatisticManager.setUserProperty("pushPermission", status)

        mStatisticManager.trackEvent(StatisticEvent.OpenStartScreen, this)
    }

    /**
     * Reached either from the presenter after initManager or directly from checkStorageAndStart
     * when offline. Navigation happens in both cases.
     */
    override fun onInitManagerComplete() {
        Logger.debug("SplashActivity: onInitManagerComplete")
        if (freshAppStart) {
            // DeviceId Logging for Crashlytics
            val crashlyticsLogging = mPreferencesHelper.crashlyticsLoggingEnabled
            // The DeviceId key is set only when all three conditions hold.
            if (crashlyticsLogging && mDeviceHelper.hasDeviceId() && AppInfo.isCrashlyticsEnabled(this))
                FirebaseCrashlytics.getInstance().setCustomKey("DeviceId", mDeviceHelper.getDeviceId())

            mSplashPresenter.startServices()
        }
        navigateToNextScreen()
    }

    private fun navigateToNextScreen() {
        Logger.debug("SplashActivity: startNextActivityAndFinish")
        // decide if we should navigate to the MainView or the OnboardingView
        // - Navigate to onboarding if
        //      - the onboarding is not finished
        //      - it is the first installation
        //      - it is the first call after increasing the major version
        //      - it is the first call after increasing the minor version AND if enabled
        val version = mSplashPresenter.getUpdateVersion()
        // The version flags are read first, before the current version is stored.
        mSplashPresenter.saveAppVersion()

        val onboardingFinished = mPreferencesHelper.isOnboardingFinished()
        // Example: onboarding is finished and version.isMinor is true, but
        // isShowOnboardingAfterNextMinorUpdate is false, so control falls to the next branch.
        if (!onboardingFinished || version.isFirstInstallation || version.isMajor || (version.isMinor && mAssetHelper.isShowOnboardingAfterNextMinorUpdate())) {
            // When it is not a fresh start, this branch only finishes and does not open
            // onboarding.
            if (freshAppStart) {
                val intent = Intent(this@SplashActivity, OnboardingActivity::class.java)
                val bundle = Bundle()
                bundle.putBoolean("BUNDLE_STARTMAINACTIVITY_AFTERONBOARDING", freshAppStart)
                bundle.putString("BUNDLE_DEEPLINK", deepLink)
                intent.putExtras(bundle)
                startActivity(intent)
            }
            overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout)
            finish()
            return
        } else if (!freshAppStart && StringUtils.isEmpty(deepLink) && push == null) {
            // no fresh start, no deeplink and no push -> just finish this one
            overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout)
            finish()
            return
        }

        // navigate to the MainView
        val intent = MainActivity.createIntent(this, isInternetConnected, isSecondaryNetworkAvailable, false, deepLink, push)
        startActivity(intent)
        overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout)
        finish()
    }

    override fun onDeviceNotRegistered() {
        Logger.debug("onDeviceNotRegistered()")
        // Success comes back through onRegistrationSuccessful.
        mSplashPresenter.registerDevice()
    }

    override fun onRegistrationSuccessful() {
        Logger.debug("onRegistrationSuccessful()")
        // A new registration and an existing one both lead to patchDevice.
        mSplashPresenter.patchDevice()
    }

    override fun onDeviceAlreadyRegistered() {
        Logger.debug("onDeviceAlreadyRegistered()")
        mSplashPresenter.patchDevice()
    }

    override fun onPatchDeviceSuccessful() {
        Logger.debug("onPatchDeviceSuccessful()")
        // Success comes back through onInitManagerComplete.
        mSplashPresenter.initManager()
    }

    override fun onInvalidDevice() {
        Logger.info("SplashActivity: onInvalidDevice")
        mDeviceHelper.resetDevice()
        // Clearing the device and the sync state, then resetting the guard, makes the next
        // checkStorageAndStart register from scratch.
        mBookmarkSyncHelper.resetSync()
        registrationStarted = false
        checkStorageAndStart()
    }

    override fun onNetworkStateChanged(internetConnected: Boolean, serverAvailable: Boolean) {
        super.onNetworkStateChanged(internetConnected, serverAvailable)

        // Every network change before finishing runs checkStorageAndStart again, but device
        // registration is started only once.
        if (!isFinishing) {
            if (internetConnected) {
                // Closes only a stored no-connection dialog once internet returns.
                dismissDialog()
            }
            networkStateReceived = true
            checkStorageAndStart()
        }
    }

    override fun hideSplashScreen() {
        // Removes the system splash so that the dialog is visible.
        keepVisible = false
        // The start has stopped (a failed registration or a dialog waits for the user), so the
        // next network state or the dialog's OK may register again.
        registrationStarted = false
    }

    /**
     * Runs once per network change and from onCreate. Each failed gate shows a dialog or finishes,
     * then returns.
     */
    private fun checkStorageAndStart() {
        // The Play services check is skipped on devices that look like emulators.
        if (!isGenymotionOrUnknown(Build.MANUFACTURER) && !isEmulatorModel(Build.MODEL)) {
            if (!checkPlayServices()) {
                return
            }
        }

        // check sd-card
        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
            val alertDialog = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
            alertDialog.setMessage(resources.getText(R.string.splashscreen_sd_card_not_available))
            alertDialog.setPositiveButton(resources.getString(R.string.ok)
            ) { dialog, which -> finish() }
            alertDialog.setOnCancelListener { dialog -> finish() }
            alertDialog.show()
            hideSplashScreen()
            return
        }

        // check network (show error dialog box if network is missing)
        if (isInternetConnected && isSecondaryNetworkAvailable) {
            // While online, repeated calls do nothing after the first has started registration.
            if (!registrationStarted) {
                registrationStarted = true
                mSplashPresenter.checkDeviceRegistration()
            }
        } else {
            if (showNoConnectionDialog()) {
                return
            }
            // Offline start with no blocking dialog: navigation goes ahead without registration.
            onInitManagerComplete()
        }
    }

    /**
     * Returns false for any result other than SUCCESS. A resolvable error shows a dialog that
     * finishes the activity on cancel or dismiss, and any other error finishes right away.
     */
    private fun checkPlayServices(): Boolean {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this)
        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                // 9000 is the request code passed along with any resolution.
                val dialog = googleApiAvailability.getErrorDialog(this, resultCode, 9000
                ) { finish() }
                dialog?.setOnDismissListener { dialog -> finish() }
                dialog?.show()
                hideSplashScreen()
            } else {
                Logger.info("checkPlayServices: This device is not supported.")
                finish()
            }
            return false
        }

        return true
    }

    private fun showNoConnectionDialog(): Boolean {
        // shows an error dialog if the initial app start or the migration is not completed yet
        if (!mPreferencesHelper.isInitialAppStartCompleted() ||
            !mPreferencesHelper.isMigrationV6Finished()
        ) {

            if (!isFinishing) {
                val alertDialog = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                // Example: internet connected but no secondary network gives the server-connection
                // text, and everything else gives the no-internet text.
                val alertDialogText = if (isInternetConnected && !isSecondaryNetworkAvailable) {
                    resources.getString(R.string.splashscreen_no_server_connection_and_first_start_dialog_text)
                } else {
                    resources.getString(R.string.splashscreen_no_internet_connection_and_first_start_dialog_text)
                }

                alertDialog.setMessage(alertDialogText).setCancelable(false)
                    .setPositiveButton(R.string.ok) { dialog: DialogInterface, id: Int ->
                        dialog.dismiss()
                        // Network state is read at the moment OK is pressed, not when the dialog
                        // was shown.
                        val hasNetworkConnection = isInternetConnected
                        val hasAvailableServers = isSecondaryNetworkAvailable
                        // Without servers the app closes even if internet is back, and a retry
                        // happens only when both are available.
                        if (!hasAvailableServers) {
                            finish()
                            return@setPositiveButton
                        }
                        if (hasNetworkConnection) {
                            checkStorageAndStart()
                        } else {
                            finish()
                        }
                    }
                // Stored so that dismissDialog can close it when the network returns or the
                // activity is destroyed.
                this.alertDialog = alertDialog.create()
                this.alertDialog?.setMessage(alertDialogText)
                this.alertDialog?.show()
                hideSplashScreen()
                return true
            }
        }
        return false
    }

    private fun dismissDialog() {
        if (alertDialog != null) {
            alertDialog?.dismiss()
            alertDialog = null
        }
    }

    companion object {
        private fun isGenymotionOrUnknown(deviceManufacturer: String?): Boolean {
            // Null is false. For example, "unknown" matches only as the exact whole string.
            return deviceManufacturer != null &&
                    (deviceManufacturer.contains("Genymotion") || "unknown" == deviceManufacturer)
        }

        private fun isEmulatorModel(deviceModel: String): Boolean {
            // Example: a model starting with "sdk", such as "sdk_gphone", counts as an emulator,
            // while "google_sdk" is matched only as the whole string.
            return (deviceModel.startsWith("sdk")
                    || "google_sdk" == deviceModel
                    || deviceModel.contains("Emulator")
                    || deviceModel.contains("Android SDK"))
        }
    }
}
