/*
 * Supplies an AppConfig by passing the resolved Context to RepositoryModule.provideNetworkHelper,
 * which constructs a new AppConfig per call. Dagger's Preconditions turns a null return into an
 * exception. AppConfig feeds ApiService2, AppModule.provideApiService and many RepositoryModule
 * providers.
 */
package app.di2;

import android.content.Context;

import app.config.AppConfig;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkHelperFactory implements Provider<AppConfig> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  public NetworkHelperFactory(RepositoryModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppConfig get() {
    return proxyProvideNetworkHelper(module, contextProvider.get());
  }

  public static NetworkHelperFactory create(RepositoryModule module,
      Provider<Context> contextProvider) {
    return new NetworkHelperFactory(module, contextProvider);
  }

  public static AppConfig proxyProvideNetworkHelper(RepositoryModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideNetworkHelper(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
