package at.apa.pdfwlclient.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.config.AppConfig;

import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import org.junit.Test;

/** The drawer's feedback item writes a mail to the feedback address with the device's data. */
public class FeedbackTest extends ShellTestCase {

    @Test
    public void feedbackMailCarriesTheDeviceData() throws Exception {
        MainActivity main = ShellTestSupport.openMainScreen();

        ShellTestSupport.chooseDrawerItem(main, R.id.nav_feedback);

        Intent mail = ShellTestSupport.nextIntent(main, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(new AppConfig(main).getFeedbackEmail(), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Device-Id: " + ShellTestSupport.deviceId()));
    }
}
