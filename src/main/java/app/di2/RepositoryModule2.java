/*
 * Supplies repositories, helpers and message-bus objects through package-private methods, each of
 * which takes no arguments and returns a newly constructed instance. Factories in this package,
 * such as BookmarkRepositoryFactory2, FileHelperFactory and IssueRepositoryFactory, call these
 * methods and add a null check, which always passes because each result comes straight from a
 * constructor. The class has no fields, so its methods share no state through it.
 */
package app.di2;

import helper.FileHelper;
import helper.ImageHelper;
import helper.NetworkHelper;
import helper.PdfHelper;
import helper.TextHelper;
import helper.ZipHelper;
import repository.AppCheckerTracker;
import repository.BookmarkRepository;
import repository.CacheRepository;
import repository.CommentRepository;
import repository.FavoriteRepository;
import repository.FeedRepository;
import repository.HistoryRepository;
import repository.IssueCache;
import repository.IssueRepository;
import repository.NotificationRepository;
import repository.ProfileRepository;
import rxbus.RxAudioPlayerObjectBus;
import repository.RxStringMessageBus;

/**
 * The class is not final and has only the implicit constructor, so it can be instantiated directly
 * or subclassed to override individual methods.
 */
public class RepositoryModule2 {

    BookmarkRepository provideBookmarkRepository() {
        return new BookmarkRepository();
    }

    IssueRepository provideIssueRepository() {
        return new IssueRepository();
    }

    FileHelper provideFileHelper() {
        return new FileHelper();
    }

    NetworkHelper provideNetworkHelper() {
        return new NetworkHelper();
    }

    AppCheckerTracker provideDownloadRepository() {
        return new AppCheckerTracker();
    }

    ProfileRepository provideProfileRepository() {
        return new ProfileRepository();
    }

    ImageHelper provideImageHelper() {
        return new ImageHelper();
    }

    PdfHelper providePdfHelper() {
        return new PdfHelper();
    }

    FeedRepository provideFeedRepository() {
        return new FeedRepository();
    }

    NotificationRepository provideNotificationRepository() {
        return new NotificationRepository();
    }

    HistoryRepository provideHistoryRepository() {
        return new HistoryRepository();
    }

    CommentRepository provideCommentRepository() {
        return new CommentRepository();
    }

    FavoriteRepository provideFavoriteRepository() {
        return new FavoriteRepository();
    }

    TextHelper provideTextHelper() {
        return new TextHelper();
    }

    ZipHelper provideZipHelper() {
        return new ZipHelper();
    }

    CacheRepository provideCacheRepository() {
        return new CacheRepository();
    }

    IssueCache provideSyncRepository() {
        return new IssueCache();
    }

    /**
     * Returns a new RxStringMessageBus on each call, so two callers get two distinct bus objects
     * unless one instance is handed on.
     */
    RxStringMessageBus provideSettingsRepository() {
        return new RxStringMessageBus();
    }

    RxAudioPlayerObjectBus provideSearchRepository() {
        return new RxAudioPlayerObjectBus();
    }
}
