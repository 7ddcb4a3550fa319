/*
 * Coordinates opening an issue: it checks the local database, asks the server whether the user may
 * download, queues the download and, once the issue is readable, starts the PDF or article reader
 * in the current activity. openIssueWithParameters stores the requested article or page in
 * openIssueHolderMap and takes the single click lock in lockedIssueIds. It then either opens a
 * stored issue or runs the previous-issue check followed by the issue-details request. Authorized
 * results enqueue a download and listen on rxIssueReadableBus; when the clicked issue becomes
 * readable, bookmarks of a replaced issue are migrated, then openWithContentType launches the
 * reader, clears the holder and releases the lock. The weakly held activity hosts every dialog,
 * and without it downloads run as background-push work and nothing is opened. Refusals and
 * Retrofit errors hide the issue's spinner and may show a message or dialog, while an
 * OAuth2ApiException marks an auto-logout as pending and retries the open.
 */
package app.dradavo

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.work.WorkManager
import at.apa.pdfwlclient.data.local.LoginHelper
import at.apa.pdfwlclient.data.model.api.ApiErrorResponse
import at.apa.pdfwlclient.data.model.api.IssueDetailsResponseWrapper
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.data.remote.BookmarkSyncHelper
import at.apa.pdfwlclient.data.remote.OAuth2ApiException
import at.apa.pdfwlclient.data.remote.RetrofitException
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity
import at.apa.pdfwlclient.ui.issuebottomsheet.IssueBottomSheetFragment
import at.apa.pdfwlclient.util.DateFormatter
import at.apa.pdfwlclient.util.FileUtil
import at.apa.pdfwlclient.vrm_rheinmainpresse.R
import app.config.AppConfig
import app.config.AppSettings
import dao.BookmarkDao
import download.DownloadJob
import app.jobs.DownloadRequests
import events.RxIssueCenterSpinnerBus
import events.RxIssueReadableBus
import helpers.DisposableHelper
import helper.CommonUtils
import helpers.ParamBuilder
import io.reactivex.Completable
import logging.Logger
import schedulers.MainThreadSchedulers
import helper.NetworkHelper
import io.reactivex.subscribers.DisposableSubscriber
import repository.IssueRepository
import schedulers.SchedulerProvider
import io.reactivex.disposables.Disposable
import app.tracking.StatisticEvent
import app.tracking.StatisticManager
import app.tracking.StatisticParam
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.UnknownHostException
import java.util.Collections
import java.util.concurrent.atomic.AtomicReference

/**
 * Contains all the required logic to download an issue and open an issue.
 */
class DradaVoManager constructor(
        private val context: Context,
        private val dataManager: ApiService2,
        private val assetsHelper: AppConfig,
        private val preferencesHelper: AppSettings,
        private val dateUtil: DateFormatter,
        private val fileUtil: FileUtil,
        private val loginHelper: LoginHelper,
        private val bookmarkSyncHelper: BookmarkSyncHelper,
        private val networkHelper: NetworkHelper,
        private val statisticManager: StatisticManager,
        private val downloadJob: DownloadJob,
        private val rxIssueBus: IssueRepository,
        private val rxIssueReadableBus: RxIssueReadableBus,
        private val rxIssueCenterSpinnerBus: RxIssueCenterSpinnerBus,
        private val bookmarkDao: BookmarkDao
) {

    /**
     * Parameters which are applied when the issue is opened.
     * [reloadUpdatedIssueId] is set when a newer version of the clicked issue is downloaded and
     * holds the id of the replaced issue.
     */
    data class OpenIssueHolder(
            val newsItemId: String?,
            val pageId: String?,
            val pagePosition: Int?,
            val reloadUpdatedIssueId: String?
    )

    // subscriptions
    private var readableSubscription: Disposable? = null
    /**
     * Each of these holds the latest subscription of one chain; the method that starts the chain
     * disposes the old one first, so a repeated call replaces running work instead of stacking it.
     */
    private var openIssueSubscription: Disposable? = null
    private var onIssueReadableSubscription: Disposable? = null
    private var ensureDeviceLimitSubscription: Disposable? = null
    private var bookmarkUpdateSubscription: Disposable? = null

    // flags
    private var autoLogoutPending = false

    // state
    private val clickedIssueId = AtomicReference<String?>("")
    /**
     * Weak reference to the current activity, so that no activity is leaked.
     */
    private var activityReference = WeakReference<Activity?>(null)
    /**
     * Issue IDs that are locked and must not be downloaded twice. While an issue is being opened
     * a second issue which shall be opened won't be processed. Only one issue is locked at any
     * one time. Issue IDs are removed from this set whenever an issue has been opened or its
     * processing failed.
     */
    private val lockedIssueIds = Collections.synchronizedSet(linkedSetOf<String>())
    /**
     * Remembers the parameters which must be applied after opening the issue with the given
     * issueId when the issue is ready to read.
     */
    private val openIssueHolderMap = Collections.synchronizedMap(mutableMapOf<String, OpenIssueHolder?>())

    /**
     * Registration happens during construction, so dataManager can reach this manager before any
     * open request arrives.
     */
    init {
        // ApiService2 is built before this manager (which needs it), so the manager hands itself
        // over for ApiService2.getDradaVoManager().
        dataManager.setDradaVoManager(this)
    }

    companion object

    /**
     * Whether the issue is stored completely downloaded.
     */
    fun isDownloadCompleted(issueId: String): Boolean {
        // Answered only from the issue database, independent of the lock and holder state kept in
        // this class.
        return dataManager.issueModelDatabaseHelper.isIssueFullyDownloaded(issueId)
    }

    /**
     * Helper function to show the center spinner on the specified [issueId] item.
     * @param issueId The id to show the spinner on.
     * @param show If `true` the spinner will be presented. If `false` it will be hidden.
     */
    private fun showCenterSpinner(issueId: String, show: Boolean) {
        Logger.debug("DradaVoManager -> showCenterSpinner ($issueId): show=$show")
        // Listeners pick the item by issueId, so hiding must use the same id that was shown; after
        // a retarget, openWithContentType hides the old and the new id separately.
        rxIssueCenterSpinnerBus.post(RxIssueCenterSpinnerBus.CenterSpinner(issueId, show))
    }

    /**
     * Start download of an issue.
     *
     * @param e Wrapper class containing information about the requested [Issue].
     */
    private fun startDradaVo(e: IssueDetailsResponseWrapper, openFromBackgroundPush: Boolean) {
        // openFromBackgroundPush is handed to the content-group builder as well, and below it also
        // selects the statistics event.
        val contentGroup = dataManager.getContentGroupFromIssueDetailsResponse(e, openFromBackgroundPush)

        Logger.info("DradaVoManager -> Start Download of issue: ${contentGroup.issue.id}")

        val downloadRequest = DownloadRequests.create(contentGroup)
        // Enqueueing only schedules the work; this class learns that the issue is readable only
        // through rxIssueReadableBus, which subscribeToIssueReadable listens to.
        downloadJob.enqueue(downloadRequest)

        // A foreground open is counted as DradaVoBegins and a background-push download as
        // IssueBackgroundDownloadBegins, both keyed by the content group's issue id.
        if (!openFromBackgroundPush) {
            statisticManager.trackEvent(StatisticEvent.DradaVoBegins, ParamBuilder.of(StatisticParam.downloadStatistic, contentGroup.issue.id))
        } else {
            statisticManager.trackEvent(StatisticEvent.IssueBackgroundDownloadBegins, ParamBuilder.of(StatisticParam.downloadStatistic, contentGroup.issue.id))
        }
    }

    /**
     * Listens for issues which became readable.
     */
    private fun subscribeToIssueReadable() {
        Logger.debug("DradaVoManager -> subscribeToIssueReadable")
        // onIssueAuthorized calls this for every authorized open; without disposing first, each
        // call would add another listener and onIssueReadable would run once per listener for the
        // same event.
        DisposableHelper.dispose(readableSubscription)

        // Bus events are handled on the main thread, so the bookmark dialog and onIssueReadable
        // both start from there; an error is only logged and ends this subscription until the next
        // authorized open subscribes again.
        readableSubscription = rxIssueReadableBus.observe()
                .subscribeOn(SchedulerProvider.io())
                .unsubscribeOn(SchedulerProvider.io())
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribeWith(object : DisposableSubscriber<Issue>() {
                    override fun onNext(issue: Issue) {
                        Logger.debug("DradaVoManager -> subscribeToIssueReadable: issue=$issue, openIssueHolder=${openIssueHolderMap[issue.id]}")

                        // the issue was updated, so the bookmarks of the old issue have to be moved
                        var callOnIssueReadable = true
                        // Only an issue that replaced an older one carries reloadUpdatedIssueId,
                        // set in onIssueAuthorized. If the old issue still has bookmarks, the
                        // migration takes over and calls onIssueReadable itself once done; with no
                        // bookmarks, or no replaced issue, the issue opens at once.
                        openIssueHolderMap[issue.id]?.reloadUpdatedIssueId?.let { oldIssueId ->
                            if (dataManager.databaseHelper.getAllBookmarkFromIssue(oldIssueId).isNotEmpty()) {
                                changeBookmarksIfIssueIsUpdated(issue, oldIssueId)
                                callOnIssueReadable = false
                            } else {
                                callOnIssueReadable = true
                            }
                        }

                        if (callOnIssueReadable) {
                            onIssueReadable(issue)
                        }
                    }

                    override fun onError(e: Throwable) {
                        Logger.e(e)
                    }

                    override fun onComplete() {
                        // Not interested
                    }
                })
    }

    /**
     * Correlates the old bookmarks with the new ones and deletes not found bookmarks.
     */
    private fun changeBookmarksIfIssueIsUpdated(issue: Issue, oldIssueId: String) {
        val issueId = issue.id
        Logger.debug("DradaVoManager -> changeBookmarksIfIssueIsUpdated issueId=$issueId, oldIssueId=$oldIssueId")

        // A second migration replaces a running one instead of running beside it.
        DisposableHelper.dispose(bookmarkUpdateSubscription)

        // These two values are written in doOnSuccess on the io thread and read in the success
        // callback on the main thread once the chain has delivered its result.
        val deleteBookmarkIds = mutableListOf<String>()
        var deleteBookmarkFromViewModel = true
        // getIssueById is subscribed on io, so the database work in doOnSuccess runs off the main
        // thread; only the final callbacks run on the main thread.
        bookmarkUpdateSubscription = dataManager.issueModelDatabaseHelper.getIssueById(issueId)
                .doOnSuccess { loadedIssue ->
                    val newsItemPairList = mutableListOf<NewsItem>()
                    val newsItemIdList = mutableListOf<String>()

                    // Flattens every news item of every section of every sub-issue, keeping only
                    // the first item per id. Example: ids a, b in one section and b, c in another
                    // give the list a, b, c.
                    for (subIssue in loadedIssue.subIssueList) {
                        for (section in subIssue.sectionList) {
                            section.newsItemList.forEach {
                                if (!newsItemIdList.contains(it.id)) {
                                    newsItemPairList.add(it)
                                    newsItemIdList.add(it.id)
                                }
                            }
                        }
                    }

                    // Bookmarks are read again at migration time instead of reusing the check made
                    // in onNext.
                    val oldBookmarks = dataManager.databaseHelper.getAllBookmarkFromIssue(oldIssueId)
                    for (oldBookmark in oldBookmarks) {
                        // Matching ignores ids: an old bookmark pairs with the first news item
                        // whose title and lead equal its stored name and lead, compared as
                        // "title,lead". Example: name "Vote" with lead "Results" matches a new
                        // item titled "Vote" with lead "Results", whatever its new id.
                        val oldNewsItemId = oldBookmark.newsItemId
                        // found
                        val pair = newsItemPairList.firstOrNull { "${it.title},${it.lead}" == "${oldBookmark.newsItemName},${oldBookmark.newsItemLead}" }

                        Logger.debug("DradaVoManager -> changeBookmarksIfIssueIsUpdated oldBookmarkId=$oldNewsItemId, newsItemId=${pair?.id}, tempNewsItemId=${openIssueHolderMap[issueId]?.newsItemId}")
                        if (pair != null) {
                            // If this bookmark points at the article the open request asked for,
                            // the holder is rewritten to the new news item id so the reader lands
                            // on the moved article, and the dialog below leaves out its appendix.
                            val newsItemId = pair.id
                            // update property: newsItemId was changed so we have to adjust the bookmark
                            if (oldNewsItemId == openIssueHolderMap[issueId]?.newsItemId) {
                                // do not remove the bookmark
                                deleteBookmarkFromViewModel = false

                                val openIssueHolder = openIssueHolderMap[issueId]
                                openIssueHolderMap[issueId] = openIssueHolder?.copy(newsItemId = newsItemId)
                            }

                            // keep bookmark
                            oldBookmark.issueId = loadedIssue.id
                            // The bookmark object itself is reused: it is moved to the new issue,
                            // news item and page, then stored again.
                            oldBookmark.newsItemId = newsItemId
                            oldBookmark.pageId = pair.pageId
                            // The old row is deleted by its old news item id before the bookmark
                            // is inserted under the new issue and news item.
                            dataManager.databaseHelper.deleteBookmarkSync(oldNewsItemId)
                            bookmarkDao.insert(oldBookmark)

                            Logger.debug("DradaVoManager -> changeBookmarksIfIssueIsUpdated updated: ${oldBookmark.newsItemId}")
                        } else {
                            // bookmark is corrupted
                            Logger.debug("DradaVoManager -> changeBookmarksIfIssueIsUpdated not found: ${oldBookmark.newsItemId}")
                            // Unmatched bookmarks are only collected here; they are deleted after
                            // the user confirms the dialog.
                            deleteBookmarkIds.add(oldBookmark.newsItemId)
                        }
                    }
                }
                .subscribeOn(SchedulerProvider.io())
                .unsubscribeOn(SchedulerProvider.io())
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe({
                    Logger.debug("DradaVoManager -> changeBookmarksIfIssueIsUpdated onComplete")
                    // With nothing unmatched the issue opens directly; otherwise opening waits for
                    // the dialog's OK button, and without an activity neither the dialog nor
                    // onIssueReadable runs.
                    if (deleteBookmarkIds.isNotEmpty()) {
                        Logger.debug("DradaVoManager -> changeBookmarksIfIssueIsUpdated deleteBookmarks")

                        activityReference.get()?.let { activity ->
                            activity.runOnUiThread {
                                // The format string receives the count of unmatched bookmarks; the
                                // appendix is added only when none of the migrated bookmarks was
                                // the article requested for opening.
                                var message = String.format(activity.getString(R.string.update_issue_delete_bookmark_not_found), deleteBookmarkIds.size)
                                if (deleteBookmarkFromViewModel) {
                                    message += " ${activity.getString(R.string.update_issue_delete_bookmark_not_found_appendix)}"
                                }
                                // The dialog cannot be cancelled, so OK is the only way out and
                                // the deletions always run before the issue opens.
                                AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
                                        .setMessage(message)
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.ok) { dialog, _ ->
                                            deleteBookmarkIds.forEach {
                                                dataManager.databaseHelper.deleteBookmarkSync(it)
                                                dataManager.issueModelDatabaseHelper.setIssueAvailability(it, false)
                                            }
                                            dialog.dismiss()

                                            onIssueReadable(issue)
                                        }
                                        .create()
                                        .show()
                            }
                        }
                    } else {
                        onIssueReadable(issue)
                    }
                }) { throwable ->
                    Logger.e("DradaVoManager -> changeBookmarksIfIssueIsUpdated ERROR: $throwable")

                    // On failure the spinner is hidden and the lock released; the issue is not
                    // opened from here.
                    showCenterSpinner(issueId, false)
                    removeIssueLock(oldIssueId)
                }
    }

    /**
     * Receives issueIds and tries to lock one of them to process further.
     */
    private fun lockIssueForClick(issueId: String): Boolean {
        // The set never holds more than one id, because a new id clears it before being added.
        // Example: with {A} locked, clicking B gives {B} and true; clicking B again while it is
        // locked gives false and nothing is started.
        return if (!lockedIssueIds.contains(issueId)) {
            lockedIssueIds.clear()
            lockedIssueIds.add(issueId)
            Logger.w("DradaVoManager -> issueLock -> lockIssueIdsForClick=$lockedIssueIds")
            true
        } else {
            Logger.w("DradaVoManager -> issueLock ->checkForIssueIdLocklockIssueClick=$issueId: Prevent opening of a second issue... [$lockedIssueIds]")
            false
        }
    }

    /**
     * Looks for a previous version of the issue in the database. If the first one found is fully
     * downloaded, the user is asked whether to update it (deleting the previous issues) or to
     * keep it. If it is not fully downloaded, it is deleted.
     * @param downloadIssue starts the download of the new issue.
     */
    private fun checkIfIssueCouldBeUpdated(issueId: String, previousIssueIds: List<String>, downloadIssue: (() -> Unit)) {
        Logger.debug("DradaVoManager -> checkIfIssueCouldBeUpdated ($issueId)")

        // only the first previous issue which is in the database is considered
        var previousIssueId: String? = null
        // Walks the ids in list order and stops at the first one that exists in the database,
        // whether or not it is complete. Example: for [X, Y] with X absent and Y half downloaded,
        // Y is deleted and the download starts directly; if Y is complete, the user is asked
        // instead.
        for (previousIssueIdFromList in previousIssueIds) {
            if (!dataManager.issueModelDatabaseHelper.isIssueInDatabase(previousIssueIdFromList)) {
                continue
            }
            Logger.debug("DradaVoManager -> checkIfIssueCouldBeUpdated ($issueId), issueReadable=$previousIssueIdFromList")

            if (dataManager.issueModelDatabaseHelper.isIssueFullyDownloaded(previousIssueIdFromList)) {
                Logger.debug("DradaVoManager -> checkIfIssueCouldBeUpdated ($issueId) old issue is fully downloaded, id=$previousIssueIdFromList")
                previousIssueId = previousIssueIdFromList
            } else {
                Logger.debug("DradaVoManager -> checkIfIssueCouldBeUpdated ($issueId) old issue is NOT fully downloaded, so delete, id=$previousIssueIdFromList")
                // A partially downloaded copy is deleted without asking.
                dataManager.deleteIssues(listOf(previousIssueIdFromList), 0)
            }
            break
        }

        // previousIssueId stays null when no listed issue is stored or the first stored one was
        // partial, so the download starts without a dialog.
        if (previousIssueId == null) {
            downloadIssue.invoke()
            return
        }

        Logger.debug("DradaVoManager -> checkIfIssueCouldBeUpdated issueId=$issueId, previousIssueIds=$previousIssueIds, previousIssueId=$previousIssueId")
        activityReference.get()?.let { activity ->
            activity.runOnUiThread {
                val updateIssueAlertDialog = AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
                        .setMessage(R.string.update_issue_dialog_text)
                        .setTitle(R.string.update_issue_dialog_header)
                        .setCancelable(false)
                        .setPositiveButton(R.string.update_issue_dialog_update) { _, _: Int ->
                            if (!CommonUtils.isNullOrEmpty(previousIssueIds)) {
                                // Update deletes every id in the list, not only the one found,
                                // before downloading the replacement.
                                dataManager.deleteIssues(previousIssueIds, 0)
                            }
                            downloadIssue.invoke()
                        }
                        .setNegativeButton(R.string.update_issue_dialog_keepold) { _, _: Int ->
                            openWithContentType(previousIssueId, true)

                            // Keep old opens the stored previous issue from the database; the
                            // spinner and the lock were taken under the requested issueId, so both
                            // are released under that id.
                            showCenterSpinner(issueId, false)

                            removeIssueLock(issueId)
                        }
                        .create()
                updateIssueAlertDialog.show()
            }
        } ?: run {
            // With no activity to ask, the update is taken: all previous issues are deleted and
            // the download starts.
            dataManager.deleteIssues(previousIssueIds, 0)
            downloadIssue.invoke()
        }
    }

    /**
     * Searches the activity's fragments depth first for the sheet: a manager's own tag lookup
     * wins, otherwise each child fragment's manager is searched in order and the first hit is
     * dismissed. The reference must hold a BaseActivity, because the cast has no fallback.
     */
    private fun dismissIssueBottomSheet() {
        val activity = activityReference.get() as BaseActivity
        // The sheet is shown under DIALOG_FLAG, by the activity or by one of its fragments.
        fun find(fragments: FragmentManager): Fragment? = fragments.findFragmentByTag(IssueBottomSheetFragment.DIALOG_FLAG)
                ?: fragments.fragments.firstNotNullOfOrNull { find(it.childFragmentManager) }
        val issueBottomSheetFragment = find(activity.supportFragmentManager)
        if (issueBottomSheetFragment is IssueBottomSheetFragment) {
            issueBottomSheetFragment.dismiss()
        }
    }

    /**
     * Checks the device limit of the subscription again.
     */
    private fun ensureAboDeviceLimit() {
        // Disposing first keeps only one device-limit check running; the result is only logged and
        // changes no state here.
        DisposableHelper.dispose(ensureDeviceLimitSubscription)
        ensureDeviceLimitSubscription = dataManager.checkAboDeviceLimit()
                .subscribeOn(SchedulerProvider.io())
                .unsubscribeOn(SchedulerProvider.io())
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe({
                    Logger.debug("DradaVoManager -> ensureAboDeviceLimit - onComplete")
                }) { e ->
                    Logger.e(e, "DradaVoManager -> ensureAboDeviceLimit: There was an error")
                }
    }

    /**
     * Returns true, after posting an info dialog when an activity exists, if free space is below
     * the archive size plus 20. Example: zipBytes 5000 needs getFreeSpace to report at least 5020.
     * Callers treat true as "do not download".
     */
    private fun isNotEnoughFreeSpace(e: IssueDetailsResponseWrapper): Boolean {
        // check if there is enough space on the device to download the issue
        if (fileUtil.getFreeSpace() < e.issue.zipBytes + 20) {
            activityReference.get()?.let { activity ->
                activity.runOnUiThread {
                    AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
                            .setMessage(R.string.error_not_enough_free_space_dialog_text)
                            .setCancelable(false)
                            .setPositiveButton(R.string.ok) { dialog: DialogInterface, _: Int ->
                                dialog.dismiss()
                            }
                            .create()
                            .show()
                }
            }
            return true
        }
        return false
    }

    /**
     * Runs from the details map step for an authorized response. Without download URLs nothing is
     * queued and only an error is shown. With URLs, the clicked id may be retargeted to the
     * response's id and the readable listener is renewed. The download then starts either as
     * background work when no activity exists, or after the space and size checks.
     */
    private fun onIssueAuthorized(issueId: String, e: IssueDetailsResponseWrapper) {
        Logger.debug("DradaVoManager -> getDradaVoUrls authorized")
        var issueIdToDownload: String = issueId
        if (!CommonUtils.isNullOrEmpty(e.downloadUrls)) {
            // open the new issue if the issueId of the response is different
            if (e.issue.issueId != issueIdToDownload) {
                issueIdToDownload = e.issue.issueId
                // Retarget example: clicked A and response B give holder[B] = holder[A] with
                // reloadUpdatedIssueId A and clickedIssueId B, so onIssueReadable accepts B, and
                // holder[A] is cleared. If holder[A] was null, holder[B] is null too.
                openIssueHolderMap[issueIdToDownload] = openIssueHolderMap[issueId]?.copy(reloadUpdatedIssueId = issueId)

                clickedIssueId.set(issueIdToDownload)
                openIssueHolderMap[issueId] = null

                Logger.debug("DradaVoManager -> reloadUpdatedIssueId (issueIdToDownload=$issueIdToDownload, oldIssueId=$issueId)")
            }

            // Subscribed before startDradaVo runs below, so the listener is in place when the
            // download is enqueued.
            subscribeToIssueReadable()

            // No activity means nothing can be shown or opened, so the download runs as a
            // background-push download; openWithContentType later clears the holder instead of
            // opening.
            if (activityReference.get() == null) {
                startDradaVo(e, true)

                // a new version of this issue is downloaded, so cancel the background push work
                if (openIssueHolderMap[issueIdToDownload]?.reloadUpdatedIssueId != null) {
                    Logger.debug("DradaVoManager -> canceling IssueBackgroundPushWorker because there is a new version of this issue")
                    // Every job tagged BackgroundPushWorker is cancelled, not only work for this
                    // issue.
                    WorkManager.getInstance(context).cancelAllWorkByTag("BackgroundPushWorker")
                }
            } else {
                // The space check comes first, so its dialog and the size warning never appear
                // together.
                if (!isNotEnoughFreeSpace(e)) {
                    fun onPositiveClick() {
                        Logger.debug("DradaVoManager -> getDradaVoUrls shouldWarnAboutDownloadSize onPositiveButtonClick")
                        startDradaVo(e, false)
                    }

                    fun onNegativeClick() {
                        Logger.debug("DradaVoManager -> getDradaVoUrls shouldWarnAboutDownloadSize onNegativeButtonClick")
                        showCenterSpinner(issueIdToDownload, false)
                    }

                    // When the warning is shown, the download waits for its Download button;
                    // Cancel only hides the spinner.
                    if (!shouldWarnAboutDownloadSize(e, ::onPositiveClick, ::onNegativeClick)) {
                        startDradaVo(e, false)
                    }
                } else {
                    showCenterSpinner(issueIdToDownload, false)
                }
            }

            // synchronize bookmarks on server with local bookmarks
            if (!TextUtils.isEmpty(loginHelper.getAccessToken())) {
                // Bookmark sync runs for every authorized response with URLs, whether or not the
                // download started, as long as an access token exists.
                bookmarkSyncHelper.syncBookmarks(loginHelper.getAccessToken())
            }
        } else {
            Logger.w("DradaVoManager -> getDradaVoUrls ERROR: no downloadUrls")

            // issueIdToDownload still equals issueId here, since retargeting happens only when
            // URLs exist.
            showCenterSpinner(issueIdToDownload, false)
            activityReference.get()?.let { (it as BaseActivity).showErrorRes(R.string.error_issuenotavailable) }
        }
    }

    /**
     * Runs on the main thread from the doOnError steps in openIssueWithParameters, after the lock
     * for issueId has been released there. Retrofit errors hide the spinner and show a message
     * chosen by kind or HTTP status; an OAuth2ApiException retries the whole open; any other
     * throwable is only logged.
     */
    private fun handleIssueDetailsError(issueId: String, e: Throwable, onInvalidAboException: ((issueId: String, issueName: String, issueShortcut: String, issueReleaseDate: String, thumbnailUrl: String, customerResultCode: String?, customerErrorCode: String?, customerErrorMessage: String?) -> Unit)?) {
        Logger.e(e, "DradaVoManager -> getDradaVoUrls ERROR: ${e.message}")

        if (e is RetrofitException) {
            showCenterSpinner(issueId, false)

            // Only network errors caused by UnknownHostException get the no-internet message.
            if (e.kind != null && e.kind == RetrofitException.Kind.NETWORK && e.cause is UnknownHostException) {
                // no internet connection
                activityReference.get()?.let { (it as BaseActivity).showErrorRes(R.string.no_internet_connection_no_function) }
            } else if (e.response.code() == 403) {
                try {
                    // The error body is parsed into ApiErrorResponse; if parsing throws an
                    // IOException, it is logged and nothing is shown.
                    val response = e.errorBodyAs(ApiErrorResponse::class.java)
                    if (response.error == "forbidden_devicelimit") {
                        // The elvis return leaves this method when no activity is held. OK checks
                        // the device limit again; No logs the user out.
                        AlertDialog.Builder(activityReference.get() ?: return, R.style.AppCompatAlertDialogStyle)
                                .setMessage(context.getString(R.string.error_subscriptionusedontoomanydevices))
                                .setCancelable(true)
                                .setPositiveButton(R.string.ok) { _, _ ->
                                    ensureAboDeviceLimit()
                                }
                                .setNegativeButton(R.string.no) { _, _ ->
                                    loginHelper.logout(false, false)
                                }
                                .create()
                                .show()
                    } else {
                        // Any other 403 shows the server's own message text.
                        activityReference.get()?.let { (it as BaseActivity).showMessage(response.message) }
                    }
                } catch (ioException: IOException) {
                    Logger.e(ioException, "DradaVoManager -> onRetrofitException")
                }
            } else if (e.response.code() == 404) {
                // A 404 closes the issue sheet before the not-available message is shown.
                dismissIssueBottomSheet()
                activityReference.get()?.let { (it as BaseActivity).showErrorRes(R.string.error_issuenotavailable) }
            }
        } else if (e is OAuth2ApiException) {
            // retry opening the issue; the pending auto-logout is handled in onIssueNotAuthorized
            showCenterSpinner(issueId, true)
            Logger.w("DradaVoManager -> OAuth2ApiException -> initialize logout and retry...")

            // With this flag set, onIssueNotAuthorized skips auto-logout on the retried attempt
            // and shows the automatic-logout message.
            autoLogoutPending = true

            // The retry can take the lock again because doOnError released it before this handler
            // ran; the stored holder's article, page and position are passed back in.
            openIssueWithParameters(activityReference.get(), issueId, openIssueHolderMap[issueId]?.newsItemId, openIssueHolderMap[issueId]?.pageId, openIssueHolderMap[issueId]?.pagePosition, onInvalidAboException)
        }
    }

    /**
     * Handles a response without access. Auto-logout is skipped when a logout is already pending
     * from an OAuth2 error, or when the config exempts confirmed subscribers and the user is
     * logged in. Example: pending false, exemption on, user logged out means logout runs. The
     * spinner is hidden and the lock released on every path.
     */
    private fun onIssueNotAuthorized(issueId: String, e: IssueDetailsResponseWrapper, onInvalidAboException: ((issueId: String, issueName: String, issueShortcut: String, issueReleaseDate: String, thumbnailUrl: String, customerResultCode: String?, customerErrorCode: String?, customerErrorMessage: String?) -> Unit)?) {
        Logger.debug("DradaVoManager -> getDradaVoUrls NOT authorized")
        statisticManager.trackEvent(StatisticEvent.IssueNotAuthorized, e.issue)

        if (!autoLogoutPending && !(assetsHelper.isNoAutologoutForConfirmedAboUser() && loginHelper.isLoggedIn())) {
            // do auto-logout
            loginHelper.logout(false, false)
        } else {
            Logger.debug("DradaVoManager -> InvalidAboException: do not auto-logout user!")
        }

        if (onInvalidAboException != null) {
            // The pending flag is cleared only here, and only when a callback was given; the user
            // then sees the automatic-logout text instead of the subscription error.
            val customerErrorMessage = if (autoLogoutPending) {
                autoLogoutPending = false
                context.getString(R.string.message_automatic_oauth2_logout)
            } else {
                e.aboErrorMessage
            }
            val aboResultCode = e.aboResultCode
            val customerErrorCode = e.aboCustomerErrorCode
            Logger.debug("DradaVoManager -> getDradaVoUrls: aboResultCode: $aboResultCode, customerErrorCode: $customerErrorCode, customerErrorMessage: $customerErrorMessage")
            val responseIssueId = e.issue.issueId
            // All values are read before scheduling, so the main-thread callback receives ready
            // strings; the release date is formatted as ISO 8601.
            val issueReleaseDate: String = dateUtil.getDateISO8601(e.issue.issueDate)
            val issueMutationName = e.issue.mutation.name
            val issueMutationShortcut = e.issue.mutation.shortcut
            val issueThumbnail = e.issue.firstPageThumbUrl
            // The caller's views are touched there: the callback runs on the main thread.
            MainThreadSchedulers.mainThread().scheduleDirect {
                onInvalidAboException.invoke(
                        responseIssueId,
                        issueMutationName,
                        issueMutationShortcut,
                        issueReleaseDate,
                        issueThumbnail,
                        aboResultCode,
                        customerErrorCode,
                        customerErrorMessage)
            }
        }

        showCenterSpinner(issueId, false)

        removeIssueLock(issueId)
    }

    /**
     * Open the issue.
     * The issue is fully downloaded and could be opened.
     */
    private fun onIssueReadable(issue: Issue) {
        Logger.debug("DradaVoManager -> onIssueReadable: issue=${issue.id}, openIssueHolder=${openIssueHolderMap[issue.id]}")

        // Only the issue last clicked, or retargeted to, is opened; readable events for any other
        // id, such as background downloads, are logged and dropped.
        if (issue.id == clickedIssueId.get()) {
            DisposableHelper.dispose(onIssueReadableSubscription)

            // The action runs on io, while doOnSubscribe releases the lock on the subscribing
            // thread before the action starts.
            onIssueReadableSubscription = Completable.fromAction {
                        rxIssueBus.publish(issue)
                        // false tells the reader that the issue comes from a fresh download, not
                        // from the database.
                        openWithContentType(issue.id, false)
                    }
                    .subscribeOn(SchedulerProvider.io())
                    .unsubscribeOn(SchedulerProvider.io())
                    .observeOn(MainThreadSchedulers.mainThread())
                    .doOnSubscribe {
                        removeIssueLock(issue.id)
                    }
                    .subscribe({
                        Logger.debug("DradaVoManager -> onIssueReadable onComplete")
                    }, { e ->
                        Logger.e(e, "DradaVoManager -> onIssueReadable: Error")
                    })
        } else {
            Logger.w("DradaVoManager -> onIssueReadable: issueId(${issue.id}) is not the clicked one.")
        }
    }

    /**
     * Opens the issue in the desired viewer. This depends on the content
     * type of the target issue. It can be HTML or PDF.
     */
    private fun openWithContentType(issueId: String, openFromDatabase: Boolean) {
        Logger.debug("DradaVoManager -> openWithContentType: openIssueHolder=${openIssueHolderMap[issueId]}, openFromDatabase=$openFromDatabase")
        // Without an activity no reader is started, and the holder is dropped so a later open of
        // this id starts with fresh parameters.
        if (activityReference.get() == null) {
            Logger.w("DradaVoManager -> openWithContentType: activity==null (e.g. background-push), do not open issue")
            openIssueHolderMap[issueId] = null
            return
        }
        val contentType = dataManager.issueModelDatabaseHelper.getIssueContentType(issueId)
        // Any content type string containing "PDF" counts as PDF.
        val isPDF = contentType.contains("PDF")
        // the HTML viewer is preferred for an already downloaded issue
        val isHTMLReaderSelected = dataManager.issueModelDatabaseHelper.isIssueDownloaded(issueId) && preferencesHelper.getPreferredViewerType(assetsHelper.isPdfReaderEnabled()) == preferencesHelper.PREFERRED_VIEWER_TYPE_HTML_KEY

        // The PDF reader is used only when the issue is PDF, the HTML viewer is not chosen for it
        // and no article was requested. Example: a PDF issue with the PDF viewer preferred and
        // holder newsItemId "n1" goes to the article reader, because an article was asked for.
        if (isPDF && !isHTMLReaderSelected && TextUtils.isEmpty(openIssueHolderMap[issueId]?.newsItemId)) {
            // The page falls back to the last clicked id stored for this issue in the PDF viewer;
            // the position defaults to -1 when none was given.
            val pageId = if (TextUtils.isEmpty(openIssueHolderMap[issueId]?.pageId)) {
                preferencesHelper.getLastClickedArticleId(preferencesHelper.VIEWER_TYPE_PDF, issueId)
            } else {
                openIssueHolderMap[issueId]?.pageId
            }
            val page = openIssueHolderMap[issueId]?.pagePosition ?: -1
            activityReference.get()?.let { activity ->
                activity.startActivityForResult(PDFReaderActivity.newIntent(activity, issueId, pageId, page, openFromDatabase), 3040)
            }
        } else {
            // The article falls back to the last clicked id stored for this issue in the HTML
            // viewer.
            val newsItemId = if (TextUtils.isEmpty(openIssueHolderMap[issueId]?.newsItemId)) {
                preferencesHelper.getLastClickedArticleId(preferencesHelper.VIEWER_TYPE_HTML, issueId)
            } else {
                openIssueHolderMap[issueId]?.newsItemId
            }
            // The two flags passed below are opposites: a PDF issue routed here passes false and
            // true, a non-PDF issue passes true and false.
            val useHTMLReader = isPDF
            activityReference.get()?.let { activity ->
                ArticleReaderActivity.start(activity, issueId, newsItemId, !isPDF, openFromDatabase, useHTMLReader, 3040)
            }
        }

        statisticManager.trackEvent(StatisticEvent.IssueOpen, ParamBuilder.of(StatisticParam.issueId, issueId))

        showCenterSpinner(issueId, false)

        // also hide the spinner and release the lock of the replaced issue
        openIssueHolderMap[issueId]?.reloadUpdatedIssueId?.let { oldIssueId ->
            showCenterSpinner(oldIssueId, false)
            removeIssueLock(oldIssueId)
        }
        // Clearing matters because openIssueWithParameters stores new parameters only when none
        // exist; a leftover holder would make the next open of this id reuse the old article or
        // page.
        openIssueHolderMap[issueId] = null

        // The null check at the top confirmed that an activity is present, which the sheet lookup
        // casts to BaseActivity.
        dismissIssueBottomSheet()

        removeIssueLock(issueId)
    }

    /**
     * Removes the specified issue ID from our locked ID list.
     */
    private fun removeIssueLock(issueId: String) {
        // Removing an id that is not locked leaves the set unchanged, so releasing a replaced or
        // already released issue has no effect.
        lockedIssueIds.remove(issueId)
        Logger.w("DradaVoManager -> issueLock -> removeIssueLock=$issueId, still locked ids=[$lockedIssueIds]")
    }

    /**
     * Shows a warning if we are not on WiFi and the issue is greater than the predefined value (from [AppSettings.getDownloadSize])
     * @param onPositiveButtonClick executed when the "Download" button is clicked
     * @param onNegativeButtonClick executed when the "Cancel" button is clicked
     * @return `true` if the warning is shown. `false` if it is not needed.
     */
    private fun shouldWarnAboutDownloadSize(e: IssueDetailsResponseWrapper, onPositiveButtonClick: (() -> Unit), onNegativeButtonClick: (() -> Unit)): Boolean {
        val warnAboutDownloadSize = preferencesHelper.getDownloadSizeOption()
        // The warning needs the size option on and a connection other than WiFi; otherwise false
        // is returned and the caller downloads at once.
        if (warnAboutDownloadSize && !networkHelper.isOnWifi) {
            // get the warn size (if not set default to 20MB)
            val warnSize = preferencesHelper.getDownloadSize(20L) * 1024 * 1024
            // Sizes are compared in bytes: a setting of 20 gives 20 * 1024 * 1024 = 20,971,520.
            // Example: zipBytes 31,457,280 exceeds it, and the dialog shows 30 through integer
            // division.
            if (e.issue.zipBytes > warnSize) {
                activityReference.get()?.let { activity ->
                    activity.runOnUiThread {
                        val message = activity.getString(R.string.error_issuesize_warning_dialog_text_a) +
                                " " +
                                e.issue.zipBytes / 1024 / 1024 +
                                activity.getString(R.string.error_issuesize_warning_dialog_text_b)
                        AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
                                .setMessage(message)
                                .setCancelable(false)
                                .setPositiveButton(R.string.download) { _, _: Int -> onPositiveButtonClick.invoke() }
                                .setNegativeButton(R.string.cancel) { _, _: Int -> onNegativeButtonClick.invoke() }
                                .create()
                                .show()
                    }
                }
                return true
            }
        }
        return false
    }

    /**
     * Reopens the issue whose id is returned by the finished activity.
     */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 3070 with result 3080, 3081 or 3085 triggers a reopen; the issue id
        // comes from the BUNDLE_ISSUE_ID extra and the open uses default parameters.
        if (requestCode == 3070 && (resultCode == 3080 || resultCode == 3081 || resultCode == 3085)) {
            Logger.debug("DradaVoManager -> handleOnActivityResult: data=$data")

            data?.let {
                val issueId = it.getStringExtra("BUNDLE_ISSUE_ID")
                if (issueId != null) {
                    openIssueWithParameters(activity, issueId)
                }
            }
        }
    }

    /**
     * Open an issue from anywhere in the app and optionally give optional parameters to show the
     * correct article in the reader. The parameters are stored and used after the download when
     * the issue is opened.
     * @param activity the hosting activity which is used to start the reader
     */
    fun openIssueWithParameters(activity: Activity?, issueId: String, newsItemId: String? = null, pageId: String? = null, pagePosition: Int? = null, onInvalidAboException: ((issueId: String, issueName: String, issueShortcut: String, issueReleaseDate: String, thumbnailUrl: String, customerResultCode: String?, customerErrorCode: String?, customerErrorMessage: String?) -> Unit)? = null) {
        // update activityReference to make sure that we always talk about the current activity.
        this@DradaVoManager.activityReference = WeakReference(activity)

        // These updates happen before the lock check below, so they apply even when the click is
        // refused.
        clickedIssueId.set(issueId)

        // The null check covers both absent and cleared entries; an existing holder, such as one
        // left by a retarget or by the OAuth2 retry, is kept and the new parameters are ignored.
        if (openIssueHolderMap[issueId] == null) {
            openIssueHolderMap[issueId] = OpenIssueHolder(newsItemId = newsItemId, pageId = pageId, pagePosition = pagePosition, reloadUpdatedIssueId = null)
        }

        Logger.debug("DradaVoManager -> openIssueWithParameter ($issueId) openIssueHolder=${openIssueHolderMap[issueId]}, activity=$activity")

        // Nothing in these two chains runs until it is subscribed; both are assembled here and
        // started only from the lock-guarded block at the end.
        val singleIssueDetails = dataManager.getIssueDetails(issueId, loginHelper)
                .map { issueDetailsResponseWrapper: IssueDetailsResponseWrapper ->
                    Logger.debug("DradaVoManager -> -> getIssueDetails: $issueDetailsResponseWrapper")

                    // The map step runs upstream of observeOn, not on the main-thread scheduler,
                    // which is why the called methods post their dialogs through runOnUiThread or
                    // the main scheduler.
                    if (issueDetailsResponseWrapper.isAuthorized) {
                        onIssueAuthorized(issueId, issueDetailsResponseWrapper)
                    } else {
                        onIssueNotAuthorized(issueId, issueDetailsResponseWrapper, onInvalidAboException)
                    }
                }
                .subscribeOn(SchedulerProvider.io())
                .unsubscribeOn(SchedulerProvider.io())
                .observeOn(MainThreadSchedulers.mainThread())
                .doOnError { throwable: Throwable ->
                    removeIssueLock(issueId)
                    // doOnError runs after observeOn on the main thread and releases the lock
                    // before the handler, so an OAuth2 retry can lock the issue again.
                    handleIssueDetailsError(issueId, throwable, onInvalidAboException)
                }
        // Earlier versions of the same issue decide whether an update dialog comes before the
        // details request; an empty list goes straight to the request.
        val getAllIssues = dataManager.getPreviousIssueIds(issueId)
                .subscribeOn(SchedulerProvider.io())
                .unsubscribeOn(SchedulerProvider.io())
                .observeOn(MainThreadSchedulers.mainThread())
                .doOnSuccess { list ->
                    // check if there is an existing issue that needs to be deleted
                    if (list.isNotEmpty()) {
                        // The lambda is the download step; checkIfIssueCouldBeUpdated calls it at
                        // once, after the Update button, or not at all when the old issue is kept.
                        checkIfIssueCouldBeUpdated(issueId, list) {
                            singleIssueDetails.subscribe()
                        }
                    } else {
                        singleIssueDetails.subscribe()
                    }
                }
                .doOnError { throwable: Throwable ->
                    removeIssueLock(issueId)
                    handleIssueDetailsError(issueId, throwable, onInvalidAboException)
                }

        // prevent opening of more than one issue.
        if (lockIssueForClick(issueId)) {
            // Only a click that obtained the lock shows the spinner and starts any work.
            showCenterSpinner(issueId, true)
            DisposableHelper.dispose(openIssueSubscription)
            // The action runs on io: a stored issue opens from the database at once, otherwise the
            // previous-issue check and the details request start; a thrown error releases the
            // lock.
            openIssueSubscription = Completable.fromAction {
                        if (dataManager.issueModelDatabaseHelper.isIssueInDatabase(issueId)) {
                            openWithContentType(issueId, true)
                        } else {
                            getAllIssues.subscribe()
                        }
                    }
                    .doOnError { removeIssueLock(issueId) }
                    .subscribeOn(SchedulerProvider.io())
                    .unsubscribeOn(SchedulerProvider.io())
                    .observeOn(MainThreadSchedulers.mainThread())
                    .subscribe { Logger.debug("DradaVoManager -> openIssueReadable for issue $issueId complete") }
        }
    }
}
