/*
 * The login URL is built once in onCreate from the arguments. onViewCreated hands it, the WebView
 * and this fragment, as AuthView, to the injected AuthDialogWebViewClient, which calls back into
 * the AuthView methods below. loginUrl and webView are shared between these callbacks, and an abo
 * result received later rebuilds the URL and reloads it while a view exists. Arguments must be set
 * through newInstance or createInstance before onCreate runs.
 */
package appauth

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.config.AppConfig
import at.apa.pdfwlclient.ui.BaseFragment
import at.apa.pdfwlclient.util.UrlHelper
import at.apa.pdfwlclient.vrm_rheinmainpresse.R
import javax.inject.Inject
import timber.log.Timber
import webauth.AuthDialogWebViewClient
import webauth.AuthView

/**
 * Login on the provider's web page (config URL_ABO) instead of the native form, for brandings
 * with app auth. The page reports through AuthDialogWebViewClient; a login ends the host activity
 * with result 3081 and the issue id it was opened for, as the native login does.
 */
class AppAuthFragment : BaseFragment(), AuthView {

    @Inject
    lateinit var authDialogWebViewClient: AuthDialogWebViewClient

    @Inject
    lateinit var urlHelper: UrlHelper

    @Inject
    lateinit var appConfig: AppConfig

    /**
     * Passed along with every load, and put into the result on a successful login; it is null when
     * no issue id was given.
     */
    private var issueId: String? = null
    /**
     * Also read by onViewCreated, so a view created after an abo result loads the rebuilt URL
     * instead of the first one.
     */
    private var loginUrl: String? = null
    /**
     * Set only between onViewCreated and onDestroyView, so an abo result that arrives without a
     * view only updates loginUrl.
     */
    private var webView: WebView? = null

    override fun getLayoutResId(): Int = R.layout.fragment_appauth

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.inject(this)
        // requireArguments throws when the fragment has no arguments, so it must be created
        // through the companion functions.
        val arguments = requireArguments()
        // newInstance writes these same keys into the bundle.
        issueId = arguments.getString("BUNDLE_ISSUE_ID")
        val aboResultCode = arguments.getString("BUNDLE_ABO_RESULTCODE")
        // With a null or empty result code the page is plain urlAbo; with a code such as "E1", it
        // is the URL that appendAboResult builds from urlAbo, that code and the customer error
        // message and code.
        loginUrl = if (aboResultCode.isNullOrEmpty()) appConfig.urlAbo else urlHelper.appendAboResult(
            appConfig.urlAbo, aboResultCode,
            arguments.getString("BUNDLE_ABO_CUSTOMERERRORMESSAGE"), arguments.getString("BUNDLE_ABO_CUSTOMERERRORCODE")
        )
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webView = view.findViewById<WebView>(R.id.webview)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = authDialogWebViewClient
        webView.webChromeClient = WebChromeClient()
        this.webView = webView
        // A null loginUrl leaves the WebView empty.
        loginUrl?.let { authDialogWebViewClient.load(webView, it, this, issueId) }
    }

    override fun onDestroyView() {
        // Dropping the reference keeps no destroyed view alive, and it stops onAboResultReceived
        // from loading into it.
        webView = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The client is released once, in onDestroy, which runs after the last onDestroyView.
        authDialogWebViewClient.release()
        super.onDestroy()
    }

    // AuthView: only login, dismissing and abo results concern the login page.

    override fun getActivityContext(): Context = requireActivity()

    override fun onAuthDismissed() {
        // Finishing without setResult gives the host activity's caller no result code or issue id.
        requireActivity().finish()
    }

    override fun launchWebAuth() {
        Timber.d("AppAuth -> already on the web login")
    }

    override fun onLoginSuccess() {
        val intent = Intent()
        intent.putExtra("BUNDLE_ISSUE_ID", issueId)
        // The result extra uses the same key as the arguments, so the caller reads the issue id
        // back under BUNDLE_ISSUE_ID.
        requireActivity().setResult(3081, intent)
        requireActivity().finish()
    }

    override fun onVoucherConsumed(issueId: String?, voucherCode: String?) {
        Timber.w("AppAuth -> voucher %s not handled on the login page", voucherCode)
    }

    override fun startPurchase(issueId: String, productId: String, withVoucher: Boolean) {
        Timber.w("AppAuth -> purchase of %s not handled on the login page", productId)
    }

    override fun onAboResultReceived(aboResultCode: String, aboErrorMessage: String?, aboErrorCode: String?) {
        // Built from appConfig.urlAbo each time, not from the previous loginUrl, so successive
        // results do not pile up in the URL.
        loginUrl = urlHelper.appendAboResult(appConfig.urlAbo, aboResultCode, aboErrorMessage, aboErrorCode)
        // Without a view, the new URL is loaded by the next onViewCreated.
        val webView = webView ?: return
        loginUrl?.let { authDialogWebViewClient.load(webView, it, this, issueId) }
    }

    override fun showError(errorMessage: String) {
        showErrorMessage(errorMessage)
    }

    companion object {
        @JvmStatic
        fun newInstance(
            issueId: String?,
            aboResultCode: String?,
            customerErrorMessage: String?,
            customerErrorCode: String?
        ): AppAuthFragment {
            val fragment = AppAuthFragment()
            fragment.arguments = Bundle().apply {
                putString("BUNDLE_ISSUE_ID", issueId)
                putString("BUNDLE_ABO_RESULTCODE", aboResultCode)
                putString("BUNDLE_ABO_CUSTOMERERRORMESSAGE", customerErrorMessage)
                putString("BUNDLE_ABO_CUSTOMERERRORCODE", customerErrorCode)
            }
            return fragment
        }

        /** The same as newInstance, under the name the products screen uses. */
        @JvmStatic
        fun createInstance(
            issueId: String?,
            aboResultCode: String?,
            customerErrorMessage: String?,
            customerErrorCode: String?
        ): AppAuthFragment = newInstance(issueId, aboResultCode, customerErrorMessage, customerErrorCode)
    }
}
