package at.apa.pdfwlclient.ui.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import app.config.AppConfig;

import at.apa.pdfwlclient.ui.abocode.AboCodeActivity;
import at.apa.pdfwlclient.ui.authentification.LoginTest;
import at.apa.pdfwlclient.ui.authentification.webauth.AuthActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.ShellTestCase;
import at.apa.pdfwlclient.ui.main.ShellTestSupport;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Vouchers: the drawer's abo-code screen redeems a code at the backend, which alone decides on it;
 * a voucher link is redeemed on the auth page.
 */
public class AboCodeTest extends ShellTestCase {

    @Test
    public void redeemedCodeClosesTheScreen() throws Exception {
        AboCodeActivity screen = openAboCodeScreen();

        submit(screen, "welcome28");

        assertTrue(ShellTestSupport.await(screen::isFinishing));
    }

    @Test
    public void emptyOrRefusedCodeSaysWhy() throws Exception {
        AboCodeActivity screen = openAboCodeScreen();

        // An empty code is not sent.
        submit(screen, "");
        assertEquals(screen.getString(R.string.onboarding_abocode_invalidinput), LoginTest.dialogText());

        submit(screen, "EXPIRED1");

        assertTrue(ShellTestSupport.await(() -> snackbar(screen) != null));
        assertEquals("This voucher is not valid.", snackbar(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.abocode_input).getVisibility());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void voucherLinkIsRedeemedOnTheAuthPage() throws Exception {
        MainActivity main = ShellTestSupport.openMainScreen("vrmepaper://redeem?voucherToken=WELCOME28");
        Intent intent = ShellTestSupport.nextScreen(main);
        assertEquals(AuthActivity.class.getName(), intent.getComponent().getClassName());
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
        String page = shadowOf(ShellTestSupport.find(auth.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertTrue(page.endsWith("voucher=WELCOME28"));

        // The page's voucher form: the backend sends the web view on to the app's link.
        Request redeem = new Request.Builder().url(new AppConfig(main).getBackendUrl() + "web/voucher?code=WELCOME28").build();
        try (Response response = new OkHttpClient.Builder().followRedirects(false).build().newCall(redeem).execute()) {
            LoginTest.follow(auth, response.header("Location"));
        }

        assertTrue(auth.isFinishing());
        assertEquals(3085, shadowOf(auth).getResultCode());
    }

    private static AboCodeActivity openAboCodeScreen() throws Exception {
        MainActivity main = ShellTestSupport.openMainScreen();
        ShellTestSupport.chooseDrawerItem(main, R.id.nav_abocode);
        Intent intent = ShellTestSupport.nextScreen(main);
        assertEquals(AboCodeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AboCodeActivity.class, intent).setup().get();
    }

    private static void submit(AboCodeActivity screen, String code) throws InterruptedException {
        assertTrue(ShellTestSupport.await(() -> screen.findViewById(R.id.abocode_input).getVisibility() == View.VISIBLE));
        ((EditText) screen.findViewById(R.id.abocode)).setText(code);
        screen.findViewById(R.id.abocode_next).performClick();
    }

    static String snackbar(android.app.Activity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
