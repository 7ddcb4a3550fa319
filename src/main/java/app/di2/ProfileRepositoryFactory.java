/*
 * Lets a ProfileRepository be requested through a Provider backed by RepositoryModule2.
 */
package app.di2;

import repository.ProfileRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies a ProfileRepository from RepositoryModule2, whose method takes no arguments. Each get() calls
 * the module again.
 */
public final class ProfileRepositoryFactory implements Provider<ProfileRepository> {
  private final RepositoryModule2 module;

  public ProfileRepositoryFactory(RepositoryModule2 module) {
    this.module = module;
  }

  @Override
  public ProfileRepository get() {
    return provideProfileRepository(module);
  }

  public static ProfileRepositoryFactory create(RepositoryModule2 module) {
    return new ProfileRepositoryFactory(module);
  }

  /**
   * No dependencies are resolved first. The module's result is null-checked, and a null raises a
   * NullPointerException with this message. Whether repeated calls share one ProfileRepository
   * depends on the module.
   */
  public static ProfileRepository provideProfileRepository(RepositoryModule2 instance) {
    return Preconditions.checkNotNull(instance.provideProfileRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
