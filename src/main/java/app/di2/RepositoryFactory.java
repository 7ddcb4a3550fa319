/*
 * Builds a DradaVoManager from a RepositoryModule and a set of dependency providers. The
 * constructor and create only store the providers. get() resolves them and passes the values to
 * the static provideRepository, which forwards them unchanged to the module and rejects a null
 * result. No built instance is held, so each get() repeats the full resolution and the module
 * call.
 */
package app.di2;

import android.content.Context;
import app.config.AppConfig;
import app.config.AppSettings;
import dao.BookmarkDao;
import events.RxIssueCenterSpinnerBus;
import helper.NetworkHelper;
import app.dradavo.ApiService2;
import app.dradavo.DradaVoManager;
import download.DownloadJob;
import events.RxIssueReadableBus;
import repository.IssueRepository;
import app.tracking.StatisticManager;
import at.apa.pdfwlclient.data.local.LoginHelper;
import at.apa.pdfwlclient.data.remote.BookmarkSyncHelper;
import at.apa.pdfwlclient.util.DateFormatter;
import at.apa.pdfwlclient.util.FileUtil;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies an DradaVoManager built by RepositoryModule.provideIssueSyncWorker from fifteen
 * dependencies. Neither the class name nor the method name matches the returned type, so locate
 * uses by DradaVoManager.
 */
public final class RepositoryFactory implements Provider<DradaVoManager> {
  /**
   * This module's provideIssueSyncWorker method does the actual construction. It is fixed at
   * construction and shared by every get().
   */
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the ApiService2 passed second, right after the Context.
   */
  private final Provider<ApiService2> apiService2Provider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<AppSettings> appSettingsProvider;

  /**
   * Supplies the DateFormatter passed fifth, between appSettings and fileUtil.
   */
  private final Provider<DateFormatter> dateFormatterProvider;

  /**
   * FileUtil is also the type ConnectivityCheckerFactory in this package supplies. It is passed
   * sixth, as fileUtil.
   */
  private final Provider<FileUtil> fileUtilProvider;

  /**
   * LoginHelper is also the type LocalRepositoryFactory supplies. It is resolved seventh in get().
   */
  private final Provider<LoginHelper> loginHelperProvider;

  private final Provider<BookmarkSyncHelper> bookmarkSyncHelperProvider;

  private final Provider<NetworkHelper> networkHelperProvider;

  private final Provider<StatisticManager> statisticManagerProvider;

  /**
   * Supplies the DownloadJob passed eleventh, after statisticManager.
   */
  private final Provider<DownloadJob> downloadJobProvider;

  /**
   * Supplies the IssueRepository passed twelfth.
   */
  private final Provider<IssueRepository> issueRepositoryProvider;

  /**
   * This and the next provider supply the two event buses, passed thirteenth and fourteenth in
   * that order.
   */
  private final Provider<RxIssueReadableBus> rxIssueReadableBusProvider;

  private final Provider<RxIssueCenterSpinnerBus> rxIssueCenterSpinnerBusProvider;

  /**
   * BookmarkDao is also the type BookmarkDaoFactory supplies. It is resolved last, fifteenth, in
   * get().
   */
  private final Provider<BookmarkDao> bookmarkDaoProvider;

  /**
   * Only assigns fields. Constructing the factory resolves no provider, so no dependency is
   * created until get().
   */
  public RepositoryFactory(RepositoryModule module, Provider<Context> contextProvider,
      Provider<ApiService2> apiService2Provider, Provider<AppConfig> appConfigProvider,
      Provider<AppSettings> appSettingsProvider, Provider<DateFormatter> dateFormatterProvider,
      Provider<FileUtil> fileUtilProvider, Provider<LoginHelper> loginHelperProvider,
      Provider<BookmarkSyncHelper> bookmarkSyncHelperProvider, Provider<NetworkHelper> networkHelperProvider,
      Provider<StatisticManager> statisticManagerProvider, Provider<DownloadJob> downloadJobProvider,
      Provider<IssueRepository> issueRepositoryProvider, Provider<RxIssueReadableBus> rxIssueReadableBusProvider,
      Provider<RxIssueCenterSpinnerBus> rxIssueCenterSpinnerBusProvider, Provider<BookmarkDao> bookmarkDaoProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.apiService2Provider = apiService2Provider;
    this.appConfigProvider = appConfigProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.dateFormatterProvider = dateFormatterProvider;
    this.fileUtilProvider = fileUtilProvider;
    this.loginHelperProvider = loginHelperProvider;
    this.bookmarkSyncHelperProvider = bookmarkSyncHelperProvider;
    this.networkHelperProvider = networkHelperProvider;
    this.statisticManagerProvider = statisticManagerProvider;
    this.downloadJobProvider = downloadJobProvider;
    this.issueRepositoryProvider = issueRepositoryProvider;
    this.rxIssueReadableBusProvider = rxIssueReadableBusProvider;
    this.rxIssueCenterSpinnerBusProvider = rxIssueCenterSpinnerBusProvider;
    this.bookmarkDaoProvider = bookmarkDaoProvider;
  }

  @Override
  public DradaVoManager get() {
    // Each get() resolves all fifteen providers in argument order, Context first and BookmarkDao
    // last, before the module is called. An exception from any provider aborts the build. A
    // provider that does not cache hands out a new instance on every call.
    return provideRepository(module, contextProvider.get(), apiService2Provider.get(), appConfigProvider.get(), appSettingsProvider.get(), dateFormatterProvider.get(), fileUtilProvider.get(), loginHelperProvider.get(), bookmarkSyncHelperProvider.get(), networkHelperProvider.get(), statisticManagerProvider.get(), downloadJobProvider.get(), issueRepositoryProvider.get(), rxIssueReadableBusProvider.get(), rxIssueCenterSpinnerBusProvider.get(), bookmarkDaoProvider.get());
  }

  /**
   * Equivalent to the constructor: the arguments are stored in the same order and none is
   * resolved.
   */
  public static RepositoryFactory create(RepositoryModule module, Provider<Context> contextProvider,
      Provider<ApiService2> apiService2Provider, Provider<AppConfig> appConfigProvider,
      Provider<AppSettings> appSettingsProvider, Provider<DateFormatter> dateFormatterProvider,
      Provider<FileUtil> fileUtilProvider, Provider<LoginHelper> loginHelperProvider,
      Provider<BookmarkSyncHelper> bookmarkSyncHelperProvider, Provider<NetworkHelper> networkHelperProvider,
      Provider<StatisticManager> statisticManagerProvider, Provider<DownloadJob> downloadJobProvider,
      Provider<IssueRepository> issueRepositoryProvider, Provider<RxIssueReadableBus> rxIssueReadableBusProvider,
      Provider<RxIssueCenterSpinnerBus> rxIssueCenterSpinnerBusProvider, Provider<BookmarkDao> bookmarkDaoProvider) {
    return new RepositoryFactory(module, contextProvider, apiService2Provider, appConfigProvider, appSettingsProvider, dateFormatterProvider, fileUtilProvider, loginHelperProvider, bookmarkSyncHelperProvider, networkHelperProvider, statisticManagerProvider, downloadJobProvider, issueRepositoryProvider, rxIssueReadableBusProvider, rxIssueCenterSpinnerBusProvider, bookmarkDaoProvider);
  }

  /**
   * Takes values that are already resolved, so a caller holding all fifteen can build a
   * DradaVoManager without providers. Its name differs from the module method
   * provideIssueSyncWorker that it calls.
   */
  public static DradaVoManager provideRepository(RepositoryModule instance, Context context,
      ApiService2 apiService2, AppConfig appConfig, AppSettings appSettings, DateFormatter dateFormatter, FileUtil fileUtil,
      LoginHelper loginHelper, BookmarkSyncHelper bookmarkSyncHelper, NetworkHelper networkHelper, StatisticManager statisticManager,
      DownloadJob downloadJob, IssueRepository issueRepository, RxIssueReadableBus rxIssueReadableBus, RxIssueCenterSpinnerBus rxIssueCenterSpinnerBus, BookmarkDao bookmarkDao) {
    // The arguments reach the module in the order they arrive. A null result becomes a
    // NullPointerException with this message, so get() never returns null.
    return Preconditions.checkNotNull(instance.provideIssueSyncWorker(context, apiService2, appConfig, appSettings, dateFormatter, fileUtil, loginHelper, bookmarkSyncHelper, networkHelper, statisticManager, downloadJob, issueRepository, rxIssueReadableBus, rxIssueCenterSpinnerBus, bookmarkDao), "Cannot return null from a non-@Nullable @Provides method");
  }
}
