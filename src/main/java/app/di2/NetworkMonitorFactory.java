/*
 * Returns a NetworkMonitor made by AppModule.provideCommentDao from a provided Context, throwing a
 * NullPointerException with the fixed message if the module gives null.
 */
package app.di2;

import android.content.Context;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import dao.NetworkMonitor;

public final class NetworkMonitorFactory implements Provider<NetworkMonitor> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public NetworkMonitorFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * Each call queries the Context provider and runs the module again; no instance is held here.
   */
  @Override
  public NetworkMonitor get() {
    return provideNetworkMonitor(module, contextProvider.get());
  }

  public static NetworkMonitorFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new NetworkMonitorFactory(module, contextProvider);
  }

  /**
   * Shared by get() and direct callers so the null check lives in one place.
   */
  public static NetworkMonitor provideNetworkMonitor(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideCommentDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
