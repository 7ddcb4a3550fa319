/*
 * Supplies the OAuthRetrofit produced by AppModule.provideOAuth2TokenApiFactory, which takes no
 * arguments, and throws a NullPointerException if it returns null.
 */
package app.di2;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import network.OAuthRetrofit;

public final class OAuthRetrofitFactory implements Provider<OAuthRetrofit> {
  private final AppModule module;

  public OAuthRetrofitFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Calls the module again each time; nothing is cached.
   */
  @Override
  public OAuthRetrofit get() {
    return provideOAuthRetrofit(module);
  }

  public static OAuthRetrofitFactory create(AppModule module) {
    return new OAuthRetrofitFactory(module);
  }

  public static OAuthRetrofit provideOAuthRetrofit(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideOAuth2TokenApiFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
