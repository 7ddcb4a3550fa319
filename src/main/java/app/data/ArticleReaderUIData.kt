package app.data

import at.apa.pdfwlclient.data.model.issue.Issue
import n0.ArticleSectionData

/** What the article reader shows for one issue: its news items in reading order and the drawer headlines. */
data class ArticleReaderUIData(
    val issue: Issue,
    val newsItemsWithSections: List<NewsItemWithSection>,
    val contentDrawerItems: List<ArticleSectionData>
)
