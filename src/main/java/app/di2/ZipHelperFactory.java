/*
 * Adapts RepositoryModule2.provideZipHelper to javax.inject.Provider; get(), create and provide
 * all reduce to one null-checked module call.
 */
package app.di2;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import helper.ZipHelper;

/**
 * Supplies ZipHelper from RepositoryModule2 with no dependencies. Each get() calls the module again.
 */
public final class ZipHelperFactory implements Provider<ZipHelper> {
  private final RepositoryModule2 module;

  public ZipHelperFactory(RepositoryModule2 module) {
    this.module = module;
  }

  @Override
  public ZipHelper get() {
    return provide(module);
  }

  public static ZipHelperFactory create(RepositoryModule2 module) {
    return new ZipHelperFactory(module);
  }

  /**
   * Module results are returned as they are, except null, which becomes a NullPointerException
   * carrying the message below.
   */
  public static ZipHelper provide(RepositoryModule2 instance) {
    return Preconditions.checkNotNull(instance.provideZipHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
