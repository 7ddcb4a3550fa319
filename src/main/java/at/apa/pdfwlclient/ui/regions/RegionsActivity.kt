/*
 * Hosts RegionsFragment under a toolbar that has an up button and no title, and start opens it
 * from any Activity. The fragment is only added on a fresh create. After recreation the fragment
 * manager brings back the existing one, so adding it again would stack a second copy in the
 * container.
 */
package at.apa.pdfwlclient.ui.regions

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentTransaction
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.vrm_rheinmainpresse.R
import butterknife.BindView

class RegionsActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            val intent = Intent(activity, RegionsActivity::class.java)
            activity.startActivity(intent)
        }
    }

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        setContentView(R.layout.activity_regions)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = ""
        if (savedInstanceState == null) {
            val fragment = RegionsFragment.create()
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            fragmentTransaction.replace(R.id.contentContainer, fragment, "RegionsFragment")
            // Allowing state loss avoids the exception a commit after saved state would raise, but
            // the transaction may then be dropped.
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId){
            // The up arrow just finishes this activity, returning to whatever started it.
            android.R.id.home -> {
                finish()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
