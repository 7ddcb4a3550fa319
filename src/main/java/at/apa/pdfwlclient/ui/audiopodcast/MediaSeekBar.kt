/*
 * Keeps the bar in step with a MediaControllerCompat. Metadata resets the progress and sets the
 * maximum, and each playback-state update sets the position and, while playing, starts a linear
 * ValueAnimator that moves it forward in real time. One internal change listener passes every
 * change on in seconds and turns the end of a drag into a seek. isTracking is shared between that
 * listener and the animator, so a drag stops the animation. disconnectController unregisters the
 * callback and stops the animator, and setMediaController calls it before attaching a new
 * controller.
 */
package at.apa.pdfwlclient.ui.audiopodcast

import android.animation.ValueAnimator
import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * A seek bar that follows the playback of a media session: its maximum is the item's duration and
 * its progress the position, both in milliseconds. While playing, the progress runs on by itself;
 * dragging it seeks. The [ProgressUICallback] hears every progress change, in seconds.
 */
class MediaSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatSeekBar(context, attrs) {

    /**
     * Receives whole seconds: progress divided by 1000 with the remainder dropped, so 59999 ms
     * gives 59.
     */
    fun interface ProgressUICallback {
        fun onProgressChanged(value: Long)
    }

    private var mediaController: MediaControllerCompat? = null
    private var controllerCallback: ControllerCallback? = null
    private var progressUICallback: ProgressUICallback? = null
    /**
     * True while the user drags; the animator checks it on every frame and cancels itself.
     */
    private var isTracking = false
    private var progressAnimator: ValueAnimator? = null

    init {
        // A SeekBar holds one change listener, so a later call to setOnSeekBarChangeListener would
        // replace this one and end both seeking and the UI callback.
        super.setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // fromUser is not checked, so animator, state and drag changes all reach the
                // callback.
                progressUICallback?.onProgressChanged(progress / 1000L)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isTracking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // progress is the dragged position in milliseconds, the unit the seek takes.
                mediaController?.transportControls?.seekTo(progress.toLong())
                isTracking = false
            }
        })
    }

    fun setProgressUICallback(callback: ProgressUICallback?) {
        progressUICallback = callback
    }

    fun setMediaController(mediaController: MediaControllerCompat?) {
        // Drops any previous controller first, so at most one callback is registered at a time.
        disconnectController()
        if (mediaController != null) {
            val callback = ControllerCallback()
            mediaController.registerCallback(callback)
            controllerCallback = callback
        }
        this.mediaController = mediaController
    }

    fun disconnectController() {
        controllerCallback?.let { mediaController?.unregisterCallback(it) }
        controllerCallback = null
        mediaController = null
        progressAnimator?.cancel()
        progressAnimator = null
    }

    private inner class ControllerCallback : MediaControllerCompat.Callback(), ValueAnimator.AnimatorUpdateListener {

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            progressAnimator?.cancel()
            progressAnimator = null
            // A null state puts the bar at 0, and because it fails the check below the bar stays
            // still.
            val position = state?.position?.toInt() ?: 0
            progress = position
            // While playing, the bar runs on to the end at the playback speed.
            if (state != null && state.state == PlaybackStateCompat.STATE_PLAYING && max > position) {
                // A speed of zero or less is treated as normal speed.
                val speed = if (state.playbackSpeed > 0f) state.playbackSpeed else 1f
                progressAnimator = ValueAnimator.ofInt(position, max).apply {
                    // Remaining milliseconds divided by speed: with max 60000, position 20000 and
                    // speed 2, the 40000 ms left run in 20000 ms.
                    duration = ((max - position) / speed).toLong()
                    interpolator = LinearInterpolator()
                    addUpdateListener(this@ControllerCallback)
                    start()
                }
            }
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            // Null metadata or a missing duration gives a maximum of 0.
            val duration = metadata?.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)?.toInt() ?: 0
            // Progress is reset before max changes, so the new item starts at 0.
            progress = 0
            max = duration
        }

        override fun onAnimationUpdate(animation: ValueAnimator) {
            if (isTracking) {
                // Cancelling ends this run for good; the bar moves on its own again only after the
                // next playback-state update.
                animation.cancel()
                return
            }
            progress = animation.animatedValue as Int
        }
    }
}
