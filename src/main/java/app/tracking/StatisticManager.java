package app.tracking;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.work.WorkManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import app.config.AppConfig;
import app.config.AppSettings;
import app.dradavo.ApiService2;
import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.workmanager.PostDsgvoPermissionWorker;
import at.apa.pdfwlclient.data.workmanager.StatsEventWorker;
import at.apa.pdfwlclient.util.DateFormatter;
import at.apa.pdfwlclient.util.FileUtil;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;
import helper.DeviceHelper;
import timber.log.Timber;

/**
 * Hands the app's statistic events to the trackers. Each event goes to every tracker that the app
 * configuration switches on and the user agreed to (Mapp, OEWA, Firebase Analytics, and the
 * backend's issue statistics) and to the remote log, which sends only while device logging is
 * on. Timed events are measured from their start until the next event of the same kind or a
 * pause.
 */
public class StatisticManager {

    private final Context context;
    private final AppSettings settings;
    private final AppConfig config;
    private final DateFormatter dateFormatter;
    private final WorkManager workManager;
    private final MappTracker mapp;
    private final OewaTracker oewa;
    private final RemoteLogTracker remoteLog;
    private final Map<StatisticEvent, List<TimedEvent>> running = new EnumMap<>(StatisticEvent.class);

    public StatisticManager(Context context, ApiService2 apiService, AppSettings settings, AppConfig config,
                            DeviceHelper deviceHelper, FileUtil fileUtil, DateFormatter dateFormatter, WorkManager workManager) {
        this.context = context;
        this.settings = settings;
        this.config = config;
        this.dateFormatter = dateFormatter;
        this.workManager = workManager;
        remoteLog = new RemoteLogTracker(context, "", apiService, config, deviceHelper, settings);
        mapp = config.isLoggingMappActive() ? new MappTracker(context, context.getString(R.string.LOGGING_MAPP_TRACKID), settings) : null;
        if (mapp != null) mapp.setRemoteLog(remoteLog);
        oewa = config.isLoggingOeawActive() ? new OewaTracker(context, config.getLoggingOeawOfferIdentifier()) : null;
    }

    /** The trackers that get events now, by configuration and consent. */
    List<TrackingWorker> enabledTrackers() {
        List<TrackingWorker> trackers = new ArrayList<>();
        if (mapp != null && Boolean.TRUE.equals(settings.getMappLoggingEnabled())) trackers.add(mapp);
        if (oewa != null && Boolean.TRUE.equals(settings.getOewaLoggingEnabled())) trackers.add(oewa);
        trackers.add(remoteLog);
        return trackers;
    }

    public void trackEvent(StatisticEvent event) {
        send(new TrackingEvent(event), null);
    }

    /** A screen shown by the activity. */
    public void trackEvent(StatisticEvent event, Context activity) {
        send(new TrackingEvent(event), null);
        FirebaseAnalytics analytics = firebase();
        if (analytics != null && activity instanceof Activity) {
            analytics.setCurrentScreen((Activity) activity, event.toString(), activity.getClass().getSimpleName());
        }
    }

    /** An event with parameters (see helpers.ParamBuilder). */
    public void trackEvent(StatisticEvent event, Map<String, String> params) {
        TrackingEvent e = new TrackingEvent(event);
        e.issueId = params.get(StatisticParam.issueId.name());
        if (e.issueId == null) e.issueId = params.get(StatisticParam.downloadStatistic.name());
        e.pageName = params.get(StatisticParam.page.name());
        e.pageNrShort = e.pageName;
        e.articleId = params.get(StatisticParam.newsitem.name());
        e.articleName = e.articleId;
        e.message = params.isEmpty() ? null : params.toString();
        send(e, params);
    }

    /** An event about an issue of the shelf. */
    public void trackEvent(StatisticEvent event, IssueResponse issue) {
        TrackingEvent e = new TrackingEvent(event);
        if (issue != null) {
            e.issueId = issue.getIssueId();
            e.issueDate = issue.getIssueDate() == null ? null : dateFormatter.getApiDateFormat().format(issue.getIssueDate());
            if (issue.getMutation() != null) {
                e.mutation = issue.getMutation().getShortcut();
                e.mutationName = issue.getMutation().getName();
            }
        }
        send(e, null);
    }

    /** A consent switch of the privacy settings; the backend is told of it. */
    public void logEvent(String permission, Boolean granted) {
        Timber.d("STATISTIC -> consent %s = %s", permission, granted);
        workManager.enqueue(PostDsgvoPermissionWorker.schedule(permission, Boolean.TRUE.equals(granted)));
    }

    public void setUserProperty(String name, String value) {
        FirebaseAnalytics analytics = firebase();
        if (analytics != null) analytics.setUserProperty(name, value);
    }

    /**
     * Sends the running timed events of first's kind with the time they ran, then, when resumed,
     * starts first and second (second may be null). A pause passes resumed = false.
     */
    public synchronized void sendOldAndAddNewTimedEvent(TimedEvent first, TimedEvent second, boolean resumed) {
        List<TimedEvent> old = running.remove(first.event);
        long now = System.currentTimeMillis();
        if (old != null) {
            for (TimedEvent t : old) sendTimed(t, (now - t.startMillis) / 1000.0);
        }
        if (resumed) {
            List<TimedEvent> started = new ArrayList<>();
            first.startMillis = now;
            started.add(first);
            if (second != null) {
                second.startMillis = now;
                started.add(second);
            }
            running.put(first.event, started);
        }
    }

    /** A timed event of known length (a podcast episode): sent at once, with its length when played to the end. */
    public void trackTimedEvent(TimedEvent event, boolean playedComplete) {
        sendTimed(event, playedComplete ? event.durationSeconds : 0);
    }

    private void sendTimed(TimedEvent t, double seconds) {
        TrackingEvent e = new TrackingEvent(t.event);
        e.issueId = t.issueId;
        e.pageName = t.pageId;
        e.pageNrShort = t.position;
        e.doublePage = t.doublePage;
        e.articleId = t.newsItemId;
        e.articleName = t.newsItemId;
        if (t.newsItems != null) {
            StringBuilder ids = new StringBuilder();
            for (NewsItem item : t.newsItems) ids.append(ids.length() == 0 ? "" : ",").append(item.getId());
            e.articleId = ids.toString();
        }
        e.podcastName = t.podcastTitle;
        e.episodeName = t.episodeTitle;
        e.duration = seconds;
        send(e, null);
    }

    private void send(TrackingEvent e, Map<String, String> params) {
        Timber.d("STATISTIC -> %s", e.getEventType());
        for (TrackingWorker tracker : enabledTrackers()) {
            tracker.track(e);
        }
        FirebaseAnalytics analytics = firebase();
        if (analytics != null) {
            Bundle bundle = new Bundle();
            if (params != null) for (Map.Entry<String, String> p : params.entrySet()) bundle.putString(p.getKey(), p.getValue());
            if (e.getDuration() > 0) bundle.putDouble("duration", e.getDuration());
            analytics.logEvent(e.getEventType().toString(), bundle);
        }
        if (config.isLoggingMpsAnalyticsActive() && Boolean.TRUE.equals(settings.getMpsAnalyticsLoggingEnabled()) && e.getIssueId() != null) {
            String type = e.getEventType() == StatisticEvent.IssueOpen ? "open"
                    : e.getEventType() == StatisticEvent.DradaVoBegins || e.getEventType() == StatisticEvent.IssueBackgroundDownloadBegins ? "download" : null;
            if (type != null) workManager.enqueue(StatsEventWorker.schedule(type, e.getIssueId()));
        }
    }

    /** Firebase Analytics when it is switched on, agreed to and set up in this process; else null. */
    private FirebaseAnalytics firebase() {
        if (!config.isLoggingFirebaseAnalyticsActive() || !Boolean.TRUE.equals(settings.getFirebaseLoggingEnabled())
                || FirebaseApp.getApps(context).isEmpty()) {
            return null;
        }
        return FirebaseAnalytics.getInstance(context);
    }
}
