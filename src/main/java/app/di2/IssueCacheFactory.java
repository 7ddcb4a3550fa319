/*
 * Adapts the module's provideSyncRepository method to a Provider<IssueCache>; get() simply
 * forwards the stored module to the static provide.
 */
package app.di2;

import repository.IssueCache;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies IssueCache from RepositoryModule2.provideSyncRepository, with no inputs and no caching in
 * this class.
 */
public final class IssueCacheFactory implements Provider<IssueCache> {
  private final RepositoryModule2 module;

  public IssueCacheFactory(RepositoryModule2 module) {
    this.module = module;
  }

  @Override
  public IssueCache get() {
    return provide(module);
  }

  public static IssueCacheFactory create(RepositoryModule2 module) {
    return new IssueCacheFactory(module);
  }

  /**
   * The null check turns a null module result into a NullPointerException with the message below.
   */
  public static IssueCache provide(RepositoryModule2 instance) {
    return Preconditions.checkNotNull(instance.provideSyncRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
