/*
 * Resolves an ApiService by fetching an ApiClient, AppSettings and AppConfig from their providers
 * and passing them to AppModule.provideApiService. The instance path (get) and the static path
 * (provideApiService) end in the same null check, so a null from the module shows up here as a
 * NullPointerException rather than later at the caller.
 */
package app.di2;

import app.config.AppConfig;
import app.config.AppSettings;
import at.apa.pdfwlclient.data.remote.ApiClient;
import at.apa.pdfwlclient.data.remote.ApiService;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApiServiceFactory implements Provider<ApiService> {
  private final AppModule module;

  private final Provider<ApiClient> apiClientProvider;

  /**
   * Supplies the AppSettings passed as the module's second argument.
   */
  private final Provider<AppSettings> serializerProvider;

  /**
   * Supplies the AppConfig passed as the module's third argument.
   */
  private final Provider<AppConfig> networkClientProvider;

  public ApiServiceFactory(AppModule module, Provider<ApiClient> apiClientProvider,
      Provider<AppSettings> serializerProvider, Provider<AppConfig> networkClientProvider) {
    this.module = module;
    this.apiClientProvider = apiClientProvider;
    this.serializerProvider = serializerProvider;
    this.networkClientProvider = networkClientProvider;
  }

  /**
   * Java evaluates arguments left to right, so the three providers are asked in field order before
   * the module runs; an exception from any of them means the module is never called.
   */
  @Override
  public ApiService get() {
    return provideApiService(module, apiClientProvider.get(), serializerProvider.get(), networkClientProvider.get());
  }

  public static ApiServiceFactory create(AppModule module, Provider<ApiClient> apiClientProvider,
      Provider<AppSettings> serializerProvider, Provider<AppConfig> networkClientProvider) {
    return new ApiServiceFactory(module, apiClientProvider, serializerProvider, networkClientProvider);
  }

  public static ApiService provideApiService(AppModule instance, ApiClient apiClient,
      AppSettings serializer, AppConfig networkClient) {
    return Preconditions.checkNotNull(instance.provideApiService(apiClient, serializer, networkClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
