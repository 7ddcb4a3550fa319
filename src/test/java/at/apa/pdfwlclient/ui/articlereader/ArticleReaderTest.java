package at.apa.pdfwlclient.ui.articlereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.ShellTestCase;
import at.apa.pdfwlclient.ui.main.ShellTestSupport;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * A link to an article: the issue sheet's "Open" downloads the issue, and the article reader
 * shows the article from the downloaded files.
 */
public class ArticleReaderTest extends ShellTestCase {

    @Test
    public void articleLinkOpensTheArticleInTheArticleReader() throws Exception {
        MainActivity activity = ShellTestSupport.openMainScreen("vrmepaper://openIssue?issueId=1001&newsItemId=100102");

        ShellTestSupport.issueSheet(activity.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_MULTISHELF), "City Edition")
                .getDialog().findViewById(R.id.positive_button).performClick();

        Intent intent = ShellTestSupport.nextScreen(activity);
        assertEquals(ArticleReaderActivity.class.getName(), intent.getComponent().getClassName());
        ArticleReaderActivity reader = Robolectric.buildActivity(ArticleReaderActivity.class, intent).setup().get();
        WebView[] page = new WebView[1];
        assertTrue(ShellTestSupport.await(() -> (page[0] = ShellTestSupport.find(reader.getWindow().getDecorView(), WebView.class)) != null
                && shadowOf(page[0]).getLastLoadedUrl() != null));
        assertTrue(shadowOf(page[0]).getLastLoadedUrl().endsWith("/files/issues/1001/1001-s1/100102.html"));
    }
}
