/*
 * Turns article text into speech and maps the reader's controls onto one TextToSpeech subclass
 * that splits long text into chunks and counts spoken characters. The controller keeps the full
 * text in currentText, while the inner ChunkedSpeaker keeps progress, the utterance id and
 * timestamps. Play, skip, jump back, voice and rate changes all restart speech from
 * currentText.substring(progress). initTts must run before any other method because tts is
 * lateinit. startSpeaking does nothing until onInit reaches the supported-language branch and sets
 * ttsReady.
 */
package app.tts

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.speech.tts.Voice
import android.widget.Toast
import at.apa.pdfwlclient.vrm_rheinmainpresse.R
import app.config.AppSettings
import java.util.Locale
import logging.Logger

class TtsController(
    private val context: Context,
    private val preferencesHelper: AppSettings
) {
    /**
     * Reading this before initTts throws UninitializedPropertyAccessException, and initTts
     * replaces it with a new instance on each call.
     */
    lateinit var tts: ChunkedSpeaker
    /**
     * Called once per successful init with the German voices that need no network, which may be an
     * empty list.
     */
    var voicesCallback: ((List<Voice>) -> Unit)? = null
    /**
     * Called here only when engine init fails; the end of speech is reported by the speaker's own
     * completionCallback.
     */
    var completionCallback: (() -> Unit)? = null
    var playbackCallback: ((isPlaying: Boolean) -> Unit)? = null

    /**
     * Only the LANG_AVAILABLE-family branch of onInit sets this, so after LANG_NOT_SUPPORTED or
     * LANG_MISSING_DATA every startSpeaking call returns early.
     */
    private var ttsReady: Boolean = false
    val isTtsReady: Boolean
        get() = ttsReady
    /**
     * progress is an offset into this string, so callers must set it before changing progress or
     * substringing from it.
     */
    private var currentText: String = ""

    private fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            Logger.debug("Audio -> TextToSpeech.OnInitListener SUCCESS")
            Logger.debug("Audio -> tts.engines=" + tts.engines)
            Logger.debug("Audio -> tts.defaultEngine=" + tts.defaultEngine)

            // A stored -1 counts as unset: 1.5 is written back, so the next init reads 1.5
            // directly.
            val speechRate =
                when (preferencesHelper.audioTtsCurrentSpeechRate) {
                    -1f -> {
                        preferencesHelper.audioTtsCurrentSpeechRate = 1.5f
                        1.5f
                    }
                    else -> preferencesHelper.audioTtsCurrentSpeechRate
                }
            Logger.debug("Audio -> speechRate: $speechRate")
            tts.setSpeechRate(speechRate)

            val locale = Locale.getDefault()
            when (tts.isLanguageAvailable(locale)) {
                TextToSpeech.LANG_NOT_SUPPORTED -> {
                    Toast.makeText(
                        context,
                        R.string.articlereader_tts_language_not_supported,
                        Toast.LENGTH_LONG
                    ).show()
                    Logger.info("Audio -> Language: This Language is not supported")
                }
                TextToSpeech.LANG_MISSING_DATA -> {
                    Logger.debug("Audio -> Language MISSING_DATA ... require data...")
                    // The install intent is started so the engine can fetch the missing data
                    try {
                        context.startActivity(
                            Intent().setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        )
                    } catch (e: ActivityNotFoundException) {
                        Logger.debug("Audio -> no activity installs the TTS data")
                    }
                }
                TextToSpeech.LANG_AVAILABLE, TextToSpeech.LANG_COUNTRY_AVAILABLE, TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE -> {
                    Logger.debug("Audio -> Language: SUPPORTED, locale=$locale")

                    // The exception is caught so that voice selection below still runs and the
                    // engine is still marked ready.
                    try {
                        tts.language = locale
                    } catch (e: IllegalArgumentException) {
                        Logger.e(
                            e,
                            "Samsung-bug on some devices, can't set language" +
                                "locale: ${e.message}"
                        )
                    }

                    // Only voices whose language code starts with "de", ignoring case, and that
                    // work offline are offered, whatever the device locale is.
                    val voices =
                        try {
                            tts.voices
                                .asSequence()
                                .filter {
                                    it.locale.language.startsWith("de", true) &&
                                        !it.isNetworkConnectionRequired
                                }.toList()
                                .also { voices ->
                                    Logger.debug("Audio -> Voices: ${voices.map { it.name }}")
                                    Logger.debug("Audio -> Voices: tts.voice: ${tts.voice}")
                                    // The saved voice name wins if it is in the list, otherwise
                                    // the first voice is used and saved. For example, a saved name
                                    // absent from [A, B] yields A and stores "A".
                                    val currentVoice =
                                        if (voices.isNotEmpty()) {
                                            val firstVoice = voices[0]
                                            val savedVoiceName = preferencesHelper.audioTtsCurrentVoice
                                            val savedVoice =
                                                if (savedVoiceName.isEmpty()) {
                                                    null
                                                } else {
                                                    voices.firstOrNull { it.name == savedVoiceName }
                                                }

                                            if (savedVoice == null) {
                                                preferencesHelper.audioTtsCurrentVoice = firstVoice.name
                                            }

                                            savedVoice ?: firstVoice
                                        } else {
                                            Logger.w("Audio -> Voices: currentVoice is set to tts.voice!")
                                            // tts.voice may be null, and then no voice is set or
                                            // saved.
                                            tts.voice
                                    }

                                    Logger.debug("Audio -> Voices: currentVoice: $currentVoice")
                                    currentVoice?.let {
                                        tts.voice = it
                                        preferencesHelper.audioTtsCurrentVoice = it.name
                                    }

                                    tts.stop()
                                }
                        } catch (e: IllegalArgumentException) {
                            Logger.w("Audio -> IllegalArgumentException java.lang.IllegalArgumentException: Invalid int: OS")
                            emptyList()
                        }

                    ttsReady = true
                    voicesCallback?.invoke(voices)
                }
            }
        } else {
            // On failure ttsReady stays false, so later startSpeaking calls only log a warning.
            Logger.w("Audio -> TextToSpeech.OnInitListener ERROR")
            completionCallback?.invoke()
        }
    }

    fun initTts() {
        // Cleared first so that startSpeaking refuses until the new engine's onInit succeeds.
        ttsReady = false

        tts = ChunkedSpeaker(context, { i -> onInit(i) }, preferencesHelper)
    }

    /**
     * Without autoStart only the text is stored, and a later onPlayClicked takes its else branch
     * and reads from offset 0. maxCharCount is always the full text length, so progress is
     * reported against the whole article.
     */
    fun prepareReading(
        id: String,
        text: String,
        autoStart: Boolean
    ) {
        Logger.debug("Audio -> initTTS: id $id, autoStart: $autoStart")
        currentText = text
        if (autoStart) {
            tts.startSpeaking(id, text, autoStart, text.length)
            playbackCallback?.invoke(true)
        }
    }

    /**
     * Example: progress 120 becomes 70 and speaking restarts at currentText[70]. With progress 30
     * the index would be negative, so progress becomes 0 and the whole text is read.
     */
    fun jump50CharsBackwards() {
        Logger.debug("jump50CharsBackwards() - Current index: %s", tts.progress)
        val textStartIndex = tts.progress - 50
        if (textStartIndex >= 0) {
            tts.progress = tts.progress - 50
            val newText = currentText.substring(textStartIndex)
            tts.startSpeaking(tts.currentId, newText, true, currentText.length)
        } else {
            tts.progress = 0
            tts.startSpeaking(tts.currentId, currentText, true, currentText.length)
        }
    }

    /**
     * Stopping and clearing timestamps makes isInterrupted false, so the new item is not treated
     * as a paused one.
     */
    fun onListItemClicked(
        id: String,
        text: String
    ) {
        Logger.debug("Audio -> listItemClicked $id")

        currentText = text
        tts.progress = 0
        if (tts.isSpeaking || tts.isInterrupted()) {
            tts.stop()
            tts.resetTimestamps()
        }
        tts.startSpeaking(id, text, true, text.length)
        playbackCallback?.invoke(true)
    }

    fun onPlayClicked(
        id: String,
        text: String
    ) {
        Logger.debug("Audio -> playButtonClicked $id")
        currentText = text

        // Acts as a toggle: speaking pauses; a paused reading (both timestamps set) resumes from
        // progress; otherwise reading starts over from 0.
        when {
            tts.isSpeaking -> {
                tts.pauseReading()
                playbackCallback?.invoke(false)
            }
            tts.isInterrupted() -> {
                // If progress has reached the end, nothing is queued but the UI is still told that
                // playback is on.
                if (tts.progress < currentText.length) {
                    val newText = currentText.substring(tts.progress)
                    tts.resumeReading(newText)
                }
                playbackCallback?.invoke(true)
            }
            else -> {
                tts.progress = 0
                tts.startSpeaking(id, text, true, text.length)
                playbackCallback?.invoke(true)
            }
        }
    }

    fun setReadingRate(rate: Float) {
        // A new rate affects only speech queued after it, so ongoing playback stops and the rest
        // of the text from progress is queued again.
        val wasSpeaking = tts.isSpeaking
        tts.pauseReading()
        tts.setSpeechRate(rate)
        preferencesHelper.audioTtsCurrentSpeechRate = rate

        // A paused reader stays paused after a rate change; only ongoing speech is restarted.
        if (wasSpeaking && tts.progress < currentText.length) {
            val newText = currentText.substring(tts.progress)
            tts.resumeReading(newText)
        }
    }

    /**
     * Unlike setReadingRate, this resumes from progress even if reading had been paused before,
     * since pauseReading always leaves paused true.
     */
    fun setVoice(voice: Voice) {
        Logger.debug("Audio -> Voices: setVoice: $voice")
        tts.pauseReading()
        tts.setVoice(voice)
        preferencesHelper.audioTtsCurrentVoice = voice.name
        if (tts.progress < currentText.length) {
            val newText = currentText.substring(tts.progress)
            tts.resumeReading(newText)
        }
    }

    /**
     * Example: progress 100 in a 400-char text becomes 150 and speaking restarts at
     * currentText[150]. If progress + 50 reaches the length, nothing happens.
     */
    fun skipAhead() {
        Logger.debug("skip10Words() - Current index: %s", tts.progress)
        val textStartIndex = tts.progress + 50
        if (textStartIndex < currentText.length) {
            tts.progress = tts.progress + 50
            val newText = currentText.substring(textStartIndex)
            tts.startSpeaking(tts.currentId, newText, true, currentText.length)
        }
    }

    fun stopReading() {
        // Clearing the pause time makes isInterrupted false, so the next onPlayClicked starts
        // again from 0 instead of resuming.
        tts.pauseTimestamp = 0
        tts.stop()
    }

    /** Speaks long texts in chunks and reports the reading progress. */
    inner class ChunkedSpeaker(
        context: Context,
        initListener: TextToSpeech.OnInitListener,
        preferencesHelper: AppSettings
    ) : TextToSpeech(context, initListener, "com.google.android.tts") {
        /**
         * Receives the spoken character count and the full text length passed to startSpeaking.
         */
        var progressCallback: ((progress: Int, maxCharCount: Int) -> Unit)? = null
        var pausedCallback: ((isPlaying: Boolean) -> Unit)? = null
        var completionCallback: (() -> Unit)? = null
        /**
         * Rebuilt on every speakChunks call.
         */
        private lateinit var textChunksToBeRead: MutableList<String>
        /**
         * Target length only; a chunk runs past it up to the next sentence end or space.
         */
        private val chunkSize = 500
        private lateinit var speakRunnable: Runnable
        private val handler = Handler(Looper.getMainLooper())
        /**
         * Set when an utterance starts and cleared when one finishes, so with pauseTimestamp it
         * marks speech that was paused midway.
         */
        private var startTimestamp = 0L
            set(value) {
                Logger.debug("Audio -> setTTSStartTimestamp ($value)")
                field = value
            }
        /**
         * Set in pauseReading only while the engine is speaking, so pausing an idle reader does
         * not count as an interruption.
         */
        var pauseTimestamp: Long = 0L
            set(value) {
                Logger.debug("Audio -> setTTSPauseTimestamp ($value)")
                field = value
            }

        var currentId: String = ""
        /**
         * Character offset into the controller's currentText, advanced by onRangeStart and reset
         * by callers before restarting.
         */
        var progress: Int = 0
        /**
         * Gates resumeReading: only a paused speaker posts new speech.
         */
        private var paused: Boolean = false

        fun resetTimestamps() {
            startTimestamp = 0L
            pauseTimestamp = 0L
        }

        private fun createReadingChunks(text: String) {
            Logger.debug("Audio -> createReadingChunks")
            textChunksToBeRead = ArrayList()

            // Text of 500 chars or fewer becomes a single chunk.
            if (text.length > chunkSize) {
                val subtexts = splitIntoChunks(chunkSize, text)
                for (subtext in subtexts) {
                    Logger.debug("Audio -> createReadingChunks: $subtext")
                    textChunksToBeRead.add(subtext)
                }
            } else {
                textChunksToBeRead.add(text)
            }
            Logger.debug("Audio -> createReadingChunks: textToSpeechBuilder.size=" + textChunksToBeRead.size)
        }

        fun pauseReading() {
            Logger.debug("Audio -> pauseTTS")
            paused = true
            // Drops a resume still waiting on the main looper so it cannot start speech after the
            // pause. speakRunnable is lateinit and stays unset until startSpeaking or
            // resumeReading runs.
            if (::speakRunnable.isInitialized) {
                handler.removeCallbacks(speakRunnable)
            }
            handler.removeMessages(1)
            if (isSpeaking) {
                pauseTimestamp = System.currentTimeMillis()
            }
            stop()
            pausedCallback?.invoke(false)
        }

        /**
         * The speech is posted to the main looper rather than run at once, so a pauseReading
         * before it runs can still remove it. If not paused, only the flag and callback change.
         */
        fun resumeReading(withText: String) {
            Logger.debug("Audio -> resumeTTS")
            if (paused) {
                speakRunnable = Runnable { speakChunks(withText, true) }
                handler.post(speakRunnable)
            }
            paused = false
            pausedCallback?.invoke(true)
        }

        public fun isInterrupted(): Boolean {
            // onDone clears both timestamps, so a finished utterance does not count as
            // interrupted.
            val isReadingInterrupted = startTimestamp > 0 && pauseTimestamp > 0
            Logger.debug("Audio -> isReadingInterrupted $isReadingInterrupted")
            return isReadingInterrupted
        }

        /**
         * With start false the chunks are only built and nothing is queued.
         */
        fun speakChunks(
            text: String,
            start: Boolean
        ) {
            Logger.v("Audio -> speakTTS - start: $start, text: $text")
            createReadingChunks(text)
            if (start) {
                // The first chunk uses QUEUE_FLUSH to drop earlier speech; the rest are appended,
                // all under the same utterance id.
                for ((i, subtext) in textChunksToBeRead.withIndex()) {
                    Logger.v("Audio -> speakTTS, add to queue: $subtext")
                    @Suppress("DEPRECATION")
                    speak(
                        subtext,
                        if (i == 0) QUEUE_FLUSH else QUEUE_ADD,
                        Bundle(),
                        currentId
                    )
                }
            }
        }

        /**
         * Each chunk reaches at least chunkLength chars, then runs to the next '.', '?' or '!', or
         * failing that the next space, inclusive. Example with length 1200 and size 500: a '.' at
         * 530 gives [0,530]; from 531 with only a space at 1040 gives [531,1040]; from 1041 the
         * rest fits and is taken whole.
         */
        fun splitIntoChunks(
            chunkLength: Int,
            string: String
        ): List<String> {
            val textChunks = ArrayList<String>()
            val puncChars = charArrayOf('.', '?', '!')
            var currentIndex: Int
            var previousEnd = -1
            var nextEnd = 0
            while (previousEnd < string.length) {
                currentIndex = nextEnd

                nextEnd += chunkLength
                // The remainder fits, and setting previousEnd to the length ends the loop.
                if (nextEnd >= string.length) {
                    previousEnd = string.length
                    textChunks.add(string.substring(currentIndex, previousEnd).trim())
                } else {
                    previousEnd = string.indexOfAny(puncChars, startIndex = nextEnd)
                    if (previousEnd == -1 || previousEnd <= currentIndex) {
                        previousEnd = string.indexOfAny(charArrayOf(' '), startIndex = nextEnd)
                    }
                    if (previousEnd == -1) {
                        // No break point left: take the rest of the text
                        previousEnd = string.length - 1
                    }
                    textChunks.add(string.substring(currentIndex, previousEnd + 1).trim())
                }
                // The next chunk starts right after the break character, and trim drops the spaces
                // left around it.
                nextEnd = previousEnd + 1
            }
            return textChunks
        }

        fun startSpeaking(
            id: String,
            text: String,
            start: Boolean,
            maxCharCount: Int
        ) {
            if (!isTtsReady) {
                Logger.w("Audio -> startTTS: TTS not initialized yet!")
                return
            }

            Logger.debug("Audio -> startTTS (id=$id, start: $start, maxCharCount=$maxCharCount)")

            currentId = id
            // Shared by the listener callbacks and reset on each utterance start, because the
            // range offsets count from the start of the current chunk.
            var previousEnd = 0
            progressCallback?.invoke(progress, maxCharCount)

            // A new listener is registered on each call, capturing this call's maxCharCount.
            setOnUtteranceProgressListener(
                object : UtteranceProgressListener() {
                    override fun onStart(utteranceId: String) {
                        Logger.debug(
                            "Audio -> UtteranceProgressListener onStart (currentUtteranceId=$utteranceId), isSpeaking=$isSpeaking"
                        )
                        startTimestamp = System.currentTimeMillis()
                        previousEnd = 0
                    }

                    override fun onRangeStart(
                        currentUtteranceId: String?,
                        start: Int,
                        end: Int,
                        frame: Int
                    ) {
                        Logger.debug(
                            "Audio -> UtteranceProgressListener onRangeStart (currentUtteranceId=$currentUtteranceId), start=$start, end=$end"
                        )
                        // Example: ranges ending at 5 then 12 add 5 and then 7, so progress grows
                        // by the chars spoken in this chunk.
                        progress = progress + (end - previousEnd)
                        previousEnd = end
                        Logger.debug("onRangeStart() - Progress: %s", progress)
                        progressCallback?.invoke(progress, maxCharCount)
                    }

                    override fun onDone(utteranceId: String) {
                        Logger.debug(
                            "Audio -> UtteranceProgressListener onDone (currentUtteranceId=$utteranceId) isSpeaking=$isSpeaking"
                        )
                        resetTimestamps()
                        // onDone fires for each chunk; completion is reported only when the engine
                        // is no longer speaking at that moment.
                        if (!this@ChunkedSpeaker.isSpeaking) {
                            completionCallback?.invoke()
                        }
                    }

                    override fun onError(utteranceId: String) {
                        Logger.info(
                            utteranceId,
                            "Audio -> UtteranceProgressListener onError (currentUtteranceId=$utteranceId)"
                        )
                        pausedCallback?.invoke(false)
                    }

                    override fun onStop(
                        currentUtteranceId: String?,
                        interrupted: Boolean
                    ) {
                        Logger.v(
                            "Audio -> UtteranceProgressListener onStop (currentUtteranceId=$currentUtteranceId), interrupted=$interrupted"
                        )
                    }
                }
            )
            // The speech is run synchronously here, unlike resumeReading; the runnable is stored
            // so pauseReading can remove it.
            speakRunnable = Runnable { speakChunks(text, start) }
            speakRunnable.run()
            pausedCallback?.invoke(true)
        }
    }

    companion object {}
}
