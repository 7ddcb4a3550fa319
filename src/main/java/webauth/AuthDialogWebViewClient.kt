package webauth

import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import at.apa.pdfwlclient.data.local.LoginHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

/**
 * Runs the auth page (login, purchase, voucher) and turns the app actions it navigates to into
 * AuthView calls. The actions follow the app's "MPS.<action>://?<parameters>" links:
 * close, webLogin, login (username, password: checked by the backend through LoginHelper),
 * voucherConsumed (issueId, voucherCode), purchase (issueId, productId, withVoucher) and
 * aboResult (aboResultCode, aboErrorMessage, aboErrorCode). Every other link loads in the view.
 */
class AuthDialogWebViewClient @Inject constructor(private val loginHelper: LoginHelper) : WebViewClient() {

    private var authView: AuthView? = null
    private var clickedIssueId: String? = null
    private var loginDisposable: Disposable? = null

    fun load(webView: WebView, url: String, authView: AuthView, clickedIssueId: String?) {
        this.authView = authView
        this.clickedIssueId = clickedIssueId
        webView.loadUrl(url)
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val uri = Uri.parse(url)
        val scheme = uri.scheme ?: ""
        if (!scheme.startsWith("mps.", ignoreCase = true)) {
            return false
        }
        val authView = authView ?: return true
        val action = scheme.substring(4).lowercase()
        Timber.d("AuthDialog -> action %s: %s", action, url)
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

    private fun login(username: String?, password: String?) {
        loginDisposable?.dispose()
        loginDisposable = loginHelper.login(username ?: "", password ?: "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { authView?.onLoginSuccess() },
                { e -> authView?.showError(e.message ?: "") })
    }
}
