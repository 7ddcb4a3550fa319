/*
 * Supplies ContentDrawerMenu objects by resolving a Context, ViewUtil, StatisticManager and
 * AppSettings from providers and passing them to ActivityModule.createContentDrawerMenu. Because
 * that method calls the constructor each time, each get() yields a new menu built from freshly
 * resolved dependencies.
 */
package app.di2;

import android.content.Context;

import at.apa.pdfwlclient.ui.articlereader.ContentDrawerMenu;
import app.config.AppSettings;
import helper.ViewUtil;
import app.tracking.StatisticManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContentDrawerMenuFactory implements Provider<ContentDrawerMenu> {
  private final ActivityModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ViewUtil> viewUtilProvider;

  private final Provider<StatisticManager> statisticManagerProvider;

  private final Provider<AppSettings> settingsProvider;

  public ContentDrawerMenuFactory(ActivityModule module, Provider<Context> contextProvider,
      Provider<ViewUtil> viewUtilProvider, Provider<StatisticManager> statisticManagerProvider,
      Provider<AppSettings> settingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.viewUtilProvider = viewUtilProvider;
    this.statisticManagerProvider = statisticManagerProvider;
    this.settingsProvider = settingsProvider;
  }

  /**
   * Resolves the four providers left to right on every call; nothing is cached in this class.
   */
  @Override
  public ContentDrawerMenu get() {
    return provide(module, contextProvider.get(), viewUtilProvider.get(), statisticManagerProvider.get(), settingsProvider.get());
  }

  /**
   * Stores the providers without resolving them, exactly as the constructor does.
   */
  public static ContentDrawerMenuFactory create(ActivityModule module,
      Provider<Context> contextProvider, Provider<ViewUtil> viewUtilProvider,
      Provider<StatisticManager> statisticManagerProvider, Provider<AppSettings> settingsProvider) {
    return new ContentDrawerMenuFactory(module, contextProvider, viewUtilProvider, statisticManagerProvider, settingsProvider);
  }

  /**
   * The argument order differs from ActivityProviderFactory's: the view utility comes before the
   * statistic manager and settings come last, matching createContentDrawerMenu. A null result
   * raises a NullPointerException with the message.
   */
  public static ContentDrawerMenu provide(ActivityModule instance, Context context,
      ViewUtil viewUtil, StatisticManager statisticManager, AppSettings settings) {
    return Preconditions.checkNotNull(instance.createContentDrawerMenu(context, viewUtil, statisticManager, settings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
