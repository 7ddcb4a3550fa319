package app.di2;

import android.content.Context;

import dao.LogDao;

/**
 * Supplies the LogDao built by AppModule.provideLogDao. Nothing is cached here, so each get() asks
 * the module again with a freshly resolved Context.
 */
public final class ContextServiceFactory implements n7.a_2<LogDao> {
  private final AppModule module;

  private final n7.a_2<Context> contextProvider;

  public ContextServiceFactory(AppModule module, n7.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LogDao get() {
    return provide(module, contextProvider.get());
  }

  public static ContextServiceFactory create(AppModule module,
      n7.a_2<Context> contextProvider) {
    return new ContextServiceFactory(module, contextProvider);
  }

  public static LogDao provide(AppModule instance, Context context) {
    return g5.b_2.c(instance.provideLogDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
