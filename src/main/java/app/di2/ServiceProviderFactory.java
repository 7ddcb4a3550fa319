/*
 * Supplies a TrackingHelper by resolving a StatisticManager and passing it to
 * RepositoryModule.provideCacheKeyFactory; get() resolves the StatisticManager again on each call.
 */
package app.di2;

import tracking.TrackingHelper;
import app.tracking.StatisticManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ServiceProviderFactory implements Provider<TrackingHelper> {
  private final RepositoryModule module;

  private final Provider<StatisticManager> statisticManagerProvider;

  public ServiceProviderFactory(RepositoryModule module,
      Provider<StatisticManager> statisticManagerProvider) {
    this.module = module;
    this.statisticManagerProvider = statisticManagerProvider;
  }

  @Override
  public TrackingHelper get() {
    return provide(module, statisticManagerProvider.get());
  }

  public static ServiceProviderFactory create(RepositoryModule module,
      Provider<StatisticManager> statisticManagerProvider) {
    return new ServiceProviderFactory(module, statisticManagerProvider);
  }

  /**
   * Returns the TrackingHelper from provideCacheKeyFactory unchanged; a null is rejected with a
   * NullPointerException carrying the message.
   */
  public static TrackingHelper provide(RepositoryModule instance,
      StatisticManager statisticManager) {
    return Preconditions.checkNotNull(instance.provideCacheKeyFactory(statisticManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
