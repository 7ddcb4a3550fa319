package app.di2;

import android.content.Context;

import persistence.UserDao;

/**
 * Supplies the UserDao from AppModule.provideUserDao with a freshly resolved Context. The factory
 * keeps no instance, so each get() reaches the module.
 */
public final class ContextHelperFactory implements n7.a_2<UserDao> {
  private final AppModule module;

  private final n7.a_2<Context> contextProvider;

  public ContextHelperFactory(AppModule module, n7.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public UserDao get() {
    return provide(module, contextProvider.get());
  }

  public static ContextHelperFactory create(AppModule module,
      n7.a_2<Context> contextProvider) {
    return new ContextHelperFactory(module, contextProvider);
  }

  public static UserDao provide(AppModule instance, Context context) {
    return g5.b_2.c(instance.provideUserDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
