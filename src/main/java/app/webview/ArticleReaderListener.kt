/*
 * The reader implements these calls; the web view client fires them from article page action
 * links. It also reads getCurrentNewsItem to find an add-on by id before choosing among the three
 * add-on calls.
 */
package app.webview

import at.apa.pdfwlclient.data.model.issue.AddOn
import at.apa.pdfwlclient.data.model.issue.NewsItem

/**
 * Actions that the article pages ask the reader for, through [ArticleReaderWebViewClient].
 */
interface ArticleReaderListener {

    fun startVideoActivity(addOn: AddOn)

    fun openAddonWeblink(addOn: AddOn)

    fun openAddonSlideshow(i: Int, addOn: AddOn)

    fun scrollToFirst()

    fun scrollToLast()

    fun scrollToNext()

    fun scrollToPrevious()

    fun scrollToNewsItem(s: String?)

    fun scrollToNewsItemOfOwner(s: String?)

    fun getCurrentNewsItem(): NewsItem?
}
