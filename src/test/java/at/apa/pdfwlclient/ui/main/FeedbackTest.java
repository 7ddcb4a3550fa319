/*
 * Starts the app from its launcher intent, chooses the drawer's feedback item and inspects the
 * mail intent wrapped in the chooser. Its first recipient must be the configured feedback address.
 * Its text must carry the device's maker, model and OS release, plus the stored device id.
 */
package at.apa.pdfwlclient.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Build;

import app.config.AppConfig;
import app.config.AppSettings;

import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import org.junit.Test;

/**
 * The drawer's feedback item writes a mail to the feedback address with the device's data, as the
 * start registered the device.
 */
public class FeedbackTest extends ShellTestCase {

    @Test
    public void feedbackMailCarriesTheDeviceData() throws Exception {
        MainActivity main = ShellTestSupport.startAtSplashScreen(new Intent(Intent.ACTION_MAIN));

        ShellTestSupport.chooseDrawerItem(main, R.id.nav_feedback);

        Intent mail = ShellTestSupport.nextIntent(main, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the first recipient is compared.
        assertEquals(new AppConfig(main).getFeedbackEmail(), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The device lines must appear in this order, each ending with a newline.
        assertTrue(text.contains("Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\nOS-Version: " + Build.VERSION.RELEASE + "\n"));
        assertTrue(text.contains("Device-Id: " + new AppSettings(main).getDeviceId()));
    }
}
