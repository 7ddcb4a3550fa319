package at.apa.pdfwlclient.ui.search;

import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.util.DateFormatter;
import at.apa.pdfwlclient.util.FileUtil;

import app.config.AppSettings;
import app.dradavo.ApiService2;
import app.tracking.StatisticManager;

import pdf.PdfHelper;

import bus.RxStringMessageBus;

import repository.SectionRepository;
import repository.SubIssueRepository;

/**
 * Builds a new SearchPresenter on each get() call, asking every provider for its value at that
 * moment.
 */
public final class SearchPresenterFactory implements n7.a_2 {
  private final n7.a_2<ApiService2> apiServiceProvider;

  private final n7.a_2<AppSettings> appSettingsProvider;

  private final n7.a_2<IssueModelDatabaseHelper> issueDatabaseProvider;

  private final n7.a_2<DateFormatter> dateUtilsProvider;

  private final n7.a_2<StatisticManager> trackerProvider;

  private final n7.a_2<PdfHelper> pdfHelperProvider;

  private final n7.a_2<RxStringMessageBus> rxStringMessageBusProvider;

  private final n7.a_2<FileUtil> fileUtilsProvider;

  private final n7.a_2<SectionRepository> sectionRepositoryProvider;

  private final n7.a_2<SubIssueRepository> subIssueRepositoryProvider;

  public SearchPresenterFactory(n7.a_2<ApiService2> apiServiceProvider,
      n7.a_2<AppSettings> appSettingsProvider,
      n7.a_2<IssueModelDatabaseHelper> issueDatabaseProvider,
      n7.a_2<DateFormatter> dateUtilsProvider, n7.a_2<StatisticManager> trackerProvider,
      n7.a_2<PdfHelper> pdfHelperProvider,
      n7.a_2<RxStringMessageBus> rxStringMessageBusProvider,
      n7.a_2<FileUtil> fileUtilsProvider, n7.a_2<SectionRepository> sectionRepositoryProvider,
      n7.a_2<SubIssueRepository> subIssueRepositoryProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.issueDatabaseProvider = issueDatabaseProvider;
    this.dateUtilsProvider = dateUtilsProvider;
    this.trackerProvider = trackerProvider;
    this.pdfHelperProvider = pdfHelperProvider;
    this.rxStringMessageBusProvider = rxStringMessageBusProvider;
    this.fileUtilsProvider = fileUtilsProvider;
    this.sectionRepositoryProvider = sectionRepositoryProvider;
    this.subIssueRepositoryProvider = subIssueRepositoryProvider;
  }

  @Override
  public SearchPresenter get() {
    // Arguments follow the SearchPresenter constructor order. Swapping two providers of the same
    // type would compile but wire the wrong instance.
    return newInstance(apiServiceProvider.get(), appSettingsProvider.get(), issueDatabaseProvider.get(), dateUtilsProvider.get(), trackerProvider.get(), pdfHelperProvider.get(), rxStringMessageBusProvider.get(), fileUtilsProvider.get(), sectionRepositoryProvider.get(), subIssueRepositoryProvider.get());
  }

  /**
   * Static entry point with the same result as calling the constructor directly.
   */
  public static SearchPresenterFactory create(n7.a_2<ApiService2> apiServiceProvider,
      n7.a_2<AppSettings> appSettingsProvider,
      n7.a_2<IssueModelDatabaseHelper> issueDatabaseProvider,
      n7.a_2<DateFormatter> dateUtilsProvider, n7.a_2<StatisticManager> trackerProvider,
      n7.a_2<PdfHelper> pdfHelperProvider,
      n7.a_2<RxStringMessageBus> rxStringMessageBusProvider,
      n7.a_2<FileUtil> fileUtilsProvider, n7.a_2<SectionRepository> sectionRepositoryProvider,
      n7.a_2<SubIssueRepository> subIssueRepositoryProvider) {
    return new SearchPresenterFactory(apiServiceProvider, appSettingsProvider, issueDatabaseProvider, dateUtilsProvider, trackerProvider, pdfHelperProvider, rxStringMessageBusProvider, fileUtilsProvider, sectionRepositoryProvider, subIssueRepositoryProvider);
  }

  /**
   * Builds a presenter from ready instances, bypassing the providers. Parameter order mirrors the
   * SearchPresenter constructor.
   */
  public static SearchPresenter newInstance(ApiService2 apiService, AppSettings appSettings,
      IssueModelDatabaseHelper issueDatabase, DateFormatter dateUtils, StatisticManager tracker,
      PdfHelper pdfJrHelper, RxStringMessageBus messageBus, FileUtil fileUtils,
      SectionRepository sectionRepository, SubIssueRepository subIssueRepository) {
    return new SearchPresenter(apiService, appSettings, issueDatabase, dateUtils, tracker, pdfJrHelper, messageBus, fileUtils, sectionRepository, subIssueRepository);
  }
}
