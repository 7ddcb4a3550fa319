package at.apa.pdfwlclient.ui.articlereader.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The WebView of one article page.
 */
class ArticleReaderWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    /**
     * Pauses every video of the page.
     */
    fun stopVideos() {
        loadUrl("javascript:document.querySelectorAll('video').forEach(function(v){v.pause();})")
    }
}
