/*
 * Hosts the login and subscription screens in one container and picks which fragment to show from
 * the launch intent's extras. createLaunchIntent stores its arguments under string keys, and every
 * fragment launcher reads them back from the activity's intent by the same keys, so the keys must
 * stay in step. On first creation, onCreate either shows a login fragment at once (login-only
 * launch) or calls the presenter's start(), which answers through showAuthFragment. The presenter
 * is attached in onCreate before any start() call and detached in onDestroy. Each launcher uses
 * replace on the same container, so at most one of these fragments is shown at a time.
 */
package at.apa.pdfwlclient.ui.authentification.jalsano

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import appauth.AppAuthFragment
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.vrm_rheinmainpresse.R
import app.config.AppConfig
import databinding.ActivityNativeAuthBinding
import javax.inject.Inject
import at.apa.pdfwlclient.ui.MvpView
import jalsano.JalsaNoActivityPresenter
import jalsano.JalsaNoActivityView
import jalsano.JalsaNoFragment
import jalsano.JalsaNoFragment2

class JalsaNoActivity : BaseActivity(), JalsaNoActivityView {

    companion object {
        @JvmStatic
        fun createLaunchIntent(
                context: Context,
                issueId: String? = null,
                mutationName: String? = null,
                issueDate: String? = null,
                issueThumbnail: String? = null,
                aboResultCode: String? = null,
                aboErrorMessage: String? = null,
                aboErrorCode: String? = null,
                loginOnly: Boolean = false,
                onlyShowSubscriptions: Boolean = false,
                appAuthEnabled: Boolean = false): Intent {
            return Intent(context, JalsaNoActivity::class.java).apply {
                val bundle = Bundle()

                // Null arguments are stored as null and read back as null by getStringExtra, so
                // the fragments must accept missing values; the boolean keys fall back to false on
                // read.
                bundle.putString("BUNDLE_ISSUE_ID", issueId)
                bundle.putString("BUNDLE_MUTATIONNAME", mutationName)
                bundle.putString("BUNDLE_ISSUEDATE", issueDate)
                bundle.putString("BUNDLE_ISSUETHUMBNAIL", issueThumbnail)
                bundle.putString("BUNDLE_ABO_RESULTCODE", aboResultCode)
                bundle.putString("BUNDLE_ABO_CUSTOMERERRORMESSAGE", aboErrorMessage)
                bundle.putString("BUNDLE_ABO_CUSTOMERERRORCODE", aboErrorCode)
                bundle.putBoolean("BUNDLE_LOGIN_ONLY", loginOnly)
                bundle.putBoolean("BUNDLE_ONLYSHOWSUBSCRIPTIONS", onlyShowSubscriptions)
                bundle.putBoolean("BUNDLE_APPAUTHENABLED", appAuthEnabled)

                putExtras(bundle)

                // The whole flags field is assigned here, replacing any flags set earlier on this
                // intent.
                flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            }
        }
    }

    /**
     * Attached as this view in onCreate and detached in onDestroy, so presenter callbacks like
     * showAuthFragment only reach a live activity.
     */
    @Inject
    lateinit var jalsaNoActivityPresenter: JalsaNoActivityPresenter

    /**
     * Its isLoginAvailable value gates both login paths, in onCreate and in showAuthFragment.
     */
    @Inject
    lateinit var assetHelper: AppConfig

    private lateinit var binding: ActivityNativeAuthBinding


    /**
     * AppAuthFragment gets only the issue id and the three abo result values; the mutation, date,
     * thumbnail and boolean extras are not passed on.
     */
    private fun launchAuthFragment() {
        val fragmentTag = "AppAuthFragment"
        val loginFragment = AppAuthFragment.newInstance(
                intent.getStringExtra("BUNDLE_ISSUE_ID"),
                intent.getStringExtra("BUNDLE_ABO_RESULTCODE"),
                intent.getStringExtra("BUNDLE_ABO_CUSTOMERERRORMESSAGE"),
                intent.getStringExtra("BUNDLE_ABO_CUSTOMERERRORCODE")
        )

        val transaction = supportFragmentManager.beginTransaction()
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        transaction.replace(R.id.contentContainer, loginFragment, fragmentTag)
        // commitAllowingStateLoss does not throw if the activity state is already saved, but the
        // replacement can then be lost when the activity is restored.
        transaction.commitAllowingStateLoss()
    }

    private fun launchLoginFragment() {
        val fragmentTag = "LoginFragment"
        val loginFragment = JalsaNoFragment.newInstance(
                intent.getStringExtra("BUNDLE_ISSUE_ID"),
                intent.getStringExtra("BUNDLE_ABO_RESULTCODE"),
                intent.getStringExtra("BUNDLE_ABO_CUSTOMERERRORMESSAGE"),
                intent.getStringExtra("BUNDLE_ABO_CUSTOMERERRORCODE")
        )

        val transaction = supportFragmentManager.beginTransaction()
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        transaction.replace(R.id.contentContainer, loginFragment, fragmentTag)
        transaction.commitAllowingStateLoss()
    }

    /**
     * With showFirst true, JalsaNoFragment2 gets all seven string extras and both booleans. With
     * false, the choice matches onCreate's login-only path, e.g. login available and
     * BUNDLE_APPAUTHENABLED true gives AppAuthFragment, false gives JalsaNoFragment.
     */
    override fun showAuthFragment(showFirst: Boolean) {
        if (showFirst) {
            val fragmentTag = "JalsaNoFragment"
            val subscriptionAuthFragment = JalsaNoFragment2.createInstance(
                    intent.getStringExtra("BUNDLE_ISSUE_ID"),
                    intent.getStringExtra("BUNDLE_MUTATIONNAME"),
                    intent.getStringExtra("BUNDLE_ISSUEDATE"),
                    intent.getStringExtra("BUNDLE_ISSUETHUMBNAIL"),
                    intent.getStringExtra("BUNDLE_ABO_RESULTCODE"),
                    intent.getStringExtra("BUNDLE_ABO_CUSTOMERERRORMESSAGE"),
                    intent.getStringExtra("BUNDLE_ABO_CUSTOMERERRORCODE"),
                    intent.getBooleanExtra("BUNDLE_ONLYSHOWSUBSCRIPTIONS", false),
                    intent.getBooleanExtra("BUNDLE_APPAUTHENABLED", false)
            )

            val transaction = supportFragmentManager.beginTransaction()
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            transaction.replace(R.id.contentContainer, subscriptionAuthFragment, fragmentTag)
            transaction.commitAllowingStateLoss()
        } else {
            if (assetHelper.isLoginAvailable) {
                if (intent.getBooleanExtra("BUNDLE_APPAUTHENABLED", false)) {
                    launchAuthFragment()
                } else {
                    launchLoginFragment()
                }
            } else {
                // finish() only schedules closing, so the toast shown after it still appears.
                finish()
                val errorMessage = "Trying to open jalsaNo when payment & login are not available: branding gone wrong"
                Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * A non-empty message takes precedence over the code. Example: message null and code "ERROR"
     * shows the auth-error string; code "XYZ" passes an empty string to showErrorMessage; both
     * null or empty shows nothing.
     */
    fun showAboError(aboErrorMessage: String?, aboErrorCode: String?) {
        if (!aboErrorMessage.isNullOrEmpty()) {
            showErrorMessage(aboErrorMessage!!)
        } else if (!aboErrorCode.isNullOrEmpty()) {
            val errorMessage = when (aboErrorCode) {
                "DENY" -> getString(R.string.native_auth_errorcode_deny)
                "AUTH_ERROR",
                "ERROR" -> getString(R.string.native_auth_errorcode_autherror)
                else -> ""
            }
            showErrorMessage(errorMessage)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before the lateinit fields are read, or they throw on access.
        activityComponent.inject(this)

        jalsaNoActivityPresenter.attachView(this)

        binding = ActivityNativeAuthBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbarLayout.toolbar)

        supportActionBar?.run {
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(true)
            setHomeButtonEnabled(true)
        }

        // Runs only on first creation; after recreation the fragment manager restores the shown
        // fragment, so no second fragment is added and start() is not repeated.
        if (savedInstanceState == null) {
            if (intent.getBooleanExtra("BUNDLE_LOGIN_ONLY", false)) {
                if (assetHelper.isLoginAvailable) {
                    if (intent.getBooleanExtra("BUNDLE_APPAUTHENABLED", false)) {
                        launchAuthFragment()
                    } else {
                        launchLoginFragment()
                    }
                } else {
                    finish()
                    val errorMessage = "Trying to open native LoginFragment (loginonly) when login is not available: branding gone wrong"
                    Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
                }
            } else {
                jalsaNoActivityPresenter.start()
            }
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        jalsaNoActivityPresenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button acts as back, and the super result is still returned.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }
}
