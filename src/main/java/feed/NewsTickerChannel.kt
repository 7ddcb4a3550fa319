package feed

import java.io.Serializable

/** One news-ticker channel (an RSS feed) from the channel list that FeedItemParser reads, with its items. */
data class NewsTickerChannel(
    val title: String,
    val url: String,
    val showPremiumIcon: Boolean,
    val showFreeIcon: Boolean,
    var items: List<NewsTickerItem>
) : Serializable
