/*
 * Hands out a ReadStatusDao per get() by fetching a Context from contextProvider and passing it,
 * with the AppModule stored at construction, to provideReadStatusDao. That static method calls the
 * module's method and throws a NullPointerException with a fixed message if it returns null. No
 * result is cached.
 */
package app.di2;

import android.content.Context;
import dao.ReadStatusDao;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ReadStatusDaoFactory implements Provider<ReadStatusDao> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public ReadStatusDaoFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ReadStatusDao get() {
    return provideReadStatusDao(module, contextProvider.get());
  }

  public static ReadStatusDaoFactory create(AppModule module, Provider<Context> contextProvider) {
    return new ReadStatusDaoFactory(module, contextProvider);
  }

  public static ReadStatusDao provideReadStatusDao(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideReadStatusDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
