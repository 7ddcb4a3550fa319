/*
 * Hands out BookmarkRepository instances by calling RepositoryModule2.provideBookmarkRepository,
 * which constructs a new one per call, and rejects a null result with a NullPointerException.
 */
package app.di2;

import repository.BookmarkRepository;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class BookmarkRepositoryFactory2 implements Provider<BookmarkRepository> {
  private final RepositoryModule2 repositoryModule;

  public BookmarkRepositoryFactory2(RepositoryModule2 repositoryModule) {
    this.repositoryModule = repositoryModule;
  }

  /**
   * Holds no cached value, so every call yields the module's newly built object.
   */
  @Override
  public BookmarkRepository get() {
    return provideBookmarkRepository(repositoryModule);
  }

  public static BookmarkRepositoryFactory2 create(RepositoryModule2 repositoryModule) {
    return new BookmarkRepositoryFactory2(repositoryModule);
  }

  public static BookmarkRepository provideBookmarkRepository(RepositoryModule2 instance) {
    return Preconditions.checkNotNull(instance.provideBookmarkRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
