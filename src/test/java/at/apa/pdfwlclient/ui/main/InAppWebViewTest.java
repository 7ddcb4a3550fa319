package at.apa.pdfwlclient.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import app.config.AppConfig;

import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The drawer's website item opens the configured website in the app's own web view. */
public class InAppWebViewTest extends ShellTestCase {

    @Test
    public void websiteOpensInTheInAppWebView() throws Exception {
        MainActivity main = ShellTestSupport.openMainScreen();

        ShellTestSupport.chooseDrawerItem(main, R.id.nav_website);

        Intent intent = ShellTestSupport.nextScreen(main);
        assertEquals(InAppWebViewActivity.class.getName(), intent.getComponent().getClassName());
        InAppWebViewActivity web = Robolectric.buildActivity(InAppWebViewActivity.class, intent).setup().get();
        WebView webView = web.findViewById(R.id.inapp_webView);
        String website = new AppConfig(main).getUrlWebsite();
        assertTrue(ShellTestSupport.await(() -> website.equals(shadowOf(webView).getLastLoadedUrl())));
    }
}
