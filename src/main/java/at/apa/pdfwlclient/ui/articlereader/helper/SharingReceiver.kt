/*
 * Logs each article share with the issue and news-item ids from the intent's extras and the
 * package the user picked.
 */
package at.apa.pdfwlclient.ui.articlereader.helper

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import timber.log.Timber

/**
 * Told by the share chooser which target the user picked for an article.
 */
class SharingReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        @Suppress("DEPRECATION")
        val target = intent.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT)
        Timber.i("Sharing -> issueId=%s, newsItemId=%s shared with %s",
                intent.getStringExtra("BUNDLE_ISSUE_ID"), intent.getStringExtra("BUNDLE_NEWSITEM_ID"), target?.packageName)
    }
}
