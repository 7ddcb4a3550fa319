// Stand-in for the audience-measurement SDK (de.infonline.lib, no registry serves it): the
// session of one measurement system. It records what it is given (start, logged events, sends)
// instead of sending it anywhere.
package de.infonline.lib;

import android.content.Context;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class f_2 {

    private static final Map<h_2, f_2> SESSIONS = new EnumMap<>(h_2.class);

    public String offerIdentifier;
    public boolean debug;
    public g_2 privacySetting;
    public final List<i_2> events = new ArrayList<>();
    public int sends;

    public static synchronized f_2 w(h_2 type) {
        f_2 session = SESSIONS.get(type);
        if (session == null) {
            session = new f_2();
            SESSIONS.put(type, session);
        }
        return session;
    }

    /** Starts the session for an offer identifier. */
    public void A(Context context, String offerIdentifier, boolean debug, g_2 privacySetting) {
        this.offerIdentifier = offerIdentifier;
        this.debug = debug;
        this.privacySetting = privacySetting;
    }

    /** Logs an event; it is kept until the next send. */
    public synchronized void G(i_2 event) {
        if (offerIdentifier != null) events.add(event);
    }

    /** Sends the logged events (counted here). */
    public synchronized void J() {
        sends++;
    }
}
