package at.apa.pdfwlclient.ui.abocode

import android.app.Activity
import android.content.Intent
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity

/**
 * The abo-code (voucher) screen of the drawer: the onboarding's abo-code page on its own. Without
 * the splash screen's extras it closes once the code is redeemed or skipped.
 */
class AboCodeActivity : OnboardingActivity() {

    companion object {
        @JvmStatic
        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, AboCodeActivity::class.java))
        }
    }
}
