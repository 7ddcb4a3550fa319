/*
 * Feeds inline XML strings to RssParser, which yields NewsTickerItem lists, and to FeedItemParser,
 * which yields NewsTickerChannel lists. The tests check each field, the defaults for missing or
 * bad elements, and that broken markup throws XmlPullParserException.
 */
package feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParserException;

/** The news-ticker feeds: a channel list through FeedItemParser, a channel's RSS through RssParser. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedParsingTest {

    /**
     * The first item sets every field, with an escaped ampersand and HTML inside CDATA; the second
     * has only an enclosure and a non-numeric layoutType, to exercise the fallbacks.
     */
    private static final String RSS = "<?xml version=\"1.0\"?>"
            + "<rss><channel><title>Ticker</title><link>http://127.0.0.1/ticker</link>"
            + "<item><guid>a1</guid><title>Rain &amp; wind</title><link>http://127.0.0.1/a1</link>"
            + "<description><![CDATA[<b>Storm</b> ahead]]></description><category>Region</category>"
            + "<pubDate>Tue, 15 Dec 2026 08:00:00 +0100</pubDate>"
            + "<media:thumbnail url=\"http://127.0.0.1/a1.jpg\"/>"
            + "<mps:paid-content-type>premium</mps:paid-content-type><mps:layoutType>2</mps:layoutType></item>"
            + "<item><guid>a2</guid><title>Second</title><link>http://127.0.0.1/a2</link>"
            + "<enclosure url=\"http://127.0.0.1/a2.jpg\"/><mps:layoutType>x</mps:layoutType></item>"
            + "</channel></rss>";

    @Test
    public void rssItemsCarryTheirFields() throws Exception {
        List<NewsTickerItem> items = new RssParser().parse(RSS);

        assertEquals(2, items.size());
        NewsTickerItem first = items.get(0);
        assertEquals("a1", first.getId());
        // The entity is decoded to a plain ampersand.
        assertEquals("Rain & wind", first.getTitle());
        assertEquals("http://127.0.0.1/a1", first.getUrl());
        // The tags inside the CDATA description are dropped: "<b>Storm</b> ahead" becomes "Storm
        // ahead".
        assertEquals("Storm ahead", first.getDescription());
        assertEquals("Region", first.getCategory());
        assertEquals("Tue, 15 Dec 2026 08:00:00 +0100", first.getPubDate());
        assertEquals("http://127.0.0.1/a1.jpg", first.getThumbnailUrl());
        assertEquals("premium", first.getContentType());
        // The layoutType text "2" is parsed to an int.
        assertEquals(2, first.getLayoutType());

        NewsTickerItem second = items.get(1);
        // Without media:thumbnail, the enclosure's url serves as the thumbnail.
        assertEquals("http://127.0.0.1/a2.jpg", second.getThumbnailUrl());
        assertEquals("", second.getContentType());
        assertEquals("", second.getDescription());
        // Missing elements give empty strings, and the layoutType "x" falls back to -1.
        assertEquals(-1, second.getLayoutType());
    }

    @Test
    public void mediaTagWithoutUrlKeepsTheFeedAndTheThumbnail() throws Exception {
        // A media:content with no url after the thumbnail must neither clear it nor stop parsing;
        // an enclosure with no url leaves the thumbnail empty.
        List<NewsTickerItem> items = new RssParser().parse("<rss><channel>"
                + "<item><guid>a1</guid><media:thumbnail url=\"http://127.0.0.1/a1.jpg\"/><media:content medium=\"video\"/></item>"
                + "<item><guid>a2</guid><enclosure type=\"image/jpeg\"/></item>"
                + "</channel></rss>");

        assertEquals(2, items.size());
        assertEquals("http://127.0.0.1/a1.jpg", items.get(0).getThumbnailUrl());
        assertEquals("", items.get(1).getThumbnailUrl());
    }

    @Test
    public void channelListCarriesIconFlagsIntoLaterItems() throws Exception {
        String feed = "<rss><channel>"
                + "<item><title>News</title><link>http://127.0.0.1/news.rss</link>"
                + "<mps:show-premium-icon>TRUE</mps:show-premium-icon></item>"
                + "<item><title>Sport</title><link>http://127.0.0.1/sport.rss</link>"
                + "<mps:show-free-icon>true</mps:show-free-icon></item>"
                + "</channel></rss>";

        List<NewsTickerChannel> channels = new FeedItemParser().parse(feed);

        assertEquals(2, channels.size());
        assertEquals("News", channels.get(0).getTitle());
        assertEquals("http://127.0.0.1/news.rss", channels.get(0).getUrl());
        // "TRUE" in capitals counts as true.
        assertTrue(channels.get(0).getShowPremiumIcon());
        assertFalse(channels.get(0).getShowFreeIcon());
        // The second channel has no premium element yet reports true, so an icon flag once set
        // carries into later channels.
        assertTrue(channels.get(1).getShowPremiumIcon());
        assertTrue(channels.get(1).getShowFreeIcon());
        // Channels built from the list hold no items of their own.
        assertTrue(channels.get(1).getItems().isEmpty());
    }

    @Test
    public void malformedDocumentIsRefused() {
        // The title is never closed before </item>, so the parser must throw rather than return a
        // partial list.
        assertThrows(XmlPullParserException.class,
                () -> new RssParser().parse("<rss><channel><item><title>cut</item></rss>"));
    }
}
