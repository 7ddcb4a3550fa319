/*
 * Shows a web page in a WebView and turns actions from that page into billing, login or navigation
 * steps, ending with a result code for the caller. buildIntent stores the URL and issue id,
 * onCreate reads them back and loads the page through the injected web view client, passing this
 * activity as the view for the client's callbacks. Each outcome sets its own code: 3080 on issue
 * opened, 3081 on login success, 3085 on voucher consumed and 3086 on dismissal, and each of these
 * then calls finish(). The billing manager is released on issue open and on billing error, and the
 * web view client in onDestroy.
 */
package at.apa.pdfwlclient.ui.authentification.webauth

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebChromeClient
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import at.apa.pdfwlclient.data.local.LoginHelper
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.util.UrlHelper
import at.apa.pdfwlclient.vrm_rheinmainpresse.R
import app.dradavo.AuthViewManager
import billing.BillingCallback
import billing.BillingManager
import databinding.ActivityAuthBinding
import repository.RxStringMessageBus
import helpers.AppInfo
import helper.DialogHelper
import javax.inject.Inject
import logging.Logger
import app.tracking.StatisticEvent
import app.tracking.StatisticManager
import webauth.AuthDialogWebViewClient
import webauth.AuthView

class AuthActivity : BaseActivity(), AuthView, LoginHelper.LoginCallback, BillingCallback {

    @Inject
    lateinit var mAuthDialogWebViewClient: AuthDialogWebViewClient
    @Inject
    lateinit var mBillingManager: BillingManager
    @Inject
    lateinit var mUrlHelper: UrlHelper
    @Inject
    lateinit var mStatisticManager: StatisticManager
    @Inject
    lateinit var mRxStringMessageBus: RxStringMessageBus
    @Inject
    lateinit var authViewManager: AuthViewManager

    private lateinit var binding: ActivityAuthBinding

    /**
     * Holds the current page URL; onAboResultReceived rewrites it so that a reload carries the abo
     * result.
     */
    private var htmlFile: String? = null
    /**
     * Public to read but set only here, from the launch intent.
     */
    var clickedIssueId: String? = null
        private set

    companion object {
        fun buildIntent(context: Context,
                        url: String,
                        clickedIssueId: String?): Intent {
            return Intent(context, AuthActivity::class.java).apply {
                val bundle = Bundle()

                bundle.putString("htmlFile", url)
                bundle.putString("clickedIssueId", clickedIssueId)

                putExtras(bundle)

                flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            }
        }
    }

    override fun getActivityContext(): Context {
        return this
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activityComponent.inject(this)

        binding = ActivityAuthBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // If the htmlFile extra is missing, this is null and no page is loaded, leaving just the
        // toolbar.
        htmlFile = intent.getStringExtra("htmlFile")
        clickedIssueId = intent.getStringExtra("clickedIssueId")
        setupToolbar()
        setupWebView()
        Logger.debug("open AuthActivity with issueId $clickedIssueId and url: $htmlFile")

        htmlFile?.let {
            mAuthDialogWebViewClient.load(binding.webView, it, this, clickedIssueId)
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbarLayout.toolbar)

        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(false)
            it.setDisplayShowTitleEnabled(false)
        }

        // The close icon replaces the up arrow; if the drawable is null,
        // setHomeAsUpIndicator(null) falls back to the theme's default indicator.
        val upArrow = AppCompatResources.getDrawable(this, R.drawable.ic_close_24dp)
        if (upArrow != null) {
            DrawableCompat.setTint(upArrow, resources.getColor(R.color.toolbar_icon_tint, theme))
        }

        supportActionBar?.setHomeAsUpIndicator(upArrow)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        binding.webView.setWebViewClient(mAuthDialogWebViewClient)
        binding.webView.setWebChromeClient(WebChromeClient())

        AppInfo.configureWebSettings(binding.webView.settings)
    }

    override fun onAuthDismissed() {
        val intent = Intent()
        setResult(3086, intent)
        finish()
    }

    override fun launchWebAuth() {
        // Request code 3074 is the one onActivityResult checks for.
        authViewManager.startLogin(this, 3074)
    }

    override fun onBillingError(errorMessage: String) {
        mBillingManager.release()
        showMessage(errorMessage)
    }

    override fun onVoucherConsumed(issueId: String?, voucherCode: String?) {
        Logger.debug("AuthDialog.onVoucherConsumed($issueId, $voucherCode)")

        // The bus message has the form constant + "#" + code; a null voucherCode is concatenated
        // as the text "null".
        val message = RxStringMessageBus.VOUCHER_CONSUMED + "#" + voucherCode
        mRxStringMessageBus.send(message)

        val intent = Intent()
        intent.putExtra("BUNDLE_ISSUE_ID", issueId)
        setResult(3085, intent)
        finish()
    }

    override fun startPurchase(issueId: String, productId: String, withVoucher: Boolean) {
        mBillingManager.purchase(this, this, withVoucher, productId, issueId)
    }

    override fun onIssueOpened(issueId: String) {
        Logger.debug("Opening issue with id $issueId")
        mBillingManager.release()

        val intent = Intent().also { it.putExtra("BUNDLE_ISSUE_ID", issueId) }
        setResult(3080, intent)
        finish()
    }

    override fun onAboResultReceived(aboResultCode: String, aboErrorMessage: String?, aboErrorCode: String?) {
        // The abo result is appended to the current URL and the same web view is reloaded; if
        // appendAboResult returns null, nothing is reloaded.
        htmlFile = mUrlHelper.appendAboResult(htmlFile, aboResultCode, aboErrorMessage, aboErrorCode)
        htmlFile?.let {
            mAuthDialogWebViewClient.load(binding.webView, it, this, clickedIssueId)
        }
    }

    override fun onLoginSuccess() {
        Logger.debug("onLoginSuccess")
        // Returns the issue id from the launch intent, which may be null.
        val intent = Intent().also { it.putExtra("BUNDLE_ISSUE_ID", clickedIssueId) }
        setResult(3081, intent)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        Logger.debug("AuthActivity -> onActivityResult requestCode=$requestCode, resultCode=$resultCode")

        // Only login request 3074 returning 3081 counts as success; any other result leaves the
        // activity open.
        if (requestCode == 3074 && resultCode == 3081) {
            onLoginSuccess()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Logger.debug("## onNewIntent %s", AuthActivity::class.java.simpleName)
    }

    public override fun onBackPressed() {
        super.onBackPressed()
        // Called after super so the slide_out exit animation applies to this closing activity.
        overridePendingTransition(0, R.anim.slide_out)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            // Returns true so the home click is consumed and the super handler does not run.
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        mStatisticManager.trackEvent(StatisticEvent.OpenAuthenticationView, this)
    }

    override fun onDestroy() {
        // The client is released before super.onDestroy, while the web view still exists.
        mAuthDialogWebViewClient.release()
        super.onDestroy()
    }

    override fun showError(errorMessage: String) {
        DialogHelper.showErrorMessage(this, errorMessage)
    }
}
