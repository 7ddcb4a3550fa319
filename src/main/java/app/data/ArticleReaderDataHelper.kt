package app.data

import at.apa.pdfwlclient.data.model.issue.NewsItem

/** Look-ups by news item id in the article reader's data. */
object ArticleReaderDataHelper {

    @JvmStatic
    fun findNewsItemWithSection(data: ArticleReaderUIData, newsItemId: String?): NewsItemWithSection? =
        data.newsItemsWithSections.firstOrNull { it.newsItem.id == newsItemId }

    @JvmStatic
    fun findNewsItem(data: ArticleReaderUIData, newsItemId: String?): NewsItem? =
        findNewsItemWithSection(data, newsItemId)?.newsItem

    /** Puts the given news item in place of every entry with its id. */
    @JvmStatic
    fun updateNewsItem(data: ArticleReaderUIData, newsItem: NewsItem) {
        data.newsItemsWithSections.filter { it.newsItem.id == newsItem.id }.forEach { it.newsItem = newsItem }
    }
}
