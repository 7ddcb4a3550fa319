package app.di2;

import android.content.Context;

import app.articlereader.PageLoader;
import app.config.AppConfig;
import app.helper.ViewUtil;
import dagger.internal.Preconditions;
import n7.a_2;

/**
 * Creates a PageLoader through ActivityModule.createPageLoader from a context, a ViewUtil and
 * AppConfig. No instance is kept, so every get() asks the module anew.
 */
public final class PageLoaderFactory implements a_2<PageLoader> {
  private final ActivityModule module;

  private final a_2<Context> contextProvider;

  private final a_2<ViewUtil> viewUtilProvider;

  private final a_2<AppConfig> appConfigProvider;

  public PageLoaderFactory(ActivityModule module, a_2<Context> contextProvider,
      a_2<ViewUtil> viewUtilProvider, a_2<AppConfig> appConfigProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.viewUtilProvider = viewUtilProvider;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public PageLoader get() {
    return provide(module, contextProvider.get(), viewUtilProvider.get(), appConfigProvider.get());
  }

  public static PageLoaderFactory create(ActivityModule module, a_2<Context> contextProvider,
      a_2<ViewUtil> viewUtilProvider, a_2<AppConfig> appConfigProvider) {
    return new PageLoaderFactory(module, contextProvider, viewUtilProvider, appConfigProvider);
  }

  /**
   * Static entry point for callers that already hold all three values. A null PageLoader from the
   * module throws.
   */
  public static PageLoader provide(ActivityModule instance, Context context, ViewUtil viewUtil,
      AppConfig appConfig) {
    return Preconditions.checkNotNull(instance.createPageLoader(context, viewUtil, appConfig), "Cannot return null from a non-@Nullable @Provides method");
  }
}
