/*
 * Gives out a FileDao on each get() by resolving a Context and passing it, with the stored
 * AppModule, to provideFileDao. That method calls the module and throws a NullPointerException if
 * the module returns null. Nothing is cached between calls.
 */
package app.di2;

import android.content.Context;
import dao.FileDao;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FileDaoFactory implements Provider<FileDao> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public FileDaoFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FileDao get() {
    return provideFileDao(module, contextProvider.get());
  }

  public static FileDaoFactory create(AppModule module, Provider<Context> contextProvider) {
    return new FileDaoFactory(module, contextProvider);
  }

  public static FileDao provideFileDao(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideFileDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
