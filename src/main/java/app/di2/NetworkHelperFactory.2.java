package app.di2;

import helper.NetworkHelper;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies a NetworkHelper from DataModule2, whose method takes no arguments, so no Context is
 * needed.
 */
public final class NetworkHelperFactory implements Provider<NetworkHelper> {
  private final DataModule2 module;

  public NetworkHelperFactory(DataModule2 module) {
    this.module = module;
  }

  @Override
  public NetworkHelper get() {
    return provideNetworkHelper(module);
  }

  public static NetworkHelperFactory create(DataModule2 module) {
    return new NetworkHelperFactory(module);
  }

  /**
   * Fails with NullPointerException if the module yields null.
   */
  public static NetworkHelper provideNetworkHelper(DataModule2 instance) {
    return Preconditions.checkNotNull(instance.provideNetworkHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
