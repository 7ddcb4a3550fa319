/*
 * Hosts the e-paper reader: it shows an issue's pages as one PDF document through the Radaee
 * layout view and passes page, tap and drawing events to the injected presenter. The flow starts
 * in onCreate, which checks the PDF licence and asks the presenter to load and open the issue. The
 * presenter calls back onIssueInitialized, which flattens all sub issue pages into pageList, opens
 * the document and builds the bottom-sheet navigation. From then on, OnPDFPageChanged keeps
 * currentIndex up to date and drives page rendering, prefetch downloads, statistics, popovers and
 * a delayed tooltip check. All of these share pageList, the two id maps and currentIndex, so they
 * only give full results once onIssueInitialized has run.
 */
package at.apa.pdfwlclient.pdfreader

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.data.model.issue.Page
import at.apa.pdfwlclient.pdfreader.pdfreadernavigation.PDFReaderNavigationView
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity
import at.apa.pdfwlclient.ui.audiotts.AudioTTSActivity
import at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet.UserGuidanceBottomSheetFragment
import at.apa.pdfwlclient.ui.popover.EPaperPopoverActivity
import at.apa.pdfwlclient.util.FileUtil
import at.apa.pdfwlclient.util.StringUtils
import at.apa.pdfwlclient.util.UrlHelper
import at.apa.pdfwlclient.views.AnimatedProgressBar
import at.apa.pdfwlclient.vrm_rheinmainpresse.R
import at.apa.pdfwlclient.whitelabel.R.id.ereader_darkening_view
import at.apa.pdfwlclient.whitelabel.R.id.ereader_pdf_layout_next_page
import at.apa.pdfwlclient.whitelabel.R.id.ereader_pdf_layout_previous_page
import at.apa.pdfwlclient.whitelabel.R.id.ereader_pdf_progress_bar
import at.apa.pdfwlclient.whitelabel.R.id.loading_view
import at.apa.pdfwlclient.whitelabel.R.id.pdf_navigation
import at.apa.pdfwlclient.whitelabel.R.id.pdf_navigation_contentbutton
import at.apa.pdfwlclient.whitelabel.R.id.pdf_view
import at.apa.pdfwlclient.whitelabel.R.id.toolbar
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.radaee.pdf.Document
import com.radaee.pdf.Global
import com.radaee.pdf.SuperDoc
import com.radaee.reader.PDFGLLayoutView
import com.radaee.util.RadaeePluginCallback
import com.radaee.view.ILayoutView
import reader.PDFReaderListener
import helper.CommonUtils
import helper.DebouncedClickListener
import helper.DeviceHelper
import helper.DialogHelper
import helper.NumberFormatter
import helpers.ParamBuilder
import helper.ViewUtil
import rxbus.RxAudioPlayerObjectBus
import repository.IssueRepository
import download.DownloadJob
import app.jobs.DownloadRequests
import app.config.AppConfig
import app.config.AppSettings
import pagelayout.PageLayoutHelper
import app.tracking.StatisticEvent
import app.tracking.StatisticManager
import app.tracking.StatisticParam
import app.tracking.TimedEvent
import constants.BookmarkPayload
import logging.Logger
import java.io.File
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

class PDFReaderActivity : BaseActivity(),
        ILayoutView.PDFLayoutListener,
        PDFReaderNavigationView.NavigationListener,
        PDFReaderListener {

  @Inject
  lateinit var pdfReaderPresenter: PDFReaderPresenter

  @Inject
  lateinit var fileUtil: FileUtil

  @Inject
  lateinit var rxIssueBus: IssueRepository

  @Inject
  lateinit var deviceHelper: DeviceHelper

  @Inject
  lateinit var preferencesHelper: AppSettings

  @Inject
  lateinit var assetsHelper: AppConfig

  @Inject
  lateinit var downloadJob: DownloadJob

  @Inject
  lateinit var pageLayoutHelper: PageLayoutHelper

  @Inject
  lateinit var viewUtil: ViewUtil

  @Inject
  lateinit var statisticManager: StatisticManager

  @Inject
  lateinit var urlHelper: UrlHelper

  @Inject
  lateinit var rxAudioPlayerObjectBus: RxAudioPlayerObjectBus

  /**
   * Taken from the intent in onCreate; it is used for statistics, crash keys, saved last-page
   * state and the audio player.
   */
  private lateinit var issueId: String
  /**
   * Page to open first; onActivityResult replaces it with the page returned by the article reader.
   */
  private var pageId: String? = null
  /**
   * One-based page position from a deep link, with -1 meaning none. It is used once after the
   * first render and then reset to -1.
   */
  private var deepLinkPagePosition: Int = -1
  private var openFromDatabase: Boolean = false
  private var pureEPaperEnabled: Boolean = false

  private var issue: Issue? = null
  private var pageList: List<Page> = emptyList()
  /**
   * Maps a page id to its zero-based index in the flattened pageList. getPageIndex treats an
   * unknown id as index 0.
   */
  private var pageIndexById: MutableMap<String, Int> = LinkedHashMap()
  /**
   * Maps a page id to its one-based position inside its own sub issue. A value of 1 marks the
   * first page of a sub issue.
   */
  private var pagePositionById: MutableMap<String, Int> = LinkedHashMap()
  /**
   * Zero-based index of the left (or only) visible page. It is written by OnPDFPageChanged and by
   * the deep-link and page-id jumps.
   */
  private var currentIndex: Int = 0
  /**
   * Set after the first OnPDFPageRendered, so onPdfRenderedAndInitialized runs only once per
   * activity instance.
   */
  private var pdfRendered: Boolean = false
  private var document: Document? = null
  private var navigationOpen: Boolean = false
  /**
   * Last seen orientation, so onConfigurationChanged only relayouts the navigation when the
   * orientation really changes.
   */
  private var orientation: Int = 0
  private var navigationBehavior: BottomSheetBehavior<View>? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    Logger.info("PDF -> onCreate")
    activityComponent.inject(this)

    setContentView(R.layout.activity_ereader_pdf)
    findViewById<View>(loading_view).visibility = View.VISIBLE

    // The orientation is captured before any change can arrive, so the first
    // onConfigurationChanged has a baseline to compare against.
    orientation = resources.configuration.orientation

    // Activate screen-on flag (If pref has been activated)
    if (preferencesHelper.isScreenLockDisabledInReader()) {
      window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    // get data from intent bundle
    issueId = intent.getStringExtra("BUNDLE_ISSUE_ID") as String
    pageId = intent.getStringExtra("BUNDLE_PAGE_ID")
    deepLinkPagePosition = intent.getIntExtra("BUNDLE_PAGE_POSITION", -1)
    // Defaults to true when the caller sets no value.
    openFromDatabase = intent.getBooleanExtra("BUNDLE_OPENFROMDATABASE", true)
    Logger.debug("PDF -> issue=$issueId, mPageId=$pageId" +
                     " , mDeepLinkPagePosition=" + deepLinkPagePosition +
                     " , openFromDatabase=" + openFromDatabase
    )

    // The arrows and navigation stay hidden until the issue is initialised. updatePageButtons and
    // onIssueInitialized reveal them later.
    findViewById<LinearLayout>(ereader_pdf_layout_previous_page).visibility = View.GONE
    findViewById<LinearLayout>(ereader_pdf_layout_next_page).visibility = View.GONE
    findViewById<PDFReaderNavigationView>(pdf_navigation).visibility = View.INVISIBLE

    // set up the toolbar
    setSupportActionBar(findViewById<Toolbar>(toolbar))
    supportActionBar?.run {
      setDisplayHomeAsUpEnabled(true)
      setDisplayShowHomeEnabled(true)
      setDisplayShowTitleEnabled(false)
    }

    updateCrashlyticsKeys(false)

    // Without an active licence the reader can't render. The presenter is then never attached, and
    // confirming the dialog closes the activity.
    if (!initPdfLibrary()) {
      Logger.w("PDF -> licenceIsActive not active!")
      AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
          .setMessage(getString(R.string.pdf_viewer_no_licence))
          .setPositiveButton(R.string.ok) { _, _ -> finish() }
          .create().show()
    } else {
      Logger.debug("PDF -> licenceIsActive active")
      // The view must be attached before loadIssue and openIssue, so that presenter callbacks such
      // as onIssueInitialized can reach this activity.
      pdfReaderPresenter.attachView(this)
      pdfReaderPresenter.loadIssue(issueId)

      // The 200 ms debounce stops fast repeated taps from queueing several page turns.
      findViewById<LinearLayout>(ereader_pdf_layout_next_page).setOnClickListener(object : DebouncedClickListener(200) {
        override fun onDebouncedClick(v: View) {
          findViewById<PDFGLLayoutView>(pdf_view).vGotoNextPage()
        }
      })

      findViewById<LinearLayout>(ereader_pdf_layout_previous_page).setOnClickListener(object : DebouncedClickListener(200) {
        override fun onDebouncedClick(v: View) {
          findViewById<PDFGLLayoutView>(pdf_view).vGotoPreviousPage()
        }
      })

      RadaeePluginCallback.getInstance().willShowReader()

      pdfReaderPresenter.openIssue(issueId, openFromDatabase)

      // The gesture hint is shown at most once. The preference is cleared before the sheet is
      // shown, so it won't show again even if the sheet is dismissed at once.
      val userGuidanceShowPdfReaderGestures = preferencesHelper.userGuidanceShowPdfReaderGestures
      if (userGuidanceShowPdfReaderGestures) {
        preferencesHelper.setUserGuidanceShowPdfReaderGestures(false)
        UserGuidanceBottomSheetFragment.newInstance(UserGuidanceBottomSheetFragment.UserGuidanceType.USERGUIDANCE_SHOW_PDFREADER_GESTURES)
            .show(supportFragmentManager, "PDFReaderActivity")
      }
    }
  }

  override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    super.onRestoreInstanceState(savedInstanceState)
    // Restores the view's scroll position that onSaveInstanceState stored through BundleSavePos.
    findViewById<PDFGLLayoutView>(pdf_view).BundleRestorePos(savedInstanceState)
  }

  override fun onResume() {
    super.onResume()

    // Global.Init runs again on every resume. Its licence result is ignored here, because onCreate
    // has already decided on it.
    initPdfLibrary()

    if (document == null) {
      // If the presenter has not supplied a document yet, the one the view already holds is
      // reused, so later renderPage casts have a document.
      document = findViewById<PDFGLLayoutView>(pdf_view).PDFGetDoc()
    }

    statisticManager.trackEvent(StatisticEvent.OpenEPaperViewer, this)
    // Starts the page-viewing timer with resumed=true; onPause stops it with false.
    sendTimedEvent(StatisticEvent.TimedPresentPDFPage, true)
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    Logger.debug("PDF -> onCreateOptionsMenu")
    menuInflater.inflate(R.menu.menu_ereaderpdf, menu)
    return true
  }

  override fun onPrepareOptionsMenu(menu: Menu): Boolean {
    Logger.debug("PDF -> onPrepareOptionsMenu")

    viewUtil.setMenuItemVisible(menu.findItem(R.id.menu_pureepaper), assetsHelper.isEpaperShowPureEpaperButton())

    // The audio item is hidden by default. It is only shown when an issue with more than zero news
    // items is loaded, the device runs Android O or newer, and the config enables the button.
    viewUtil.setMenuItemVisible(menu.findItem(R.id.menu_audioreader), false)

    // avoid setVisible on audio button if Api < O
    issue?.run {
      if (newsItemCount?.toInt() ?: 0 > 0) {
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
          viewUtil.setMenuItemVisible(menu.findItem(R.id.menu_audioreader), assetsHelper.isReaderShowAudioButton())
        }
      }
    }

    if (assetsHelper.isEpaperShowPureEpaperButton()) {
      // The icon shows the action a tap would do. While pure e-paper mode is on, the "media off"
      // icon is shown.
      menu.findItem(R.id.menu_pureepaper).setIcon(if (pureEPaperEnabled) R.drawable.ic_icon_media_off else R.drawable.ic_icon_media_on)
    }

    // developer menu options
    if ((issue != null && APAWlApp.isDebugBuild()) || preferencesHelper.isDeveloperMode()) {
      viewUtil.setMenuItemVisible(menu.findItem(R.id.menu_showxml_all), true)
      viewUtil.setMenuItemVisible(menu.findItem(R.id.menu_showxml_page), true)
      viewUtil.setMenuItemVisible(menu.findItem(R.id.menu_test_tooltip), true)
    } else {
      viewUtil.setMenuItemVisible(menu.findItem(R.id.menu_showxml_all), false)
      viewUtil.setMenuItemVisible(menu.findItem(R.id.menu_showxml_page), false)
      viewUtil.setMenuItemVisible(menu.findItem(R.id.menu_test_tooltip), false)
    }

    viewUtil.tintMenuIcons(this, menu, R.color.toolbar_icon_tint)

    return true
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    var page: Page?

    when (item.itemId) {
      android.R.id.home -> finish()
      R.id.menu_pureepaper -> togglePureEPaperMode()
      R.id.menu_showxml_page -> {
        if (!pageList.isEmpty()) {
          page = pageList[currentIndex]
          val xmlFilePath = fileUtil.getPageDirectory(page) + File.separator + page.pageXml
          fileUtil.openXmlViewer(this, xmlFilePath, null, null)
        }
      }
      R.id.menu_showxml_all -> {
        if (!pageList.isEmpty()) {
          page = pageList[currentIndex]
          var pageRight: Page? = null
          // The right page of a spread is only added in double-page layout, never for index 0, and
          // only if a following page exists. Example: with 12 pages, index 3 pairs with 4, while
          // index 11 stays alone.
          if (computeDoublePageLayout() && currentIndex > 0 && (currentIndex + 1) < pageList.size) {
            pageRight = pageList[currentIndex + 1]
          }
          fileUtil.openXmlViewer(this, fileUtil.getPageDirectory(page), page, pageRight)
        }
      }
      R.id.menu_test_tooltip -> {
        UserGuidanceBottomSheetFragment.newInstance(UserGuidanceBottomSheetFragment.UserGuidanceType.USERGUIDANCE_SHOW_ARTICLEREADER)
            .show(supportFragmentManager, "PDFReaderActivity")
      }
      // Audio is only started when every page on screen is complete. If the list is empty or any
      // visible page is still loading, an error message is shown instead.
      R.id.menu_audioreader -> {

        var newsItemsNotLoaded = false
        var pageRight: Page?
        if (!CommonUtils.isNullOrEmpty(pageList)) {
          pageRight = null
          val pageLeft = pageList[currentIndex]

          // page is not completely loaded yet
          if (pageLeft?.isComplete == false) {
            newsItemsNotLoaded = true
          }

          if (computeDoublePageLayout() && currentIndex > 0 && (currentIndex + 1) < pageList.size) {
            pageRight = pageList[currentIndex + 1]
            // page is not completely loaded yet
            if (pageRight?.isComplete == false) {
              newsItemsNotLoaded = true
            }
          }

          if (newsItemsNotLoaded) {
            showErrorRes(R.string.audio_tts_pdfreader_page_notloadedyet)
          } else {
            pdfReaderPresenter.startAudioTts(pageLeft, pageRight)
          }
        } else {
          showErrorRes(R.string.audio_tts_pdfreader_page_notloadedyet)
        }
      }
      else -> return super.onOptionsItemSelected(item)
    }

    return true
  }

  public override fun onPause() {
    super.onPause()
    sendTimedEvent(StatisticEvent.TimedPresentPDFPage, false)
  }

  @SuppressLint("InlinedApi")
  override fun onDestroy() {
    // Clears the crash keys before teardown. The order that follows is reader plugin notice, view
    // close on the UI side and then the view itself, document close, temp file removal, super, and
    // finally the plugin's "did close" notice.
    updateCrashlyticsKeys(true)

    RadaeePluginCallback.getInstance().willCloseReader()

    findViewById<PDFGLLayoutView>(pdf_view)?.PDFCloseOnUI()
    findViewById<PDFGLLayoutView>(pdf_view)?.PDFClose()

    document?.Close()
    document = null
    Global.RemoveTmp()

    super.onDestroy()

    RadaeePluginCallback.getInstance().didCloseReader()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    findViewById<PDFGLLayoutView>(pdf_view).BundleSavePos(outState)
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    Logger.debug("PDF -> onConfigurationChanged: %s", newConfig)
    // Other configuration changes are only logged; only a real orientation switch triggers a
    // navigation relayout.
    if (orientation != newConfig.orientation) {
      orientation = newConfig.orientation
      findViewById<PDFReaderNavigationView>(pdf_navigation).updateLayout()
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    // 3020 is the request code that openArticleReader passes to the article reader, so only its
    // results are handled here.
    if (requestCode == 3020) {
      if (resultCode == Activity.RESULT_OK) {
        // page ID returned by the article reader
        pageId = data!!.getStringExtra("BUNDLE_PAGE_ID")
        Logger.debug("PDF -> onActivityResult, move to page: %s", pageId)

        if (!TextUtils.isEmpty(pageId)) {
          // When the returned page is the one already shown, its page view is tracked again here
          // directly.
          if (!CommonUtils.isNullOrEmpty(pageList) && pageList[currentIndex].id == pageId) {
            // add event
            analysePageEvents(currentIndex)
          }

          // jump to the returned page
          if (issue?.subIssueList?.isNotEmpty() == true) {
            // The page id is turned into an index through the map, and an unknown id jumps to
            // index 0. The jump only happens once sub issues exist.
            findViewById<PDFGLLayoutView>(pdf_view).PDFGotoPage(getPageIndex(pageId!!))
          }
        }

        val message = data.getStringExtra("BUNDLE_MESSAGE")
        if (!TextUtils.isEmpty(message)) {
          DialogHelper.showMessage(this, message)
        }
      }
      // Runs for any result code of this request, so the progress shown for instance by
      // OnPDFBlankTapped is always cleared.
      hideProgress()
    }
  }

  private fun onPdfRenderedAndInitialized() {
    Logger.info("PDF -> onPDFRenderedAndInitialized")

    // Called once, from the first OnPDFPageRendered, so that the deep-link and page-id jumps
    // happen only after the view has a rendered page.
    pdfReaderPresenter.onPdfRendered()

    // deep link to a page position
    if (deepLinkPagePosition != -1) {
      // The deep-link position is one-based. Example: position 3 becomes currentIndex 2. Values
      // below 1 or above the page count are logged and ignored.
      if (deepLinkPagePosition >= 1 && deepLinkPagePosition <= pageIndexById.size) {
        this.currentIndex = deepLinkPagePosition - 1
        Logger.debug("PDF -> PDFGotoPage mDeepLinkPagePosition=%s, mCurrentIndex=%s", deepLinkPagePosition, currentIndex)

        findViewById<PDFGLLayoutView>(pdf_view).PDFGotoPage(currentIndex)
      } else {
        Logger.w("PDF -> mDeepLinkPagePosition is not valid %s", deepLinkPagePosition)
      }
      // Reset so that a later call can't jump to the deep-link position again.
      deepLinkPagePosition = -1
    } else if (!StringUtils.isEmpty(pageId)) {
      this.currentIndex = getPageIndex(pageId!!)
      Logger.info("PDF -> PDFGotoPage mPageId=%s, mCurrentIndex=%s", pageId, currentIndex)
      findViewById<PDFGLLayoutView>(pdf_view).PDFGotoPage(currentIndex)
    }

    // show first page
    if (this.currentIndex == 0) {
      analysePageEvents(this.currentIndex)
      sendTimedEvent(StatisticEvent.TimedPresentPDFPage, true)

      if (!pageList.isNullOrEmpty()) {
        // save last shown page (overwrite in preferences)
        preferencesHelper.setLastClickedArticleId(preferencesHelper.VIEWER_TYPE_PDF, issueId, pageList[currentIndex].id)
      }

      findViewById<View>(loading_view).visibility = View.GONE
      hideProgress()
    }
  }

  /**
   * Renders a page once its download has finished.
   */
  override fun notifyPageDownload(pageId: String) {
    Logger.debug("PDF -> RxPageReadyBus notifyPageDownload: pageId=%s", pageId)

    // An unknown page id also maps to 0, so both the first page and unknown ids are skipped. The
    // first page is marked as fully loaded in onIssueInitialized.
    val notifyIndex = getPageIndex(pageId)
    if (notifyIndex != 0) {
      pdfReaderPresenter.renderPage(document as SuperDoc,
              findViewById<PDFGLLayoutView>(pdf_view), pageList,
              notifyIndex,
              isFirstPageOfSubIssue(pageId),
              currentIndex
      )
    }
  }

  /**
   * Initializes the PDF library and returns whether its licence is active.
   */
  private fun initPdfLibrary(): Boolean {
    Logger.info("PDF -> initPDFLibrary")

    // The background colour and the debug flag are passed on every init. The flag is true in debug
    // builds or in developer mode.
    Global.Init(this, assetsHelper.licenceInfo, ContextCompat.getColor(this, R.color.ereader_viewer_background), APAWlApp.isDebugBuild() || preferencesHelper.isDeveloperMode())

    return Global.licenceActive
  }

  override fun onIssueInitialized(issue: Issue) {
    Logger.info("PDF -> onIssueInitialized")
    this.issue = issue

    // Flattens all sub issues into one list in order. Example: sub issue A with 3 pages and B with
    // 2 pages give indices 0 to 4, and positions 1, 2, 3, 1, 2.
    val tmpPagesList: MutableList<Page>
    tmpPagesList = ArrayList()
    var index = 0

    for (subIssue in this.issue!!.subIssueList) {
      var pagePosition = 1
      for (page in subIssue.pageList) {
        // the first page is marked as fully loaded
        if (index == 0) {
          // Only the very first page of the whole issue, index 0, gets this flag.
          page.isFullyLoadedInPDFReader = true
        }
        pageIndexById[page.id] = index
        pagePositionById[page.id] = pagePosition++
        tmpPagesList.add(page)
        index++
      }
    }

    pageList = tmpPagesList

    // The presenter builds a document sized to the flattened page count, so PDF page numbers match
    // pageList indices one to one.
    document = pdfReaderPresenter.createIssueDocument(issue, pageList.size)

    // Opening the document registers this activity as the layout listener, so the OnPDF* callbacks
    // start after this point.
    findViewById<PDFGLLayoutView>(pdf_view).PDFOpen(document, this)

    setupNavigation()
    findViewById<PDFReaderNavigationView>(pdf_navigation).visibility = View.VISIBLE
    updatePageButtons()

    // Rebuilds the menu now that the issue is known, since the audio and developer items depend on
    // it.
    invalidateOptionsMenu()
  }

  override fun OnPDFPageModified(pageno: Int) {
    Logger.debug("PDF -> OnPDFPageModified:%s", pageno)
  }

  override fun OnPDFSelectEnd(sel: String) {}

  override fun OnPDFPageDisplayed(canvas: Canvas, vpage: ILayoutView.IVPage) {
    Logger.debug("PDF -> OnPDFPageDisplayed")
  }

  override fun OnPDFPageRendered(vpage: ILayoutView.IVPage) {
    Logger.debug("PDF -> OnPDFPageRendered vPage=%s", vpage.GetPageNo())
    // The view can report many rendered pages; only the first one starts the post-render setup and
    // the plugin's "did show" notice.
    if (!pdfRendered) {
      onPdfRenderedAndInitialized()
      RadaeePluginCallback.getInstance().didShowReader()
      pdfRendered = true
    }
  }

  override fun OnPDFLongPressed(docId: Int, x: Float, y: Float) {
    Logger.debug("PDF -> OnPDFLongPressed")
    RadaeePluginCallback.getInstance().onLongPressed(docId, x, y)
  }

  override fun OnPDFDoubleTapped(docId: Int, x: Float, y: Float): Boolean {
    Logger.debug("PDF -> OnPDFDoubleTapped")
    RadaeePluginCallback.getInstance().onDoubleTapped(docId, x, y)
    // The event is forwarded to the plugin and the view also zooms. Returning true marks the
    // double tap as handled.
    findViewById<PDFGLLayoutView>(pdf_view).zoomOnDoubleClick(x, y)
    return true
  }

  override fun OnPDFBlankTapped(docId: Int, pageNumbers: IntArray, x: Float, y: Float, width: Int, height: Int, annotationURI: String?) {
    Logger.debug("PDF -> OnPDFBlankTapped pageNo=$docId, pageNumbers=${pageNumbers.contentToString()}, x=$x, y=$y, width=$width, height=$height, annotationURI=$annotationURI")
    // The progress stays visible until something calls hideProgress, for example onActivityResult
    // after the article reader returns.
    showProgress()

    // whether the tapped page is the right one of a double page
    val isOnRightSide = computeDoublePageLayout() && docId > 0 && (docId + 1) < pageList.size && docId % 2 == 0

    // The tapped page numbers are turned into Page objects and passed on together with the current
    // pure e-paper state and the issue's news item count.
    pdfReaderPresenter.onBlankTapped(getPagesForNumbers(pageNumbers), isOnRightSide, x, y, width, height, pureEPaperEnabled, issue?.newsItemCount, annotationURI)
    RadaeePluginCallback.getInstance().onBlankTapped(docId)
  }

  override fun OnPDFBlankTapped(docId: Int) {}

  override fun OnPDFOpenURI(uri: String) {
    Logger.debug("PDF -> OnPDFOpenURI: uri=$uri")
    urlHelper.openUri(this, uri, false)
  }

  override fun OnPDFPageChanged(doc_id: Int) {}

  override fun OnPDFPageChanged(pageNoLeft: Int, pageNoRight: Int) {
    Logger.debug("PDF -> OnPDFPageChanged: pageNoLeft=%s, pageNoRight=%s", pageNoLeft, pageNoRight)
    // The left page number is taken as currentIndex before anything else, because the page
    // buttons, tracking and the delayed check all read it.
    currentIndex = pageNoLeft
    updatePageButtons()

    if (!CommonUtils.isNullOrEmpty(pageList)) {
      var pageLeft: Page?
      pageLeft = pageList.get(pageNoLeft)

      var pageRight: Page? = null
      // In portrait, or when the view reports -1, no right page is handled even if one exists.
      if (deviceHelper.isPortrait() || pageNoRight == -1) {
      } else {
        pageRight = pageList.get(pageNoRight)
      }

      if (pageLeft != null) {
        Logger.debug("PDF -> currentPageLeft: " + pageLeft.number + "/" + pageLeft.id)
        // Stores the left page as the last-read page of its owning issue, so it is kept for later
        // visits.
        preferencesHelper.setLastClickedArticleId(preferencesHelper.VIEWER_TYPE_PDF, pageLeft.owningIssueId, pageLeft.id)

        pdfReaderPresenter.renderPage(document as SuperDoc,
                findViewById<PDFGLLayoutView>(pdf_view), pageList,
                pageNoLeft, isFirstPageOfSubIssue(pageLeft.id), currentIndex
        )
      }

      if (pageRight != null) {
        Logger.debug("PDF -> currentPageRight: ${pageRight.number}/${pageRight.id}")
        pdfReaderPresenter.renderPage(document as SuperDoc,
                findViewById<PDFGLLayoutView>(pdf_view), pageList,
                pageNoRight, isFirstPageOfSubIssue(pageRight.id), currentIndex
        )
      }

      // start background download
      if (pageNoLeft != 0) {
        resortPageDownload(pageNoLeft)
      }

      updateCrashlyticsKeys(false)
      analysePageEvents(currentIndex)
      sendTimedEvent(StatisticEvent.TimedPresentPDFPage, true)

      openPagePopover(pageLeft, pageRight)

      // takes 2 seconds to check if the current page is still the visible one
      scheduleDelayedPageCheck()
    }
    // hide the loading view if it is still shown
    if (findViewById<View>(loading_view).isShown) {
      Logger.debug("PDF -> OnPDFPageChanged: hide mLoadingView")
      findViewById<View>(loading_view).visibility = View.GONE
      hideProgress()
    }
  }

  override fun OnPDFSearchFinished(has_result: Boolean) {}
  override fun OnPDFZoomStart() {
    Logger.debug("PDF -> OnPDFZoomStart")
  }

  override fun OnPDFZoomEnd() {
    Logger.debug("PDF -> OnPDFZoomEnd")
  }

  override fun OnPDFOpenMovie(path: String) {}

  override fun OnPDFOpenSound(paras: IntArray, path: String) {}

  override fun OnPDFOpenAttachment(path: String) {}

  override fun OnPDFOpen3D(path: String) {}

  override fun OnPDFOpenJS(js: String) {}

  override fun OnPDFAnnotTapped(pageno: Int, annot: com.radaee.pdf.Page.Annotation?) {
    Logger.debug("PDF -> OnPDFAnnotTapped:%s", pageno)
    annot?.let { RadaeePluginCallback.getInstance().onAnnotTapped(it) }
  }

  override fun onAudioPlayerObjectCreated(audioPlayerObject: AudioPlayerObject) {
    Logger.debug("PDF -> onAudioPlayerObjectCreated(audioPlayerObject: $audioPlayerObject)")
    AudioTTSActivity.start(this, issueId, audioPlayerObject, rxAudioPlayerObjectBus)
  }

  override fun setLoadingProgress(progress: Float) {
    Logger.debug("PDF -> setLoadingProgress: %s", progress)
    // A value of 100 or more hides the bar and marks the issue as fully downloaded. Lower values
    // are cut to an integer and scaled by ten. Example: 42.7 becomes 42 and then 420.
    if (progress >= 100) {
      this.findViewById<AnimatedProgressBar>(ereader_pdf_progress_bar).visibility = View.GONE
      if (this.issue != null) {
        this.issue!!.isFullyDownloaded = true
      }
    } else {
      if (this.findViewById<AnimatedProgressBar>(ereader_pdf_progress_bar).visibility != View.VISIBLE) {
        this.findViewById<AnimatedProgressBar>(ereader_pdf_progress_bar).visibility = View.VISIBLE
      }
      this.findViewById<AnimatedProgressBar>(ereader_pdf_progress_bar).setAnimatedProgress(progress.toInt() * 10)
    }
  }

  override fun drawAddonsOnPdf(canvas: Canvas, pageNumbers: IntArray, height: Float, imgx: Float, imgy: Int, drawWidth: Int, drawHeight: Int, scaledDensity: Int) {
    // The view passes PDF page numbers, which are turned into Page objects before the presenter
    // draws extras, along with the pure e-paper flag.
    pdfReaderPresenter.drawAddons(canvas, height, imgx, imgy, drawWidth, drawHeight, scaledDensity, pureEPaperEnabled, getPagesForNumbers(pageNumbers))
  }

  override fun drawBlocksOnPdf(canvas: Canvas, pageNumbers: IntArray, height: Float, imgx: Float, imgy: Int, drawWidth: Int, drawHeight: Int, scaledDensity: Int) {
    pdfReaderPresenter.drawBlocks(canvas, height, imgx, imgy, drawWidth, drawHeight, scaledDensity, getPagesForNumbers(pageNumbers))
  }

  override fun hideLoadingViewDelayed() {
    // Hides the base activity's progress bar, if there is one, one second later on the main
    // thread.
    Handler(Looper.getMainLooper()).postDelayed({ this.mProgressBar?.let { it.visibility = View.GONE } }, 1000)
  }

  override fun isPortraitMode(): Boolean {
    return deviceHelper.isPortrait()
  }

  override fun isWidthOptimized(): Boolean {
    val hasLandscapeScaleToWidth = preferencesHelper.isEpaperLandscapeScaleToWidth(assetsHelper.isEpaperLandscapeScaleToWidth())
    val isLandscape = deviceHelper.isLandscape()
    // True in landscape without two-page mode; in landscape with two-page mode when scale-to-width
    // is set; and in portrait when scale-to-width is set. Portrait without scale-to-width gives
    // false.
    return (isLandscape && !assetsHelper.isEpaperTwoPagesOnPhoneLandscape()) ||
            (hasLandscapeScaleToWidth && isLandscape && assetsHelper.isEpaperTwoPagesOnPhoneLandscape()) ||
            (hasLandscapeScaleToWidth && !isLandscape)
  }

  override fun goToPage(pageNumber: Int, closeNavigation: Boolean) {
    // Nothing happens before the issue and its sub issues are loaded, because the document only
    // exists after onIssueInitialized.
    if (issue?.subIssueList == null ||
        issue?.subIssueList == null ||
        issue?.subIssueList.isNullOrEmpty()) {
      return
    }

    // move to selected epaper page
    findViewById<PDFGLLayoutView>(pdf_view).PDFGotoPage(pageNumber)

    if (closeNavigation) {
      navigationBehavior?.run { state = BottomSheetBehavior.STATE_COLLAPSED }
    }
  }

  override fun openArticleReader(issueId: String, articleId: String?) {
    // When the issue is already in memory it is published on the bus and the reader is told not to
    // reload it. Otherwise the reader loads it itself.
    val loadIssue: Boolean
    if (issue != null) {
      loadIssue = false
      rxIssueBus.publish(issue)
    } else {
      loadIssue = true
    }
    // The request code 3020 makes the result come back through onActivityResult, which then jumps
    // to the returned page.
    ArticleReaderActivity.start(this, issueId, articleId, false, loadIssue, false, 3020)
  }

  override fun updatePageAfterDownload(page: Page) {
    Logger.debug("PDFReader -> updatePageAfterDownload for pageId=" + page.id)
    // The new list replaces pageList instead of being edited in place. An unknown page id leaves
    // the contents unchanged but still swaps in the copy.
    val newPageList = pageList.toMutableList()

    val index = pageIndexById[page.id] ?: -1
    if (index != -1) {
      newPageList[index] = page
    }

    pageList = newPageList
  }

  override fun close() {
    finish()
  }

  private fun getPageIndex(pageId: String): Int {
    // Returns 0 for ids not in the map, so callers can't tell an unknown page from the first page.
    return pageIndexById[pageId] ?: 0
  }

  private fun getPagesForNumbers(pageNumbers: IntArray): List<Page> {
    var pageNumber: Int
    var i = 0
    val list = ArrayList<Page>()

    while (i < pageNumbers.size) {
      pageNumber = pageNumbers[i]
      // Page numbers at or past the end of the list are skipped with a warning, so the result can
      // be shorter than the input.
      if (pageNumber >= pageList.size) {
        Logger.w("PDF -> getCurrentPages would throw IndexOutOfBoundsException for pageNumber $pageNumber")
      } else {
        list.add(pageList[pageNumber])
      }
      i++
    }

    return list
  }

  /**
   * Whether the page is the first page of its sub issue.
   */
  private fun isFirstPageOfSubIssue(pageId: String): Boolean {
    val pagePosition = pagePositionById[pageId]
    // A missing id gives null, which compares unequal to 1, so unknown pages count as not first.
    return pagePosition == 1
  }

  private fun computeDoublePageLayout(): Boolean {
    // A spread of two pages is only used on tablets when the width-optimised mode is off.
    return !isWidthOptimized() && deviceHelper.isTablet
  }

  /**
   *  EPaper Popover
   */
  private fun openPagePopover(pageLeft: Page?, pageRight: Page?) {

    var popoverPage: Page? = null

    // The left page wins. A right-page popover is only used when the left page has none.
    when {
      pageLeft != null && !TextUtils.isEmpty(pageLeft.popover) -> {
        Logger.debug("PDF -> openPagePopover (left, id=%s, nr=%s)", pageLeft.id, pageLeft.number)
        popoverPage = pageLeft
      }
      pageRight != null && !TextUtils.isEmpty(pageRight.popover) -> {
        Logger.debug("PDF -> openPagePopover (right, id=%s, nr=%s)", pageRight.id, pageRight.number)
        popoverPage = pageRight
      }
    }

    if (popoverPage != null) {
      val finalPopoverPage = popoverPage
      // This runs on the main thread after 700 ms. It reads currentIndex at that moment, so a page
      // the user has already left, or a preloaded neighbour, gets no popover.
      Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
        override fun run() {
          // The activity may have closed during the delay, so the callback stops early to avoid
          // starting another activity.
          if (isFinishing || isDestroyed) return

          // restrict opening popover to visible pages (avoid opening popover for preloaded pages)
          val pageIdLeft = pageList[currentIndex].id
          var pageIdRight = ""
          // The visible pages are worked out again with the same spread rule as elsewhere: index 0
          // is always single, and the right page needs a following page.
          if (computeDoublePageLayout() && currentIndex > 0 && (currentIndex + 1) < pageList.size) {
            pageIdRight = pageList[currentIndex + 1].id
          }

          if (finalPopoverPage.popover != null && (finalPopoverPage.id == pageIdLeft || finalPopoverPage.id == pageIdRight)) {
            val popoverIntent = Intent(this@PDFReaderActivity, EPaperPopoverActivity::class.java)

            val bundle = Bundle()
            bundle.putString("BUNDLE_PAGE_ID", finalPopoverPage.id)
            bundle.putString("BUNDLE_ISSUE_ID", finalPopoverPage.owningIssueId)
            bundle.putString("POPOVERADPAGEDIR", finalPopoverPage.directory)
            bundle.putString("POPOVERADURL", finalPopoverPage.popover)

            popoverIntent.putExtras(bundle)

            // A popover whose value starts with "http" needs a connection. Any other value is
            // opened without checking the network.
            if (!finalPopoverPage.popover!!.startsWith("http") || isInternetConnected()) {
              startActivity(popoverIntent)
            }
          }
        }
      }, 700)
    }
  }

  /**
   * - called in OnPDFPageChanged()
   * - enqueues the download of the page and of up to 3 incomplete pages before and after it
   */
  private fun resortPageDownload(pageIndex: Int) {

    // Indices outside the list, and pages that are already complete, don't queue anything.
    if (pageIndex >= 0 && pageIndex < pageList.size) {

      // don't resort if page is already complete
      if (pageList[pageIndex].isComplete) {
        return
      }

      Logger.debug("PDF -> resortPageDownload with index %s", pageIndex)

      // List with the sub issue ids and page ids to download
      val listPageIds = ArrayList<String>()

      // The current page's sub issue id comes first, then neighbours at +1, -1, +2, -2, +3, -3
      // that are incomplete. Example: index 5 in one sub issue gives S, p5, p6, p4, p7, p3, p8,
      // p2.
      listPageIds.add(pageList[pageIndex].subIssueId)
      listPageIds.add(pageList[pageIndex].id)

      if (pageIndex + 1 < pageList.size && pageList[pageIndex + 1] != null && !pageList[pageIndex + 1]!!.isComplete) {
        addSubIssueId(pageIndex + 1, listPageIds)
        listPageIds.add(pageList[pageIndex + 1].id)
      }
      if (pageIndex - 1 >= 0 && pageList[pageIndex - 1] != null && !pageList[pageIndex - 1]!!.isComplete) {
        addSubIssueId(pageIndex - 1, listPageIds)
        listPageIds.add(pageList[pageIndex - 1].id)
      }
      if (pageIndex + 2 < pageList.size && pageList[pageIndex + 2] != null && !pageList[pageIndex + 2]!!.isComplete) {
        addSubIssueId(pageIndex + 2, listPageIds)
        listPageIds.add(pageList[pageIndex + 2].id)
      }
      if (pageIndex - 2 >= 0 && pageList[pageIndex - 2] != null && !pageList[pageIndex - 2]!!.isComplete) {
        addSubIssueId(pageIndex - 2, listPageIds)
        listPageIds.add(pageList[pageIndex - 2].id)
      }
      if (pageIndex + 3 < pageList.size && pageList[pageIndex + 3] != null && !pageList[pageIndex + 3]!!.isComplete) {
        addSubIssueId(pageIndex + 3, listPageIds)
        listPageIds.add(pageList[pageIndex + 3].id)
      }
      if (pageIndex - 3 >= 0 && pageList[pageIndex - 3] != null && !pageList[pageIndex - 3]!!.isComplete) {
        addSubIssueId(pageIndex - 3, listPageIds)
        listPageIds.add(pageList[pageIndex - 3].id)
      }

      if (listPageIds.isNotEmpty()) {
        // issue is set in onIssueInitialized before pages can change, so this runs only once the
        // issue is loaded.
        downloadJob.enqueue(DownloadRequests.createRequests(issue!!.id, listPageIds))
      }
    }
  }

  /**
   * Adds the sub issue id of the page at [index] if it is not yet contained.
   * - called by resortPageDownload()
   */
  private fun addSubIssueId(index: Int, jobList: MutableList<String>) {
    // Keeps each sub issue id once. Example: neighbours from sub issues A and B add A and B once
    // each, however many pages they add.
    if (!jobList.contains(pageList[index].subIssueId)) {
      jobList.add(pageList[index].subIssueId)
    }
  }

  /*
   * Tracks the presented page (or double page) as statistic event.
   *
   * @param pageIndex Pdf page index
   */
  private fun analysePageEvents(pageIndex: Int) {
    if (!CommonUtils.isNullOrEmpty(pageList)) {

      val pageLeft: Page? = pageList[pageIndex]
      var pageRight: Page? = null

      // pageIndex 0 is always shown as single page
      if (computeDoublePageLayout() && pageIndex > 0 && (pageIndex + 1) < pageList.size) {
        pageRight = pageList[pageIndex + 1]
      }

      var pageIds = ""

      if (pageLeft != null && pageRight != null) {
        pageIds = pageLeft.id + BookmarkPayload.pageIdSeparator + pageRight.id
      } else if (pageLeft != null) {
        pageIds = pageLeft.id
      }

      if (!StringUtils.isEmpty(pageIds)) {
        Logger.debug("PDF -> analyseAndLogPageEvents for pageId: %s", pageIds)
        statisticManager.trackEvent(StatisticEvent.PresentPDFPage, ParamBuilder.of(StatisticParam.issueId, issueId, StatisticParam.page, pageIds))
      }
    }
  }

  /**
   * Timed event
   */
  private fun sendTimedEvent(presentPage: StatisticEvent, resumed: Boolean) {
    // With an empty list no event is sent, only a warning is logged; this is the case in onResume
    // before the issue is loaded.
    if (!CommonUtils.isNullOrEmpty(pageList)) {
      val pagePosition = currentIndex
      val pageLeft: Page? = pageList[pagePosition]
      var pageRight: Page? = null

      val pageIdLeft: String
      var pageIdRight = ""

      if (computeDoublePageLayout() && pagePosition > 0 && (pagePosition + 1) < pageList.size) {
        pageRight = pageList[pagePosition + 1]
      }

      pageIdLeft = pageLeft!!.id
      if (pageRight != null) {
        pageIdRight = pageRight.id
      }

      // A non-empty right id means a spread. Both pages get timed events with their one-based sub
      // issue positions, and their news items are merged.
      if (!StringUtils.isEmpty(pageIdRight)) {
        val pageIndexLeft = NumberFormatter.format(pagePositionById[pageIdLeft])
        val pageIndexRight = NumberFormatter.format(pagePositionById[pageIdRight])
        Logger.debug("timedEvent -> sendOldAndAddNewTimedEvent %s for pages %s (position: %s) and %s (position: %s)", presentPage, pageIdLeft, pageIndexLeft, pageIdRight, pageIndexRight)

        val oldTimedEvent = TimedEvent(presentPage, issueId, pageIdLeft, true, pageIndexLeft)
        val newTimedEvent = TimedEvent(presentPage, issueId, pageIdRight, true, pageIndexRight)
        statisticManager.sendOldAndAddNewTimedEvent(oldTimedEvent, newTimedEvent, resumed)

        // add news items of pageLeft and pageRight, the map removes duplicates
        val newsItemIdsLeftAndRight = HashMap<String, NewsItem>()
        for (newsItem in pageList[currentIndex].newsItemList) {
          newsItemIdsLeftAndRight[newsItem.id] = newsItem
        }
        for (newsItem in pageList[currentIndex + 1].newsItemList) {
          newsItemIdsLeftAndRight[newsItem.id] = newsItem
        }
        val newsItems = newsItemIdsLeftAndRight.values.toList()
        statisticManager.sendOldAndAddNewTimedEvent(TimedEvent(StatisticEvent.TimedPresentArticleInPDF, issueId, pageIdLeft, newsItems), null, resumed)
      } else if (!StringUtils.isEmpty(pageIdLeft)) {
        val position = NumberFormatter.format(pagePositionById[pageIdLeft])
        Logger.debug("timedEvent -> sendOldAndAddNewTimedEvent %s for page %s (position: %s)", presentPage, pageIdLeft, position)

        // For a single page only one timed page event is sent, followed by one article event with
        // that page's news items.
        statisticManager.sendOldAndAddNewTimedEvent(TimedEvent(presentPage, issueId, pageIdLeft, false, position), null, resumed)

        val newsItems = pageList[currentIndex].newsItemList
        statisticManager.sendOldAndAddNewTimedEvent(TimedEvent(StatisticEvent.TimedPresentArticleInPDF, issueId, pageIdLeft, newsItems), null, resumed)
      } else {
        Logger.w("timedEvent -> pageId is empty")
      }
    } else {
      Logger.w("timedEvent -> mPageList is null or empty")
    }
  }

  private fun updateCrashlyticsKeys(stopViewer: Boolean) {
    // Keys are only written when crash logging is enabled and the app is debuggable. When stopping
    // they are set to empty strings instead of being removed.
    if (preferencesHelper.getCrashlyticsLoggingEnabled() && CommonUtils.isDebuggable(this)) {
      if (stopViewer) {
        FirebaseCrashlytics.getInstance().setCustomKey("PDF_issueId", "")
        FirebaseCrashlytics.getInstance().setCustomKey("PDF_pageId", "")
        FirebaseCrashlytics.getInstance().setCustomKey("PDF_currentIndex", "")
      } else {
        FirebaseCrashlytics.getInstance().setCustomKey("PDF_issueId", issueId)
        FirebaseCrashlytics.getInstance().setCustomKey("PDF_pageId", pageId ?: "")
        FirebaseCrashlytics.getInstance().setCustomKey("PDF_currentIndex", currentIndex)
      }
    }
  }

  private fun setupNavigation() {

    issue?.let {
      findViewById<PDFReaderNavigationView>(pdf_navigation).init(it, this@PDFReaderActivity)
    }

    // The navigation view works as a bottom sheet. Its state decides navigationOpen, the page
    // arrows and the darkening overlay.
    navigationBehavior = BottomSheetBehavior.from<View>(findViewById<PDFReaderNavigationView>(pdf_navigation))

    navigationBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
      override fun onStateChanged(bottomSheet: View, newState: Int) {
        Logger.debug("PDF -> Navigation onStateChanged newState=$newState")
        when (newState) {
          BottomSheetBehavior.STATE_EXPANDED -> {
            navigationOpen = true
            updatePageButtons()
            findViewById<View>(ereader_darkening_view).visibility = View.VISIBLE
            // When the sheet opens it is told the current index, so the list highlights the page
            // being read.
            findViewById<PDFReaderNavigationView>(pdf_navigation).setCurrentIndex(currentIndex)
          }
          BottomSheetBehavior.STATE_COLLAPSED -> {
            navigationOpen = false
            updatePageButtons()
            findViewById<View>(ereader_darkening_view).visibility = View.GONE
          }
        }
      }

      override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    })

    // The content button toggles the sheet: expanded goes to collapsed, and any other state goes
    // to expanded.
    findViewById<CardView>(pdf_navigation_contentbutton).setOnClickListener {
      if (navigationBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
        navigationBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
      } else {
        navigationBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
      }
    }

    // Tapping the darkened area outside the sheet collapses it.
    findViewById<View>(ereader_darkening_view).setOnClickListener {
      navigationBehavior?.run { state = BottomSheetBehavior.STATE_COLLAPSED }
    }
  }

  private fun updatePageButtons() {
    // hide Buttons if configured or while the navigation is open
    val canShowNavArrows = !assetsHelper.isEpaperHideNavigationArrows() && !navigationOpen

    // hide previous and next buttons on first and last page
    if (currentIndex == 0) {
      setViewVisible(findViewById<LinearLayout>(ereader_pdf_layout_previous_page), false)
    } else {
      setViewVisible(findViewById<LinearLayout>(ereader_pdf_layout_previous_page), canShowNavArrows)
    }

    // With an empty list, size - 1 is -1, which never equals currentIndex, so the next arrow then
    // depends only on canShowNavArrows.
    if (currentIndex == pageList.size - 1) {
      setViewVisible(findViewById<LinearLayout>(ereader_pdf_layout_next_page), false)
    } else {
      setViewVisible(findViewById<LinearLayout>(ereader_pdf_layout_next_page), canShowNavArrows)
    }
  }

  private fun setViewVisible(view: View, visible: Boolean) {
    if (visible) {
      view.visibility = View.VISIBLE
    } else {
      view.visibility = View.GONE
    }
  }

  private fun scheduleDelayedPageCheck() {
    val index = currentIndex
    // A new Timer is created for each page change. PageCheckTask compares the captured index with
    // currentIndex when it fires.
    Timer().schedule(PageCheckTask(index, this), 2000)
  }

  private fun showArticleReaderTooltip() {
    // The tooltip is offered only outside pure e-paper mode and when article opening is not
    // locked.
    if (!pureEPaperEnabled && !preferencesHelper.isLockHtmlOpening()) {

      val currentTimestamp = System.currentTimeMillis().toLong()
      val lastTimestamp = preferencesHelper.userGuidanceHtmlReaderLastTimestamp.toLong()

      // check if last timestamp is over tooltip interval, else return
      if (currentTimestamp - lastTimestamp > BookmarkPayload.tooltipIntervalMillis) {

        // check if page has newsItems
        if (CommonUtils.isNullOrEmpty(pageList[currentIndex].newsItemList)) {
          Logger.debug("PDF -> showArticleReaderToolTip -> page has no newsItems")
          return
        }

        // check if pdf has been opened 5 times more than html
        val differenceBetweenPdfAndHtmlOpenings = preferencesHelper.getPdfMinusHtmlClickedArticleCount()

        Logger.debug("PDF -> showArticleReaderToolTip differenceBetweenPdfAndHtmlOpenings: %s", differenceBetweenPdfAndHtmlOpenings)

        // Only shown once the PDF count is at least five above the article reader count. The
        // timestamp is saved before showing, which starts a new interval.
        if (differenceBetweenPdfAndHtmlOpenings >= 5) {
          preferencesHelper.setUserGuidanceHtmlReaderLastTimestamp(System.currentTimeMillis())
          // show article tool tip
          UserGuidanceBottomSheetFragment.newInstance(UserGuidanceBottomSheetFragment.UserGuidanceType.USERGUIDANCE_SHOW_ARTICLEREADER)
              .show(supportFragmentManager, "PDFReaderActivity")
        }
      }
    }
  }

  private fun togglePureEPaperMode() {
    // Only a flag is flipped here; the presenter gets it with the next tap or draw call. The menu
    // is rebuilt so the icon matches the new state.
    pureEPaperEnabled = !pureEPaperEnabled

    Logger.debug("PDF -> changePureEPaperMode -> isPureEPaperEnabled=%s", pureEPaperEnabled)

    invalidateOptionsMenu()

    val messageId = if (pureEPaperEnabled)
      R.string.pdf_viewer_snackbar_epaper_puremode_on
    else
      R.string.pdf_viewer_snackbar_epaper_puremode_off

    DialogHelper.showMessageRes(this, messageId)
  }

  /**
   * Captures the index at scheduling time. The tooltip is offered only if the reader is still on
   * that page when the timer fires, on the main thread.
   */
  class PageCheckTask(
      private val index: Int,
      private val activity: PDFReaderActivity
  ) : TimerTask() {

    override fun run() {
      activity.runOnUiThread {
        if (!activity.isFinishing && !activity.isDestroyed && !activity.supportFragmentManager.isStateSaved &&
            index == activity.currentIndex) {
          activity.showArticleReaderTooltip()
        }
      }
    }
  }

  companion object {
    /**
     * The extras use the same keys that onCreate reads. pagePosition is one-based, -1 means no
     * deep link, and a null pageId means no target page.
     */
    fun newIntent(
        parentActivity: Activity,
        issueId: String,
        pageId: String?,
        pagePosition: Int,
        openFromDatabase: Boolean
    ): Intent {
      val intent = Intent(parentActivity, PDFReaderActivity::class.java)
      val bundle = Bundle()
      bundle.putString("BUNDLE_ISSUE_ID", issueId)
      bundle.putString("BUNDLE_PAGE_ID", pageId)
      bundle.putInt("BUNDLE_PAGE_POSITION", pagePosition)
      bundle.putBoolean("BUNDLE_OPENFROMDATABASE", openFromDatabase)
      intent.putExtras(bundle)
      return intent
    }
  }
}
