/*
 * Login screen hosted by JalsaNoActivity. It collects email and password, hands them to the
 * injected OnboardingLoginPresenter and reacts to the OnboardingLoginView callbacks. Issue id and
 * subscription error details arrive in the argument bundle built by newInstance. They are read in
 * onCreateView, and the error details go to the host in onViewCreated. The presenter is attached
 * in onViewCreated and detached in onDestroy; a successful login finishes the host with result
 * 3081 and the issue id.
 */
package jalsano

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import at.apa.pdfwlclient.data.local.LoginHelper
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.BaseFragment
import at.apa.pdfwlclient.ui.authentification.jalsano.JalsaNoActivity
import at.apa.pdfwlclient.ui.onboarding.login.OnboardingLoginPresenter
import at.apa.pdfwlclient.ui.onboarding.login.OnboardingLoginView
import at.apa.pdfwlclient.util.DateFormatter
import at.apa.pdfwlclient.util.StringUtils
import at.apa.pdfwlclient.util.UrlHelper
import at.apa.pdfwlclient.vrm_rheinmainpresse.R
import app.config.AppConfig
import databinding.FragmentLoginBinding
import javax.inject.Inject
import logging.Logger
import helper.ViewUtil

class JalsaNoFragment : BaseFragment(), OnboardingLoginView {

    companion object {
        /**
         * Any of the four values may be null; the keys must match those read back in onCreateView,
         * so a renamed key has to change in both places.
         */
        fun newInstance(
            issueId: String?,
            aboResultCode: String?,
            customerErrorMessage: String?,
            customerErrorCode: String?
        ): JalsaNoFragment {
            val frag = JalsaNoFragment()
            val args = Bundle().apply {
                putString("BUNDLE_ISSUE_ID", issueId)
                putString("BUNDLE_ABO_RESULTCODE", aboResultCode)
                putString("BUNDLE_ABO_CUSTOMERERRORMESSAGE", customerErrorMessage)
                putString("BUNDLE_ABO_CUSTOMERERRORCODE", customerErrorCode)
            }
            frag.arguments = args
            return frag
        }
    }

    @Inject
    lateinit var onboardingLoginPresenter: OnboardingLoginPresenter

    @Inject
    lateinit var loginHelper: LoginHelper

    /**
     * Its urlLoginForgotPwd is both the target opened by the subscribe button and the value that
     * decides whether that button is shown.
     */
    @Inject
    lateinit var assetHelper: AppConfig

    @Inject
    lateinit var urlHelper: UrlHelper

    @Inject
    lateinit var dateFormatter: DateFormatter

    @Inject
    lateinit var viewUtil: ViewUtil

    /**
     * Assigned in onCreateView, so every method that touches views must run after it.
     */
    private lateinit var binding: FragmentLoginBinding

    private var issueId: String? = null
    private var aboResultCode: String? = null
    private var customerErrorMessage: String? = null
    private var customerErrorCode: String? = null


    /**
     * While a login is pending, the form and both buttons are hidden so the login button cannot be
     * clicked again. Leaving that state shows the subscribe button only if
     * updateFreeDaysVisibility allows it.
     */
    private fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            showProgress()
            viewUtil.hideKeyboard(requireActivity())
            binding.formContainer.visibility = View.GONE
            binding.subscribeButton.visibility = View.GONE
            binding.loginButton.visibility = View.GONE
        } else {
            hideProgress()
            binding.formContainer.visibility = View.VISIBLE
            binding.loginButton.visibility = View.VISIBLE
            updateFreeDaysVisibility()
        }
    }

    private fun onSubscribeClick(v: View) {
        // The button calling this is visible only when this URL is non-empty.
        urlHelper.openUrl(requireActivity(), assetHelper.urlLoginForgotPwd)
    }

    private fun onLoginClick(v: View) {
        // Loading is switched on first; onInvalidInput and onLoginError switch it off again, while
        // onLoginSuccess finishes the activity instead.
        setLoading(true)
        onboardingLoginPresenter.login(
            binding.emailInput.text.toString(),
            binding.passwordInput.text.toString()
        )
    }

    private fun updateFreeDaysVisibility() {
        // An empty forgot-password URL hides the subscribe button, because it would have nothing
        // to open.
        if(!StringUtils.isEmpty(assetHelper.urlLoginForgotPwd)) {
            binding.subscribeButton.visibility = View.VISIBLE
        } else {
            binding.subscribeButton.visibility = View.GONE
        }
    }

    // --------------------------------------------------------
    // -- OnboardingLoginView
    // --------------------------------------------------------
    override fun onInvalidInput(){
        setLoading(false)
        showErrorRes(R.string.onboarding_login_invalidinput)
    }

    override fun showFreeDays(freeDays: String?){
        // freeDays is inserted into the onboarding_login_freedays format string; the text stays
        // hidden until this callback runs.
        binding.freeDaysText.text = String.format(requireActivity().getString(R.string.onboarding_login_freedays), freeDays)
        binding.freeDaysText.visibility = View.VISIBLE
    }

    override fun onLoginSuccess() {
        // The host is cast to BaseActivity here and to JalsaNoActivity in onViewCreated, so
        // this fragment works only inside such an activity.
        Logger.debug("JalsaNo -> onLoginSuccess")
        (requireActivity() as BaseActivity).unsubscribeSearch()

        // Uses the same key as the argument bundle, so the caller gets back the issue id it passed
        // in.
        val intent = Intent()
        intent.putExtra("BUNDLE_ISSUE_ID", issueId)
        requireActivity().setResult(3081, intent)
        requireActivity().finish()
    }

    override fun onLoginError(errorMessage: String) {
        Logger.debug("JalsaNo -> onLoginError: " + errorMessage)
        setLoading(false)
        showMessage(errorMessage)
    }


    // --------------------------------------------------------
    // -- BaseFragment
    // --------------------------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run here, before onCreateView and onViewCreated use the injected
        // presenter and helpers.
        component.inject(this)
        setHasOptionsMenu(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLoginBinding.inflate(inflater, container, false)

        // With no arguments, all four values stay null and are passed on as null.
        arguments?.let {
            issueId = it.getString("BUNDLE_ISSUE_ID")
            aboResultCode = it.getString("BUNDLE_ABO_RESULTCODE")
            customerErrorMessage = it.getString("BUNDLE_ABO_CUSTOMERERRORMESSAGE")
            customerErrorCode = it.getString("BUNDLE_ABO_CUSTOMERERRORCODE")
        }

        Logger.debug("onCreateView: clickedIssueId=" + issueId + ", aboResultCode=" + aboResultCode +
                ", customerErrorMessage=" + customerErrorMessage + ", customerErrorCode=" + customerErrorCode)

        return binding.root
    }

    override fun onDestroy(){
        super.onDestroy()
        // Pairs with attachView in onViewCreated so the presenter holds no view once the fragment
        // is destroyed.
        onboardingLoginPresenter.detach()
    }

    override fun onBackgroundHook() {

    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_login
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity() as AppCompatActivity
        activity.supportActionBar?.title = ""

        // Attached before onViewReady so the presenter can already call back into this view when
        // it reacts.
        onboardingLoginPresenter.attachView(this)

        // Hidden by default and shown only once showFreeDays is called.
        binding.freeDaysText.visibility = View.GONE

        binding.subscribeButton.setOnClickListener{onSubscribeClick(it)}
        binding.loginButton.setOnClickListener{onLoginClick(it)}

        // Sets the subscribe button's first visibility, since setLoading has not run yet.
        updateFreeDaysVisibility()
        onboardingLoginPresenter.onViewReady()

        (requireActivity() as JalsaNoActivity).showAboError(customerErrorMessage, aboResultCode)
    }
}
