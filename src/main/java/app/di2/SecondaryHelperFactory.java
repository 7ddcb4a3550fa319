/*
 * Supplies a CommentRepository from RepositoryModule2.provideCommentRepository, which takes no
 * inputs, so get() only delegates to the static provide.
 */
package app.di2;

import repository.CommentRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SecondaryHelperFactory implements Provider<CommentRepository> {
  private final RepositoryModule2 module;

  public SecondaryHelperFactory(RepositoryModule2 module) {
    this.module = module;
  }

  @Override
  public CommentRepository get() {
    return provide(module);
  }

  public static SecondaryHelperFactory create(RepositoryModule2 module) {
    return new SecondaryHelperFactory(module);
  }

  /**
   * Throws a NullPointerException with the message if provideCommentRepository returns null.
   */
  public static CommentRepository provide(RepositoryModule2 instance) {
    return Preconditions.checkNotNull(instance.provideCommentRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
