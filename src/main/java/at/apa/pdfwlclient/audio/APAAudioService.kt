/*
 * Plays a podcast one item at a time. onGetRoot takes the playlist from the player object a client
 * sends, without its header items, and onLoadChildren serves it as playable items. The client adds
 * those items through onAddQueueItem, and SessionCallback then drives a single MediaPlayer through
 * load, onPrepared and start. queue, queueIndex, mediaPlayer, isPrepared, playWhenPrepared and
 * startedIndex are shared by these steps, and setState reads the position and the active queue id
 * from them on every report. Play and prepare do nothing until the queue holds items, and each
 * load releases the previous player first.
 */
package at.apa.pdfwlclient.audio

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.PlaylistItem
import player.PlayerCustomActions
import timber.log.Timber
import java.io.IOException

/**
 * Plays the items of a podcast through a media session. A client connects with the
 * [AudioPlayerObject] in its root hints ("audioPlayerObject"); the playable items are the root's
 * children, which the client puts into the session's queue. Each item plays from its url with a
 * MediaPlayer.
 *
 * Besides the playback state, the session reports: the first start of an item (custom action
 * CUSTOMACTION_FIRST_START_OF_ITEM), a finished item (custom action
 * CUSTOMACTION_TRIGGERTIMEDSTATISTICEVENT with the extra true, then a state whose actions are
 * [ACTION_ITEM_COMPLETE]).
 */
class APAAudioService : MediaBrowserServiceCompat() {

    enum class AudioType {
        PODCAST
    }

    private lateinit var mediaSession: MediaSessionCompat
    /**
     * Holds the non-header items of the last player object; onLoadChildren describes them from
     * here, but playback uses only the queue.
     */
    private var playlist: List<PlaylistItem> = emptyList()
    /**
     * The queue id of each item is the queue size when it was added, so ids run 0, 1, 2… until
     * onGetRoot clears the queue.
     */
    private val queue = ArrayList<MediaSessionCompat.QueueItem>()
    /**
     * Starts at 0 even for an empty queue; setState uses getOrNull, so an index with no item
     * reports UNKNOWN_ID.
     */
    private var queueIndex = 0
    private var mediaPlayer: MediaPlayer? = null
    /**
     * True only from onPrepared until the next releasePlayer; seeks and position reads wait for
     * it.
     */
    private var isPrepared = false
    /**
     * Read by onPrepared. load sets it, onPlay sets it while buffering, and onPause clears it, so
     * a pause during buffering leaves the item paused once prepared.
     */
    private var playWhenPrepared = false

    /** The queue index whose first start has been reported. */
    private var startedIndex = -1

    override fun onCreate() {
        super.onCreate()
        mediaSession = MediaSessionCompat(this, TAG).apply {
            // Queue commands from controllers reach onAddQueueItem only with this flag; without it
            // the queue stays empty and play does nothing.
            @Suppress("DEPRECATION")
            setFlags(MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS)
            setCallback(SessionCallback())
            isActive = true
        }
        // Publishing the token lets browser clients connect to this session.
        sessionToken = mediaSession.sessionToken
        setState(PlaybackStateCompat.STATE_NONE)
    }

    override fun onDestroy() {
        releasePlayer()
        mediaSession.release()
        super.onDestroy()
    }

    /**
     * A client that brings a player object replaces the playlist and the queue.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot {
        // The player object arrives as a Serializable in the client's bundle, so the service's
        // class loader must be set before it is read.
        rootHints?.classLoader = javaClass.classLoader
        Timber.d("Audio -> Service: onGetRoot %s, type=%s", clientPackageName, rootHints?.getSerializable(BUNDLE_AUDIO_TYPE))
        val audioPlayerObject = rootHints?.getSerializable(BUNDLE_AUDIO_PLAYER_OBJECT) as? AudioPlayerObject
        if (audioPlayerObject != null) {
            // Releasing first leaves no player running an item of the old queue.
            releasePlayer()
            playlist = audioPlayerObject.playListItems.filter { !it.isHeader }
            queue.clear()
            queueIndex = 0
            // A reset here makes item 0 of the new queue report its first start again.
            startedIndex = -1
            // The empty queue is published, so the client knows to fill it from the children.
            mediaSession.setQueue(queue)
        }
        // Every client gets the root, whether or not it brought a player object.
        return BrowserRoot(ROOT_ID, null)
    }

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        // Only the root has children; any other id gets an empty list.
        val children = if (parentId == ROOT_ID) {
            playlist.map { MediaBrowserCompat.MediaItem(describe(it), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE) }
        } else {
            emptyList()
        }
        result.sendResult(children.toMutableList())
    }

    private fun describe(item: PlaylistItem): MediaDescriptionCompat {
        val extras = Bundle()
        // The duration is kept in seconds; load multiplies it by 1000 for the metadata.
        extras.putLong(EXTRA_DURATION_SECONDS, item.duration)
        return MediaDescriptionCompat.Builder()
                .setMediaId(item.id)
                .setTitle(item.title)
                .setMediaUri(item.url?.let { Uri.parse(it) })
                .setExtras(extras)
                .build()
    }

    /**
     * Loads the queue item at [index] into a new player; it starts once prepared when [play] is
     * set.
     */
    private fun load(index: Int, play: Boolean) {
        // Releasing first makes isPrepared false, so no seek or position read touches the new
        // player before it is prepared.
        releasePlayer()
        queueIndex = index
        playWhenPrepared = play
        val description = queue[index].description
        // For example, a feed duration of 90 gives 90000 ms before preparing; a missing or 0
        // duration gives 0 here and is replaced in onPrepared.
        updateMetadata(description, (description.extras?.getLong(EXTRA_DURATION_SECONDS) ?: 0L) * 1000L)
        val uri = description.mediaUri
        // Without a URL no player is created, so mediaPlayer stays null and the next onPlay tries
        // the same index again.
        if (uri == null) {
            Timber.w("Audio -> Service: item %s has no url", description.mediaId)
            setState(PlaybackStateCompat.STATE_ERROR)
            return
        }
        val player = MediaPlayer()
        mediaPlayer = player
        player.setAudioAttributes(AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build())
        // The description is captured so onPrepared can check the item's own feed duration.
        player.setOnPreparedListener { onPrepared(it, description) }
        player.setOnCompletionListener { onItemCompleted() }
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        player.setOnErrorListener { _, what, extra ->
            Timber.w("Audio -> Service: player error %s/%s", what, extra)
            setState(PlaybackStateCompat.STATE_ERROR)
            true
        }
        try {
            player.setDataSource(this, uri)
            // prepareAsync returns at once; the state stays BUFFERING until onPrepared.
            player.prepareAsync()
            setState(PlaybackStateCompat.STATE_BUFFERING)
        } catch (e: IOException) {
            Timber.w(e, "Audio -> Service: cannot play %s", uri)
            setState(PlaybackStateCompat.STATE_ERROR)
        }
    }

    private fun onPrepared(player: MediaPlayer, description: MediaDescriptionCompat) {
        isPrepared = true
        // Without a duration from the feed, the player's own duration is shown.
        if (description.extras?.getLong(EXTRA_DURATION_SECONDS) ?: 0L == 0L) {
            // MediaPlayer reports its duration in milliseconds, as the metadata expects.
            updateMetadata(description, player.duration.toLong())
        }
        if (playWhenPrepared) {
            start()
        } else {
            setState(PlaybackStateCompat.STATE_PAUSED)
        }
    }

    private fun start() {
        val player = mediaPlayer ?: return
        player.start()
        // Example: the first play of index 0 sees -1 and reports the first start; pause and play
        // again report plain PLAYING; skipping to 1 and back to 0 reports 0 again, since only the
        // last index is remembered.
        if (startedIndex != queueIndex) {
            startedIndex = queueIndex
            setState(PlaybackStateCompat.STATE_PLAYING, customAction(CUSTOMACTION_FIRST_START_OF_ITEM, null))
        } else {
            setState(PlaybackStateCompat.STATE_PLAYING)
        }
    }

    /**
     * Reports the finished item for statistics, then as complete, so the player moves on.
     */
    private fun onItemCompleted() {
        val extras = Bundle()
        extras.putBoolean(CUSTOMACTION_TRIGGERTIMEDSTATISTICEVENT, true)
        // Two states are sent in a row. The first carries the statistics action with its extra set
        // to true.
        setState(PlaybackStateCompat.STATE_PAUSED, customAction(CUSTOMACTION_TRIGGERTIMEDSTATISTICEVENT, extras))
        // This state's actions replace PLAYER_ACTIONS, which is how it differs from every other
        // state the service reports.
        setState(PlaybackStateCompat.STATE_PAUSED, null, ACTION_ITEM_COMPLETE)
    }

    private fun seekBy(deltaMillis: Int) {
        val player = mediaPlayer ?: return
        if (!isPrepared) {
            return
        }
        // Example: at 5000 ms, a replay of -10000 gives -5000, which is clamped to 0; a forward
        // near the end stops at the duration.
        seekTo((player.currentPosition + deltaMillis).coerceIn(0, player.duration))
    }

    private fun seekTo(position: Int) {
        val player = mediaPlayer ?: return
        if (!isPrepared) {
            return
        }
        player.seekTo(position)
        // The state after a seek follows whether the player is still playing, and setState adds
        // the new position.
        setState(if (player.isPlaying) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED)
    }

    private fun releasePlayer() {
        mediaPlayer?.release()
        mediaPlayer = null
        isPrepared = false
    }

    private fun updateMetadata(description: MediaDescriptionCompat, durationMillis: Long) {
        mediaSession.setMetadata(MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, description.mediaId)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, description.title?.toString())
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, durationMillis)
                .build())
    }

    private fun customAction(action: String, extras: Bundle?): PlaybackStateCompat.CustomAction =
            PlaybackStateCompat.CustomAction.Builder(action, action, android.R.drawable.ic_media_play)
                    .setExtras(extras)
                    .build()

    private fun setState(state: Int, customAction: PlaybackStateCompat.CustomAction? = null, actions: Long = PLAYER_ACTIONS) {
        // An unprepared or missing player reports position 0.
        val position = if (isPrepared) mediaPlayer?.currentPosition?.toLong() ?: 0L else 0L
        val builder = PlaybackStateCompat.Builder()
                .setState(state, position, 1f)
                .setActions(actions)
                .setActiveQueueItemId(queue.getOrNull(queueIndex)?.queueId ?: MediaSessionCompat.QueueItem.UNKNOWN_ID.toLong())
        customAction?.let { builder.addCustomAction(it) }
        mediaSession.setPlaybackState(builder.build())
    }

    private inner class SessionCallback : MediaSessionCompat.Callback() {

        override fun onAddQueueItem(description: MediaDescriptionCompat) {
            // The new item is published at once, so controllers see the whole queue after each
            // addition.
            queue.add(MediaSessionCompat.QueueItem(description, queue.size.toLong()))
            mediaSession.setQueue(queue)
        }

        override fun onPrepare() {
            // An item already loaded is not loaded again, whether it is prepared or still
            // buffering.
            if (queue.isNotEmpty() && mediaPlayer == null) {
                load(queueIndex, false)
            }
        }

        override fun onPlay() {
            // Empty queue: nothing happens. No player: load and play. Prepared: start at once.
            // Still buffering: start when onPrepared runs.
            when {
                queue.isEmpty() -> return
                mediaPlayer == null -> load(queueIndex, true)
                isPrepared -> start()
                else -> playWhenPrepared = true
            }
        }

        override fun onPause() {
            playWhenPrepared = false
            // Only a prepared, playing player is paused, but the state is reported as PAUSED in
            // every case.
            if (isPrepared && mediaPlayer?.isPlaying == true) {
                mediaPlayer?.pause()
            }
            setState(PlaybackStateCompat.STATE_PAUSED)
        }

        override fun onStop() {
            // The queue and index are kept; only the player and the service itself stop.
            releasePlayer()
            setState(PlaybackStateCompat.STATE_STOPPED)
            stopSelf()
        }

        override fun onSkipToNext() {
            // There is no wrap-around: at the last item, next does nothing, and at the first item,
            // previous does nothing.
            if (queueIndex + 1 < queue.size) {
                load(queueIndex + 1, true)
            }
        }

        override fun onSkipToPrevious() {
            if (queueIndex > 0) {
                load(queueIndex - 1, true)
            }
        }

        override fun onSkipToQueueItem(id: Long) {
            // Ids are compared, not positions, though with ids taken from the queue size both
            // match.
            val index = queue.indexOfFirst { it.queueId == id }
            if (index != -1) {
                load(index, true)
            }
        }

        override fun onSeekTo(pos: Long) {
            seekTo(pos.toInt())
        }

        override fun onCustomAction(action: String, extras: Bundle?) {
            when (action) {
                // Forward and replay jump by 10 seconds through seekBy, so they act only on a
                // prepared player.
                PlayerCustomActions.getForwardAction() -> seekBy(JUMP_MILLIS)
                PlayerCustomActions.getReplayAction() -> seekBy(-JUMP_MILLIS)
            }
        }
    }

    companion object {
        private const val TAG = "APAAudioService"
        private const val ROOT_ID = "root"
        private const val BUNDLE_AUDIO_TYPE = "BUNDLE_AUDIO_TYPE"
        private const val BUNDLE_AUDIO_PLAYER_OBJECT = "audioPlayerObject"
        private const val EXTRA_DURATION_SECONDS = "durationSeconds"
        private const val CUSTOMACTION_FIRST_START_OF_ITEM = "CUSTOMACTION_FIRST_START_OF_ITEM"
        private const val CUSTOMACTION_TRIGGERTIMEDSTATISTICEVENT = "CUSTOMACTION_TRIGGERTIMEDSTATISTICEVENT"

        /** The actions value of the state that reports a finished item. */
        const val ACTION_ITEM_COMPLETE = 84323L

        private const val JUMP_MILLIS = 10_000

        /**
         * The actions of every state except the finished-item report.
         */
        private const val PLAYER_ACTIONS = PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or
                PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_STOP or
                PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
                PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM or PlaybackStateCompat.ACTION_SEEK_TO
    }
}
