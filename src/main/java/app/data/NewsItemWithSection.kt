package app.data

import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.data.model.issue.Section

/** A news item of the article reader with the section it is shown under. */
data class NewsItemWithSection(var newsItem: NewsItem, val section: Section)
