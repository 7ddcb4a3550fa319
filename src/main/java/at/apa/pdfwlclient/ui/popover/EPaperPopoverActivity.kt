/*
 * Reads the issue id, page directory and popover from the intent and shows the popover in a
 * full-screen web view with a close button. A web address loads as it is; anything else loads as a
 * file of the downloaded issue.
 */
package at.apa.pdfwlclient.ui.popover

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.util.FileUtil
import at.apa.pdfwlclient.vrm_rheinmainpresse.R
import java.io.File
import javax.inject.Inject

/**
 * Shows the popover of an e-paper page over the reader: a web page, or a file in the page's
 * directory of the downloaded issue.
 */
class EPaperPopoverActivity : BaseActivity() {

    @Inject
    lateinit var fileUtil: FileUtil

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        setContentView(R.layout.activity_epaper_popover)
        findViewById<View>(R.id.jpg_viewer_dialog_close_button).setOnClickListener { finish() }

        val issueId = intent.getStringExtra("BUNDLE_ISSUE_ID") ?: ""
        val pageDirectory = intent.getStringExtra("POPOVERADPAGEDIR") ?: ""
        val popover = intent.getStringExtra("POPOVERADURL") ?: ""

        val webView = findViewById<WebView>(R.id.fullscreen_custom_content)
        // JavaScript and file access are turned on so popover pages can run scripts, including
        // pages read from the issue's files on disk.
        webView.settings.javaScriptEnabled = true
        webView.settings.allowFileAccess = true
        webView.webViewClient = WebViewClient()
        webView.loadUrl(if (popover.startsWith("http")) {
            popover
        } else {
            // This builds issues/<issueId>/<pageDirectory>/<popover> below the app's files, so
            // issue "7", directory "p3" and "ad.html" give a file URI ending in
            // issues/7/p3/ad.html.
            Uri.fromFile(File(fileUtil.getIssuesDir(), issueId + File.separator + pageDirectory + File.separator + popover)).toString()
        })
    }
}
