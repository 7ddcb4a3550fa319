/*
 * Shows a podcast playlist player and drives playback of that playlist through a media session
 * hosted by APAAudioService. startActivity puts an AudioPlayerObject on the bus and launches the
 * screen; onCreate subscribes to the bus. Each object received fills the playlist adapter and
 * opens a MediaBrowserCompat connection. Once connected, a MediaControllerCompat is created, the
 * playback callback is registered, and the root's children are queued and played. Playback state
 * changes update the play button and the adapter selection, and the first start of an item seeks
 * to its saved progress. Progress is written to the database before skipping, pausing, choosing
 * another item and on destroy.
 */
package at.apa.pdfwlclient.ui.audiopodcast

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.audio.APAAudioService
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.PlaylistItem
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.util.DateFormatter
import at.apa.pdfwlclient.whitelabel.R
import rxbus.RxAudioPlayerObjectBus
import app.config.AppSettings
import app.dradavo.ApiService2
import helper.ViewUtil
import helpers.DisposableHelper.dispose
import javax.inject.Inject
import player.PlayerCustomActions
import playlist.PlaylistAdapter
import app.tracking.StatisticEvent
import app.tracking.StatisticManager
import app.tracking.TimedEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * The screen stays hidden behind a progress indicator until the service reports the first start of
 * an item; only then is the player content revealed.
 */
class AudioPodcastActivity : BaseActivity() {

    companion object {
        private val simpleName = AudioPodcastActivity::class.java.simpleName

        /**
         * The intent carries no extras; the activity gets the object only through the bus
         * subscription made in onCreate.
         */
        fun startActivity(context: Context, audioPlayerObject: AudioPlayerObject, rxAudioPlayerObjectBus: RxAudioPlayerObjectBus) {
            rxAudioPlayerObjectBus.send(audioPlayerObject)
            context.startActivity(Intent(context, AudioPodcastActivity::class.java))
        }
    }

    @Inject lateinit var mViewUtil: ViewUtil

    @Inject lateinit var mDateUtil: DateFormatter

    @Inject lateinit var appSettings: AppSettings

    @Inject lateinit var mStatisticManager: StatisticManager

    @Inject lateinit var mDataManager: ApiService2

    @Inject lateinit var rxAudioPlayerObjectBus: RxAudioPlayerObjectBus

    private var adapter: PlaylistAdapter? = null

    private var audioPlayerObject: AudioPlayerObject? = null

    /**
     * Set only in onPlaybackStateChanged; onPlayPauseClick and the item click listener read it to
     * choose between play and pause.
     */
    private var isPlaying = false

    /**
     * Guards the one-time reveal in the first-start branch, so later first starts of other items
     * neither pause playback nor touch the layout.
     */
    private var isContentShown = false

    /**
     * Assigned only in connectMediaBrowser, so onDestroy checks isInitialized in case no player
     * object ever arrived.
     */
    private lateinit var mediaBrowser: MediaBrowserCompat

    /**
     * Null until the browser connects and set back to null in onDestroy, so every use goes through
     * a safe call.
     */
    private var mediaController: MediaControllerCompat? = null

    private var subscription: Disposable? = null

    private val playbackCallback = object : MediaControllerCompat.Callback() {
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            Timber.d("Audio -> Activity:  onMetadataChanged ${metadata?.getDescription()}")

            metadata?.let { setCurrentTitle(it.getString(MediaMetadataCompat.METADATA_KEY_TITLE)) }
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            Timber.i("Audio -> Activity: onPlaybackStateChanged $state")
            // Only STATE_PLAYING counts as playing; a null state or any other state leaves the
            // play icon and the adapter in the paused look.
            isPlaying = (state?.state == PlaybackStateCompat.STATE_PLAYING)

            if (isPlaying.not()) {
                findViewById<ImageView>(R.id.audio_btn_play).setImageResource(
                        at.apa.pdfwlclient.vrm_rheinmainpresse.R.drawable.ic_audio_play_circle_filled)
                findViewById<ImageView>(R.id.audio_btn_play).contentDescription =
                        getString(at.apa.pdfwlclient.vrm_rheinmainpresse.R.string.audio_contentdescription_play)
                adapter?.setPlaying(false)
            } else {
                findViewById<ImageView>(R.id.audio_btn_play).setImageResource(
                        at.apa.pdfwlclient.vrm_rheinmainpresse.R.drawable.ic_audio_pause_circle_filled)
                findViewById<ImageView>(R.id.audio_btn_play).contentDescription =
                        getString(at.apa.pdfwlclient.vrm_rheinmainpresse.R.string.audio_contentdescription_pause)
                adapter?.setPlaying(true)
            }

            // Each branch compares the whole actions value with one constant by equality, and the
            // first match wins; the custom-action checks run only when no branch matches.
            if (state?.actions == PlaybackStateCompat.ACTION_SKIP_TO_NEXT) {
                Timber.d("Audio -> Activity: onPlaybackStateChanged ACTION_SKIP_TO_NEXT")
                adapter?.selectNext()
            } else if (state?.actions == PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) {
                Timber.d("Audio -> Activity: onPlaybackStateChanged ACTION_SKIP_TO_PREVIOUS")
                adapter?.selectPrevious()
            } else if (state?.actions == PlaybackStateCompat.ACTION_FAST_FORWARD) {
                Timber.d("Audio -> Activity: onPlaybackStateChanged ACTION_FAST_FORWARD")
                // performClick reuses the button handler, so forward and rewind reported by the
                // service go through the same custom action as a user tap.
                findViewById<ImageButton>(R.id.audio_btn_forward_10).performClick()
            } else if (state?.actions == PlaybackStateCompat.ACTION_REWIND) {
                Timber.d("Audio -> Activity: onPlaybackStateChanged ACTION_REWIND")
                findViewById<ImageButton>(R.id.audio_btn_replay_10).performClick()
            } else if (state?.actions == APAAudioService.ACTION_ITEM_COMPLETE) {
                // the service reports a completed item with this action value
                Timber.d("Audio -> Activity: onPlaybackStateChanged CUSTOMACTION_COMPLETE")
                // Clicking skip-next saves the finished item's progress, advances the adapter and
                // asks the controller for the next queue item.
                findViewById<ImageButton>(R.id.audio_btn_skip_next).performClick()
            } else {
                // The extras boolean says whether the whole item was played and is passed on to
                // trackPlayback.
                val isMarkedForStatistics = state?.customActions?.find { it.action == "CUSTOMACTION_TRIGGERTIMEDSTATISTICEVENT" }
                if (isMarkedForStatistics !== null) {
                    Timber.d("Audio -> Activity: onPlaybackStateChanged CUSTOMACTION_TRIGGERTIMEDSTATISTICEVENT")
                    isMarkedForStatistics.extras?.apply {
                        val playedCompleteItem = getBoolean("CUSTOMACTION_TRIGGERTIMEDSTATISTICEVENT")
                        trackPlayback(playedCompleteItem)
                    }
                    // Returning here skips the first-start check for this same state update.
                    return
                }

                // On the first start of an item, playback resumes at the selected item's stored
                // position. The first time this happens, playback is paused and the content is
                // shown, so the screen opens paused at the saved spot.
                val isFirstStart = state?.customActions?.find { it.action == "CUSTOMACTION_FIRST_START_OF_ITEM" }
                if (isFirstStart !== null) {
                    Timber.d("Audio -> Activity: onPlaybackStateChanged CUSTOMACTION_FIRST_START_OF_ITEM")
                    val selectedItem = adapter?.getSelectedItem()
                    selectedItem?.let {
                        // A stored progress of 0 means no seek, so the item plays from the start.
                        if (selectedItem.currentProgress > 0) {
                            Timber.d("Audio -> Activity: onPlaybackStateChanged currentProgress=${selectedItem.currentProgress}")
                            mediaController?.transportControls?.seekTo(it.currentProgress.toLong())
                        }

                        if (!isContentShown) {
                            isContentShown = true
                            mediaController?.transportControls?.pause()
                            findViewById<LinearLayout>(R.id.audio_root).visibility = View.VISIBLE
                            hideProgress()
                        }
                    }
                }
            }
        }
    }

    private val browserCallback = object : MediaBrowserCompat.SubscriptionCallback() {
        // Adds every child's description to the session queue, then prepares and plays. That first
        // play leads to the first-start state that pauses playback and reveals the screen.
        override fun onChildrenLoaded(parentId: String, children: MutableList<MediaBrowserCompat.MediaItem>) {
            Timber.i("Audio -> Activity:  onChildrenLoaded 1 parentId=$parentId, children=$children")
            super.onChildrenLoaded(parentId, children)
            for(item in children) {
                mediaController?.addQueueItem(item.description)
            }
            mediaController?.transportControls?.prepare()
            mediaController?.transportControls?.play()
        }

        // This overload only logs and calls the superclass; the queue is filled in the other
        // overload.
        override fun onChildrenLoaded(parentId: String, children: MutableList<MediaBrowserCompat.MediaItem>, options: Bundle) {
            Timber.i("Audio -> Activity:  onChildrenLoaded 2 parentId=$parentId, children=$children")
            super.onChildrenLoaded(parentId, children, options)
        }
    }

    /**
     * The bundle is passed to the service as root hints and carries the podcast audio type and the
     * current player object.
     */
    private fun connectMediaBrowser() {

        val bundle = Bundle()
        bundle.putSerializable("BUNDLE_AUDIO_TYPE", APAAudioService.AudioType.PODCAST)
        bundle.putSerializable("audioPlayerObject", audioPlayerObject)

        mediaBrowser = MediaBrowserCompat(this,
                ComponentName(this, APAAudioService::class.java),
                object : MediaBrowserCompat.ConnectionCallback() {
                    override fun onConnected() {
                        super.onConnected()
                        Timber.i("Audio -> MediaNotification, Connected to media browser")

                        // Get a MediaController for the MediaSession.
                        val mediaSessionToken = mediaBrowser.sessionToken
                        // The session token only exists after a successful connection, which is
                        // why the controller is built here and not in onCreate.
                        mediaController = MediaControllerCompat(this@AudioPodcastActivity, mediaSessionToken)
                        mediaController?.registerCallback(playbackCallback)

                        // Display the initial state
                        val metadata = mediaController?.metadata
                        val pbState = mediaController?.playbackState

                        // Set the initial UI state
                        playbackCallback.onMetadataChanged(metadata)
                        playbackCallback.onPlaybackStateChanged(pbState)

                        // The seek bar gets the controller and the progress callback that fills
                        // the elapsed and remaining time labels.
                        findViewById<MediaSeekBar>(R.id.audio_seekbar).setMediaController(mediaController)
                        findViewById<MediaSeekBar>(R.id.audio_seekbar).setProgressUICallback(progressCallback)

                        // Load the root's children into the session queue
                        mediaBrowser.subscribe(mediaBrowser.root, browserCallback)
                    }

                    override fun onConnectionFailed() {
                        super.onConnectionFailed()
                        Timber.v("Audio -> MediaNotification, Connection to media browser failed")
                    }

                    override fun onConnectionSuspended() {
                        super.onConnectionSuspended()
                        Timber.v("Audio -> MediaNotification, Connection to media browser suspended")
                    }
                }, bundle)
        // Connecting is asynchronous; all controller setup happens later in onConnected.
        mediaBrowser.connect()
    }

    /**
     * Progress is saved before the selection moves, because saveProgressOfItem writes to whatever
     * item the adapter has selected at that moment.
     */
    private fun onSkipNextClick() {
        Timber.d("Audio -> audio_btn_skip_next click")
        saveProgressOfItem()
        adapter?.selectNext()
        mediaController?.transportControls?.skipToNext()
    }
    private fun onSkipPreviousClick() {
        Timber.d("Audio -> audio_btn_skip_previous click")
        saveProgressOfItem()
        adapter?.selectPrevious()
        mediaController?.transportControls?.skipToPrevious()
    }
    /**
     * Only the pause path saves progress; starting playback leaves the stored position unchanged.
     */
    private fun onPlayPauseClick() {
        Timber.d("Audio -> audio_btn_play/pause")
        if (isPlaying) {
            saveProgressOfItem()
            mediaController?.transportControls?.pause()
        } else {
            mediaController?.transportControls?.play()
        }
    }
    /**
     * Forward and replay are sent as custom actions, leaving it to the service to decide how far
     * to jump.
     */
    private fun onForwardClick() {
        Timber.d("Audio -> audio_btn_forward_10 click")
        mediaController?.transportControls?.sendCustomAction(PlayerCustomActions.getForwardAction(), null)
    }
    private fun onReplayClick() {
        Timber.d("Audio -> audio_btn_replay_10 click")
        mediaController?.transportControls?.sendCustomAction(PlayerCustomActions.getReplayAction(), null)
    }

    /**
     * Runs on the main thread for each bus emission. Every call rebinds the views with a new
     * adapter and opens a new browser connection.
     */
    private fun onAudioPlayerObjectLoaded(audioPlayerObject: AudioPlayerObject?) {
        this.audioPlayerObject = audioPlayerObject

        Timber.d("Audio -> audioPlayerObject=$audioPlayerObject")

        bindPlayerObject()
        connectMediaBrowser()
    }

    private val progressCallback = MediaSeekBar.ProgressUICallback { value: Long -> updateTimes(value) }
    /**
     * The remaining time is the item's duration minus the value; for example, a duration of 300
     * and a value of 120 show "-" followed by formatTime(180).
     */
    private fun updateTimes(value: Long) {
        findViewById<TextView>(R.id.audio_currenttime).text = mDateUtil.formatTime(value)
        adapter?.getSelectedItem()?.let { selectedItem ->
            selectedItem.duration?.let { duration ->
                val endTimeCountdown = duration.toLong() - value
                findViewById<TextView>(R.id.audio_duration).text = "-" + mDateUtil.formatTime(endTimeCountdown)
            }
        }
    }

    /**
     * Takes the seek bar's progress for the selected item, and a progress of 0 is never stored. If
     * progress divided by 1000 equals the duration, the item counts as finished and 0 is stored.
     * For example, with a duration of 95, a progress of 95400 gives 95 and stores 0, while 94900
     * gives 94 and is stored as it is.
     */
    private fun saveProgressOfItem() {
        adapter?.getSelectedItem()?.let { item ->
            Timber.d("Audio -> saveProgressOfItem ${item.id}")
            findViewById<MediaSeekBar>(R.id.audio_seekbar).apply {
                if (progress > 0) {
                    if (progress / 1000 == item.duration.toInt()) {
                        Timber.d("Audio -> saveProgressOfItem (Item complete, set progress to 0): ${item.id}")
                        item.currentProgress = 0
                    } else {
                        item.currentProgress = progress
                    }
                    // The value is stored in both the item and the database, so a later first
                    // start in this session seeks to the same position.
                    mDataManager.getDatabaseHelper().updatePodcastProgress(item.id, item.currentProgress)
                }
            }
        }
    }

    /**
     * Injection must run before anything uses the injected helpers. The content is hidden and the
     * progress indicator shown until the first start of an item.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activityComponent.inject(this)

        setContentView(at.apa.pdfwlclient.vrm_rheinmainpresse.R.layout.activity_audiopodcastplayer)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = ""

        showProgress()

        findViewById<LinearLayout>(R.id.audio_root).visibility = View.INVISIBLE

        // On tablets the content is centred as a white, elevated card. The top margin adds the
        // toolbar height to the computed top padding.
        if (resources.getBoolean(at.apa.pdfwlclient.vrm_rheinmainpresse.R.bool.isTablet)) {
            val padding = calculateContentPadding()
            (findViewById<LinearLayout>(R.id.audio_root).layoutParams as FrameLayout.LayoutParams)
                    .setMargins(
                            padding[0],
                            padding[1] + mViewUtil.getToolbarHeight(),
                            padding[2],
                            0)

            findViewById<LinearLayout>(R.id.audio_root).setBackgroundColor(ContextCompat.getColor(this, at.apa.pdfwlclient.vrm_rheinmainpresse.R.color.white))
            findViewById<LinearLayout>(R.id.audio_root).elevation = mViewUtil.dpToPx(2.0f).toFloat()
        }

        mStatisticManager.trackEvent(StatisticEvent.OpenAudioPlayerPodcast, this)

        // Any earlier subscription is disposed first. Work is subscribed on io but observed on the
        // main thread, because onAudioPlayerObjectLoaded touches views.
        dispose(subscription)
        subscription = rxAudioPlayerObjectBus.toObservable()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { audioPlayerObject ->
                    onAudioPlayerObjectLoaded(audioPlayerObject)
                }
    }

    /**
     * The seek bar drops its controller and callback first. Progress is saved only if a controller
     * exists, and then playback is stopped and the callback removed. The timed statistic is closed
     * last with playedCompleteItem set to false.
     */
    override fun onDestroy() {
        super.onDestroy()

        findViewById<MediaSeekBar>(R.id.audio_seekbar).apply {
            disconnectController()
            setProgressUICallback(null)
        }

        mediaController?.let {
            saveProgressOfItem()

            it.transportControls.stop()
            it.unregisterCallback(playbackCallback)
            mediaController = null
        }
        if (::mediaBrowser.isInitialized) {
            mediaBrowser.disconnect()
        }
        dispose(subscription)
        subscription = null
        trackPlayback(false)
    }

    /**
     * Returns left, top and right padding in pixels, all 0 on phones. On tablets, a screen width
     * of 1600 and a content width of 800 give 400 on each side through integer division, and the
     * top padding is 32dp converted to pixels.
     */
    private fun calculateContentPadding(): IntArray {
        val mScreenWidth = mViewUtil.getScreenSize(this)[0]
        val tabletWidth = resources.getDimension(at.apa.pdfwlclient.vrm_rheinmainpresse.R.dimen.audioplayer_tablet_content_width).toInt()

        var mLeftPadding = 0
        var mTopPadding = 0
        var mRightPadding = 0

        if (resources.getBoolean(at.apa.pdfwlclient.vrm_rheinmainpresse.R.bool.isTablet)) {

            mLeftPadding = (mScreenWidth - tabletWidth) / 2
            mRightPadding = mLeftPadding

            mTopPadding = mViewUtil.dpToPx(32.0f)
        }

        Timber.d("calculateContentPadding: mScreenWidth=%s, tabletWidth=%s, mLeftPadding=%s, mTopPadding=%s, mRightPadding=%s", mScreenWidth, tabletWidth, mLeftPadding, mTopPadding, mRightPadding)

        return intArrayOf(mLeftPadding, mTopPadding, mRightPadding)
    }

    /**
     * Up simply finishes the activity; onDestroy then saves progress and stops playback.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Respond to the action bar's Up/Home button
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else super.onOptionsItemSelected(item)

    }

    /**
     * Does nothing when the adapter has no selected item. The event combines the playlist's title
     * and podcast URL with the selected item's id, title, text and duration.
     */
    fun trackPlayback(playedCompleteItem: Boolean) {
        adapter?.getSelectedItem()?.let {
            val event = TimedEvent(StatisticEvent.TimedAudioPlayerPodcast,
                    audioPlayerObject?.title,
                    audioPlayerObject?.podcastUrl,
                    it.id,
                    it.title,
                    it.text,
                    it.duration)

            mStatisticManager.trackTimedEvent(event, playedCompleteItem)
        }
    }

    /**
     * The accessibility description inserts the title into a format string, so screen readers
     * announce it together with the surrounding text.
     */
    fun setCurrentTitle(title: String?) {
        findViewById<TextView>(R.id.audio_tv_current_title).apply {
            text = title
            contentDescription = String.format(getString(at.apa.pdfwlclient.vrm_rheinmainpresse.R.string.audio_contentdescription_currenttitle), title)
        }
    }

    /**
     * Does nothing while audioPlayerObject is null. The adapter, its listeners and all button
     * click listeners are set up only here, so the controls do nothing before a player object
     * arrives.
     */
    fun bindPlayerObject() {
        audioPlayerObject?.let {
            findViewById<TextView>(R.id.audio_tv_current_mutation).text = it.title
            findViewById<TextView>(R.id.audio_tv_current_date).text = it.subtitle
            adapter = PlaylistAdapter(this, mDateUtil)

            findViewById<RecyclerView>(R.id.audio_recyclerview).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = this@AudioPodcastActivity.adapter
            }

            // The skip-previous button is disabled on the first item and skip-next on the last
            // item, keeping the buttons in step with the adapter selection.
            adapter?.setOnItemSelectedListener { item: PlaylistItem, isFirstItem: Boolean, isLastItem: Boolean ->
                Timber.d("Audio -> onItemSelected item: $item, isFirstItem: $isFirstItem, isLastItem: $isLastItem")
                if (isFirstItem) {
                    mViewUtil.disableButton(findViewById<ImageButton>(R.id.audio_btn_skip_previous))
                } else {
                    mViewUtil.enableButton(findViewById<ImageButton>(R.id.audio_btn_skip_previous))
                }
                if (isLastItem) {
                    mViewUtil.disableButton(findViewById<ImageButton>(R.id.audio_btn_skip_next))
                } else {
                    mViewUtil.enableButton(findViewById<ImageButton>(R.id.audio_btn_skip_next))
                }
            }

            it.playListItems?.let { playListItems ->
                val currentItem = playListItems.find { it.selectedItem }
                setCurrentTitle(currentItem?.title)
                adapter?.setItems(playListItems, findViewById<RecyclerView>(R.id.audio_recyclerview))
            }
            adapter?.setOnItemClickListener { item: PlaylistItem, position: Int ->
                Timber.i("Audio -> onItemClick $item")
                adapter?.getSelectedItem()?.let {
                    if (it.id != item.id) {
                        saveProgressOfItem()
                        adapter?.selectItem(item.id)
                        // The adapter position minus one is sent as the queue item id; for
                        // example, position 3 sends 2.
                        mediaController?.transportControls?.skipToQueueItem(position.toLong() - 1)
                    } else {
                        // Tapping the item that is already selected resumes playback only when it
                        // is paused.
                        if (!isPlaying) {
                            mediaController?.transportControls?.play()
                        }
                    }
                }
            }
            findViewById<ImageButton>(R.id.audio_btn_skip_next).setOnClickListener { onSkipNextClick() }
            findViewById<ImageButton>(R.id.audio_btn_skip_previous).setOnClickListener { onSkipPreviousClick() }
            findViewById<ImageView>(R.id.audio_btn_play).setOnClickListener  { onPlayPauseClick() }
            findViewById<ImageButton>(R.id.audio_btn_forward_10).setOnClickListener { onForwardClick() }
            findViewById<ImageButton>(R.id.audio_btn_replay_10).setOnClickListener { onReplayClick() }
        }
    }
}
