package n0

/** A headline of the content drawer: a section title with its news items. */
data class ArticleSectionData(val title: String, val newsItems: List<ArticleNewsItemData>)
