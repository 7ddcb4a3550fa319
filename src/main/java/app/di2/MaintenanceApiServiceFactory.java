/*
 * Supplies a MaintenanceApiService. It resolves a RetrofitFactory and then a LocalDataSource from
 * their providers and hands both to AppModule.provideMaintenanceApiService, which builds a
 * Retrofit and creates the service proxy. Both providers are resolved on every get(), so each call
 * can build a new Retrofit. Dagger's Preconditions rejects a null result.
 * RepositoryModule.provideIssueRetryer consumes the service for IssueAccessChecker.
 */
package app.di2;

import at.apa.pdfwlclient.data.local.LocalDataSource;
import at.apa.pdfwlclient.data.remote.MaintenanceApiService;
import at.apa.pdfwlclient.data.remote.RetrofitFactory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MaintenanceApiServiceFactory implements Provider<MaintenanceApiService> {
  private final AppModule module;

  private final Provider<RetrofitFactory> remoteClientProvider;

  private final Provider<LocalDataSource> localSourceProvider;

  public MaintenanceApiServiceFactory(AppModule module,
      Provider<RetrofitFactory> remoteClientProvider,
      Provider<LocalDataSource> localSourceProvider) {
    this.module = module;
    this.remoteClientProvider = remoteClientProvider;
    this.localSourceProvider = localSourceProvider;
  }

  @Override
  public MaintenanceApiService get() {
    return proxyProvideMaintenanceApiService(module, remoteClientProvider.get(), localSourceProvider.get());
  }

  public static MaintenanceApiServiceFactory create(AppModule module,
      Provider<RetrofitFactory> remoteClientProvider,
      Provider<LocalDataSource> localSourceProvider) {
    return new MaintenanceApiServiceFactory(module, remoteClientProvider, localSourceProvider);
  }

  public static MaintenanceApiService proxyProvideMaintenanceApiService(AppModule instance,
      RetrofitFactory remoteClientFactory, LocalDataSource localDataSource) {
    return Preconditions.checkNotNull(instance.provideMaintenanceApiService(remoteClientFactory, localDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
