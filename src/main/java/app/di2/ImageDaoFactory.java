/*
 * Resolves a Context on every get() and passes it, with the AppModule stored at construction, to
 * provideImageDao. That static method asks the module for an ImageDao and rejects a null with a
 * NullPointerException. No instance is kept, so each call reaches the module.
 */
package app.di2;

import android.content.Context;
import dao.ImageDao;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ImageDaoFactory implements Provider<ImageDao> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public ImageDaoFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ImageDao get() {
    return provideImageDao(module, contextProvider.get());
  }

  public static ImageDaoFactory create(AppModule module, Provider<Context> contextProvider) {
    return new ImageDaoFactory(module, contextProvider);
  }

  public static ImageDao provideImageDao(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideImageDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
