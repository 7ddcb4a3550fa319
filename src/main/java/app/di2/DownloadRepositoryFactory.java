package app.di2;

import repository.AppCheckerTracker;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies an AppCheckerTracker through RepositoryModule2.provideDownloadRepository. Injection sites
 * receive it by that return type, not by the class name.
 */
public final class DownloadRepositoryFactory implements Provider<AppCheckerTracker> {
  private final RepositoryModule2 module;

  public DownloadRepositoryFactory(RepositoryModule2 module) {
    this.module = module;
  }

  @Override
  public AppCheckerTracker get() {
    return provideDownloadRepository(module);
  }

  public static DownloadRepositoryFactory create(RepositoryModule2 module) {
    return new DownloadRepositoryFactory(module);
  }

  /**
   * Throws NullPointerException if the module returns null.
   */
  public static AppCheckerTracker provideDownloadRepository(RepositoryModule2 instance) {
    return Preconditions.checkNotNull(instance.provideDownloadRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
