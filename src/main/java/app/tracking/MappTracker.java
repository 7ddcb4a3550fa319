/*
 * Turns tracking events into screen and event calls on the f_2.a() entry point, which the
 * constructor hands a config built from the tracking id and a domain chosen by package name.
 * Screen callbacks start from the shared buildParams map. Some of them then overwrite the pageType
 * entry, add issue, page and article fields through addIssueParams and paramName, or compose a
 * descriptive screen name. The download callbacks z and B instead send a one-entry map as an
 * event. Both send paths are synchronized, and once setRemoteLog has supplied a RemoteLogTracker
 * they mirror every call to it as a debug line.
 */
package app.tracking;

import android.content.Context;

import at.apa.pdfwlclient.util.StringUtils;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import app.config.AppSettings;

import helpers.AppInfo;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import caldalin.android.sdk.b_2;
import caldalin.android.sdk.c_2;

import w9.f_2;
import w9.g_2;
import timber.log.Timber;

public class MappTracker extends TrackingWorker {

    private Context context;
    private AppSettings settings;
    /**
     * Stays null until setRemoteLog is called; both send methods check it before mirroring.
     */
    private RemoteLogTracker remoteLog;

    public MappTracker(Context context, String trackingId, AppSettings settings){
        super(trackingId);

        super.trackerType = TrackerType.Mapp;

        this.context = context;
        this.settings = settings;

        Timber.d("STATISTIC -> init StatisticWorkerMapp with trackingId: %s", trackingId);


        // A package name ending in _test reads the test domain resource and any other package
        // reads LOGGING_MAPP_DOMAIN, so the choice is fixed per build.
        String domain;
        if (context.getPackageName().endsWith("_test")) {
            domain = context.getResources().getString(R.string.LOGGING_MAPP_DOMAIN_TEST);
        } else {
            domain = context.getResources().getString(R.string.LOGGING_MAPP_DOMAIN);
        }

        // The builder gets a one-element list holding just this tracking id, so each tracker
        // configures a single id, plus the domain chosen above.
        g_2 config = new g_2.a_2(Arrays.asList(trackingId),domain)
                .d(b_2.a_2.BASIC).c(true, 5000).b().a();
        // logMappEvent and logMappScreen later call the same f_2.a() entry point that receives
        // this config here.
        f_2.a().b(context, config);
    }

    /**
     * Builds the base map used by every screen call. LinkedHashMap keeps insertion order, and a
     * later put with the same key replaces the value in place; that is how callers override
     * pageType. Each key is a c_2 prefix plus a resource string, so editing a string resource
     * changes the key that is sent.
     */
    private Map<String, String> buildParams(TrackingEvent event) {
        Map<String, String>params = new LinkedHashMap<>();
        // For the first two entries the value is the resource's entry name, not its text:
        // getResourceEntryName(R.string.ePaper) yields ePaper whatever the string holds. Only this
        // first entry uses the PAGE_CATEGORY prefix.
        params.put(c_2.PAGE_CATEGORY.a()+context.getResources().getString(R.string.ePaper),context.getResources().getResourceEntryName(R.string.ePaper));
        params.put(c_2.PAGE_PARAM.a()+context.getResources().getString(R.string.ePaper_app_Android),context.getResources().getResourceEntryName(R.string.ePaper_app_Android));
        // Default pageType is ePaper / plus the event type, e.g. ePaper / X; Q, Q0, p, l, S0 and
        // U0 overwrite it.
        params.put(c_2.PAGE_PARAM.a()+context.getResources().getString(R.string.pageType), "ePaper / "+event.getEventType().toString());
        // 1 when settings.getSettingsAboNumber() is non-empty, otherwise 0.
        params.put(c_2.PAGE_PARAM.a()+context.getResources().getString(R.string.logIn), !StringUtils.isEmpty(settings.getSettingsAboNumber()) ? "1" : "0");
        params.put(c_2.PAGE_PARAM.a()+context.getResources().getString(R.string.mpsStatsId), AppInfo.valueOrDefault(event.getMpsStatsId(), ""));

        // The platform entry is added only when its value resource is non-empty, so the map ends
        // with five or six entries.
        if(!StringUtils.isEmpty(context.getResources().getString(R.string.mpsPlatformValue))) {
            params.put(c_2.PAGE_PARAM.a() + context.getResources().getString(R.string.mpsPlatform), context.getResources().getString(R.string.mpsPlatformValue));
        }
        return params;
    }

    /**
     * Turns a logical field name into a full key: the PAGE_PARAM prefix when pageParam is true,
     * EVENT_PARAM otherwise, followed by the matching resource string. A name with no case falls
     * to default and gets the bare prefix, so different unmatched names all yield the same key.
     * Example: true with duration gives the page prefix plus the mpsDuration string.
     */
    private String paramName(boolean pageParam, String trackingId) {
        String param;
        if (pageParam) {
            param = c_2.PAGE_PARAM.a();
        } else {
            param = c_2.EVENT_PARAM.a();
        }

        switch (trackingId) {
            case "issueId":
                return param + context.getResources().getString(R.string.mpsIssueId);
            case "issueDate":
                return param + context.getResources().getString(R.string.mpsIssueDate);
            case "mutation":
                return param + context.getResources().getString(R.string.mpsIssueMutation);
            case "mutationName":
                return param + context.getResources().getString(R.string.mpsIssueMutationName);
            case "bezugsArt":
                return param + context.getResources().getString(R.string.mpsBezugsart);
            case "subIssueId":
                return param + context.getResources().getString(R.string.mpsSubissueId);
            case "subIssueMutation":
                return param + context.getResources().getString(R.string.mpsSubissueMutation);
            case "subIssueMutationName":
                return param + context.getResources().getString(R.string.mpsSubissueMutationName);
            case "articleId":
                return param + context.getResources().getString(R.string.mpsArticleId);
            case "pageNrShort":
                return param + context.getResources().getString(R.string.mpsPageNrShort);
            case "duration":
                return param + context.getResources().getString(R.string.mpsDuration);
            case "ressortTitle":
                return param + context.getResources().getString(R.string.mpsRessortTitle);
            case "mpsIsdoublePage":
                return param + context.getResources().getString(R.string.mpsIsdoublePage);
            case "articleTitleOnly":
                return param + context.getResources().getString(R.string.mpsArticleTitleOnly);
            default: return param;
        }
    }

    /**
     * synchronized on this tracker, so event and screen calls from different threads reach the
     * entry point one at a time. The debug mirror runs first, and RemoteLogTracker drops it unless
     * device logging is switched on.
     */
    private synchronized void logMappEvent(String eventName, Map<String, String> params ){
        Timber.d("STATISTIC -> logMappEvent -> %s, params=%s", eventName, params);
        if (remoteLog != null) remoteLog.logMappDebug(String.format("Mapp -> logMappEvent -> %s, params=%s", eventName, params));

        f_2.a().c(eventName, params);
    }

    /**
     * Same pattern as logMappEvent, but the name and map go to e instead of c.
     */
    private synchronized void logMappScreen(String screenName, Map<String, String> params) {
        Timber.d("STATISTIC -> logMappScreen -> %s, params=%s", screenName, params);
        if (remoteLog != null) remoteLog.logMappDebug(String.format("Mapp -> logMappScreen -> %s, params=%s", screenName, params));

        f_2.a().e(screenName,params);
    }

    /**
     * Adds issue, page-type and article fields to an existing map, each group switched on by its
     * flag; pageParam picks the key prefix through paramName. The groups run in the order issue,
     * page type, article. When the last two groups are both on, the article group's unconditional
     * ressortTitle put replaces the value set earlier and keeps its position.
     */
    private void addIssueParams(TrackingEvent event, Map<String, String>params, boolean pageParam, boolean issueParam, boolean pageTypeParam, boolean articleParam){
        if(issueParam) {
            params.put(paramName(pageParam, "issueId"), AppInfo.valueOrDefault(event.getIssueId(), ""));
            params.put(paramName(pageParam, "issueDate"), AppInfo.valueOrDefault(event.getIssueDate(), ""));
            params.put(paramName(pageParam, "mutation"), AppInfo.valueOrDefault(event.getMutation(), ""));
            params.put(paramName(pageParam, "mutationName"), AppInfo.valueOrDefault(event.getMutationName(), ""));
            params.put(paramName(pageParam, "bezugsArt"), AppInfo.valueOrDefault(event.getBezugsArt(), ""));

            // Every dot in the duration's string form becomes a comma, e.g. 12.5 is sent as 12,5.
            String duration = String.valueOf(event.getDuration()).replaceAll("\\.", ",");
            params.put(paramName(pageParam, "duration"), AppInfo.valueOrDefault(duration, ""));
        }


        if(pageTypeParam) {
            params.put(paramName(pageParam, "pageNrShort"), AppInfo.valueOrDefault(event.getPageNrShort(), ""));
            params.put(paramName(pageParam, "subIssueId"), AppInfo.valueOrDefault(event.getSubIssueId(), ""));
            params.put(paramName(pageParam, "subIssueMutation"), AppInfo.valueOrDefault(event.getSubIssueMutation(), ""));
            params.put(paramName(pageParam, "subIssueMutationName"), AppInfo.valueOrDefault(event.getSubIssueMutationName(), ""));
            // Here ressortTitle is only added when non-empty, unlike in the article group.
            if (!StringUtils.isEmpty(event.getRessortTitle())) {
                params.put(paramName(pageParam, "ressortTitle"), AppInfo.valueOrDefault(event.getRessortTitle(), ""));
            }

            // 0 when the value is empty or exactly false, 1 for any other text; the comparison is
            // case-sensitive, so False gives 1.
            String pageValue = (StringUtils.isEmpty(event.getDoublePage()) || event.getDoublePage().equals("false")) ? "0" : "1";
            params.put(paramName(pageParam, "mpsIsdoublePage"), AppInfo.valueOrDefault(pageValue, ""));
        }

        if(articleParam) {
            params.put(paramName(pageParam, "articleId"), AppInfo.valueOrDefault(event.getArticleId(), ""));
            params.put(paramName(pageParam, "articleTitleOnly"), AppInfo.valueOrDefault(event.getArticleTitleOnly(), ""));
            params.put(paramName(pageParam, "ressortTitle"), AppInfo.valueOrDefault(event.getRessortTitle(), ""));
        }


    }

    /**
     * Like the other one-line overrides in this class, sends a screen named after the event type
     * carrying only the buildParams entries.
     */
    @Override
    public void H(TrackingEvent event) {
        Map<String, String> params = buildParams(event);
        logMappScreen(event.getEventType().toString(), params);
    }

    @Override
    public void f0(TrackingEvent event) {
        Map<String, String> params = buildParams(event);
        logMappScreen(event.getEventType().toString(), params);
    }

    @Override
    public void n0(TrackingEvent event) {
        Map<String, String> params = buildParams(event);
        logMappScreen(event.getEventType().toString(), params);
    }

    @Override
    public void e0(TrackingEvent event) {
        Map<String, String> params = buildParams(event);
        logMappScreen(event.getEventType().toString(), params);
    }

    @Override
    public void h0(TrackingEvent event) {
        Map<String, String> params = buildParams(event);
        logMappScreen(event.getEventType().toString(), params);
    }

    @Override
    public void i0(TrackingEvent event) {
        Map<String, String> params = buildParams(event);
        logMappScreen(event.getEventType().toString(), params);
    }

    @Override
    public void T(TrackingEvent event) {
        Map<String, String> params = buildParams(event);
        logMappScreen(event.getEventType().toString(), params);
    }

    @Override
    public void k0(TrackingEvent event) {
        Map<String, String> params = buildParams(event);
        logMappScreen(event.getEventType().toString(), params);
    }

    @Override
    public void l0(TrackingEvent event) {
        Map<String, String> params = buildParams(event);
        logMappScreen(event.getEventType().toString(), params);
    }

    @Override
    public void m0(TrackingEvent event) {
        Map<String, String> params = buildParams(event);
        logMappScreen(event.getEventType().toString(), params);
    }

    @Override
    public void o0(TrackingEvent event) {
        Map<String, String> params = buildParams(event);
        logMappScreen(event.getEventType().toString(), params);
    }

    /**
     * Uses the fixed screen name AudioPlayerPodcast instead of the event type, with pageType
     * overwritten to match.
     */
    @Override
    public void Q(TrackingEvent event) {
        Map<String, String>params = buildParams(event);
        params.put(c_2.PAGE_PARAM.a()+context.getResources().getString(R.string.pageType), "ePaper / AudioPlayerPodcast");
        logMappScreen("AudioPlayerPodcast", params);
    }

    /**
     * Podcast P and episode E give the screen name ePaper / Podcast / P / E. The duration is added
     * under a page-prefixed key with its dots turned into commas, the same way addIssueParams does
     * it.
     */
    @Override
    public void Q0(TrackingEvent event) {

        String screenName = "ePaper / Podcast / "+ event.getPodcastName()+" / "+event.getEpisodeName();

        Map<String, String> params = buildParams(event);

        params.put(c_2.PAGE_PARAM.a()+context.getResources().getString(R.string.pageType), "ePaper / AudioPlayerPodcast / Episode");

        String duration = String.valueOf(event.getDuration()).replaceAll("\\.", ",");
        params.put(paramName(true, "duration"), AppInfo.valueOrDefault(duration, ""));

        logMappScreen(screenName, params);

    }

    // Widget Podcast Overview
    @Override
    public void p(TrackingEvent event) {
        String screenname = "ePaper / Widget / Podcast / " + event.getPodcastName();
        Map<String, String> params = buildParams(event);
        params.put(c_2.PAGE_PARAM.a() + context.getResources().getString(R.string.pageType), "ePaper / Widget / Podcast");
        logMappScreen(screenname, params);
    }

    // Widget Overview
    @Override
    public void l(TrackingEvent event) {
        // The joined widget name and item go through StringUtils.limit with 255 before use.
        String screenname = "ePaper / Widget / " + event.getWidgetName() + " / " + event.getWidgetItem();
        screenname = StringUtils.limit(screenname, 255);
        Map<String, String> params = buildParams(event);
        params.put(c_2.PAGE_PARAM.a() + context.getResources().getString(R.string.pageType), "ePaper / Widget");
        params.put(c_2.PAGE_PARAM.a() + context.getResources().getString(R.string.logIn), !StringUtils.isEmpty(settings.getSettingsAboNumber()) ? "1" : "0");
        logMappScreen(screenname, params);
    }

    /**
     * The screen name starts as the sub-issue mutation name and is replaced by the ressort title
     * when that is non-empty. Article title and issue date are then appended, so ressort Sport,
     * title T and date D give Sport / T / D. All four addIssueParams groups use page-prefixed
     * keys, and pageType is overwritten last.
     */
    @Override
    public void S0(TrackingEvent event) {
        String screenName = event.getSubIssueMutationName();

        if (!StringUtils.isEmpty(event.getRessortTitle())){
            screenName = event.getRessortTitle();
        }
        screenName += " / " + event.getArticleTitleOnly() + " / " + event.getIssueDate();

        Map<String, String> params = buildParams(event);
        addIssueParams(event, params, true, true, true, true);
        params.put(c_2.PAGE_PARAM.a() + context.getResources().getString(R.string.pageType), "ePaper / Artikel");

        logMappScreen(screenName, params);
    }

    /**
     * Same naming rule as S0 but with the short page number: empty ressort, sub-issue name S, page
     * 3 and date D give S / 3 / D. Article fields are left out, and pageType ends with the
     * sub-issue mutation name.
     */
    @Override
    public void U0(TrackingEvent event) {
        String screenName = event.getSubIssueMutationName();
        if (!StringUtils.isEmpty(event.getRessortTitle())) {
            screenName = event.getRessortTitle();
        }
        screenName += " / " + event.getPageNrShort() + " / " + event.getIssueDate();

        Map<String, String> params = buildParams(event);
        addIssueParams(event, params, true, true, true, false);
        params.put(c_2.PAGE_PARAM.a() + context.getResources().getString(R.string.pageType), "ePaper / PDFSeite / " + event.getSubIssueMutationName());

        logMappScreen(screenName, params);
    }

    @Override
    public void Z(TrackingEvent event) {
        Map<String, String> params = buildParams(event);
        logMappScreen(event.getEventType().toString(), params);
    }

    @Override
    public void W(TrackingEvent event) {
        Map<String, String> params = buildParams(event);
        logMappScreen(event.getEventType().toString(), params);
    }


    @Override
    public void U(TrackingEvent event) {
        Map<String, String> params = buildParams(event);
        logMappScreen(event.getEventType().toString(), params);
    }



    @Override
    public void S(TrackingEvent event) {
        Map<String, String> params = buildParams(event);
        logMappScreen(event.getEventType().toString(), params);
    }


    @Override
    public void a0(TrackingEvent event) {
        Map<String, String> params = buildParams(event);
        logMappScreen(event.getEventType().toString(), params);
    }

    @Override
    public void g0(TrackingEvent event) {
        Map<String, String> params = buildParams(event);
        logMappScreen(event.getEventType().toString(), params);
    }

    @Override
    public void b0(TrackingEvent event) {
        Map<String, String> params = buildParams(event);
        logMappScreen(event.getEventType().toString(), params);
    }

    /**
     * Sent as an event rather than a screen. The name joins issue id, date, mutation and mutation
     * name, and the map holds one entry, the EVENT_PARAM prefix plus 8 with value 1, with none of
     * the buildParams fields.
     */
    @Override
    public void z(TrackingEvent event) {
        String event_name = "ePaper / Download / " + event.getIssueId() + " / " + event.getIssueDate() + " / " + event.getMutation() + " / " + event.getMutationName();

        Map<String, String> params = new LinkedHashMap<>();
        params.put(c_2.EVENT_PARAM.a() + "8", "1");

        logMappEvent(event_name, params);
    }

    /**
     * Same name as z; only the key suffix differs, 9 instead of 8.
     */
    @Override
    public void B(TrackingEvent event) {
        String event_name = "ePaper / Download / " + event.getIssueId() + " / " + event.getIssueDate() + " / " + event.getMutation() + " / " + event.getMutationName();

        Map<String, String> params = new LinkedHashMap<>();
        params.put(c_2.EVENT_PARAM.a() + "9", "1");

        logMappEvent(event_name, params);
    }

    /**
     * Until this is called, or if it is passed null, both send methods skip the debug mirror.
     */
    public void setRemoteLog(RemoteLogTracker remoteLog) {
        this.remoteLog = remoteLog;
    }
}
