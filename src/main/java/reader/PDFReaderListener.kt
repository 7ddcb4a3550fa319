package reader

import android.graphics.Canvas
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.Page
import at.apa.pdfwlclient.ui.MvpView

/**
 * View of the PDF reader's presenter.
 */
interface PDFReaderListener : MvpView {

    fun onIssueInitialized(issue: Issue)

    /**
     * The page with this id has been downloaded and can be rendered.
     */
    fun notifyPageDownload(pageId: String)

    fun updatePageAfterDownload(page: Page)

    /**
     * Download progress of the issue in percent.
     */
    fun setLoadingProgress(progress: Float)

    fun onAudioPlayerObjectCreated(audioPlayerObject: AudioPlayerObject)

    fun openArticleReader(issueId: String, articleId: String?)

    fun drawAddonsOnPdf(canvas: Canvas, pageNumbers: IntArray, height: Float, imgx: Float, imgy: Int, drawWidth: Int, drawHeight: Int, scaledDensity: Int)

    fun drawBlocksOnPdf(canvas: Canvas, pageNumbers: IntArray, height: Float, imgx: Float, imgy: Int, drawWidth: Int, drawHeight: Int, scaledDensity: Int)

    fun hideLoadingViewDelayed()

    fun isPortraitMode(): Boolean

    fun isWidthOptimized(): Boolean

    fun close()
}
