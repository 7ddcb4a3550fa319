/*
 * Runs a read-aloud screen that waits for two inputs in either order, the engine's voice list and
 * the playlist from the audio bus, and shows the player only once both have arrived. The controls
 * select playlist items and hand their text to TtsController. Engine callbacks are moved to the UI
 * thread, where they update the play button, a character progress bar and the step to the next
 * item. Until reading has started once, speech rate and voice go straight to the engine and into
 * the settings; after that they go through the controller. Each change of play state opens or
 * closes a statistics timing, and onDestroy closes any open timing and shuts the engine down.
 */
package at.apa.pdfwlclient.ui.audiotts

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.tts.Voice
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.AppSettings
import app.tracking.StatisticEvent
import app.tracking.StatisticManager
import app.tracking.TimedEvent
import app.tts.TtsController
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.PlaylistItem
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.util.DateFormatter
import at.apa.pdfwlclient.vrm_rheinmainpresse.R
import helpers.DisposableHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import playlist.PlaylistAdapter
import rxbus.RxAudioPlayerObjectBus
import timber.log.Timber

/**
 * The read-aloud player: reads the news items of an issue (or of PDF pages) with the device's
 * text-to-speech engine through [TtsController]. The playlist arrives on the audio bus.
 */
class AudioTTSActivity : BaseActivity() {

    companion object {
        /**
         * The player object goes over the bus, which keeps the last one for the new screen.
         */
        fun start(context: Context, issueId: String, audioPlayerObject: AudioPlayerObject, rxAudioPlayerObjectBus: RxAudioPlayerObjectBus) {
            rxAudioPlayerObjectBus.send(audioPlayerObject)
            val intent = Intent(context, AudioTTSActivity::class.java)
            // The issue id is used only in the statistics events of trackReading.
            intent.putExtra("BUNDLE_ISSUE_ID", issueId)
            context.startActivity(intent)
        }

        /**
         * Seek-bar steps map to rates as 0.5 + step * 0.1, so step 5 is rate 1.0.
         */
        private const val MIN_SPEECH_RATE = 0.5f
        private const val SPEECH_RATE_STEP = 0.1f
    }

    @Inject lateinit var ttsController: TtsController

    @Inject lateinit var rxAudioPlayerObjectBus: RxAudioPlayerObjectBus

    @Inject lateinit var preferencesHelper: AppSettings

    @Inject lateinit var dateFormatter: DateFormatter

    @Inject lateinit var statisticManager: StatisticManager

    private var issueId: String = ""
    private var adapter: PlaylistAdapter? = null
    private var subscription: Disposable? = null
    private var voices: List<Voice> = emptyList()
    private var isTtsReady = false
    private var isPlaylistLoaded = false
    /**
     * Mirrors the engine's play state, so setPlaying can tell a real change from a repeated
     * report.
     */
    private var isPlaying = false

    /** Rate and voice changes restart the reading, which needs a reading to have started once. */
    private var hasStartedReading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        setContentView(R.layout.activity_audiotts)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = ""

        issueId = intent.getStringExtra("BUNDLE_ISSUE_ID") ?: ""
        // The spinner stays until both the engine and the playlist are ready, or until the engine
        // reports a failed start.
        showProgress()

        ttsController.initTts()
        // Each callback here switches to the UI thread with runOnUiThread before touching views or
        // state.
        ttsController.voicesCallback = { voices -> runOnUiThread { onTtsReady(voices) } }
        // The controller reports completion only when the engine failed to start.
        ttsController.completionCallback = {
            runOnUiThread {
                hideProgress()
                showErrorRes(R.string.audio_tts_generic_error)
            }
        }
        ttsController.playbackCallback = { playing -> runOnUiThread { setPlaying(playing) } }
        ttsController.tts.pausedCallback = { playing -> runOnUiThread { setPlaying(playing) } }
        ttsController.tts.progressCallback = { progress, maxCharCount ->
            runOnUiThread {
                findViewById<ProgressBar>(R.id.audio_progressbar).apply {
                    // max is a character count, so the bar shows how far reading has got through
                    // the current item's text.
                    max = maxCharCount
                    this.progress = progress
                }
            }
        }
        // This is the per-item finish signal of the engine wrapper, not the controller's
        // completionCallback set above.
        ttsController.tts.completionCallback = { runOnUiThread { onItemCompleted() } }

        setupControls()

        // Disposes any earlier subscription before making the new one.
        DisposableHelper.dispose(subscription)
        // Every player object from the bus rebuilds the playlist on the main thread.
        subscription = rxAudioPlayerObjectBus.toObservable()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { audioPlayerObject -> onAudioPlayerObjectLoaded(audioPlayerObject) }
    }

    private fun setupControls() {
        findViewById<ImageView>(R.id.audio_btn_play).setOnClickListener {
            // With no selected item, the tap does nothing.
            adapter?.getSelectedItem()?.let { item ->
                hasStartedReading = true
                ttsController.onPlayClicked(item.id, item.text ?: "")
            }
        }
        findViewById<View>(R.id.audio_btn_skip_next).setOnClickListener { switchTo { adapter?.selectNext() } }
        findViewById<View>(R.id.audio_btn_skip_previous).setOnClickListener { switchTo { adapter?.selectPrevious() } }
        findViewById<View>(R.id.audio_btn_fifty_chars_backwards).setOnClickListener { ttsController.jump50CharsBackwards() }
        findViewById<View>(R.id.audio_btn_skip_fifty_chars).setOnClickListener { ttsController.skipAhead() }

        val speechRate = preferencesHelper.audioTtsCurrentSpeechRate
        findViewById<SeekBar>(R.id.audio_settings_seekbar).apply {
            if (speechRate > 0f) {
                // Inverse of MIN_SPEECH_RATE + progress * SPEECH_RATE_STEP: a stored rate of 1.2
                // gives round(7.0) = 7. A stored rate of 0 or less leaves the bar where the layout
                // put it.
                progress = Math.round((speechRate - MIN_SPEECH_RATE) / SPEECH_RATE_STEP)
            }
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

                override fun onStartTrackingTouch(seekBar: SeekBar) {}

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    // The rate is applied only when the drag ends, not at each step.
                    setSpeechRate(MIN_SPEECH_RATE + seekBar.progress * SPEECH_RATE_STEP)
                }
            })
        }

        findViewById<CompoundButton>(R.id.audio_settings_automaticstart_oncreate).apply {
            // Compared with true, so only an explicit true ticks the box.
            isChecked = preferencesHelper.audioTtsAutostartOnCreate == true
            setOnCheckedChangeListener { _, checked -> preferencesHelper.audioTtsAutostartOnCreate = checked }
        }
        findViewById<CompoundButton>(R.id.audio_settings_automaticstart_nextarticle).apply {
            isChecked = preferencesHelper.audioTtsAutostartNextArticle == true
            setOnCheckedChangeListener { _, checked -> preferencesHelper.audioTtsAutostartNextArticle = checked }
        }
    }

    private fun onAudioPlayerObjectLoaded(audioPlayerObject: AudioPlayerObject) {
        Timber.d("Audio -> TTS: audioPlayerObject=%s", audioPlayerObject)
        findViewById<TextView>(R.id.audio_tv_current_mutation).text = audioPlayerObject.title
        findViewById<TextView>(R.id.audio_tv_current_date).text = audioPlayerObject.subtitle

        // Each player object gets a new adapter, so the earlier selection is not kept.
        val playlistAdapter = PlaylistAdapter(this, dateFormatter)
        adapter = playlistAdapter
        val recyclerView = findViewById<RecyclerView>(R.id.audio_recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = playlistAdapter
        // Keeps the title line matched to whichever item becomes selected.
        playlistAdapter.setOnItemSelectedListener { item, _, _ ->
            findViewById<TextView>(R.id.audio_tv_current_title).text = item.title
        }
        playlistAdapter.setItems(audioPlayerObject.playListItems, recyclerView)
        playlistAdapter.setOnItemClickListener { item, _ ->
            if (!item.isHeader) {
                switchTo { playlistAdapter.selectItem(item.id) }
            }
        }
        // Sets one half of the readiness pair; onTtsReady sets the other.
        isPlaylistLoaded = true
        startIfReady()
    }

    private fun onTtsReady(voices: List<Voice>) {
        this.voices = voices
        isTtsReady = true
        val spinner = findViewById<Spinner>(R.id.audio_settings_voices)
        spinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, voices.map { it.name })
        // Preselects the stored voice; if it is not in the list, the spinner keeps its first
        // entry.
        val current = voices.indexOfFirst { it.name == preferencesHelper.audioTtsCurrentVoice }
        if (current != -1) {
            spinner.setSelection(current, false)
        }
        // Attached after the preselection. onItemSelected changes the voice only when it differs
        // from the stored one, so the spinner's first selection event leaves the engine as it is.
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // Spinner positions match voices because the names were mapped from this list in
                // the same order.
                val voice = this@AudioTTSActivity.voices[position]
                if (voice.name != preferencesHelper.audioTtsCurrentVoice) {
                    setVoice(voice)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
        startIfReady()
    }

    /**
     * Once the engine and the playlist are both there, the player is shown, and reading starts
     * when the user chose to start it on opening.
     */
    private fun startIfReady() {
        if (!isTtsReady || !isPlaylistLoaded) {
            return
        }
        hideProgress()
        if (preferencesHelper.audioTtsAutostartOnCreate == true) {
            readSelectedItem()
        }
    }

    /**
     * Ends the reading of the current item, selects another and reads it from its start.
     */
    private fun switchTo(select: () -> Unit) {
        // Play is set to false first, so the timing that closes belongs to the old item before
        // select changes the selection.
        setPlaying(false)
        select()
        readSelectedItem()
    }

    private fun readSelectedItem() {
        // With no selected item, nothing is read.
        val item = adapter?.getSelectedItem() ?: return
        hasStartedReading = true
        // A null text is read as an empty string.
        ttsController.onListItemClicked(item.id, item.text ?: "")
    }

    /**
     * A finished item is followed by the next one when the user chose so; the last item ends the
     * reading.
     */
    private fun onItemCompleted() {
        // Kept from before selectNext so the check below can tell whether the selection moved.
        val finished = adapter?.getSelectedItem()
        setPlaying(false)
        if (preferencesHelper.audioTtsAutostartNextArticle == true) {
            adapter?.selectNext()
            // Compared by identity; if the selection did not move, nothing follows and the same
            // item is not read again.
            if (adapter?.getSelectedItem() !== finished) {
                readSelectedItem()
            }
        }
    }

    private fun setSpeechRate(rate: Float) {
        // Once reading has started, the controller applies the rate; before that it is set on the
        // engine and saved, so the seek bar shows it again next time.
        if (hasStartedReading) {
            ttsController.setReadingRate(rate)
        } else {
            ttsController.tts.setSpeechRate(rate)
            preferencesHelper.audioTtsCurrentSpeechRate = rate
        }
    }

    private fun setVoice(voice: Voice) {
        if (hasStartedReading) {
            ttsController.setVoice(voice)
        } else {
            ttsController.tts.voice = voice
            preferencesHelper.audioTtsCurrentVoice = voice.name
        }
    }

    private fun setPlaying(playing: Boolean) {
        // Only real changes are timed, so repeated play or pause reports send no extra events.
        if (isPlaying != playing) {
            trackReading(playing)
        }
        isPlaying = playing
        adapter?.setPlaying(playing)
        findViewById<ImageView>(R.id.audio_btn_play).apply {
            setImageResource(if (playing) R.drawable.ic_audio_pause_circle_filled else R.drawable.ic_audio_play_circle_filled)
            contentDescription = getString(if (playing) R.string.audio_contentdescription_pause else R.string.audio_contentdescription_play)
        }
    }

    /**
     * Times the reading of the current news item, like the article reader does for read-aloud:
     * started when reading starts, ended when it stops.
     */
    private fun trackReading(reading: Boolean) {
        val item: PlaylistItem = adapter?.getSelectedItem() ?: return
        // The item's text length in characters goes with the event, with 0 for a null text.
        statisticManager.sendOldAndAddNewTimedEvent(TimedEvent(StatisticEvent.TimedTTSForArticle, issueId, null, item.id, item.text?.length ?: 0), null, reading)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        DisposableHelper.dispose(subscription)
        // Closes a timing still open from playback, because setPlaying will not run again.
        if (isPlaying) {
            trackReading(false)
        }
        // Reading is stopped before the engine is shut down.
        ttsController.stopReading()
        ttsController.tts.shutdown()
    }
}
