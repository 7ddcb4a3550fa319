/*
 * Wraps one no-argument module method as a javax.inject Provider. get() passes the stored
 * RepositoryModule2 to the static provide, and create builds the same object as the constructor.
 */
package app.di2;

import rxbus.RxAudioPlayerObjectBus;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies RxAudioPlayerObjectBus from RepositoryModule2.provideSearchRepository. It takes no inputs,
 * and nothing is cached here.
 */
public final class RxAudioPlayerObjectBusFactory implements Provider<RxAudioPlayerObjectBus> {
  private final RepositoryModule2 module;

  public RxAudioPlayerObjectBusFactory(RepositoryModule2 module) {
    this.module = module;
  }

  @Override
  public RxAudioPlayerObjectBus get() {
    return provide(module);
  }

  public static RxAudioPlayerObjectBusFactory create(RepositoryModule2 module) {
    return new RxAudioPlayerObjectBusFactory(module);
  }

  /**
   * A null bus from the module is reported as a NullPointerException carrying the message below.
   */
  public static RxAudioPlayerObjectBus provide(RepositoryModule2 instance) {
    return Preconditions.checkNotNull(instance.provideSearchRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
