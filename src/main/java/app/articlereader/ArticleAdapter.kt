/*
 * Feeds a RecyclerView pager with one JavaScript-enabled web view per article and tracks which web
 * view currently shows which position. setData replaces the list. onBindViewHolder loads the
 * article's HTML file from the issues directory, or a blank page when that file is missing, and
 * records the web view in boundWebViews; onViewRecycled drops it again. notifySectionDownloaded
 * rebinds the positions of one section so that their files are loaded. getWebViewAt and
 * getWebViews give callers the web views that are bound now.
 */
package app.articlereader

import android.annotation.SuppressLint
import android.app.Activity
import android.net.Uri
import android.view.ViewGroup
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import app.config.AppConfig
import app.config.AppSettings
import app.data.NewsItemWithSection
import app.webview.ArticleReaderWebViewClient
import at.apa.pdfwlclient.ui.articlereader.webview.ArticleReaderWebView
import at.apa.pdfwlclient.util.FileUtil
import at.apa.pdfwlclient.util.articlereader.SynchronousJavascriptInterface
import at.apa.pdfwlclient.vrm_rheinmainpresse.R
import helper.DeviceHelper
import java.io.File

/**
 * Pager adapter of the article reader: one web view per news item, showing the article's page,
 * newsItemId.html below issuesDir/owningIssueId/directory (its text, the plain-text file beside
 * it, is read aloud and searched). A page whose section is not downloaded yet stays blank until
 * [notifySectionDownloaded] reloads it.
 */
class ArticleAdapter(private val activity: Activity,
                     private val assetsHelper: AppConfig,
                     private val preferencesHelper: AppSettings,
                     private val deviceHelper: DeviceHelper,
                     private val fileUtil: FileUtil,
                     private val articleReaderWebViewClient: ArticleReaderWebViewClient,
                     private val synchronousJavascriptInterface: SynchronousJavascriptInterface) :
        RecyclerView.Adapter<ArticleAdapter.ArticleViewHolder>() {

    /**
     * Its indices are the adapter positions that boundWebViews and the view tags use.
     */
    private var newsItemsWithSections: List<NewsItemWithSection> = emptyList()

    /**
     * The web views that are bound now, by adapter position.
     */
    private val boundWebViews = LinkedHashMap<Int, WebView>()

    @SuppressLint("NotifyDataSetChanged")
    fun setData(newsItemsWithSections: List<NewsItemWithSection>) {
        this.newsItemsWithSections = newsItemsWithSections
        notifyDataSetChanged()
    }

    /**
     * Rebinds, and so reloads, the pages of the downloaded section.
     */
    fun notifySectionDownloaded(sectionId: String) {
        // Checks every entry, so a section spread over several positions rebinds each of them; an
        // unknown id changes nothing.
        newsItemsWithSections.forEachIndexed { position, item ->
            if (item.section.id == sectionId) {
                notifyItemChanged(position)
            }
        }
    }

    /**
     * Null when that position is not bound now, for example after it was scrolled away and
     * recycled.
     */
    fun getWebViewAt(position: Int): WebView? = boundWebViews[position]

    /**
     * Returns a copy, so callers can iterate it while binding changes the map.
     */
    fun getWebViews(): List<WebView> = boundWebViews.values.toList()

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder {
        val webView = ArticleReaderWebView(activity)
        // Full size, so each web view fills one page of the pager.
        webView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        webView.settings.javaScriptEnabled = true
        webView.settings.allowFileAccess = true
        webView.settings.mediaPlaybackRequiresUserGesture = false
        // Every web view this adapter creates shares this one client and the one JavaScript
        // interface below.
        webView.webViewClient = articleReaderWebViewClient
        webView.addJavascriptInterface(synchronousJavascriptInterface, SynchronousJavascriptInterface.INTERFACE_NAME)
        return ArticleViewHolder(webView)
    }

    override fun onBindViewHolder(holder: ArticleViewHolder, position: Int) {
        val newsItem = newsItemsWithSections[position].newsItem
        val webView = holder.webView
        // A recycled web view may still be recorded under its old position. Removing it first
        // keeps one entry per web view: a view bound at 2 and now rebound at 7 leaves only 7
        // mapped to it.
        boundWebViews.values.remove(webView)
        boundWebViews[position] = webView
        // The reader finds the page of a position by this tag.
        webView.tag = "ArticleAdapterView-$position"
        webView.setBackgroundColor(activity.getColor(
                if (preferencesHelper.isArticleReaderDarkMode) R.color.articlereader_background_darkmode else R.color.articlereader_background))
        val file = File(fileUtil.getIssuesDir(), newsItem.owningIssueId + File.separator + newsItem.directory + File.separator + newsItem.id + ".html")
        // A missing file means the section is not downloaded yet; notifySectionDownloaded later
        // rebinds this position and loads the real page.
        webView.loadUrl(if (file.exists()) Uri.fromFile(file).toString() else BLANK_PAGE)
    }

    override fun onViewRecycled(holder: ArticleViewHolder) {
        // Keeps getWebViewAt from returning a web view that no longer belongs to any position.
        boundWebViews.values.remove(holder.webView)
    }

    override fun getItemCount(): Int = newsItemsWithSections.size

    class ArticleViewHolder(val webView: ArticleReaderWebView) : RecyclerView.ViewHolder(webView)

    companion object {
        private const val BLANK_PAGE = "about:blank"
    }
}
