/*
 * Supplies a CacheManager by passing a provided Context to AppModule.provideCacheDao and refusing
 * a null result with a NullPointerException. Nothing is cached, so each get() calls the Context
 * provider and the module again.
 */
package app.di2;

import android.content.Context;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import dao.CacheManager;

public final class CacheManagerFactory implements Provider<CacheManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public CacheManagerFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CacheManager get() {
    return provideCacheManager(module, contextProvider.get());
  }

  public static CacheManagerFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new CacheManagerFactory(module, contextProvider);
  }

  /**
   * Static form for callers that already hold the Context; the same null check applies.
   */
  public static CacheManager provideCacheManager(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideCacheDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
