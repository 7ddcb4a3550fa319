/*
 * Checks that OewaTracker turns a presented article into exactly one recorded event with a cleaned
 * path as its category, and records nothing for OpenSearch.
 */
package app.tracking;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import de.infonline.lib.f_2;
import de.infonline.lib.h_2;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackingTest {

    @Test
    public void articleEventReachesOewaAsCleanedPathAndOtherEventsDoNot() {
        OewaTracker oewa = new OewaTracker(RuntimeEnvironment.getApplication(), "offer");
        f_2 session = f_2.w(h_2.OEWA);
        // Cleared so the size check counts only the events tracked below.
        session.events.clear();

        TrackingEvent article = new TrackingEvent(StatisticEvent.PresentArticle);
        article.issueDate = "2024-12-24";
        article.issueId = "7";
        article.articleName = "Neue Straße (1)";
        oewa.track(article);
        oewa.track(new TrackingEvent(StatisticEvent.OpenSearch));

        assertEquals(1, session.events.size());
        // Prefix, issue date, issue id and name are joined by slashes; in the name ß becomes ss,
        // the space and the opening bracket each become an underscore, and the closing bracket is
        // dropped.
        assertEquals("RedCont/Nachrichten/Sonstiges/2024-12-24/7/Neue_Strasse__1", session.events.get(0).category);
    }
}
