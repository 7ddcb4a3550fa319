package feed

import java.io.Serializable

/**
 * One RSS item of a news-ticker channel, as RssParser reads it. contentType is the item's
 * paid-content type (empty for free items); layoutType is -1 where the feed gives none.
 */
data class NewsTickerItem(
    val title: String,
    val url: String,
    val description: String,
    val category: String,
    val pubDate: String,
    val thumbnailUrl: String,
    val contentType: String,
    val id: String,
    val layoutType: Int
) : Serializable
