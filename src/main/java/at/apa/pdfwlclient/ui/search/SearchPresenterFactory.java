/*
 * Builds SearchPresenter instances from ten injected providers. get asks each provider once per
 * call, in constructor parameter order, and hands the values to newInstance, so each call returns
 * a new presenter. The constructor and create only store the providers and resolve nothing. The
 * app settings, PDF helper and message bus values are fetched and passed on like the others, so
 * the presenter constructor receives all ten.
 */
package at.apa.pdfwlclient.ui.search;

import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.util.DateFormatter;
import at.apa.pdfwlclient.util.FileUtil;

import app.config.AppSettings;
import app.dradavo.ApiService2;
import app.tracking.StatisticManager;

import helper.PdfHelper;

import repository.RxStringMessageBus;

import repository.SectionRepository;
import repository.SubIssueRepository;
import javax.inject.Provider;

/**
 * Declared with the raw Provider type, while get is declared to return SearchPresenter.
 */
public final class SearchPresenterFactory implements Provider {
  /**
   * Each provider field is set once in the constructor and read only in get.
   */
  private final Provider<ApiService2> apiServiceProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<IssueModelDatabaseHelper> issueDatabaseProvider;

  private final Provider<DateFormatter> dateUtilsProvider;

  private final Provider<StatisticManager> trackerProvider;

  private final Provider<PdfHelper> pdfHelperProvider;

  private final Provider<RxStringMessageBus> rxStringMessageBusProvider;

  private final Provider<FileUtil> fileUtilsProvider;

  private final Provider<SectionRepository> sectionRepositoryProvider;

  private final Provider<SubIssueRepository> subIssueRepositoryProvider;

  /**
   * Stores the ten providers without calling them, so nothing is resolved until get runs.
   */
  public SearchPresenterFactory(Provider<ApiService2> apiServiceProvider,
      Provider<AppSettings> appSettingsProvider,
      Provider<IssueModelDatabaseHelper> issueDatabaseProvider,
      Provider<DateFormatter> dateUtilsProvider, Provider<StatisticManager> trackerProvider,
      Provider<PdfHelper> pdfHelperProvider,
      Provider<RxStringMessageBus> rxStringMessageBusProvider,
      Provider<FileUtil> fileUtilsProvider, Provider<SectionRepository> sectionRepositoryProvider,
      Provider<SubIssueRepository> subIssueRepositoryProvider) {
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

  /**
   * Resolves all ten dependencies anew each time, so no presenter or dependency value is cached by
   * this factory.
   */
  @Override
  public SearchPresenter get() {
    return newInstance(apiServiceProvider.get(), appSettingsProvider.get(), issueDatabaseProvider.get(), dateUtilsProvider.get(), trackerProvider.get(), pdfHelperProvider.get(), rxStringMessageBusProvider.get(), fileUtilsProvider.get(), sectionRepositoryProvider.get(), subIssueRepositoryProvider.get());
  }

  /**
   * Equivalent to calling the constructor with the same providers in the same order.
   */
  public static SearchPresenterFactory create(Provider<ApiService2> apiServiceProvider,
      Provider<AppSettings> appSettingsProvider,
      Provider<IssueModelDatabaseHelper> issueDatabaseProvider,
      Provider<DateFormatter> dateUtilsProvider, Provider<StatisticManager> trackerProvider,
      Provider<PdfHelper> pdfHelperProvider,
      Provider<RxStringMessageBus> rxStringMessageBusProvider,
      Provider<FileUtil> fileUtilsProvider, Provider<SectionRepository> sectionRepositoryProvider,
      Provider<SubIssueRepository> subIssueRepositoryProvider) {
    return new SearchPresenterFactory(apiServiceProvider, appSettingsProvider, issueDatabaseProvider, dateUtilsProvider, trackerProvider, pdfHelperProvider, rxStringMessageBusProvider, fileUtilsProvider, sectionRepositoryProvider, subIssueRepositoryProvider);
  }

  /**
   * Builds a presenter from ready values without any providers, using the same argument order as
   * the presenter constructor.
   */
  public static SearchPresenter newInstance(ApiService2 apiService, AppSettings appSettings,
      IssueModelDatabaseHelper issueDatabase, DateFormatter dateUtils, StatisticManager tracker,
      PdfHelper pdfJrHelper, RxStringMessageBus messageBus, FileUtil fileUtils,
      SectionRepository sectionRepository, SubIssueRepository subIssueRepository) {
    return new SearchPresenter(apiService, appSettings, issueDatabase, dateUtils, tracker, pdfJrHelper, messageBus, fileUtils, sectionRepository, subIssueRepository);
  }
}
