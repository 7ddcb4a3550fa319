/*
 * Chains two bindings: an OAuthRetrofit is fetched from its provider and passed to
 * AppModule.provideOAuth2TokenApiService, whose result is checked for null before it is returned.
 * The OAuthRetrofit provider is queried on every get(), so whether that object is shared is
 * decided by the provider, not here.
 */
package app.di2;

import at.apa.pdfwlclient.data.remote.OAuth2TokenApiService;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import network.OAuthRetrofit;

public final class OAuth2TokenApiServiceFactory implements Provider<OAuth2TokenApiService> {
  private final AppModule module;

  private final Provider<OAuthRetrofit> oauthRetrofitProvider;

  public OAuth2TokenApiServiceFactory(AppModule module,
      Provider<OAuthRetrofit> oauthRetrofitProvider) {
    this.module = module;
    this.oauthRetrofitProvider = oauthRetrofitProvider;
  }

  @Override
  public OAuth2TokenApiService get() {
    return provideOAuth2TokenApiService(module, oauthRetrofitProvider.get());
  }

  public static OAuth2TokenApiServiceFactory create(AppModule module,
      Provider<OAuthRetrofit> oauthRetrofitProvider) {
    return new OAuth2TokenApiServiceFactory(module, oauthRetrofitProvider);
  }

  /**
   * Static route for a caller that already holds an OAuthRetrofit.
   */
  public static OAuth2TokenApiService provideOAuth2TokenApiService(AppModule instance,
      OAuthRetrofit oauthRetrofit) {
    return Preconditions.checkNotNull(instance.provideOAuth2TokenApiService(oauthRetrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
