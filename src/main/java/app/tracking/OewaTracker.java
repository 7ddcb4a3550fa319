/*
 * Sends cleaned, path-style names to the f_2 instance fetched with h_2.OEWA. The constructor
 * passes the context and tracking id to that instance only when the id is non-empty. logOewaEvent
 * applies the same check, so an empty id sends nothing. t0 and w0 build the path from issue date,
 * issue id and the article or page name.
 */
package app.tracking;

import android.content.Context;
import android.text.TextUtils;

import at.apa.pdfwlclient.util.StringUtils;

import de.infonline.lib.f_2;
import de.infonline.lib.g_2;
import de.infonline.lib.h_2;
import de.infonline.lib.i_2;
import timber.log.Timber;

public class OewaTracker extends TrackingWorker {

    private String trackingId;

    public OewaTracker(Context context, String trackingId) {
        super(trackingId);
        super.trackerType = TrackerType.OEWA;
        this.trackingId = trackingId;

        if (!TextUtils.isEmpty(trackingId)) {
            f_2 iol = f_2.w(h_2.OEWA);
            iol.A(context, this.trackingId, false, g_2.LIN);
        }
    }

    private void logOewaEvent(String eventName){
        if( !TextUtils.isEmpty(trackingId)) {
            Timber.d("STATISTIC -> log(IOL)OEWAEvent " + eventName + ", by worker: " + trackerName);
            i_2 event = new i_2(i_2.a_2.Appeared, eventName, "");
            f_2.w(h_2.OEWA).G(event);
            f_2.w(h_2.OEWA).J();
        }
    }

    /**
     * Spaces and opening parentheses become underscores and ß becomes ss. Anything other than
     * digits, ASCII letters, underscore and the regex range , to / (comma, hyphen, dot, slash) is
     * dropped. Example: a normalized Top Story (2) ends as Top_Story__2.
     */
    private String cleanOewaPath(String raw) {
        return StringUtils.normalize(raw)
                .replaceAll(" ", "_")
                .replaceAll("\\(", "_")
                .replaceAll("ß", "ss")
                .replaceAll("[^0-9a-zA-Z_,-/]", "");
    }

    @Override
    public void t0(TrackingEvent e) {
        String oewaName = "RedCont/Nachrichten/Sonstiges/" + e.getIssueDate() + "/" + e.getIssueId() + "/" + e.getArticleName() ;
        logOewaEvent(cleanOewaPath(oewaName));
    }

    @Override
    public void w0(TrackingEvent e) {
        String oewaName = "RedCont/Nachrichten/Sonstiges/" + e.getIssueDate() + "/" + e.getIssueId() + "/" + e.getPageName() ;
        logOewaEvent(cleanOewaPath(oewaName));
    }

}
