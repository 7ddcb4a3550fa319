/*
 * Supplies the ApiClient by calling AppModule.provideApiClient, which takes no arguments; get()
 * delegates straight to the static provide.
 */
package app.di2;

import at.apa.pdfwlclient.data.remote.ApiClient;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RemoteDataSourceFactory implements Provider<ApiClient> {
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

  /**
   * A null ApiClient is rejected with a NullPointerException carrying the message.
   */
  public static ApiClient provide(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideApiClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
