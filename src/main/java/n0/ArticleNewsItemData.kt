package n0

/** Short form of a news item for the article reader's content drawer. */
data class ArticleNewsItemData(val title: String, val lead: String, val id: String)
