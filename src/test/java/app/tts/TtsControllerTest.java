/*
 * Runs TtsController on Robolectric's TextToSpeech shadow, with readyController supplying the
 * voices and completing initialisation. The tests cover the voice and rate chosen, silence before
 * init or on a bare rate change, and where the 50-character jumps restart speech.
 */
package app.tts;

import android.app.Application;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.config.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The read-aloud rules of TtsController on the Robolectric speech engine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TtsControllerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppSettings settings = new AppSettings(app);

    /**
     * ShadowTextToSpeech keeps its voices and languages in static state; resetting it stops one
     * test's voices from being offered in the next.
     */
    @After
    public void resetEngine() {
        ShadowTextToSpeech.reset();
    }

    private static Voice voice(String name, Locale locale, boolean network) {
        return new Voice(name, locale, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, network, Collections.emptySet());
    }

    private TtsController readyController() {
        Locale.setDefault(Locale.GERMANY);
        ShadowTextToSpeech.addLanguageAvailability(Locale.GERMANY);
        ShadowTextToSpeech.addVoice(voice("en-us-x", Locale.US, false));
        ShadowTextToSpeech.addVoice(voice("de-de-net", Locale.GERMANY, true));
        ShadowTextToSpeech.addVoice(voice("de-de-x", Locale.GERMANY, false));
        TtsController controller = new TtsController(app, settings);
        controller.initTts();
        // The shadow never calls the init listener by itself; invoking it with SUCCESS is what
        // makes the controller ready, and nothingIsSpokenBeforeTheEngineIsReady leaves this step
        // out.
        shadowOf(controller.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return controller;
    }

    @Test
    public void theEngineStartsWithAnOfflineGermanVoiceAndTheDefaultRate() {
        TtsController controller = readyController();

        assertTrue(controller.isTtsReady());
        // Of the two German voices the offline one wins over the network one, and the US voice is
        // passed over; the pick is both saved in settings and set on the engine.
        assertEquals("de-de-x", settings.getAudioTtsCurrentVoice());
        assertEquals("de-de-x", controller.tts.getVoice().getName());
        assertEquals(1.5f, settings.getAudioTtsCurrentSpeechRate(), 0f);
    }

    @Test
    public void nothingIsSpokenBeforeTheEngineIsReady() {
        TtsController controller = new TtsController(app, settings);
        controller.initTts();

        // The same call speaks in the jump test, but here nothing reaches the engine because init
        // never completed.
        controller.prepareReading("n1", "Ein Satz.", true);

        assertTrue(shadowOf(controller.tts).getSpokenTextList().isEmpty());
    }

    @Test
    public void aRateChosenBeforeAnyPlaybackIsKeptWithoutSpeaking() {
        TtsController controller = readyController();

        controller.setReadingRate(1.0f);

        assertEquals(1.0f, settings.getAudioTtsCurrentSpeechRate(), 0f);
        assertTrue(shadowOf(controller.tts).getSpokenTextList().isEmpty());
    }

    @Test
    public void jumpsRestartTheTextFiftyCharactersAheadOrBackClampedToItsStart() {
        StringBuilder text = new StringBuilder();
        // Wort0 to Wort9 with a space take six characters each and Wort10 to Wort19 seven, 130 in
        // all, so the jumps stay inside the text.
        for (int i = 0; i < 20; i++) {
            text.append("Wort").append(i).append(' ');
        }
        TtsController controller = readyController();
        controller.prepareReading("n1", text.toString(), true);

        // From progress 0 this restarts speech at character 50.
        controller.skipAhead();
        // With progress set to 60, the first jump back restarts at 10; the second would fall below
        // 0 and is clamped, so the whole text is spoken again and progress reads 0.
        controller.tts.setProgress(60);
        controller.jump50CharsBackwards();
        controller.jump50CharsBackwards();

        List<String> spoken = shadowOf(controller.tts).getSpokenTextList();
        assertEquals(text.toString(), spoken.get(0));
        assertEquals(text.substring(50), spoken.get(1));
        assertEquals(text.substring(10), spoken.get(2));
        assertEquals(text.toString(), spoken.get(3));
        assertEquals(0, controller.tts.getProgress());
    }
}
