/*
 * Shows the payment products offered for an issue, with links to terms, privacy and imprint,
 * restoring purchases, the store's subscription settings and a login entry. createInstance packs
 * the caller's values into the arguments Bundle, onCreateView reads them back and attaches the
 * presenter, and onViewCreated wires the buttons, asks the presenter to load and shows any pending
 * subscription error once through the hosting JalsaNoActivity. The presenter answers through the
 * JalsaNoView callbacks, which fill the product list with a PaymentProductAdapter. A tapped
 * product starts a purchase in billingManager with this fragment as the BillingCallbacks, and a
 * success hands the issue ID back to the activity and finishes it.
 */
package jalsano

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import appauth.AppAuthFragment
import at.apa.pdfwlclient.ui.BaseFragment
import at.apa.pdfwlclient.ui.authentification.jalsano.JalsaNoActivity
import at.apa.pdfwlclient.util.UrlHelper
import at.apa.pdfwlclient.vrm_rheinmainpresse.R
import billing.BillingCallbacks
import billing.BillingManager
import app.config.AppConfig
import databinding.FragmentNativeAuthBinding
import javax.inject.Inject
import logging.Logger
import io.reactivex.disposables.Disposable
import payment.PaymentProduct
import helpers.DisposableHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Acts as the presenter's view and as the billing listener, so load results and purchase results
 * both arrive here.
 */
class JalsaNoFragment2 : BaseFragment(), JalsaNoView, BillingCallbacks {

    // binding
    private lateinit var binding: FragmentNativeAuthBinding

    // injections
    @Inject
    lateinit var jalsaNoPresenter: JalsaNoPresenter

    @Inject
    lateinit var urlHelper: UrlHelper

    @Inject
    lateinit var billingManager: BillingManager

    @Inject
    lateinit var assetHelper: AppConfig

    // bundle arguments
    var clickedIssueId: String? = null
    var mutationName: String? = null
    var issueDate: String? = null
    var thumbnail: String? = null
    var aboResultCode: String? = null
    // error case
    var customerErrorMessage: String? = null
    var customerErrorCode: String? = null

    /**
     * When true the login layout stays hidden, and the flag is passed on to the presenter's load.
     */
    var onlyShowSubscriptions: Boolean = false

    /**
     * Chooses which login fragment and tag onLoginClick uses.
     */
    var isAppAuthEnabled: Boolean = false

    override fun getLayoutResId(): Int
        = R.layout.fragment_jalsano

    // pending imprint url request
    private var purchaseDisposable: Disposable? = null

    // region Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen here, before onCreateView touches jalsaNoPresenter, or the
        // lateinit fields throw UninitializedPropertyAccessException.
        getComponent().inject(this)
        setHasOptionsMenu(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentNativeAuthBinding.inflate(inflater, container, false)

        val bundle = arguments
        // Without arguments every field keeps its null or false default; getBoolean also gives
        // false for a missing key.
        if (bundle != null) {
            clickedIssueId = bundle.getString("BUNDLE_ISSUE_ID")
            mutationName = bundle.getString("BUNDLE_MUTATIONNAME")
            issueDate = bundle.getString("BUNDLE_ISSUEDATE")
            thumbnail = bundle.getString("BUNDLE_ISSUETHUMBNAIL")
            aboResultCode = bundle.getString("BUNDLE_ABO_RESULTCODE")
            customerErrorMessage = bundle.getString("BUNDLE_ABO_CUSTOMERERRORMESSAGE")
            customerErrorCode = bundle.getString("BUNDLE_ABO_CUSTOMERERRORCODE")
            onlyShowSubscriptions = bundle.getBoolean("BUNDLE_ONLYSHOWSUBSCRIPTIONS")
            isAppAuthEnabled = bundle.getBoolean("BUNDLE_APPAUTHENABLED")
        }

        Logger.debug("onCreateView: clickedIssueId=$clickedIssueId, mutationName=$mutationName, date=$issueDate, thumbnail=$thumbnail, aboResultCode=$aboResultCode, customerErrorMessage=$customerErrorMessage, customerErrorCode=$customerErrorCode, onlyShowSubscriptions=$onlyShowSubscriptions, appAuthEnabled=$isAppAuthEnabled")

        // Attached only after binding is inflated, because the presenter's callbacks write into
        // binding; the matching detach is in onDestroy.
        jalsaNoPresenter.attachView(this)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The spinner stays up until one of the two load callbacks calls hideProgress.
        showProgress()
        // click handlers
        binding.termsButton.setOnClickListener(this::onTermsClick)
        binding.privacyButton.setOnClickListener(this::onPrivacyClick)
        binding.imprintButton.setOnClickListener(this::onImprintClick)
        binding.restoreButton.setOnClickListener(this::onRestoreClick)

        binding.manageSubscriptionsButton.setOnClickListener(this::openSubscriptionsSettings)

        binding.loginButton.setOnClickListener(this::onLoginClick)
        // show/hide login button
        if (assetHelper.isLoginAvailable && !onlyShowSubscriptions) {
            binding.loginLayout.visibility = View.VISIBLE
        } else {
            binding.loginLayout.visibility = View.GONE
        }
        // load presenter
        jalsaNoPresenter.load(onlyShowSubscriptions, clickedIssueId, mutationName, issueDate, thumbnail)

        // The error is shown only once: onCreateView reads the arguments again every time the view
        // is recreated, so the fields are cleared and the keys removed. customerErrorCode is not
        // passed to showAboError but is still cleared, so onLoginClick later passes nulls for all
        // three.
        if (!customerErrorMessage.isNullOrEmpty() || !aboResultCode.isNullOrEmpty()) {
           (requireActivity() as JalsaNoActivity).showAboError(customerErrorMessage, aboResultCode)
            customerErrorMessage = null
            aboResultCode = null
            customerErrorCode = null
            arguments?.remove("BUNDLE_ABO_CUSTOMERERRORMESSAGE")
            arguments?.remove("BUNDLE_ABO_RESULTCODE")
            arguments?.remove("BUNDLE_ABO_CUSTOMERERRORCODE")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        jalsaNoPresenter.detachView()
    }

    // endregion Fragment

    private fun setProgressVisible(visible: Boolean) {
        // Despite its name, this shows or hides the payment product list, not the progress bar.
        if(visible){
            binding.paymentProductsLayout.visibility = View.VISIBLE
        }else{
            binding.paymentProductsLayout.visibility = View.GONE
        }
    }

    // region onClick

    private fun onTermsClick(v: View) {
        val urlTermsAndConditions = assetHelper.urlTermsAndConditions
        // An empty terms URL makes the click do nothing.
        if (urlTermsAndConditions.isNotEmpty()) {
            urlHelper.openInAppWebView(requireActivity(), assetHelper.urlTermsAndConditions, true)
        }
    }

    private fun onPrivacyClick(v: View) {
        // open privacy
        urlHelper.openExternal(requireActivity(), getString(R.string.privacy_url))
    }

    private fun onImprintClick(v: View) {
        // open imprint url
        DisposableHelper.dispose(purchaseDisposable)
        // The URL is fetched on the io scheduler and delivered on the main thread, because opening
        // it needs the activity.
        purchaseDisposable = urlHelper.getImprintUrl()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
            .subscribe { imprintUrl: String -> openImprint(imprintUrl) }
        // Also kept in the fragment's disposables collection alongside purchaseDisposable.
        if (purchaseDisposable != null) {
            disposables.add(purchaseDisposable!!)
        }
    }

    private fun openImprint(url: String) {
        // An empty imprint URL is ignored.
        if (url.isNotEmpty()) {
            urlHelper.openExternal(requireActivity(), url)
        }
    }

    private fun onRestoreClick(v: View) {
        val activity: FragmentActivity = requireActivity()
        billingManager.restorePurchases(activity)
    }

    private fun openSubscriptionsSettings(v: View) {
        // Opens the store's subscription page, with the intent limited to the store app's package.
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse("https://play.google.com/store/account/subscriptions")
        i.setPackage("com.android.vending")
        startActivity(i)
    }

    private fun onLoginClick(v: View) {
        // Both targets get the same issue ID and error values; a tag is chosen to match the
        // target.
        val fragment: BaseFragment = if (isAppAuthEnabled)
            AppAuthFragment.createInstance(clickedIssueId, aboResultCode, customerErrorMessage, customerErrorCode)
        else
            JalsaNoFragment.newInstance(clickedIssueId, aboResultCode, customerErrorMessage, customerErrorCode)

        val tag = if (isAppAuthEnabled)
            "AppAuthFragment"
        else
            "LoginFragment"
        val transaction = requireActivity().supportFragmentManager.beginTransaction()
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        transaction.replace(R.id.contentContainer, fragment, tag)
        // The back stack entry is named "LoginFragment" in both cases, even when the tag is
        // "AppAuthFragment".
        transaction.addToBackStack("LoginFragment")
        // Commits even after the activity has saved its state, accepting that this transaction can
        // be lost on restore.
        transaction.commitAllowingStateLoss()
    }

    // endregion onClick

    // region JalsaNoView

    override fun onLoadPaymentProductsSuccessfully(uiPaymentProducts: List<PaymentProduct>) {
        Logger.debug("onLoadPaymentProductsSuccessfully() - uiPaymentProducts: $uiPaymentProducts")
        // An empty list hides the product layout instead of showing an empty list.
        if (uiPaymentProducts.isEmpty()) {
            setProgressVisible(false)
        } else {
            val paymentProductAdapter = PaymentProductAdapter(uiPaymentProducts)
            // A product counts as a subscription only when its type is exactly "subs"; a null
            // clickedIssueId is sent as "".
            paymentProductAdapter.onItemClickListener = { product: PaymentProduct ->
                val activity: FragmentActivity = requireActivity()
                val isSubscription = product.type == "subs"
                val productId = product.productId
                val issueId = clickedIssueId
                billingManager.purchase(this@JalsaNoFragment2, activity, isSubscription, productId, issueId ?: "")
            }
            binding.paymentProductsList.adapter = paymentProductAdapter
            binding.paymentProductsList.layoutManager = LinearLayoutManager(binding.paymentProductsList.context)
            setProgressVisible(true)
        }
        // Runs in both branches, so the spinner never stays up after a successful load.
        hideProgress()
    }

    override fun onLoadPaymentProductsFailed(throwable: Throwable) {
        Logger.e(throwable, "onLoadPaymentProductsFailed()")
        // On failure the product layout is hidden, just as for an empty list.
        setProgressVisible(false)
        hideProgress()
    }

    // endregion JalsaNoView

    override fun showProgress() {
        super.showProgress()
        binding.progressBar.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        super.hideProgress()
        // INVISIBLE keeps the bar's space in the layout, so the content does not shift.
        binding.progressBar.visibility = View.INVISIBLE
    }

    // region BillingCallbacks

    override fun onPurchaseSuccess(issueId: String) {
        // Billing is released before the result is set and the activity finishes.
        billingManager.release() // release billing manager
        val returnIntent = Intent()
        returnIntent.putExtra("BUNDLE_ISSUE_ID", issueId)
        // The caller receives result code 3080 with the purchased issue ID under
        // "BUNDLE_ISSUE_ID".
        requireActivity().setResult(3080, returnIntent)
        requireActivity().finish()
    }

    override fun onPurchaseFailed(errorMessage: String) {
        billingManager.release() // release billing manager
        // After a failure the user stays on this screen and can pick another product.
        showMessage(errorMessage)
    }

    // endregion BillingCallbacks

    companion object {

        /**
         * The keys written here must match those read in onCreateView; date is stored under
         * "BUNDLE_ISSUEDATE".
         */
        fun createInstance(
            clickedIssueId: String?,
            mutationName: String?,
            date: String?,
            thumbnail: String?,
            aboResultCode: String?,
            customerErrorMessage: String?,
            customerErrorCode: String?,
            onlyShowSubscriptions: Boolean,
            isAppAuthEnabled: Boolean
        ): JalsaNoFragment2 {
            val fragment = JalsaNoFragment2()
            val args = Bundle()
            args.putString("BUNDLE_ISSUE_ID", clickedIssueId)
            args.putString("BUNDLE_MUTATIONNAME", mutationName)
            args.putString("BUNDLE_ISSUEDATE", date)
            args.putString("BUNDLE_ISSUETHUMBNAIL", thumbnail)
            args.putString("BUNDLE_ABO_RESULTCODE", aboResultCode)
            args.putString("BUNDLE_ABO_CUSTOMERERRORMESSAGE", customerErrorMessage)
            args.putString("BUNDLE_ABO_CUSTOMERERRORCODE", customerErrorCode)
            args.putBoolean("BUNDLE_ONLYSHOWSUBSCRIPTIONS", onlyShowSubscriptions)
            args.putBoolean("BUNDLE_APPAUTHENABLED", isAppAuthEnabled)
            fragment.arguments = args
            return fragment
        }
    }
}
