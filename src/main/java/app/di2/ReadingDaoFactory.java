/*
 * Produces a ReadingDao by fetching a Context and passing it to AppModule.provideReadingDao. The
 * context provider is read on every get(), and the static provide applies the null check both for
 * get() and for direct callers.
 */
package app.di2;

import android.content.Context;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import privacyInfo.ReadingDao;

public final class ReadingDaoFactory implements Provider<ReadingDao> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public ReadingDaoFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ReadingDao get() {
    return provide(module, contextProvider.get());
  }

  public static ReadingDaoFactory create(AppModule module, Provider<Context> contextProvider) {
    return new ReadingDaoFactory(module, contextProvider);
  }

  /**
   * Throws NullPointerException with the message below if the module returns null.
   */
  public static ReadingDao provide(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideReadingDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
