/*
 * Builds the settings screen: it inflates the preference XML, sets each entry from stored user
 * choices and app configuration flags, and writes user changes back. In onCreate a
 * dependency-injection component is created or looked up by id, the fields are injected, the
 * presenter is attached and the device record is loaded. Then findPreferences, setupListeners and
 * updatePreferenceStates run in that order, because each step uses the fields filled by the one
 * before it. Entries the configuration turns off are removed from their category rather than
 * hidden, and the two reader switches disable each other. The component id goes into the saved
 * state so a recreated fragment can look it up again, and onDestroy drops it unless the activity
 * is only changing configuration.
 */
package at.apa.pdfwlclient.ui.settings

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.WorkManager
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.data.local.LoginHelper
import at.apa.pdfwlclient.data.model.api.Device
import at.apa.pdfwlclient.data.model.api.Region
import at.apa.pdfwlclient.data.workmanager.StartAutomaticDeletionWorker
import at.apa.pdfwlclient.ui.MvpView
import at.apa.pdfwlclient.ui.settings.views.CustomPreferenceCategory
import at.apa.pdfwlclient.ui.settings.views.NumberPickerDialogFragment
import at.apa.pdfwlclient.ui.settings.views.NumberPickerDialogPreference
import at.apa.pdfwlclient.ui.splash.SplashActivity
import at.apa.pdfwlclient.util.StringUtils
import at.apa.pdfwlclient.util.UrlHelper
import at.apa.pdfwlclient.vrm_rheinmainpresse.R
import billing.BillingManager
import repository.RxStringMessageBus
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.config.AppConfig
import app.config.AppSettings
import app.di.ConfigPersistentComponent
import app.di.FragmentComponent
import helpers.AppInfo
import helper.DeviceHelper
import helper.DialogHelper
import app.di2.FragmentModule
import app.dradavo.ApiService2
import java.util.HashMap
import java.util.concurrent.atomic.AtomicLong
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import presenter.PreferenceFragmentPresenter
import app.tracking.StatisticEvent
import app.tracking.StatisticManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Implements MvpView so that PreferenceFragmentPresenter can report back to this screen; the
 * presenter is attached at the end of the injection step in onCreate and detached in onDestroy.
 */
class PreferenceFragment : PreferenceFragmentCompat(), MvpView {

    /**
     * Every injected lateinit field is set by fragmentComponent.inject in onCreate, so reading any
     * of them earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mDataManager: ApiService2

    @Inject
    lateinit var mPreferenceFragmentPresenter: PreferenceFragmentPresenter

    /**
     * Holds the user's stored choices: updatePreferenceStates reads it to set each switch and
     * summary, and the listeners write each change back to it.
     */
    @Inject
    lateinit var mPreferencesHelper: AppSettings

    @Inject
    lateinit var mDeviceHelper: DeviceHelper

    @Inject
    lateinit var mUrlHelper: UrlHelper

    @Inject
    lateinit var mLoginHelper: LoginHelper

    /**
     * Holds the feature flags that decide which entries updatePreferenceStates keeps or removes,
     * such as the tracking switches, the region entry and the restore-purchases entry.
     */
    @Inject
    lateinit var mAssetsHelper: AppConfig

    @Inject
    lateinit var mRxStringMessageBus: RxStringMessageBus

    @Inject
    lateinit var mBillingManager: BillingManager

    @Inject
    lateinit var mStatisticManager: StatisticManager

    /**
     * Key of this fragment's entry in componentsById; it is written to the saved state and read
     * back in onCreate.
     */
    private var componentId: Long = 0
    /**
     * Created in onCreate and cleared in onDestroy.
     */
    private lateinit var mCompositeDisposable: CompositeDisposable

    // Display
    private lateinit var categoryDisplay: CustomPreferenceCategory
    /**
     * Display entries; updatePreferenceStates may remove them from categoryDisplay, or remove the
     * whole category.
     */
    private lateinit var viewerHeightOptimized: SwitchPreferenceCompat
    private lateinit var viewerPreferredReader: SwitchPreferenceCompat
    private lateinit var lockArticleReader: SwitchPreferenceCompat
    private lateinit var disableScreenLockInReader: SwitchPreferenceCompat

    // Privacy
    private lateinit var categoryPrivacy: CustomPreferenceCategory
    /**
     * Privacy entries: one switch per tracking service, plus the two privacy-policy links.
     */
    private lateinit var statisticsFirebaseAnalyticsTracking: SwitchPreferenceCompat
    private lateinit var statisticsMappTracking: SwitchPreferenceCompat
    private lateinit var statisticsCXenseTracking: SwitchPreferenceCompat
    private lateinit var statisticsOewaTracking: SwitchPreferenceCompat
    private lateinit var statisticsMpsAnalyticsTracking: SwitchPreferenceCompat
    private lateinit var crashlyticsTracking: SwitchPreferenceCompat
    private lateinit var privacyInfo: Preference
    private lateinit var privacyInfoApa: Preference

    // Subscription
    private lateinit var categoryDownloadWarning: CustomPreferenceCategory
    /**
     * Download-warning and subscription entries; downloadWarningSize is added to or removed from
     * categoryDownloadWarning as the downloadWarning switch changes.
     */
    private lateinit var downloadWarning: SwitchPreferenceCompat
    private lateinit var categorySubscription: CustomPreferenceCategory
    private lateinit var bookmarkSync: SwitchPreferenceCompat
    private lateinit var downloadWarningSize: NumberPickerDialogPreference
    private lateinit var subscriptionRenew: Preference
    private lateinit var manageAbo: Preference
    private lateinit var deletion: SwitchPreferenceCompat
    private lateinit var deletionNumber: NumberPickerDialogPreference

    // Information
    private lateinit var categoryInformation: CustomPreferenceCategory
    /**
     * Information entries; infoVersion also counts taps that unlock developer mode.
     */
    private lateinit var infoRegion: Preference
    private lateinit var infoVersion: Preference
    private lateinit var infoClientVersion: Preference
    private lateinit var infoMpsVersion: Preference
    private lateinit var infoDeviceId: Preference
    private lateinit var developerMode: Preference
    private lateinit var userGuidance: Preference
    private lateinit var infoNotification: Preference

    // Debug Information
    private lateinit var categoryDebugInformation: CustomPreferenceCategory
    /**
     * Only used when the debug category stays on screen, that is for admin devices, debug builds
     * or developer mode.
     */
    private lateinit var infoIsAdmin: Preference
    private lateinit var debugInfoServer: Preference
    private lateinit var reset: Preference
    private lateinit var debugInfoShowBlocks: SwitchPreferenceCompat
    private lateinit var debugInfoShowIdsVersion: SwitchPreferenceCompat


    // APA Logo
    private lateinit var apaLogo: Preference

    // device:
    private lateinit var mDevice: Device

    /**
     * Maps component ids to ConfigPersistentComponent instances so onCreate can reuse a component
     * for an id it already holds; onDestroy removes the entry unless the activity is changing
     * configuration.
     */
    private var componentsById: MutableMap<Long, ConfigPersistentComponent> = HashMap()
    /**
     * Source of new component ids; getAndIncrement hands out 0 first, then 1, and so on.
     */
    private val idCounter = AtomicLong()

    /**
     * Bundle key under which onSaveInstanceState stores componentId and onCreate reads it.
     */
    private val fragmentIdKey = "KEY_FRAGMENT_ID"

    /**
     * Binds every preference field to its entry in the inflated XML by its string-resource key.
     * Each lookup is forced non-null with !!, so a key missing from R.xml.preferences throws a
     * NullPointerException at this point. It has to run after super.onCreate, which inflates the
     * XML through onCreatePreferences, and before any other method here touches the fields.
     */
    private fun findPreferences() {
        // Display
        categoryDisplay = findPreference(getString(R.string.prefs_category_display))!!
        viewerHeightOptimized = findPreference(getString(R.string.prefs_category_display_height_optimized))!!
        viewerPreferredReader = findPreference(getString(R.string.prefs_category_display_preferredviewer))!!
        lockArticleReader = findPreference(getString(R.string.prefs_category_display_lockhtml))!!
        disableScreenLockInReader = findPreference(getString(R.string.prefs_category_display_lockscreen))!!

        // Privacy
        categoryPrivacy = findPreference(getString(R.string.prefs_category_privacy))!!
        statisticsFirebaseAnalyticsTracking = findPreference(getString(R.string.prefs_category_privacy_firebase_switch))!!
        statisticsMappTracking = findPreference(getString(R.string.prefs_category_privacy_mapp_switch))!!
        statisticsCXenseTracking = findPreference(getString(R.string.prefs_category_privacy_cxense_switch))!!
        statisticsOewaTracking = findPreference(getString(R.string.prefs_category_privacy_oewa_switch))!!
        statisticsMpsAnalyticsTracking = findPreference(getString(R.string.prefs_category_privacy_mps_analytics_switch))!!
        crashlyticsTracking = findPreference(getString(R.string.prefs_category_privacy_crashlytics_switch))!!
        privacyInfo = findPreference(getString(R.string.prefs_category_privacy_info))!!
        privacyInfoApa = findPreference(getString(R.string.prefs_apaprivacy))!!

        // Subscription
        categoryDownloadWarning = findPreference(getString(R.string.prefs_category_downloadwarning))!!
        downloadWarning = findPreference(getString(R.string.prefs_category_downloadwarning_switch))!!
        downloadWarningSize = findPreference(getString(R.string.prefs_category_downloadwarning_size))!!
        categorySubscription = findPreference(getString(R.string.prefs_category_subscription))!!
        bookmarkSync = findPreference(getString(R.string.prefs_category_subscription_bookmarksync_explanation))!!
        subscriptionRenew = findPreference(getString(R.string.prefs_category_subscription_renew))!!
        manageAbo = findPreference(getString(R.string.prefs_category_subscription_manage_abo))!!
        val categoryAutomatic: CustomPreferenceCategory = findPreference(getString(R.string.prefs_category_automatic_delete_title))!!
        deletion = findPreference(getString(R.string.prefs_category_automatic_delete_switch))!!
        deletionNumber = findPreference(getString(R.string.prefs_category_automatic_delete_issuecount))!!

        // Information
        categoryInformation = findPreference(getString(R.string.prefs_category_information))!!
        infoNotification = findPreference(getString(R.string.prefs_category_information_push_title))!!
        userGuidance = findPreference(getString(R.string.prefs_category_userguidance))!!
        infoDeviceId = findPreference(getString(R.string.prefs_category_information_deviceid))!!
        infoRegion = findPreference(getString(R.string.prefs_category_information_region))!!
        infoVersion = findPreference(getString(R.string.prefs_category_information_version))!!
        infoClientVersion = findPreference(getString(R.string.prefs_category_information_clientversion))!!
        infoMpsVersion = findPreference(getString(R.string.prefs_category_information_mpsversion))!!
        developerMode = findPreference(getString(R.string.prefs_developer_mode))!!

        // Debug Information
        categoryDebugInformation = findPreference(getString(R.string.prefs_category_debuginformation))!!
        debugInfoServer = findPreference(getString(R.string.prefs_category_debuginformation_server))!!
        debugInfoShowBlocks = findPreference(getString(R.string.prefs_category_debuginformation_showblocks))!!
        debugInfoShowIdsVersion = findPreference(getString(R.string.prefs_category_debuginformation_showIdsVersion))!!
        infoIsAdmin = findPreference(getString(R.string.prefs_category_information_isadmin))!!
        reset = findPreference(getString(R.string.prefs_reset))!!

        // APA Logo
        apaLogo = findPreference(getString(R.string.prefs_apalogo))!!
    }

    /**
     * Restarts the whole app: it starts SplashActivity in a new task, finishes the current
     * activity, then ends the process with exit code 0, so the next launch begins in a fresh
     * process. Code placed after the exit call never runs.
     */
    private fun restartApp() {
        val i = Intent(activity, SplashActivity::class.java)
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        requireActivity().startActivity(i)
        if (activity is Activity)
            (activity as Activity).finish()
        Runtime.getRuntime().exit(0);
    }

    /**
     * Sets the developerMode entry's title and summary to the on or off string pair, whichever
     * matches the stored flag; it is called at startup and after each change to the flag.
     */
    private fun updateDeveloperModeTitle() {
        if (mPreferencesHelper.isDeveloperMode) {
            developerMode.title = getString(R.string.prefs_developer_mode_on)
            developerMode.summary = getString(R.string.prefs_developer_mode_on_subscription)
        } else {
            developerMode.title = getString(R.string.prefs_developer_mode_off)
            developerMode.summary = getString(R.string.prefs_developer_mode_off_subscription)
        }
    }

    /**
     * The bookmark-sync switch is usable only when the configuration enables bookmark sync and a
     * user name is stored. When it is disabled, its checked state is left as it was; when it is
     * enabled, the state is copied from the stored user choice.
     */
    private fun updateBookmarkSyncState() {
        if (!mAssetsHelper.isBookmarksSyncActive
            || StringUtils.isEmpty(mLoginHelper.userName)
        ) {

            bookmarkSync.isEnabled = false

        } else { // sync active AND userName is not empty

            bookmarkSync.isEnabled = true
            bookmarkSync.isChecked = mPreferencesHelper.isBookmarksSyncEnabledByUser
        }
    }

    /**
     * Shows a password dialog that turns developer mode on. The EditText sits inside a FrameLayout
     * so its 50-pixel side margins take effect, and the password input type masks the typed text.
     * A correct entry stores the flag, shows the developerMode entry and refreshes its title; an
     * empty entry and a wrong entry each only show a toast.
     */
    private fun showDeveloperModePasswordDialog(context: Context) {
        val alertDialog = AlertDialog.Builder(context)
        val input = EditText(context)
        input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        val container = FrameLayout(requireActivity())
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.leftMargin = 50
        params.rightMargin = 50
        input.layoutParams = params
        container.addView(input)
        alertDialog.setView(container)
        alertDialog.setTitle(getString(R.string.prefs_developer_mode_title))
        alertDialog.setMessage(getString(R.string.prefs_developer_mode_password))
        alertDialog.setPositiveButton(
            R.string.ok
        ) { dialog: DialogInterface, which: Int ->
            val passwordEntered = input.text.toString() == "DEVELOPER_MODE_PASSWORD"
            if (passwordEntered) {
                // The toast says that logging only becomes active after an app restart; this
                // dialog does not restart the app itself.
                Toast.makeText(context, "Developer Modus eingeschaltet. Um Logging zu aktivieren, App neu starten.", Toast.LENGTH_LONG)
                    .show()
                mPreferencesHelper.isDeveloperMode = true
                developerMode.isVisible = true
                updateDeveloperModeTitle()
                dialog.dismiss()
            } else if (input.text.toString().isEmpty()) {
                Toast.makeText(context, "Tippen Sie ein Passwort ein", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(context, "Falsches Passwort!", Toast.LENGTH_SHORT).show()
            }
        }
        alertDialog.setNegativeButton(
            R.string.cancel
        ) { dialog: DialogInterface, which: Int ->
            dialog.dismiss()
        }
        val dialog = alertDialog.create()
        dialog.show()
    }

    /**
     * Applies the configuration and the stored values to every entry. For each switch it either
     * copies the stored value into the switch or removes the switch from its category. It also
     * fills the version, device and region summaries and decides whether the debug category, the
     * logo and the developerMode entry stay on screen. It runs once in onCreate, after
     * setupListeners, and setting isChecked here does not call the change listeners.
     */
    private fun updatePreferenceStates() {
        // Worked case: on a tablet without two-page landscape on phones, this becomes true when
        // the height switch is removed. It is reset to false if the preferred-viewer switch or the
        // lock switch is shown. So the display category is removed only when all three of those
        // are left out; the screen-lock switch does not affect the decision.
        var removeCategory = false // remove the whole category: if no sub-preferences are enabled

        // Display
        if (mDeviceHelper.isTablet && !mAssetsHelper.isEpaperTwoPagesOnPhoneLandscape) {
            categoryDisplay.removePreference(viewerHeightOptimized)
            removeCategory = true
        } else {
            // The configured scale-to-width value is passed to the stored getter; the switch shows
            // whatever that getter returns.
            viewerHeightOptimized.isChecked =
                mPreferencesHelper.isEpaperLandscapeScaleToWidth(mAssetsHelper.isEpaperLandscapeScaleToWidth)
        }

        if (mAssetsHelper.isSettingsPreferredViewerEnabled) {

            val preferredType = mPreferencesHelper.getPreferredViewerType(mAssetsHelper.isSettingsPreferredViewerEnabled)
            // A stored type that matches neither key leaves the switch in its inflated state.
            if (preferredType == mPreferencesHelper.PREFERRED_VIEWER_TYPE_PDF_KEY) {
                viewerPreferredReader.isChecked = false
            } else if (preferredType == mPreferencesHelper.PREFERRED_VIEWER_TYPE_HTML_KEY) {
                viewerPreferredReader.isChecked = true
            }

            removeCategory = false

        } else {
            categoryDisplay.removePreference(viewerPreferredReader)
        }

        if (!mAssetsHelper.isSettingsShowLockArticleReader) {
            categoryDisplay.removePreference(lockArticleReader)
        } else {
            lockArticleReader.isChecked = mPreferencesHelper.isLockHtmlOpening
            removeCategory = false
        }

        disableScreenLockInReader.isChecked = mPreferencesHelper.isScreenLockDisabledInReader

        if (removeCategory) {
            preferenceScreen.removePreference(categoryDisplay)
        }

        // Privacy
        if (mAssetsHelper.isLoggingFirebaseAnalyticsActive()) {
            statisticsFirebaseAnalyticsTracking.isChecked = mPreferencesHelper.firebaseLoggingEnabled
        } else {
            categoryPrivacy.removePreference(statisticsFirebaseAnalyticsTracking)
        }

        if (mAssetsHelper.isLoggingMappActive()) {
            statisticsMappTracking.isChecked = mPreferencesHelper.mappLoggingEnabled
        } else {
            categoryPrivacy.removePreference(statisticsMappTracking)
        }

        if (mAssetsHelper.isLoggingCxenseActive) {
            statisticsCXenseTracking.isChecked = mPreferencesHelper.cxenseLoggingEnabled
        } else {
            categoryPrivacy.removePreference(statisticsCXenseTracking)
        }

        // The switch value is set before the hide flag is checked, so with the hide flag on the
        // stored value stays in force while the switch itself is removed.
        if (!mAssetsHelper.isLoggingOeawActive) {
            categoryPrivacy.removePreference(statisticsOewaTracking)
        } else {
            statisticsOewaTracking.isChecked = mPreferencesHelper.oewaLoggingEnabled
            if (mAssetsHelper.settingsHideOeawSwitchInPrivacyGroup) {
                categoryPrivacy.removePreference(statisticsOewaTracking)
            }
        }

        if (mAssetsHelper.isLoggingMpsAnalyticsActive()) {
            statisticsMpsAnalyticsTracking.isChecked = mPreferencesHelper.mpsAnalyticsLoggingEnabled
        } else {
            categoryPrivacy.removePreference(statisticsMpsAnalyticsTracking)
        }

        if (!mAssetsHelper.isSettingsShowProviderPrivacyPolicy) {
            categoryPrivacy.removePreference(privacyInfoApa)
        }

        // The crash-reporting switch has no configuration flag and always stays on screen.
        crashlyticsTracking.isChecked = mPreferencesHelper.crashlyticsLoggingEnabled


        // Subscription
        downloadWarning.isChecked = mPreferencesHelper.downloadSizeOption
        // The size entry exists only while the warning is on; the downloadWarning listener adds it
        // back or removes it again later. The summary is the stored size followed by the megabyte
        // unit string, for example 20 followed by that unit.
        if (!mPreferencesHelper.downloadSizeOption) {
            categoryDownloadWarning.removePreference(downloadWarningSize)
        } else {
            downloadWarningSize.summary =
                mPreferencesHelper.getDownloadSize(20L).toString() + " " + getString(R.string.filesize_megabyte)
        }

        if (!mAssetsHelper.settingsShowRestorePurchases) {
            categorySubscription.removePreference(subscriptionRenew)
        } else {
            // The entry starts disabled and is enabled on the main thread only if the billing
            // manager returns at least one purchase; with no purchases it stays disabled.
            subscriptionRenew.isEnabled = false

            // This coroutine scope is not tied to the fragment's lifecycle, so the launched block
            // can still run after the fragment is gone.
            CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
                when (mBillingManager.getPurchases().isNotEmpty()) {
                    true -> subscriptionRenew.isEnabled = true
                    else -> {}
                }
            }
        }

        // With login available, updateBookmarkSyncState applies the sync rule; the block after it
        // applies the same rule again no matter whether login is available.
        val loginAvailable = mAssetsHelper.isLoginAvailable

        if (loginAvailable) {
            updateBookmarkSyncState()
        }

        if (!mAssetsHelper.isBookmarksSyncActive
            || mLoginHelper.userName == ""
        ) {

            bookmarkSync.isEnabled = false

        } else { // sync active AND userName is not empty

            bookmarkSync.isEnabled = true
            bookmarkSync.isChecked = mPreferencesHelper.isBookmarksSyncEnabledByUser
        }

        // Information
        if (mAssetsHelper.isRegionsAvailable) {
            // The summary has the form name (shortcut) of the selected region, or of the default
            // region when none is selected.
            val selectedRegion: Region? = mDataManager.databaseHelper.selectedOrDefaultRegion
            infoRegion.summary = selectedRegion?.name + " (" + selectedRegion?.shortCut + ")"
        } else {
            categoryInformation.removePreference(infoRegion)
        }

        // Example: version name 3.1 and version code 42 give the summary "Version: 3.1 (42)".
        infoVersion.summary = "Version: " + AppInfo.getVersionName(context) +
                " (" + AppInfo.getVersionCode(context) + ")"

        infoClientVersion.summary = mDevice.clientVersion.toString()
        // The two version entries are made unselectable so they only display text; infoVersion
        // stays tappable for admin devices and developer mode because it starts the unlock tap
        // counter.
        infoClientVersion.isSelectable = false

        infoMpsVersion.summary = mAssetsHelper.getAppVersion().toString()
        infoMpsVersion.isSelectable = false

        infoDeviceId.summary = mDevice.id.toString()
        if (mDeviceHelper.isAdminDevice) {
            infoIsAdmin.setSummary(R.string.yes)
        } else {
            infoIsAdmin.setSummary(R.string.no)
        }

        if (mDeviceHelper.isAdminDevice || mPreferencesHelper.isDeveloperMode) {
            infoVersion.isSelectable = true
        }

        // The debug category stays on screen for admin devices, debug builds or developer mode; in
        // every other case it is removed together with its children.
        if (!mDeviceHelper.isAdminDevice && !APAWlApp.isDebugBuild() && !mPreferencesHelper.isDeveloperMode) {
            preferenceScreen.removePreference(categoryDebugInformation)
        } else {
            // the server type is derived from the configured API address
            if ("https://service.example".contains("backend.test.example")) {
                debugInfoServer.summary = "TEST"
            } else if ("https://service.example".contains("entw") ||
                    "https://service.example".contains("es1.cs")
            ) {
                debugInfoServer.summary = "ENTW"
            } else {
                debugInfoServer.summary = "PROD"
            }
            // Reset asks for confirmation first; Yes clears every stored setting through clearAll,
            // and No does nothing. Returning true marks the click as handled.
            reset.setOnPreferenceClickListener {
                val builder = AlertDialog.Builder(requireActivity())
                builder.setTitle(R.string.prefs_dialog_reset_title)
                builder.setMessage(R.string.prefs_dialog_reset_message)
                builder.setPositiveButton(R.string.yes) { _, _ ->
                    mPreferencesHelper.clearAll();
                }
                builder.setNegativeButton(R.string.no) { _, _ ->
                }
                builder.show()
                return@setOnPreferenceClickListener true
            }
        }

        if (!mAssetsHelper.settingsShowPoweredBy) {
            preferenceScreen.removePreference(apaLogo)
        }

        updateDeveloperModeTitle()

        // The developerMode entry is visible only while developer mode is on; the password dialog
        // shows it and its own click handler hides it again.
        if (mPreferencesHelper.isDeveloperMode) {
            developerMode.isVisible = true
        } else {
            developerMode.isVisible = false
        }

        // The automatic-deletion count and switch always show the stored values; the switch does
        // not add or remove the count entry.
        deletionNumber.value = mPreferencesHelper.automaticDeletionNumber
        deletion.isChecked = mPreferencesHelper.automaticDeletionEnabled
    }

    /**
     * Attaches a change or click listener to each entry. Change listeners store the new value and
     * return true, which accepts the new switch state; returning false rejects it. Must run after
     * findPreferences and before updatePreferenceStates. The reader re-check near its start reads
     * the checked states as they stand at that moment, before updatePreferenceStates copies the
     * stored values in.
     */
    private fun setupListeners() {
        viewerHeightOptimized.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _: Preference?, newValue: Any? ->
                Timber.d("preferences: switchViewerHeightOptimized: $newValue")
                mPreferencesHelper.setEpaperLandscapeScaleToWidth(newValue as Boolean)
                true
            }

        // Turning on the preferred HTML reader stores the HTML type and calls the lock listener
        // with false. That stores the lock as off and re-enables this switch; after that, the lock
        // switch is disabled. Turning it off stores the PDF type and re-enables the lock switch.
        // callChangeListener only runs the other listener: the lock switch's checked state on
        // screen is not changed.
        viewerPreferredReader.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _: Preference?, newValue: Any? ->
                Timber.d("preferences: viewerPreferredReader: $newValue")
                val checked = newValue as Boolean
                if (checked) {
                    mPreferencesHelper.setPreferredViewerType(mPreferencesHelper.PREFERRED_VIEWER_TYPE_HTML_KEY)
                    lockArticleReader.callChangeListener(false);
                    lockArticleReader.isEnabled = false;
                } else {
                    mPreferencesHelper.setPreferredViewerType(mPreferencesHelper.PREFERRED_VIEWER_TYPE_PDF_KEY)
                    lockArticleReader.isEnabled = true;
                }
                true
            }

        disableScreenLockInReader.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _: Preference?, value: Any ->
                Timber.d("preferences: disableScreenLockInReader: $value")
                val isSwitchCheckedNewState = value as Boolean
                mPreferencesHelper.setDisableScreenLockInReader(isSwitchCheckedNewState)
                true
            }
        // Mirror of the preferred-reader listener: turning the lock on stores it, runs the
        // preferred-reader listener with false (which stores the PDF type) and disables the
        // preferred-reader switch.
        lockArticleReader.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _: Preference?, newValue: Any? ->
                Timber.d("preferences: lockArticleReader: $newValue")
                val checked = newValue as Boolean
                if (checked) {
                    mPreferencesHelper.isLockHtmlOpening = true;
                    viewerPreferredReader.callChangeListener(false);
                    viewerPreferredReader.isEnabled = false;
                } else {
                    mPreferencesHelper.isLockHtmlOpening = false;
                    viewerPreferredReader.isEnabled = true;
                }
                true
            }
        // re-apply the checked reader switch so the other one gets disabled
        if (viewerPreferredReader.isChecked || lockArticleReader.isChecked) {
            if (viewerPreferredReader.isChecked) {
                viewerPreferredReader.callChangeListener(true);
            } else {
                lockArticleReader.callChangeListener(true);
            }
        }

        // The privacy URL is fetched on the io scheduler and opened on the main thread only when
        // it is non-null and non-empty. Returning false leaves the click unhandled, so the
        // preference's default click behaviour still applies.
        privacyInfo.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            mUrlHelper.urlPrivacy
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe { url: String? ->
                    if (url != null && url.isNotEmpty()) {
                        mUrlHelper.openUrl(requireActivity(), url)
                    }
                }
            return@OnPreferenceClickListener false
        }

        privacyInfoApa.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            val url: String = mUrlHelper.urlPrivacy_apa
            if (url.isNotEmpty()) {
                mUrlHelper.openUrl(requireActivity(), url)
            }
            return@OnPreferenceClickListener false
        }

        // Each tracking switch stores the new state and logs a statistics event with it. The
        // analytics switch also turns Firebase Analytics collection on or off at once, while the
        // other tracking switches only store the value.
        statisticsFirebaseAnalyticsTracking.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _: Preference?, newValue: Any? ->
                Timber.d("preferences: statisticsFirebaseAnalyticsTracking: $newValue")
                val isChecked = newValue as Boolean
                mPreferencesHelper.setFirebaseLoggingEnabled(isChecked)
                mStatisticManager.logEvent(
                    "statistics_firebase_enabled",
                    isChecked
                )
                FirebaseAnalytics.getInstance(requireActivity())
                    .setAnalyticsCollectionEnabled(isChecked)
                true
            }

        statisticsMappTracking.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _: Preference?, newValue: Any? ->
                Timber.d("preferences: statisticsMappTracking: $newValue")
                val isChecked = newValue as Boolean
                mPreferencesHelper.setMappLoggingEnabled(isChecked)
                mStatisticManager.logEvent("statistics_mapp_enabled", isChecked)
                true
            }

        statisticsCXenseTracking.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _: Preference?, newValue: Any? ->
                Timber.d("preferences: statisticsCXenseTracking: %s", newValue.toString())
                val isChecked = newValue as Boolean
                mPreferencesHelper.setCxenseLoggingEnabled(isChecked)
                mStatisticManager.logEvent(
                    "statistics_cxense_enabled",
                    isChecked
                )
                true
            }

        statisticsOewaTracking.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _: Preference?, newValue: Any? ->
                Timber.d("preferences: statisticsOewaTracking: $newValue")
                val isChecked = newValue as Boolean
                mPreferencesHelper.setOewaLoggingEnabled(isChecked)
                mStatisticManager.logEvent("statistics_oewa_enabled", isChecked)
                true
            }

        statisticsMpsAnalyticsTracking.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _: Preference?, newValue: Any? ->
                Timber.d("preferences: statisticsMpsAnalyticsTracking: $newValue")
                val isChecked = newValue as Boolean
                mPreferencesHelper.setMpsAnalyticsLoggingEnabled(isChecked)
                mStatisticManager.logEvent(
                    "statistics_mpsanalytics_enabled",
                    isChecked
                )
                true
            }

        // Turning crash reporting on logs the event first, then stores the value, and enables
        // Crashlytics collection at runtime only on debuggable builds. Turning it off stores false
        // at once, then asks about a restart. Cancel stores true again and re-syncs the switch,
        // while Restart logs the event and restarts the process through restartApp. The listener
        // returns true in both cases, so the switch shows off until Cancel is pressed.
        crashlyticsTracking.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _: Preference?, newValue: Any? ->
                Timber.d("preferences: crashlyticsTrackingEnabled: $newValue")
                val isChecked = newValue as Boolean
                if (isChecked) {
                    mStatisticManager.logEvent("crashlytics_enabled", isChecked)
                    mPreferencesHelper.setCrashlyticsLoggingEnabled(isChecked)
                    if (AppInfo.isDebuggable(requireActivity())) {
                        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
                    }
                } else {
                    mPreferencesHelper.setCrashlyticsLoggingEnabled(isChecked)
                    AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                        .setMessage(R.string.dialog_dsgvo_restart)
                        .setNegativeButton(
                            R.string.cancel
                        ) { _: DialogInterface, _: Int ->
                            mPreferencesHelper.setCrashlyticsLoggingEnabled(true)
                            crashlyticsTracking.isChecked = mPreferencesHelper.crashlyticsLoggingEnabled
                        }.setPositiveButton(
                            R.string.restart
                        ) { _: DialogInterface?, _: Int ->
                            mStatisticManager.logEvent(
                                "crashlytics_enabled",
                                newValue as Boolean
                            )
                            restartApp()
                        }
                        .show()
                }
                true
            }

        // Keeps the size entry in step with the warning switch, the same rule
        // updatePreferenceStates applies at startup.
        downloadWarning.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _: Preference?, newValue: Any? ->
                Timber.d("preferences: downloadWarning: $newValue")
                val isChecked = newValue as Boolean
                if (isChecked) {
                    mPreferencesHelper.setDownloadSizeOption(true)
                    categoryDownloadWarning.addPreference(downloadWarningSize)
                } else {
                    mPreferencesHelper.setDownloadSizeOption(false)
                    categoryDownloadWarning.removePreference(downloadWarningSize)
                }
                true
            }

        // A value that is not an Int fails the cast; the exception is caught, its stack trace
        // printed, and false rejects the change. The summary is rebuilt from the stored size in
        // the same way updatePreferenceStates builds it.
        downloadWarningSize.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _: Preference?, newValue: Any? ->
                try {
                    mPreferencesHelper.setDownloadSize(newValue as Int)
                    downloadWarningSize.summary =
                        mPreferencesHelper.getDownloadSize(20L).toString() + " " + getString(
                            R.string.filesize_megabyte
                        )
                } catch (e: Exception) {
                    e.printStackTrace()
                    return@OnPreferenceChangeListener false
                }
                true
            }

        // Opens the billing manager's purchase flow on the current activity.
        subscriptionRenew.onPreferenceClickListener = Preference.OnPreferenceClickListener {

            val activity = requireActivity()
            mBillingManager.show(activity)

            return@OnPreferenceClickListener true
        }

        // Opens the store's subscription page, limited to the store app's package so the link is
        // not handled by a browser.
        manageAbo.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            val addAboIntent = Intent(Intent.ACTION_VIEW)
            addAboIntent.data =
                Uri.parse("https://play.google.com/store/account/subscriptions")
            addAboIntent.setPackage("com.android.vending")
            startActivity(addAboIntent)
            return@OnPreferenceClickListener true
        }

        bookmarkSync.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _: Preference?, newValue: Any? ->
                Timber.d("preferences: bookmarkSync: $newValue")
                mPreferencesHelper.setBookmarksSyncEnabledByUser(
                    newValue as Boolean
                )
                true
            }

        // Resets the user-guidance hints: the four show flags are set to true and the HTML-reader
        // timestamp is set to 0, so the hints appear again. A toast confirms the reset.
        userGuidance.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            mPreferencesHelper.setUserGuidanceShowArchiveDatePicker(true)
            mPreferencesHelper.setUserGuidanceShowHtmlReaderIcons(true)
            mPreferencesHelper.setUserGuidanceShowPdfReaderGestures(true)
            mPreferencesHelper.setUserGuidanceShowSecondaryMenu(true)
            mPreferencesHelper.setUserGuidanceHtmlReaderLastTimestamp(0)
            DialogHelper.showToast(activity, R.string.prefs_category_userguidance_reset)
            true
        }

        // Opens the system notification settings for this app. The extras supply the package name
        // and uid under the older key pair and also the package under the android.provider key.
        infoNotification.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            val intent: Intent = Intent()
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("app_package", requireActivity().packageName)
            intent.putExtra("app_uid", requireActivity().applicationInfo.uid)
            intent.putExtra(
                "android.provider.extra.APP_PACKAGE",
                requireActivity().packageName
            )
            startActivity(intent)
            true
        }

        debugInfoShowBlocks.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _: Preference?, newValue: Any? ->
                Timber.d("preferences: showBlocks: %s", newValue.toString())
                mPreferencesHelper.setShowBlocksOnEreader(newValue as Boolean)
                true
            }

        // After storing the flag, a SHOW_IDS_VERSION_CHANGED message goes out on the string
        // message bus so that its subscribers can react.
        debugInfoShowIdsVersion.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _: Preference?, newValue: Any? ->
                Timber.d("preferences: showIdsVersion: %s", newValue.toString())
                mPreferencesHelper.setShowIdsVersion(newValue as Boolean)
                mRxStringMessageBus.send(RxStringMessageBus.SHOW_IDS_VERSION_CHANGED)
                true
            }

        // Captured by the click listener below, so the count lives as long as the listener and
        // starts at 0 again whenever setupListeners runs.
        var developerModeClickCount = 0
        // Each tap on the version entry while developer mode is off adds one; the seventh tap
        // opens the password dialog and sets the count back to 0. With developer mode already on,
        // a tap only shows a toast.
        infoVersion.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            if (!mPreferencesHelper.isDeveloperMode) {
                developerModeClickCount++
                if (developerModeClickCount >= 7) {
                    showDeveloperModePasswordDialog(context!!)
                    developerModeClickCount = 0
                }
            } else {
                Toast.makeText(context, "Developer Modus bereits aktiviert", Toast.LENGTH_SHORT)
                    .show()
            }
            true
        }

        // Asks before turning developer mode off. Restart clears the flag, hides this entry and
        // refreshes its title; both buttons only show a toast asking for a manual restart, and
        // neither of them calls restartApp.
        developerMode.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            val alertDialog = AlertDialog.Builder(requireActivity());
            alertDialog.setMessage(getString(R.string.dialog_dsgvo_restart))
                .setPositiveButton(
                    getString(R.string.restart)
                ) { _, _ ->
                    mPreferencesHelper.isDeveloperMode = false;
                    developerMode.isVisible = false;
                    updateDeveloperModeTitle()
                    Toast.makeText(context, "App muss neu gestartet werden, damit Änderungen aktiv werden.", Toast.LENGTH_LONG)
                        .show();
                }
                .setNegativeButton(
                    R.string.cancel
                ) { dialog, _ ->
                    dialog.dismiss();
                    Toast.makeText(context, "App muss neu gestartet werden, damit Änderungen aktiv werden.", Toast.LENGTH_LONG)
                        .show();
                }

            val alert = alertDialog.create()
            alert.show()

            true
        }

        // The new value is compared through its string form. Turning it on stores the flag and
        // enqueues the unique periodic work, replacing any job already under that name. Turning it
        // off stores the flag and cancels work by tag. Both WorkManager calls run only while the
        // fragment has an activity.
        deletion.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { preference, newValue ->
                Timber.d("preferences: automaticdelete enabled: $newValue")
                if (newValue.toString() == "true") {
                    mPreferencesHelper.automaticDeletionEnabled = true
                    if (activity != null) {
                        WorkManager.getInstance(requireActivity()).enqueueUniquePeriodicWork(
                            "StartAutomaticDeletionWorker",
                            ExistingPeriodicWorkPolicy.REPLACE,
                            StartAutomaticDeletionWorker.createPeriodicRequest()
                        )
                    }
                } else {
                    mPreferencesHelper.automaticDeletionEnabled = false
                    if (activity != null) {
                        WorkManager.getInstance(requireActivity())
                            .cancelAllWorkByTag("StartAutomaticDeletionWorker")
                    }
                }
                return@OnPreferenceChangeListener true
            }

        // A value that is not an Int is rejected: the cast failure is caught and false is
        // returned, so nothing is stored.
        deletionNumber.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _: Preference?, newValue: Any?->
                try {
                    Timber.d("preferences: automaticdelete number of issues: $newValue")
                    mPreferencesHelper.automaticDeletionNumber = newValue as Int
                } catch (e: Exception) {
                    e.printStackTrace()
                    return@OnPreferenceChangeListener false
                }
                true
            }
    }

    /**
     * Order matters: super.onCreate inflates the XML first. The component and injection come next,
     * because everything after them uses the injected fields. The device record must be loaded
     * before updatePreferenceStates reads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Timber.i("Preferences -> onCreate")

        // With saved state, the saved id is read back and its component is reused if the map has
        // it, or created and stored if it does not. Without saved state, a new id is taken from
        // idCounter and a new component is created. Either way the fragment component is built
        // with a FragmentModule for this fragment.
        val fragmentComponent = if (savedInstanceState != null) {
            componentId = savedInstanceState.getLong(fragmentIdKey)

            val fc: FragmentComponent

            if (!componentsById.containsKey(this.componentId)) {

                Timber.i("Creating new ConfigPersistentComponent id=%d", componentId)
                val configPersistentComponent = APAWlApp
                    .get(activity)
                    .appComponent
                    .configPersistentComponent()
                componentsById[componentId] = configPersistentComponent

                fc = configPersistentComponent.fragmentComponent(FragmentModule(this))

            } else {

                Timber.i("Reusing ConfigPersistentComponent id=%d", componentId)
                val configPersistentComponent = componentsById[componentId]
                fc = configPersistentComponent!!.fragmentComponent(FragmentModule(this))
            }

            fc
        } else {
            componentId = idCounter.getAndIncrement()

            Timber.i("Creating new ConfigPersistentComponent id=%d", componentId)
            val configPersistentComponent = APAWlApp
                .get(activity)
                .appComponent
                .configPersistentComponent()
            componentsById[componentId] = configPersistentComponent

            configPersistentComponent.fragmentComponent(FragmentModule(this))
        }

        mCompositeDisposable = CompositeDisposable()

        fragmentComponent.inject(this)

        mPreferenceFragmentPresenter.attachView(this)

        mDevice = mDataManager.databaseHelper.device

        findPreferences()
        setupListeners()
        updatePreferenceStates()

    }

    /**
     * Called by PreferenceFragmentCompat during super.onCreate; it inflates R.xml.preferences
     * under the given root key, which is why findPreferences can run right after.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {

        Timber.i("Preferences -> onCreatePreferences")

        setPreferencesFromResource(R.xml.preferences, rootKey)
    }

    /**
     * When the activity is only being recreated for a configuration change, the component entry is
     * kept so the new instance can look it up by the saved id; otherwise it is removed. After
     * that, the disposables are cleared and the presenter is detached.
     */
    override fun onDestroy() {

        if (!requireActivity().isChangingConfigurations) {
            Timber.i("Preferences -> Clearing ConfigPersistentComponent id=%d", componentId)
            componentsById.remove(componentId)
        }

        mCompositeDisposable.clear()

        mPreferenceFragmentPresenter.detachView()

        super.onDestroy()

    }

    /**
     * NumberPickerDialogPreference entries open NumberPickerDialogFragment with this fragment as
     * its target, keyed by the preference key; every other dialog preference falls through to the
     * default handling.
     */
    override fun onDisplayPreferenceDialog(preference: Preference) {
        var f: NumberPickerDialogFragment? = null

        if (preference is NumberPickerDialogPreference) {
            f = NumberPickerDialogFragment.newInstance(preference.getKey());
        }

        if (f != null) {
            f.setTargetFragment(this, 0);
            f.show(this.requireFragmentManager(), "androidx.preferenc.PreferenceFragment.DIALOG");
        } else {
            super.onDisplayPreferenceDialog(preference);
        }
    }

    override fun onResume() {
        super.onResume()
        // Tracked on every resume, so returning to this screen counts as well as opening it.
        mStatisticManager.trackEvent(StatisticEvent.OpenPreferences, activity)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        Timber.i("Preferences -> onSaveInstanceState %s", PreferenceFragment::class.java.simpleName)
        // Saves componentId so onCreate can find the same component entry after recreation.
        outState.putLong(fragmentIdKey, componentId)
    }

    override fun onStart() {
        super.onStart()
        // Sets the activity title on each start, since the activity may show other screens with
        // other titles.
        requireActivity().setTitle(R.string.prefs_title)
    }

    // MvpView: the settings screen has no progress view; messages go through DialogHelper as in
    // BaseFragment.
    override fun showToast(msg: String) {
        DialogHelper.showToast(activity, msg)
    }

    override fun showMessage(msg: String) {
        DialogHelper.showMessage(activity, msg)
    }

    /**
     * No progress view exists here, so both progress calls do nothing.
     */
    override fun showProgress() {}

    override fun hideProgress() {}

    override fun showErrorMessage(msg: String) {
        DialogHelper.showErrorMessage(activity, msg)
    }

    override fun showErrorRes(resourceMessage: Int) {
        DialogHelper.showErrorRes(activity, resourceMessage)
    }

    override fun showMessageRes(resourceMessage: Int) {
        DialogHelper.showMessageRes(activity, resourceMessage)
    }

    /**
     * Returns the host activity, which is null while the fragment is not attached.
     */
    override fun getHostContext(): Context? = activity
}
