package app.di2;

import cachekey.CacheKeyFactory;
import app.tracking.StatisticManager;

/**
 * Supplies the CacheKeyFactory from RepositoryModule.provideCacheKeyFactory, which needs the
 * StatisticManager. That manager is resolved anew on each get() and nothing is kept.
 */
public final class ServiceProviderFactory implements n7.a_2<CacheKeyFactory> {
  private final RepositoryModule module;

  private final n7.a_2<StatisticManager> statisticManagerProvider;

  public ServiceProviderFactory(RepositoryModule module,
      n7.a_2<StatisticManager> statisticManagerProvider) {
    this.module = module;
    this.statisticManagerProvider = statisticManagerProvider;
  }

  @Override
  public CacheKeyFactory get() {
    return provide(module, statisticManagerProvider.get());
  }

  public static ServiceProviderFactory create(RepositoryModule module,
      n7.a_2<StatisticManager> statisticManagerProvider) {
    return new ServiceProviderFactory(module, statisticManagerProvider);
  }

  /**
   * Static entry point for callers that already hold both the module and a StatisticManager.
   */
  public static CacheKeyFactory provide(RepositoryModule instance,
      StatisticManager statisticManager) {
    return g5.b_2.c(instance.provideCacheKeyFactory(statisticManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
