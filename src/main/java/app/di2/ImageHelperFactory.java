/*
 * Wraps RepositoryModule2.provideImageHelper so that an ImageHelper can be requested through a
 * Provider.
 */
package app.di2;

import helper.ImageHelper;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies an ImageHelper from RepositoryModule2, whose method takes no arguments.
 */
public final class ImageHelperFactory implements Provider<ImageHelper> {
  private final RepositoryModule2 module;

  public ImageHelperFactory(RepositoryModule2 module) {
    this.module = module;
  }

  @Override
  public ImageHelper get() {
    return provideImageHelper(module);
  }

  public static ImageHelperFactory create(RepositoryModule2 module) {
    return new ImageHelperFactory(module);
  }

  /**
   * With no dependencies to resolve, get() only calls the module and null-checks the result; a
   * null raises a NullPointerException with the message below.
   */
  public static ImageHelper provideImageHelper(RepositoryModule2 instance) {
    return Preconditions.checkNotNull(instance.provideImageHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
