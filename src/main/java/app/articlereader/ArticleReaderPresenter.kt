/*
 * Drives the article reader view: it loads an issue either from the local database or from an
 * issue stream, makes sure its section structure is parsed, and turns it into a de-duplicated
 * article list plus section headlines. Other entry points build a text-to-speech playlist,
 * assemble share messages with an optional server-issued link, toggle bookmarks, and react to
 * progress, reload and section-ready events. Each asynchronous chain subscribes on the io
 * scheduler, delivers on the main thread and is added to the base presenter's disposables.
 * loadIssue records the open issue id in preferences, and detachView clears it.
 */
package app.articlereader

import repository.BookmarkRepository
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.PlaylistItem
import at.apa.pdfwlclient.data.model.api.ShareLinkRequest
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.data.model.issue.Section
import at.apa.pdfwlclient.exceptions.IssueNeedsEmulationException
import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.util.DateFormatter
import at.apa.pdfwlclient.util.FileUtil
import at.apa.pdfwlclient.util.ShareLinkParam
import at.apa.pdfwlclient.util.SharePlaceholder
import at.apa.pdfwlclient.util.StringUtils
import at.apa.pdfwlclient.vrm_rheinmainpresse.R
import helpers.AppInfo
import helpers.DisposableHelper
import f1.Template
import f1.TemplateKey
import helper.PdfHelper
import helper.TextHelper
import helper.ZipHelper
import repository.IssueRepository
import app.config.AppSettings
import app.data.NewsItemWithSection
import n0.ArticleNewsItemData
import app.data.ArticleReaderUIData
import n0.ArticleSectionData
import io.reactivex.disposables.Disposable
import app.dradavo.ApiService2
import java.io.File
import java.io.IOException
import java.net.URLEncoder
import java.util.Date
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import timber.log.Timber

/**
 * Presenter for the article reader
 *
 */

class ArticleReaderPresenter(private val preferences: AppSettings,
                             private val databaseHelper: IssueModelDatabaseHelper,
                             private val dataManager: ApiService2,
                             private val dateUtil: DateFormatter,
                             private val fileUtil: FileUtil,
                             private val rxIssueBus: IssueRepository,
                             private val rxProgressBus: PdfHelper,
                             private val rxReloadUpdatedIssueBus: TextHelper,
                             private val rxSectionReadyBus: ZipHelper,
                             private val parsingHelper: BookmarkRepository) : BasePresenter<ArticleReaderView>() {

    /**
     * One handle per kind of operation. Each method passes the previous handle to
     * DisposableHelper.dispose before storing the new one, so calling a method again replaces its
     * earlier chain instead of running beside it.
     */
    private var loadIssueSubscription: Disposable? = null
    private var progressSubscription: Disposable? = null
    private var reloadSubscription: Disposable? = null
    private var sectionReadySubscription: Disposable? = null
    private var bookmarkSubscription: Disposable? = null
    private var shareLinkSubscription: Disposable? = null

    private var audioSubscription: Disposable? = null

    /**
     * Loads an Issue with given id into ArticleReaderView
     */
    fun loadIssue(issueId: String, openFromDatabase: Boolean) {
        Timber.d("ArticleReader -> Presenter -> loadIssue(issueId: $issueId, openFromDatabase: $openFromDatabase)")
        view?.showProgress()

        // Set before loading starts. It is set back to an empty string only in detachView.
        preferences.currentlyOpenIssueId = issueId

        // The database result is converted to a Flowable so that both sources feed the same chain.
        // Every emission, including repeated ones from the bus stream, is parsed and mapped again.
        val issueObservable = if (openFromDatabase) databaseHelper.getIssue(issueId).toFlowable() else rxIssueBus.observeIssue()
        DisposableHelper.dispose(loadIssueSubscription)
        // ensureIssueSectionsLoaded runs before map, so createArticleReaderData only sees parsed
        // sections. An exception it throws ends the stream in the error handler below.
        loadIssueSubscription = issueObservable
                .doOnNext { issue: Issue -> ensureIssueSectionsLoaded(issue) }
                .map { issue: Issue -> createArticleReaderData(issue) }
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ articleReaderUIData ->
                    Timber.d("ArticleReader -> Presenter -> loadIssue ArticleReaderUIData=%s", articleReaderUIData)
                    // Progress is not hidden on success here; only the error branch calls
                    // hideProgress.
                    view?.showArticleReaderData(articleReaderUIData)

                }) { throwable: Throwable ->
                    view?.hideProgress()
                    // An issue that is not fully downloaded and not yet parsed gets the
                    // compatibility message. Every other failure, such as a parse or mapping
                    // error, gets the generic open error.
                    if (throwable is IssueNeedsEmulationException) {
                        view?.showCompatibilityMessage(view?.hostContext?.getString(
                                R.string.articlereader_compatibilitymode_load_complete_issue))
                    } else {
                        view?.showErrorRes(R.string.articlereader_error_open_html)
                    }
                }
        disposables.add(loadIssueSubscription)
    }

    /**
     * Extracts Issue data needed for browsing Issue and builds ArticleReaderUIData.
     */
    private fun createArticleReaderData(issue: Issue): ArticleReaderUIData {
        Timber.d("ArticleReader -> Presenter -> initArticleReaderLists: %s", issue.id)

        // Headlines are built per sub-issue. A section title that appears in two sub-issues
        // therefore yields two headline entries.
        val newsItemsGroupedBySection = ArrayList<ArticleSectionData>()
        val orderedNewsItems = ArrayList<NewsItemWithSection>()
        for (subIssue in issue.subIssueList) {
            // The headline lists are not de-duplicated. Sections A[1,2] and B[2,3] give headlines
            // A:[1,2] and B:[2,3], while the ordered list below holds 1(A), 2(A), 3(B).
            val groupedItems = groupNewsItemsBySection(subIssue.sectionList)
            // create headlines
            newsItemsGroupedBySection.addAll(groupedItems.map { entry ->
                ArticleSectionData(entry.key, entry.value.map { item -> ArticleNewsItemData(item.title ?: "", item.lead ?: "", item.id) })
            })
            // create news item list
            val alreadyAddedNewsItemIds = mutableSetOf<String>()
            // The seen-id set is recreated for each sub-issue. Within a sub-issue, the first
            // section containing an item wins, but the same id in two sub-issues is added twice.
            for (section in subIssue.sectionList) {
                for (newsItem in section.newsItemList) {
                    if (!alreadyAddedNewsItemIds.contains(newsItem.id)) {
                        alreadyAddedNewsItemIds.add(newsItem.id)
                        orderedNewsItems.add(NewsItemWithSection(newsItem, section))
                    }
                }
            }
        }
        return ArticleReaderUIData(issue, orderedNewsItems, newsItemsGroupedBySection)
    }

    /**
     * Reads the text of the given NewsItem from file
     */
    fun getNewsItemText(newsItem: NewsItem): String {
        // The file lives at issuesDir/owningIssueId/directory/text. None of these parts is checked
        // for null or emptiness before the path is built.
        val path = fileUtil.getIssuesDir().toString() +
                File.separator +
                newsItem.owningIssueId +
                File.separator +
                newsItem.directory +
                File.separator +
                newsItem.text
        // A missing or unreadable file yields an empty string rather than an error.
        var text = ""

        if (File(path).exists()) {
            try {
                val tmpText = fileUtil.readFileAsString(path)
                // Single line breaks become spaces, and the remaining breaks are doubled. For
                // example, "a\nb\n\nc" first becomes "a b\n c", because only the last newline of a
                // run is followed by a non-newline, and then becomes "a b\n\n c".
                text = tmpText.replace("\n(?!\n)".toRegex(), " ").replace("\n".toRegex(), "\n\n")
            } catch (e: IOException) {
                // The exception is only logged, and the caller receives the empty default.
                Timber.e("File $path could not be read")
            }
        }
        return text
    }

    /**
     * Progress is shown here and hidden in both the success and error branches.
     */
    fun loadAudioPlaylist(issue: Issue, currentNewsItemId: String) {
        view?.showProgress()
        DisposableHelper.dispose(audioSubscription)
        audioSubscription = createAudioPlayerObservable(issue, currentNewsItemId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ audioPlayerObject ->
                    view?.showAudioPlaylist(audioPlayerObject)
                    view?.hideProgress()
                }, { throwable ->
                    view?.showErrorRes(R.string.audio_tts_generic_error)
                    view?.hideProgress()
                })
        disposables.add(audioSubscription)
    }

    /**
     * Builds the TTS playlist of all sections and news items, marking the current news item as selected.
     */
    private fun createAudioPlayerObservable(issue: Issue, currentNewsItemId: String): Single<AudioPlayerObject?> {
        // The callable runs on the io thread. It reads view.hostContext from there, so a view
        // detached meanwhile affects the result.
        return Single.fromCallable<AudioPlayerObject?> {
            // The set lives outside the sub-issue loop, so unlike createArticleReaderData,
            // duplicates are removed across the whole issue by playlist item id.
            val playlistItems = ArrayList<PlaylistItem>()
            val addedPlaylistItemIds = mutableSetOf<String>()
            for (subIssue in issue.subIssueList) {
                for (section in subIssue.sectionList) {
                    // Every section adds a header entry, even if none of its news items produces a
                    // playlist item.
                    playlistItems.add(PlaylistItem(section.title ?: "", true))
                    for (newsItem in section.newsItemList) {
                        // Without a view or host context, this news item is skipped, but section
                        // headers are still added.
                        val playlistItem = PlaylistItem.createForTTS(view?.hostContext ?: continue,
                                fileUtil,
                                newsItem)
                        // createForTTS may return null, and such items are left out.
                        if (playlistItem != null && !addedPlaylistItemIds.contains(playlistItem.id)) {
                            // Only the first occurrence of a playlist item id can be marked
                            // selected, because later duplicates are dropped before this check.
                            if (currentNewsItemId == newsItem.id) {
                                playlistItem.selectedItem = true
                            }
                            addedPlaylistItemIds.add(playlistItem.id)
                            playlistItems.add(playlistItem)
                        }
                    }
                }
            }
            // Header entries count toward this check. Any issue with at least one section
            // therefore produces an object, even with no playable items.
            if (!AppInfo.isNullOrEmpty(playlistItems)) {
                // The title and date come from the first sub-issue only. An empty subIssueList
                // throws here and ends in the TTS error branch.
                AudioPlayerObject(issue.subIssueList[0].mutationName ?: "",
                        dateUtil.getMPSDefaultDate(issue.subIssueList[0].issueDate),
                        playlistItems)
            } else{
                // In RxJava 2, a null returned from fromCallable is signalled as an error. An
                // empty playlist therefore reaches the error branch of loadAudioPlaylist.
                null
            }
        }
    }

    /**
     * Observes progress and issue reload events
     */
    fun observeIssueEvents(issueId: String) {
        // progress
        DisposableHelper.dispose(progressSubscription)
        // Progress events carry a map keyed by issue id. Any event that lacks this issue resets
        // the view's progress.
        progressSubscription = rxProgressBus.observeProgress()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { progressEvent ->
                    Timber.d("ArticleReader -> Presenter -> RxProgressBus progressEvent %s: ", progressEvent)
                    if (progressEvent.getProgressMap().containsKey(issueId)) {
                        // A present key with a null entry shows 0.
                        view?.setProgress(progressEvent.getProgressMap()[issueId]?.progress ?: 0f)
                    } else {
                        view?.resetProgress()
                    }
                }
        disposables.add(progressSubscription)

        // reload updated issue
        DisposableHelper.dispose(reloadSubscription)
        // Only reload events for this issue id act. Events for other issues are ignored.
        reloadSubscription = rxReloadUpdatedIssueBus.observeReloadEvents()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { reloadUpdatedIssueEvent ->
                    Timber.d("ArticleReader -> Presenter -> RxReloadUpdatedIssueBus reloadUpdatedIssueEvent %s: ", reloadUpdatedIssueEvent)
                    // hasContent is checked first so that getContent is only read when an event
                    // holds content.
                    if (reloadUpdatedIssueEvent.hasContent()
                            && issueId == reloadUpdatedIssueEvent.getContent().issueId) {
                        // The bus is reset before the view reloads the issue.
                        rxReloadUpdatedIssueBus.reset()
                        view?.reloadIssue()
                    }
                }
        disposables.add(reloadSubscription)
    }

    /**
     * Scrolls to Section which is newly ready
     */
    fun observeSectionReady() {
        DisposableHelper.dispose(sectionReadySubscription)
        sectionReadySubscription = rxSectionReadyBus.observeSectionReady()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { pageEvent ->

                    Timber.d("ArticleReader -> Presenter -> RxSectionReadyBus pageEvent %s: ", pageEvent)
                    // A null event is ignored, so the view only scrolls for real section ids.
                    if (pageEvent != null) {
                        view?.scrollToSection(pageEvent.sectionId)
                    }
                }
        disposables.add(sectionReadySubscription)
    }

    /**
     * Builds the share message for the given NewsItem and hands it to the view.
     * Uses the NewsItem's sharing link if defined, otherwise requests a share link if enabled;
     * without a share link the message contains the newsItem text.
     */
    fun shareNewsItem(issue: Issue, newsItem: NewsItem, newsItemSection: Section) {

        // Without a host context or resources, the template text is empty and the header comes out
        // empty.
        val header = Template.ofText(view?.hostContext?.resources?.getString(R.string.sharing_header) ?: "").put(TemplateKey.Text(SharePlaceholder.APP_NAME), AppInfo.getAppName(view?.hostContext)).format();

        // The issue date and mutation name come from the first sub-issue, and a missing title
        // becomes an empty string.
        val subject = Template.ofText(view?.hostContext?.resources?.getString(R.string.sharing_subject) ?: "")
                .put(TemplateKey.Text(SharePlaceholder.APP_NAME), AppInfo.getAppName(view?.hostContext))
                .put(TemplateKey.Text(SharePlaceholder.ISSUE_DATE), dateUtil.getMPSDefaultDateWithoutWeekDay(issue.subIssueList[0].issueDate))
                .put(TemplateKey.Text(SharePlaceholder.MUTATION_NAME), issue.subIssueList[0].mutationName ?: "")
                .put(TemplateKey.Text(SharePlaceholder.ARTICLE_TITLE), newsItem.title ?: "").format()

        // This method has three outcomes. An existing sharing link gets its placeholders filled;
        // if link requests are enabled, a link is requested from the server; otherwise the article
        // text is shared.
        if (StringUtils.isEmpty(newsItem.sharinglink)) {
            // The comparison with true treats a null setting as disabled.
            if (dataManager.getLocalRepository().getConfig().isShareLinkEnabled == true) {
                // The method returns without calling the view, so nothing is shared in this case.
                if (StringUtils.isEmpty(issue.id) || StringUtils.isEmpty(newsItem.id)) {
                    Timber.w("ArticleReader -> Presenter -> Sharing -> getShareLink attributes are empty - issueId=%s, newsItemId=%s", issue.id, newsItem.id)
                    return
                }

                val shareLinkRequest = ShareLinkRequest()
                // toInt throws NumberFormatException for non-numeric ids. This happens on the
                // calling thread, outside the Rx error handler.
                shareLinkRequest.issueId = issue.id.toInt()
                shareLinkRequest.newsItemId = newsItem.id.toInt()
                shareLinkRequest.authType = "URL"

                Timber.d("ArticleReader -> Presenter -> Sharing -> getShareLink shareLinkRequest=%s", shareLinkRequest)
                DisposableHelper.dispose(shareLinkSubscription)
                shareLinkSubscription = dataManager.getShareLink(shareLinkRequest)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ shareLink ->
                            Timber.d("ArticleReader -> Presenter -> Sharing -> getShareLink -> %s", shareLink)
                            // The header and link are joined by a single space.
                            val shareText = "$header ${shareLink.url}"
                            view?.shareText(shareText, subject, issue.id, newsItem.id)
                        }) { throwable ->
                            Timber.e(throwable, "ArticleReader -> Presenter -> Sharing -> getShareLink error -> %s", throwable.message)
                            // A failed link request still shares something, using the fallback
                            // text message.
                            val shareText = getFallbackShareMessage(header, newsItem)
                            view?.shareText(shareText, subject, issue.id, newsItem.id)
                        }
                disposables.add(shareLinkSubscription)
            } else {
                val shareText = getFallbackShareMessage(header, newsItem)
                view?.shareText(shareText, subject, issue.id, newsItem.id)
            }

        } else {
            // The stored link is used as a template, and its placeholders are filled from the
            // issue, article and section.
            val shareText = "$header ${replaceShareLinkPlaceholders(newsItem.sharinglink ?: "", issue, newsItem, newsItemSection)}"
            view?.shareText(shareText, subject, issue.id, newsItem.id)
        }
    }

    /**
     * Sets given NewsItem to be bookmarked or unbookmarked.
     */
    fun setBookmarked(newsItem: NewsItem) {
        DisposableHelper.dispose(bookmarkSubscription)
        // The repository returns the news item after the toggle. Its isBookmarked value is what
        // the view receives.
        bookmarkSubscription = dataManager.getLocalRepository().toggleBookmark(dateUtil, newsItem)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ newsItem1: NewsItem ->
                    Timber.i("ArticleReader -> Presenter -> setBookmarked newItemId() newsItemId: %s isBookmarked: %s",
                            newsItem1.id, newsItem1.isBookmarked)
                    // The local bookmark change time is stamped with the current time only after a
                    // successful toggle.
                    preferences.setBookmarksLocalChangeTime(dateUtil.formatDateTime(Date()))
                    view?.updateBookmark(newsItem1)
                }) { throwable: Throwable? -> Timber.e(throwable) }
        disposables.add(bookmarkSubscription)
    }

    /**
     * Reset current Issue id in preferences.
     */
    override fun detachView() {
        // The base class detaches first. Afterwards, no issue counts as open in preferences.
        super.detachView()
        // This clears what loadIssue stored, so no issue counts as open after the view detaches.
        preferences.currentlyOpenIssueId = ("")
    }

    private fun groupNewsItemsBySection(sections: List<Section>): Map<String, List<NewsItem>> {
        // Sections with the same title are merged, and a null title becomes "". For example,
        // Sport[a], null[b], Sport[c] gives {"Sport":[a,c], "":[b]}, and groupBy keeps the order
        // in which keys first appear.
        return sections.groupBy { it.title ?: "" }.mapValues { it.value.flatMap { it.newsItemList } }
    }

    /**
     * Ensures that Section and NewsItem data are available.
     */
    private fun ensureIssueSectionsLoaded(issue: Issue) {
        // Only the first sub-issue is checked. If it already has sections, no sub-issue is parsed.
        // An empty subIssueList throws here and leads to the generic error.
        if (issue.subIssueList[0].sectionList.isEmpty()) {
            // if issue was not completely downloaded we cannot parse issue structure
            if (!issue.isFullyDownloaded) {
                // The error handler in loadIssue maps this exception to the compatibility message
                // instead of the generic error.
                throw IssueNeedsEmulationException("IssueNeedsEmulationException")
            } else {
                // parse issue structure
                for (subIssue in issue.subIssueList) {
                    // Each sub-issue is parsed in place, so the following map step sees its filled
                    // section lists.
                    parsingHelper.parseSubIssue(subIssue)
                }
            }
        }
    }

    private fun getFallbackShareMessage(header: String, newsItem: NewsItem): String {
        Timber.d("ArticleReader -> Presenter -> Sharing -> getFallbackShareMessage")
        // If the text file is missing, the message is just the header followed by two newlines.
        return "$header\n\n${getNewsItemText(newsItem)}"
    }

    private fun replaceShareLinkPlaceholders(sharingLink: String, issue: Issue, newsItem: NewsItem, newsItemSection: Section): String {
        Timber.d("replaceShareLinkPlaceholders(): Replacing share link " + sharingLink)

        // URLEncoder uses form encoding, which turns spaces into "+". The replace turns those into
        // "%20", while a literal plus is already encoded as "%2B". For example, "Lokales Mainz"
        // becomes "Lokales%20Mainz". The platform value is fixed, and the date is inserted without
        // encoding.
        return Template.ofLink(sharingLink, null, null)
                .put(TemplateKey.Link(ShareLinkParam.MPS_PLATFORM), "Android")
                .put(TemplateKey.Link(ShareLinkParam.MPS_PAGENR), URLEncoder.encode(newsItem.pageNumber
                        ?: "", "utf-8").replace("+", "%20"))
                .put(TemplateKey.Link(ShareLinkParam.MPS_MUTATIONSHORTCUT), URLEncoder.encode(issue.subIssueList[0].mutationShortcut
                        ?: "", "utf-8").replace("+", "%20"))
                .put(TemplateKey.Link(ShareLinkParam.MPS_ISSUEDATE), dateUtil.getArticleReaderShareLinkReplaceDateFormat(issue.subIssueList[0].issueDate))
                .put(TemplateKey.Link(ShareLinkParam.MPS_RESSORT), URLEncoder.encode(newsItemSection.title
                        ?: "", "utf-8").replace("+", "%20")).format()
    }
}
