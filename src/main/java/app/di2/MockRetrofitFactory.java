/*
 * Builds a MockRetrofit from a provided RetrofitClient by calling AppModule.provideMockRetrofit,
 * then enforces a non-null result with a NullPointerException. Each get() requests a
 * RetrofitClient again, so whether one client is shared depends on that provider.
 */
package app.di2;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.mock.MockRetrofit;
import network.RetrofitClient;

public final class MockRetrofitFactory implements Provider<MockRetrofit> {
  private final AppModule module;

  private final Provider<RetrofitClient> retrofitClientProvider;

  public MockRetrofitFactory(AppModule module,
      Provider<RetrofitClient> retrofitClientProvider) {
    this.module = module;
    this.retrofitClientProvider = retrofitClientProvider;
  }

  @Override
  public MockRetrofit get() {
    return provideMockRetrofit(module, retrofitClientProvider.get());
  }

  public static MockRetrofitFactory create(AppModule module,
      Provider<RetrofitClient> retrofitClientProvider) {
    return new MockRetrofitFactory(module, retrofitClientProvider);
  }

  /**
   * Static path for callers already holding a RetrofitClient, with the same null check as get().
   */
  public static MockRetrofit provideMockRetrofit(AppModule instance,
      RetrofitClient retrofitClient) {
    return Preconditions.checkNotNull(instance.provideMockRetrofit(retrofitClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
