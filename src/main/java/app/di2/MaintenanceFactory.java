/*
 * Produces an IssueAccessChecker from a RepositoryModule and five providers. get() resolves a
 * ProfileRepository, AppSettings, a MaintenanceApiService, a LocalDataSource and an AppConfig in
 * that order and passes them to the static provideMaintenance. That method calls the module's
 * provideIssueRetryer and null-checks the result. The factory holds no built instance, so each
 * get() repeats the whole sequence.
 */
package app.di2;

import at.apa.pdfwlclient.data.local.LocalDataSource;
import at.apa.pdfwlclient.data.remote.MaintenanceApiService;
import app.config.AppConfig;
import app.config.AppSettings;
import dradavo.IssueAccessChecker;
import repository.ProfileRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies an IssueRetryer via RepositoryModule.provideIssueRetryer. The class name follows
 * provideMaintenance, not the returned type.
 */
public final class MaintenanceFactory implements Provider<IssueAccessChecker> {
  private final RepositoryModule module;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<AppSettings> appSettingsProvider;

  /**
   * Supplies the MaintenanceApiService, passed third as the maintenanceService argument.
   */
  private final Provider<MaintenanceApiService> maintenanceServiceProvider;

  private final Provider<LocalDataSource> localDataSourceProvider;

  private final Provider<AppConfig> appConfigProvider;

  public MaintenanceFactory(RepositoryModule module, Provider<ProfileRepository> profileRepositoryProvider,
      Provider<AppSettings> appSettingsProvider, Provider<MaintenanceApiService> maintenanceServiceProvider,
      Provider<LocalDataSource> localDataSourceProvider, Provider<AppConfig> appConfigProvider) {
    this.module = module;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.maintenanceServiceProvider = maintenanceServiceProvider;
    this.localDataSourceProvider = localDataSourceProvider;
    this.appConfigProvider = appConfigProvider;
  }

  /**
   * An exception from any provider stops get() before the later providers and the module are
   * called.
   */
  @Override
  public IssueAccessChecker get() {
    return provideMaintenance(module, profileRepositoryProvider.get(), appSettingsProvider.get(), maintenanceServiceProvider.get(), localDataSourceProvider.get(), appConfigProvider.get());
  }

  public static MaintenanceFactory create(RepositoryModule module,
      Provider<ProfileRepository> profileRepositoryProvider, Provider<AppSettings> appSettingsProvider,
      Provider<MaintenanceApiService> maintenanceServiceProvider,
      Provider<LocalDataSource> localDataSourceProvider, Provider<AppConfig> appConfigProvider) {
    return new MaintenanceFactory(module, profileRepositoryProvider, appSettingsProvider, maintenanceServiceProvider, localDataSourceProvider, appConfigProvider);
  }

  /**
   * Lets a caller that holds the five values skip the providers; the values reach
   * provideIssueRetryer in the same order.
   */
  public static IssueAccessChecker provideMaintenance(RepositoryModule instance, ProfileRepository profileRepository,
      AppSettings appSettings, MaintenanceApiService maintenanceService, LocalDataSource localDataSource,
      AppConfig appConfig) {
    // The module method called here is provideIssueRetryer, not provideMaintenance. A null from it
    // raises a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideIssueRetryer(profileRepository, appSettings, maintenanceService, localDataSource, appConfig), "Cannot return null from a non-@Nullable @Provides method");
  }
}
