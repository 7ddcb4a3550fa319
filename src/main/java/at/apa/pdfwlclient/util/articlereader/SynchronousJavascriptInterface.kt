package at.apa.pdfwlclient.util.articlereader

import android.webkit.JavascriptInterface
import android.webkit.WebView
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Runs a JavaScript expression in a page and waits for its value. The page hands the value back
 * through this object, which the article pages have as [INTERFACE_NAME]. The value is the
 * expression's result as a string ("undefined" when it returns nothing), or null when the page
 * did not answer in time.
 */
class SynchronousJavascriptInterface {

    private var latch: CountDownLatch? = null

    private var callId = 0

    @Volatile
    private var value: String? = null

    @JavascriptInterface
    fun setValue(value: String?) {
        synchronized(this) {
            val prefix = "$callId:"
            if (value == null || !value.startsWith(prefix)) return
            this.value = value.substring(prefix.length)
            latch?.countDown()
        }
    }

    fun getJSValue(webView: WebView, jsFunction: String): String? {
        val latch = CountDownLatch(1)
        val id = synchronized(this) {
            this.latch = latch
            value = null
            ++callId
        }
        // A page without the function answers "undefined" at once.
        webView.loadUrl("javascript:(function(){var v;try{v=String($jsFunction);}catch(e){v='undefined';}" +
                "window.$INTERFACE_NAME.setValue('$id:'+v);})()")
        try {
            if (!latch.await(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)) {
                Timber.w("getJSValue: no answer for %s", jsFunction)
            }
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
        }
        return value
    }

    companion object {
        const val INTERFACE_NAME = "SynchronousJavascriptInterface"
        private const val TIMEOUT_MILLIS = 1000L
    }
}
