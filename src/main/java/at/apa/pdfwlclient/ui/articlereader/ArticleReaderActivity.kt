/*
 * Shows the articles of one issue as horizontally swiped web view pages and serves as the view for
 * ArticleReaderPresenter. onCreate reads the issue id and options from the intent, attaches the
 * presenter and asks it to load the issue; the presenter answers through showArticleReaderData,
 * which hands the news items with their sections to ArticleAdapter and scrolls to the requested
 * article. A PagerSnapHelper and the nested SnapPageScrollListener turn scrolling into page
 * changes, and onViewPagerPageChanged keeps currentPosition, currentNewsItemId and
 * oldPositionOfViewpager in step while it logs statistics, downloads neighbouring sections and
 * refreshes the bottom bar. The popup menu listener dispatches the article actions, and
 * finishReader returns the current page id to the caller.
 */
package at.apa.pdfwlclient.ui.articlereader

import android.annotation.SuppressLint
import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import app.articlereader.ArticleAdapter
import app.articlereader.ArticleReaderPresenter
import app.articlereader.ArticleReaderView
import app.articlereader.PopupWindowMenu
import repository.IssueRepository
import rxbus.RxAudioPlayerObjectBus
import app.config.AppConfig
import app.config.AppSettings
import app.constants.Constants
import app.data.ArticleReaderDataHelper
import app.data.ArticleReaderUIData
import app.data.NewsItemWithSection
import app.databinding.ArticleReaderBinding
import download.DownloadJob
import app.jobs.DownloadRequests
import app.print.PrintHelper
import app.tracking.StatisticEvent
import app.tracking.StatisticManager
import app.tracking.StatisticParam
import app.tracking.TimedEvent
import resources.ResourceProvider
import helpers.AppInfo
import helper.DeviceHelper
import helper.DialogHelper
import helpers.ParamBuilder
import helper.ViewUtil
import app.webview.ArticleReaderListener
import app.webview.ArticleReaderWebViewClient
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.issue.AddOn
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.data.model.issue.Section
import at.apa.pdfwlclient.data.model.issue.SubIssue
import at.apa.pdfwlclient.data.remote.BookmarkSyncHelper
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.articlereader.helper.SharingReceiver
import at.apa.pdfwlclient.ui.articlereader.webview.ArticleReaderWebView
import at.apa.pdfwlclient.ui.audiotts.AudioTTSActivity
import at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet.UserGuidanceBottomSheetFragment
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity
import at.apa.pdfwlclient.ui.search.SearchActivity
import at.apa.pdfwlclient.ui.slideshow.SlideshowActivity
import at.apa.pdfwlclient.ui.video.VideoActivity
import at.apa.pdfwlclient.util.FileUtil
import at.apa.pdfwlclient.util.StringUtils
import at.apa.pdfwlclient.util.articlereader.SynchronousJavascriptInterface
import at.apa.pdfwlclient.vrm_rheinmainpresse.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import javax.inject.Inject
import timber.log.Timber

/**
 * The overrides below answer calls from the presenter, which is attached in onCreate and detached
 * in onDestroy, from articleReaderWebViewClient, whose listener is set to this activity in
 * onCreate, and from the content drawer.
 */
class ArticleReaderActivity :
        BaseActivity(),
        ArticleReaderView,
        ArticleReaderListener,
        ContentDrawerMenu.Listener {

    @Inject
    lateinit var articleReaderPresenter: ArticleReaderPresenter

    @Inject
    lateinit var viewUtil: ViewUtil

    /**
     * Supplies the flag that allows the bottom navigation bar, and is also passed to
     * ArticleAdapter.
     */
    @Inject
    lateinit var assetsHelper: AppConfig

    @Inject
    lateinit var statisticManager: StatisticManager

    /**
     * Below API 26 this object does text-to-speech: it is initialised in onCreate and handles
     * speak, stop, isSpeaking and clearProgress. From API 26 on, reading aloud goes through
     * AudioTTSActivity instead, so only isSpeaking is still queried when the popup menu is built.
     */
    @Inject
    lateinit var deprecatedTTSHelper: ResourceProvider

    @Inject
    lateinit var bookmarkSyncHelper: BookmarkSyncHelper

    @Inject
    lateinit var popupWindowMenu: PopupWindowMenu

    @Inject
    lateinit var contentDrawerMenu: ContentDrawerMenu

    @Inject
    lateinit var preferencesHelper: AppSettings

    @Inject
    lateinit var deviceHelper: DeviceHelper

    @Inject
    lateinit var fileUtil: FileUtil

    @Inject
    lateinit var printHelper: PrintHelper

    /**
     * Used only to publish the loaded issue just before the PDF reader is opened, so that reader
     * can skip reading it from the database.
     */
    @Inject
    lateinit var rxIssueBus: IssueRepository

    @Inject
    lateinit var rxAudioPlayerObjectBus: RxAudioPlayerObjectBus

    @Inject
    lateinit var articleReaderWebViewClient: ArticleReaderWebViewClient

    /**
     * Runs the font size JavaScript and reads back its result in onFontSizeChanged; the same
     * instance is handed to ArticleAdapter.
     */
    @Inject
    lateinit var synchronousJavascriptInterface: SynchronousJavascriptInterface

    /**
     * Receives whole-issue requests from downloadIssueIfNeeded and section requests from
     * downloadNeighbours.
     */
    @Inject
    lateinit var downloadJob: DownloadJob // for download on demand

    /**
     * Set in onCreate from the intent, and onCreate throws if the extra is missing, so every later
     * callback can read it without a check.
     */
    private lateinit var issueId: String

    /**
     * Created in onCreate after the presenter has started loading; its positions match the indexes
     * of articleReaderUIData.newsItemsWithSections.
     */
    private var articleAdapter: ArticleAdapter? = null // pager adapter

    /**
     * Starts as the article requested in the intent, is replaced on every page change, and is set
     * to the first article by showArticleReaderData when no id was given.
     */
    private var currentNewsItemId: String? = null // newsitem id for deeplinks

    /**
     * Stays null until the presenter delivers data, so most methods wrap their work in ?.let and
     * do nothing before loading has finished.
     */
    private var articleReaderUIData: ArticleReaderUIData? = null

    private var isHtmlOnly = false

    /**
     * Adapter position of the visible page. currentWebView finds its web view by the tag
     * "ArticleAdapterView-<position>", and scrollToNext and scrollToPrevious step from this value.
     */
    private var currentPosition = 0 // current Position of the ArticleReader

    /**
     * Holds the previous page until the end of onViewPagerPageChanged, so the web view that is
     * being left can still be found and its media stopped.
     */
    private var oldPositionOfViewpager = 0 // Position of the ArticleReader before the last page change

    var showEPaperButton = false
        private set

    private lateinit var binding: ArticleReaderBinding

    /**
     * Built at field initialisation with the activity as context. Jumps without animation use it
     * directly, while next and previous use smoothScrollToPosition on the RecyclerView.
     */
    private val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

    /**
     * Builds a TimedEvent from the current article, with textChars defaulting to 0, and passes the
     * flag to statisticManager unchanged. Callers pass true on a page change and in onResume, and
     * false in onPause. Before data is loaded, or when the id is unknown, only a warning is
     * logged.
     */
    private fun sendTimedEventForArticle(c_: StatisticEvent, z: Boolean) {
        val newsItem = getCurrentNewsItem()
        if (newsItem != null) {
            Timber.d("ArticleReader -> sendOldAndAddNewTimedEventForArticle $c_ for newsitemId ${newsItem.getId()}")
            val textChars = newsItem.textChars ?: 0
            statisticManager.sendOldAndAddNewTimedEvent(
                TimedEvent(
                    c_,
                    issueId,
                    newsItem.pageId,
                    newsItem.getId(),
                    textChars
                ),
                null, z
            )
        } else {
            Timber.w("ArticleReader -> currentNewsItem is null")
        }
    }

    /**
     * Same shape as sendTimedEventForArticle but for the reading-aloud event; it looks the article
     * up directly in articleReaderUIData, which gives the same result as getCurrentNewsItem.
     */
    private fun sendTimedEventForTTS(c_: StatisticEvent, z: Boolean) {
        val newsItem = articleReaderUIData?.let {
            ArticleReaderDataHelper.findNewsItem(it, currentNewsItemId)
        }
        if (newsItem != null) {
            Timber.d("timedEvent -> sendOldAndAddNewTimedEventForTTS %s for newsitemId %s", c_, newsItem.getId())
            val textChars = newsItem.textChars ?: 0
            statisticManager.sendOldAndAddNewTimedEvent(
                TimedEvent(
                    c_,
                    issueId,
                    newsItem.pageId,
                    newsItem.getId(),
                    textChars
                ),
                null, z
            )
        } else {
            Timber.w("timedEvent -> currentNewsItem is null")
        }
    }

    /**
     * Does nothing unless both the user preference and the app-level switch allow Crashlytics.
     * Passing true, as onDestroy does, blanks the four keys; passing false, as onCreate and every
     * page change do, writes the current issue, article and both positions.
     */
    private fun updateCrashlyticsKeys(z: Boolean) {
        if (!preferencesHelper.getCrashlyticsLoggingEnabled() || !AppInfo.isCrashlyticsEnabled(this)) {
            return
        }
        if (z) {
            FirebaseCrashlytics.getInstance().setCustomKey("HTML_issueId", "")
            FirebaseCrashlytics.getInstance().setCustomKey("HTML_newsItemId", "")
            FirebaseCrashlytics.getInstance().setCustomKey("HTML_currentPosition", "")
            FirebaseCrashlytics.getInstance().setCustomKey("HTML_oldPositionOfViewpager", "")
        } else {
            FirebaseCrashlytics.getInstance().setCustomKey("HTML_issueId", issueId)
            FirebaseCrashlytics.getInstance().setCustomKey("HTML_newsItemId", currentNewsItemId ?: "")
            FirebaseCrashlytics.getInstance().setCustomKey("HTML_currentPosition", currentPosition)
            FirebaseCrashlytics.getInstance().setCustomKey("HTML_oldPositionOfViewpager", oldPositionOfViewpager)
        }
    }

    /**
     * Called when data arrives; if the issue is not yet complete, the whole issue is queued, and
     * setProgress later reports how far it has got.
     */
    private fun downloadIssueIfNeeded(issue: Issue) {
        if (!issue.isFullyDownloaded) {
            // download the whole issue if it is not fully downloaded yet
            downloadJob.enqueue(DownloadRequests.forIssue(issue.id))
        }
    }

    /**
     * When the configuration disables bottom navigation this is a no-op, so the bar keeps whatever
     * visibility the layout gives it.
     */
    private fun setBottomBarVisible(z: Boolean) {
        if (assetsHelper.isArticlereaderShowBottomNavigation) {
            if (z) {
                binding.bottomBar.visibility = View.VISIBLE
            } else {
                binding.bottomBar.visibility = View.GONE
            }
        }
    }

    /**
     * Shows the titles of the neighbouring articles and removes the click listener where no
     * neighbour exists, so the buttons cannot scroll past either end. Example with 5 articles and
     * i = 4: next is 5, which is not below 5, so the next side is hidden, and the previous side
     * shows the title of item 3. With i = 0 the previous side is hidden, and with no data both
     * sides are hidden.
     */
    private fun updateBottomNavigation(i: Int) {
        val newsItemWithSectionList = articleReaderUIData?.newsItemsWithSections ?: emptyList()
        val next = i + 1
        if (next < newsItemWithSectionList.size) {
            binding.nextButton.setOnClickListener(nextClickListener)
            binding.nextTitle.visibility = View.VISIBLE
            binding.nextArrow.visibility = View.VISIBLE
            binding.nextTitle.text = newsItemWithSectionList[next].newsItem.title ?: ""
        } else {
            binding.nextButton.setOnClickListener(null)
            binding.nextTitle.visibility = View.GONE
            binding.nextArrow.visibility = View.GONE
        }
        val previous = i - 1
        if (previous >= 0) {
            binding.previousButton.setOnClickListener(previousClickListener)
            binding.previousTitle.visibility = View.VISIBLE
            binding.previousArrow.visibility = View.VISIBLE
            binding.previousTitle.text = newsItemWithSectionList[previous].newsItem.title ?: ""
        } else {
            binding.previousButton.setOnClickListener(null)
            binding.previousTitle.visibility = View.GONE
            binding.previousArrow.visibility = View.GONE
        }
    }

    /**
     * Held in fields so that updateBottomNavigation can reattach the same listener instance after
     * it has removed it.
     */
    private val nextClickListener = View.OnClickListener { scrollToNext() }

    private val previousClickListener = View.OnClickListener { scrollToPrevious() }

    /**
     * Runs only when SnapPageScrollListener reports a snapped position that differs from the last
     * one. oldPositionOfViewpager is updated as the last step, so until then it still names the
     * page being left. Example: a swipe from 3 to 4 stops the media of the web view at 3, and only
     * then does oldPositionOfViewpager become 4.
     */
    private fun onViewPagerPageChanged(b01: Int) {
        val newsItem = articleReaderUIData?.newsItemsWithSections?.get(b01)?.newsItem
        currentNewsItemId = newsItem?.getId()
        currentPosition = b01
        Timber.i(
            "ArticleReader -> viewPagerPageChanged: position=%s, oldPositionOfViewpager=%s, newsItem=%s",
            b01, oldPositionOfViewpager, newsItem?.getTitle()
        )

        updateCrashlyticsKeys(false)

        // Neighbour downloads run only while the issue is incomplete; setProgress marks it
        // complete at 100, which ends them.
        val issue = articleReaderUIData?.issue
        if (issue != null && !issue.isFullyDownloaded) {
            downloadNeighbours(b01)
        }

        analyseAndLogPageEvents()

        sendTimedEventForArticle(StatisticEvent.TimedPresentArticle, true)

        // The adapter may no longer hold a web view for the old position, in which case this step
        // is skipped; any view it does return is cast to ArticleReaderWebView.
        articleAdapter?.getWebViewAt(oldPositionOfViewpager)?.let { view ->
            // stop looping html videos
            (view as ArticleReaderWebView).stopVideos()
            // stop musicplayer
            view.loadUrl("javascript:onPageChange()")
        }

        // From API 26 on, reading aloud runs in AudioTTSActivity and is not stopped by swiping.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // stop TTS only below API 26
            stopReadingArticleTts(false)
        }

        updateBottomNavigation(b01)

        // Save clicked article id as last clicked article
        preferencesHelper.setLastClickedArticleId(preferencesHelper.VIEWER_TYPE_HTML, issueId, currentNewsItemId)

        // store viewpager current position as last to detect if user swiped to the left or right side next time
        oldPositionOfViewpager = b01
    }

    /**
     * Forwards the fullscreen state to the page's JavaScript in the visible web view; if that view
     * cannot be found, nothing happens.
     */
    fun setVideoFullscreen(z: Boolean) {
        Timber.d("ArticleReader -> onVideoFullscreen start=$z")
        if (z) {
            currentWebView?.loadUrl("javascript:startVideoFullscreen()")
        } else {
            currentWebView?.loadUrl("javascript:endVideoFullscreen()")
        }
    }

    /**
     * Forwards to ArticleAdapter.notifySectionDownloaded, with null turned into an empty string.
     */
    override fun scrollToSection(s: String?) {
        Timber.d("ArticleReader -> notifySectionDownload(sectionId: $s)")
        articleAdapter?.notifySectionDownloaded(s ?: "")
    }

    /**
     * A null object is ignored; otherwise AudioTTSActivity gets the issue id, the object and the
     * shared audio bus.
     */
    override fun showAudioPlaylist(audioPlayerObject: AudioPlayerObject?) {
        Timber.d("ArticleReader -> onAudioPlayerObjectCreated(audioPlayerObject: $audioPlayerObject)")
        if (audioPlayerObject != null) {
            AudioTTSActivity.start(this, issueId, audioPlayerObject, rxAudioPlayerObjectBus)
        }
    }

    /**
     * At 100 or more the indicator is hidden and the loaded issue is marked fully downloaded,
     * which stops downloadNeighbours and lets the API 26+ reading-aloud branch of the menu
     * proceed. Below 100 the value is truncated and multiplied by 10 before it is handed to the
     * indicator; for example, 42.7 becomes 42 and then 420.
     */
    override fun setProgress(f: Float) {
        Timber.d("ArticleReader -> setLoadingProgress(value: $f)")
        if (f >= 100.0f) {
            binding.loadingIndicator.visibility = View.GONE
            articleReaderUIData?.let { uiData ->
                uiData.issue?.let { issue ->
                    issue.isFullyDownloaded = true
                }
            }
        } else {
            if (binding.loadingIndicator.visibility != View.VISIBLE) {
                binding.loadingIndicator.visibility = View.VISIBLE
            }

            binding.loadingIndicator.setAnimatedProgress((f.toInt() * 10))
        }
    }

    /**
     * Linear search that returns the index of the first article with the given id, or -1 when none
     * matches, including for an empty list.
     */
    fun findNewsItemIndex(newsItemsWithSections: List<NewsItemWithSection>, newsItemId: String): Int {
        var numLoop = 0
        for (item in newsItemsWithSections) {
            if (item.newsItem.getId() == newsItemId) {
                return numLoop
            }
            numLoop++
        }
        return -1
    }

    override fun scrollToFirst() {
        linearLayoutManager.scrollToPosition(0)
    }

    /**
     * Example: with 10 articles this scrolls to position 9. Without data nothing happens.
     */
    override fun scrollToLast() {
        articleReaderUIData?.newsItemsWithSections?.let {
            val lastPosition = it.size - 1
            linearLayoutManager.scrollToPosition(lastPosition)
        }
    }

    /**
     * A null id or an id that is not in the list leaves the position unchanged.
     */
    override fun scrollToNewsItem(s: String?) {
        val position = if (s == null) {
            -1
        } else {
            findNewsItemIndex(articleReaderUIData?.newsItemsWithSections ?: emptyList(), s)
        }

        if (position != -1) {
            linearLayoutManager.scrollToPosition(position)
        }
    }

    override fun scrollToNewsItemById(newsItemId: String) {
        this.scrollToNewsItem(newsItemId)
    }

    /**
     * The destructuring takes the first component of each entry as the news item. The first entry
     * whose ownerId matches wins, and scrolling then searches by that item's id, so it lands on
     * the first article that has this id.
     */
    override fun scrollToNewsItemOfOwner(s: String?) {
        val newsItemsWithSections = articleReaderUIData?.newsItemsWithSections ?: emptyList()
        for ((newsItem) in newsItemsWithSections) {
            if (newsItem.ownerId == s) {
                scrollToNewsItem(newsItem.getId())
                break
            }
        }
    }

    /**
     * The smooth scroll produces scroll events, so SnapPageScrollListener reports the new page and
     * onViewPagerPageChanged updates currentPosition; this method does not change it itself.
     */
    override fun scrollToNext() {
        if (!AppInfo.isNullOrEmpty(articleReaderUIData?.newsItemsWithSections)) {
            binding.pagerRecyclerView.smoothScrollToPosition(currentPosition + 1)
        }
    }

    override fun scrollToPrevious() {
        if (!AppInfo.isNullOrEmpty(articleReaderUIData?.newsItemsWithSections)) {
            binding.pagerRecyclerView.smoothScrollToPosition(currentPosition - 1)
        }
    }

    /**
     * Returns null until data is loaded, or when currentNewsItemId is not found in it.
     */
    override fun getCurrentNewsItem(): NewsItem? {
        articleReaderUIData?.let {
            return ArticleReaderDataHelper.findNewsItem(it, currentNewsItemId)
        }
        return null
    }

    /**
     * Writes the changed item back into the loaded data so later menu calls see the new bookmark
     * state, then logs an add or delete event and shows the matching snackbar.
     */
    override fun updateBookmark(newsItem: NewsItem) {
        Timber.d("ArticleReader -> setBookmarked(newsItem: $newsItem)")

        articleReaderUIData?.let { ArticleReaderDataHelper.updateNewsItem(it, newsItem) }

        if (newsItem.isBookmarked) {
            statisticManager.trackEvent(StatisticEvent.ArticleAddBookmark, ParamBuilder.of(
                    StatisticParam.issueId, issueId,
                    StatisticParam.newsitem, newsItem.getId()
            ))

            DialogHelper.showSnackbar(this, R.string.articlereader_snackbar_bookmarks_added)
        } else {
            statisticManager.trackEvent(StatisticEvent.ArticleDeleteBookmark, ParamBuilder.of(
                    StatisticParam.issueId, issueId,
                    StatisticParam.newsitem, newsItem.getId()
            ))

            DialogHelper.showSnackbar(this, R.string.articlereader_snackbar_bookmarks_removed)
        }
    }

    /**
     * The chooser gets the IntentSender of a broadcast PendingIntent to SharingReceiver, which
     * carries the issue and article ids, so the receiver is invoked when the user picks a target.
     * From API 31 on, a PendingIntent must declare its mutability, and the mutable flag lets the
     * system add the chosen component to the broadcast. Request code 0 with FLAG_UPDATE_CURRENT
     * makes each new share replace the extras of the previous one.
     */
    override fun shareText(textToShare: String, subject: String, issueId: String, newsItemId: String) {
        Timber.d("ArticleReader -> showShareSheet(textToShare: $textToShare, issueId: $issueId, newsItemId: $newsItemId)")

        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, textToShare)
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        val intentSharingFeedback = Intent(this, SharingReceiver::class.java)
        intentSharingFeedback.putExtra("BUNDLE_ISSUE_ID", issueId)
        intentSharingFeedback.putExtra("BUNDLE_NEWSITEM_ID", newsItemId)
        val pi = PendingIntent.getBroadcast(this, 0, intentSharingFeedback, PendingIntent.FLAG_UPDATE_CURRENT or (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0))
        val intentChooser = Intent.createChooser(shareIntent, null, pi.intentSender)
        startActivity(intentChooser)
    }

    /**
     * Needs loaded data because the search scope name comes from the first sub-issue, which is
     * cast to SubIssue.
     */
    override fun onSearchSubmitted(s: String?) {
        Timber.d("ArticleReader -> onSearchQuerySubmit $s")

        articleReaderUIData?.let {
            SearchActivity.start(this, s, issueId, (it.issue.subIssueList[0] as SubIssue).issueOrMutationName)
        }
    }

    /**
     * Hides the bottom bar while the search view is open. On close it resets the status bar to the
     * reader's light or dark colour, the same values applyThemeToViews uses.
     */
    override fun onSearchStateChanged(z: Boolean) {
        Timber.d("ArticleReader -> onSearchViewToggle searchViewIsShown=$z")
        setBottomBarVisible(!z)
        if (!z) {
            if (preferencesHelper.isArticleReaderDarkMode) {
                window.statusBarColor = ContextCompat.getColor(this, R.color.statusbar_background_darkmode)
            } else {
                window.statusBarColor = ContextCompat.getColor(this, R.color.primary_dark)
            }
        }
    }

    /**
     * Reached only below API 26, from the TTS menu entry when nothing is speaking. An article
     * without text starts nothing and logs nothing; otherwise both a start event and an opening
     * timed event are sent.
     */
    private fun startReadingArticleTts() {
        Timber.d("ArticleReader -> deprecatedTTSStartReadingArticle")

        val newsItem = articleReaderUIData?.let {
            ArticleReaderDataHelper.findNewsItem(it, currentNewsItemId)
        }

        if (newsItem != null) {
            val text = articleReaderPresenter.getNewsItemText(newsItem)
            if (!StringUtils.isEmpty(text)) {
                deprecatedTTSHelper.speak(text)
                statisticManager.trackEvent(StatisticEvent.ArticleStartTTS, ParamBuilder.of(
                        StatisticParam.issueId, issueId,
                        StatisticParam.newsitem, newsItem.getId()
                ))
                sendTimedEventForTTS(StatisticEvent.TimedTTSForArticle, true)
            }
        }
    }

    /**
     * Passing true, as finishReader does, also clears the progress. The closing timed event is
     * sent even when nothing was speaking.
     */
    private fun stopReadingArticleTts(z: Boolean) {
        Timber.d("ArticleReader -> deprecatedTTSStopReadingArticle")
        if (deprecatedTTSHelper.isSpeaking()) {
            deprecatedTTSHelper.stop()
        }
        if (z) {
            // Clear TTSProgress in notification
            deprecatedTTSHelper.clearProgress()
        }
        sendTimedEventForTTS(StatisticEvent.TimedTTSForArticle, false)
    }

    /**
     * Relies on ArticleAdapter tagging each page view with "ArticleAdapterView-<position>". It is
     * null when that page is not attached to the RecyclerView.
     */
    private val currentWebView: WebView?
        get() {
            // Get webview from recyclerview
            return binding.pagerRecyclerView.findViewWithTag<WebView?>("ArticleAdapterView-$currentPosition")
        }

    /**
     * Every web view the adapter currently holds; an empty list before onCreate has created the
     * adapter.
     */
    private val webViewList: List<WebView>
        get() = articleAdapter?.getWebViews() ?: emptyList()

    private fun addUniqueString(s: String, list: MutableList<String>) {
        if (!list.contains(s)) {
            list.add(s)
        }
    }

    /**
     * Collects download targets for the article at i and up to two articles on each side. The
     * sub-issue of the current section is added first without any check. Then each section in
     * range whose isComplete is exactly false adds its sub-issue id, only once, followed by its
     * section id; section ids are not deduplicated. Example: i = 0 with sections A (sub-issue S1,
     * incomplete), B (S1, complete) and C (S2, incomplete) gives [S1, A, S2, C].
     */
    private fun downloadNeighbours(i: Int) {
        val newsItemsWithSections: List<NewsItemWithSection>
        val arrayList = ArrayList<String>()

        // add the sub issue of the current section
        articleReaderUIData?.newsItemsWithSections?.get(i)?.section?.subIssueId?.let { subIssueId ->
            arrayList.add(subIssueId)
        }

        Timber.d("ArticleReader -> downloadNeighbours position: %s", i)
        val itemCount = articleReaderUIData?.newsItemsWithSections?.size ?: 0
        newsItemsWithSections = articleReaderUIData?.newsItemsWithSections ?: emptyList()
        var section: Section
        if (i < itemCount) {
            section = newsItemsWithSections[i].section
            if (section.isComplete == false) {
                addUniqueString(section.subIssueId, arrayList)
                arrayList.add(section.id)
            }
        }
        val next = i + 1
        if (next < itemCount) {
            section = newsItemsWithSections.get(next).section
            if (section.isComplete == false) {
                addUniqueString(section.subIssueId, arrayList)
                arrayList.add(section.id)
            }
        }
        val previous = i - 1
        if (previous >= 0) {
            section = newsItemsWithSections.get(previous).section
            if (section.isComplete == false) {
                addUniqueString(section.subIssueId, arrayList)
                arrayList.add(section.id)
            }
        }
        val afterNext = i + 2
        if (afterNext < itemCount) {
            section = newsItemsWithSections.get(afterNext).section
            if (section.isComplete == false) {
                addUniqueString(section.subIssueId, arrayList)
                arrayList.add(section.id)
            }
        }
        val beforePrevious = i - 2
        if (beforePrevious >= 0) {
            section = newsItemsWithSections.get(beforePrevious).section
            if (section.isComplete == false) {
                addUniqueString(section.subIssueId, arrayList)
                arrayList.add(section.id)
            }
        }

        // Requests go out only once data with an issue is loaded, and always as a single section
        // request for that issue.
        if (!arrayList.isEmpty()) {
            articleReaderUIData?.issue?.let {
                downloadJob.enqueue(DownloadRequests.forSections(it.id, arrayList))
            }
        }
    }

    /**
     * An open popup only closes and the reader stays. Otherwise finishReader sets the result and
     * finishes before the default back handling runs.
     */
    override fun onBackPressed() {
        // close the popup menu first
        if (popupWindowMenu.isShowing()) {
            popupWindowMenu.dismiss()
            return
        }
        finishReader()
        super.onBackPressed()
    }

    /**
     * Public so it can be handed to popupWindowMenu.show from onOptionsItemSelected; each branch
     * works on the article named by currentNewsItemId.
     */
    val popupWindowMenuListener: PopupWindowMenu.Listener = object : PopupWindowMenu.Listener {
        override fun onMenuItemClick(menuType: ArticleMenuType) {
            Timber.d("ArticleReader -> popupWindowMenuListener -> onMenuItemClick " + menuType.name)

            // From API 26 on, the presenter is asked for an audio playlist only when articles
            // exist and the issue is not known to be incomplete; otherwise a message is shown.
            // Below API 26 the same entry toggles the helper between speaking and stopped.
            if (menuType == ArticleMenuType.TTS) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (articleReaderUIData?.newsItemsWithSections.isNullOrEmpty()) {
                        showMessageRes(R.string.audio_tts_generic_error)
                    } else if (articleReaderUIData?.issue?.isFullyDownloaded == false) {
                        showMessageRes(R.string.audio_tts_articlereader_issue_notloadedyet)
                    } else {
                        articleReaderUIData?.let {
                            articleReaderPresenter.loadAudioPlaylist(it.issue, currentNewsItemId ?: "")
                        }
                    }
                } else if (!deprecatedTTSHelper.isSpeaking()) {
                    startReadingArticleTts()
                } else {
                    stopReadingArticleTts(false)
                }
            } else if (menuType == ArticleMenuType.SHARE) {
                articleReaderUIData?.let { uiData ->
                    ArticleReaderDataHelper.findNewsItemWithSection(uiData, currentNewsItemId)?.let { newsItemWithSection ->
                        articleReaderPresenter.shareNewsItem(uiData.issue, newsItemWithSection.newsItem, newsItemWithSection.section)
                    }
                }
            } else if (menuType == ArticleMenuType.BOOKMARK) {
                articleReaderUIData?.let { uiData ->
                    ArticleReaderDataHelper.findNewsItem(uiData, currentNewsItemId)?.let { newsItem ->
                        articleReaderPresenter.setBookmarked(newsItem)
                    }
                }
            } else if (menuType == ArticleMenuType.PDFREADER) {
                // Needs an article with a page id. With loaded data the issue is published on the
                // bus and the PDF reader is told not to open from the database; without data it
                // reads from the database. This activity then finishes, so the PDF reader replaces
                // it.
                val newsItem = getCurrentNewsItem()
                if (newsItem != null && !TextUtils.isEmpty(newsItem.pageId)) {
                    val openFromDatabase = articleReaderUIData?.let { uiData ->
                        rxIssueBus.publish(uiData.issue)
                        false
                    } ?: true
                    startActivity(PDFReaderActivity.newIntent(this@ArticleReaderActivity, issueId, newsItem.pageId, -1, openFromDatabase))
                    finish()
                }
            } else if (menuType == ArticleMenuType.PRINT) {
                currentWebView?.let { view ->
                    getCurrentNewsItem()?.let { newsItem ->
                        printHelper.printArticle(this@ArticleReaderActivity, view.title, view.url, newsItem)
                    }
                }
            } else if (menuType == ArticleMenuType.DARKMODE) {
                // Flips the stored preference, rebinds every page, recolours the activity chrome
                // and pushes setDark or setLight into the web views that already exist.
                val darkMode = !preferencesHelper.isArticleReaderDarkMode
                preferencesHelper.isArticleReaderDarkMode = darkMode
                articleAdapter?.notifyDataSetChanged()
                applyThemeToViews()
                setDarkModeToWebViews()
            } else if (menuType == ArticleMenuType.SEARCH) {
                // Works only when data is loaded and BaseActivity has a search view; it fills the
                // inherited search scope and title before the search toolbar opens.
                articleReaderUIData?.let { uiData ->
                    mSearchView?.let { searchView ->
                        searchScope = BaseActivity.SearchScope.ISSUE
                        issueTitle = (uiData.issue.subIssueList[0] as SubIssue).issueOrMutationName
                        setupSearchToolbar()
                        updateSearchHint()
                        searchView.showSearch(true)
                        searchView.requestQueryFocus()
                    }
                }
            }
        }

        // Runs the JavaScript in every web view, but only the value returned by the last one is
        // kept. With no web views, or a result of "undefined", nothing is stored. Otherwise, for a
        // result of "110", for example, 110 is saved and shown in the menu, and the next menu
        // opening shows "110%". A result that is not an integer would make toInt throw.
        override fun onFontSizeChanged(increase: Boolean) {
            Timber.d("ArticleReader -> popupWindowMenuListener -> onFontSizeChanged increase=$increase")
            val function = if (increase) "increaseFontSize()" else "decreaseFontSize()"
            var result: String? = null
            for (webView in webViewList) {
                result = synchronousJavascriptInterface.getJSValue(webView, function)
            }
            if (result != null && result != "undefined") {
                Timber.d("ArticleReader -> FontSize Result: $result")
                val textSize = result.toInt()
                preferencesHelper.setHtmlReaderCurrentTextSize(textSize)
                popupWindowMenu.setTextSize(textSize)
            }
        }

        // Sets each web view's background colour to match the mode before it runs the page's
        // setDark or setLight script.
        fun setDarkModeToWebViews() {
            val function = if (preferencesHelper.isArticleReaderDarkMode) {
                "setDark()"
            } else {
                "setLight()"
            }
            Timber.d("ArticleReader -> setDarkModeToWebViews: $function")
            for (webView in webViewList) {
                if (preferencesHelper.isArticleReaderDarkMode) {
                    webView.setBackgroundColor(getColor(R.color.articlereader_background_darkmode))
                } else {
                    webView.setBackgroundColor(getColor(R.color.articlereader_background))
                }
                webView.loadUrl("javascript:$function")
            }
        }
    }

    /**
     * Offline, a dialog is shown. Online, only an add-on whose type matches video, ignoring case,
     * opens anything; other types do nothing. The tracked value joins the add-on id and the
     * article id with Constants.INDEX_DELIMITER; with no current article, the text "null" appears
     * in that place.
     */
    override fun startVideoActivity(addOn: AddOn) {
        Timber.d("startVideoActivity")

        if (isInternetConnected()) {
            if (addOn.type.equals(AddOn.TYPE.video.name, ignoreCase = true)) {
                val bundle = Bundle()
                bundle.putString("BUNLDE_ADDONID", addOn.addonId)
                bundle.putString("BUNDLE_ISSUE_ID", addOn.owningIssueId)
                val intent = Intent(this, VideoActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)

                val currentNewsItem = getCurrentNewsItem()

                statisticManager.trackEvent(StatisticEvent.ArticleOpenAddonVideo, ParamBuilder.of(
                        StatisticParam.issueId, issueId,
                        StatisticParam.articleAddon, "${addOn.addonId}${Constants.INDEX_DELIMITER}${currentNewsItem?.getId()}"
                ))
            }
        } else {
            // offline
            AlertDialog.Builder(this)
                    .setMessage(resources.getString(R.string.addon_video_offline_dialog))
                    .setCancelable(true)
                    .setPositiveButton(R.string.ok) { _, _ -> }
                    .create().show()
        }
    }

    /**
     * Unlike the video and slideshow openers, there is no type check; the add-on's filename is
     * passed as the URL to load.
     */
    override fun openAddonWeblink(addOn: AddOn) {
        if (isInternetConnected()) {
            val bundle = Bundle()
            bundle.putString("WEBVIEWURL", addOn.filename)
            val intent = Intent(this, InAppWebViewActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)

            val currentNewsItem = getCurrentNewsItem()

            statisticManager.trackEvent(StatisticEvent.ArticleOpenAddonWeblink, ParamBuilder.of(
                    StatisticParam.issueId, issueId,
                    StatisticParam.newsitem, currentNewsItem?.getId(),
                    StatisticParam.website, addOn.filename
            ))
        } else {
            // offline
            AlertDialog.Builder(this)
                    .setMessage(resources.getString(R.string.addon_link_offline_dialog))
                    .setCancelable(true)
                    .setPositiveButton(R.string.ok) { _, _ -> }
                    .create().show()
        }
    }

    /**
     * Same flow as startVideoActivity for slideshow add-ons; i is passed on as the slideshow
     * number.
     */
    override fun openAddonSlideshow(i: Int, addOn: AddOn) {
        if (isInternetConnected()) {
            if (addOn.type.equals(AddOn.TYPE.slideshow.name, ignoreCase = true)) {
                val bundle = Bundle()
                bundle.putString("BUNLDE_ADDONID", addOn.addonId)
                bundle.putString("BUNDLE_ISSUE_ID", addOn.owningIssueId)
                bundle.putInt("BUNLDE_SLIDESHOWNUMBER", i)
                Timber.d("ArticleReader -> Addon Bundle: %s", bundle)
                val intent = Intent(this, SlideshowActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)

                val currentNewsItem = getCurrentNewsItem()

                statisticManager.trackEvent(StatisticEvent.ArticleOpenAddonSlideshow, ParamBuilder.of(
                        StatisticParam.issueId, issueId,
                        StatisticParam.articleAddon, "${addOn.addonId}${Constants.INDEX_DELIMITER}${currentNewsItem?.getId()}"
                ))
            }
        } else {
            // offline
            AlertDialog.Builder(this)
                    .setMessage(resources.getString(R.string.addon_slideshow_offline_dialog))
                    .setCancelable(true)
                    .setPositiveButton(R.string.ok) { _, _ -> }
                    .create().show()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Timber.d("ArticleReader -> onConfigurationChanged -> oldPositionOfViewpager=" + oldPositionOfViewpager + " , newConfig=" + newConfig)
    }

    /**
     * Injection must come first because preferences and every injected helper are used below.
     */
    @SuppressLint("WrongConstant")
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        activityComponent.inject(this)

        if (preferencesHelper.isScreenLockDisabledInReader) {
            // keep screen on
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        binding = ArticleReaderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbarInclude.toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)
            actionBar.setHomeButtonEnabled(true)
        }

        // A missing issue id throws IllegalStateException at this point, before the presenter is
        // attached.
        intent.getStringExtra("BUNDLE_ISSUE_ID")?.let {
            issueId = it
        } ?: throw IllegalStateException("BUNDLE_ISSUE_ID must not be null!")
        currentNewsItemId = intent.getStringExtra("BUNDLE_NEWSITEM_ID")
        isHtmlOnly = intent.getBooleanExtra("BUNDLE_IS_HTMLONLY", false)
        showEPaperButton = intent.getBooleanExtra("BUNDLE_SHOWEPAPERBUTTON", false)

        // Defaults to true, so callers that do not set the extra load the issue from the database.
        val openFromDatabase = intent.getBooleanExtra("BUNDLE_OPENFROMDATABASE", true)
        Timber.d("ArticleReader -> onCreate -> issueId: $issueId, openFromDatabase: $openFromDatabase, currentNewsItemId: $currentNewsItemId, isHtmlOnly=$isHtmlOnly, showEPaperButton=$showEPaperButton")

        // The view is attached before observing and loading start, so presenter callbacks have a
        // target.
        articleReaderPresenter.attachView(this)

        updateCrashlyticsKeys(false)

        // Observe the loading state of the issue
        articleReaderPresenter.observeIssueEvents(issueId)

        // Load the data of the issue
        articleReaderPresenter.loadIssue(issueId, openFromDatabase)

        articleReaderWebViewClient.setListener(this)
        articleAdapter = ArticleAdapter(this, assetsHelper, preferencesHelper, deviceHelper, fileUtil, articleReaderWebViewClient, synchronousJavascriptInterface)

        binding.pagerRecyclerView.adapter = articleAdapter
        binding.pagerRecyclerView.layoutManager = linearLayoutManager

        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(binding.pagerRecyclerView)
        // Scroll mode reports a page as soon as the snap view changes during a scroll, not only
        // after the scroll has settled.
        binding.pagerRecyclerView.addOnScrollListener(SnapPageScrollListener(snapHelper, SnapPageScrollListener.TRIGGER_SCROLL_MODE) { position -> onViewPagerPageChanged(position) })

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            deprecatedTTSHelper.init(this, null)
        }

        // Show user guidance icons in html reader toolbar when they should be shown
        if (preferencesHelper.userGuidanceShowHtmlReaderIcons) {
            preferencesHelper.userGuidanceShowHtmlReaderIcons = false
            UserGuidanceBottomSheetFragment.newInstance(UserGuidanceBottomSheetFragment.UserGuidanceType.USERGUIDANCE_SHOW_ARTICLEREADER_ICONS)
                    .showGuidance(supportFragmentManager, TAG)
        }

        //next button on click listener
        binding.nextButton.setOnClickListener(nextClickListener)
        //previous button on click listener
        binding.previousButton.setOnClickListener(previousClickListener)

        applyThemeToViews()
    }

    /**
     * Colours the frame, bottom bar, arrows, toolbar and status bar from the stored mode. The
     * navigation icon is mutated before tinting so the tint does not spread to other users of the
     * same drawable. invalidateOptionsMenu makes onCreateOptionsMenu tint the menu icons for the
     * new mode.
     */
    private fun applyThemeToViews() {
        if (preferencesHelper.isArticleReaderDarkMode) {
            binding.contentFrame.setBackgroundColor(getColor(R.color.articlereader_background_darkmode))
            binding.bottomBar.setBackgroundColor(this.getColor(R.color.articlereader_bottombar_background_darkmode))

            binding.nextTitle.setTextColor(this.getColor(R.color.articlereader_bottombar_text_darkmode))
            binding.previousTitle.setTextColor(this.getColor(R.color.articlereader_bottombar_text_darkmode))
            binding.previousArrow.setColorFilter(resources.getColor(R.color.articlereader_bottombar_arrow_tint_darkmode))
            binding.nextArrow.setColorFilter(resources.getColor(R.color.articlereader_bottombar_arrow_tint_darkmode))
            binding.toolbarInclude.toolbar.setBackgroundColor(this.getColor(R.color.toolbar_background_darkmode))

            window.statusBarColor = ContextCompat.getColor(this, R.color.statusbar_background_darkmode)

            val originalDrawable = binding.toolbarInclude.toolbar.navigationIcon
            if (originalDrawable != null) {
                originalDrawable.mutate()?.let { mutatedDrawable ->
                    mutatedDrawable.setTint(this.getColor(R.color.toolbar_icon_tint_darkmode))
                    binding.toolbarInclude.toolbar.navigationIcon = mutatedDrawable
                }
            }
        } else {
            binding.contentFrame.setBackgroundColor(getColor(R.color.articlereader_background))
            binding.bottomBar.setBackgroundColor(this.getColor(R.color.articlereader_bottombar_background))

            binding.nextTitle.setTextColor(this.getColor(R.color.articlereader_bottombar_text))
            binding.previousTitle.setTextColor(this.getColor(R.color.articlereader_bottombar_text))
            binding.previousArrow.setColorFilter(resources.getColor(R.color.articlereader_bottombar_arrow_tint))
            binding.nextArrow.setColorFilter(resources.getColor(R.color.articlereader_bottombar_arrow_tint))
            binding.toolbarInclude.toolbar.setBackgroundColor(this.getColor(R.color.toolbar_background))

            window.statusBarColor = ContextCompat.getColor(this, R.color.primary_dark)

            val originalDrawable = binding.toolbarInclude.toolbar.navigationIcon
            if (originalDrawable != null) {
                originalDrawable.mutate()?.let { mutatedDrawable ->
                    mutatedDrawable.setTint(this.getColor(R.color.toolbar_icon_tint))
                    binding.toolbarInclude.toolbar.navigationIcon = mutatedDrawable
                }
            }
        }
        this.invalidateOptionsMenu()
    }

    /**
     * Also called again after reloadIssue. Because currentNewsItemId is kept, a reload returns to
     * the same article. The order matters: data and the default id are set first, so the drawer,
     * adapter and scroll all see the same list.
     */
    override fun showArticleReaderData(articleReaderUIData: ArticleReaderUIData) {
        Timber.d("ArticleReader -> showArticleReaderData")

        this.articleReaderUIData = articleReaderUIData

        if (currentNewsItemId == null) {
            if (!articleReaderUIData.newsItemsWithSections.isEmpty()) {
                currentNewsItemId = articleReaderUIData.newsItemsWithSections[0].newsItem.getId()
            }
        }

        contentDrawerMenu.setup(this, binding.articlereaderDrawer, articleReaderUIData.contentDrawerItems, issueId)

        downloadIssueIfNeeded(articleReaderUIData.issue)

        articleReaderPresenter.observeSectionReady()

        articleAdapter?.setData(articleReaderUIData.newsItemsWithSections)

        hideProgress()

        val newsItemId = currentNewsItemId
        // An id that no longer exists, such as one from a deep link, keeps the first position and
        // shows a snackbar.
        if (!TextUtils.isEmpty(newsItemId)) {
            val pos: Int = findNewsItemIndex(articleReaderUIData.newsItemsWithSections, newsItemId ?: "")
            if (pos != -1) {
                linearLayoutManager.scrollToPosition(pos)
            } else {
                Timber.w("ArticleReader -> newsItem %s not found!", newsItemId)
                DialogHelper.showSnackbar(this, R.string.deeplink_article_not_found)
            }
        } else {
            // Reached when the id is null or empty, which after the defaulting above means the
            // list is empty.
            preferencesHelper.setLastClickedArticleId(preferencesHelper.VIEWER_TYPE_HTML, issueId, currentNewsItemId)
        }
    }

    /**
     * Closes the reader and returns the message to the caller through finishReader.
     */
    override fun showCompatibilityMessage(s: String?) {
        Timber.d("ArticleReader -> closeArticleReader(message: $s)")
        finishReader(s)
    }

    override fun resetProgress() {
        Timber.d("ArticleReader -> hideLoadingProgress()")
        binding.loadingIndicator.visibility = View.GONE
    }

    /**
     * A newer version of this issue was stored: it is loaded again from the database.
     */
    override fun reloadIssue() {
        Timber.d("ArticleReader -> reloadIssue()")
        articleReaderPresenter.loadIssue(issueId, true)
    }

    private fun analyseAndLogPageEvents() {
        val newsItem = getCurrentNewsItem()
        if (newsItem != null) {
            statisticManager.trackEvent(StatisticEvent.PresentArticle, ParamBuilder.of(StatisticParam.issueId, issueId, StatisticParam.newsitem, newsItem.getId()))
        } else {
            Timber.e("ArticleReader -> analyseAndLogPageEvents() news item is null")
        }
    }

    /**
     * Used by back, home and showCompatibilityMessage. Bookmarks are synced, reading aloud below
     * API 26 is stopped with its progress cleared, and the activity's own launch intent is
     * returned as the RESULT_OK data, with the current page id and any non-empty message added.
     * With the default empty message no message extra is added.
     */
    private fun finishReader(s: String? = "") {
        Timber.d("ArticleReader -> finishArticleReader(message: $s)")
        bookmarkSyncHelper.syncBookmarks()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            stopReadingArticleTts(true)
        }
        val current = getCurrentNewsItem()
        if (current != null) {
            getIntent().putExtra("BUNDLE_PAGE_ID", current.pageId)
        }
        if (!StringUtils.isEmpty(s)) {
            getIntent().putExtra("BUNDLE_MESSAGE", s)
        }
        setResult(RESULT_OK, getIntent())
        finish()
    }

    /**
     * Icon tint follows the dark mode preference; applyThemeToViews calls invalidateOptionsMenu so
     * this runs again after a toggle.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_articlereader, menu)

        if (preferencesHelper.isArticleReaderDarkMode) {
            viewUtil.tintMenuIcons(this, menu, R.color.toolbar_icon_tint_darkmode)
        } else {
            viewUtil.tintMenuIcons(this, menu, R.color.toolbar_icon_tint)
        }

        return true
    }

    /**
     * Detaching after super keeps the presenter from calling a destroyed view; blank Crashlytics
     * keys keep stale reader state out of later reports.
     */
    override fun onDestroy() {
        super.onDestroy()
        articleReaderPresenter.detachView()
        updateCrashlyticsKeys(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finishReader()

            R.id.menu_content -> currentNewsItemId?.let { newsItemId ->
                contentDrawerMenu.open(newsItemId)
            }

            // The popup opens only when the current article can be found; the stored text size is
            // shown as a percentage, for example "100%".
            R.id.menu_popupmenu -> {
                val newsItem = articleReaderUIData?.let {
                    ArticleReaderDataHelper.findNewsItem(it, currentNewsItemId)
                }

                newsItem?.let { newsItemNotNull ->
                    val v = findViewById<View>(R.id.menu_popupmenu)
                    popupWindowMenu.show(
                        popupWindowMenuListener,
                        v,
                        newsItemNotNull,
                        deprecatedTTSHelper.isSpeaking(),
                        showEPaperButton,
                        isHtmlOnly,
                        "${preferencesHelper.getHtmlReaderCurrentTextSize()}%",
                        preferencesHelper.isArticleReaderDarkMode
                    )
                }
            }
            else -> {}
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Closes the article timed event that onResume or a page change opened, and stops the visible
     * page's videos and, below API 26, reading aloud.
     */
    override fun onPause() {
        super.onPause()

        (currentWebView as? ArticleReaderWebView)?.stopVideos()

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            stopReadingArticleTts(false)
        }

        sendTimedEventForArticle(StatisticEvent.TimedPresentArticle, false)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Also runs on first start before data is loaded; then the current article is null and both
     * article statistics only log.
     */
    override fun onResume() {
        super.onResume()
        statisticManager.trackEvent(StatisticEvent.OpenArticleViewer, this)
        analyseAndLogPageEvents()
        sendTimedEventForArticle(StatisticEvent.TimedPresentArticle, true)
    }

    companion object {
        private val TAG: String = ArticleReaderActivity::class.java.simpleName
        /**
         * A resultCode of -1 starts the reader without waiting for a result; any other value is
         * used as the request code.
         */
        fun start(activity: Activity, issueId: String, currentNewsItemId: String?, isHtmlOnly: Boolean, openFromDatabase: Boolean, showEPaperButton: Boolean, resultCode: Int) {
            // param resultCode is used as request code, -1 starts without waiting for a result
            val intentReader = Intent(activity, ArticleReaderActivity::class.java)
            val bundleReader = Bundle()
            bundleReader.putString("BUNDLE_ISSUE_ID", issueId)
            bundleReader.putString("BUNDLE_NEWSITEM_ID", currentNewsItemId)
            bundleReader.putBoolean("BUNDLE_IS_HTMLONLY", isHtmlOnly)
            bundleReader.putBoolean("BUNDLE_OPENFROMDATABASE", openFromDatabase)
            bundleReader.putBoolean("BUNDLE_SHOWEPAPERBUTTON", showEPaperButton)
            intentReader.putExtras(bundleReader)
            if (resultCode == -1) {
                activity.startActivity(intentReader)
            } else {
                activity.startActivityForResult(intentReader, resultCode)
            }
        }
    }

    /**
     * lastSnapPosition starts at -1, so the first position found is always reported. Example: snap
     * views at 0, 0, 1 report 0 and then 1.
     */
    class SnapPageScrollListener
    /**
     * @param snapHelper            snap helper to use for page scroll
     * @param triggerMode           scroll trigger mode, one of [TRIGGER_SCROLL_MODE], [TRIGGER_SETTLE_MODE]
     * @param onPageChangedListener page change listener
     */
    (private val snapHelper: SnapHelper, private var triggerMode: Int, private var onPageChangedListener: ((Int) -> Unit)?) :
            RecyclerView.OnScrollListener() {

        /**
         * Last page snap position, used to avoid duplicate events
         */
        private var lastSnapPosition = -1

        /**
         * Detects new central position and triggers page update
         *
         * @param rv recycler view
         */
        private fun updateSnapPosition(rv: RecyclerView) {
            // Without a layout manager or a snap view, for example on an empty list, no page is
            // reported.
            val layout = rv.layoutManager ?: return
            // find current central view by snapHelper
            val snapView = snapHelper.findSnapView(layout) ?: return
            // central view position
            val snapPosition = layout.getPosition(snapView)
            if (lastSnapPosition != snapPosition) {
                // trigger page change
                onPageChangedListener?.invoke(snapPosition)
                // store position to avoid duplicates
                lastSnapPosition = snapPosition
            }
        }

        // Only settle mode reacts here, when the state becomes idle.
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (triggerMode == TRIGGER_SETTLE_MODE && newState == RecyclerView.SCROLL_STATE_IDLE) {
                updateSnapPosition(recyclerView)
            }
        }

        // Only scroll mode reacts here, so one listener instance never reports through both paths.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (triggerMode == TRIGGER_SCROLL_MODE) {
                updateSnapPosition(recyclerView)
            }
        }

        companion object {
            // notify on every scroll
            const val TRIGGER_SCROLL_MODE = 0

            // notify when scrolling has settled
            const val TRIGGER_SETTLE_MODE = 1
        }
    }
}
