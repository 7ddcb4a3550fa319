/*
 * Static helpers that each assign one collaborator to a field of a BookmarksFragment, so the
 * fragment's fields must be visible from this package. Method and parameter names do not follow
 * the target fields; the parameter's type decides which field is set. For example,
 * injectAppSettings stores a DradaVoManager in dradaVoManager, and injectNetworkHelper stores a
 * ViewUtil in viewUtil. No value is checked, so a null argument is stored as it is, and the calls
 * can come in any order.
 */
package at.apa.pdfwlclient.ui.main.personal.bookmarks;

import helper.DeviceHelper;

import helper.ViewUtil;

import repository.AppCheckerTracker;

import app.tracking.StatisticManager;

import app.config.AppConfig;

import app.config.AppSettings;

import app.dradavo.DradaVoManager;

import at.apa.pdfwlclient.data.local.LoginHelper;

import at.apa.pdfwlclient.data.remote.BookmarkSyncHelper;

public final class BookmarksFragmentMembersInjector  {

  public static void injectAppSettings(BookmarksFragment instance, DradaVoManager appSettings) {
    instance.dradaVoManager = appSettings;
  }

  public static void injectPreferences(BookmarksFragment instance, AppConfig appConfig) {
    instance.appConfig = appConfig;
  }

  public static void injectRemoteSource(BookmarksFragment instance, BookmarkSyncHelper remoteSource) {
    instance.bookmarkSyncHelper = remoteSource;
  }

  /**
   * Fills bookmarksPresenter with a BookmarksPresenter, a field separate from the
   * BookmarksPresenter2 that injectPresenter sets.
   */
  public static void injectNavigator(BookmarksFragment instance, BookmarksPresenter navigator) {
    instance.bookmarksPresenter = navigator;
  }

  public static void injectAdapter(BookmarksFragment instance, BookmarksAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectPresenter(BookmarksFragment instance, BookmarksPresenter2 presenter) {
    instance.presenter = presenter;
  }

  public static void injectDialogHelper(BookmarksFragment instance, DeviceHelper dialogHelper) {
    instance.deviceHelper = dialogHelper;
  }

  public static void injectLocalSource(BookmarksFragment instance, LoginHelper localSource) {
    instance.loginHelper = localSource;
  }

  public static void injectSyncPreferences(BookmarksFragment instance, AppSettings syncPreferences) {
    instance.appSettings = syncPreferences;
  }

  public static void injectFeatureFlags(BookmarksFragment instance, AppCheckerTracker featureFlags) {
    instance.appCheckerTracker = featureFlags;
  }

  public static void injectAnalytics(BookmarksFragment instance, StatisticManager analytics) {
    instance.statisticManager = analytics;
  }

  public static void injectNetworkHelper(BookmarksFragment instance, ViewUtil networkHelper) {
    instance.viewUtil = networkHelper;
  }
}
