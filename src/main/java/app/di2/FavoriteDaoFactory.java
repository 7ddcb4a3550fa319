package app.di2;

import android.content.Context;

import dagger.internal.Preconditions;
import n7.a_2;
import privacyInfo.FavoriteDao;

/**
 * Supplies a FavoriteDao from AppModule. Nothing is cached here, so each get() reads the context
 * provider and calls provideFavoriteDao again.
 */
public final class FavoriteDaoFactory implements a_2<FavoriteDao> {
  private final AppModule module;

  private final a_2<Context> contextProvider;

  public FavoriteDaoFactory(AppModule module, a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FavoriteDao get() {
    return provide(module, contextProvider.get());
  }

  public static FavoriteDaoFactory create(AppModule module, a_2<Context> contextProvider) {
    return new FavoriteDaoFactory(module, contextProvider);
  }

  /**
   * Throws NullPointerException if the module returns null.
   */
  public static FavoriteDao provide(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideFavoriteDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
