/*
 * Adapts RepositoryModule2 to a Provider of RxStringMessageBus; get(), create and the static
 * provide all reach the module through one null-checked call.
 */
package app.di2;

import repository.RxStringMessageBus;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies RxStringMessageBus from RepositoryModule2.provideSettingsRepository. It takes no inputs, and
 * this class does no caching.
 */
public final class RxStringMessageBusFactory implements Provider<RxStringMessageBus> {
  private final RepositoryModule2 module;

  public RxStringMessageBusFactory(RepositoryModule2 module) {
    this.module = module;
  }

  @Override
  public RxStringMessageBus get() {
    return provide(module);
  }

  public static RxStringMessageBusFactory create(RepositoryModule2 module) {
    return new RxStringMessageBusFactory(module);
  }

  /**
   * Fails with NullPointerException and the message below whenever the module yields null.
   */
  public static RxStringMessageBus provide(RepositoryModule2 instance) {
    return Preconditions.checkNotNull(instance.provideSettingsRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
