/*
 * Drives ArticleReaderWebViewClient with reader-action URLs and one ordinary link. The listener
 * stub records each call as a short string, so one list shows which method each URL reached, with
 * which arguments and in what order.
 */
package app.webview;

import android.app.Application;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.config.AppSettings;
import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.data.model.issue.NewsItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Links in an article page that are reader actions reach the reader; add-ons open by their type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ArticleReaderWebViewClientTest {

    /**
     * Filled in call order and compared whole at the end, so an extra or missing call fails the
     * test.
     */
    private final List<String> calls = new ArrayList<>();

    private static AddOn addOn(String id, String type) {
        AddOn addOn = new AddOn();
        addOn.setAddonId(id);
        addOn.setType(type);
        return addOn;
    }

    private final ArticleReaderListener reader = new ArticleReaderListener() {
        @Override public void startVideoActivity(AddOn addOn) { calls.add("video " + addOn.getAddonId()); }
        @Override public void openAddonWeblink(AddOn addOn) { calls.add("weblink " + addOn.getAddonId()); }
        @Override public void openAddonSlideshow(int i, AddOn addOn) { calls.add("slideshow " + addOn.getAddonId() + " " + i); }
        @Override public void scrollToFirst() { calls.add("first"); }
        @Override public void scrollToLast() { calls.add("last"); }
        @Override public void scrollToNext() { calls.add("next"); }
        @Override public void scrollToPrevious() { calls.add("previous"); }
        @Override public void scrollToNewsItem(String s) { calls.add("article " + s); }
        @Override public void scrollToNewsItemOfOwner(String s) { calls.add("owner " + s); }
        // Built anew on each call with one add-on per type; VIDEO in capitals beside the
        // lower-case types shows the add-on type is matched without regard to case.
        @Override public NewsItem getCurrentNewsItem() {
            NewsItem newsItem = new NewsItem();
            newsItem.setAddOnList(Arrays.asList(addOn("v1", "VIDEO"), addOn("s1", "slideshow"), addOn("w1", "weblink")));
            return newsItem;
        }
    };

    /**
     * The String overload of shouldOverrideUrlLoading is deprecated.
     */
    @SuppressWarnings("deprecation")
    @Test
    public void readerActionsGoToTheReaderAndOtherLinksLoad() {
        Application app = RuntimeEnvironment.getApplication();
        ArticleReaderWebViewClient client = new ArticleReaderWebViewClient(new AppSettings(app));
        client.setListener(reader);
        WebView view = new WebView(app);

        // Action names match regardless of case, as the lower-case scrolltoprevious link shows.
        // The add-on id gone is not in the item's list: that URL is still consumed but calls
        // nothing, so eight URLs give seven entries.
        for (String url : Arrays.asList("MPS.scrollToNext://", "mps.scrolltoprevious://", "MPS.openArticle://?id=42",
                "MPS.openArticleOfOwner://?id=7", "MPS.openAddon://?id=v1", "MPS.openAddon://?id=s1&number=3",
                "MPS.openAddon://?id=w1", "MPS.openAddon://?id=gone")) {
            assertTrue(url, client.shouldOverrideUrlLoading(view, url));
        }
        // An ordinary web address is not taken over and is left to the WebView to load.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://example.org/story"));

        assertEquals(Arrays.asList("next", "previous", "article 42", "owner 7", "video v1", "slideshow s1 3", "weblink w1"), calls);
    }
}
