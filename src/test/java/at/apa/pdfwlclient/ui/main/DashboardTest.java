/*
 * Tests the dashboard tab of the main screen, shown with showTab and found through its fragment
 * tag. openDashboard returns the tab's root view, widgets are found by class inside it, and
 * feedItem waits for a feed widget's first row. The paid-link test walks the login chain by hand:
 * the main screen starts the auth screen, which starts the native form, and each result is
 * delivered back with receiveResult in reverse order. Other tests check that an expired session
 * outlives an unreachable backend and that the podcast player tears down with no playlist.
 */
package at.apa.pdfwlclient.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.ui.audiopodcast.AudioPodcastActivity;
import at.apa.pdfwlclient.ui.authentification.LoginTest;
import at.apa.pdfwlclient.ui.authentification.jalsano.JalsaNoActivity;
import at.apa.pdfwlclient.ui.authentification.webauth.AuthActivity;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewLatestIssues;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewOfflineAction;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewPodcast;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewRssFeed;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewWebView;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import app.config.AppSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The dashboard tab: its latest-issues widget shows the newest issues of its shelf row; the other
 * widgets open their link, feed item or web page link (paid content asks for a login first), and
 * the podcast widget opens the podcast player (the action widget: InAppWebViewTest).
 */
public class DashboardTest extends ShellTestCase {

    @Test
    public void latestIssuesWidgetShowsTheNewestIssues() throws Exception {
        MainActivity activity = ShellTestSupport.openMainScreen();

        activity.showTab(MainActivity.MAIN_DASHBOARD);

        WidgetViewLatestIssues widget = ShellTestSupport.find(activity.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.MAIN_DASHBOARD).requireView(), WidgetViewLatestIssues.class);
        // The list of covers is the widget's first child.
        RecyclerView covers = (RecyclerView) widget.getChildAt(0);
        assertTrue(ShellTestSupport.await(() -> covers.getAdapter().getItemCount() > 0 && covers.getChildCount() > 0));
        assertEquals("Weekend Bundle", MainScreenTest.name(covers.getChildAt(0)));
    }

    @Test
    public void widgetsOpenTheirLinkFeedItemAndPageLinks() throws Exception {
        MainActivity activity = ShellTestSupport.openMainScreen();
        View dashboard = openDashboard(activity);

        ShellTestSupport.find(dashboard, WidgetViewOfflineAction.class).performClick();
        // The offline action widget opens the web screen with the imprint URL from resources,
        // under the extra "WEBVIEWURL".
        assertEquals(activity.getString(R.string.widget_url_imprint), ShellTestSupport.nextScreen(activity).getStringExtra("WEBVIEWURL"));

        // The city edition's newest article.
        feedItem(ShellTestSupport.find(dashboard, WidgetViewRssFeed.class)).performClick();
        // The URL names issue 1004 and article 100401 on the local test backend.
        assertEquals("http://127.0.0.1:8089/share/1004?n=100401", ShellTestSupport.nextScreen(activity).getStringExtra("WEBVIEWURL"));

        WebView page = ShellTestSupport.find(ShellTestSupport.find(dashboard, WidgetViewWebView.class), WebView.class);
        assertTrue(ShellTestSupport.await(() -> shadowOf(page).getLastLoadedUrl() != null));
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Robolectric's web view loads nothing, so the client's page-finished callback is called
        // by hand with the loaded URL before any link is followed.
        client.onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        // A link of the page is paid content: logged out, the reader is asked to log in, and it
        // opens after a subscriber's login, not after a login given up.
        client.shouldOverrideUrlLoading(page, "http://127.0.0.1:8089/share/1003?n=100301");
        Intent authIntent = ShellTestSupport.nextScreen(activity);
        assertEquals(AuthActivity.class.getName(), authIntent.getComponent().getClassName());
        // Cancelling the auth screen plays the part of a login given up.
        shadowOf(activity).receiveResult(authIntent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every intent started since; only intents without a component are allowed, so no
        // screen may open for the paid link.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }
        // The same link again, still logged out, must start a fresh auth screen.
        client.shouldOverrideUrlLoading(page, "http://127.0.0.1:8089/share/1003?n=100301");
        authIntent = ShellTestSupport.nextScreen(activity);
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, authIntent).setup().get();
        Intent loginIntent = LoginTest.nativeLogin(auth);
        JalsaNoActivity login = Robolectric.buildActivity(JalsaNoActivity.class, loginIntent).setup().get();
        LoginTest.enter(login, "reader@example.org", "reader-pass");
        assertTrue(ShellTestSupport.await(login::isFinishing));
        // Results travel back in reverse order, form to auth screen and then auth screen to main
        // screen, each with the code and data its child finished with.
        shadowOf(auth).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        shadowOf(activity).receiveResult(authIntent, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        // After the subscriber's login, the held link opens in the web screen.
        assertEquals("http://127.0.0.1:8089/share/1003?n=100301", ShellTestSupport.nextScreen(activity).getStringExtra("WEBVIEWURL"));
    }

    @Test
    public void expiredSessionIsKeptWhileTheBackendCannotBeReached() throws Exception {
        // logIn returns the access token the backend issued.
        String accessToken = ShellTestSupport.logIn("reader@example.org", "reader-pass");
        MainActivity activity = ShellTestSupport.openMainScreen();
        AppSettings settings = new AppSettings(activity);
        // An expiry of 1 ms after the epoch marks the token as long expired.
        settings.setOauth2AccessTokenExpirationDateInMillis(1);
        // Stopping the base class's backend makes any token refresh fail for lack of a server.
        backend.stop();

        activity.showTab(MainActivity.MAIN_DASHBOARD);
        // settle lets the tab's pending work run before the token is read back.
        ShellTestSupport.settle();

        // The old token must still be stored: a refresh that cannot reach the backend must not end
        // the session.
        assertEquals(accessToken, settings.getOauth2AccessToken());
    }

    @Test
    public void podcastPlayerClosedBeforeItsPlaylistArrivesClosesCleanly() {
        // As after a process restart: the player comes back while the bus holds no playlist yet.
        ActivityController<AudioPodcastActivity> player = Robolectric.buildActivity(AudioPodcastActivity.class).setup();

        // Runs the full teardown; a failure would throw here instead of reaching the assertion.
        player.pause().stop().destroy();

        assertTrue(player.get().isDestroyed());
    }

    @Test
    public void podcastWidgetOpensThePodcastPlayer() throws Exception {
        MainActivity activity = ShellTestSupport.openMainScreen();

        feedItem(ShellTestSupport.find(openDashboard(activity), WidgetViewPodcast.class)).performClick();

        assertEquals(AudioPodcastActivity.class.getName(), ShellTestSupport.nextScreen(activity).getComponent().getClassName());
    }

    private static View openDashboard(MainActivity activity) {
        activity.showTab(MainActivity.MAIN_DASHBOARD);
        return activity.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_DASHBOARD).requireView();
    }

    /** The first item a feed widget shows, once it shows one. */
    private static View feedItem(ViewGroup widget) throws InterruptedException {
        // The feed's list sits two levels down: the widget's first child is a ViewGroup whose own
        // first child is the RecyclerView.
        RecyclerView items = (RecyclerView) ((ViewGroup) widget.getChildAt(0)).getChildAt(0);
        assertTrue(ShellTestSupport.await(() -> items.getChildCount() > 0));
        return items.getChildAt(0);
    }
}
