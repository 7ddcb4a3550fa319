/*
 * Checks small helpers under Robolectric with a plain Application: deep-link parsing, date
 * formatting and the splash timeout, statistic parameters and string helpers, the string message
 * bus and the download progress bus. Each test builds its own objects; the splash check goes
 * through AppSettings on the application context.
 */
package helpers;

import android.app.Application;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import app.config.AppSettings;
import app.tracking.StatisticParam;
import at.apa.pdfwlclient.data.model.DeepLink;
import at.apa.pdfwlclient.util.DateFormatter;
import at.apa.pdfwlclient.util.StringUtils;
import bus.RxProgressBus;
import helper.PdfHelper;
import repository.RxStringMessageBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HelpersTest {

    @Test
    public void deepLinksNameTheirActionByHostOrLastPathSegment() {
        // With a custom scheme the host openIssue names the action, and pagePosition is parsed to
        // an Integer.
        DeepLink open = DeepLinkParser.parse(Uri.parse("epaper://openIssue?issueId=12&pageId=p3&pagePosition=3"));
        assertEquals("openIssue", open.getAction());
        assertEquals("12", open.getIssueId());
        assertEquals("p3", open.getPageId());
        assertEquals(Integer.valueOf(3), open.getPagePosition());

        // With https the host is a domain, so the last path segment redeem names the action; the
        // non-numeric pagePosition x becomes -1.
        DeepLink redeem = DeepLinkParser.parse(Uri.parse("https://app.example/links/redeem?voucherToken=ABC&pagePosition=x"));
        assertEquals("redeem", redeem.getAction());
        assertEquals("ABC", redeem.getVoucherToken());
        assertEquals(Integer.valueOf(-1), redeem.getPagePosition());

        // A link with neither host nor path yields null.
        assertNull(DeepLinkParser.parse(Uri.parse("epaper:")));
    }

    @Test
    public void datesAreFormattedForDisplayTheApiAndPlayTimes() {
        Application app = RuntimeEnvironment.getApplication();
        AppSettings settings = new AppSettings(app);
        DateFormatter f = new DateFormatter(app, settings, null);
        Calendar c = new GregorianCalendar(2024, Calendar.DECEMBER, 24, 18, 30, 5);

        assertEquals("24.12.2024", f.formatDate(c.getTime()));
        // A null date formats to an empty string, and text that is no API date passes through
        // unchanged.
        assertEquals("", f.formatDate(null));
        assertEquals("24.12.2024", f.formatApiDate("2024-12-24"));
        assertEquals("not a date", f.formatApiDate("not a date"));
        assertEquals("2024-12-24", f.getArticleReaderShareLinkReplaceDateFormat(c.getTime()));
        assertEquals(new GregorianCalendar(2024, Calendar.DECEMBER, 24).getTime(), f.parseDate("24.12.2024"));
        assertEquals("1:05", f.formatTime(65));
        // 65 seconds give 1:05; 3725 seconds are 1 h, 2 min and 5 s, so the hour field is added:
        // 1:02:05.
        assertEquals("1:02:05", f.formatTime(3725));
        assertTrue(f.isEmptyDate(null));

        settings.setLastStartApp(System.currentTimeMillis());
        assertFalse(f.shouldShowSplash());
        settings.setLastStartApp(System.currentTimeMillis() - 31 * 60 * 1000L);
        // A start just now needs no splash screen, while one 31 minutes ago does.
        assertTrue(f.shouldShowSplash());
    }

    @Test
    public void statisticParametersAreKeyedByNameWithEmptyForNull() {
        // Parameters are keyed by their enum name, and a null value becomes an empty string.
        Map<String, String> params = ParamBuilder.of(StatisticParam.issueId, "7", StatisticParam.page, null);
        assertEquals("7", params.get("issueId"));
        assertEquals("", params.get("page"));
        // Diacritics are stripped, so "Café" becomes "Cafe"; limit cuts to the given length.
        assertEquals("Cafe Strasse", StringUtils.normalize("Café Strasse"));
        assertEquals("ab", StringUtils.limit("abc", 2));
        assertEquals("Geteilt aus VRM", f1.Template.ofText("Geteilt aus {APP_NAME}")
                .put(new f1.TemplateKey.Text(at.apa.pdfwlclient.util.SharePlaceholder.APP_NAME), "VRM").format());
    }

    @Test
    public void messageBusHandsTheLastMessageOnUntilReset() {
        RxStringMessageBus bus = new RxStringMessageBus();
        List<String> seen = new ArrayList<>();
        // A new subscriber first receives a non-success result, recorded as "-", before the LOGOUT
        // message.
        bus.toObservable().subscribe(r -> seen.add(r.isSuccess() ? r.getData() : "-"));
        bus.send(RxStringMessageBus.LOGOUT);
        assertEquals(List.of("-", RxStringMessageBus.LOGOUT), seen);

        List<String> late = new ArrayList<>();
        bus.toObservable().subscribe(r -> late.add(r.getData()));
        // A later subscriber gets the last message replayed at once.
        assertEquals(RxStringMessageBus.LOGOUT, late.get(0));

        bus.resetState();
        // resetState pushes a non-success result to existing subscribers.
        assertEquals("-", seen.get(2));
    }

    @Test
    public void downloadProgressReachesSubscribersOfBothNames() {
        PdfHelper pdfHelper = new PdfHelper();
        RxProgressBus progressBus = pdfHelper;
        List<Float> seen = new ArrayList<>();
        // Only events whose map holds i1 pass, so the i2 post adds nothing to the list.
        progressBus.toObservable().filter(e -> e.getProgressMap().containsKey("i1"))
                .subscribe(e -> seen.add(e.getProgressMap().get("i1").percent));
        pdfHelper.post("i2", 10f);
        pdfHelper.post("i1", 100f);
        assertEquals(List.of(100f), seen);
        // The latest event's map still holds i2 at 10 after the i1 post, so the map gathers every
        // posted item's progress.
        assertEquals(10f, pdfHelper.observeProgress().blockingFirst().getProgressMap().get("i2").getProgress(), 0f);
    }
}
