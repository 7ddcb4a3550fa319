/*
 * Produces a FavoriteDao by passing a freshly fetched Context to AppModule.provideFavoriteDao.
 * get() and the static provide share one path, and create is equivalent to calling the
 * constructor.
 */
package app.di2;

import android.content.Context;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import privacyInfo.FavoriteDao;

public final class FavoriteDaoFactory implements Provider<FavoriteDao> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public FavoriteDaoFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FavoriteDao get() {
    return provide(module, contextProvider.get());
  }

  public static FavoriteDaoFactory create(AppModule module, Provider<Context> contextProvider) {
    return new FavoriteDaoFactory(module, contextProvider);
  }

  /**
   * A null from the module throws NullPointerException instead of being returned.
   */
  public static FavoriteDao provide(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideFavoriteDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
