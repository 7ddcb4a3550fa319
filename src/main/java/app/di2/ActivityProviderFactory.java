/*
 * Supplies ArticleController objects through javax.inject's Provider by taking four dependencies
 * from their own providers and passing them to ActivityModule.createController. get() fetches each
 * dependency again and then calls the static provide, which callers that already hold the values
 * can also use directly. Because createController calls the constructor, every get() returns a new
 * ArticleController.
 */
package app.di2;

import android.content.Context;

import at.apa.pdfwlclient.util.UrlHelper;
import app.config.AppSettings;
import controller.ArticleController;
import app.tracking.StatisticManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ActivityProviderFactory implements Provider<ArticleController> {
  /**
   * Module whose createController does the actual construction.
   */
  private final ActivityModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AppSettings> settingsProvider;

  private final Provider<StatisticManager> statisticManagerProvider;

  private final Provider<UrlHelper> utilProvider;

  public ActivityProviderFactory(ActivityModule module, Provider<Context> contextProvider,
      Provider<AppSettings> settingsProvider, Provider<StatisticManager> statisticManagerProvider,
      Provider<UrlHelper> utilProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.statisticManagerProvider = statisticManagerProvider;
    this.utilProvider = utilProvider;
  }

  /**
   * Arguments are evaluated left to right, so context, settings, statistic manager and URL helper
   * are fetched in that order; if any provider throws, createController is never reached.
   */
  @Override
  public ArticleController get() {
    return provide(module, contextProvider.get(), settingsProvider.get(), statisticManagerProvider.get(), utilProvider.get());
  }

  /**
   * Does the same as the constructor and only stores the providers; none of them is called until
   * get().
   */
  public static ActivityProviderFactory create(ActivityModule module,
      Provider<Context> contextProvider, Provider<AppSettings> settingsProvider,
      Provider<StatisticManager> statisticManagerProvider, Provider<UrlHelper> utilProvider) {
    return new ActivityProviderFactory(module, contextProvider, settingsProvider, statisticManagerProvider, utilProvider);
  }

  /**
   * Dagger's checkNotNull throws a NullPointerException with this message if createController
   * returns null; otherwise the controller is returned unchanged.
   */
  public static ArticleController provide(ActivityModule instance, Context context,
      AppSettings settings, StatisticManager statisticManager, UrlHelper util) {
    return Preconditions.checkNotNull(instance.createController(context, settings, statisticManager, util), "Cannot return null from a non-@Nullable @Provides method");
  }
}
