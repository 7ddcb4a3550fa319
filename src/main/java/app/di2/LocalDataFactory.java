/*
 * Assembles the LocalDataSource from a Context and twenty DAO and helper objects, each taken from
 * its own provider and passed to AppModule.provideLocalDataSource. Construction only stores the
 * providers. Each get() resolves all twenty-one in a fixed left-to-right order and then calls the
 * static provide. LogDao, SyncDao and UserDao are among its inputs, the same types that
 * ContextServiceFactory, ContextUtilFactory and ContextHelperFactory produce.
 */
package app.di2;

import android.content.Context;

import at.apa.pdfwlclient.data.local.LocalDataSource;
import dao.CoverDao;
import dao.IssueDao;
import dao.CacheManager;
import dao.MyIssuesDao;
import dao.ReadStatusDao;
import dao.DocumentCacheDao;
import dao.DocumentDao;
import dao.DownloadStateDao;
import dao.FileDao;
import dao.ImageDao;
import dao.SubscriptionDao;
import dao.LogDao;
import dao.NetworkMonitor;
import dao.StorageManager;
import dao.SyncDao;
import privacyInfo.FavoriteDao;
import dao.ThemeManager;
import dao.MetaDao;
import userdata.Notifier;
import persistence.UserDao;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LocalDataFactory implements Provider<LocalDataSource> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  /**
   * Resolves to the StorageManager, which provide receives as mpsDirectory.
   */
  private final Provider<StorageManager> storageManagerProvider;

  private final Provider<LogDao> logDaoProvider;

  private final Provider<MetaDao> cacheDaoProvider;

  /**
   * Resolves to the ReadStatusDao, passed on as issueCacheDao.
   */
  private final Provider<ReadStatusDao> issueCacheDaoProvider;

  /**
   * Resolves to the SubscriptionDao, passed on as downloadStateDao.
   */
  private final Provider<SubscriptionDao> downloadStateDaoProvider;

  private final Provider<NetworkMonitor> networkMonitorProvider;

  private final Provider<CacheManager> cacheManagerProvider;

  /**
   * Resolves to the DocumentDao, passed on as articleObjectHelper.
   */
  private final Provider<DocumentDao> articleDaoProvider;

  /**
   * Resolves to the DocumentCacheDao, passed on as journalist.
   */
  private final Provider<DocumentCacheDao> documentCacheDaoProvider;

  private final Provider<SyncDao> syncDaoProvider;

  /**
   * Resolves to the MyIssuesDao, passed on as imageDao.
   */
  private final Provider<MyIssuesDao> imageDaoProvider;

  /**
   * Resolves to the UserDao, passed on as accountCache.
   */
  private final Provider<UserDao> userDaoProvider;

  /**
   * Resolves to the FavoriteDao, passed on as permissionCache.
   */
  private final Provider<FavoriteDao> metaDaoProvider;

  /**
   * Resolves to the Notifier, passed on as emailCache.
   */
  private final Provider<Notifier> notifierProvider;

  /**
   * Resolves to the ThemeManager, passed on as quotaCache.
   */
  private final Provider<ThemeManager> themeManagerProvider;

  /**
   * Resolves to the DownloadStateDao, passed on as shopHelper.
   */
  private final Provider<DownloadStateDao> fileDaoProvider;

  /**
   * Resolves to the FileDao, passed on as statisticsHelper.
   */
  private final Provider<FileDao> tagDaoProvider;

  /**
   * Resolves to the CoverDao, passed on as pageObjectHelper.
   */
  private final Provider<CoverDao> categoryDaoProvider;

  /**
   * Resolves to the ImageDao, passed on as globalStatisticsHelper.
   */
  private final Provider<ImageDao> documentDaoProvider;

  /**
   * Resolves to the IssueDao, passed on as accountingCacheCategoryHelper.
   */
  private final Provider<IssueDao> commentDaoProvider;

  /**
   * The parameter order is the order in which get() resolves the providers and provide consumes
   * their values, and create mirrors it exactly.
   */
  public LocalDataFactory(AppModule module, Provider<Context> contextProvider,
      Provider<StorageManager> storageManagerProvider, Provider<LogDao> logDaoProvider,
      Provider<MetaDao> cacheDaoProvider, Provider<ReadStatusDao> issueCacheDaoProvider,
      Provider<SubscriptionDao> downloadStateDaoProvider, Provider<NetworkMonitor> networkMonitorProvider,
      Provider<CacheManager> cacheManagerProvider, Provider<DocumentDao> articleDaoProvider,
      Provider<DocumentCacheDao> documentCacheDaoProvider, Provider<SyncDao> syncDaoProvider,
      Provider<MyIssuesDao> imageDaoProvider, Provider<UserDao> userDaoProvider, Provider<FavoriteDao> metaDaoProvider,
      Provider<Notifier> notifierProvider, Provider<ThemeManager> themeManagerProvider, Provider<DownloadStateDao> fileDaoProvider,
      Provider<FileDao> tagDaoProvider, Provider<CoverDao> categoryDaoProvider, Provider<ImageDao> documentDaoProvider,
      Provider<IssueDao> commentDaoProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.storageManagerProvider = storageManagerProvider;
    this.logDaoProvider = logDaoProvider;
    this.cacheDaoProvider = cacheDaoProvider;
    this.issueCacheDaoProvider = issueCacheDaoProvider;
    this.downloadStateDaoProvider = downloadStateDaoProvider;
    this.networkMonitorProvider = networkMonitorProvider;
    this.cacheManagerProvider = cacheManagerProvider;
    this.articleDaoProvider = articleDaoProvider;
    this.documentCacheDaoProvider = documentCacheDaoProvider;
    this.syncDaoProvider = syncDaoProvider;
    this.imageDaoProvider = imageDaoProvider;
    this.userDaoProvider = userDaoProvider;
    this.metaDaoProvider = metaDaoProvider;
    this.notifierProvider = notifierProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.fileDaoProvider = fileDaoProvider;
    this.tagDaoProvider = tagDaoProvider;
    this.categoryDaoProvider = categoryDaoProvider;
    this.documentDaoProvider = documentDaoProvider;
    this.commentDaoProvider = commentDaoProvider;
  }

  @Override
  public LocalDataSource get() {
    // All twenty-one providers are resolved left to right before provideLocalDataSource runs. One
    // throwing provider aborts the call, so no LocalDataSource is built. Every call repeats every
    // lookup.
    return provide(module, contextProvider.get(), storageManagerProvider.get(), logDaoProvider.get(), cacheDaoProvider.get(), issueCacheDaoProvider.get(), downloadStateDaoProvider.get(), networkMonitorProvider.get(), cacheManagerProvider.get(), articleDaoProvider.get(), documentCacheDaoProvider.get(), syncDaoProvider.get(), imageDaoProvider.get(), userDaoProvider.get(), metaDaoProvider.get(), notifierProvider.get(), themeManagerProvider.get(), fileDaoProvider.get(), tagDaoProvider.get(), categoryDaoProvider.get(), documentDaoProvider.get(), commentDaoProvider.get());
  }

  /**
   * Equivalent to the constructor; none of the providers is called here.
   */
  public static LocalDataFactory create(AppModule module, Provider<Context> contextProvider,
      Provider<StorageManager> storageManagerProvider, Provider<LogDao> logDaoProvider,
      Provider<MetaDao> cacheDaoProvider, Provider<ReadStatusDao> issueCacheDaoProvider,
      Provider<SubscriptionDao> downloadStateDaoProvider, Provider<NetworkMonitor> networkMonitorProvider,
      Provider<CacheManager> cacheManagerProvider, Provider<DocumentDao> articleDaoProvider,
      Provider<DocumentCacheDao> documentCacheDaoProvider, Provider<SyncDao> syncDaoProvider,
      Provider<MyIssuesDao> imageDaoProvider, Provider<UserDao> userDaoProvider, Provider<FavoriteDao> metaDaoProvider,
      Provider<Notifier> notifierProvider, Provider<ThemeManager> themeManagerProvider, Provider<DownloadStateDao> fileDaoProvider,
      Provider<FileDao> tagDaoProvider, Provider<CoverDao> categoryDaoProvider, Provider<ImageDao> documentDaoProvider,
      Provider<IssueDao> commentDaoProvider) {
    return new LocalDataFactory(module, contextProvider, storageManagerProvider, logDaoProvider, cacheDaoProvider, issueCacheDaoProvider, downloadStateDaoProvider, networkMonitorProvider, cacheManagerProvider, articleDaoProvider, documentCacheDaoProvider, syncDaoProvider, imageDaoProvider, userDaoProvider, metaDaoProvider, notifierProvider, themeManagerProvider, fileDaoProvider, tagDaoProvider, categoryDaoProvider, documentDaoProvider, commentDaoProvider);
  }

  /**
   * This is a positional call, and many parameter names echo other types. Keep each position
   * matched to provideLocalDataSource by type. A null result raises a NullPointerException with
   * the message.
   */
  public static LocalDataSource provide(AppModule instance, Context context,
      StorageManager mpsDirectory, LogDao logDao, MetaDao cacheDao, ReadStatusDao issueCacheDao,
      SubscriptionDao downloadStateDao, NetworkMonitor networkMonitor,
      CacheManager cacheManager, DocumentDao articleObjectHelper,
      DocumentCacheDao journalist, SyncDao syncDao, MyIssuesDao imageDao,
      UserDao accountCache, FavoriteDao permissionCache, Notifier emailCache, ThemeManager quotaCache,
      DownloadStateDao shopHelper, FileDao statisticsHelper, CoverDao pageObjectHelper,
      ImageDao globalStatisticsHelper, IssueDao accountingCacheCategoryHelper) {
    return Preconditions.checkNotNull(instance.provideLocalDataSource(context, mpsDirectory, logDao, cacheDao, issueCacheDao, downloadStateDao, networkMonitor, cacheManager, articleObjectHelper, journalist, syncDao, imageDao, accountCache, permissionCache, emailCache, quotaCache, shopHelper, statisticsHelper, pageObjectHelper, globalStatisticsHelper, accountingCacheCategoryHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
