/*
 * Supplies a FavoriteRepository from RepositoryModule2.provideFavoriteRepository, which takes no
 * inputs, so get() only delegates to the static provide.
 */
package app.di2;

import repository.FavoriteRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ThirdHelperFactory implements Provider<FavoriteRepository> {
  private final RepositoryModule2 module;

  public ThirdHelperFactory(RepositoryModule2 module) {
    this.module = module;
  }

  @Override
  public FavoriteRepository get() {
    return provide(module);
  }

  public static ThirdHelperFactory create(RepositoryModule2 module) {
    return new ThirdHelperFactory(module);
  }

  /**
   * Throws a NullPointerException with the message if provideFavoriteRepository returns null.
   */
  public static FavoriteRepository provide(RepositoryModule2 instance) {
    return Preconditions.checkNotNull(instance.provideFavoriteRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
