package app.di2;

import android.content.Context;
import app.config.AppConfig;
import app.config.AppSettings;
import dao.ThemeManager;
import helper.FileHelper;
import helper.NetworkHelper;
import app.dradavo.ApiService2;
import app.dradavo.DradaVoManager;
import app.job.DownloadJob;
import app.reader.ReaderEngine;
import repository.IssueRepository;
import app.tracking.StatisticManager;
import at.apa.pdfwlclient.data.local.LoginHelper;
import at.apa.pdfwlclient.data.remote.BookmarkSyncHelper;
import at.apa.pdfwlclient.util.DateFormatter;
import at.apa.pdfwlclient.util.FileUtil;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies an DradaVoManager built by DataModule.provideIssueSyncWorker from fifteen
 * dependencies. Neither the class name nor the method name matches the returned type, so locate
 * uses by DradaVoManager.
 */
public final class RepositoryFactory implements Provider<DradaVoManager> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ApiService2> apiService2Provider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<DateFormatter> dateFormatterProvider;

  private final Provider<FileUtil> fileUtilProvider;

  private final Provider<LoginHelper> loginHelperProvider;

  private final Provider<BookmarkSyncHelper> bookmarkSyncHelperProvider;

  private final Provider<ReaderEngine> readerEngineProvider;

  private final Provider<StatisticManager> statisticManagerProvider;

  private final Provider<DownloadJob> downloadJobProvider;

  private final Provider<IssueRepository> issueRepositoryProvider;

  private final Provider<NetworkHelper> networkHelperProvider;

  private final Provider<FileHelper> fileHelperProvider;

  private final Provider<ThemeManager> themeManagerProvider;

  /**
   * All sixteen parameters have distinct types. A mismatched order therefore fails to compile
   * rather than wiring the wrong dependency.
   */
  public RepositoryFactory(RepositoryModule module, Provider<Context> contextProvider,
      Provider<ApiService2> apiService2Provider, Provider<AppConfig> appConfigProvider,
      Provider<AppSettings> appSettingsProvider, Provider<DateFormatter> dateFormatterProvider,
      Provider<FileUtil> fileUtilProvider, Provider<LoginHelper> loginHelperProvider,
      Provider<BookmarkSyncHelper> bookmarkSyncHelperProvider, Provider<ReaderEngine> readerEngineProvider,
      Provider<StatisticManager> statisticManagerProvider, Provider<DownloadJob> downloadJobProvider,
      Provider<IssueRepository> issueRepositoryProvider, Provider<NetworkHelper> networkHelperProvider,
      Provider<FileHelper> fileHelperProvider, Provider<ThemeManager> themeManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.apiService2Provider = apiService2Provider;
    this.appConfigProvider = appConfigProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.dateFormatterProvider = dateFormatterProvider;
    this.fileUtilProvider = fileUtilProvider;
    this.loginHelperProvider = loginHelperProvider;
    this.bookmarkSyncHelperProvider = bookmarkSyncHelperProvider;
    this.readerEngineProvider = readerEngineProvider;
    this.statisticManagerProvider = statisticManagerProvider;
    this.downloadJobProvider = downloadJobProvider;
    this.issueRepositoryProvider = issueRepositoryProvider;
    this.networkHelperProvider = networkHelperProvider;
    this.fileHelperProvider = fileHelperProvider;
    this.themeManagerProvider = themeManagerProvider;
  }

  @Override
  public DradaVoManager get() {
    // Each get() resolves all fifteen providers in argument order, Context first and ThemeManager
    // last, before the module is called. An exception from any provider aborts the build. A
    // provider that does not cache hands out a new instance on every call.
    return provideRepository(module, contextProvider.get(), apiService2Provider.get(), appConfigProvider.get(), appSettingsProvider.get(), dateFormatterProvider.get(), fileUtilProvider.get(), loginHelperProvider.get(), bookmarkSyncHelperProvider.get(), readerEngineProvider.get(), statisticManagerProvider.get(), downloadJobProvider.get(), issueRepositoryProvider.get(), networkHelperProvider.get(), fileHelperProvider.get(), themeManagerProvider.get());
  }

  /**
   * Same as the constructor, with identical argument order.
   */
  public static RepositoryFactory create(RepositoryModule module, Provider<Context> contextProvider,
      Provider<ApiService2> apiService2Provider, Provider<AppConfig> appConfigProvider,
      Provider<AppSettings> appSettingsProvider, Provider<DateFormatter> dateFormatterProvider,
      Provider<FileUtil> fileUtilProvider, Provider<LoginHelper> loginHelperProvider,
      Provider<BookmarkSyncHelper> bookmarkSyncHelperProvider, Provider<ReaderEngine> readerEngineProvider,
      Provider<StatisticManager> statisticManagerProvider, Provider<DownloadJob> downloadJobProvider,
      Provider<IssueRepository> issueRepositoryProvider, Provider<NetworkHelper> networkHelperProvider,
      Provider<FileHelper> fileHelperProvider, Provider<ThemeManager> themeManagerProvider) {
    return new RepositoryFactory(module, contextProvider, apiService2Provider, appConfigProvider, appSettingsProvider, dateFormatterProvider, fileUtilProvider, loginHelperProvider, bookmarkSyncHelperProvider, readerEngineProvider, statisticManagerProvider, downloadJobProvider, issueRepositoryProvider, networkHelperProvider, fileHelperProvider, themeManagerProvider);
  }

  /**
   * Lets a caller that already holds all fifteen dependencies build the manager directly. The
   * module's result must be non-null, otherwise NullPointerException is thrown.
   */
  public static DradaVoManager provideRepository(RepositoryModule instance, Context context,
      ApiService2 apiService2, AppConfig appConfig, AppSettings appSettings, DateFormatter dateFormatter, FileUtil fileUtil,
      LoginHelper loginHelper, BookmarkSyncHelper bookmarkSyncHelper, ReaderEngine readerEngine, StatisticManager statisticManager,
      DownloadJob downloadJob, IssueRepository issueRepository, NetworkHelper networkHelper, FileHelper fileHelper, ThemeManager themeManager) {
    return Preconditions.checkNotNull(instance.provideIssueSyncWorker(context, apiService2, appConfig, appSettings, dateFormatter, fileUtil, loginHelper, bookmarkSyncHelper, readerEngine, statisticManager, downloadJob, issueRepository, networkHelper, fileHelper, themeManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
