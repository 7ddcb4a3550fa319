package at.apa.pdfwlclient.ui.settings

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.vrm_rheinmainpresse.R

/**
 * Hosts the settings (PreferenceFragment). It is a BaseActivity because the settings' logo
 * preference injects itself through the activity's component.
 */
class PreferenceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        setContentView(R.layout.activity_preferences)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // After recreation the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.preference_fragment, PreferenceFragment(), "PreferenceFragment")
                .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
