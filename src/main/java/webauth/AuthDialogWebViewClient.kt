package webauth

import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.dradavo.ApiService2
import at.apa.pdfwlclient.data.remote.RetrofitException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import repository.RxStringMessageBus
import timber.log.Timber

/**
 * Runs the auth page (login, purchase, voucher) and turns the app actions it navigates to into
 * AuthView calls. The actions follow the app's "MPS.<action>://?<parameters>" links:
 * close, webLogin, login (username, password: checked by the backend; a login is announced with
 * MESSAGE_LOGIN),
 * voucherConsumed (issueId, voucherCode), purchase (issueId, productId, withVoucher) and
 * aboResult (aboResultCode, aboErrorMessage, aboErrorCode). Every other link loads in the view.
 */
class AuthDialogWebViewClient @Inject constructor(
    private val dataManager: ApiService2,
    private val messageBus: RxStringMessageBus
) : WebViewClient() {

    private var authView: AuthView? = null
    private var clickedIssueId: String? = null
    private var loginDisposable: Disposable? = null

    fun load(webView: WebView, url: String, authView: AuthView, clickedIssueId: String?) {
        this.authView = authView
        this.clickedIssueId = clickedIssueId
        webView.loadUrl(url)
    }

    /**
     * Lets go of the screen, which is being destroyed. A login still running stores and announces
     * its result, but calls no screen.
     */
    fun release() {
        authView = null
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val uri = Uri.parse(url)
        val scheme = uri.scheme ?: ""
        if (!scheme.startsWith("mps.", ignoreCase = true)) {
            return false
        }
        val authView = authView ?: return true
        val action = scheme.substring(4).lowercase()
        Timber.d("AuthDialog -> action %s", action)
        when (action) {
            "close" -> authView.onAuthDismissed()
            "weblogin" -> authView.launchWebAuth()
            "login" -> login(uri.getQueryParameter("username"), uri.getQueryParameter("password"))
            "voucherconsumed" -> authView.onVoucherConsumed(
                uri.getQueryParameter("issueId") ?: clickedIssueId, uri.getQueryParameter("voucherCode"))
            "purchase" -> authView.startPurchase(
                uri.getQueryParameter("issueId") ?: clickedIssueId ?: "",
                uri.getQueryParameter("productId") ?: "",
                uri.getQueryParameter("withVoucher").toBoolean())
            "aboresult" -> authView.onAboResultReceived(
                uri.getQueryParameter("aboResultCode") ?: "",
                uri.getQueryParameter("aboErrorMessage"), uri.getQueryParameter("aboErrorCode"))
            else -> Timber.w("AuthDialog -> unknown action %s", url)
        }
        return true
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        if (request.isForMainFrame) {
            authView?.showError(error.description.toString())
        }
    }

    /** A refusal of the backend with its reason; any other failure with its own message. */
    private fun errorMessage(e: Throwable): String =
        (if (e is RetrofitException) dataManager.getErrorParser().parseError(e) else e.message) ?: ""

    private fun login(username: String?, password: String?) {
        loginDisposable?.dispose()
        loginDisposable = dataManager.login(username ?: "", password ?: "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    messageBus.send(RxStringMessageBus.MESSAGE_LOGIN)
                    authView?.onLoginSuccess()
                },
                { e -> authView?.showError(errorMessage(e)) })
    }
}
