/*
 * Wraps RepositoryModule2.provideCacheRepository as a javax.inject Provider whose get() and static
 * provide share one null-checked path.
 */
package app.di2;

import repository.CacheRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies CacheRepository from RepositoryModule2. The module call runs on every get(), with no local
 * caching.
 */
public final class CacheRepositoryFactory implements Provider<CacheRepository> {
  private final RepositoryModule2 module;

  public CacheRepositoryFactory(RepositoryModule2 module) {
    this.module = module;
  }

  @Override
  public CacheRepository get() {
    return provide(module);
  }

  public static CacheRepositoryFactory create(RepositoryModule2 module) {
    return new CacheRepositoryFactory(module);
  }

  /**
   * A null from the module becomes a NullPointerException carrying the message below, so callers
   * never receive a null repository.
   */
  public static CacheRepository provide(RepositoryModule2 instance) {
    return Preconditions.checkNotNull(instance.provideCacheRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
