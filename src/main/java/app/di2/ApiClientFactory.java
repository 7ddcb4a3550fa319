package app.di2;

import androidx.work.WorkManager;

import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.local.LocalDataSource;
import at.apa.pdfwlclient.data.remote.ApiService;
import at.apa.pdfwlclient.data.remote.OAuth2TokenApiService;
import at.apa.pdfwlclient.data.remote.RemoteLogApiService;
import at.apa.pdfwlclient.util.DateFormatter;
import app.config.AppConfig;
import config.AppSettings;
import errors.ErrorMessageFactory;
import helper.DeviceHelper;
import app.dradavo.ApiService2;
import manager.IssueDownloadSettings;
import repository.CacheRepository;
import sync.BookmarkSync;

/**
 * Produces ApiService2 through AppModule.provideIssueRepository, which takes fourteen
 * dependencies. The factory only collects their providers and never keeps a built instance.
 */
public final class ApiClientFactory implements n7.a_2<ApiService2> {
  private final AppModule module;

  private final n7.a_2<ApiService> apiServiceProvider;

  private final n7.a_2<RemoteLogApiService> remoteLogApiProvider;

  private final n7.a_2<BookmarkSync> bookmarkSyncProvider;

  private final n7.a_2<AppSettings> appSettingsProvider;

  private final n7.a_2<LocalDataSource> localDataProvider;

  private final n7.a_2<IssueModelDatabaseHelper> databaseHelperProvider;

  private final n7.a_2<DateFormatter> utilProvider;

  private final n7.a_2<AppConfig> appConfigProvider;

  private final n7.a_2<DeviceHelper> settingsProvider;

  private final n7.a_2<ErrorMessageFactory> errorMessageFactoryProvider;

  private final n7.a_2<CacheRepository> cacheRepositoryProvider;

  private final n7.a_2<IssueDownloadSettings> dradaVoSettingsProvider;

  private final n7.a_2<WorkManager> workManagerProvider;

  private final n7.a_2<OAuth2TokenApiService> oauth2ApiProvider;

  /**
   * Each provider is stored unresolved and nothing is fetched until get() runs, so building the
   * factory creates none of the fourteen objects.
   */
  public ApiClientFactory(AppModule module, n7.a_2<ApiService> apiServiceProvider,
      n7.a_2<RemoteLogApiService> remoteLogApiProvider, n7.a_2<BookmarkSync> bookmarkSyncProvider,
      n7.a_2<AppSettings> appSettingsProvider, n7.a_2<LocalDataSource> localDataProvider,
      n7.a_2<IssueModelDatabaseHelper> databaseHelperProvider,
      n7.a_2<DateFormatter> utilProvider, n7.a_2<AppConfig> appConfigProvider,
      n7.a_2<DeviceHelper> settingsProvider, n7.a_2<ErrorMessageFactory> errorMessageFactoryProvider,
      n7.a_2<CacheRepository> cacheRepositoryProvider, n7.a_2<IssueDownloadSettings> dradaVoSettingsProvider,
      n7.a_2<WorkManager> workManagerProvider,
      n7.a_2<OAuth2TokenApiService> oauth2ApiProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
    this.remoteLogApiProvider = remoteLogApiProvider;
    this.bookmarkSyncProvider = bookmarkSyncProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.localDataProvider = localDataProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.utilProvider = utilProvider;
    this.appConfigProvider = appConfigProvider;
    this.settingsProvider = settingsProvider;
    this.errorMessageFactoryProvider = errorMessageFactoryProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.dradaVoSettingsProvider = dradaVoSettingsProvider;
    this.workManagerProvider = workManagerProvider;
    this.oauth2ApiProvider = oauth2ApiProvider;
  }

  @Override
  public ApiService2 get() {
    // Resolves all fourteen providers on every call, left to right in the order of provide's
    // parameters, then hands them over in one step. A provider that fails aborts the call before
    // the module runs.
    return provide(module, apiServiceProvider.get(), remoteLogApiProvider.get(), bookmarkSyncProvider.get(), appSettingsProvider.get(), localDataProvider.get(), databaseHelperProvider.get(), utilProvider.get(), appConfigProvider.get(), settingsProvider.get(), errorMessageFactoryProvider.get(), cacheRepositoryProvider.get(), dradaVoSettingsProvider.get(), workManagerProvider.get(), oauth2ApiProvider.get());
  }

  public static ApiClientFactory create(AppModule module,
      n7.a_2<ApiService> apiServiceProvider, n7.a_2<RemoteLogApiService> remoteLogApiProvider,
      n7.a_2<BookmarkSync> bookmarkSyncProvider, n7.a_2<AppSettings> appSettingsProvider,
      n7.a_2<LocalDataSource> localDataProvider,
      n7.a_2<IssueModelDatabaseHelper> databaseHelperProvider,
      n7.a_2<DateFormatter> utilProvider, n7.a_2<AppConfig> appConfigProvider,
      n7.a_2<DeviceHelper> settingsProvider, n7.a_2<ErrorMessageFactory> errorMessageFactoryProvider,
      n7.a_2<CacheRepository> cacheRepositoryProvider, n7.a_2<IssueDownloadSettings> dradaVoSettingsProvider,
      n7.a_2<WorkManager> workManagerProvider,
      n7.a_2<OAuth2TokenApiService> oauth2ApiProvider) {
    return new ApiClientFactory(module, apiServiceProvider, remoteLogApiProvider, bookmarkSyncProvider, appSettingsProvider, localDataProvider, databaseHelperProvider, utilProvider, appConfigProvider, settingsProvider, errorMessageFactoryProvider, cacheRepositoryProvider, dradaVoSettingsProvider, workManagerProvider, oauth2ApiProvider);
  }

  /**
   * Parameter names here differ from their types: issueRepository is an IssueModelDatabaseHelper
   * and setting is an AppConfig, so go by the types. All fourteen types are distinct, so a
   * reordered argument list fails to compile.
   */
  public static ApiService2 provide(AppModule instance, ApiService apiService,
      RemoteLogApiService remoteLog, BookmarkSync apiSyncHelper, AppSettings settings,
      LocalDataSource dataSource, IssueModelDatabaseHelper issueRepository, DateFormatter util,
      AppConfig setting, DeviceHelper deviceHelper, ErrorMessageFactory errorMessageFactory,
      CacheRepository repository, IssueDownloadSettings dradaVoSettings,
      WorkManager workManager, OAuth2TokenApiService oAuth2TokenApiService) {
    return g5.b_2.c(instance.provideIssueRepository(apiService, remoteLog, apiSyncHelper, settings, dataSource, issueRepository, util, setting, deviceHelper, errorMessageFactory, repository, dradaVoSettings, workManager, oAuth2TokenApiService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
