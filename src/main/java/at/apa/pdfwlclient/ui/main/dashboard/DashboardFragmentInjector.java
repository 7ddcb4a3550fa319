/*
 * Assigns each injected dependency straight into a field of a given DashboardFragment, using one
 * static setter per field. The setters write package-private fields, so this class has to stay in
 * the fragment's package. They keep no state of their own and may run in any order, but every one
 * must run before onViewCreated, which already dereferences the presenter.
 */
package at.apa.pdfwlclient.ui.main.dashboard;

import app.dradavo.AuthViewManager;

import app.config.AppConfig;
import app.config.AppSettings;

import app.tracking.StatisticManager;

import at.apa.pdfwlclient.util.DateFormatter;
import at.apa.pdfwlclient.util.FileUtil;
import at.apa.pdfwlclient.util.UrlHelper;

import download.DownloadJob;

import helper.DeviceHelper;
import helper.ViewUtil;

import repository.AppCheckerTracker;
import repository.CommentRepository;
import repository.FavoriteRepository;
import repository.FeedRepository;
import repository.HistoryRepository;
import repository.NotificationRepository;

public final class DashboardFragmentInjector {
  /**
   * Nothing here checks its arguments; passing null leaves the field null, and the fragment then
   * fails on first use.
   */
  public static void setDataManager(DashboardFragment instance, AuthViewManager dataManager) {
  	instance.dataManager = dataManager;
  }

  public static void setAppConfig(DashboardFragment instance, AppConfig appConfig) {
  	instance.appConfig = appConfig;
  }

  /**
   * The presenter set here is the one attached in onViewCreated and detached in onDestroyView.
   */
  public static void setPresenter(DashboardFragment instance, DashboardPresenter presenter) {
  	instance.presenter = presenter;
  }

  public static void setDateFormatter(DashboardFragment instance, DateFormatter dateFormatter) {
  	instance.dateFormatter = dateFormatter;
  }

  public static void setDeviceHelper(DashboardFragment instance, DeviceHelper deviceHelper) {
  	instance.deviceHelper = deviceHelper;
  }

  public static void setDownloadJob(DashboardFragment instance, DownloadJob downloadJob) {
  	instance.downloadJob = downloadJob;
  }

  public static void setFileUtil(DashboardFragment instance, FileUtil fileUtil) {
  	instance.fileUtil = fileUtil;
  }

  /**
   * The fragment reads both the dashboard check timestamp and the AboNumber from this settings
   * object.
   */
  public static void setAppSettings(DashboardFragment instance, AppSettings appSettings) {
  	instance.appSettings = appSettings;
  }

  public static void setAppCheckerTracker(DashboardFragment instance,
      AppCheckerTracker appCheckerTracker) {
  	instance.appCheckerTracker = appCheckerTracker;
  }

  /**
   * The feed repository is posted to only by a pull refresh, not by a region change.
   */
  public static void setFeedRepository(DashboardFragment instance, FeedRepository feedRepository) {
  	instance.feedRepository = feedRepository;
  }

  /**
   * The notification repository is posted to on every reload path of the dashboard, including pull
   * refreshes, region changes and the interval check.
   */
  public static void setNotificationRepository(DashboardFragment instance,
      NotificationRepository notificationRepository) {
  	instance.notificationRepository = notificationRepository;
  }

  public static void setHistoryRepository(DashboardFragment instance,
      HistoryRepository historyRepository) {
  	instance.historyRepository = historyRepository;
  }

  public static void setCommentRepository(DashboardFragment instance,
      CommentRepository commentRepository) {
  	instance.commentRepository = commentRepository;
  }

  public static void setFavoriteRepository(DashboardFragment instance,
      FavoriteRepository favoriteRepository) {
  	instance.favoriteRepository = favoriteRepository;
  }

  /**
   * Used by onShowFragment to record each showing of the dashboard.
   */
  public static void setStatisticManager(DashboardFragment instance,
      StatisticManager statisticManager) {
  	instance.statisticManager = statisticManager;
  }

  public static void setUrlHelper(DashboardFragment instance, UrlHelper urlHelper) {
  	instance.urlHelper = urlHelper;
  }

  public static void setViewUtil(DashboardFragment instance, ViewUtil viewUtil) {
  	instance.viewUtil = viewUtil;
  }
}
