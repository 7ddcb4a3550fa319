/*
 * Builds the app's object graph from three modules: the constructor stores them and initialize()
 * turns each binding into a Provider, and the shared services are wrapped in DoubleCheck so their
 * first get() builds the object and every later get() returns it. Providers are handed to one
 * another's factories, so a high-level service such as apiService2Provider or
 * dradaVoManagerProvider depends on a long chain assigned before it. The accessors and the worker
 * and messaging-service inject methods read these providers directly. configPersistentComponent()
 * hands out inner components whose inject methods fill screen, dialog and widget fields from the
 * same providers and create presenters and adapters with new on each call.
 */
package app.di2;

import android.content.Context;

import abocodes.AboCodeFragmentPresenter;
import appauth.AppAuthFragment;
import app.articlereader.ArticleReaderPresenter;
import app.articlereader.PopupWindowMenu;
import app.livecontent.LiveContentWebViewFragment;
import app.print.PrintHelper;
import app.tts.TtsController;
import app.webview.ArticleReaderWebViewClient;
import at.apa.pdfwlclient.pdfreader.PDFReaderPresenter;
import at.apa.pdfwlclient.ui.audiotts.AudioTTSActivity;
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity;
import at.apa.pdfwlclient.ui.onboarding.login.OnboardingLoginPresenter;
import at.apa.pdfwlclient.ui.popover.EPaperPopoverActivity;
import at.apa.pdfwlclient.ui.settings.PreferenceActivity;
import at.apa.pdfwlclient.ui.slideshow.SlideshowActivity;
import at.apa.pdfwlclient.ui.video.VideoActivity;
import jalsano.JalsaNoActivityPresenter;
import jalsano.JalsaNoPresenter;
import newsticker.NewsTickerPresenter;
import newsticker.NewsTickerItemPresenter;
import pagelayout.PageLayoutHelper;
import presenter.PreferenceFragmentPresenter;
import presenter.SplashPresenter;
import regions.RegionsPresenter;
import repository.SectionRepository;
import repository.SubIssueRepository;
import statistics.AboCodeStatisticManager;
import webauth.AuthDialogWebViewClient;

import androidx.fragment.app.FragmentManager;
import androidx.work.WorkManager;

import app.config.AppConfig;
import app.config.AppSettings;
import app.di.ActivityComponent;
import app.di.AppComponent;
import app.di.ConfigPersistentComponent;
import app.di.FragmentComponent;
import app.dradavo.ApiService2;
import app.dradavo.AuthViewManager;
import app.dradavo.DradaVoManager;
import app.livecontent.LiveContentFragment;
import app.livecontent.LiveContentPresenter;
import app.shelf.ShelfSubmutationAdapter;
import app.shelf.ShelfSubmutationsDialog;
import app.shelf.ShelfSubmutationsPresenter;
import app.tracking.StatisticManager;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.local.LocalDataSource;
import at.apa.pdfwlclient.data.local.LoginHelper;
import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import at.apa.pdfwlclient.data.remote.ApiClient;
import at.apa.pdfwlclient.data.remote.ApiService;
import at.apa.pdfwlclient.data.remote.BookmarkSyncHelper;
import at.apa.pdfwlclient.data.remote.DownloadRemoteSource;
import at.apa.pdfwlclient.data.remote.MaintenanceApiService;
import at.apa.pdfwlclient.data.remote.OAuth2TokenApiService;
import at.apa.pdfwlclient.data.remote.RemoteLogApiService;
import at.apa.pdfwlclient.data.remote.RemoteLogServiceFactory;
import at.apa.pdfwlclient.data.remote.RetrofitFactory;
import at.apa.pdfwlclient.data.remote.download_wrapper.DownloadClient;
import at.apa.pdfwlclient.data.workmanager.BackgroundPushWorker;
import at.apa.pdfwlclient.data.workmanager.BackgroundPushWorkerInjector;
import at.apa.pdfwlclient.data.workmanager.DeleteIssuesWorker;
import at.apa.pdfwlclient.data.workmanager.DeleteIssuesWorkerInjector;
import at.apa.pdfwlclient.data.workmanager.PostDsgvoPermissionWorker;
import at.apa.pdfwlclient.data.workmanager.PostDsgvoPermissionWorkerInjector;
import at.apa.pdfwlclient.data.workmanager.StartAutomaticDeletionWorker;
import at.apa.pdfwlclient.data.workmanager.StartAutomaticDeletionWorkerInjector;
import at.apa.pdfwlclient.data.workmanager.StatsEventWorker;
import at.apa.pdfwlclient.data.workmanager.StatsEventWorkerInjector;
import at.apa.pdfwlclient.gcm.MyFirebaseMessagingService;
import at.apa.pdfwlclient.gcm.MyFirebaseMessagingServiceInjector;
import at.apa.pdfwlclient.gcm.PushNotificationHelper;
import at.apa.pdfwlclient.gcm.PushNotificationHelperModule;
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.ui.BaseActivityInjector;
import at.apa.pdfwlclient.ui.BaseFragment;
import at.apa.pdfwlclient.ui.BaseFragmentInjector;
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity;
import at.apa.pdfwlclient.ui.articlereader.ContentDrawerMenu;
import at.apa.pdfwlclient.ui.audiopodcast.AudioPodcastActivity;
import at.apa.pdfwlclient.ui.authentification.jalsano.JalsaNoActivity;
import at.apa.pdfwlclient.ui.authentification.webauth.AuthActivity;
import at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet.UserGuidanceBottomSheetFragment;
import at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet.UserGuidanceBottomSheetFragmentInjector;
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity;
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivityInjector;
import at.apa.pdfwlclient.ui.inappwebview.PodcastPresenter;
import at.apa.pdfwlclient.ui.issuebottomsheet.IssueAdapter;
import at.apa.pdfwlclient.ui.issuebottomsheet.IssueBottomSheetFragment;
import at.apa.pdfwlclient.ui.issuebottomsheet.IssueBottomSheetFragmentInjector;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.MainActivityInjector;
import at.apa.pdfwlclient.ui.main.MainBaseFragment;
import at.apa.pdfwlclient.ui.main.MainBaseFragmentInjector;
import at.apa.pdfwlclient.ui.main.MainPresenterFactory;
import at.apa.pdfwlclient.ui.main.MainPresenterFactory2;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.FixedHeightIssueAdapter;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.ViewPagerIssueAdapter;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewAction;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewActionInjector;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewLatestIssues;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewLatestIssuesInjector;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewLatestIssuesPager;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewLatestIssuesPagerInjector;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewOfflineAction;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewOfflineActionInjector;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewPodcast;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewPodcastInjector;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewRssFeed;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewRssFeedInjector;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewWebView;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewWebViewInjector;
import at.apa.pdfwlclient.ui.main.multishelf.MultishelfFragment;
import at.apa.pdfwlclient.ui.main.multishelf.MultishelfFragmentInjector;
import at.apa.pdfwlclient.ui.main.multishelf.MultishelfPresenterFactory;
import at.apa.pdfwlclient.ui.main.multishelf.MultishelfRowAdapterFactory;
import at.apa.pdfwlclient.ui.main.personal.bookmarks.BookmarksFragment;
import at.apa.pdfwlclient.ui.main.personal.bookmarks.BookmarksFragmentMembersInjector;
import at.apa.pdfwlclient.ui.main.personal.myissues.MyIssuesFragment;
import at.apa.pdfwlclient.ui.debuginfoscreen.DebugInfoScreenActivity;
import at.apa.pdfwlclient.ui.gridshelf.GridShelfActivity;
import at.apa.pdfwlclient.ui.gridshelf.GridShelfFragment;
import location.LocationProvider;
import rating.RatingDialog;
import at.apa.pdfwlclient.ui.main.dashboard.DashboardFragment;
import at.apa.pdfwlclient.ui.main.dashboard.DashboardFragmentInjector;
import at.apa.pdfwlclient.ui.main.dashboard.DashboardPresenter_Factory;
import at.apa.pdfwlclient.ui.main.personal.PersonalFragment;
import at.apa.pdfwlclient.ui.main.personal.PersonalFragmentInjector;
import at.apa.pdfwlclient.ui.main.personal.PersonalPresenterFactory;
import at.apa.pdfwlclient.ui.onboarding.abocode.OnboardingAboCodeFragment;
import at.apa.pdfwlclient.ui.regions.RegionsActivity;
import at.apa.pdfwlclient.ui.regions.RegionsFragment;
import at.apa.pdfwlclient.ui.search.SearchActivity;
import at.apa.pdfwlclient.ui.search.SearchActivityFieldSetter;
import at.apa.pdfwlclient.ui.search.SearchFilterBottomSheetFragment;
import at.apa.pdfwlclient.ui.search.SearchFilterBottomSheetFragmentInjector;
import at.apa.pdfwlclient.ui.search.SearchPresenterFactory;
import at.apa.pdfwlclient.ui.search.SearchResultAdapter;
import at.apa.pdfwlclient.ui.settings.PreferenceFragment;
import at.apa.pdfwlclient.ui.settings.views.CustomImageViewPreference;
import at.apa.pdfwlclient.ui.splash.SplashActivity;
import at.apa.pdfwlclient.util.DateFormatter;
import at.apa.pdfwlclient.util.DownloadManagerUtil;
import at.apa.pdfwlclient.util.FileUtil;
import at.apa.pdfwlclient.util.UrlHelper;
import at.apa.pdfwlclient.util.UtilHelper;
import at.apa.pdfwlclient.util.articlereader.SynchronousJavascriptInterface;
import at.apa.pdfwlclient.util.dev.AnimatedProgressActivity;
import at.apa.pdfwlclient.util.dev.NotificationTestActivity;
import at.apa.pdfwlclient.util.dev.NotificationTestActivityInjector;
import at.apa.pdfwlclient.util.dev.TestImageCacheActivity;
import at.apa.pdfwlclient.util.dev.TestImageCacheActivityInjector;
import at.apa.pdfwlclient.util.dev.TestRestApiActivity;
import at.apa.pdfwlclient.util.dev.TestRestApiActivityInjector;
import billing.BillingManager;
import dagger.internal.DoubleCheck;
import dao.ArticleDao;
import dao.BookmarkDao;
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
import dradavo.IssueAccessChecker;
import error.ErrorMessageFactory;
import events.RxIssueCenterSpinnerBus;
import events.RxIssueReadableBus;
import helper.FileHelper;
import helper.ImageHelper;
import helper.NetworkHelper;
import helper.PdfHelper;
import helper.TextHelper;
import helper.ZipHelper;
import issue.IssueDownloadClient;
import issue.PageRenderer;
import jalsano.JalsaNoFragment;
import jalsano.JalsaNoFragment2;
import javax.inject.Provider;
import network.MockApiService;
import network.OAuthRetrofit;
import network.RetrofitClient;
import newsticker.NewsTickerFragment;
import newsticker.NewsTickerItemFragment;
import okhttp3.Request;
import persistence.UserDao;
import privacyInfo.FavoriteDao;
import privacyInfo.ReadingDao;
import okhttp3.Response;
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
import resources.ResourceProvider;
import retrofit2.mock.MockRetrofit;
import helper.DeviceHelper;
import helper.ViewUtil;
import userdata.Database;
import userdata.Notifier;
import userdata.Tracker;

/**
 * The app component, written in the form Dagger generates: one provider per binding, built from
 * the modules and their factories. App singletons (shared by publishers and subscribers, or costly
 * to build) are cached with DoubleCheck; the activity and fragment components are created anew for
 * each screen and build their own bindings on every injection.
 */
public final class DaggerAppComponent implements AppComponent {

    /**
     * The modules are final and assigned before initialize() runs, because the method references
     * and lambdas built there are bound to them; a bound reference such as appModule::getContext
     * throws NullPointerException at the moment it is evaluated if its receiver is still null.
     */
    private final AppModule appModule;
    private final RepositoryModule repositoryModule;
    private final RepositoryModule2 repositoryModule2;

    /**
     * The provider fields cannot be final because they are assigned inside initialize() rather
     * than directly in the constructor; each one is written once there and only read after that,
     * by the accessors, the inject methods and the lambdas of other bindings.
     */
    private Provider<Context> contextProvider;
    private Provider<AppConfig> appConfigProvider;
    private Provider<AppSettings> appSettingsProvider;
    private Provider<ApiService> apiServiceProvider;
    private Provider<StorageManager> storageManagerProvider;
    private Provider<LogDao> logDaoProvider;
    private Provider<MetaDao> metaDaoProvider;
    private Provider<ReadStatusDao> readStatusDaoProvider;
    private Provider<SubscriptionDao> subscriptionDaoProvider;
    private Provider<NetworkMonitor> networkMonitorProvider;
    private Provider<CacheManager> cacheManagerProvider;
    private Provider<DocumentDao> documentDaoProvider;
    private Provider<DocumentCacheDao> documentCacheDaoProvider;
    private Provider<SyncDao> syncDaoProvider;
    private Provider<MyIssuesDao> myIssuesDaoProvider;
    private Provider<UserDao> userDaoProvider;
    private Provider<FavoriteDao> favoriteDaoProvider;
    private Provider<Notifier> notifierProvider;
    private Provider<ThemeManager> themeManagerProvider;
    private Provider<DownloadStateDao> downloadStateDaoProvider;
    private Provider<FileDao> fileDaoProvider;
    private Provider<CoverDao> coverDaoProvider;
    private Provider<ImageDao> imageDaoProvider;
    private Provider<IssueDao> issueDaoProvider;
    private Provider<ReadingDao> readingDaoProvider;
    private Provider<BookmarkDao> bookmarkDaoProvider;
    private Provider<Tracker> trackerProvider;
    private Provider<Database> databaseProvider;
    private Provider<ArticleDao> articleDaoProvider;
    private Provider<MpsRoomDb> mpsRoomDbProvider;
    private Provider<LocalDataSource> localDataSourceProvider;
    private Provider<RemoteLogApiService> remoteLogApiServiceProvider;
    private Provider<MockApiService> mockApiServiceProvider;
    private Provider<IssueModelDatabaseHelper> issueModelDatabaseHelperProvider;
    private Provider<DateFormatter> dateFormatterProvider;
    private Provider<DeviceHelper> deviceHelperProvider;
    private Provider<ErrorMessageFactory> errorMessageFactoryProvider;
    private Provider<CacheRepository> cacheRepositoryProvider;
    private Provider<ProfileRepository> profileRepositoryProvider;
    private Provider<MaintenanceApiService> maintenanceApiServiceProvider;
    private Provider<IssueAccessChecker> issueAccessCheckerProvider;
    private Provider<WorkManager> workManagerProvider;
    private Provider<OAuth2TokenApiService> oAuth2TokenApiServiceProvider;
    private Provider<ApiService2> apiService2Provider;
    private Provider<FileUtil> fileUtilProvider;
    private Provider<StatisticManager> statisticManagerProvider;
    private Provider<RxStringMessageBus> rxStringMessageBusProvider;
    private Provider<BookmarkSyncHelper> bookmarkSyncHelperProvider;
    private Provider<FavoriteRepository> favoriteRepositoryProvider;
    private Provider<CommentRepository> commentRepositoryProvider;
    private Provider<HistoryRepository> historyRepositoryProvider;
    private Provider<FeedRepository> feedRepositoryProvider;
    private Provider<NotificationRepository> notificationRepositoryProvider;
    private Provider<LoginHelper> loginHelperProvider;
    private Provider<UrlHelper> urlHelperProvider;
    private Provider<AuthViewManager> authViewManagerProvider;
    private Provider<BillingManager> billingManagerProvider;
    private Provider<ViewUtil> viewUtilProvider;
    /**
     * Named without the Provider suffix, but it holds the ResourceProvider binding; the article
     * reader screen receives its value in the deprecatedTTSHelper field.
     */
    private Provider<ResourceProvider> resourceProvider;
    private Provider<DownloadClient<Request, Response>> downloadClientProvider;
    private Provider<DownloadRemoteSource> downloadRemoteSourceProvider;
    private Provider<DownloadManagerUtil> downloadManagerUtilProvider;
    private Provider<RxAudioPlayerObjectBus> rxAudioPlayerObjectBusProvider;
    private Provider<AppCheckerTracker> appCheckerTrackerProvider;
    private Provider<IssueRepository> issueRepositoryProvider;
    /**
     * One of two BookmarkRepository bindings. This one comes from RepositoryModule2 through
     * BookmarkRepositoryFactory2 and serves networkBus() and the network monitor of every base
     * activity and base fragment. It is cached by its own DoubleCheck, separate from
     * bookmarkRepositoryProvider.
     */
    private Provider<BookmarkRepository> networkBusProvider;
    private Provider<PdfHelper> pdfHelperProvider;
    private Provider<TextHelper> textHelperProvider;
    private Provider<ZipHelper> zipHelperProvider;
    private Provider<ImageHelper> imageHelperProvider;
    private Provider<NetworkHelper> networkHelperProvider;
    private Provider<FileHelper> fileHelperProvider;
    private Provider<IssueCache> issueCacheProvider;
    private Provider<PageRenderer> pageRendererProvider;
    /**
     * The second BookmarkRepository binding, built from RepositoryModule with the device helper,
     * date formatter and user, notifier and database providers. The issue download client and the
     * article reader presenter take this one, not networkBusProvider, so swapping the two changes
     * which object those consumers see.
     */
    private Provider<BookmarkRepository> bookmarkRepositoryProvider;
    private Provider<IssueDownloadClient> issueDownloadClientProvider;
    private Provider<DownloadManager> downloadManagerProvider;
    private Provider<DownloadJob> downloadJobProvider;
    private Provider<RxIssueReadableBus> rxIssueReadableBusProvider;
    private Provider<RxIssueCenterSpinnerBus> rxIssueCenterSpinnerBusProvider;
    private Provider<DradaVoManager> dradaVoManagerProvider;
    /**
     * The only binding taken from PushNotificationHelperModule rather than from the three
     * component modules; it is not cached, so callers get whatever that static method returns on
     * each call.
     */
    private Provider<PushNotificationHelper> pushNotificationHelperProvider;

    /**
     * Only the modules are passed in; every binding is derived from them. The DoubleCheck wrappers
     * and lambdas set up in initialize() defer their module calls until something first asks for
     * the value.
     */
    public DaggerAppComponent(AppModule appModule, RepositoryModule repositoryModule,
                              RepositoryModule2 repositoryModule2) {
        this.appModule = appModule;
        this.repositoryModule = repositoryModule;
        this.repositoryModule2 = repositoryModule2;
        // Called last, after all three module fields are set, so every binding that captures a
        // module finds it.
        initialize();
    }

    /**
     * Assigns the providers in dependency order. A factory's create() receives the current value
     * of each provider field it takes, so a field must be assigned before any create() call that
     * names it, or that factory would hold null for good. The lambdas, such as the metaDao and
     * downloadManager ones, read the fields only when invoked, so for them the order does not
     * matter.
     */
    private void initialize() {
        // Not cached: each get() calls appModule.getContext() again. Every binding here that needs
        // a Context goes through this provider, so they all receive the application context;
        // screen-specific contexts come from ActivityModule and FragmentModule instead.
        contextProvider = appModule::getContext;
        // The AppConfig binding, built from RepositoryModule and the context. Cached, so every
        // consumer, from the messaging service to the bottom sheets, shares one AppConfig, and
        // screens that store it in several fields hold the same object in each.
        appConfigProvider = DoubleCheck.provider(NetworkHelperFactory.create(repositoryModule, contextProvider));
        // The AppSettings binding. It is assigned this early because the API service, the date
        // formatter, the device helper and most screens take it.
        appSettingsProvider = DoubleCheck.provider(ContextManagerFactory.create(repositoryModule, contextProvider));
        // The RemoteDataSourceFactory provider is created inline and held only by the ApiService
        // factory; AppSettings and AppConfig are handed over as providers rather than values, so
        // no instance of them is built by this line itself.
        apiServiceProvider = DoubleCheck.provider(ApiServiceFactory.create(appModule,
                RemoteDataSourceFactory.create(appModule), appSettingsProvider, appConfigProvider));
        // The DAOs come from the database singleton that MpsRoomDb.getInstance keeps.
        storageManagerProvider = StorageManagerFactory.create(appModule, contextProvider);
        // From here down to mpsRoomDbProvider the bindings are not wrapped in DoubleCheck: every
        // get() goes back to the module factory with the context, and any sharing of the returned
        // objects rests on the module.
        logDaoProvider = ContextServiceFactory.create(appModule, contextProvider);
        // Written as a lambda rather than a factory class; it reads contextProvider when invoked
        // and calls provideMetaDao on every get().
        metaDaoProvider = () -> appModule.provideMetaDao(contextProvider.get());
        readStatusDaoProvider = ReadStatusDaoFactory.create(appModule, contextProvider);
        subscriptionDaoProvider = SubscriptionDaoFactory.create(appModule, contextProvider);
        networkMonitorProvider = NetworkMonitorFactory.create(appModule, contextProvider);
        cacheManagerProvider = CacheManagerFactory.create(appModule, contextProvider);
        documentDaoProvider = DocumentDaoFactory.create(appModule, contextProvider);
        documentCacheDaoProvider = DocumentCacheDaoFactory.create(appModule, contextProvider);
        syncDaoProvider = ContextUtilFactory.create(appModule, contextProvider);
        myIssuesDaoProvider = MyIssuesDaoFactory.create(appModule, contextProvider);
        userDaoProvider = ContextHelperFactory.create(appModule, contextProvider);
        favoriteDaoProvider = FavoriteDaoFactory.create(appModule, contextProvider);
        notifierProvider = NotifierFactory.create(appModule, contextProvider);
        themeManagerProvider = ThemeManagerFactory.create(appModule, contextProvider);
        // Same lambda form as metaDaoProvider, so provideDownloadStateDao runs again on each
        // get().
        downloadStateDaoProvider = () -> appModule.provideDownloadStateDao(contextProvider.get());
        fileDaoProvider = FileDaoFactory.create(appModule, contextProvider);
        coverDaoProvider = CoverDaoFactory.create(appModule, contextProvider);
        imageDaoProvider = ImageDaoFactory.create(appModule, contextProvider);
        issueDaoProvider = IssueDaoFactory.create(appModule, contextProvider);
        readingDaoProvider = ReadingDaoFactory.create(appModule, contextProvider);
        bookmarkDaoProvider = BookmarkDaoFactory.create(appModule, contextProvider);
        trackerProvider = TrackerFactory.create(appModule, contextProvider);
        databaseProvider = DatabaseFactory.create(appModule, contextProvider);
        articleDaoProvider = ArticleDaoFactory.create(appModule, contextProvider);
        // Uncached Room database binding; the only binding here that takes it is the issue model
        // database helper.
        mpsRoomDbProvider = RoomDatabaseFactory.create(appModule, contextProvider);
        // Cached: one LocalDataSource for the component, built from the context and the uncached
        // DAO and manager providers above, which is why all of them are assigned first. The remote
        // log service, the maintenance API, the date formatter, the device helper and the
        // bookmarks presenter all receive this same instance.
        localDataSourceProvider = DoubleCheck.provider(LocalDataFactory.create(appModule, contextProvider,
                storageManagerProvider, logDaoProvider, metaDaoProvider, readStatusDaoProvider,
                subscriptionDaoProvider, networkMonitorProvider, cacheManagerProvider, documentDaoProvider,
                documentCacheDaoProvider, syncDaoProvider, myIssuesDaoProvider, userDaoProvider,
                favoriteDaoProvider, notifierProvider, themeManagerProvider, downloadStateDaoProvider,
                fileDaoProvider, coverDaoProvider, imageDaoProvider, issueDaoProvider));
        // Kept local because only the lambda in the next statement uses it; the lambda may capture
        // it since the variable is never reassigned.
        Provider<RemoteLogServiceFactory> remoteLogServiceFactoryProvider = appModule::provideRemoteLogFactory;
        // Cached lambda: on its first get() it evaluates the arguments left to right, so the
        // remote log factory is obtained before the shared LocalDataSource, and then calls the
        // module; later gets return the stored service.
        remoteLogApiServiceProvider = DoubleCheck.provider(() -> appModule.provideRemoteLogApiService(
                remoteLogServiceFactoryProvider.get(), localDataSourceProvider.get()));
        // Uncached and local; it feeds only the MockRetrofit binding in the next statement.
        Provider<RetrofitClient> retrofitClientProvider = RetrofitClientFactory.create(appModule);
        // Cached MockRetrofit, used only to build the mock API service below.
        Provider<MockRetrofit> mockRetrofitProvider = DoubleCheck.provider(MockRetrofitFactory.create(appModule,
                retrofitClientProvider));
        // The mock API service joins the real ApiService and the remote log service among the
        // inputs of apiService2Provider, which is why all three are assigned before it.
        mockApiServiceProvider = DoubleCheck.provider(MockApiServiceFactory.create(appModule, contextProvider,
                mockRetrofitProvider));
        // Cached helper over the Room database and several DAOs. Background push workers, the
        // search, article reader, PDF reader and bookmarks presenters, and the slideshow and video
        // screens all receive this one instance.
        issueModelDatabaseHelperProvider = DoubleCheck.provider(IssueModelDatabaseHelperFactory.create(appModule,
                mpsRoomDbProvider, readingDaoProvider, favoriteDaoProvider, bookmarkDaoProvider, notifierProvider,
                userDaoProvider, trackerProvider, databaseProvider, themeManagerProvider));
        // Cached DateFormatter binding from RepositoryModule with the context, settings and shared
        // LocalDataSource. Consumers receive it under several field names, such as dateFormatter,
        // mDateUtil and dateUtil, and each of them holds the same object.
        dateFormatterProvider = DoubleCheck.provider(ConnectionManagerFactory.create(repositoryModule, contextProvider,
                appSettingsProvider, localDataSourceProvider));
        // Cached DeviceHelper binding; like the date formatter it depends on the LocalDataSource,
        // so it must follow localDataSourceProvider.
        deviceHelperProvider = DoubleCheck.provider(SearchIndexFactory.create(repositoryModule, contextProvider,
                appSettingsProvider, appConfigProvider, localDataSourceProvider));
        // Uncached; besides apiService2Provider only the test REST activity reads it, through its
        // own get() on each injection.
        errorMessageFactoryProvider = FileStoreFactory.create(appModule, contextProvider);
        // Cached and built from RepositoryModule2 alone, so it has no ordering needs beyond
        // preceding the API client and the issue adapters that take it.
        cacheRepositoryProvider = DoubleCheck.provider(CacheRepositoryFactory.create(repositoryModule2));
        // Cached; injected as the maintenance monitor of every base activity and base fragment,
        // and also an input of the issue access checker below.
        profileRepositoryProvider = DoubleCheck.provider(ProfileRepositoryFactory.create(repositoryModule2));
        // Local RetrofitFactory provider, passed only to the maintenance API service binding.
        Provider<RetrofitFactory> retrofitFactoryProvider = ApiClientFactory2.create(appModule);
        maintenanceApiServiceProvider = DoubleCheck.provider(MaintenanceApiServiceFactory.create(appModule,
                retrofitFactoryProvider, localDataSourceProvider));
        // Cached; it combines the profile repository, settings, maintenance API, LocalDataSource
        // and AppConfig, and it is one of the inputs of apiService2Provider, so it must be
        // assigned before that provider.
        issueAccessCheckerProvider = DoubleCheck.provider(MaintenanceFactory.create(repositoryModule,
                profileRepositoryProvider, appSettingsProvider, maintenanceApiServiceProvider,
                localDataSourceProvider, appConfigProvider));
        // Uncached; every get() asks the module again with the application context. Workers, the
        // messaging service and the statistic manager take it.
        workManagerProvider = WorkManagerFactory.create(appModule, contextProvider);
        // Local OAuthRetrofit provider used only by the token API service binding.
        Provider<OAuthRetrofit> oAuthRetrofitProvider = OAuthRetrofitFactory.create(appModule);
        oAuth2TokenApiServiceProvider = DoubleCheck.provider(OAuth2TokenApiServiceFactory.create(appModule,
                oAuthRetrofitProvider));
        // The central cached API binding that most screens, presenters and workers receive,
        // depending on nearly every binding above. Because it is cached, whatever its factory
        // builds from these inputs stays in use for the life of this component, and every later
        // binding that lists it must come after this line.
        apiService2Provider = DoubleCheck.provider(ApiClientFactory.create(appModule, apiServiceProvider,
                remoteLogApiServiceProvider, mockApiServiceProvider, appSettingsProvider, localDataSourceProvider,
                issueModelDatabaseHelperProvider, dateFormatterProvider, appConfigProvider, deviceHelperProvider,
                errorMessageFactoryProvider, cacheRepositoryProvider, issueAccessCheckerProvider,
                workManagerProvider, oAuth2TokenApiServiceProvider));
        // Cached FileUtil binding built from the context alone; workers use it for file storage,
        // the offline widget receives it as its network monitor, and many screens store it as
        // fileUtil.
        fileUtilProvider = DoubleCheck.provider(ConnectivityCheckerFactory.create(repositoryModule, contextProvider));
        // Cached; it depends on apiService2Provider, so it cannot be assigned earlier. Every
        // screen, dialog and widget that takes the statistic manager shares this single instance.
        statisticManagerProvider = DoubleCheck.provider(StatisticManagerFactory.create(repositoryModule,
                contextProvider, apiService2Provider, appSettingsProvider, appConfigProvider, deviceHelperProvider,
                fileUtilProvider, dateFormatterProvider, workManagerProvider));
        // Cached, so the bus object handed to presenters, screens, bottom sheets and messageBus()
        // is always the same one.
        rxStringMessageBusProvider = DoubleCheck.provider(RxStringMessageBusFactory.create(repositoryModule2));
        // Cached; it takes the statistic manager and the message bus, so it follows both, and it
        // must precede the login helper and DradaVoManager bindings that take it.
        bookmarkSyncHelperProvider = DoubleCheck.provider(RemoteDataSourceFactory2.create(repositoryModule,
                contextProvider, apiService2Provider, appSettingsProvider, appConfigProvider,
                statisticManagerProvider, rxStringMessageBusProvider, dateFormatterProvider, deviceHelperProvider));
        // The favorite, comment and history repositories come from RepositoryModule2 alone and are
        // cached; the login helper takes all three, and the dashboard receives each of them as
        // well.
        favoriteRepositoryProvider = DoubleCheck.provider(ThirdHelperFactory.create(repositoryModule2));
        commentRepositoryProvider = DoubleCheck.provider(SecondaryHelperFactory.create(repositoryModule2));
        historyRepositoryProvider = DoubleCheck.provider(PreferenceHelperFactory.create(repositoryModule2));
        // These two use bound method references instead of factory classes; DoubleCheck still
        // makes each module method run at most once for the component.
        feedRepositoryProvider = DoubleCheck.provider(repositoryModule2::provideFeedRepository);
        notificationRepositoryProvider = DoubleCheck.provider(repositoryModule2::provideNotificationRepository);
        // Cached; it takes the bookmark sync helper, the three RepositoryModule2 repositories and
        // articleDaoProvider, which is read nowhere else in the component.
        loginHelperProvider = DoubleCheck.provider(LocalRepositoryFactory.create(repositoryModule, contextProvider,
                apiService2Provider, statisticManagerProvider, appSettingsProvider, appConfigProvider,
                bookmarkSyncHelperProvider, rxStringMessageBusProvider, deviceHelperProvider,
                favoriteRepositoryProvider, commentRepositoryProvider, historyRepositoryProvider,
                articleDaoProvider));
        // Cached url helper; it needs the login helper, so it follows it, and it in turn feeds the
        // AuthViewManager binding below.
        urlHelperProvider = DoubleCheck.provider(UrlHelperFactory.create(repositoryModule, contextProvider,
                apiService2Provider, appSettingsProvider, appConfigProvider, loginHelperProvider,
                statisticManagerProvider, dateFormatterProvider));
        // Cached; built from the AppConfig, the url helper and two of the uncached DAO providers
        // that the LocalDataSource also takes.
        authViewManagerProvider = DoubleCheck.provider(SyncManagerFactory.create(repositoryModule, appConfigProvider,
                urlHelperProvider, cacheManagerProvider, documentDaoProvider));
        // Cached billing manager built from the context and the API client; the auth activity,
        // JalsaNoFragment2 and the preference fragment share it.
        billingManagerProvider = DoubleCheck.provider(UserSessionFactory.create(repositoryModule, contextProvider,
                apiService2Provider));
        // The view utility and resource bindings are cached and depend only on the context.
        viewUtilProvider = DoubleCheck.provider(ViewUtilFactory.create(repositoryModule, contextProvider));
        resourceProvider = DoubleCheck.provider(ResourceProviderFactory.create(repositoryModule, contextProvider));
        // Bound method reference with no caching, so each get() calls provideRemoteDownloadClient
        // again; both the download remote source and the issue download client take this provider.
        downloadClientProvider = repositoryModule::provideRemoteDownloadClient;
        // Cached; it needs fileUtilProvider and the download client provider, so both are assigned
        // first.
        downloadRemoteSourceProvider = DoubleCheck.provider(FileDownloaderFactory.create(repositoryModule,
                contextProvider, appSettingsProvider, appConfigProvider, fileUtilProvider, downloadClientProvider));
        // Cached; it takes the download remote source, so it follows that binding.
        downloadManagerUtilProvider = DoubleCheck.provider(DownloadManagerUtilFactory.create(repositoryModule,
                contextProvider, downloadRemoteSourceProvider, apiService2Provider, dateFormatterProvider));
        // The bindings from here to issueCacheProvider depend only on RepositoryModule2, so their
        // order among themselves does not matter; they only have to precede the page renderer,
        // issue download client and DradaVoManager bindings that take some of them.
        rxAudioPlayerObjectBusProvider = DoubleCheck.provider(RxAudioPlayerObjectBusFactory.create(repositoryModule2));
        appCheckerTrackerProvider = DoubleCheck.provider(DownloadRepositoryFactory.create(repositoryModule2));
        issueRepositoryProvider = DoubleCheck.provider(IssueRepositoryFactory.create(repositoryModule2));
        // BookmarkRepositoryFactory2 calls the module on every get(); this DoubleCheck wrapper is
        // what limits that to one call for the component.
        networkBusProvider = DoubleCheck.provider(BookmarkRepositoryFactory2.create(repositoryModule2));
        pdfHelperProvider = DoubleCheck.provider(PdfHelperFactory.create(repositoryModule2));
        textHelperProvider = DoubleCheck.provider(TextHelperFactory.create(repositoryModule2));
        zipHelperProvider = DoubleCheck.provider(ZipHelperFactory.create(repositoryModule2));
        imageHelperProvider = DoubleCheck.provider(ImageHelperFactory.create(repositoryModule2));
        networkHelperProvider = DoubleCheck.provider(NetworkHelperFactory2.create(repositoryModule2));
        fileHelperProvider = DoubleCheck.provider(FileHelperFactory.create(repositoryModule2));
        issueCacheProvider = DoubleCheck.provider(IssueCacheFactory.create(repositoryModule2));
        // The PageRenderer binding comes from BookmarkRepositoryFactory with appModule and the PDF
        // helper, so it must follow pdfHelperProvider.
        pageRendererProvider = DoubleCheck.provider(BookmarkRepositoryFactory.create(appModule, pdfHelperProvider));
        // Cached; it takes the uncached user, notifier and database providers along with the
        // cached device helper and date formatter.
        bookmarkRepositoryProvider = DoubleCheck.provider(LocalDatabaseFactory.create(repositoryModule,
                contextProvider, deviceHelperProvider, dateFormatterProvider, userDaoProvider, notifierProvider,
                databaseProvider));
        // Cached; it takes both bookmarkRepositoryProvider and pageRendererProvider, which is why
        // those two are assigned just before it.
        issueDownloadClientProvider = DoubleCheck.provider(DownloadClientFactory.create(appModule, contextProvider,
                apiService2Provider, bookmarkRepositoryProvider, networkHelperProvider, imageHelperProvider,
                zipHelperProvider, fileUtilProvider, downloadClientProvider, pageRendererProvider));
        // A lambda rather than a factory class: on its first get() it resolves its seven inputs
        // left to right as written and passes them to appModule.provideDownloadManager, then
        // caches the result. Any input that nobody has requested yet is built during that call, so
        // the first request can construct a large part of the graph.
        downloadManagerProvider = DoubleCheck.provider(() -> appModule.provideDownloadManager(contextProvider.get(),
                apiService2Provider.get(), issueDownloadClientProvider.get(), loginHelperProvider.get(),
                pageRendererProvider.get(), textHelperProvider.get(), statisticManagerProvider.get()));
        // Cached download job; the reader screens, the dashboard, the issue adapters and the
        // DradaVoManager binding all share this one object.
        downloadJobProvider = DoubleCheck.provider(DownloadJobFactory.create(appModule, contextProvider,
                downloadManagerProvider));
        // Constructor references wrapped in DoubleCheck: each bus is created with new on its first
        // get() and reused afterwards. Only the DradaVoManager binding takes them here.
        rxIssueReadableBusProvider = DoubleCheck.provider(RxIssueReadableBus::new);
        rxIssueCenterSpinnerBusProvider = DoubleCheck.provider(RxIssueCenterSpinnerBus::new);
        // Cached and assigned last among the services because it takes the download job, the login
        // helper, the bookmark sync helper, both issue buses and the bookmark DAO.
        dradaVoManagerProvider = DoubleCheck.provider(RepositoryFactory.create(repositoryModule, contextProvider,
                apiService2Provider, appConfigProvider, appSettingsProvider, dateFormatterProvider, fileUtilProvider,
                loginHelperProvider, bookmarkSyncHelperProvider, networkHelperProvider, statisticManagerProvider,
                downloadJobProvider, issueRepositoryProvider, rxIssueReadableBusProvider,
                rxIssueCenterSpinnerBusProvider, bookmarkDaoProvider));
        // Static method reference with no caching, so each get(), for example each
        // BackgroundPushWorker or messaging-service injection, calls providePushNotificationHelper
        // again.
        pushNotificationHelperProvider = PushNotificationHelperModule::providePushNotificationHelper;
    }

    /**
     * Returns a new inner component on each call; being an inner class, it reads this component's
     * provider fields, so every copy sees the same cached services.
     */
    @Override
    public ConfigPersistentComponent configPersistentComponent() {
        return new ConfigPersistentComponentImpl();
    }

    /**
     * Returns the cached RepositoryModule2 BookmarkRepository, the same object the base screens
     * receive as their network monitor.
     */
    @Override
    public BookmarkRepository networkBus() {
        return networkBusProvider.get();
    }

    /**
     * Cached, so repeated calls return one AppConfig.
     */
    @Override
    public AppConfig appConfig() {
        return appConfigProvider.get();
    }

    /**
     * Returns the single cached message bus that the screens also receive.
     */
    @Override
    public RxStringMessageBus messageBus() {
        return rxStringMessageBusProvider.get();
    }

    /**
     * Sets four worker fields. All but the push notification helper are cached, so the worker
     * shares them with the screens; DoubleCheck synchronizes first creation, so a worker thread
     * and the UI thread asking at once still receive one instance.
     */
    @Override
    public void injectBackgroundPushWorker(BackgroundPushWorker worker) {
        BackgroundPushWorkerInjector.injectIssueDownloader(worker, dradaVoManagerProvider.get());
        BackgroundPushWorkerInjector.injectIssueDatabase(worker, issueModelDatabaseHelperProvider.get());
        BackgroundPushWorkerInjector.injectPushNotifier(worker, pushNotificationHelperProvider.get());
        BackgroundPushWorkerInjector.injectProgressBus(worker, pdfHelperProvider.get());
    }

    /**
     * Gives the worker the cached issue repository, API client and FileUtil.
     */
    @Override
    public void injectDeleteIssuesWorker(DeleteIssuesWorker worker) {
        DeleteIssuesWorkerInjector.injectIssueRepository(worker, issueRepositoryProvider.get());
        DeleteIssuesWorkerInjector.injectIssueApi(worker, apiService2Provider.get());
        DeleteIssuesWorkerInjector.injectFileStorage(worker, fileUtilProvider.get());
    }

    /**
     * Needs only the API client.
     */
    @Override
    public void injectPostDsgvoPermissionWorker(PostDsgvoPermissionWorker worker) {
        PostDsgvoPermissionWorkerInjector.injectApi(worker, apiService2Provider.get());
    }

    /**
     * The API client and the settings come from the same cached instances the screens use.
     */
    @Override
    public void injectStartAutomaticDeletionWorker(StartAutomaticDeletionWorker worker) {
        StartAutomaticDeletionWorkerInjector.injectApi(worker, apiService2Provider.get());
        StartAutomaticDeletionWorkerInjector.injectSettings(worker, appSettingsProvider.get());
    }

    /**
     * Needs only the API client.
     */
    @Override
    public void injectStatsEventWorker(StatsEventWorker worker) {
        StatsEventWorkerInjector.injectApi(worker, apiService2Provider.get());
    }

    /**
     * Six fields; AppConfig serves as push settings and AppSettings as token storage. The push
     * helper is fetched from its uncached provider, the rest are cached.
     */
    @Override
    public void injectMyFirebaseMessagingService(MyFirebaseMessagingService service) {
        MyFirebaseMessagingServiceInjector.injectPushSettings(service, appConfigProvider.get());
        MyFirebaseMessagingServiceInjector.injectDeviceApi(service, apiService2Provider.get());
        MyFirebaseMessagingServiceInjector.injectPushHelper(service, pushNotificationHelperProvider.get());
        MyFirebaseMessagingServiceInjector.injectTokenStorage(service, appSettingsProvider.get());
        MyFirebaseMessagingServiceInjector.injectAnalytics(service, statisticManagerProvider.get());
        MyFirebaseMessagingServiceInjector.injectWorkManager(service, workManagerProvider.get());
    }

    /**
     * Holds no state of its own; the base screens keep it across configuration changes.
     */
    private final class ConfigPersistentComponentImpl implements ConfigPersistentComponent {

        /**
         * Each call builds a fresh activity component around the given ActivityModule.
         */
        @Override
        public ActivityComponent activityComponent(ActivityModule activityModule) {
            return new ActivityComponentImpl(activityModule);
        }

        /**
         * Built from a FragmentModule, so the dialog holder is null and fragmentManager() must not
         * be used by the fragments injected through this component.
         */
        @Override
        public FragmentComponent fragmentComponent(FragmentModule fragmentModule) {
            return new FragmentComponentImpl(fragmentModule, null);
        }

        /**
         * Built from a DialogFragmentHolder, so fragmentModule is null; the inject methods that
         * read fragmentModule, for bookmarks and abo-code onboarding, must be reached through the
         * other overload.
         */
        @Override
        public FragmentComponent fragmentComponent(DialogFragmentHolder dialogFragmentHolder) {
            return new FragmentComponentImpl(null, dialogFragmentHolder);
        }
    }

    /**
     * Inner class, so its inject methods read the outer provider fields directly; activityModule
     * is its only state and the source of the activity Context for location, rating, menu and
     * search-result objects.
     */
    private final class ActivityComponentImpl implements ActivityComponent {

        private final ActivityModule activityModule;

        ActivityComponentImpl(ActivityModule activityModule) {
            this.activityModule = activityModule;
        }

        /**
         * Fills the members every BaseActivity subtype shares; every inject method that takes an
         * activity calls it first, before its own fields. The maintenance monitor is the profile
         * repository and the network monitor is the RepositoryModule2 BookmarkRepository, so all
         * activities share those two objects.
         */
        private void injectBaseActivity(BaseActivity instance) {
            BaseActivityInjector.injectLoginHelper(instance, loginHelperProvider.get());
            BaseActivityInjector.injectAppConfig(instance, appConfigProvider.get());
            BaseActivityInjector.injectDataManager(instance, apiService2Provider.get());
            BaseActivityInjector.injectDateFormatter(instance, dateFormatterProvider.get());
            BaseActivityInjector.injectDeviceHelper(instance, deviceHelperProvider.get());
            BaseActivityInjector.injectAppSettings(instance, appSettingsProvider.get());
            BaseActivityInjector.injectMaintenanceMonitor(instance, profileRepositoryProvider.get());
            BaseActivityInjector.injectMessageBus(instance, rxStringMessageBusProvider.get());
            BaseActivityInjector.injectStatisticManager(instance, statisticManagerProvider.get());
            BaseActivityInjector.injectViewUtil(instance, viewUtilProvider.get());
            BaseActivityInjector.injectNetworkMonitor(instance, networkBusProvider.get());
        }

        /**
         * Gets the activity Context once and shares it between the LocationProvider and the
         * RatingDialog, both created with new, so each MainActivity injection gets its own
         * instances tied to that activity rather than to the application.
         */
        @Override
        public void inject(MainActivity activity) {
            injectBaseActivity(activity);
            Context activityContext = ContextFactory.create(activityModule).get();
            MainActivityInjector.injectPresenter(activity, MainPresenterFactory2.newMainPresenter(
                    apiService2Provider.get(), rxStringMessageBusProvider.get(), appSettingsProvider.get(),
                    appConfigProvider.get(), dateFormatterProvider.get(), fileUtilProvider.get(),
                    loginHelperProvider.get(), new LocationProvider(activityContext), historyRepositoryProvider.get()));
            MainActivityInjector.injectPreferences(activity, appSettingsProvider.get());
            MainActivityInjector.injectAppConfig(activity, appConfigProvider.get());
            MainActivityInjector.injectMessageBus(activity, rxStringMessageBusProvider.get());
            MainActivityInjector.injectAnalytics(activity, statisticManagerProvider.get());
            MainActivityInjector.injectApiProvider(activity, apiService2Provider.get());
            MainActivityInjector.injectRatingDialog(activity, new RatingDialog(activityContext, appSettingsProvider.get()));
            MainActivityInjector.injectViewUtil(activity, viewUtilProvider.get());
            MainActivityInjector.injectDateFormatter(activity, dateFormatterProvider.get());
            MainActivityInjector.injectLoginHelper(activity, loginHelperProvider.get());
            MainActivityInjector.injectUrlHelper(activity, urlHelperProvider.get());
            MainActivityInjector.injectAppCheckerTracker(activity, appCheckerTrackerProvider.get());
            MainActivityInjector.injectLoginLauncher(activity, authViewManagerProvider.get());
        }

        /**
         * The SectionRepository and SubIssueRepository are created with new from the application
         * context supplied by contextProvider, not the activity context; the result adapter comes
         * from the activity module.
         */
        @Override
        public void inject(SearchActivity activity) {
            injectBaseActivity(activity);
            SearchActivityFieldSetter.setViewUtil(activity, viewUtilProvider.get());
            SearchActivityFieldSetter.setSearchPresenter(activity, SearchPresenterFactory.newInstance(
                    apiService2Provider.get(), appSettingsProvider.get(), issueModelDatabaseHelperProvider.get(),
                    dateFormatterProvider.get(), statisticManagerProvider.get(), pdfHelperProvider.get(),
                    rxStringMessageBusProvider.get(), fileUtilProvider.get(), new SectionRepository(contextProvider.get()),
                    new SubIssueRepository(contextProvider.get())));
            SearchActivityFieldSetter.setAppCheckerTracker(activity, appCheckerTrackerProvider.get());
            SearchActivityFieldSetter.setSearchResultAdapter(activity,
                    SearchResultAdapterFactory.create(activityModule).get());
            SearchActivityFieldSetter.setStatisticManager(activity, statisticManagerProvider.get());
            SearchActivityFieldSetter.setDradaVoManager(activity, dradaVoManagerProvider.get());
        }

        /**
         * The PodcastPresenter is created with new per injection and receives the same cached url
         * helper and audio player bus as the activity's own fields.
         */
        @Override
        public void inject(InAppWebViewActivity activity) {
            injectBaseActivity(activity);
            InAppWebViewActivityInjector.setUrlHelper(activity, urlHelperProvider.get());
            InAppWebViewActivityInjector.setTracker(activity, statisticManagerProvider.get());
            InAppWebViewActivityInjector.setMessageBus(activity, rxStringMessageBusProvider.get());
            InAppWebViewActivityInjector.setPresenter(activity, new PodcastPresenter(urlHelperProvider.get(),
                    rxAudioPlayerObjectBusProvider.get()));
            InAppWebViewActivityInjector.setAppSettings(activity, appSettingsProvider.get());
            InAppWebViewActivityInjector.setUriHandler(activity, authViewManagerProvider.get());
            InAppWebViewActivityInjector.setAppConfig(activity, appConfigProvider.get());
            InAppWebViewActivityInjector.setToolbarHelper(activity, viewUtilProvider.get());
        }

        /**
         * Adds the uncached push helper and the WorkManager to the base members.
         */
        @Override
        public void inject(NotificationTestActivity activity) {
            injectBaseActivity(activity);
            NotificationTestActivityInjector.injectNotificationSender(activity, pushNotificationHelperProvider.get());
            NotificationTestActivityInjector.injectWorkManager(activity, workManagerProvider.get());
        }

        /**
         * Needs only the base members.
         */
        @Override
        public void inject(AnimatedProgressActivity activity) {
            injectBaseActivity(activity);
        }

        /**
         * Gives the test screen the API client, token store, device helper, statistic manager,
         * error message factory, AppConfig and date formatter, each from the component's
         * providers.
         */
        @Override
        public void inject(TestRestApiActivity activity) {
            injectBaseActivity(activity);
            TestRestApiActivityInjector.injectApiService(activity, apiService2Provider.get());
            TestRestApiActivityInjector.injectTokenStore(activity, appSettingsProvider.get());
            TestRestApiActivityInjector.injectDeviceHelper(activity, deviceHelperProvider.get());
            TestRestApiActivityInjector.injectStatisticManager(activity, statisticManagerProvider.get());
            TestRestApiActivityInjector.injectErrorMessageFactory(activity, errorMessageFactoryProvider.get());
            TestRestApiActivityInjector.injectAppConfig(activity, appConfigProvider.get());
            TestRestApiActivityInjector.injectDateFormatter(activity, dateFormatterProvider.get());
        }

        /**
         * The image loader field receives the cached download manager utility.
         */
        @Override
        public void inject(TestImageCacheActivity activity) {
            injectBaseActivity(activity);
            TestImageCacheActivityInjector.injectImageLoader(activity, downloadManagerUtilProvider.get());
        }

        /**
         * Fields are set directly. offlineAssetHelper and mAssetHelper both receive the cached
         * AppConfig, so they hold the same object, and the presenter and mBookmarkSyncHelper share
         * one bookmark sync helper; only the presenter is new per injection.
         */
        @Override
        public void inject(SplashActivity activity) {
            injectBaseActivity(activity);
            activity.mSplashPresenter = new SplashPresenter(apiService2Provider.get(), appSettingsProvider.get(),
                    appConfigProvider.get(), deviceHelperProvider.get(), bookmarkSyncHelperProvider.get());
            activity.mPreferencesHelper = appSettingsProvider.get();
            activity.offlineAssetHelper = appConfigProvider.get();
            activity.remoteConfigHelper = downloadRemoteSourceProvider.get();
            activity.mDeviceHelper = deviceHelperProvider.get();
            activity.mStatisticManager = statisticManagerProvider.get();
            activity.mAssetHelper = appConfigProvider.get();
            activity.dateFormatter = dateFormatterProvider.get();
            activity.viewUtil = viewUtilProvider.get();
            activity.fileUtil = fileUtilProvider.get();
            activity.mBookmarkSyncHelper = bookmarkSyncHelperProvider.get();
            activity.mLoginHelper = loginHelperProvider.get();
        }

        /**
         * The presenter is created with new around the shared API client.
         */
        @Override
        public void inject(JalsaNoActivity activity) {
            injectBaseActivity(activity);
            activity.jalsaNoActivityPresenter = new JalsaNoActivityPresenter(apiService2Provider.get());
            activity.assetHelper = appConfigProvider.get();
        }

        /**
         * A new AuthDialogWebViewClient is built per injection from the API client and message
         * bus, the same inputs AppAuthFragment's client gets.
         */
        @Override
        public void inject(AuthActivity activity) {
            injectBaseActivity(activity);
            activity.mAuthDialogWebViewClient = new AuthDialogWebViewClient(apiService2Provider.get(), rxStringMessageBusProvider.get());
            activity.mBillingManager = billingManagerProvider.get();
            activity.mUrlHelper = urlHelperProvider.get();
            activity.mStatisticManager = statisticManagerProvider.get();
            activity.mRxStringMessageBus = rxStringMessageBusProvider.get();
            activity.authViewManager = authViewManagerProvider.get();
        }

        /**
         * Calls ContextFactory.create(activityModule) separately for the popup menu and the drawer
         * menu. rxIssueBus receives the cached IssueRepository, the same object passed to the
         * presenter; the presenter takes bookmarkRepositoryProvider, not the network bus.
         * PrintHelper and the web view client are created with new each time.
         */
        @Override
        public void inject(ArticleReaderActivity activity) {
            injectBaseActivity(activity);
            activity.articleReaderPresenter = new ArticleReaderPresenter(appSettingsProvider.get(),
                    issueModelDatabaseHelperProvider.get(), apiService2Provider.get(), dateFormatterProvider.get(),
                    fileUtilProvider.get(), issueRepositoryProvider.get(), pdfHelperProvider.get(),
                    textHelperProvider.get(), zipHelperProvider.get(), bookmarkRepositoryProvider.get());
            activity.viewUtil = viewUtilProvider.get();
            activity.assetsHelper = appConfigProvider.get();
            activity.statisticManager = statisticManagerProvider.get();
            activity.deprecatedTTSHelper = resourceProvider.get();
            activity.bookmarkSyncHelper = bookmarkSyncHelperProvider.get();
            activity.popupWindowMenu = new PopupWindowMenu(ContextFactory.create(activityModule).get(),
                    appConfigProvider.get());
            activity.contentDrawerMenu = ContentDrawerMenuFactory.create(activityModule,
                    ContextFactory.create(activityModule), viewUtilProvider, statisticManagerProvider,
                    appSettingsProvider).get();
            activity.preferencesHelper = appSettingsProvider.get();
            activity.deviceHelper = deviceHelperProvider.get();
            activity.fileUtil = fileUtilProvider.get();
            activity.printHelper = new PrintHelper();
            activity.rxIssueBus = issueRepositoryProvider.get();
            activity.rxAudioPlayerObjectBus = rxAudioPlayerObjectBusProvider.get();
            activity.articleReaderWebViewClient = new ArticleReaderWebViewClient(appSettingsProvider.get());
            activity.synchronousJavascriptInterface = JavascriptInterfaceFactory.create(activityModule).get();
            activity.downloadJob = downloadJobProvider.get();
        }

        /**
         * Needs only the base members.
         */
        @Override
        public void inject(RegionsActivity activity) {
            injectBaseActivity(activity);
        }

        /**
         * rxIssueBus gets the same cached IssueRepository the presenter received; PageLayoutHelper
         * is created with new per injection.
         */
        @Override
        public void inject(PDFReaderActivity activity) {
            injectBaseActivity(activity);
            activity.pdfReaderPresenter = new PDFReaderPresenter(issueModelDatabaseHelperProvider.get(),
                    issueRepositoryProvider.get(), pdfHelperProvider.get(), fileUtilProvider.get(),
                    dateFormatterProvider.get(), appSettingsProvider.get());
            activity.fileUtil = fileUtilProvider.get();
            activity.rxIssueBus = issueRepositoryProvider.get();
            activity.deviceHelper = deviceHelperProvider.get();
            activity.preferencesHelper = appSettingsProvider.get();
            activity.assetsHelper = appConfigProvider.get();
            activity.downloadJob = downloadJobProvider.get();
            activity.pageLayoutHelper = new PageLayoutHelper();
            activity.viewUtil = viewUtilProvider.get();
            activity.statisticManager = statisticManagerProvider.get();
            activity.urlHelper = urlHelperProvider.get();
            activity.rxAudioPlayerObjectBus = rxAudioPlayerObjectBusProvider.get();
        }

        /**
         * Sets six fields from cached bindings; the API client goes into mDataManager and the date
         * formatter into mDateUtil.
         */
        @Override
        public void inject(AudioPodcastActivity activity) {
            injectBaseActivity(activity);
            activity.mViewUtil = viewUtilProvider.get();
            activity.mDateUtil = dateFormatterProvider.get();
            activity.appSettings = appSettingsProvider.get();
            activity.mStatisticManager = statisticManagerProvider.get();
            activity.mDataManager = apiService2Provider.get();
            activity.rxAudioPlayerObjectBus = rxAudioPlayerObjectBusProvider.get();
        }

        /**
         * The TTS controller comes from a factory that is not wrapped in DoubleCheck, so each
         * injection asks it again, and it is built with the application context from
         * contextProvider.
         */
        @Override
        public void inject(AudioTTSActivity activity) {
            injectBaseActivity(activity);
            activity.ttsController = TtsControllerFactory.create(repositoryModule, contextProvider,
                    appSettingsProvider).get();
            activity.rxAudioPlayerObjectBus = rxAudioPlayerObjectBusProvider.get();
            activity.preferencesHelper = appSettingsProvider.get();
            activity.dateFormatter = dateFormatterProvider.get();
            activity.statisticManager = statisticManagerProvider.get();
        }

        /**
         * Adds only FileUtil to the base members.
         */
        @Override
        public void inject(EPaperPopoverActivity activity) {
            injectBaseActivity(activity);
            activity.fileUtil = fileUtilProvider.get();
        }

        /**
         * Needs only the base members.
         */
        @Override
        public void inject(PreferenceActivity activity) {
            injectBaseActivity(activity);
        }

        /**
         * Slideshow and video screens both add the cached issue model database helper.
         */
        @Override
        public void inject(SlideshowActivity activity) {
            injectBaseActivity(activity);
            activity.issueModelDatabaseHelper = issueModelDatabaseHelperProvider.get();
        }

        @Override
        public void inject(VideoActivity activity) {
            injectBaseActivity(activity);
            activity.issueModelDatabaseHelper = issueModelDatabaseHelperProvider.get();
        }

        /**
         * Adds the cached AppSettings to the base members.
         */
        @Override
        public void inject(OnboardingActivity activity) {
            injectBaseActivity(activity);
            activity.appSettings = appSettingsProvider.get();
        }

        /**
         * Needs only the base members.
         */
        @Override
        public void inject(GridShelfActivity activity) {
            injectBaseActivity(activity);
        }

        /**
         * Adds the cached AppCheckerTracker to the base members.
         */
        @Override
        public void inject(DebugInfoScreenActivity activity) {
            injectBaseActivity(activity);
            activity.appCheckerTracker = appCheckerTrackerProvider.get();
        }

        /**
         * No base members are injected here; only mUrlHelper is set, from the cached url helper.
         */
        @Override
        public void inject(CustomImageViewPreference preference) {
            preference.mUrlHelper = urlHelperProvider.get();
        }

        /**
         * Widget views get no base injection; every setter receives a cached binding, so several
         * widgets on one screen share the same objects.
         */
        @Override
        public void inject(WidgetViewAction view) {
            WidgetViewActionInjector.setDatabase(view, downloadManagerUtilProvider.get());
            WidgetViewActionInjector.setRouter(view, appSettingsProvider.get());
            WidgetViewActionInjector.setAdapter(view, feedRepositoryProvider.get());
            WidgetViewActionInjector.setImageLoader(view, statisticManagerProvider.get());
            WidgetViewActionInjector.setTracker(view, urlHelperProvider.get());
        }

        /**
         * A new FixedHeightIssueAdapter is built per injection from eleven cached bindings. The
         * same eleven arguments, in the same order, build the pager widget's adapter, the grid
         * shelf adapter and the issue bottom sheet adapter, so a change to that constructor must
         * be made in all four places.
         */
        @Override
        public void inject(WidgetViewLatestIssues view) {
            WidgetViewLatestIssuesInjector.setAdapter(view, new FixedHeightIssueAdapter(pdfHelperProvider.get(),
                    rxStringMessageBusProvider.get(), issueCacheProvider.get(), cacheRepositoryProvider.get(),
                    networkHelperProvider.get(), fileHelperProvider.get(), downloadJobProvider.get(),
                    dateFormatterProvider.get(), deviceHelperProvider.get(), appSettingsProvider.get(),
                    appConfigProvider.get()));
            WidgetViewLatestIssuesInjector.setFactory(view, appConfigProvider.get());
            WidgetViewLatestIssuesInjector.setObserver(view, apiService2Provider.get());
            WidgetViewLatestIssuesInjector.setRouter(view, appSettingsProvider.get());
            WidgetViewLatestIssuesInjector.setDatabase(view, appCheckerTrackerProvider.get());
            WidgetViewLatestIssuesInjector.setShelf(view, notificationRepositoryProvider.get());
            WidgetViewLatestIssuesInjector.setImageLoader(view, statisticManagerProvider.get());
            WidgetViewLatestIssuesInjector.setPresenter(view, viewUtilProvider.get());
        }

        /**
         * Mirrors the latest-issues widget, but with a ViewPagerIssueAdapter; the remaining
         * setters receive the same cached bindings.
         */
        @Override
        public void inject(WidgetViewLatestIssuesPager view) {
            WidgetViewLatestIssuesPagerInjector.setAdapter(view, new ViewPagerIssueAdapter(pdfHelperProvider.get(),
                    rxStringMessageBusProvider.get(), issueCacheProvider.get(), cacheRepositoryProvider.get(),
                    networkHelperProvider.get(), fileHelperProvider.get(), downloadJobProvider.get(),
                    dateFormatterProvider.get(), deviceHelperProvider.get(), appSettingsProvider.get(),
                    appConfigProvider.get()));
            WidgetViewLatestIssuesPagerInjector.setFactory(view, appConfigProvider.get());
            WidgetViewLatestIssuesPagerInjector.setObserver(view, apiService2Provider.get());
            WidgetViewLatestIssuesPagerInjector.setRouter(view, appSettingsProvider.get());
            WidgetViewLatestIssuesPagerInjector.setDatabase(view, appCheckerTrackerProvider.get());
            WidgetViewLatestIssuesPagerInjector.setShelf(view, notificationRepositoryProvider.get());
            WidgetViewLatestIssuesPagerInjector.setImageLoader(view, statisticManagerProvider.get());
            WidgetViewLatestIssuesPagerInjector.setPresenter(view, viewUtilProvider.get());
        }

        /**
         * Nine setters, each from a cached binding; the date formatter goes into the preferences
         * slot and FileUtil into the network monitor slot.
         */
        @Override
        public void inject(WidgetViewOfflineAction view) {
            WidgetViewOfflineActionInjector.setObserver(view, apiService2Provider.get());
            WidgetViewOfflineActionInjector.setPreferences(view, dateFormatterProvider.get());
            WidgetViewOfflineActionInjector.setRemoteSource(view, downloadRemoteSourceProvider.get());
            WidgetViewOfflineActionInjector.setNetworkMonitor(view, fileUtilProvider.get());
            WidgetViewOfflineActionInjector.setDatabase(view, downloadManagerUtilProvider.get());
            WidgetViewOfflineActionInjector.setRouter(view, appSettingsProvider.get());
            WidgetViewOfflineActionInjector.setAdapter(view, feedRepositoryProvider.get());
            WidgetViewOfflineActionInjector.setImageLoader(view, statisticManagerProvider.get());
            WidgetViewOfflineActionInjector.setTracker(view, urlHelperProvider.get());
        }

        /**
         * The comment repository is injected as the podcast player.
         */
        @Override
        public void inject(WidgetViewPodcast view) {
            WidgetViewPodcastInjector.setRouter(view, appSettingsProvider.get());
            WidgetViewPodcastInjector.setPlayer(view, commentRepositoryProvider.get());
            WidgetViewPodcastInjector.setImageLoader(view, statisticManagerProvider.get());
            WidgetViewPodcastInjector.setTracker(view, urlHelperProvider.get());
            WidgetViewPodcastInjector.setPresenter(view, viewUtilProvider.get());
        }

        /**
         * The favorite repository is injected as the feed parser.
         */
        @Override
        public void inject(WidgetViewRssFeed view) {
            WidgetViewRssFeedInjector.setRouter(view, appSettingsProvider.get());
            WidgetViewRssFeedInjector.setFeedParser(view, favoriteRepositoryProvider.get());
            WidgetViewRssFeedInjector.setImageLoader(view, statisticManagerProvider.get());
            WidgetViewRssFeedInjector.setTracker(view, urlHelperProvider.get());
            WidgetViewRssFeedInjector.setPresenter(view, viewUtilProvider.get());
        }

        /**
         * The history repository is injected as the web client.
         */
        @Override
        public void inject(WidgetViewWebView view) {
            WidgetViewWebViewInjector.setRouter(view, appSettingsProvider.get());
            WidgetViewWebViewInjector.setWebClient(view, historyRepositoryProvider.get());
            WidgetViewWebViewInjector.setImageLoader(view, statisticManagerProvider.get());
            WidgetViewWebViewInjector.setTracker(view, urlHelperProvider.get());
            WidgetViewWebViewInjector.setPresenter(view, viewUtilProvider.get());
        }
    }

    /**
     * Built on a FragmentModule (fragments, whose host activity is the Context binding) or on a
     * DialogFragmentHolder (bottom sheets, which need the FragmentManager); the other is null.
     */
    private final class FragmentComponentImpl implements FragmentComponent {

        /**
         * In the two places this component is constructed, one of these fields is always null,
         * depending on which fragmentComponent overload was called.
         */
        private final FragmentModule fragmentModule;
        private final DialogFragmentHolder dialogFragmentHolder;

        FragmentComponentImpl(FragmentModule fragmentModule, DialogFragmentHolder dialogFragmentHolder) {
            this.fragmentModule = fragmentModule;
            this.dialogFragmentHolder = dialogFragmentHolder;
        }

        /**
         * Resolves the FragmentManager from the dialog holder on each call without caching; only
         * the two bottom sheet injections use it, and they rely on this component having been
         * built from a DialogFragmentHolder.
         */
        private FragmentManager fragmentManager() {
            return FragmentManagerFactory.create(dialogFragmentHolder).get();
        }

        /**
         * Sets the three members every BaseFragment subtype shares; main-shelf fragments reach it
         * through injectMainBaseFragment, the others call it directly.
         */
        private void injectBaseFragment(BaseFragment instance) {
            BaseFragmentInjector.injectMaintenanceMonitor(instance, profileRepositoryProvider.get());
            BaseFragmentInjector.injectToolbarTinter(instance, viewUtilProvider.get());
            BaseFragmentInjector.injectNetworkMonitor(instance, networkBusProvider.get());
        }

        /**
         * Base members first, then the MainBaseFragment ones. The ShelfSubmutationsDialog is
         * created here with new and is not passed to inject(ShelfSubmutationsDialog) in this
         * method, so its own fields are filled only when that inject is called for it.
         */
        private void injectMainBaseFragment(MainBaseFragment instance) {
            injectBaseFragment(instance);
            MainBaseFragmentInjector.setAuthViewManager(instance, authViewManagerProvider.get());
            MainBaseFragmentInjector.setDradaVoManager(instance, dradaVoManagerProvider.get());
            MainBaseFragmentInjector.setAppConfig(instance, appConfigProvider.get());
            MainBaseFragmentInjector.setPresenter(instance, MainPresenterFactory.newInstance(apiService2Provider.get(),
                    rxStringMessageBusProvider.get()));
            MainBaseFragmentInjector.setAppSettings(instance, appSettingsProvider.get());
            MainBaseFragmentInjector.setAppCheckerTracker(instance, appCheckerTrackerProvider.get());
            MainBaseFragmentInjector.setSubmutationsDialog(instance, new ShelfSubmutationsDialog());
            MainBaseFragmentInjector.setAnalytics(instance, statisticManagerProvider.get());
            MainBaseFragmentInjector.setUrlHelper(instance, urlHelperProvider.get());
        }

        /**
         * The presenter comes from a no-argument factory call.
         */
        @Override
        public void inject(PersonalFragment fragment) {
            injectMainBaseFragment(fragment);
            PersonalFragmentInjector.injectPersonalPresenter(fragment, PersonalPresenterFactory.newPersonalPresenter());
            PersonalFragmentInjector.injectAppSettings(fragment, appSettingsProvider.get());
            PersonalFragmentInjector.injectStatisticManager(fragment, statisticManagerProvider.get());
            PersonalFragmentInjector.injectViewUtil(fragment, viewUtilProvider.get());
        }

        /**
         * The AuthViewManager is injected as the data manager. The presenter is built per
         * injection from the url helper and audio player bus; all other setters receive cached
         * bindings.
         */
        @Override
        public void inject(DashboardFragment fragment) {
            injectMainBaseFragment(fragment);
            DashboardFragmentInjector.setDataManager(fragment, authViewManagerProvider.get());
            DashboardFragmentInjector.setAppConfig(fragment, appConfigProvider.get());
            DashboardFragmentInjector.setPresenter(fragment, DashboardPresenter_Factory.newInstance(
                    urlHelperProvider.get(), rxAudioPlayerObjectBusProvider.get()));
            DashboardFragmentInjector.setDateFormatter(fragment, dateFormatterProvider.get());
            DashboardFragmentInjector.setDeviceHelper(fragment, deviceHelperProvider.get());
            DashboardFragmentInjector.setDownloadJob(fragment, downloadJobProvider.get());
            DashboardFragmentInjector.setFileUtil(fragment, fileUtilProvider.get());
            DashboardFragmentInjector.setAppSettings(fragment, appSettingsProvider.get());
            DashboardFragmentInjector.setAppCheckerTracker(fragment, appCheckerTrackerProvider.get());
            DashboardFragmentInjector.setFeedRepository(fragment, feedRepositoryProvider.get());
            DashboardFragmentInjector.setNotificationRepository(fragment, notificationRepositoryProvider.get());
            DashboardFragmentInjector.setHistoryRepository(fragment, historyRepositoryProvider.get());
            DashboardFragmentInjector.setCommentRepository(fragment, commentRepositoryProvider.get());
            DashboardFragmentInjector.setFavoriteRepository(fragment, favoriteRepositoryProvider.get());
            DashboardFragmentInjector.setStatisticManager(fragment, statisticManagerProvider.get());
            DashboardFragmentInjector.setUrlHelper(fragment, urlHelperProvider.get());
            DashboardFragmentInjector.setViewUtil(fragment, viewUtilProvider.get());
        }

        /**
         * The row adapter takes the same eleven inputs as the issue adapters plus the view
         * utility, in that order.
         */
        @Override
        public void inject(MultishelfFragment fragment) {
            injectMainBaseFragment(fragment);
            MultishelfFragmentInjector.injectAppConfig(fragment, appConfigProvider.get());
            MultishelfFragmentInjector.injectDateFormatter(fragment, dateFormatterProvider.get());
            MultishelfFragmentInjector.injectDeviceHelper(fragment, deviceHelperProvider.get());
            MultishelfFragmentInjector.injectFileUtil(fragment, fileUtilProvider.get());
            MultishelfFragmentInjector.injectPresenter(fragment, MultishelfPresenterFactory.newMultishelfPresenter(
                    apiService2Provider.get(), appSettingsProvider.get(), statisticManagerProvider.get()));
            MultishelfFragmentInjector.injectMultishelfRowAdapter(fragment, MultishelfRowAdapterFactory
                    .newMultishelfRowAdapter(pdfHelperProvider.get(), rxStringMessageBusProvider.get(),
                            issueCacheProvider.get(), cacheRepositoryProvider.get(), networkHelperProvider.get(),
                            fileHelperProvider.get(), downloadJobProvider.get(), dateFormatterProvider.get(),
                            deviceHelperProvider.get(), appSettingsProvider.get(), appConfigProvider.get(),
                            viewUtilProvider.get()));
            MultishelfFragmentInjector.injectAppSettings(fragment, appSettingsProvider.get());
            MultishelfFragmentInjector.injectAppCheckerTracker(fragment, appCheckerTrackerProvider.get());
            MultishelfFragmentInjector.injectStatisticManager(fragment, statisticManagerProvider.get());
            MultishelfFragmentInjector.injectUrlHelper(fragment, urlHelperProvider.get());
            MultishelfFragmentInjector.injectViewUtil(fragment, viewUtilProvider.get());
        }

        /**
         * Main-base members plus the API client and a FixedHeightIssueAdapter built from the same
         * eleven cached bindings as the latest-issues widget.
         */
        @Override
        public void inject(GridShelfFragment fragment) {
            injectMainBaseFragment(fragment);
            fragment.apiService = apiService2Provider.get();
            fragment.issueAdapter = new FixedHeightIssueAdapter(pdfHelperProvider.get(),
                    rxStringMessageBusProvider.get(), issueCacheProvider.get(), cacheRepositoryProvider.get(),
                    networkHelperProvider.get(), fileHelperProvider.get(), downloadJobProvider.get(),
                    dateFormatterProvider.get(), deviceHelperProvider.get(), appSettingsProvider.get(),
                    appConfigProvider.get());
        }

        /**
         * Only the base members, not the main-base ones, plus the API client and date formatter.
         */
        @Override
        public void inject(MyIssuesFragment fragment) {
            injectBaseFragment(fragment);
            fragment.apiService = apiService2Provider.get();
            fragment.dateFormatter = dateFormatterProvider.get();
        }

        /**
         * Reads fragmentModule, so this fragment must come through the FragmentModule overload.
         * The unqualified BookmarksPresenterFactory resolves to the class in this package, since
         * no other is imported, and feeds the navigator; the fully qualified one builds the
         * presenter.
         */
        @Override
        public void inject(BookmarksFragment fragment) {
            injectBaseFragment(fragment);
            BookmarksFragmentMembersInjector.injectAppSettings(fragment, dradaVoManagerProvider.get());
            BookmarksFragmentMembersInjector.injectPreferences(fragment, appConfigProvider.get());
            BookmarksFragmentMembersInjector.injectRemoteSource(fragment, bookmarkSyncHelperProvider.get());
            BookmarksFragmentMembersInjector.injectNavigator(fragment, BookmarksPresenterFactory.create(fragmentModule,
                    ContextFactory2.create(fragmentModule), viewUtilProvider).get());
            BookmarksFragmentMembersInjector.injectAdapter(fragment, BookmarksAdapterFactory.create(fragmentModule).get());
            BookmarksFragmentMembersInjector.injectPresenter(fragment,
                    at.apa.pdfwlclient.ui.main.personal.bookmarks.BookmarksPresenterFactory.newInstance(
                            apiService2Provider.get(), dateFormatterProvider.get(), localDataSourceProvider.get(),
                            issueModelDatabaseHelperProvider.get(), appSettingsProvider.get(),
                            statisticManagerProvider.get(), rxStringMessageBusProvider.get()));
            BookmarksFragmentMembersInjector.injectDialogHelper(fragment, deviceHelperProvider.get());
            BookmarksFragmentMembersInjector.injectLocalSource(fragment, loginHelperProvider.get());
            BookmarksFragmentMembersInjector.injectSyncPreferences(fragment, appSettingsProvider.get());
            BookmarksFragmentMembersInjector.injectFeatureFlags(fragment, appCheckerTrackerProvider.get());
            BookmarksFragmentMembersInjector.injectAnalytics(fragment, statisticManagerProvider.get());
            BookmarksFragmentMembersInjector.injectNetworkHelper(fragment, viewUtilProvider.get());
        }

        /**
         * The LiveContentPresenter is created with new from the url helper and AppConfig.
         */
        @Override
        public void inject(LiveContentFragment fragment) {
            injectMainBaseFragment(fragment);
            fragment.viewUtil = viewUtilProvider.get();
            fragment.liveContentPresenter = new LiveContentPresenter(urlHelperProvider.get(), appConfigProvider.get());
            fragment.preferencesHelper = appSettingsProvider.get();
            fragment.statisticManager = statisticManagerProvider.get();
        }

        /**
         * The login helper goes both into the presenter and into the fragment's own field; both
         * hold the same cached object.
         */
        @Override
        public void inject(NewsTickerItemFragment fragment) {
            injectMainBaseFragment(fragment);
            fragment.dateUtil = dateFormatterProvider.get();
            fragment.viewUtil = viewUtilProvider.get();
            fragment.urlHelper = urlHelperProvider.get();
            fragment.statisticManager = statisticManagerProvider.get();
            fragment.newsTickerItemPresenter = new NewsTickerItemPresenter(loginHelperProvider.get(), appSettingsProvider.get(), apiService2Provider.get());
            fragment.loginHelper = loginHelperProvider.get();
            fragment.dialogHelper = appSettingsProvider.get();
            fragment.imageUtil = downloadManagerUtilProvider.get();
            fragment.authViewManager = authViewManagerProvider.get();
        }

        /**
         * Base members only, plus a RegionsPresenter created with new from the API client,
         * settings and message bus.
         */
        @Override
        public void inject(RegionsFragment fragment) {
            injectBaseFragment(fragment);
            fragment.regionsFragmentPresenter = new RegionsPresenter(apiService2Provider.get(), appSettingsProvider.get(),
                    rxStringMessageBusProvider.get());
            fragment.statisticManager = statisticManagerProvider.get();
            fragment.viewUtil = viewUtilProvider.get();
        }

        /**
         * The presenter and the fragment's own fields receive the same cached AppConfig and date
         * formatter.
         */
        @Override
        public void inject(JalsaNoFragment fragment) {
            injectBaseFragment(fragment);
            fragment.onboardingLoginPresenter = new OnboardingLoginPresenter(apiService2Provider.get(),
                    appConfigProvider.get(), dateFormatterProvider.get(), rxStringMessageBusProvider.get());
            fragment.loginHelper = loginHelperProvider.get();
            fragment.assetHelper = appConfigProvider.get();
            fragment.urlHelper = urlHelperProvider.get();
            fragment.dateFormatter = dateFormatterProvider.get();
            fragment.viewUtil = viewUtilProvider.get();
        }

        /**
         * The presenter is created with new around the API client; the billing manager is the
         * shared cached one.
         */
        @Override
        public void inject(JalsaNoFragment2 fragment) {
            injectBaseFragment(fragment);
            fragment.jalsaNoPresenter = new JalsaNoPresenter(apiService2Provider.get());
            fragment.urlHelper = urlHelperProvider.get();
            fragment.billingManager = billingManagerProvider.get();
            fragment.assetHelper = appConfigProvider.get();
        }

        /**
         * Reads fragmentModule for the adapter, so this fragment must come through the
         * FragmentModule overload; the statistic manager and util helper are created with new and
         * no arguments.
         */
        @Override
        public void inject(OnboardingAboCodeFragment fragment) {
            injectBaseFragment(fragment);
            fragment.aboCodeFragmentPresenter = new AboCodeFragmentPresenter(apiService2Provider.get());
            fragment.localDataSource = localDataSourceProvider.get();
            fragment.aboCodeAdapter = ViewHelperFactory.create(fragmentModule, ContextFactory2.create(fragmentModule),
                    dateFormatterProvider).get();
            fragment.rxStringMessageBus = rxStringMessageBusProvider.get();
            fragment.aboCodeStatisticManager = new AboCodeStatisticManager();
            fragment.utilHelper = new UtilHelper();
            fragment.viewUtil = viewUtilProvider.get();
        }

        /**
         * The presenter is created with new from the cached AppConfig.
         */
        @Override
        public void inject(NewsTickerFragment fragment) {
            injectMainBaseFragment(fragment);
            fragment.newsTickerPresenter = new NewsTickerPresenter(appConfigProvider.get());
            fragment.viewUtil = viewUtilProvider.get();
            fragment.preferencesHelper = appSettingsProvider.get();
            fragment.statisticManager = statisticManagerProvider.get();
        }

        /**
         * Base members plus the cached AppConfig and AppSettings.
         */
        @Override
        public void inject(LiveContentWebViewFragment fragment) {
            injectBaseFragment(fragment);
            fragment.appConfig = appConfigProvider.get();
            fragment.appSettings = appSettingsProvider.get();
        }

        /**
         * Builds its own AuthDialogWebViewClient from the API client and message bus, like the
         * auth activity.
         */
        @Override
        public void inject(AppAuthFragment fragment) {
            injectBaseFragment(fragment);
            fragment.authDialogWebViewClient = new AuthDialogWebViewClient(apiService2Provider.get(),
                    rxStringMessageBusProvider.get());
            fragment.urlHelper = urlHelperProvider.get();
            fragment.appConfig = appConfigProvider.get();
        }

        /**
         * No base injection. The presenter and adapter are created with new per call; the adapter
         * and mDateUtil receive the same cached date formatter.
         */
        @Override
        public void inject(ShelfSubmutationsDialog dialog) {
            dialog.mShelfSubmutationsPresenter = new ShelfSubmutationsPresenter(apiService2Provider.get());
            dialog.mAssetsHelper = appConfigProvider.get();
            dialog.mShelfSubmutationAdapter = new ShelfSubmutationAdapter(dateFormatterProvider.get());
            dialog.mStatisticManager = statisticManagerProvider.get();
            dialog.mViewUtil = viewUtilProvider.get();
            dialog.mDateUtil = dateFormatterProvider.get();
            dialog.deviceHelper = deviceHelperProvider.get();
            dialog.dradaVoManager = dradaVoManagerProvider.get();
            dialog.mRxIssueResponseBus = appCheckerTrackerProvider.get();
            dialog.urlHelper = urlHelperProvider.get();
            dialog.authViewManager = authViewManagerProvider.get();
        }

        /**
         * No base members are set here; the presenter is created with new and no arguments, and
         * the rest are cached bindings.
         */
        @Override
        public void inject(PreferenceFragment fragment) {
            fragment.mDataManager = apiService2Provider.get();
            fragment.mPreferenceFragmentPresenter = new PreferenceFragmentPresenter();
            fragment.mPreferencesHelper = appSettingsProvider.get();
            fragment.mDeviceHelper = deviceHelperProvider.get();
            fragment.mUrlHelper = urlHelperProvider.get();
            fragment.mLoginHelper = loginHelperProvider.get();
            fragment.mAssetsHelper = appConfigProvider.get();
            fragment.mRxStringMessageBus = rxStringMessageBusProvider.get();
            fragment.mBillingManager = billingManagerProvider.get();
            fragment.mStatisticManager = statisticManagerProvider.get();
        }

        /**
         * Five fields, all from cached bindings; no base members are set.
         */
        @Override
        public void inject(UserGuidanceBottomSheetFragment fragment) {
            UserGuidanceBottomSheetFragmentInjector.injectFileUtil(fragment, fileUtilProvider.get());
            UserGuidanceBottomSheetFragmentInjector.injectAppConfig(fragment, appConfigProvider.get());
            UserGuidanceBottomSheetFragmentInjector.injectAppSettings(fragment, appSettingsProvider.get());
            UserGuidanceBottomSheetFragmentInjector.injectUrlOpener(fragment, urlHelperProvider.get());
            UserGuidanceBottomSheetFragmentInjector.injectViewUtil(fragment, viewUtilProvider.get());
        }

        /**
         * Calls fragmentManager(), so this bottom sheet must be injected through the
         * DialogFragmentHolder overload.
         */
        @Override
        public void inject(SearchFilterBottomSheetFragment fragment) {
            SearchFilterBottomSheetFragmentInjector.injectTracker(fragment, statisticManagerProvider.get());
            SearchFilterBottomSheetFragmentInjector.injectDateFormatter(fragment, dateFormatterProvider.get());
            SearchFilterBottomSheetFragmentInjector.injectFragmentManager(fragment, fragmentManager());
            SearchFilterBottomSheetFragmentInjector.injectMessageBus(fragment, rxStringMessageBusProvider.get());
        }

        /**
         * Also calls fragmentManager(), with the same requirement; the IssueAdapter is created
         * with new from the same eleven cached bindings as the other issue adapters.
         */
        @Override
        public void inject(IssueBottomSheetFragment fragment) {
            IssueBottomSheetFragmentInjector.setDateFormatter(fragment, dateFormatterProvider.get());
            IssueBottomSheetFragmentInjector.setIssueNavigator(fragment, dradaVoManagerProvider.get());
            IssueBottomSheetFragmentInjector.setAdapter(fragment, new IssueAdapter(pdfHelperProvider.get(),
                    rxStringMessageBusProvider.get(), issueCacheProvider.get(), cacheRepositoryProvider.get(),
                    networkHelperProvider.get(), fileHelperProvider.get(), downloadJobProvider.get(),
                    dateFormatterProvider.get(), deviceHelperProvider.get(), appSettingsProvider.get(),
                    appConfigProvider.get()));
            IssueBottomSheetFragmentInjector.setAuthViewManager(fragment, authViewManagerProvider.get());
            IssueBottomSheetFragmentInjector.setAppConfig(fragment, appConfigProvider.get());
            IssueBottomSheetFragmentInjector.setBus(fragment, appCheckerTrackerProvider.get());
            IssueBottomSheetFragmentInjector.setTracker(fragment, statisticManagerProvider.get());
            IssueBottomSheetFragmentInjector.setFragmentManager(fragment, fragmentManager());
            IssueBottomSheetFragmentInjector.setUrlHelper(fragment, urlHelperProvider.get());
        }
    }
}
