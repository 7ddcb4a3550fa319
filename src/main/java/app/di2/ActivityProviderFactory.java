package app.di2;

import android.content.Context;

import at.apa.pdfwlclient.util.UrlHelper;
import config.AppSettings;
import controller.ArticleController;
import app.tracking.StatisticManager;

/**
 * Builds an ArticleController through ActivityModule.createController, which constructs a new one
 * each time, so every get() yields a separate controller.
 */
public final class ActivityProviderFactory implements n7.a_2<ArticleController> {
  private final ActivityModule module;

  private final n7.a_2<Context> contextProvider;

  private final n7.a_2<AppSettings> settingsProvider;

  private final n7.a_2<StatisticManager> statisticManagerProvider;

  private final n7.a_2<UrlHelper> utilProvider;

  public ActivityProviderFactory(ActivityModule module, n7.a_2<Context> contextProvider,
      n7.a_2<AppSettings> settingsProvider, n7.a_2<StatisticManager> statisticManagerProvider,
      n7.a_2<UrlHelper> utilProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.statisticManagerProvider = statisticManagerProvider;
    this.utilProvider = utilProvider;
  }

  @Override
  public ArticleController get() {
    // The Context comes from its own provider, not from the module's stored activity, so the
    // controller gets whatever Context that provider supplies.
    return provide(module, contextProvider.get(), settingsProvider.get(), statisticManagerProvider.get(), utilProvider.get());
  }

  public static ActivityProviderFactory create(ActivityModule module,
      n7.a_2<Context> contextProvider, n7.a_2<AppSettings> settingsProvider,
      n7.a_2<StatisticManager> statisticManagerProvider, n7.a_2<UrlHelper> utilProvider) {
    return new ActivityProviderFactory(module, contextProvider, settingsProvider, statisticManagerProvider, utilProvider);
  }

  public static ArticleController provide(ActivityModule instance, Context context,
      AppSettings settings, StatisticManager statisticManager, UrlHelper util) {
    return g5.b_2.c(instance.createController(context, settings, statisticManager, util), "Cannot return null from a non-@Nullable @Provides method");
  }
}
