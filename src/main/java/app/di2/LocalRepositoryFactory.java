/*
 * Builds a LoginHelper on request from a RepositoryModule and a set of providers. The constructor
 * and create only keep the providers. get() resolves each one and forwards the values to the
 * static provideLocalRepository, which calls the module method of the same name and refuses a null
 * result. Nothing is stored between calls, so every get() resolves all providers and asks the
 * module again.
 */
package app.di2;

import android.content.Context;
import app.config.AppConfig;
import app.config.AppSettings;
import dao.ArticleDao;
import helper.DeviceHelper;
import app.dradavo.ApiService2;
import repository.CommentRepository;
import repository.FavoriteRepository;
import repository.HistoryRepository;
import repository.RxStringMessageBus;
import app.tracking.StatisticManager;
import at.apa.pdfwlclient.data.local.LoginHelper;
import at.apa.pdfwlclient.data.remote.BookmarkSyncHelper;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies a LoginHelper through RepositoryModule.provideLocalRepository from twelve dependencies. The
 * class is named after the module method, not after the type it returns.
 */
public final class LocalRepositoryFactory implements Provider<LoginHelper> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ApiService2> apiService2Provider;

  private final Provider<StatisticManager> statisticManagerProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<BookmarkSyncHelper> bookmarkSyncHelperProvider;

  /**
   * Supplies an RxStringMessageBus, passed on as the messageBus argument in seventh position,
   * after bookmarkSyncHelper.
   */
  private final Provider<RxStringMessageBus> messageBusProvider;

  private final Provider<DeviceHelper> deviceHelperProvider;

  private final Provider<FavoriteRepository> favoriteRepositoryProvider;

  private final Provider<CommentRepository> commentRepositoryProvider;

  private final Provider<HistoryRepository> historyRepositoryProvider;

  /**
   * Supplies an ArticleDao, resolved last in get() and passed as the localDao argument.
   */
  private final Provider<ArticleDao> localDaoProvider;

  /**
   * Only assigns fields. None of the providers is called here, so constructing the factory creates
   * none of the dependencies.
   */
  public LocalRepositoryFactory(RepositoryModule module, Provider<Context> contextProvider,
      Provider<ApiService2> apiService2Provider, Provider<StatisticManager> statisticManagerProvider,
      Provider<AppSettings> appSettingsProvider, Provider<AppConfig> appConfigProvider,
      Provider<BookmarkSyncHelper> bookmarkSyncHelperProvider, Provider<RxStringMessageBus> messageBusProvider,
      Provider<DeviceHelper> deviceHelperProvider, Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<CommentRepository> commentRepositoryProvider, Provider<HistoryRepository> historyRepositoryProvider,
      Provider<ArticleDao> localDaoProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.apiService2Provider = apiService2Provider;
    this.statisticManagerProvider = statisticManagerProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.appConfigProvider = appConfigProvider;
    this.bookmarkSyncHelperProvider = bookmarkSyncHelperProvider;
    this.messageBusProvider = messageBusProvider;
    this.deviceHelperProvider = deviceHelperProvider;
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
    this.commentRepositoryProvider = commentRepositoryProvider;
    this.historyRepositoryProvider = historyRepositoryProvider;
    this.localDaoProvider = localDaoProvider;
  }

  /**
   * get() resolves the providers in the module's argument order, contextProvider first and
   * localDaoProvider last. If any provider throws, the later ones are never called and the module
   * is not reached. Providers that do not cache produce new objects each time, so two get() calls
   * may yield LoginHelpers built on different dependencies.
   */
  @Override
  public LoginHelper get() {
    return provideLocalRepository(module, contextProvider.get(), apiService2Provider.get(), statisticManagerProvider.get(), appSettingsProvider.get(), appConfigProvider.get(), bookmarkSyncHelperProvider.get(), messageBusProvider.get(), deviceHelperProvider.get(), favoriteRepositoryProvider.get(), commentRepositoryProvider.get(), historyRepositoryProvider.get(), localDaoProvider.get());
  }

  /**
   * Has the same effect as calling the constructor: it stores the providers and resolves none of
   * them.
   */
  public static LocalRepositoryFactory create(RepositoryModule module, Provider<Context> contextProvider,
      Provider<ApiService2> apiService2Provider, Provider<StatisticManager> statisticManagerProvider,
      Provider<AppSettings> appSettingsProvider, Provider<AppConfig> appConfigProvider,
      Provider<BookmarkSyncHelper> bookmarkSyncHelperProvider, Provider<RxStringMessageBus> messageBusProvider,
      Provider<DeviceHelper> deviceHelperProvider, Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<CommentRepository> commentRepositoryProvider, Provider<HistoryRepository> historyRepositoryProvider,
      Provider<ArticleDao> localDaoProvider) {
    return new LocalRepositoryFactory(module, contextProvider, apiService2Provider, statisticManagerProvider, appSettingsProvider, appConfigProvider, bookmarkSyncHelperProvider, messageBusProvider, deviceHelperProvider, favoriteRepositoryProvider, commentRepositoryProvider, historyRepositoryProvider, localDaoProvider);
  }

  /**
   * Serves callers that already hold all twelve values. It forwards them to provideLocalRepository
   * in the same order without changing any.
   */
  public static LoginHelper provideLocalRepository(RepositoryModule instance, Context context, ApiService2 apiService2,
      StatisticManager statisticManager, AppSettings appSettings, AppConfig appConfig, BookmarkSyncHelper bookmarkSyncHelper,
      RxStringMessageBus messageBus, DeviceHelper deviceHelper, FavoriteRepository favoriteRepository, CommentRepository commentRepository,
      HistoryRepository historyRepository, ArticleDao localDao) {
    // A null from the module becomes a NullPointerException with this message, so get() never
    // returns null.
    return Preconditions.checkNotNull(instance.provideLocalRepository(context, apiService2, statisticManager, appSettings, appConfig, bookmarkSyncHelper, messageBus, deviceHelper, favoriteRepository, commentRepository, historyRepository, localDao), "Cannot return null from a non-@Nullable @Provides method");
  }
}
