/*
 * Builds a PageLoader via ActivityModule.createPageLoader from a Context, a ViewUtil and an
 * AppConfig. Each get() resolves the three providers in that order and passes the results to the
 * static provide, which null-checks the module's answer.
 */
package app.di2;

import android.content.Context;

import app.articlereader.PageLoader;
import app.config.AppConfig;
import helper.ViewUtil;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PageLoaderFactory implements Provider<PageLoader> {
  private final ActivityModule module;

  private final Provider<Context> contextProvider;

  /**
   * ViewUtilFactory implements Provider<ViewUtil>, so it fits here; if it is passed in unwrapped,
   * every get() here also calls RepositoryModule.provideManagerFactory.
   */
  private final Provider<ViewUtil> viewUtilProvider;

  private final Provider<AppConfig> appConfigProvider;

  public PageLoaderFactory(ActivityModule module, Provider<Context> contextProvider,
      Provider<ViewUtil> viewUtilProvider, Provider<AppConfig> appConfigProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.viewUtilProvider = viewUtilProvider;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public PageLoader get() {
    return provide(module, contextProvider.get(), viewUtilProvider.get(), appConfigProvider.get());
  }

  public static PageLoaderFactory create(ActivityModule module, Provider<Context> contextProvider,
      Provider<ViewUtil> viewUtilProvider, Provider<AppConfig> appConfigProvider) {
    return new PageLoaderFactory(module, contextProvider, viewUtilProvider, appConfigProvider);
  }

  /**
   * A null from createPageLoader throws NullPointerException with the message below.
   */
  public static PageLoader provide(ActivityModule instance, Context context, ViewUtil viewUtil,
      AppConfig appConfig) {
    return Preconditions.checkNotNull(instance.createPageLoader(context, viewUtil, appConfig), "Cannot return null from a non-@Nullable @Provides method");
  }
}
