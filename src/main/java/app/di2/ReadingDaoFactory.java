package app.di2;

import android.content.Context;

import dagger.internal.Preconditions;
import n7.a_2;
import privacyInfo.ReadingDao;

/**
 * Supplies ReadingDao from AppModule for a given context. Each get() calls provideReadingDao
 * again.
 */
public final class ReadingDaoFactory implements a_2<ReadingDao> {
  private final AppModule module;

  private final a_2<Context> contextProvider;

  public ReadingDaoFactory(AppModule module, a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ReadingDao get() {
    return provide(module, contextProvider.get());
  }

  public static ReadingDaoFactory create(AppModule module, a_2<Context> contextProvider) {
    return new ReadingDaoFactory(module, contextProvider);
  }

  /**
   * The module must not return null here; a null result throws.
   */
  public static ReadingDao provide(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideReadingDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
