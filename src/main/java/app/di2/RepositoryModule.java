/*
 * Constructs the service layer from the Context, settings, database accessors and the remote hub
 * ApiService2. The module has no fields, and each method builds a new object from its arguments,
 * so sharing depends on how the providers are scoped. Dependencies stack up: AppSettings and
 * AppConfig come straight from the Context, DateFormatter and DeviceHelper add LocalDataSource,
 * and StatisticManager adds ApiService2 and WorkManager. LoginHelper, UrlHelper, AuthViewManager
 * and DradaVoManager sit on top of those, so requesting any of them pulls in the whole chain.
 */
package app.di2;

import android.content.Context;

import androidx.work.WorkManager;

import repository.BookmarkRepository;
import at.apa.pdfwlclient.data.local.LocalDataSource;
import at.apa.pdfwlclient.data.local.LoginHelper;
import at.apa.pdfwlclient.data.remote.BookmarkSyncHelper;
import at.apa.pdfwlclient.data.remote.DownloadRemoteSource;
import at.apa.pdfwlclient.data.remote.MaintenanceApiService;
import at.apa.pdfwlclient.data.remote.download_wrapper.DownloadClient;
import at.apa.pdfwlclient.data.remote.download_wrapper.OkHttpDownloader;
import at.apa.pdfwlclient.util.DateFormatter;
import at.apa.pdfwlclient.util.DownloadManagerUtil;
import at.apa.pdfwlclient.util.FileUtil;
import at.apa.pdfwlclient.util.UrlHelper;

import billing.BillingManager;
import cache.ContextHelper;
import category.CategoryRepository;
import app.config.AppConfig;
import app.config.AppSettings;
import config.LocaleManager;
import dao.ArticleDao;
import dao.CacheManager;
import dao.DocumentDao;
import dao.BookmarkDao;
import download.DownloadJob;
import events.RxIssueCenterSpinnerBus;
import events.RxIssueReadableBus;
import helper.NetworkHelper;
import app.dradavo.ApiService2;
import app.dradavo.AuthViewManager;
import dradavo.IssueAccessChecker;
import app.dradavo.DradaVoManager;
import repository.CommentRepository;
import repository.FavoriteRepository;
import repository.HistoryRepository;
import repository.IssueRepository;
import repository.ProfileRepository;
import repository.RxStringMessageBus;
import resources.ResourceProvider;
import app.tracking.StatisticManager;
import helper.DeviceHelper;
import helper.ViewUtil;
import tracking.TrackingHelper;
import app.tts.TtsController;
import userdata.Database;
import userdata.Notifier;
import persistence.UserDao;

import okhttp3.Request;
import okhttp3.Response;

public class RepositoryModule {

    AppConfig provideNetworkHelper(Context context) {
        // AppConfig needs only the context. AppModule.provideApiService, AuthViewManager,
        // StatisticManager and several other providers here take it.
        return new AppConfig(context);
    }

    AuthViewManager provideSyncManager(AppConfig appConfig,
                                       UrlHelper urlHelper,
                                       CacheManager settingsDao,
                                       DocumentDao documentDao) {

        // AuthViewManager combines AppConfig, the UrlHelper from provideSyncHelper and two
        // accessors from AppModule. UrlHelper needs LoginHelper and StatisticManager, so building
        // this reaches ApiService2.
        return new AuthViewManager(appConfig, urlHelper, settingsDao, documentDao);
    }

    BillingManager provideNotificationHelper(Context context,
                                             ApiService2 apiService) {

        // BillingManager gets only the context and ApiService2.
        return new BillingManager(
                context,
                apiService
        );
    }

    BookmarkSyncHelper provideArticleRemoteSource(
            Context context,
            ApiService2 apiService,
            AppSettings appSettings,
            AppConfig appConfig,
            StatisticManager statisticManager,
            RxStringMessageBus messageBus,
            DateFormatter dateFormatter,
            DeviceHelper fileManager) {

        // Arguments are passed in parameter order. LoginHelper and DradaVoManager receive this
        // BookmarkSyncHelper as remoteSource.
        return new BookmarkSyncHelper(context,
                apiService,
                appSettings,
                appConfig,
                statisticManager,
                messageBus,
                dateFormatter,
                fileManager);
    }

    DateFormatter provideSessionUtils(
            Context context,
            AppSettings appSettings,
            LocalDataSource localDataSource

    ) {
        // DateFormatter reads AppSettings and LocalDataSource, so the database-backed
        // LocalDataSource must exist first. ApiService2, StatisticManager, UrlHelper,
        // BookmarkSyncHelper and others depend on it.
        return new DateFormatter(context, appSettings, localDataSource);
    }

    ResourceProvider provideImageLoader(
            Context context) {
        return new ResourceProvider(context);
    }

    DeviceHelper provideFileManager(
            Context context,
            AppSettings appSettings,
            AppConfig appConfig,
            LocalDataSource localSource) {

        // DeviceHelper is passed as fileManager to BookmarkSyncHelper, LoginHelper,
        // StatisticManager and BookmarkRepository, and to ApiService2 as deviceHelper.
        return new DeviceHelper(context,
                appSettings,
                appConfig,
                localSource);
    }

    DownloadRemoteSource provideDownloadRemoteSource(
            Context context,
            AppSettings appSettings,
            AppConfig appConfig,
            FileUtil fileUtil,
            DownloadClient<Request, Response> downloadClient) {

        // The DownloadClient<Request, Response> comes from provideRemoteDownloadClient.
        // DownloadManagerUtil consumes the resulting DownloadRemoteSource.
        return new DownloadRemoteSource(
                context,
                appSettings,
                appConfig,
                fileUtil,
                downloadClient);
    }

    FileUtil provideConnectivityChecker(Context context) {

        // FileUtil is built from the context alone. Other constructors receive it under the name
        // connectivityChecker.
        return new FileUtil(context);
    }

    DownloadManagerUtil provideDownloadManagerUtil(Context context,
                                                   DownloadRemoteSource downloadRemoteSource,
                                                   ApiService2 apiService,
                                                   DateFormatter dateFormatter) {

        // The constructor takes dateFormatter before apiService, the reverse of this method's
        // parameter list. Keep the argument order matched to the DownloadManagerUtil constructor,
        // not to these parameters.
        return new DownloadManagerUtil(context, downloadRemoteSource, dateFormatter, apiService);
    }

    DradaVoManager provideIssueSyncWorker(Context context,
                                                ApiService2 remoteRepository,
                                                AppConfig appConfig,
                                                AppSettings appSettings,
                                                DateFormatter dateFormatter,
                                                FileUtil connectivityChecker,
                                                LoginHelper localRepository,
                                                BookmarkSyncHelper remoteSource,
                                                NetworkHelper networkHelper,
                                                StatisticManager statisticManager,
                                                DownloadJob downloadWorker,
                                                IssueRepository issueRepository,
                                                RxIssueReadableBus rxIssueReadableBus,
                                                RxIssueCenterSpinnerBus rxIssueCenterSpinnerBus,
                                                BookmarkDao bookmarkDao
    ) {

        // Fifteen dependencies are passed in parameter order. DradaVoManager needs DownloadJob,
        // and through it DownloadManager, plus IssueRepository and the two Rx buses, in addition
        // to the remote and local helpers.
        return new DradaVoManager(context, remoteRepository, appConfig, appSettings,
                dateFormatter, connectivityChecker, localRepository, remoteSource,
                networkHelper, statisticManager, downloadWorker, issueRepository,
                rxIssueReadableBus, rxIssueCenterSpinnerBus, bookmarkDao);
    }

    ContextHelper provideCacheHelper(
            Context context) {
        return new ContextHelper(context);
    }

    LoginHelper provideLocalRepository(
            Context context,
            ApiService2 remoteRepository,
            StatisticManager statisticManager,
            AppSettings appSettings,
            AppConfig appConfig,
            BookmarkSyncHelper remoteSource,
            RxStringMessageBus authenticator,
            DeviceHelper fileManager,
            FavoriteRepository favoriteRepository,
            CommentRepository commentRepository,
            HistoryRepository historyRepository,
            ArticleDao articleDao
    ) {

        // LoginHelper takes twelve arguments in parameter order. DownloadManager,
        // CategoryRepository, UrlHelper and DradaVoManager consume it as localRepository.
        return new LoginHelper(context, remoteRepository, statisticManager,
                appSettings, appConfig, remoteSource, authenticator, fileManager,
                favoriteRepository, commentRepository, historyRepository, articleDao);
    }

    IssueAccessChecker provideIssueRetryer(
            ProfileRepository remoteRepository,
            AppSettings appSettings,
            MaintenanceApiService apiService,
            LocalDataSource localSource,
            AppConfig appConfig) {

        // IssueAccessChecker uses MaintenanceApiService and LocalDataSource from AppModule and is
        // itself an argument of ApiService2. Adding an ApiService2 dependency anywhere beneath it
        // would form a cycle.
        return new IssueAccessChecker(remoteRepository, appSettings, apiService, localSource, appConfig);
    }

    DownloadClient<Request, Response> provideRemoteDownloadClient() {

        // Returns an OkHttpDownloader typed as DownloadClient<Request, Response>. Both
        // DownloadRemoteSource and AppModule's IssueDownloadClient see only that interface.
        return new OkHttpDownloader();
    }

    CategoryRepository provideRemoteCacheRepository(
            AppSettings appSettings,
            ApiService2 remoteRepository,
            LoginHelper localRepository) {

        // CategoryRepository depends on both ApiService2 and LoginHelper, so it sits above the
        // full remote chain.
        return new CategoryRepository(appSettings, remoteRepository, localRepository);
    }

    BookmarkRepository provideBookmarkStore(
            Context context,
            DeviceHelper fileManager,
            DateFormatter dateFormatter,
            UserDao userDao,
            Notifier downloadDao,
            Database categoryDao

    ) {

        // BookmarkRepository gets the UserDao, Notifier and Database accessors from AppModule.
        // AppModule.provideDownloadClient passes it to IssueDownloadClient as bookmarkStore.
        return new BookmarkRepository(
                context,
                fileManager,
                dateFormatter,
                userDao,
                downloadDao,
                categoryDao
        );
    }

    AppSettings provideNetworkMonitor(Context context) {

        // AppSettings is built from the context alone, and twelve other providers in this module
        // take it.
        return new AppSettings(context);
    }


    TrackingHelper provideCacheKeyFactory(StatisticManager statisticManager) {

        // TrackingHelper wraps StatisticManager and so inherits that class's dependency on
        // ApiService2.
        return new TrackingHelper(statisticManager);
    }

    LocaleManager provideLocalPrefs(Context context,
                                    AppSettings appSettings) {

        // LocaleManager is built from the context and AppSettings.
        return new LocaleManager(context, appSettings);
    }

    StatisticManager provideIssueSession(Context context, ApiService2 remoteRepository,
                                         AppSettings appSettings,
                                         AppConfig appConfig,
                                         DeviceHelper fileManager,
                                         FileUtil connectivityChecker,
                                         DateFormatter dateFormatter,
                                         WorkManager workManager
    ) {

        // StatisticManager takes eight arguments in parameter order, including WorkManager from
        // AppModule. ReaderEngine, BookmarkSyncHelper, LoginHelper, UrlHelper, DradaVoManager,
        // DownloadManager and TrackingHelper all depend on it.
        return new StatisticManager(context,
                remoteRepository,
                appSettings,
                appConfig,
                fileManager,
                connectivityChecker,
                dateFormatter,
                workManager);
    }

    UrlHelper provideSyncHelper(Context context,
                                ApiService2 remoteRepository,
                                AppSettings appSettings,
                                AppConfig appConfig,
                                LoginHelper localRepository,
                                StatisticManager statisticManager,
                                DateFormatter dateFormatter
    ) {


        // UrlHelper needs LoginHelper and StatisticManager, both of which need ApiService2.
        // AuthViewManager in turn takes this UrlHelper.
        return new UrlHelper(context, remoteRepository, appSettings, appConfig,
                localRepository, statisticManager, dateFormatter);
    }

    ViewUtil provideManagerFactory(
            Context context) {

        // ViewUtil is built from the context given here, and FragmentModule's two presenters take
        // it.
        return new ViewUtil(context);
    }

    TtsController provideRetryHelper(Context context, AppSettings appSettings) {

        // TtsController gets the context and AppSettings.
        return new TtsController(context, appSettings);
    }

}
