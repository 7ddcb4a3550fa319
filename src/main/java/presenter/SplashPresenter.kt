/*
 * Runs the start steps as separate calls whose results reach the view through callbacks.
 * checkDeviceRegistration reports whether a device id is stored. After a failed patchDevice, an
 * unknown device is reported as invalid, while any other failure goes on with initManager.
 * initManager reports completion whether or not the settings load. Backend calls run on io and
 * answer on the main thread, except the maintenance check, which only logs. getUpdateVersion must
 * run before saveAppVersion, which overwrites the version it compares against.
 */
package presenter

import android.os.Build
import app.config.AppConfig
import app.config.AppSettings
import app.dradavo.ApiService2
import at.apa.pdfwlclient.data.model.api.Device
import at.apa.pdfwlclient.data.model.api.RegisterDeviceRequest
import at.apa.pdfwlclient.data.remote.BookmarkSyncHelper
import at.apa.pdfwlclient.data.remote.RetrofitException
import at.apa.pdfwlclient.ui.BasePresenter
import helper.DeviceHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

/**
 * The start: maintenance check, the device's registration (register once, then patch it with the
 * push token on every start), the managers' data from the backend, and the version the app starts
 * in, which decides whether onboarding runs again.
 */
class SplashPresenter @Inject constructor(
    private val dataManager: ApiService2,
    private val appSettings: AppSettings,
    private val appConfig: AppConfig,
    private val deviceHelper: DeviceHelper,
    private val bookmarkSyncHelper: BookmarkSyncHelper
) : BasePresenter<SplashView>() {

    /** How the running version relates to the one that ran before. */
    class UpdateVersion(val isFirstInstallation: Boolean, val isMajor: Boolean, val isMinor: Boolean)

    fun onFreshAppStart() {
        /**
         * Adds one to the stored count on each call, so 4 becomes 5.
         */
        appSettings.setAppStartCount(appSettings.getAppStartCount() + 1)
    }

    fun checkMaintenance() {
        // Neither outcome reaches the view; both are only logged.
        disposables.add(
            dataManager.accessChecker.checkMaintenance()
                .subscribeOn(Schedulers.io())
                .subscribe({ Timber.d("Splash -> maintenance checked") }, { e -> Timber.w(e, "Splash -> maintenance check failed") })
        )
    }

    fun checkDeviceRegistration() {
        // Only a stored device id is checked, and the backend is not asked.
        if (deviceHelper.hasDeviceId()) {
            view?.onDeviceAlreadyRegistered()
        } else {
            view?.onDeviceNotRegistered()
        }
    }

    fun registerDevice() {
        // The request carries the fixed device type, the helper's udid and model, and the OS
        // release.
        val request = RegisterDeviceRequest()
        request.deviceType = DEVICE_TYPE
        request.udid = deviceHelper.udid
        request.deviceModel = deviceHelper.deviceModel
        request.osVersion = Build.VERSION.RELEASE
        disposables.add(
            dataManager.registerDevice(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        deviceHelper.setDeviceId(response.deviceId)
                        // The new device id is already stored here, so hasDeviceId holds on later
                        // starts.
                        view?.onRegistrationSuccessful()
                    },
                    { e ->
                        // Without a device the start cannot go on: the error stays on screen.
                        Timber.e(e, "Splash -> registerDevice failed")
                        view?.hideSplashScreen()
                        // errorMessage falls back to empty text when neither the parser nor the
                        // exception gives one.
                        view?.showErrorMessage(errorMessage(e))
                    })
        )
    }

    fun patchDevice() {
        disposables.add(
            dataManager.updatePushData(Device(appSettings.pushToken))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { view?.onPatchDeviceSuccessful() },
                    { e ->
                        Timber.e(e, "Splash -> patchDevice failed")
                        // A device the backend does not know (any more) is registered again; on
                        // any other failure the start goes on with the data it has.
                        if (isUnknownDevice(e)) view?.onInvalidDevice() else initManager()
                    })
        )
    }

    fun initManager() {
        disposables.add(
            dataManager.getApplicationSettings(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Both flags are set only when the settings arrived.
                        appSettings.setInitialAppStartCompleted(true)
                        appSettings.setMigrationV6Finished(true)
                        view?.onInitManagerComplete()
                    },
                    { e ->
                        Timber.e(e, "Splash -> initManager failed")
                        // On failure the flags stay unset, but the start still goes on.
                        view?.onInitManagerComplete()
                    })
        )
    }

    fun startServices() {
        bookmarkSyncHelper.syncBookmarks()
    }

    fun getUpdateVersion(): UpdateVersion {
        val lastVersion = appSettings.clientLastVersion
        // No stored version means a first installation, and both update flags are then false.
        if (lastVersion.isNullOrEmpty()) {
            return UpdateVersion(isFirstInstallation = true, isMajor = false, isMinor = false)
        }
        val last = versionParts(lastVersion)
        val current = versionParts(appConfig.appVersion)
        // Only major and minor count. 6.7 to 7.0 is major, 6.7 to 6.8 is minor, and 6.7.4 to 6.7.5
        // or any downgrade is neither.
        return UpdateVersion(
            isFirstInstallation = false,
            isMajor = current[0] > last[0],
            isMinor = current[0] == last[0] && current[1] > last[1]
        )
    }

    fun saveAppVersion() {
        // Overwrites the version getUpdateVersion compares against, so it has to run after that
        // check.
        appSettings.setClientLastVersion(appConfig.appVersion)
    }

    private fun isUnknownDevice(e: Throwable): Boolean {
        // Only an HTTP response code counts; a failure with no response gives null, which is not
        // treated as an unknown device.
        val code = (e as? RetrofitException)?.response?.code()
        return code == 401 || code == 404
    }

    private fun errorMessage(e: Throwable): String =
        (if (e is RetrofitException) dataManager.getErrorParser().parseError(e) else e.message) ?: ""

    companion object {
        private const val DEVICE_TYPE = "AndroidNormal"

        /** Major and minor of a version such as "6.7.5.0"; a missing or odd part counts as 0. */
        private fun versionParts(version: String): IntArray {
            val parts = version.split(".")
            // Reads only the first two parts, so "6.x" gives [6, 0] and "7" gives [7, 0].
            return IntArray(2) { i -> parts.getOrNull(i)?.trim()?.toIntOrNull() ?: 0 }
        }
    }
}
