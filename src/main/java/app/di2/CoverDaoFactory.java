/*
 * Produces a CoverDao by fetching a Context from its provider and passing it to
 * AppModule.provideCoverDao. The context is requested on every get(), and the shared static
 * provide requires a non-null result.
 */
package app.di2;

import android.content.Context;

import dao.CoverDao;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CoverDaoFactory implements Provider<CoverDao> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public CoverDaoFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CoverDao get() {
    return provide(module, contextProvider.get());
  }

  public static CoverDaoFactory create(AppModule module, Provider<Context> contextProvider) {
    return new CoverDaoFactory(module, contextProvider);
  }

  /**
   * Callers that already hold a Context can call this directly and skip the provider; a null from
   * the module throws.
   */
  public static CoverDao provide(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideCoverDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
