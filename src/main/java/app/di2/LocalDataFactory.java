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
import persistence.MetaDao;
import persistence.Notifier;
import persistence.UserDao;

/**
 * Assembles the LocalDataSource from AppModule.provideLocalDataSource using a Context plus twenty
 * DAOs and helpers. The factory keeps only providers, never a built instance.
 */
public final class LocalDataFactory implements n7.a_2<LocalDataSource> {
  private final AppModule module;

  private final n7.a_2<Context> contextProvider;

  private final n7.a_2<StorageManager> storageManagerProvider;

  private final n7.a_2<LogDao> logDaoProvider;

  private final n7.a_2<CacheDao> cacheDaoProvider;

  private final n7.a_2<IssueCacheDao> issueCacheDaoProvider;

  private final n7.a_2<DownloadStateDao> downloadStateDaoProvider;

  private final n7.a_2<NetworkMonitor> networkMonitorProvider;

  private final n7.a_2<CacheManager> cacheManagerProvider;

  private final n7.a_2<ArticleDao> articleDaoProvider;

  private final n7.a_2<DocumentCacheDao> documentCacheDaoProvider;

  private final n7.a_2<SyncDao> syncDaoProvider;

  private final n7.a_2<ImageDao> imageDaoProvider;

  private final n7.a_2<UserDao> userDaoProvider;

  private final n7.a_2<MetaDao> metaDaoProvider;

  private final n7.a_2<Notifier> notifierProvider;

  private final n7.a_2<ThemeManager> themeManagerProvider;

  private final n7.a_2<FileDao> fileDaoProvider;

  private final n7.a_2<TagDao> tagDaoProvider;

  private final n7.a_2<CategoryDao> categoryDaoProvider;

  private final n7.a_2<DocumentDao> documentDaoProvider;

  private final n7.a_2<CommentDao> commentDaoProvider;

  /**
   * Only stores the providers and resolves none of them until get(), so creating the factory
   * builds no DAO.
   */
  public LocalDataFactory(AppModule module, n7.a_2<Context> contextProvider,
      n7.a_2<StorageManager> storageManagerProvider, n7.a_2<LogDao> logDaoProvider,
      n7.a_2<CacheDao> cacheDaoProvider, n7.a_2<IssueCacheDao> issueCacheDaoProvider,
      n7.a_2<DownloadStateDao> downloadStateDaoProvider, n7.a_2<NetworkMonitor> networkMonitorProvider,
      n7.a_2<CacheManager> cacheManagerProvider, n7.a_2<ArticleDao> articleDaoProvider,
      n7.a_2<DocumentCacheDao> documentCacheDaoProvider, n7.a_2<SyncDao> syncDaoProvider,
      n7.a_2<ImageDao> imageDaoProvider, n7.a_2<UserDao> userDaoProvider, n7.a_2<MetaDao> metaDaoProvider,
      n7.a_2<Notifier> notifierProvider, n7.a_2<ThemeManager> themeManagerProvider, n7.a_2<FileDao> fileDaoProvider,
      n7.a_2<TagDao> tagDaoProvider, n7.a_2<CategoryDao> categoryDaoProvider, n7.a_2<DocumentDao> documentDaoProvider,
      n7.a_2<CommentDao> commentDaoProvider) {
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

  public static LocalDataFactory create(AppModule module, n7.a_2<Context> contextProvider,
      n7.a_2<StorageManager> storageManagerProvider, n7.a_2<LogDao> logDaoProvider,
      n7.a_2<CacheDao> cacheDaoProvider, n7.a_2<IssueCacheDao> issueCacheDaoProvider,
      n7.a_2<DownloadStateDao> downloadStateDaoProvider, n7.a_2<NetworkMonitor> networkMonitorProvider,
      n7.a_2<CacheManager> cacheManagerProvider, n7.a_2<ArticleDao> articleDaoProvider,
      n7.a_2<DocumentCacheDao> documentCacheDaoProvider, n7.a_2<SyncDao> syncDaoProvider,
      n7.a_2<ImageDao> imageDaoProvider, n7.a_2<UserDao> userDaoProvider, n7.a_2<MetaDao> metaDaoProvider,
      n7.a_2<Notifier> notifierProvider, n7.a_2<ThemeManager> themeManagerProvider, n7.a_2<FileDao> fileDaoProvider,
      n7.a_2<TagDao> tagDaoProvider, n7.a_2<CategoryDao> categoryDaoProvider, n7.a_2<DocumentDao> documentDaoProvider,
      n7.a_2<CommentDao> commentDaoProvider) {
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
    return g5.b_2.c(instance.provideLocalDataSource(context, mpsDirectory, logDao, cacheDao, issueCacheDao, downloadStateDao, networkMonitor, cacheManager, articleObjectHelper, journalist, syncDao, imageDao, accountCache, permissionCache, emailCache, quotaCache, shopHelper, statisticsHelper, pageObjectHelper, globalStatisticsHelper, accountingCacheCategoryHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
