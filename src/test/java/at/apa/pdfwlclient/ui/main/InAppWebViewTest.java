/*
 * Checks that the main screen hands off to the in-app web view activity, and that the web view's
 * client turns app links into new screens, a reload or a close. Each test opens the main screen,
 * takes the intent it started from ShellTestSupport.nextScreen, and builds that activity with
 * Robolectric from the same intent, so the web activity sees the extras the main screen sent. The
 * second test feeds links straight to the client, one after another, and checks the outcome of
 * each before sending the next.
 */
package at.apa.pdfwlclient.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.config.AppConfig;

import at.apa.pdfwlclient.ui.audiopodcast.AudioPodcastActivity;
import at.apa.pdfwlclient.ui.gridshelf.GridShelfActivity;
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewAction;
import at.apa.pdfwlclient.ui.search.SearchActivity;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The drawer's website item opens the configured website in the app's own web view; the
 * dashboard's action widget opens a page whose app links reach the screen's actions.
 */
public class InAppWebViewTest extends ShellTestCase {

    @Test
    public void websiteOpensInTheInAppWebView() throws Exception {
        MainActivity main = ShellTestSupport.openMainScreen();

        ShellTestSupport.chooseDrawerItem(main, R.id.nav_website);

        // Robolectric does not launch the next activity by itself, so the started intent is
        // captured here and the activity is built from it below.
        Intent intent = ShellTestSupport.nextScreen(main);
        assertEquals(InAppWebViewActivity.class.getName(), intent.getComponent().getClassName());
        InAppWebViewActivity web = Robolectric.buildActivity(InAppWebViewActivity.class, intent).setup().get();
        WebView webView = web.findViewById(R.id.inapp_webView);
        // The expected URL is read from AppConfig, so the test follows the configured website
        // instead of a fixed string.
        String website = new AppConfig(main).getUrlWebsite();
        // The page may load after setup returns, so await polls until the shadow reports this URL
        // as the last one loaded.
        assertTrue(ShellTestSupport.await(() -> website.equals(shadowOf(webView).getLastLoadedUrl())));
    }

    @Test
    public void pageActionsOpenThePodcastSearchAndGridShelfReloadAndClose() throws Exception {
        MainActivity main = ShellTestSupport.openMainScreen();
        main.showTab(MainActivity.MAIN_DASHBOARD);
        ShellTestSupport.find(main.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_DASHBOARD).requireView(),
                WidgetViewAction.class).performClick();
        InAppWebViewActivity web = Robolectric.buildActivity(InAppWebViewActivity.class, ShellTestSupport.nextScreen(main)).setup().get();
        WebView page = web.findViewById(R.id.inapp_webView);
        // The client comes from the shadow, so links can be handed to it directly without a page
        // that contains them.
        WebViewClient client = shadowOf(page).getWebViewClient();

        // The feed URL goes inside the url query parameter, so it is passed through Uri.encode;
        // its own colon and slashes would otherwise be read as part of the outer link.
        client.shouldOverrideUrlLoading(page, "MPS.podcast://?url=" + Uri.encode(new AppConfig(main).getBackendUrl() + "feeds/podcast.rss"));
        assertEquals(AudioPodcastActivity.class.getName(), ShellTestSupport.nextScreen(web).getComponent().getClassName());
        client.shouldOverrideUrlLoading(page, "MPS.search://?text=festival");
        assertEquals(SearchActivity.class.getName(), ShellTestSupport.nextScreen(web).getComponent().getClassName());
        // A grid-shelf link without a shelf id opens nothing.
        client.shouldOverrideUrlLoading(page, "MPS.openGridShelf://");
        client.shouldOverrideUrlLoading(page, "MPS.openGridShelf://?shelfId=2");
        assertEquals(GridShelfActivity.class.getName(), ShellTestSupport.nextScreen(web).getComponent().getClassName());
        client.shouldOverrideUrlLoading(page, "MPS.reload://");
        // A reload starts no new screen, so the shadow's reload counter is checked instead;
        // exactly 1 shows that none of the earlier links reloaded the page.
        assertEquals(1, shadowOf(page).getReloadInvocations());
        client.shouldOverrideUrlLoading(page, "MPS.close://");
        // isFinishing shows that the close link finished the web activity instead of starting
        // another screen.
        assertTrue(web.isFinishing());
    }
}
