package app.di2;

import android.content.Context;

import config.AppSettings;

/**
 * Supplies AppSettings, obtained from RepositoryModule.provideNetworkMonitor with the resolved
 * Context. The binding goes by return type, not method name, and nothing is cached here.
 */
public final class ContextManagerFactory implements n7.a_2<AppSettings> {
  private final RepositoryModule module;

  private final n7.a_2<Context> contextProvider;

  public ContextManagerFactory(RepositoryModule module, n7.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppSettings get() {
    return provide(module, contextProvider.get());
  }

  public static ContextManagerFactory create(RepositoryModule module,
      n7.a_2<Context> contextProvider) {
    return new ContextManagerFactory(module, contextProvider);
  }

  public static AppSettings provide(RepositoryModule instance, Context context) {
    return g5.b_2.c(instance.provideNetworkMonitor(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
