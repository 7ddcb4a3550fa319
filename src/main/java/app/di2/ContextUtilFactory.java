package app.di2;

import android.content.Context;

import dao.SyncDao;

/**
 * Supplies the SyncDao from AppModule.provideSyncDao with the Context resolved at call time. No
 * instance is kept, so every get() calls the module.
 */
public final class ContextUtilFactory implements n7.a_2<SyncDao> {
  private final AppModule module;

  private final n7.a_2<Context> contextProvider;

  public ContextUtilFactory(AppModule module, n7.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SyncDao get() {
    return provide(module, contextProvider.get());
  }

  public static ContextUtilFactory create(AppModule module,
      n7.a_2<Context> contextProvider) {
    return new ContextUtilFactory(module, contextProvider);
  }

  public static SyncDao provide(AppModule instance, Context context) {
    return g5.b_2.c(instance.provideSyncDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
