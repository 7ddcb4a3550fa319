/*
 * Supplies the mocked ApiService. get() resolves a Context and a MockRetrofit, and
 * AppModule.provideMockApiService wraps a BehaviorDelegate for ApiService in a MockApiService. If
 * the MockRetrofit provider is not cached, each get() also runs provideMockRetrofit again,
 * creating a new Retrofit and a new single-thread executor with the 200 ms behavior. A null result
 * throws through Dagger's Preconditions.
 */
package app.di2;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import network.MockApiService;

import retrofit2.mock.MockRetrofit;

public final class MockApiServiceFactory implements Provider<MockApiService> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<MockRetrofit> retrofitProvider;

  public MockApiServiceFactory(AppModule module, Provider<Context> contextProvider,
      Provider<MockRetrofit> retrofitProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MockApiService get() {
    return proxyProvideMockApiService(module, contextProvider.get(), retrofitProvider.get());
  }

  public static MockApiServiceFactory create(AppModule module, Provider<Context> contextProvider,
      Provider<MockRetrofit> retrofitProvider) {
    return new MockApiServiceFactory(module, contextProvider, retrofitProvider);
  }

  public static MockApiService proxyProvideMockApiService(AppModule instance, Context context,
      MockRetrofit mockRetrofit) {
    return Preconditions.checkNotNull(instance.provideMockApiService(context, mockRetrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
