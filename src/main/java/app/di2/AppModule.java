/*
 * Builds application-wide objects: Retrofit service proxies for the main, maintenance, remote-log,
 * OAuth and mocked backends; DAOs taken from the database object that
 * MpsRoomDb.Companion.getInstance returns for a context; and composed services such as
 * ApiService2, LocalDataSource, DownloadManager and ReaderEngine. The Application given to the
 * constructor is the only state. It goes to every Retrofit builder and is exposed as the Context
 * through getContext. Service creation has two steps: one method returns a builder such as
 * RetrofitFactory or ApiClient, and another turns that builder into an interface proxy. No method
 * keeps its result, so any sharing depends on how callers scope the providers.
 */
package app.di2;

import android.app.Application;
import android.content.Context;

import androidx.work.WorkManager;

import repository.BookmarkRepository;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.local.LocalDataSource;
import at.apa.pdfwlclient.data.local.LoginHelper;
import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import at.apa.pdfwlclient.data.remote.ApiClient;
import at.apa.pdfwlclient.data.remote.ApiService;
import at.apa.pdfwlclient.data.remote.MaintenanceApiService;
import at.apa.pdfwlclient.data.remote.OAuth2TokenApiService;
import at.apa.pdfwlclient.data.remote.RemoteLogApiService;
import at.apa.pdfwlclient.data.remote.RemoteLogServiceFactory;
import at.apa.pdfwlclient.data.remote.RetrofitFactory;
import at.apa.pdfwlclient.data.remote.download_wrapper.DownloadClient;
import at.apa.pdfwlclient.util.DateFormatter;
import at.apa.pdfwlclient.util.FileUtil;

import app.config.AppConfig;
import app.config.AppSettings;
import dao.ArticleDao;
import dao.CacheManager;
import dao.CoverDao;
import dao.DocumentCacheDao;
import dao.DocumentDao;
import dao.DownloadStateDao;
import dao.FileDao;
import dao.ImageDao;
import dao.IssueDao;
import dao.LogDao;
import dao.MetaDao;
import dao.MyIssuesDao;
import dao.NetworkMonitor;
import dao.ReadStatusDao;
import dao.StorageManager;
import dao.SubscriptionDao;
import dao.SyncDao;
import dao.ThemeManager;
import download.DownloadJob;
import download.DownloadManager;
import error.ErrorMessageFactory;
import helper.ImageHelper;
import helper.NetworkHelper;
import helper.PdfHelper;
import helper.TextHelper;
import helper.ZipHelper;
import issue.IssueDownloadClient;
import issue.PageRenderer;
import app.dradavo.ApiService2;
import dradavo.IssueAccessChecker;
import network.MockApiService;
import network.OAuthRetrofit;
import network.RetrofitClient;
import reader.ReaderEngine;
import repository.CacheRepository;
import repository.ReaderRepository;
import app.tracking.StatisticManager;
import helper.DeviceHelper;
import dao.BookmarkDao;
import userdata.Database;
import privacyInfo.FavoriteDao;
import userdata.Notifier;
import privacyInfo.ReadingDao;
import userdata.Tracker;
import persistence.UserDao;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.mock.BehaviorDelegate;
import retrofit2.mock.MockRetrofit;
import retrofit2.mock.NetworkBehavior;

public class AppModule {

    /**
     * Set once in the constructor and never reassigned here. It is passed to RetrofitFactory,
     * OAuthRetrofit, RemoteLogServiceFactory, RetrofitClient and ApiClient, and getContext returns
     * it.
     */
    private Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    public MaintenanceApiService provideMaintenanceApiService(RetrofitFactory retrofitFactory,
                                                              LocalDataSource localDataSource) {

        // RetrofitFactory.build combines the application and the LocalDataSource into a Retrofit
        // instance, and create produces the MaintenanceApiService proxy from it. A new Retrofit is
        // built on each call, so a caller that needs one shared service must keep the result.
        // RepositoryModule.provideIssueRetryer consumes this service.
        return retrofitFactory
                .build(application, localDataSource)
                .create(MaintenanceApiService.class);
    }

    public RetrofitFactory provideRemoteClientFactory() {
        return new RetrofitFactory();
    }

    public MockApiService provideMockApiService(Context context, MockRetrofit mockRetrofit) {

        // The delegate ties the ApiService interface to the NetworkBehavior set in
        // provideMockRetrofit. Responses that MockApiService returns through it are delayed as
        // configured rather than sent over the network.
        BehaviorDelegate<ApiService> serviceBehaviorDelegate = mockRetrofit.create(ApiService.class);

        return new MockApiService(context, serviceBehaviorDelegate);
    }

    public MockRetrofit provideMockRetrofit(RetrofitClient retrofitClient) {

        // Mock backend with a fixed 200 ms delay and no simulated errors or failures
        NetworkBehavior behavior = NetworkBehavior.create();
        behavior.setErrorPercent(0);
        behavior.setDelay(200, TimeUnit.MILLISECONDS);
        behavior.setFailurePercent(0);
        // With a variance of 0 there is no random spread around the delay, so every mocked call
        // waits exactly 200 ms.
        behavior.setVariancePercent(0);

        // One background thread runs the delayed calls one after another. Three calls queued
        // together finish at about 200, 400 and 600 ms.
        ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();

        // MockRetrofit wraps this real Retrofit and reuses its configuration, while the
        // NetworkBehavior decides the delay and failure rate.
        Retrofit retrofit = retrofitClient.build(application);

        return new MockRetrofit.Builder(retrofit)
                .backgroundExecutor(backgroundExecutor)
                .networkBehavior(behavior)
                .build();
    }

    /**
     * Returns a new RetrofitClient, which provideMockRetrofit uses to build the wrapped Retrofit.
     */
    public RetrofitClient provideMockBehaviorFactory() {
        return new RetrofitClient();
    }

    StorageManager provideSettingsDao(
            Context context
    ) {
        // Like every single-accessor provider below, this asks MpsRoomDb.Companion.getInstance for
        // the database bound to the context and returns one accessor from it. Whether repeated
        // calls see the same database object is decided by getInstance.
        return MpsRoomDb.Companion.getInstance(context).getStorageManager();
    }

    ReaderEngine provideSyncProcessor(Context context,
                                      AppConfig appConfig,
                                      ReaderRepository readerRepository,
                                      StatisticManager statisticManager,
                                      AppSettings appSettings) {

        // ReaderEngine needs StatisticManager, which RepositoryModule builds from ApiService2, so
        // requesting a ReaderEngine pulls in the whole remote chain.
        return new ReaderEngine(context, appConfig, readerRepository, statisticManager, appSettings);
    }

    Notifier provideDownloadDao(
            Context context
    ) {
        // Notifier is passed as downloadDao to provideIssueModelDatabaseHelper and to
        // RepositoryModule.provideBookmarkStore.
        return MpsRoomDb.Companion.getInstance(context).getNotifier();
    }

    public OAuth2TokenApiService provideOAuth2TokenApiService(OAuthRetrofit oAuth2TokenApiFactory) {
        // OAuthRetrofit.build takes only the application, unlike the other builders here, which
        // also take LocalDataSource or settings. The resulting token service is an argument of
        // ApiService2.
        return oAuth2TokenApiFactory.build(application).create(OAuth2TokenApiService.class);
    }

    public OAuthRetrofit provideOAuth2TokenApiFactory() {
        return new OAuthRetrofit();
    }

    BookmarkDao provideBookmarkDao(
            Context context
    ) {
        // BookmarkDao goes to provideIssueModelDatabaseHelper and to
        // RepositoryModule.provideIssueSyncWorker for DradaVoManager.
        return MpsRoomDb.Companion.getInstance(context).getBookmarkDao();
    }

    IssueDao provideIssueDao(
            Context context
    ) {
        return MpsRoomDb.Companion.getInstance(context).getIssueDao();
    }

    MyIssuesDao provideMyIssuesDao(
            Context context
    ) {
        return MpsRoomDb.Companion.getInstance(context).getMyIssuesDao();
    }

    ReadStatusDao provideReadStatusDao(
            Context context
    ) {
        return MpsRoomDb.Companion.getInstance(context).getReadStatusDao();
    }

    SubscriptionDao provideSubscriptionDao(
            Context context
    ) {
        return MpsRoomDb.Companion.getInstance(context).getSubscriptionDao();
    }

    public RemoteLogApiService provideRemoteLogApiService(
            RemoteLogServiceFactory remoteLogApiFactory,
            LocalDataSource localDataSource
    ) {
        // Built like the maintenance service: the factory turns the application and the
        // LocalDataSource into a Retrofit, and create yields the log proxy that ApiService2
        // receives as logApiService.
        return remoteLogApiFactory.build(application, localDataSource).create(RemoteLogApiService.class);
    }

    public RemoteLogServiceFactory provideRemoteLogFactory() {
        return new RemoteLogServiceFactory();
    }

    public ApiClient provideApiClient() {
        return new ApiClient();
    }

    MpsRoomDb provideDatabase(Context context) {
        // Returns the database object itself. provideIssueModelDatabaseHelper receives it as myDb,
        // together with accessors taken through the same getInstance path.
        return MpsRoomDb.Companion.getInstance(context);
    }

    UserDao provideUserDao(
            Context context
    ) {
        return MpsRoomDb.Companion.getInstance(context).getUserDao();
    }

    FavoriteDao provideFavoriteDao(
            Context context
    ) {
        return MpsRoomDb.Companion.getInstance(context).getFavoriteDao();
    }

    WorkManager provideWorkManager(
            Context context
    ) {
        // WorkManager.getInstance gives the process-wide WorkManager. ApiService2 and
        // StatisticManager receive it for scheduling background work.
        return WorkManager.getInstance(context);
    }

    ErrorMessageFactory provideFileStore(Context context) {
        // ErrorMessageFactory is built from the context and handed to ApiService2 as fileStore.
        return new ErrorMessageFactory(context);
    }

    DocumentDao provideDocumentDao(
            Context context
    ) {
        return MpsRoomDb.Companion.getInstance(context).getDocumentDao();
    }

    ArticleDao provideArticleDao(
            Context context
    ) {
        return MpsRoomDb.Companion.getInstance(context).getArticleDao();
    }

    Database provideCategoryDao(
            Context context
    ) {
        return MpsRoomDb.Companion.getInstance(context).getDatabase();
    }

    public ApiService provideApiService(ApiClient apiClient,
                                        AppSettings appSettings,
                                        AppConfig appConfig) {

        // ApiClient.build combines the application, AppSettings and AppConfig into a Retrofit
        // instance, and create yields the main ApiService that ApiService2 wraps. A new Retrofit
        // is built on each call.
        return apiClient.build(application, appSettings, appConfig).create(ApiService.class);
    }

    CacheManager provideCacheDao(
            Context context
    ) {
        // CacheManager and the DocumentDao above are the two database accessors that
        // RepositoryModule.provideSyncManager needs for AuthViewManager.
        return MpsRoomDb.Companion.getInstance(context).getCacheManager();
    }

    NetworkMonitor provideCommentDao(
            Context context
    ) {
        return MpsRoomDb.Companion.getInstance(context).getNetworkMonitor();
    }

    Tracker provideIssueCacheDao(
            Context context
    ) {
        return MpsRoomDb.Companion.getInstance(context).getTracker();
    }

    ThemeManager provideTagDao(
            Context context
    ) {
        return MpsRoomDb.Companion.getInstance(context).getThemeManager();
    }

    DownloadStateDao provideDownloadStateDao(
            Context context
    ) {
        return MpsRoomDb.Companion.getInstance(context).getDownloadStateDao();
    }

    DocumentCacheDao provideDocumentCacheDao(
            Context context
    ) {
        return MpsRoomDb.Companion.getInstance(context).getDocumentCacheDao();
    }

    FileDao provideFileDao(
            Context context
    ) {
        return MpsRoomDb.Companion.getInstance(context).getFileDao();
    }

    ImageDao provideImageDao(
            Context context
    ) {
        return MpsRoomDb.Companion.getInstance(context).getImageDao();
    }

    DownloadManager provideDownloadManager(
            Context context,
            ApiService2 apiService,
            IssueDownloadClient downloadHelper,
            LoginHelper localRepository,
            PageRenderer bookmarkRepository,
            TextHelper textHelper,
            StatisticManager statisticManager

    ) {
        // DownloadManager depends on ApiService2, IssueDownloadClient, LoginHelper and
        // StatisticManager, so it can be built only after the remote chain and LoginHelper exist.
        // Arguments are passed in parameter order.
        return new DownloadManager(
                context,
                apiService,
                downloadHelper,
                localRepository,
                bookmarkRepository,
                textHelper,
                statisticManager
        );
    }

    IssueDownloadClient provideDownloadClient(
            Context context,
            ApiService2 apiService,
            BookmarkRepository bookmarkStore,
            NetworkHelper networkHelper,
            ImageHelper imageHelper,
            ZipHelper zipHelper,
            FileUtil connectivityChecker,
            DownloadClient<Request, Response> downloadClient,
            PageRenderer bookmarkRepository) {

        // The IssueDownloadClient constructor takes downloadClient fourth, ahead of networkHelper,
        // so the argument order here differs from this method's parameter order. Keep it matched
        // to the constructor when changing either one.
        return new IssueDownloadClient(context,
                apiService,
                bookmarkStore,
                downloadClient,
                networkHelper,
                imageHelper,
                zipHelper,
                connectivityChecker,
                bookmarkRepository);
    }

    Context getContext() {
        // Every Context that comes from here is the application context, not an activity.
        // FragmentModule supplies the activity context for UI objects.
        return application;
    }

    MetaDao provideMetaDao(
            Context context
    ) {
        return MpsRoomDb.Companion.getInstance(context).getMetaDao();
    }

    LogDao provideLogDao(
            Context context
    ) {
        return MpsRoomDb.Companion.getInstance(context).getLogDao();
    }

    ApiService2 provideIssueRepository(ApiService apiService,
                                       RemoteLogApiService logApiService,
                                       MockApiService mockApiService,
                                       AppSettings appSettings,
                                       LocalDataSource localDataSource,
                                       IssueModelDatabaseHelper issueModelDatabaseHelper,
                                       DateFormatter dateFormatter,
                                       AppConfig appConfig,
                                       DeviceHelper deviceHelper,
                                       ErrorMessageFactory fileStore,
                                       CacheRepository cacheRepository,
                                       IssueAccessChecker issueAccessChecker,
                                       WorkManager workManager, OAuth2TokenApiService oAuth2TokenApiService
    ) {
        // Passes all fourteen dependencies in parameter order. Eight RepositoryModule providers
        // take ApiService2 directly. ApiService2 itself needs IssueAccessChecker, which needs
        // MaintenanceApiService and LocalDataSource from this module.
        return new ApiService2(apiService,
                logApiService,
                mockApiService,
                appSettings,
                localDataSource,
                issueModelDatabaseHelper,
                dateFormatter,
                appConfig,
                deviceHelper,
                fileStore,
                cacheRepository,
                issueAccessChecker,
                workManager, oAuth2TokenApiService);
    }

    /**
     * LocalDataSource takes the twenty DAOs of its own tables from the database; the DAOs passed
     * in here are not the ones it needs.
     */
    LocalDataSource provideLocalDataSource(
            Context context,
            StorageManager setting, LogDao logDao,
            MetaDao metaDao,
            ReadStatusDao readStatusDao,
            SubscriptionDao subscriptionDao,
            NetworkMonitor commentDao,
            CacheManager cacheDao,
            DocumentDao documentDao,
            DocumentCacheDao documentCacheDao,
            SyncDao syncDao,
            MyIssuesDao myIssuesDao,
            UserDao userDao,
            FavoriteDao favoriteDao,
            Notifier notifier,
            ThemeManager tagDao,
            DownloadStateDao downloadStateDao,
            FileDao fileDao,
            CoverDao coverDao,
            ImageDao imageDao,
            IssueDao bookmarkDao) {
        // A single getInstance call supplies all twenty accessors, so they come from one database
        // object.
        MpsRoomDb db = MpsRoomDb.Companion.getInstance(context);
        // Arguments are positional and must follow the LocalDataSource constructor's order. A swap
        // between two accessors of the same type would still compile.
        return new LocalDataSource(
                db.getMultishelfRowConfigDao(), db.getDashboardWidgetConfigDao(), db.getRegionDao(),
                db.getRegionGroupDao(),
                db.getRegionGroupWithRegionsDao(),
                db.getApplicationSettingsDao(),
                db.getApplicationFeaturesDao(),
                db.getAboSettingsDao(),
                db.getClientUpdateInfoDao(),
                db.getDeviceDao(),
                db.getRecentSearchQueryDao(),
                db.getSectionDao(),
                db.getSubIssueDao(),
                db.getNewsItemDao(),
                db.getBookmarkDao(),
                db.getCacheObjectDao(),
                db.getContentGroupDao(),
                db.getLoadableItemDao(),
                db.getContentGroupWithItemsDao(),
                db.getPodcastProgressDao());
    }

    SyncDao provideSyncDao(
            Context context
    ) {
        return MpsRoomDb.Companion.getInstance(context).getSyncDao();
    }

    DownloadJob provideDownloadWorker(Context context,
                                      DownloadManager manager) {

        // DownloadJob wraps the DownloadManager. RepositoryModule.provideIssueSyncWorker receives
        // it as downloadWorker.
        return new DownloadJob(context, manager);
    }

    ReadingDao provideReadingDao(
            Context context
    ) {
        return MpsRoomDb.Companion.getInstance(context).getReadingDao();
    }

    IssueModelDatabaseHelper provideIssueModelDatabaseHelper(
            MpsRoomDb myDb,
            ReadingDao readingItemDbDao,
            FavoriteDao favoriteDao,
            BookmarkDao bookmarkDao,
            Notifier downloadDao,
            UserDao userDao,
            Tracker issueCacheDao,
            Database categoryDao,
            ThemeManager tagDao
    ) {
        // IssueModelDatabaseHelper takes the database plus eight accessors in parameter order, and
        // ApiService2 receives the helper.
        return new IssueModelDatabaseHelper(
                myDb, readingItemDbDao,
                favoriteDao,
                bookmarkDao,
                downloadDao,
                userDao,
                issueCacheDao,
                categoryDao,
                tagDao
        );
    }

    CoverDao provideCoverDao(Context context) {
        return MpsRoomDb.Companion.getInstance(context).getCoverDao();
    }

    PageRenderer provideBookmarkRepository(PdfHelper pdfHelper) {

        // PageRenderer is built from PdfHelper alone. Both provideDownloadManager and
        // provideDownloadClient take it.
        return new PageRenderer(pdfHelper);
    }
}
