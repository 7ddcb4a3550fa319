/*
 * Supplies a SyncDao from AppModule.provideSyncDao, fed with a Context that is resolved again on
 * each get().
 */
package app.di2;

import android.content.Context;

import dao.SyncDao;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContextUtilFactory implements Provider<SyncDao> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public ContextUtilFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SyncDao get() {
    return provide(module, contextProvider.get());
  }

  public static ContextUtilFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new ContextUtilFactory(module, contextProvider);
  }

  /**
   * Direct entry point when a Context is at hand; a null from provideSyncDao becomes a
   * NullPointerException with the message.
   */
  public static SyncDao provide(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideSyncDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
