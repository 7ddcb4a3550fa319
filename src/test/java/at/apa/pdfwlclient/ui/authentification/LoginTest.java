/*
 * Covers the native login form reached from the auth screen, and holds helpers that other tests
 * reuse. openAuthView chooses the drawer's login item and builds the auth screen. nativeLogin
 * follows the auth page's web-login link and returns the form's intent, and enter fills the form
 * and presses login. follow, dialogText and snackbar drive or read the UI the way a page or a user
 * would. Results pass from the form back to the auth screen only through receiveResult, which the
 * tests call by hand.
 */
package at.apa.pdfwlclient.ui.authentification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import app.config.AppSettings;

import at.apa.pdfwlclient.ui.authentification.jalsano.JalsaNoActivity;
import at.apa.pdfwlclient.ui.authentification.webauth.AuthActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.ShellTestCase;
import at.apa.pdfwlclient.ui.main.ShellTestSupport;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The native login: the auth view's web-login link opens the login form, whose credentials the
 * backend checks; the drawer's logout ends the session.
 */
public class LoginTest extends ShellTestCase {

    @Test
    public void loginFromTheAuthViewThenLogout() throws Exception {
        MainActivity main = ShellTestSupport.openMainScreen();
        AuthActivity auth = openAuthView(main);
        // The returned intent also serves as the request given to receiveResult below, which ties
        // the form's result to it.
        Intent loginIntent = nativeLogin(auth);
        JalsaNoActivity login = Robolectric.buildActivity(JalsaNoActivity.class, loginIntent).setup().get();

        enter(login, "reader@example.org", "reader-pass");

        // The backend check runs asynchronously, so the test waits for the form to finish.
        assertTrue(ShellTestSupport.await(login::isFinishing));
        assertEquals(3081, shadowOf(login).getResultCode());
        // Robolectric does not pass results between activities by itself, so the form's result is
        // delivered to the auth screen by hand. The auth screen is then expected to finish with
        // the same code.
        shadowOf(auth).receiveResult(loginIntent, 3081, shadowOf(login).getResultIntent());
        assertEquals(3081, shadowOf(auth).getResultCode());
        assertEquals("470011", new AppSettings(main).getSettingsAboNumber());
        NavigationView drawer = main.findViewById(R.id.nav_view);
        TextView header = drawer.getHeaderView(0).findViewById(R.id.textView_info);
        // The header text is the registered-subscription label, a newline, then the subscribed
        // products joined by "|".
        String subscription = main.getString(R.string.prefs_category_subscription_registered) + "\nCity Edition|County Edition|Weekend Bundle";
        assertTrue(ShellTestSupport.await(() -> header.getText().toString().equals(subscription)));

        ShellTestSupport.chooseDrawerItem(main, R.id.nav_logout);

        // Logout must clear the subscription number to the empty string at once, without waiting;
        // only the drawer update is awaited.
        assertEquals("", new AppSettings(main).getSettingsAboNumber());
        assertTrue(ShellTestSupport.await(() -> drawer.getMenu().findItem(R.id.nav_login) != null));
    }

    @Test
    public void refusedLoginsSayWhy() throws Exception {
        Intent loginIntent = nativeLogin(openAuthView(ShellTestSupport.openMainScreen()));
        JalsaNoActivity login = Robolectric.buildActivity(JalsaNoActivity.class, loginIntent).setup().get();

        // Without a password nothing is sent.
        enter(login, "reader@example.org", "");
        // An empty password is refused with a dialog before any request is made, not with a
        // snackbar.
        assertEquals(login.getString(R.string.onboarding_login_invalidinput), dialogText());

        enter(login, "reader@example.org", "wrong");
        // A wrong password reaches the backend. Its message shows in a snackbar, while the login
        // button stays visible and the form stays open for another try.
        assertTrue(ShellTestSupport.await(() -> snackbar(login) != null));
        assertEquals("Wrong user name or password.", snackbar(login));
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_button).getVisibility());
        assertFalse(login.isFinishing());
    }

    /**
     * Requires a drawer that offers the login item, so the user must be logged out. Returns an
     * auth screen that is already set up.
     */
    static AuthActivity openAuthView(MainActivity main) throws Exception {
        ShellTestSupport.chooseDrawerItem(main, R.id.nav_login);
        Intent intent = ShellTestSupport.nextScreen(main);
        assertEquals(AuthActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
    }

    /** Follows the auth page's link to the native login form. */
    public static Intent nativeLogin(AuthActivity auth) throws Exception {
        follow(auth, "MPS.webLogin://");
        Intent intent = ShellTestSupport.nextScreen(auth);
        assertEquals(JalsaNoActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The auth page navigates to the given link, as its web view would. */
    public static void follow(AuthActivity auth, String link) {
        WebView webView = ShellTestSupport.find(auth.getWindow().getDecorView(), WebView.class);
        assertNotNull(webView);
        // A true return means the client handled the link itself instead of loading it; a false
        // return fails the test.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
    }

    public static void enter(JalsaNoActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.email_input)).setText(email);
        ((EditText) login.findViewById(R.id.password_input)).setText(password);
        // The fields are filled before the click because the login reads them when the button is
        // pressed.
        login.findViewById(R.id.login_button).performClick();
    }

    /** The message of the last dialog shown. */
    public static String dialogText() {
        // Throws a NullPointerException if no dialog has been shown yet.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    public static String snackbar(android.app.Activity activity) {
        // Returns null while no snackbar is among the activity's views, which lets callers wait
        // for a non-null value.
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
