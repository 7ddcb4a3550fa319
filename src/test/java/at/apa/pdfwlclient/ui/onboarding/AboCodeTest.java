/*
 * Exercises the voucher screens. The abo-code screen is opened from the drawer, given codes, and
 * switched offline and online. The auth screen is opened by a voucher link, and its page's form is
 * sent straight to the backend. openAboCodeScreen and submit wrap the drawer navigation and the
 * typing, and redeemOnThePage follows the backend's redirect back into the auth screen.
 */
package at.apa.pdfwlclient.ui.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import app.config.AppConfig;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.ui.abocode.AboCodeActivity;
import at.apa.pdfwlclient.ui.authentification.LoginTest;
import at.apa.pdfwlclient.ui.authentification.webauth.AuthActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.ShellTestCase;
import at.apa.pdfwlclient.ui.main.ShellTestSupport;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;

import repository.BookmarkRepository;

/**
 * Vouchers: the drawer's abo-code screen redeems a code at the backend, which alone decides on it,
 * and takes none offline; a voucher link is redeemed on the auth page.
 */
public class AboCodeTest extends ShellTestCase {

    @Test
    public void redeemedCodeClosesTheScreen() throws Exception {
        AboCodeActivity screen = openAboCodeScreen();

        // The backend accepts this code, so the screen finishes.
        submit(screen, "welcome28");

        assertTrue(ShellTestSupport.await(screen::isFinishing));
    }

    @Test
    public void emptyOrRefusedCodeSaysWhy() throws Exception {
        AboCodeActivity screen = openAboCodeScreen();

        // An empty code is not sent.
        submit(screen, "");
        // The refusal is a dialog with the app's own string rather than an answer from the
        // backend.
        assertEquals(screen.getString(R.string.onboarding_abocode_invalidinput), LoginTest.dialogText());

        // The backend refuses this code, and its message comes back in a snackbar.
        submit(screen, "EXPIRED1");

        assertTrue(ShellTestSupport.await(() -> LoginTest.snackbar(screen) != null));
        assertEquals("This voucher is not valid.", LoginTest.snackbar(screen));
        // After a refusal the input stays shown and the screen stays open for another try.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.abocode_input).getVisibility());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void offlineThePageShowsTheNoticeInsteadOfTheInput() throws Exception {
        AboCodeActivity screen = openAboCodeScreen();
        BookmarkRepository network = APAWlApp.get(screen).getAppComponent().networkBus();

        // With both flags of the published network state false, the page swaps the input for the
        // no-connection notice.
        network.publishNetworkState(false, false);
        assertTrue(ShellTestSupport.await(() -> screen.findViewById(R.id.noconnection).getVisibility() == View.VISIBLE));
        // The input is only made invisible here, whereas the notice is later set to GONE.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.abocode_input).getVisibility());

        network.publishNetworkState(true, true);
        assertTrue(ShellTestSupport.await(() -> screen.findViewById(R.id.abocode_input).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, screen.findViewById(R.id.noconnection).getVisibility());
    }

    @Test
    public void voucherLinkIsRedeemedOnTheAuthPage() throws Exception {
        // The link carries the voucher token, and the main screen passes it on to the auth screen.
        MainActivity main = ShellTestSupport.openMainScreen("vrmepaper://redeem?voucherToken=WELCOME28");
        Intent intent = ShellTestSupport.nextScreen(main);
        assertEquals(AuthActivity.class.getName(), intent.getComponent().getClassName());
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
        // The address the web view loaded carries the token as the voucher parameter.
        String page = shadowOf(ShellTestSupport.find(auth.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertTrue(page.endsWith("voucher=WELCOME28"));

        redeemOnThePage(auth, "WELCOME28");

        assertTrue(auth.isFinishing());
        // After the redirect is followed, the auth screen finishes and sets result code 3085.
        assertEquals(3085, shadowOf(auth).getResultCode());
    }

    /**
     * Sends the auth page's voucher form (the code, with the issue and the device the page was
     * opened for): the backend sends the web view on to the app's link.
     */
    public static void redeemOnThePage(AuthActivity auth, String code) throws Exception {
        // The page's address supplies issueId and deviceId, so the form is sent for the same issue
        // and device as the page.
        Uri page = Uri.parse(shadowOf(ShellTestSupport.find(auth.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        HttpUrl form = HttpUrl.get(new AppConfig(auth).getBackendUrl() + "web/voucher").newBuilder().addQueryParameter("code", code)
                .addQueryParameter("issueId", page.getQueryParameter("issueId")).addQueryParameter("deviceId", page.getQueryParameter("deviceId")).build();
        // Redirects are not followed, so the Location header, which holds the app link the backend
        // sends the web view to, can be handed to the auth screen.
        try (Response response = new OkHttpClient.Builder().followRedirects(false).build().newCall(new Request.Builder().url(form).build()).execute()) {
            LoginTest.follow(auth, response.header("Location"));
        }
    }

    /**
     * Opens the main screen, picks the drawer's abo-code item, checks that the started screen is
     * AboCodeActivity, and builds it.
     */
    private static AboCodeActivity openAboCodeScreen() throws Exception {
        MainActivity main = ShellTestSupport.openMainScreen();
        ShellTestSupport.chooseDrawerItem(main, R.id.nav_abocode);
        Intent intent = ShellTestSupport.nextScreen(main);
        assertEquals(AboCodeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AboCodeActivity.class, intent).setup().get();
    }

    private static void submit(AboCodeActivity screen, String code) throws InterruptedException {
        // The input can be hidden while offline, so this waits for it before typing; a 30-second
        // timeout fails the test.
        assertTrue(ShellTestSupport.await(() -> screen.findViewById(R.id.abocode_input).getVisibility() == View.VISIBLE));
        ((EditText) screen.findViewById(R.id.abocode)).setText(code);
        screen.findViewById(R.id.abocode_next).performClick();
    }

}
