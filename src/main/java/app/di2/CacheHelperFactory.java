/*
 * Builds a ContextHelper per get(): the Context comes from contextProvider, then the static
 * provideCacheHelper passes it to RepositoryModule and null-checks the result.
 */
package app.di2;

import android.content.Context;
import cache.ContextHelper;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies a CacheHelper from RepositoryModule.provideCacheHelper, passing the Context resolved at each
 * get(). Nothing is cached here.
 */
public final class CacheHelperFactory implements Provider<ContextHelper> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  public CacheHelperFactory(RepositoryModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * The Context is fetched before the module is called, so an exception in contextProvider means
   * the module never runs.
   */
  @Override
  public ContextHelper get() {
    return provideCacheHelper(module, contextProvider.get());
  }

  public static CacheHelperFactory create(RepositoryModule module, Provider<Context> contextProvider) {
    return new CacheHelperFactory(module, contextProvider);
  }

  /**
   * If the module returns null, checkNotNull throws a NullPointerException carrying the message
   * below, so get() never hands back null.
   */
  public static ContextHelper provideCacheHelper(RepositoryModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideCacheHelper(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
