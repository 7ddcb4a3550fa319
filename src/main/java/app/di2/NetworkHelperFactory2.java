/*
 * Each get() goes through the static provideNetworkHelper, so the module is asked again on every
 * call and nothing is cached here.
 */
package app.di2;

import helper.NetworkHelper;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies a NetworkHelper from RepositoryModule2, whose method takes no arguments, so no Context is
 * needed.
 */
public final class NetworkHelperFactory2 implements Provider<NetworkHelper> {
  private final RepositoryModule2 module;

  public NetworkHelperFactory2(RepositoryModule2 module) {
    this.module = module;
  }

  @Override
  public NetworkHelper get() {
    return provideNetworkHelper(module);
  }

  public static NetworkHelperFactory2 create(RepositoryModule2 module) {
    return new NetworkHelperFactory2(module);
  }

  public static NetworkHelper provideNetworkHelper(RepositoryModule2 instance) {
    // A null from the module is refused here: Preconditions.checkNotNull throws a
    // NullPointerException with this message instead of returning it.
    return Preconditions.checkNotNull(instance.provideNetworkHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
