/*
 * Supplies an AuthViewManager by resolving four providers and passing their results to
 * RepositoryModule.provideSyncManager. Fields match arguments by position: networkHelperProvider
 * yields the AppConfig, syncHelperProvider the UrlHelper, settingsDaoProvider the CacheManager and
 * documentDaoProvider the DocumentDao. The constructor and create take them in the order the proxy
 * method expects. Resolving the UrlHelper reaches LoginHelper, StatisticManager and ApiService2,
 * so one get() can build a large part of the object graph. A null result is rejected through
 * Dagger's Preconditions.
 */
package app.di2;

import at.apa.pdfwlclient.util.UrlHelper;

import app.config.AppConfig;

import dagger.internal.Preconditions;

import dao.CacheManager;
import dao.DocumentDao;

import app.dradavo.AuthViewManager;

import javax.inject.Provider;

public final class SyncManagerFactory implements Provider<AuthViewManager> {
  private final RepositoryModule module;

  private final Provider<AppConfig> networkHelperProvider;

  private final Provider<UrlHelper> syncHelperProvider;

  private final Provider<CacheManager> settingsDaoProvider;

  private final Provider<DocumentDao> documentDaoProvider;

  public SyncManagerFactory(RepositoryModule module,
      Provider<AppConfig> networkHelperProvider, Provider<UrlHelper> syncHelperProvider,
      Provider<CacheManager> settingsDaoProvider, Provider<DocumentDao> documentDaoProvider) {
    this.module = module;
    this.networkHelperProvider = networkHelperProvider;
    this.syncHelperProvider = syncHelperProvider;
    this.settingsDaoProvider = settingsDaoProvider;
    this.documentDaoProvider = documentDaoProvider;
  }

  @Override
  public AuthViewManager get() {
    // All four providers are resolved left to right before provideSyncManager runs, so an
    // exception in any of them stops the AuthViewManager from being built.
    return proxyProvideSyncManager(module, networkHelperProvider.get(), syncHelperProvider.get(), settingsDaoProvider.get(), documentDaoProvider.get());
  }

  public static SyncManagerFactory create(RepositoryModule module,
      Provider<AppConfig> networkHelperProvider, Provider<UrlHelper> syncHelperProvider,
      Provider<CacheManager> settingsDaoProvider, Provider<DocumentDao> documentDaoProvider) {
    return new SyncManagerFactory(module, networkHelperProvider, syncHelperProvider, settingsDaoProvider, documentDaoProvider);
  }

  public static AuthViewManager proxyProvideSyncManager(RepositoryModule instance,
      AppConfig appConfig, UrlHelper urlHelper, CacheManager settingsDao,
      DocumentDao documentDao) {
    return Preconditions.checkNotNull(instance.provideSyncManager(appConfig, urlHelper, settingsDao, documentDao), "Cannot return null from a non-@Nullable @Provides method");
  }
}
