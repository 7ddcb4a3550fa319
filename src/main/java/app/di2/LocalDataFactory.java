package app.di2;

import android.content.Context;

import at.apa.pdfwlclient.data.local.LocalDataSource;
import dao.ArticleDao;
import dao.CacheDao;
import dao.CacheManager;
import dao.CategoryDao;
import dao.CommentDao;
import dao.DocumentCacheDao;
import dao.DocumentDao;
import dao.DownloadStateDao;
import dao.FileDao;
import dao.ImageDao;
import dao.IssueCacheDao;
import dao.LogDao;
import dao.NetworkMonitor;
import dao.StorageManager;
import dao.SyncDao;
import dao.TagDao;
import dao.ThemeManager;
import dao.MetaDao;
import userdata.Notifier;
import persistence.UserDao;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Assembles the LocalDataSource from AppModule.provideLocalDataSource using a Context plus twenty
 * DAOs and helpers. The factory keeps only providers, never a built instance.
 */
public final class LocalDataFactory implements Provider<LocalDataSource> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<StorageManager> storageManagerProvider;

  private final Provider<LogDao> logDaoProvider;

  private final Provider<CacheDao> cacheDaoProvider;

  private final Provider<IssueCacheDao> issueCacheDaoProvider;

  private final Provider<DownloadStateDao> downloadStateDaoProvider;

  private final Provider<NetworkMonitor> networkMonitorProvider;

  private final Provider<CacheManager> cacheManagerProvider;

  private final Provider<ArticleDao> articleDaoProvider;

  private final Provider<DocumentCacheDao> documentCacheDaoProvider;

  private final Provider<SyncDao> syncDaoProvider;

  private final Provider<ImageDao> imageDaoProvider;

  private final Provider<UserDao> userDaoProvider;

  private final Provider<MetaDao> metaDaoProvider;

  private final Provider<Notifier> notifierProvider;

  private final Provider<ThemeManager> themeManagerProvider;

  private final Provider<FileDao> fileDaoProvider;

  private final Provider<TagDao> tagDaoProvider;

  private final Provider<CategoryDao> categoryDaoProvider;

  private final Provider<DocumentDao> documentDaoProvider;

  private final Provider<CommentDao> commentDaoProvider;

  /**
   * Only stores the providers and resolves none of them until get(), so creating the factory
   * builds no DAO.
   */
  public LocalDataFactory(AppModule module, Provider<Context> contextProvider,
      Provider<StorageManager> storageManagerProvider, Provider<LogDao> logDaoProvider,
      Provider<CacheDao> cacheDaoProvider, Provider<IssueCacheDao> issueCacheDaoProvider,
      Provider<DownloadStateDao> downloadStateDaoProvider, Provider<NetworkMonitor> networkMonitorProvider,
      Provider<CacheManager> cacheManagerProvider, Provider<ArticleDao> articleDaoProvider,
      Provider<DocumentCacheDao> documentCacheDaoProvider, Provider<SyncDao> syncDaoProvider,
      Provider<ImageDao> imageDaoProvider, Provider<UserDao> userDaoProvider, Provider<MetaDao> metaDaoProvider,
      Provider<Notifier> notifierProvider, Provider<ThemeManager> themeManagerProvider, Provider<FileDao> fileDaoProvider,
      Provider<TagDao> tagDaoProvider, Provider<CategoryDao> categoryDaoProvider, Provider<DocumentDao> documentDaoProvider,
      Provider<CommentDao> commentDaoProvider) {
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
    // Resolves all twenty-one providers on every call, in the order of provide's parameters. If
    // one fails, the providers after it are not resolved and the module is not called. Each result
    // is whatever the providers yield, fresh or shared.
    return provide(module, contextProvider.get(), storageManagerProvider.get(), logDaoProvider.get(), cacheDaoProvider.get(), issueCacheDaoProvider.get(), downloadStateDaoProvider.get(), networkMonitorProvider.get(), cacheManagerProvider.get(), articleDaoProvider.get(), documentCacheDaoProvider.get(), syncDaoProvider.get(), imageDaoProvider.get(), userDaoProvider.get(), metaDaoProvider.get(), notifierProvider.get(), themeManagerProvider.get(), fileDaoProvider.get(), tagDaoProvider.get(), categoryDaoProvider.get(), documentDaoProvider.get(), commentDaoProvider.get());
  }

  public static LocalDataFactory create(AppModule module, Provider<Context> contextProvider,
      Provider<StorageManager> storageManagerProvider, Provider<LogDao> logDaoProvider,
      Provider<CacheDao> cacheDaoProvider, Provider<IssueCacheDao> issueCacheDaoProvider,
      Provider<DownloadStateDao> downloadStateDaoProvider, Provider<NetworkMonitor> networkMonitorProvider,
      Provider<CacheManager> cacheManagerProvider, Provider<ArticleDao> articleDaoProvider,
      Provider<DocumentCacheDao> documentCacheDaoProvider, Provider<SyncDao> syncDaoProvider,
      Provider<ImageDao> imageDaoProvider, Provider<UserDao> userDaoProvider, Provider<MetaDao> metaDaoProvider,
      Provider<Notifier> notifierProvider, Provider<ThemeManager> themeManagerProvider, Provider<FileDao> fileDaoProvider,
      Provider<TagDao> tagDaoProvider, Provider<CategoryDao> categoryDaoProvider, Provider<DocumentDao> documentDaoProvider,
      Provider<CommentDao> commentDaoProvider) {
    return new LocalDataFactory(module, contextProvider, storageManagerProvider, logDaoProvider, cacheDaoProvider, issueCacheDaoProvider, downloadStateDaoProvider, networkMonitorProvider, cacheManagerProvider, articleDaoProvider, documentCacheDaoProvider, syncDaoProvider, imageDaoProvider, userDaoProvider, metaDaoProvider, notifierProvider, themeManagerProvider, fileDaoProvider, tagDaoProvider, categoryDaoProvider, documentDaoProvider, commentDaoProvider);
  }

  /**
   * Most parameter names do not match their types: mpsDirectory is a StorageManager, journalist a
   * DocumentCacheDao and emailCache a Notifier, so read the types. Every type appears only once,
   * so a misordered argument is a compile error.
   */
  public static LocalDataSource provide(AppModule instance, Context context,
      StorageManager mpsDirectory, LogDao logDao, CacheDao cacheDao, IssueCacheDao issueCacheDao,
      DownloadStateDao downloadStateDao, NetworkMonitor networkMonitor,
      CacheManager cacheManager, ArticleDao articleObjectHelper,
      DocumentCacheDao journalist, SyncDao syncDao, ImageDao imageDao,
      UserDao accountCache, MetaDao permissionCache, Notifier emailCache, ThemeManager quotaCache,
      FileDao shopHelper, TagDao statisticsHelper, CategoryDao pageObjectHelper,
      DocumentDao globalStatisticsHelper, CommentDao accountingCacheCategoryHelper) {
    // The arguments are forwarded positionally, in the same order they arrive, which must match
    // the signature of provideLocalDataSource.
    return Preconditions.checkNotNull(instance.provideLocalDataSource(context, mpsDirectory, logDao, cacheDao, issueCacheDao, downloadStateDao, networkMonitor, cacheManager, articleObjectHelper, journalist, syncDao, imageDao, accountCache, permissionCache, emailCache, quotaCache, shopHelper, statisticsHelper, pageObjectHelper, globalStatisticsHelper, accountingCacheCategoryHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
