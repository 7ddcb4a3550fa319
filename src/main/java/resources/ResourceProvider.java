package resources;

import android.app.Activity;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

/**
 * The plain read-aloud helper: speaks a text with the system's text-to-speech engine and keeps
 * how far it got, so speaking the same text again goes on from there until the progress is
 * cleared.
 */
public class ResourceProvider {

    private final Context context;
    private TextToSpeech tts;
    private String text = "";
    private int offset;
    private volatile int progress;

    public ResourceProvider(Context context) {
        this.context = context;
    }

    /** Starts the engine; listener (may be null) hears when it is ready. */
    public void init(Activity activity, TextToSpeech.OnInitListener listener) {
        if (tts != null) tts.shutdown();
        tts = new TextToSpeech(activity, status -> {
            if (status == TextToSpeech.SUCCESS) tts.setLanguage(Locale.getDefault());
            if (listener != null) listener.onInit(status);
        });
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onRangeStart(String utteranceId, int start, int end, int frame) {
                progress = offset + start;
            }

            @Override
            public void onDone(String utteranceId) {
                progress = 0;
            }

            @Override
            public void onError(String utteranceId) {
            }
        });
    }

    public void speak(String text) {
        if (tts == null || text == null) return;
        if (!text.equals(this.text)) {
            this.text = text;
            progress = 0;
        }
        offset = Math.min(progress, text.length());
        String rest = text.substring(offset);
        if (rest.length() > TextToSpeech.getMaxSpeechInputLength()) {
            rest = rest.substring(0, TextToSpeech.getMaxSpeechInputLength());
        }
        tts.speak(rest, TextToSpeech.QUEUE_FLUSH, null, "article");
    }

    public boolean isSpeaking() {
        return tts != null && tts.isSpeaking();
    }

    public void stop() {
        if (tts != null) tts.stop();
    }

    /** The next speak starts at the beginning. */
    public void clearProgress() {
        progress = 0;
    }
}
