package at.apa.pdfwlclient.pdfreader

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import app.config.AppSettings
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.PlaylistItem
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.Page
import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.util.DateFormatter
import at.apa.pdfwlclient.util.FileUtil
import at.apa.pdfwlclient.vrm_rheinmainpresse.R
import com.radaee.pdf.Document
import com.radaee.pdf.SuperDoc
import com.radaee.reader.PDFGLLayoutView
import helper.PdfHelper
import helpers.DisposableHelper
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Collections
import javax.inject.Inject
import reader.PDFReaderListener
import repository.IssueRepository
import timber.log.Timber

/**
 * Presenter of the PDF reader: loads the issue, builds one document of all its pages, puts each
 * page's PDF into it once downloaded, and reports the download progress.
 */
class PDFReaderPresenter @Inject constructor(private val databaseHelper: IssueModelDatabaseHelper,
                                             private val rxIssueBus: IssueRepository,
                                             private val rxProgressBus: PdfHelper,
                                             private val fileUtil: FileUtil,
                                             private val dateUtil: DateFormatter,
                                             private val preferences: AppSettings) : BasePresenter<PDFReaderListener>() {

    private var issue: Issue? = null
    private var openIssueSubscription: Disposable? = null
    private var progressSubscription: Disposable? = null
    private var pagesSubscription: Disposable? = null
    private var audioSubscription: Disposable? = null

    /** Ids of the pages that were complete when last looked at. */
    private val completePageIds: MutableSet<String> = Collections.synchronizedSet(HashSet<String>())

    /**
     * Follows the download of the issue: the progress goes to the view, and each page that has
     * become complete since is handed to the view for rendering.
     */
    fun loadIssue(issueId: String) {
        DisposableHelper.dispose(progressSubscription)
        progressSubscription = rxProgressBus.observeProgress()
                .filter { it.getProgressMap().containsKey(issueId) }
                .map { it.getProgressMap()[issueId]?.progress ?: 0f }
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { progress ->
                    view?.setLoadingProgress(progress)
                    checkDownloadedPages(issueId)
                }
        disposables.add(progressSubscription)
    }

    private fun checkDownloadedPages(issueId: String) {
        DisposableHelper.dispose(pagesSubscription)
        pagesSubscription = databaseHelper.getIssue(issueId)
                .map { issue -> issue.subIssueList.flatMap { it.pageList }.filter { it.isComplete == true && !completePageIds.contains(it.id) } }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ pages ->
                    for (page in pages) {
                        completePageIds.add(page.id)
                        view?.updatePageAfterDownload(page)
                        view?.notifyPageDownload(page.id)
                    }
                }) { throwable -> Timber.w(throwable, "PDF -> Presenter -> pages of %s not read", issueId) }
        disposables.add(pagesSubscription)
    }

    /**
     * Reads the issue from the database, or takes it from the issue bus when it was handed over
     * by the caller. Without an issue the reader closes.
     */
    fun openIssue(issueId: String, openFromDatabase: Boolean) {
        view?.showProgress()
        val issueSource = if (openFromDatabase) databaseHelper.getIssue(issueId) else rxIssueBus.observeIssue().firstOrError()
        DisposableHelper.dispose(openIssueSubscription)
        openIssueSubscription = issueSource
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ issue ->
                    this.issue = issue
                    completePageIds.clear()
                    issue.subIssueList.flatMap { it.pageList }.filter { it.isComplete == true }.forEach { completePageIds.add(it.id) }
                    view?.onIssueInitialized(issue)
                }) { throwable ->
                    Timber.e(throwable, "PDF -> Presenter -> issue %s could not be opened", issueId)
                    view?.close()
                }
        disposables.add(openIssueSubscription)
    }

    /**
     * Builds the read-aloud playlist of the news items on the shown page(s).
     */
    fun startAudioTts(pageLeft: Page?, pageRight: Page?) {
        val issue = issue ?: return
        view?.showProgress()
        DisposableHelper.dispose(audioSubscription)
        audioSubscription = Single.fromCallable {
            val context = view?.hostContext ?: throw IllegalStateException("no view")
            val newsItems = listOfNotNull(pageLeft, pageRight).flatMap { it.newsItemList }.distinctBy { it.id }
            val items = newsItems.mapNotNull { PlaylistItem.createForTTS(context, fileUtil, it) }
            if (items.isEmpty()) {
                throw IllegalStateException("no news items to read")
            }
            items[0].selectedItem = true
            AudioPlayerObject(issue.subIssueList[0].mutationName ?: "", dateUtil.getMPSDefaultDate(issue.subIssueList[0].issueDate), items)
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ audioPlayerObject ->
                    view?.hideProgress()
                    view?.onAudioPlayerObjectCreated(audioPlayerObject)
                }) { throwable ->
                    Timber.w(throwable, "PDF -> Presenter -> startAudioTts")
                    view?.hideProgress()
                    view?.showErrorRes(R.string.audio_tts_generic_error)
                }
        disposables.add(audioSubscription)
    }

    fun onPdfRendered() {
        view?.hideLoadingViewDelayed()
    }

    /**
     * One document with a slot per page; the first page goes in at once.
     */
    fun createIssueDocument(issue: Issue, pageCount: Int): Document {
        val document = SuperDoc(pageCount)
        issue.subIssueList.firstOrNull()?.pageList?.firstOrNull()?.let { page ->
            val file = pageFile(page)
            if (file.exists()) {
                document.setPage(0, file.path)
            }
        }
        return document
    }

    /**
     * Puts a downloaded page into its slot of the document, once; the view redraws when the page
     * is on or next to the shown one.
     */
    fun renderPage(superDoc: SuperDoc, pdfView: PDFGLLayoutView, pages: List<Page>, pageIndex: Int, firstPageOfSubIssue: Boolean, currentIndex: Int) {
        val page = pages.getOrNull(pageIndex) ?: return
        if (page.isFullyLoadedInPDFReader) {
            return
        }
        val file = pageFile(page)
        if (!file.exists()) {
            return
        }
        Timber.d("PDF -> Presenter -> renderPage %s (first of sub-issue: %s)", pageIndex, firstPageOfSubIssue)
        superDoc.setPage(pageIndex, file.path)
        page.isFullyLoadedInPDFReader = true
        if (Math.abs(pageIndex - currentIndex) <= 1) {
            pdfView.invalidate()
        }
    }

    /**
     * A tap on an article's link area opens that article in the article reader; the link names
     * the news item (its last path segment). Taps elsewhere, and all taps in pure e-paper mode,
     * do nothing.
     */
    fun onBlankTapped(pages: List<Page>, isOnRightSide: Boolean, x: Float, y: Float, width: Int, height: Int,
                      pureEPaper: Boolean, newsItemCount: Int?, annotationUri: String?) {
        view?.hideProgress()
        if (pureEPaper || (newsItemCount ?: 0) == 0 || annotationUri == null) {
            return
        }
        val newsItemId = Uri.parse(annotationUri).lastPathSegment
        val tappedPages = if (isOnRightSide) pages.drop(1) else pages
        val newsItem = tappedPages.flatMap { it.newsItemList }.firstOrNull { it.id == newsItemId } ?: return
        Timber.d("PDF -> Presenter -> article %s tapped at %s/%s of %sx%s", newsItem.id, x, y, width, height)
        view?.openArticleReader(newsItem.owningIssueId, newsItem.id)
    }

    /**
     * Marks each page that has add-ons with their number in its top right corner, unless pure
     * e-paper mode is on. The pages share the drawn width side by side.
     */
    fun drawAddons(canvas: Canvas, height: Float, imgx: Float, imgy: Int, drawWidth: Int, drawHeight: Int, scaledDensity: Int,
                   pureEPaper: Boolean, pages: List<Page>) {
        if (pureEPaper || pages.isEmpty()) {
            return
        }
        val radius = BADGE_RADIUS_DP * scaledDensity
        val pageWidth = drawWidth.toFloat() / pages.size
        val badgePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0, 90, 160) }
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textAlign = Paint.Align.CENTER
            textSize = radius
        }
        pages.forEachIndexed { i, page ->
            val addOnCount = page.newsItemList.sumOf { it.addOnList.size }
            if (addOnCount > 0) {
                val cx = imgx + pageWidth * (i + 1) - radius * 1.5f
                val cy = imgy + radius * 1.5f
                canvas.drawCircle(cx, cy, radius, badgePaint)
                canvas.drawText(addOnCount.toString(), cx, cy + radius / 3f, textPaint)
            }
        }
    }

    /**
     * With the developer setting "show blocks" on, outlines each page and writes its id.
     */
    fun drawBlocks(canvas: Canvas, height: Float, imgx: Float, imgy: Int, drawWidth: Int, drawHeight: Int, scaledDensity: Int, pages: List<Page>) {
        if (preferences.showBlocksOnEreader != true || pages.isEmpty()) {
            return
        }
        val pageWidth = drawWidth.toFloat() / pages.size
        val paint = Paint().apply {
            color = Color.RED
            style = Paint.Style.STROKE
            strokeWidth = scaledDensity.toFloat()
            textSize = BLOCK_TEXT_SIZE_DP * scaledDensity
        }
        pages.forEachIndexed { i, page ->
            val left = imgx + pageWidth * i
            canvas.drawRect(left, imgy.toFloat(), left + pageWidth, imgy.toFloat() + drawHeight, paint)
            canvas.drawText(page.id, left + paint.textSize, imgy + paint.textSize * 2, paint)
        }
    }

    /**
     * A page's PDF lies in its directory, named by its id.
     */
    private fun pageFile(page: Page): File = File(fileUtil.getPageDirectory(page), page.id + ".pdf")

    companion object {
        private const val BADGE_RADIUS_DP = 12f
        private const val BLOCK_TEXT_SIZE_DP = 12f
    }
}
