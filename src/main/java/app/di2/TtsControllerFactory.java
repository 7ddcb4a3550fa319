/*
 * Adapts a RepositoryModule method that takes a Context and AppSettings into a
 * Provider<TtsController>. The constructor and create only store the module and the two providers.
 * get() resolves the context before the settings and defers to the static provide, so direct
 * callers and get() share the same null check.
 */
package app.di2;

import android.content.Context;

import app.config.AppSettings;
import app.tts.TtsController;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds TtsController via RepositoryModule.provideRetryHelper from a context and AppSettings. Both are
 * read from their providers on every get().
 */
public final class TtsControllerFactory implements Provider<TtsController> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AppSettings> settingsProvider;

  public TtsControllerFactory(RepositoryModule module, Provider<Context> contextProvider,
      Provider<AppSettings> settingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public TtsController get() {
    return provide(module, contextProvider.get(), settingsProvider.get());
  }

  public static TtsControllerFactory create(RepositoryModule module, Provider<Context> contextProvider,
      Provider<AppSettings> settingsProvider) {
    return new TtsControllerFactory(module, contextProvider, settingsProvider);
  }

  /**
   * Throws NullPointerException with the message below when the module returns null; otherwise it
   * returns the module's value unchanged.
   */
  public static TtsController provide(RepositoryModule instance, Context context, AppSettings settings) {
    return Preconditions.checkNotNull(instance.provideRetryHelper(context, settings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
