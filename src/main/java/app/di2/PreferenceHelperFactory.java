/*
 * Supplies a HistoryRepository from RepositoryModule2.provideHistoryRepository, which takes no
 * inputs, so get() only delegates to the static provide.
 */
package app.di2;

import repository.HistoryRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PreferenceHelperFactory implements Provider<HistoryRepository> {
  private final RepositoryModule2 module;

  public PreferenceHelperFactory(RepositoryModule2 module) {
    this.module = module;
  }

  @Override
  public HistoryRepository get() {
    return provide(module);
  }

  public static PreferenceHelperFactory create(RepositoryModule2 module) {
    return new PreferenceHelperFactory(module);
  }

  /**
   * Throws a NullPointerException with the message if provideHistoryRepository returns null.
   */
  public static HistoryRepository provide(RepositoryModule2 instance) {
    return Preconditions.checkNotNull(instance.provideHistoryRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
