package at.apa.pdfwlclient.data.remote;

import android.content.Context;
import android.text.TextUtils;

import at.apa.pdfwlclient.data.local.LocalDataSource;
import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.util.DateFormatter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.config.AppConfig;
import app.config.AppSettings;
import app.dradavo.ApiService2;
import app.tracking.StatisticManager;
import helper.DeviceHelper;
import io.reactivex.schedulers.Schedulers;
import repository.RxStringMessageBus;
import retrofit2.HttpException;
import retrofit2.Response;
import timber.log.Timber;

/**
 * Keeps the local bookmarks and the user's bookmarks on the server alike. A sync sends the local
 * list with the server change time seen last: unchanged on the server since, the local list
 * (deletions included) wins; else the server merges both. The server's answer then becomes the
 * local list. Runs only where the configuration and the user allow it and a user is logged in.
 */
public class BookmarkSyncHelper {

    private final ApiService2 apiService;
    private final AppSettings appSettings;
    private final AppConfig appConfig;
    private final RxStringMessageBus messageBus;

    public BookmarkSyncHelper(Context context, ApiService2 apiService, AppSettings appSettings, AppConfig appConfig,
                              StatisticManager statisticManager, RxStringMessageBus messageBus,
                              DateFormatter dateFormatter, DeviceHelper deviceHelper) {
        this.apiService = apiService;
        this.appSettings = appSettings;
        this.appConfig = appConfig;
        this.messageBus = messageBus;
    }

    public void syncBookmarks() {
        syncBookmarks(appSettings.getOauth2AccessToken());
    }

    /**
     * Syncs in the background; the message bus is told BOOKMARKS_SYNCED when done.
     */
    public void syncBookmarks(String accessToken) {
        if (!appConfig.isBookmarksSyncActive() || !appSettings.isBookmarksSyncEnabledByUser() || TextUtils.isEmpty(accessToken)) {
            return;
        }
        LocalDataSource localDataSource = apiService.getDatabaseHelper();
        localDataSource.getAllBookmarks()
                .flatMap(local -> apiService.syncBookmarks(accessToken, appSettings.getBookmarksServerChangeTime(), local)
                        .doOnSuccess(response -> store(localDataSource, local, response)))
                .subscribeOn(Schedulers.io())
                .subscribe(response -> messageBus.send(RxStringMessageBus.BOOKMARKS_SYNCED),
                        e -> Timber.e(e, "BookmarkSync -> sync failed"));
    }

    private void store(LocalDataSource localDataSource, List<Bookmark> local, Response<List<Bookmark>> response) {
        if (!response.isSuccessful()) {
            throw new HttpException(response);
        }
        Set<String> kept = new HashSet<>();
        for (Bookmark bookmark : response.body()) {
            localDataSource.saveBookmarkSync(bookmark);
            kept.add(bookmark.getNewsItemId());
        }
        for (Bookmark bookmark : local) {
            if (!kept.contains(bookmark.getNewsItemId())) {
                localDataSource.deleteBookmarkSync(bookmark.getNewsItemId());
            }
        }
        appSettings.setBookmarksServerChangeTime(response.headers().get("X-Change-Time"));
    }

    /**
     * Forgets the server state seen last, so the next sync merges instead of replacing.
     */
    public void resetSync() {
        appSettings.setBookmarksServerChangeTime("");
    }
}
