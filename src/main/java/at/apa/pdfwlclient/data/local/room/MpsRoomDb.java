/*
 * Declares the Room database: twenty-one entity classes at schema version 1, Date fields converted
 * through DateConverter, and one abstract getter per DAO that Room's generated subclass
 * implements. Callers reach it through the nested Companion. There, getInstance(Context) builds
 * the single instance under double-checked locking and caches it in a volatile static field, while
 * the no-argument getInstance only reads that field. The version stays at 1 and the builder adds
 * no migration, so changing any entity's columns makes Room refuse to open a database file created
 * with the old schema. Because exportSchema is false, no schema file is written at build time.
 */
package at.apa.pdfwlclient.data.local.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.data.model.CacheObject;
import at.apa.pdfwlclient.data.model.PodcastProgress;
import at.apa.pdfwlclient.data.model.RecentSearchQuery;
import at.apa.pdfwlclient.data.model.api.AboSettings;
import at.apa.pdfwlclient.data.model.api.ApplicationFeatures;
import at.apa.pdfwlclient.data.model.api.ApplicationSettings;
import at.apa.pdfwlclient.data.model.api.ClientUpdateInfo;
import at.apa.pdfwlclient.data.model.api.DashboardWidgetConfig;
import at.apa.pdfwlclient.data.model.api.Device;
import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig;
import at.apa.pdfwlclient.data.model.api.Region;
import at.apa.pdfwlclient.data.model.api.RegionGroup;
import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.data.model.issue.Section;
import at.apa.pdfwlclient.data.model.issue.SubIssue;

import content.ContentGroupEntity;
import content.LoadableItem;

import dao.AboSettingsDao;
import dao.ApplicationFeaturesDao;
import dao.ApplicationSettingsDao;
import dao.ArticleDao;
import dao.BookmarkDao;
import dao.CacheManager;
import dao.CacheObjectDao;
import dao.ClientUpdateInfoDao;
import dao.ContentGroupDao;
import dao.ContentGroupWithItemsDao;
import dao.CoverDao;
import dao.DashboardWidgetConfigDao;
import dao.DeviceDao;
import dao.DocumentCacheDao;
import dao.DocumentDao;
import dao.DownloadStateDao;
import dao.FileDao;
import dao.ImageDao;
import dao.IssueDao;
import dao.LoadableItemDao;
import dao.LogDao;
import dao.MetaDao;
import dao.MultishelfRowConfigDao;
import dao.MyIssuesDao;
import dao.NetworkMonitor;
import dao.PodcastProgressDao;
import dao.ReadStatusDao;
import dao.RecentSearchQueryDao;
import dao.RegionDao;
import dao.RegionGroupDao;
import dao.RegionGroupWithRegionsDao;
import dao.StorageManager;
import dao.SubscriptionDao;
import dao.SyncDao;
import dao.ThemeManager;

import issuedao.AddOnDao;
import issuedao.NewsItemDao;
import issuedao.PageDao;
import issuedao.SectionDao;
import issuedao.SubIssueDao;

import persistence.UserDao;

import privacyInfo.FavoriteDao;
import privacyInfo.ReadingDao;

import userdata.Notifier;
import userdata.Tracker;

/**
 * The app's Room database, one per process: Companion.getInstance opens it on first use.
 */
@Database(entities = {
        Issue.class, SubIssue.class, Section.class, NewsItem.class, Page.class, AddOn.class,
        Bookmark.class, CacheObject.class, PodcastProgress.class, RecentSearchQuery.class,
        AboSettings.class, ApplicationFeatures.class, ApplicationSettings.class, ClientUpdateInfo.class,
        DashboardWidgetConfig.class, Device.class, MultishelfRowConfig.class, Region.class, RegionGroup.class,
        ContentGroupEntity.class, LoadableItem.class
}, version = 1, exportSchema = false)
@TypeConverters(DateConverter.class)
public abstract class MpsRoomDb extends RoomDatabase {

    // Set only inside the synchronized block of getInstance(Context). It is volatile so that a
    // thread passing the unlocked null check sees a fully built database, not a reference
    // published before construction finished.
    private static volatile MpsRoomDb instance;

    // Room writes the bodies of these getters in its generated subclass, and each returns a DAO
    // working on this database's tables, so callers fetch DAOs from the instance instead of
    // constructing them.
    public abstract IssueDao getIssueDao();

    public abstract SubIssueDao getSubIssueDao();

    public abstract SectionDao getSectionDao();

    public abstract NewsItemDao getNewsItemDao();

    public abstract PageDao getPageDao();

    public abstract AddOnDao getAddOnDao();

    public abstract BookmarkDao getBookmarkDao();

    public abstract CacheObjectDao getCacheObjectDao();

    public abstract PodcastProgressDao getPodcastProgressDao();

    public abstract RecentSearchQueryDao getRecentSearchQueryDao();

    public abstract AboSettingsDao getAboSettingsDao();

    public abstract ApplicationFeaturesDao getApplicationFeaturesDao();

    public abstract ApplicationSettingsDao getApplicationSettingsDao();

    public abstract ClientUpdateInfoDao getClientUpdateInfoDao();

    public abstract DashboardWidgetConfigDao getDashboardWidgetConfigDao();

    public abstract DeviceDao getDeviceDao();

    public abstract MultishelfRowConfigDao getMultishelfRowConfigDao();

    public abstract RegionDao getRegionDao();

    public abstract RegionGroupDao getRegionGroupDao();

    public abstract RegionGroupWithRegionsDao getRegionGroupWithRegionsDao();

    public abstract ContentGroupDao getContentGroupDao();

    public abstract LoadableItemDao getLoadableItemDao();

    public abstract ContentGroupWithItemsDao getContentGroupWithItemsDao();

    // DAOs the dependency graph hands around without querying through them

    public abstract StorageManager getStorageManager();

    public abstract Notifier getNotifier();

    public abstract MyIssuesDao getMyIssuesDao();

    public abstract ReadStatusDao getReadStatusDao();

    public abstract SubscriptionDao getSubscriptionDao();

    public abstract UserDao getUserDao();

    public abstract FavoriteDao getFavoriteDao();

    public abstract DocumentDao getDocumentDao();

    public abstract ArticleDao getArticleDao();

    // The return type is userdata.Database, not this class; the fully qualified name avoids a
    // clash with Room's imported @Database annotation.
    public abstract userdata.Database getDatabase();

    public abstract CacheManager getCacheManager();

    public abstract NetworkMonitor getNetworkMonitor();

    public abstract Tracker getTracker();

    public abstract ThemeManager getThemeManager();

    public abstract DownloadStateDao getDownloadStateDao();

    public abstract DocumentCacheDao getDocumentCacheDao();

    public abstract FileDao getFileDao();

    public abstract ImageDao getImageDao();

    public abstract MetaDao getMetaDao();

    public abstract LogDao getLogDao();

    public abstract SyncDao getSyncDao();

    public abstract ReadingDao getReadingDao();

    public abstract CoverDao getCoverDao();

    /**
     * Opens the database ("mps.db") on first use and hands out the same instance afterwards.
     */
    public static final class Companion {

        /**
         * The constructor is private because Companion only groups the static accessors and never
         * has instances.
         */
        private Companion() {
        }

        /**
         * Only the application context reaches the builder, so passing an Activity here does not
         * keep that Activity alive for the life of the process-wide database.
         */
        public static MpsRoomDb getInstance(Context context) {
            // The unlocked check keeps every call after the first cheap. The second check inside
            // the lock stops two threads that both saw null from each building a database on the
            // same file.
            if (instance == null) {
                synchronized (MpsRoomDb.class) {
                    if (instance == null) {
                        // The app reads single rows on the main thread too (DradaVoManager's check for an
                        // older version of an issue runs there, as do the settings screen's reads).
                        instance = Room.databaseBuilder(context.getApplicationContext(), MpsRoomDb.class, "mps.db")
                                .allowMainThreadQueries().build();
                    }
                }
            }
            // Every call after the first returns this same object, whichever Context was passed.
            return instance;
        }

        /**
         * The database opened before by getInstance(Context).
         */
        public static MpsRoomDb getInstance() {
            // Returns the field without building anything. It is null until getInstance(Context)
            // has run in this process, so it is usable only after that call.
            return instance;
        }
    }
}
