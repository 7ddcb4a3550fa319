package app.print

import android.app.Activity
import android.content.Context
import android.print.PrintAttributes
import android.print.PrintManager
import android.webkit.WebView
import android.webkit.WebViewClient
import at.apa.pdfwlclient.data.model.issue.NewsItem
import javax.inject.Inject

/**
 * Prints an article page through the system print service.
 */
class PrintHelper @Inject constructor() {

    private var printWebView: WebView? = null

    /**
     * Loads the page into a WebView of its own and hands it to the print service once it has
     * loaded. The job is named after the page title, or the article title without one.
     */
    fun printArticle(activity: Activity, title: String?, url: String?, newsItem: NewsItem) {
        if (url == null) {
            return
        }
        val jobName = if (title.isNullOrEmpty()) newsItem.title ?: "" else title
        val webView = WebView(activity)
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, loadedUrl: String?) {
                val printManager = activity.getSystemService(Context.PRINT_SERVICE) as PrintManager
                printManager.print(jobName, view.createPrintDocumentAdapter(jobName), PrintAttributes.Builder().build())
                if (printWebView === view) {
                    printWebView = null
                }
            }
        }
        printWebView = webView
        webView.loadUrl(url)
    }
}
