/*
 * Builds the ApiService2 by collecting fourteen dependencies from their providers and handing them
 * to AppModule.provideIssueRepository. These cover remote API services, local storage, settings,
 * date formatting, device, error, cache, access-check, work-scheduling and OAuth2 token objects.
 * The constructor and create only store the providers, and nothing is resolved until get(). Each
 * get() resolves every provider again and forwards the results to the static provide, which turns
 * a null result into an exception. This class keeps no instance between calls.
 */
package app.di2;

import androidx.work.WorkManager;

import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.local.LocalDataSource;
import at.apa.pdfwlclient.data.remote.ApiService;
import at.apa.pdfwlclient.data.remote.OAuth2TokenApiService;
import at.apa.pdfwlclient.data.remote.RemoteLogApiService;
import at.apa.pdfwlclient.util.DateFormatter;
import app.config.AppConfig;
import app.config.AppSettings;
import error.ErrorMessageFactory;
import helper.DeviceHelper;
import app.dradavo.ApiService2;
import dradavo.IssueAccessChecker;
import repository.CacheRepository;
import network.MockApiService;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApiClientFactory implements Provider<ApiService2> {
  private final AppModule module;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<RemoteLogApiService> remoteLogApiProvider;

  /**
   * Resolves to the MockApiService, which provide passes on as apiSyncHelper.
   */
  private final Provider<MockApiService> bookmarkSyncProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<LocalDataSource> localDataProvider;

  /**
   * Resolves to the IssueModelDatabaseHelper, passed on as issueRepository.
   */
  private final Provider<IssueModelDatabaseHelper> databaseHelperProvider;

  /**
   * Resolves to the DateFormatter, passed on as util.
   */
  private final Provider<DateFormatter> utilProvider;

  /**
   * Resolves to the AppConfig, passed on as setting.
   */
  private final Provider<AppConfig> appConfigProvider;

  /**
   * Resolves to the DeviceHelper, passed on as deviceHelper.
   */
  private final Provider<DeviceHelper> settingsProvider;

  private final Provider<ErrorMessageFactory> errorMessageFactoryProvider;

  private final Provider<CacheRepository> cacheRepositoryProvider;

  /**
   * Resolves to the IssueAccessChecker, passed on as dradaVoSettings.
   */
  private final Provider<IssueAccessChecker> dradaVoSettingsProvider;

  private final Provider<WorkManager> workManagerProvider;

  private final Provider<OAuth2TokenApiService> oauth2ApiProvider;

  /**
   * Parameter order here matches create, get and provide. Field names do not always echo their
   * types, so when changing the list, match each position by type.
   */
  public ApiClientFactory(AppModule module, Provider<ApiService> apiServiceProvider,
      Provider<RemoteLogApiService> remoteLogApiProvider, Provider<MockApiService> bookmarkSyncProvider,
      Provider<AppSettings> appSettingsProvider, Provider<LocalDataSource> localDataProvider,
      Provider<IssueModelDatabaseHelper> databaseHelperProvider,
      Provider<DateFormatter> utilProvider, Provider<AppConfig> appConfigProvider,
      Provider<DeviceHelper> settingsProvider, Provider<ErrorMessageFactory> errorMessageFactoryProvider,
      Provider<CacheRepository> cacheRepositoryProvider, Provider<IssueAccessChecker> dradaVoSettingsProvider,
      Provider<WorkManager> workManagerProvider,
      Provider<OAuth2TokenApiService> oauth2ApiProvider) {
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

  /**
   * All fourteen dependencies are fetched left to right before provideIssueRepository runs. If any
   * provider throws, the chain stops and no ApiService2 is built. Every call repeats all the
   * lookups.
   */
  @Override
  public ApiService2 get() {
    return provide(module, apiServiceProvider.get(), remoteLogApiProvider.get(), bookmarkSyncProvider.get(), appSettingsProvider.get(), localDataProvider.get(), databaseHelperProvider.get(), utilProvider.get(), appConfigProvider.get(), settingsProvider.get(), errorMessageFactoryProvider.get(), cacheRepositoryProvider.get(), dradaVoSettingsProvider.get(), workManagerProvider.get(), oauth2ApiProvider.get());
  }

  /**
   * Equivalent to the constructor; it stores the fourteen providers without resolving any of them.
   */
  public static ApiClientFactory create(AppModule module,
      Provider<ApiService> apiServiceProvider, Provider<RemoteLogApiService> remoteLogApiProvider,
      Provider<MockApiService> bookmarkSyncProvider, Provider<AppSettings> appSettingsProvider,
      Provider<LocalDataSource> localDataProvider,
      Provider<IssueModelDatabaseHelper> databaseHelperProvider,
      Provider<DateFormatter> utilProvider, Provider<AppConfig> appConfigProvider,
      Provider<DeviceHelper> settingsProvider, Provider<ErrorMessageFactory> errorMessageFactoryProvider,
      Provider<CacheRepository> cacheRepositoryProvider, Provider<IssueAccessChecker> dradaVoSettingsProvider,
      Provider<WorkManager> workManagerProvider,
      Provider<OAuth2TokenApiService> oauth2ApiProvider) {
    return new ApiClientFactory(module, apiServiceProvider, remoteLogApiProvider, bookmarkSyncProvider, appSettingsProvider, localDataProvider, databaseHelperProvider, utilProvider, appConfigProvider, settingsProvider, errorMessageFactoryProvider, cacheRepositoryProvider, dradaVoSettingsProvider, workManagerProvider, oauth2ApiProvider);
  }

  /**
   * Can be called directly with ready-made dependencies. A null from provideIssueRepository
   * becomes a NullPointerException carrying the given message, so callers never receive null.
   */
  public static ApiService2 provide(AppModule instance, ApiService apiService,
      RemoteLogApiService remoteLog, MockApiService apiSyncHelper, AppSettings settings,
      LocalDataSource dataSource, IssueModelDatabaseHelper issueRepository, DateFormatter util,
      AppConfig setting, DeviceHelper deviceHelper, ErrorMessageFactory errorMessageFactory,
      CacheRepository repository, IssueAccessChecker dradaVoSettings,
      WorkManager workManager, OAuth2TokenApiService oAuth2TokenApiService) {
    return Preconditions.checkNotNull(instance.provideIssueRepository(apiService, remoteLog, apiSyncHelper, settings, dataSource, issueRepository, util, setting, deviceHelper, errorMessageFactory, repository, dradaVoSettings, workManager, oAuth2TokenApiService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
