/*
 * Handles broadcasts whose intent MIME type is SET_ALIAS by enabling alias handling in
 * IntelligenceTracker and passing it the INTELLIGENCE_DATA extra, or an empty string if that extra
 * is absent.
 */
package caldalin.android.sdk.integration

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import intelligence.IntelligenceTracker

class MappIntelligenceListener : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if(intent.type != "SET_ALIAS") return
        IntelligenceTracker.setAliasEnabled(true)
        val encodedIntelligenceData = intent.getStringExtra("INTELLIGENCE_DATA")
        IntelligenceTracker.setAliasData(encodedIntelligenceData.orEmpty())
    }

    companion object
}
