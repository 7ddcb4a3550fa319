package at.apa.pdfwlclient.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RatingBar;

import app.config.AppConfig;
import app.config.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rating prompt on the main screen, once the app has been started often enough: a rating
 * below 4 writes feedback mail, a higher one opens the store; either way it does not come back.
 */
public class RatingTest extends ShellTestCase {

    private AppSettings settings;

    @Before
    public void setUp() {
        settings = new AppSettings(RuntimeEnvironment.getApplication());
        settings.setAppStartCount(new AppConfig(RuntimeEnvironment.getApplication()).getRatingDialogShowAfterNIssues());
    }

    @Test
    public void lowRatingWritesFeedbackMail() throws Exception {
        MainActivity main = ShellTestSupport.openMainScreen();

        rate(3);

        Intent chooser = ShellTestSupport.nextIntent(main, Intent.ACTION_CHOOSER);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(new AppConfig(main).getFeedbackEmail(), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(settings.isRatingDialogDisabled());
    }

    @Test
    public void highRatingOpensTheStore() throws Exception {
        MainActivity main = ShellTestSupport.openMainScreen();

        rate(4);

        Intent store = ShellTestSupport.nextIntent(main, Intent.ACTION_VIEW);
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
    }

    /** Rates in the prompt as the user does, by touching a star. */
    private static void rate(int stars) {
        RatingBar bar = ShellTestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RatingBar.class);
        bar.setRating(stars);
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, stars, true);
    }
}
