/*
 * Turns each TrackingEvent into a call of one per-event handler, so a tracker subclass reacts only
 * to the event types whose handlers it overrides. StatisticManager calls track() on each enabled
 * tracker; track() switches on the event type and calls the matching handler, and a type without a
 * case ends in default and is ignored. buildLogMessage gives subclasses a one-line text of an
 * event's filled values. Subclasses get their class name as trackerName and keep the trackingId
 * they pass in.
 */
package app.tracking;

import android.text.TextUtils;

/**
 * Base of the trackers (Mapp, OEWA, remote log). StatisticManager hands each event to track(),
 * which calls the event's handler; a tracker overrides the handlers of the events it reports, the
 * others do nothing. Handlers are in the order of the events' names, and events that no tracker
 * reports (PresentNewsTickerChannel, PresentNewsTickerItem, TimedPresentArticleInPDF,
 * TimedTTSForArticle) have none.
 */
public abstract class TrackingWorker {

    /**
     * Not set here and not final, so it stays null unless a subclass assigns it.
     */
    protected TrackerType trackerType;
    /**
     * getClass() gives the runtime subclass, so a MappTracker gets "MappTracker", not
     * "TrackingWorker".
     */
    protected final String trackerName;
    protected final String trackingId;

    public TrackingWorker(String trackingId) {
        this.trackingId = trackingId;
        this.trackerName = getClass().getSimpleName();
    }

    /**
     * The same event object goes to each enabled tracker in turn (Mapp, OEWA, then the remote
     * log). Switching on a null event type throws NullPointerException, and TrackingEvent's
     * constructor does not check for null.
     */
    public void track(TrackingEvent e) {
        switch (e.getEventType()) {
            case ArticleAddBookmark: d(e); break;
            case ArticleDeleteBookmark: e(e); break;
            case ArticleOpenAddonSlideshow: f(e); break;
            case ArticleOpenAddonVideo: g(e); break;
            case ArticleOpenAddonWeblink: i(e); break;
            case ArticleStartTTS: j(e); break;
            case DeactivateRemoteLogging: r(e); break;
            case DeeplinkUserClickedOnIssueDeeplink: s(e); break;
            case DeeplinkUserClickedOnVoucherDeeplink: t(e); break;
            case DradaVoBegins: z(e); break;
            case IssueBackgroundDownloadBegins: B(e); break;
            case IssueNotAuthorized: C(e); break;
            case IssueOpen: H(e); break;
            case IssueSelectedByUser: I(e); break;
            case OpenArticleViewer: O(e); break;
            case OpenAudioPlayerPodcast: Q(e); break;
            case OpenAuthenticationView: S(e); break;
            case OpenDashBoard: T(e); break;
            case OpenEPaperViewer: U(e); break;
            case OpenLiveContent: W(e); break;
            case OpenNewsTicker: Z(e); break;
            case OpenPreferences: a0(e); break;
            case OpenRegionSelect: b0(e); break;
            case OpenSearch: e0(e); break;
            case OpenSearchInIssue: f0(e); break;
            case OpenStartScreen: h0(e); break;
            case OpenSubissue: k0(e); break;
            case OpenWebsite: o0(e); break;
            case PreferencesSendFeedback: p0(e); break;
            case PresentArticle: t0(e); break;
            case PresentPDFPage: w0(e); break;
            case PushReceivedBGDownload: x0(e); break;
            case PushUserClickedFGDownload: y0(e); break;
            case PushUserClickedOnLivecontentNotification: z0(e); break;
            case PushUserClickedOnMessageNotification: A0(e); break;
            case PushUserClickedOnWebLinkNotification: B0(e); break;
            case ReceivedPushNotification: D0(e); break;
            case RegionChange: E0(e); break;
            case SearchChooseDateRange: G0(e); break;
            case SearchChooseEntireArchive: H0(e); break;
            case SearchOpenDatePicker: J0(e); break;
            case SearchPerformSearchArchive: K0(e); break;
            case SearchPerformSearchIssue: L0(e); break;
            case SearchPerformSearchLocal: M0(e); break;
            case TimedAudioPlayerPodcast: Q0(e); break;
            case TimedPresentArticle: S0(e); break;
            case TimedPresentPDFPage: U0(e); break;
            // Any event type not listed above ends here, and no handler runs for it.
            default: break;
        }
    }

    /** The event's known values as "name=value" pairs, for a log line. */
    protected String buildLogMessage(TrackingEvent e) {
        // Example: an event with issueId "123" and pageNrShort "5", and nothing else set, gives
        // the type's text followed by ", issueId=123, pageNrShort=5".
        StringBuilder sb = new StringBuilder(e.getEventType().toString());
        append(sb, "issueId", e.getIssueId());
        append(sb, "issueDate", e.getIssueDate());
        append(sb, "mutation", e.getMutation());
        append(sb, "pageNrShort", e.getPageNrShort());
        append(sb, "articleId", e.getArticleId());
        append(sb, "articleTitle", e.getArticleTitleOnly());
        append(sb, "podcast", e.getPodcastName());
        append(sb, "episode", e.getEpisodeName());
        // Only positive durations are written, so untimed events show none; a timed event that ran
        // 12500 ms was sent with 12.5 seconds and adds ", duration=12.5".
        if (e.getDuration() > 0) append(sb, "duration", String.valueOf(e.getDuration()));
        // Comes last; for events built from a parameter map it repeats the whole map.
        append(sb, "message", e.getMessage());
        return sb.toString();
    }

    private static void append(StringBuilder sb, String name, String value) {
        // TextUtils.isEmpty is true for both null and "", so neither prints, and no "issueId=null"
        // appears.
        if (!TextUtils.isEmpty(value)) sb.append(", ").append(name).append('=').append(value);
    }

    /**
     * Every handler here is empty. A subclass overrides only the ones for the events it reports,
     * and a handler that is not overridden makes that event do nothing for that tracker.
     */
    public void d(TrackingEvent e) { }
    public void e(TrackingEvent e) { }
    public void f(TrackingEvent e) { }
    public void g(TrackingEvent e) { }
    public void h(TrackingEvent e) { }
    public void i(TrackingEvent e) { }
    public void j(TrackingEvent e) { }
    public void k(TrackingEvent e) { }
    public void l(TrackingEvent e) { }
    public void m(TrackingEvent e) { }
    public void o(TrackingEvent e) { }
    public void p(TrackingEvent e) { }
    public void q(TrackingEvent e) { }
    public void r(TrackingEvent e) { }
    public void s(TrackingEvent e) { }
    public void t(TrackingEvent e) { }
    public void u(TrackingEvent e) { }
    public void w(TrackingEvent e) { }
    public void x(TrackingEvent e) { }
    public void y(TrackingEvent e) { }
    public void z(TrackingEvent e) { }
    public void A(TrackingEvent e) { }
    public void B(TrackingEvent e) { }
    public void C(TrackingEvent e) { }
    public void D(TrackingEvent e) { }
    public void E(TrackingEvent e) { }
    public void F(TrackingEvent e) { }
    public void G(TrackingEvent e) { }
    public void H(TrackingEvent e) { }
    public void I(TrackingEvent e) { }
    public void J(TrackingEvent e) { }
    public void K(TrackingEvent e) { }
    public void L(TrackingEvent e) { }
    public void M(TrackingEvent e) { }
    public void N(TrackingEvent e) { }
    public void O(TrackingEvent e) { }
    public void Q(TrackingEvent e) { }
    public void S(TrackingEvent e) { }
    public void T(TrackingEvent e) { }
    public void U(TrackingEvent e) { }
    public void W(TrackingEvent e) { }
    public void X(TrackingEvent e) { }
    public void Y(TrackingEvent e) { }
    public void Z(TrackingEvent e) { }
    public void a0(TrackingEvent e) { }
    public void b0(TrackingEvent e) { }
    public void d0(TrackingEvent e) { }
    public void e0(TrackingEvent e) { }
    public void f0(TrackingEvent e) { }
    public void g0(TrackingEvent e) { }
    public void h0(TrackingEvent e) { }
    public void i0(TrackingEvent e) { }
    public void j0(TrackingEvent e) { }
    public void k0(TrackingEvent e) { }
    public void l0(TrackingEvent e) { }
    public void m0(TrackingEvent e) { }
    public void n0(TrackingEvent e) { }
    public void o0(TrackingEvent e) { }
    public void p0(TrackingEvent e) { }
    public void q0(TrackingEvent e) { }
    public void r0(TrackingEvent e) { }
    public void s0(TrackingEvent e) { }
    public void t0(TrackingEvent e) { }
    public void w0(TrackingEvent e) { }
    public void x0(TrackingEvent e) { }
    public void y0(TrackingEvent e) { }
    public void z0(TrackingEvent e) { }
    public void A0(TrackingEvent e) { }
    public void B0(TrackingEvent e) { }
    public void C0(TrackingEvent e) { }
    public void D0(TrackingEvent e) { }
    public void E0(TrackingEvent e) { }
    public void F0(TrackingEvent e) { }
    public void G0(TrackingEvent e) { }
    public void H0(TrackingEvent e) { }
    public void I0(TrackingEvent e) { }
    public void J0(TrackingEvent e) { }
    public void K0(TrackingEvent e) { }
    public void L0(TrackingEvent e) { }
    public void M0(TrackingEvent e) { }
    public void N0(TrackingEvent e) { }
    public void O0(TrackingEvent e) { }
    public void P0(TrackingEvent e) { }
    public void Q0(TrackingEvent e) { }
    public void S0(TrackingEvent e) { }
    /**
     * track() calls this for TimedPresentPDFPage; an override can read getDuration() for the
     * seconds StatisticManager measured, which is 0 when nothing was timed.
     */
    public void U0(TrackingEvent e) { }
}
