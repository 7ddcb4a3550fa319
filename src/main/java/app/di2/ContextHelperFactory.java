/*
 * Supplies a UserDao by passing a Context from its provider to AppModule.provideUserDao, and
 * resolves the Context again on each get().
 */
package app.di2;

import android.content.Context;

import persistence.UserDao;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContextHelperFactory implements Provider<UserDao> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public ContextHelperFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public UserDao get() {
    return provide(module, contextProvider.get());
  }

  public static ContextHelperFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new ContextHelperFactory(module, contextProvider);
  }

  /**
   * Direct entry point when a Context is already at hand; a null from provideUserDao becomes a
   * NullPointerException with the message.
   */
  public static UserDao provide(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideUserDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
