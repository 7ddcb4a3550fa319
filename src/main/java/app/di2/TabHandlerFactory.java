/*
 * Supplies a TabHandler via ActivityModule.createTabHandler from a Context and AppSettings. Each
 * get() reads the context provider, then the settings provider, and passes both to the static
 * provide, which null-checks the result.
 */
package app.di2;

import android.content.Context;

import app.config.AppSettings;
import app.tabs.TabHandler;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TabHandlerFactory implements Provider<TabHandler> {
  private final ActivityModule module;

  private final Provider<Context> contextProvider;

  /**
   * Declared with the fully qualified app.config.AppSettings, which is the same type as the
   * imported AppSettings used in provide.
   */
  private final Provider<app.config.AppSettings> settingsProvider;

  public TabHandlerFactory(ActivityModule module, Provider<Context> contextProvider,
      Provider<app.config.AppSettings> settingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public TabHandler get() {
    return provide(module, contextProvider.get(), settingsProvider.get());
  }

  public static TabHandlerFactory create(ActivityModule module, Provider<Context> contextProvider,
      Provider<app.config.AppSettings> settingsProvider) {
    return new TabHandlerFactory(module, contextProvider, settingsProvider);
  }

  /**
   * A null TabHandler from the module throws NullPointerException with the message below.
   */
  public static TabHandler provide(ActivityModule instance, Context context,
      AppSettings settings) {
    return Preconditions.checkNotNull(instance.createTabHandler(context, settings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
