package app.articlereader

import app.data.ArticleReaderUIData
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.ui.MvpView

/**
 * View of the [ArticleReaderPresenter].
 */
interface ArticleReaderView : MvpView {

    fun showArticleReaderData(articleReaderUIData: ArticleReaderUIData)

    /**
     * The issue cannot be shown as HTML yet; the reader closes and hands the message back.
     */
    fun showCompatibilityMessage(message: String?)

    fun showAudioPlaylist(audioPlayerObject: AudioPlayerObject?)

    /**
     * Download progress of the issue in percent.
     */
    fun setProgress(progress: Float)

    fun resetProgress()

    /**
     * A newer version of the open issue was stored and is to be shown.
     */
    fun reloadIssue()

    /**
     * The section with the given id has been downloaded.
     */
    fun scrollToSection(sectionId: String?)

    fun shareText(text: String, subject: String, issueId: String, newsItemId: String)

    fun updateBookmark(newsItem: NewsItem)
}
