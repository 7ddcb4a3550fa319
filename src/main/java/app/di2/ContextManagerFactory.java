/*
 * Supplies AppSettings by handing a Context, fetched anew on every get(), to
 * RepositoryModule.provideNetworkMonitor.
 */
package app.di2;

import android.content.Context;

import app.config.AppSettings;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContextManagerFactory implements Provider<AppSettings> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  public ContextManagerFactory(RepositoryModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppSettings get() {
    return provide(module, contextProvider.get());
  }

  public static ContextManagerFactory create(RepositoryModule module,
      Provider<Context> contextProvider) {
    return new ContextManagerFactory(module, contextProvider);
  }

  /**
   * Returns whatever AppSettings provideNetworkMonitor builds, unchanged; a null result is turned
   * into a NullPointerException carrying the message.
   */
  public static AppSettings provide(RepositoryModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideNetworkMonitor(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
