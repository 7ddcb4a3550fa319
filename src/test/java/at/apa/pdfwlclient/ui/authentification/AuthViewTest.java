/*
 * Opens the auth screen from the drawer and drives it by feeding links to its web view client, as
 * its page would. The login link stores the subscription number and finishes the screen with
 * result 3081. The purchase link finishes with result 3080 and the issue id only after the
 * activity's billing manager has the product marked as bought; before that, a snackbar appears and
 * the screen stays open.
 */
package at.apa.pdfwlclient.ui.authentification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import app.config.AppConfig;
import app.config.AppSettings;

import at.apa.pdfwlclient.ui.authentification.webauth.AuthActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.ShellTestCase;
import at.apa.pdfwlclient.ui.main.ShellTestSupport;

import org.junit.Test;

/**
 * The drawer's login opens the backend's auth page; its login form logs the user in, and its
 * purchases go through the store (stand-in), which sells nothing unless the test records it.
 */
public class AuthViewTest extends ShellTestCase {

    @Test
    public void authPageLogsTheUserIn() throws Exception {
        MainActivity main = ShellTestSupport.openMainScreen();
        AuthActivity auth = LoginTest.openAuthView(main);
        WebView webView = ShellTestSupport.find(auth.getWindow().getDecorView(), WebView.class);
        // The auth page URL is the configured subscription URL with the device id appended as a
        // query parameter.
        assertEquals(new AppConfig(main).getUrlAbo() + "?deviceId=" + ShellTestSupport.deviceId(), shadowOf(webView).getLastLoadedUrl());

        // The credentials travel URL-encoded in the link; the address's "@" is written as %40.
        LoginTest.follow(auth, "MPS.login://?username=city%40example.org&password=city-pass");

        assertTrue(ShellTestSupport.await(auth::isFinishing));
        // The result code the login path is expected to finish with; the purchase path below ends
        // with 3080 instead.
        assertEquals(3081, shadowOf(auth).getResultCode());
        // The subscription number the backend is expected to return for these credentials.
        assertEquals("470012", new AppSettings(main).getSettingsAboNumber());
    }

    @Test
    public void purchaseOnTheAuthPageOpensTheIssueOnlyOnceTheStoreReportsIt() throws Exception {
        AuthActivity auth = LoginTest.openAuthView(ShellTestSupport.openMainScreen());
        String purchase = "MPS.purchase://?issueId=2001&productId=issue_2001";

        // The first attempt fails because nothing is recorded as bought: a snackbar shows and the
        // screen stays open.
        LoginTest.follow(auth, purchase);

        assertTrue(ShellTestSupport.await(() -> LoginTest.snackbar(auth) != null));
        assertFalse(auth.isFinishing());

        // mBillingManager is the activity's own field. Marking the product id as bought lets the
        // same link succeed on the second try.
        auth.mBillingManager.setPurchased("issue_2001");
        LoginTest.follow(auth, purchase);

        // There is no waiting here, so the second attempt must finish the screen within the call.
        assertTrue(auth.isFinishing());
        assertEquals(3080, shadowOf(auth).getResultCode());
        assertEquals("2001", shadowOf(auth).getResultIntent().getStringExtra("BUNDLE_ISSUE_ID"));
    }
}
