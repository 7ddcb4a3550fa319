/*
 * Wraps RepositoryModule2.provideIssueRepository, which builds a new IssueRepository on each call,
 * so two get() calls never return the same object.
 */
package app.di2;

import repository.IssueRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class IssueRepositoryFactory implements Provider<IssueRepository> {
  private final RepositoryModule2 repositoryModule;

  public IssueRepositoryFactory(RepositoryModule2 repositoryModule) {
    this.repositoryModule = repositoryModule;
  }

  @Override
  public IssueRepository get() {
    return provideIssueRepository(repositoryModule);
  }

  public static IssueRepositoryFactory create(RepositoryModule2 repositoryModule) {
    return new IssueRepositoryFactory(repositoryModule);
  }

  /**
   * The null check enforces the binding's non-null contract; with the shown module it always
   * passes, since a constructor result is never null.
   */
  public static IssueRepository provideIssueRepository(RepositoryModule2 instance) {
    return Preconditions.checkNotNull(instance.provideIssueRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
