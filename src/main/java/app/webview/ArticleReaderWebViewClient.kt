package app.webview

import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import app.config.AppSettings
import at.apa.pdfwlclient.data.model.issue.AddOn
import javax.inject.Inject
import timber.log.Timber

/**
 * WebViewClient of the article pages. Links of the form "MPS.<action>://?id=..." in an article
 * page are actions of the reader and go to the [ArticleReaderListener]; every other link loads as
 * usual. When a page has loaded, it gets the reader's theme and text size.
 */
class ArticleReaderWebViewClient @Inject constructor(private val preferencesHelper: AppSettings) : WebViewClient() {

    private var listener: ArticleReaderListener? = null

    fun setListener(listener: ArticleReaderListener) {
        this.listener = listener
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val uri = Uri.parse(url)
        val scheme = uri.scheme?.lowercase() ?: return false
        if (!scheme.startsWith(ACTION_PREFIX)) {
            return false
        }
        Timber.d("ArticleReaderWebViewClient -> action %s", url)
        val listener = listener ?: return true
        when (scheme.removePrefix(ACTION_PREFIX)) {
            "scrolltofirst" -> listener.scrollToFirst()
            "scrolltolast" -> listener.scrollToLast()
            "scrolltonext" -> listener.scrollToNext()
            "scrolltoprevious" -> listener.scrollToPrevious()
            "openarticle" -> listener.scrollToNewsItem(uri.getQueryParameter("id"))
            "openarticleofowner" -> listener.scrollToNewsItemOfOwner(uri.getQueryParameter("id"))
            "openaddon" -> openAddon(listener, uri.getQueryParameter("id"), uri.getQueryParameter("number"))
            else -> Timber.w("ArticleReaderWebViewClient -> unknown action %s", url)
        }
        return true
    }

    /**
     * The add-on is looked up among the add-ons of the current news item; its type decides what
     * opens. An unknown id does nothing.
     */
    private fun openAddon(listener: ArticleReaderListener, addonId: String?, number: String?) {
        val addOn = listener.getCurrentNewsItem()?.addOnList?.firstOrNull { it.addonId == addonId }
        if (addOn == null) {
            Timber.w("ArticleReaderWebViewClient -> add-on %s not found", addonId)
            return
        }
        when {
            addOn.type.equals(AddOn.TYPE.video.name, ignoreCase = true) -> listener.startVideoActivity(addOn)
            addOn.type.equals(AddOn.TYPE.slideshow.name, ignoreCase = true) ->
                listener.openAddonSlideshow(number?.toIntOrNull() ?: 0, addOn)
            addOn.type.equals(AddOn.TYPE.weblink.name, ignoreCase = true) -> listener.openAddonWeblink(addOn)
        }
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        view.loadUrl(if (preferencesHelper.isArticleReaderDarkMode) "javascript:setDark()" else "javascript:setLight()")
        view.loadUrl("javascript:setFontSize(${preferencesHelper.htmlReaderCurrentTextSize})")
    }

    companion object {
        private const val ACTION_PREFIX = "mps."
    }
}
