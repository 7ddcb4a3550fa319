package feed

/** The items of one loaded feed and the paid-content types seen among them. */
data class NewsTickerItemsResult(val items: List<NewsTickerItem>, val contentTypes: List<String>)
