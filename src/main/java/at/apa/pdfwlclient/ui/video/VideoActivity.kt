/*
 * Loads the issue on an IO thread and picks the add-on with the given id from all of the issue's
 * add-ons. The main thread plays that add-on's filename as a URI in a VideoView. A progress
 * indicator shows from the start until the video is prepared. A failed lookup is logged and closes
 * the activity.
 */
package at.apa.pdfwlclient.ui.video

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.MediaController
import android.widget.VideoView
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper
import at.apa.pdfwlclient.data.model.issue.AddOn
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.vrm_rheinmainpresse.R
import helpers.DisposableHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

/**
 * Plays the video add-on of an article; the add-on's filename is the video's URL.
 */
class VideoActivity : BaseActivity() {

    @Inject
    lateinit var issueModelDatabaseHelper: IssueModelDatabaseHelper

    private var subscription: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        setContentView(R.layout.activity_video)
        findViewById<View>(R.id.video_btn_close).setOnClickListener { finish() }

        val addonId = intent.getStringExtra("BUNLDE_ADDONID")
        val issueId = intent.getStringExtra("BUNDLE_ISSUE_ID") ?: ""
        showProgress()
        subscription = issueModelDatabaseHelper.getIssue(issueId)
                .map { issue -> findAddOns(issue).first { it.addonId == addonId } }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ addOn -> play(addOn) }) { throwable ->
                    Timber.w(throwable, "Video -> add-on %s of issue %s not found", addonId, issueId)
                    finish()
                }
    }

    private fun play(addOn: AddOn) {
        val videoView = findViewById<VideoView>(R.id.video_videoview)
        // The controller is anchored to the video view so its playback controls appear over it.
        videoView.setMediaController(MediaController(this).also { it.setAnchorView(videoView) })
        videoView.setOnPreparedListener { hideProgress() }
        videoView.setVideoURI(Uri.parse(addOn.filename))
        videoView.start()
    }

    override fun onDestroy() {
        // The lookup may still be running, so it is disposed here. That keeps play and finish from
        // reaching a destroyed activity.
        DisposableHelper.dispose(subscription)
        super.onDestroy()
    }

    /**
     * findAddOns walks sub-issues, then sections, then news items, in list order, and collects
     * every add-on. SlideshowActivity uses it as well.
     */
    companion object {
        /**
         * All add-ons of the issue's news items.
         */
        fun findAddOns(issue: Issue): List<AddOn> =
                issue.subIssueList.flatMap { it.sectionList }.flatMap { it.newsItemList }.flatMap { it.addOnList }
    }
}
