package at.apa.pdfwlclient.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;
import app.config.AppSettings;
import app.dradavo.ApiService2;
import app.model.LiveContentChannel;
import app.tracking.StatisticManager;
import at.apa.pdfwlclient.data.local.LoginHelper;
import at.apa.pdfwlclient.data.model.AudioPlayerObject;
import at.apa.pdfwlclient.data.model.DashboardWidget;
import at.apa.pdfwlclient.data.model.PlaylistItem;
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity;
import at.apa.pdfwlclient.ui.main.NavigationListener;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;
import io.reactivex.Single;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's links: the configured web pages, URLs built for widgets and the auth page, feeds
 * loaded from URLs, and opening a URL in the in-app web view or the browser.
 */
public class UrlHelper {

    private final Context context;
    private final AppSettings appSettings;
    private final AppConfig appConfig;
    private final OkHttpClient http = new OkHttpClient();

    public UrlHelper(Context context, ApiService2 apiService, AppSettings appSettings, AppConfig appConfig,
                     LoginHelper loginHelper, StatisticManager statisticManager, DateFormatter dateFormatter) {
        this.context = context;
        this.appSettings = appSettings;
        this.appConfig = appConfig;
    }

    // -- configured pages

    public Single<String> getWebsiteUrl() {
        return Single.fromCallable(() -> StringUtils.nullSafe(appConfig.getUrlWebsite()));
    }

    public Single<String> getAboUserWebsite() {
        return Single.fromCallable(() -> StringUtils.nullSafe(appConfig.getUrlAboUserWebsite()));
    }

    public Single<String> getImprintUrl() {
        return Single.fromCallable(() -> StringUtils.nullSafe(appConfig.getUrlImprint()));
    }

    /** The app's privacy page (the one the products screen links to). */
    public Single<String> getUrlPrivacy() {
        return Single.fromCallable(() -> context.getString(R.string.privacy_url));
    }

    public String getUrlPrivacy_apa() {
        return "";
    }

    /**
     * The widget's URL with the app's parameters (platform, device, and the last known location
     * for widgets that need it); a widget marked noparameter gets its URL as it is.
     */
    public Single<String> getWidgetUrl(DashboardWidget widget) {
        return Single.fromCallable(() -> {
            String url = StringUtils.nullSafe(widget.getUrl());
            if (Boolean.TRUE.equals(widget.getNoparameter()) || url.isEmpty()) return url;
            Uri.Builder b = Uri.parse(url).buildUpon()
                    .appendQueryParameter("platform", "android")
                    .appendQueryParameter("deviceId", StringUtils.nullSafe(appSettings.getDeviceId()));
            Pair<Double, Double> location = appSettings.getLastLocationCoordinates();
            if (Boolean.TRUE.equals(widget.getNeedsLocation()) && location != null) {
                b.appendQueryParameter("lat", String.valueOf(location.first))
                        .appendQueryParameter("lon", String.valueOf(location.second));
            }
            return b.build().toString();
        });
    }

    /**
     * The auth page's URL with the result of a subscription check added (aboResultCode, and the
     * error message and code when there are any); null stays null.
     */
    public String appendAboResult(String url, String aboResultCode, String aboErrorMessage, String aboErrorCode) {
        if (url == null) return null;
        Uri.Builder b = Uri.parse(url).buildUpon().appendQueryParameter("aboResultCode", aboResultCode);
        if (!StringUtils.isEmpty(aboErrorMessage)) b.appendQueryParameter("aboErrorMessage", aboErrorMessage);
        if (!StringUtils.isEmpty(aboErrorCode)) b.appendQueryParameter("aboErrorCode", aboErrorCode);
        return b.build().toString();
    }

    /** The id the backend registered this device under, which the pages acting for it get. */
    public String getDeviceId() {
        return StringUtils.nullSafe(appSettings.getDeviceId());
    }

    // -- feeds

    private String load(String url) throws IOException {
        try (Response response = http.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) throw new IOException("HTTP " + response.code() + " " + url);
            return response.body().string();
        }
    }

    /** The live-content channels listed by the source XML: each channel element's id and name. */
    public Single<List<LiveContentChannel>> getLiveContentChannels(String source) {
        return Single.fromCallable(() -> {
            List<LiveContentChannel> channels = new ArrayList<>();
            XmlPullParser p = parser(load(source));
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e == XmlPullParser.START_TAG && "channel".equals(p.getName())) {
                    String id = p.getAttributeValue(null, "id");
                    String name = p.getAttributeValue(null, "name");
                    if (id != null) channels.add(new LiveContentChannel(id, name == null ? id : name));
                }
            }
            return channels;
        });
    }

    /**
     * A podcast RSS feed as a playlist: the channel title, and an item per episode with its
     * title, description, enclosure URL and duration (itunes:duration, seconds or h:mm:ss).
     */
    public Single<AudioPlayerObject> fetchPodcasts(String url) {
        return Single.fromCallable(() -> {
            XmlPullParser p = parser(load(url));
            String title = "";
            List<PlaylistItem> items = new ArrayList<>();
            String itemTitle = null, text = null, audio = null, guid = null;
            long duration = 0;
            boolean inItem = false;
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e == XmlPullParser.START_TAG) {
                    String tag = p.getName();
                    if ("item".equals(tag)) {
                        inItem = true;
                        itemTitle = text = audio = guid = null;
                        duration = 0;
                    } else if ("enclosure".equals(tag) && inItem) {
                        audio = p.getAttributeValue(null, "url");
                    } else if ("title".equals(tag)) {
                        String t = p.nextText();
                        if (inItem) itemTitle = t; else if (title.isEmpty()) title = t;
                    } else if (inItem && "description".equals(tag)) {
                        text = p.nextText();
                    } else if (inItem && "guid".equals(tag)) {
                        guid = p.nextText();
                    } else if (inItem && "duration".equals(tag)) {
                        duration = seconds(p.nextText());
                    }
                } else if (e == XmlPullParser.END_TAG && "item".equals(p.getName())) {
                    inItem = false;
                    String id = guid != null ? guid : audio != null ? audio : String.valueOf(items.size());
                    items.add(new PlaylistItem(id, StringUtils.nullSafe(itemTitle), text, audio, duration, false));
                }
            }
            return new AudioPlayerObject(title, "", items, url);
        });
    }

    public Single<AudioPlayerObject> parsePodcastItemUrl(String url) {
        return fetchPodcasts(url);
    }

    private static XmlPullParser parser(String xml) throws Exception {
        XmlPullParser p = Xml.newPullParser();
        p.setInput(new StringReader(xml));
        return p;
    }

    /** "95", "1:35" and "0:01:35" are all 95 seconds; anything else is 0. */
    static long seconds(String duration) {
        long total = 0;
        try {
            for (String part : duration.trim().split(":")) total = total * 60 + Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
        return total;
    }

    // -- opening

    /** In the in-app web view; simpleMode hides its extra buttons. */
    public void openUrlWithMode(Activity activity, String url, boolean simpleMode) {
        if (activity == null || StringUtils.isEmpty(url)) return;
        Intent intent = new Intent(activity, InAppWebViewActivity.class);
        intent.putExtra("WEBVIEWURL", url);
        intent.putExtra("BUNDLE_WEBVIE_SIMPLE", simpleMode);
        activity.startActivity(intent);
    }

    public void openUrl(Activity activity, String url) {
        openUrlWithMode(activity, url, false);
    }

    public void openUrl(Activity activity, String url, boolean simpleMode) {
        openUrlWithMode(activity, url, simpleMode);
    }

    public void openUrl(Context context, String url) {
        if (context instanceof Activity) openUrl((Activity) context, url);
        else openExternal(context, url);
    }

    public void openInAppWebView(Activity activity, String url, boolean simpleMode) {
        openUrlWithMode(activity, url, simpleMode);
    }

    /** Web links in the in-app web view, other links (mail, phone, store, app links) by the system. */
    public void openUri(Activity activity, String uri, boolean simpleMode) {
        if (uri != null && (uri.startsWith("http://") || uri.startsWith("https://"))) openUrlWithMode(activity, uri, simpleMode);
        else openExternal(activity, uri);
    }

    /** In the system's browser (or the app that takes the link). */
    public void openExternal(Context context, String url) {
        if (context == null || StringUtils.isEmpty(url)) return;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            timber.log.Timber.w("No app opens %s", url);
        }
    }

    public void openInExternalBrowser(Activity activity, String url) {
        openExternal(activity, url);
    }

    /**
     * Decides a link tapped in the in-app web view: web links stay in the view (false); the page's
     * app actions ("MPS.&lt;action&gt;://?...": reload, close, podcast?url=, search?text=,
     * openGridShelf?shelfId=&amp;contentId=&amp;searchResults=) go to the listener's handler for
     * them, other app actions (login, voucher ...) and the app's own links to its openUri; other
     * schemes (mail, phone ...) to the system.
     */
    public boolean handleUrl(Context context, WeakReference<NavigationListener> listener, String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) return false;
        Uri uri = Uri.parse(url);
        NavigationListener l = listener == null ? null : listener.get();
        String scheme = StringUtils.nullSafe(uri.getScheme()).toLowerCase();
        if (scheme.startsWith("mps.") && l != null) {
            switch (scheme.substring(4)) {
                case "reload": l.reloadPage(); break;
                case "close": l.closeWithResult(); break;
                case "podcast": l.openPodcast(uri.getQueryParameter("url")); break;
                case "search": l.search(uri.getQueryParameter("text")); break;
                case "opengridshelf":
                    int shelfId;
                    try {
                        shelfId = Integer.parseInt(uri.getQueryParameter("shelfId"));
                    } catch (NumberFormatException e) {
                        timber.log.Timber.w("No shelf id in %s", url);
                        break;
                    }
                    l.openGridShelf(shelfId,
                        uri.getQueryParameter("contentId"), uri.getBooleanQueryParameter("searchResults", false)); break;
                default: l.openUri(uri);
            }
        } else if ("vrmepaper".equals(scheme) && l != null) {
            l.openUri(uri);
        } else {
            openExternal(context, url);
        }
        return true;
    }
}
