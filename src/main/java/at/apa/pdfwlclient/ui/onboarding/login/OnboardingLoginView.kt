package at.apa.pdfwlclient.ui.onboarding.login

import at.apa.pdfwlclient.ui.MvpView

/** A login form (e-mail and password) as OnboardingLoginPresenter sees it. */
interface OnboardingLoginView : MvpView {

    /** E-mail or password is missing; nothing was sent. */
    fun onInvalidInput()

    /** The date until which the free trial days run. */
    fun showFreeDays(freeDays: String?)

    fun onLoginSuccess()

    fun onLoginError(errorMessage: String)

    fun onBackgroundHook()
}
