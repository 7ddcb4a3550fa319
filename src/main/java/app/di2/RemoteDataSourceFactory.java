package app.di2;

import at.apa.pdfwlclient.data.remote.ApiClient;

/**
 * Supplies the ApiClient from AppModule.provideApiClient. It takes no input besides the module and
 * caches nothing, so every get() calls the module anew.
 */
public final class RemoteDataSourceFactory implements n7.a_2<ApiClient> {
  private final AppModule module;

  public RemoteDataSourceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ApiClient get() {
    return provide(module);
  }

  public static RemoteDataSourceFactory create(AppModule module) {
    return new RemoteDataSourceFactory(module);
  }

  public static ApiClient provide(AppModule instance) {
    return g5.b_2.c(instance.provideApiClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
