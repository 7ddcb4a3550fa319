/*
 * Builds BookmarksPresenter2 instances from seven javax.inject Providers, one for each constructor
 * argument. get asks every provider for a value on each call and passes the values to newInstance,
 * so each call builds a new presenter. Whether the collaborators are shared between presenters
 * depends on what the providers return. create is a static shortcut for the constructor, and
 * newInstance builds a presenter directly from values that are already available, without any
 * provider.
 */
package at.apa.pdfwlclient.ui.main.personal.bookmarks;

import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.local.LocalDataSource;
import at.apa.pdfwlclient.util.DateFormatter;

import repository.RxStringMessageBus;

import app.tracking.StatisticManager;

import app.config.AppSettings;

import javax.inject.Provider;

import app.dradavo.ApiService2;

public final class BookmarksPresenterFactory implements Provider<BookmarksPresenter2> {
  private final Provider<ApiService2> apiServiceProvider;

  private final Provider<DateFormatter> dateFormatterProvider;

  private final Provider<LocalDataSource> localDataSourceProvider;

  private final Provider<IssueModelDatabaseHelper> issueModelDatabaseHelperProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<StatisticManager> statisticManagerProvider;

  private final Provider<RxStringMessageBus> rxStringMessageBusProvider;

  /**
   * Providers are stored, not called, so no collaborator is obtained until get runs.
   */
  public BookmarksPresenterFactory(Provider<ApiService2> apiServiceProvider,
      Provider<DateFormatter> dateFormatterProvider,
      Provider<LocalDataSource> localDataSourceProvider,
      Provider<IssueModelDatabaseHelper> issueModelDatabaseHelperProvider,
      Provider<AppSettings> appSettingsProvider, Provider<StatisticManager> statisticManagerProvider,
      Provider<RxStringMessageBus> rxStringMessageBusProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.dateFormatterProvider = dateFormatterProvider;
    this.localDataSourceProvider = localDataSourceProvider;
    this.issueModelDatabaseHelperProvider = issueModelDatabaseHelperProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.statisticManagerProvider = statisticManagerProvider;
    this.rxStringMessageBusProvider = rxStringMessageBusProvider;
  }

  @Override
  public BookmarksPresenter2 get() {
    // Every argument has a distinct type, so a mismatch with the constructor's parameter order
    // fails to compile instead of passing wrong values.
    return newInstance(apiServiceProvider.get(), dateFormatterProvider.get(), localDataSourceProvider.get(), issueModelDatabaseHelperProvider.get(), appSettingsProvider.get(), statisticManagerProvider.get(), rxStringMessageBusProvider.get());
  }

  public static BookmarksPresenterFactory create(Provider<ApiService2> apiServiceProvider,
      Provider<DateFormatter> dateFormatterProvider,
      Provider<LocalDataSource> localDataSourceProvider,
      Provider<IssueModelDatabaseHelper> issueModelDatabaseHelperProvider,
      Provider<AppSettings> appSettingsProvider, Provider<StatisticManager> statisticManagerProvider,
      Provider<RxStringMessageBus> rxStringMessageBusProvider) {
    return new BookmarksPresenterFactory(apiServiceProvider, dateFormatterProvider, localDataSourceProvider, issueModelDatabaseHelperProvider, appSettingsProvider, statisticManagerProvider, rxStringMessageBusProvider);
  }

  public static BookmarksPresenter2 newInstance(ApiService2 apiService,
      DateFormatter dateFormatter, LocalDataSource localDataSource,
      IssueModelDatabaseHelper issueModelDatabaseHelper, AppSettings appSettings,
      StatisticManager statisticManager, RxStringMessageBus rxStringMessageBus) {
    // Each value is stored as given; no null check is done here or in the constructor.
    return new BookmarksPresenter2(apiService, dateFormatter, localDataSource, issueModelDatabaseHelper, appSettings, statisticManager, rxStringMessageBus);
  }
}
