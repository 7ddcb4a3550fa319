package presenter

import at.apa.pdfwlclient.ui.MvpView

/** The start screen as SplashPresenter sees it: the steps of the start, in order. */
interface SplashView : MvpView {

    fun onDeviceNotRegistered()

    fun onDeviceAlreadyRegistered()

    fun onRegistrationSuccessful()

    fun onPatchDeviceSuccessful()

    /** The backend no longer knows this device. */
    fun onInvalidDevice()

    fun onInitManagerComplete()

    fun hideSplashScreen()
}
