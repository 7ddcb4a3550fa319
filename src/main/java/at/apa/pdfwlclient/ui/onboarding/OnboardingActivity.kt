package at.apa.pdfwlclient.ui.onboarding

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.config.AppSettings
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.main.MainActivity
import at.apa.pdfwlclient.ui.onboarding.abocode.OnboardingAboCodeFragment
import at.apa.pdfwlclient.vrm_rheinmainpresse.R
import javax.inject.Inject
import timber.log.Timber

/**
 * Runs the onboarding pages one after the other. A page moves on by calling showNextPage, the
 * "later" button skips the current page. After the last page onboarding counts as finished; when
 * the splash screen started it (BUNDLE_STARTMAINACTIVITY_AFTERONBOARDING), MainActivity follows
 * with the deep link the splash screen received (BUNDLE_DEEPLINK).
 */
open class OnboardingActivity : BaseActivity() {

    @Inject
    lateinit var appSettings: AppSettings

    private lateinit var viewPager: ViewPager2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        setContentView(R.layout.activity_onboarding)

        viewPager = findViewById(R.id.onboarding_pager)
        // Pages are left through their own actions or the "later" button only.
        viewPager.isUserInputEnabled = false
        viewPager.adapter = PagesAdapter(this)
        findViewById<View>(R.id.onboarding_later).setOnClickListener { showNextPage() }
    }

    fun showNextPage() {
        val next = viewPager.currentItem + 1
        Timber.d("Onboarding -> showNextPage %d of %d", next, PAGES.size)
        if (next < PAGES.size) {
            viewPager.currentItem = next
        } else {
            finishOnboarding()
        }
    }

    private fun finishOnboarding() {
        appSettings.setOnboardingFinished(true)
        if (intent.getBooleanExtra("BUNDLE_STARTMAINACTIVITY_AFTERONBOARDING", false)) {
            startActivity(
                MainActivity.createIntent(
                    this, isInternetConnected, isSecondaryNetworkAvailable, false,
                    intent.getStringExtra("BUNDLE_DEEPLINK"), null
                )
            )
        }
        finish()
    }

    private class PagesAdapter(activity: OnboardingActivity) : FragmentStateAdapter(activity) {
        override fun getItemCount(): Int = PAGES.size

        override fun createFragment(position: Int): Fragment = PAGES[position]()
    }

    companion object {
        /** The onboarding pages in the order they are shown. */
        private val PAGES: List<() -> OnboardingFragment> = listOf(
            { OnboardingAboCodeFragment.newInstance() }
        )
    }
}
