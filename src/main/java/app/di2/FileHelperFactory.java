/*
 * Wraps RepositoryModule2.provideFileHelper as a Provider, so every get() yields a newly
 * constructed FileHelper that is checked for null before it is returned.
 */
package app.di2;

import helper.FileHelper;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FileHelperFactory implements Provider<FileHelper> {
  private final RepositoryModule2 repositoryModule;

  public FileHelperFactory(RepositoryModule2 repositoryModule) {
    this.repositoryModule = repositoryModule;
  }

  @Override
  public FileHelper get() {
    return provideFileHelper(repositoryModule);
  }

  public static FileHelperFactory create(RepositoryModule2 repositoryModule) {
    return new FileHelperFactory(repositoryModule);
  }

  /**
   * Static entry for callers holding a module instance directly; a null module causes a
   * NullPointerException at the method call.
   */
  public static FileHelper provideFileHelper(RepositoryModule2 instance) {
    return Preconditions.checkNotNull(instance.provideFileHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
