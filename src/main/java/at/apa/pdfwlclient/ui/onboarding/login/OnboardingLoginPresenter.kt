package at.apa.pdfwlclient.ui.onboarding.login

import app.config.AppConfig
import app.dradavo.ApiService2
import at.apa.pdfwlclient.data.remote.RetrofitException
import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.util.DateFormatter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date
import javax.inject.Inject
import repository.RxStringMessageBus
import timber.log.Timber

/**
 * Logs the user in with e-mail and password; the backend checks the credentials, and a login is
 * announced with MESSAGE_LOGIN. On a view that is ready it shows the device's free days while
 * they last (config SHOW_FREEDAYS).
 */
class OnboardingLoginPresenter @Inject constructor(
    private val dataManager: ApiService2,
    private val appConfig: AppConfig,
    private val dateFormatter: DateFormatter,
    private val messageBus: RxStringMessageBus
) : BasePresenter<OnboardingLoginView>() {

    fun onViewReady() {
        if (!appConfig.isShowFreedays) {
            return
        }
        val freeDaysEnd: Date? = dataManager.databaseHelper.device?.freedaysExpiredTime
        if (freeDaysEnd != null && freeDaysEnd.after(Date())) {
            view?.showFreeDays(dateFormatter.formatDate(freeDaysEnd))
        }
    }

    fun login(email: String, password: String) {
        if (email.isBlank() || password.isEmpty()) {
            view?.onInvalidInput()
            return
        }
        disposables.add(
            dataManager.login(email.trim(), password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        messageBus.send(RxStringMessageBus.MESSAGE_LOGIN)
                        view?.onLoginSuccess()
                    },
                    { e -> onLoginFailed(e) })
        )
    }

    private fun onLoginFailed(e: Throwable) {
        Timber.e(e, "Login failed")
        val message = if (e is RetrofitException) dataManager.getErrorParser().parseError(e) else e.message
        view?.onLoginError(message ?: "")
    }

    /** The login form detaches under this name. */
    fun detach() {
        detachView()
    }
}
