/*
 * Supplies a RetrofitFactory by calling AppModule.provideRemoteClientFactory on every get(). That
 * method constructs a new instance each time, so callers never share one, and Dagger's
 * Preconditions turns a null result into an exception.
 */
package app.di2;

import at.apa.pdfwlclient.data.remote.RetrofitFactory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiClientFactory2 implements Provider<RetrofitFactory> {
  private final AppModule module;

  public ApiClientFactory2(AppModule module) {
    this.module = module;
  }

  @Override
  public RetrofitFactory get() {
    return proxyProvideApiClient(module);
  }

  public static ApiClientFactory2 create(AppModule module) {
    return new ApiClientFactory2(module);
  }

  public static RetrofitFactory proxyProvideApiClient(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideRemoteClientFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
