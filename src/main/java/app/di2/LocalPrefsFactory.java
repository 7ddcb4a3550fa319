/*
 * Provides a LocaleManager by passing a Context and AppSettings to
 * RepositoryModule.provideLocalPrefs. The constructor and create only store the module and the two
 * providers. get() defers to the static provide, so both routes apply the same null check.
 */
package app.di2;

import android.content.Context;

import app.config.AppSettings;
import config.LocaleManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds LocalPrefs from RepositoryModule using a context and AppSettings. Both providers are asked on
 * every get(), context first, then settings.
 */
public final class LocalPrefsFactory implements Provider<LocaleManager> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  /**
   * Source of the AppSettings given to the module as its second argument.
   */
  private final Provider<AppSettings> settingsProvider;

  public LocalPrefsFactory(RepositoryModule module, Provider<Context> contextProvider,
      Provider<AppSettings> settingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public LocaleManager get() {
    return provide(module, contextProvider.get(), settingsProvider.get());
  }

  public static LocalPrefsFactory create(RepositoryModule module, Provider<Context> contextProvider,
      Provider<AppSettings> settingsProvider) {
    return new LocalPrefsFactory(module, contextProvider, settingsProvider);
  }

  /**
   * A null LocaleManager from the module is turned into a NullPointerException carrying the
   * message below.
   */
  public static LocaleManager provide(RepositoryModule instance, Context context, AppSettings settings) {
    return Preconditions.checkNotNull(instance.provideLocalPrefs(context, settings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
