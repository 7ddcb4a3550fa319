/*
 * Supplies a LogDao from AppModule.provideLogDao, fed with a Context that is resolved again on
 * each get().
 */
package app.di2;

import android.content.Context;

import dao.LogDao;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContextServiceFactory implements Provider<LogDao> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public ContextServiceFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LogDao get() {
    return provide(module, contextProvider.get());
  }

  public static ContextServiceFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new ContextServiceFactory(module, contextProvider);
  }

  /**
   * Direct entry point when a Context is at hand; a null from provideLogDao becomes a
   * NullPointerException with the message.
   */
  public static LogDao provide(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideLogDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
