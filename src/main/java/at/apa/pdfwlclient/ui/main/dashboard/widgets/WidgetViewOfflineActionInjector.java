/*
 * Fills the dependency fields of a WidgetViewOfflineAction from outside, using nine static
 * setters, one per field. Each setter assigns its argument directly to a package-visible field of
 * the target and returns nothing. No setter checks for null or depends on another, so they may be
 * called in any order. A second call to the same setter simply replaces the stored collaborator.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import at.apa.pdfwlclient.data.remote.DownloadRemoteSource;
import at.apa.pdfwlclient.util.DateFormatter;
import at.apa.pdfwlclient.util.DownloadManagerUtil;
import at.apa.pdfwlclient.util.FileUtil;
import at.apa.pdfwlclient.util.UrlHelper;

import app.config.AppSettings;

import app.dradavo.ApiService2;

import repository.FeedRepository;

import app.tracking.StatisticManager;

/**
 * Injection-Class.
 * It sets the member-fields of the target.
 */
public final class WidgetViewOfflineActionInjector {

    public static void setObserver(WidgetViewOfflineAction target, ApiService2 component) {
        target.apiService = component;
    }

    public static void setPreferences(WidgetViewOfflineAction target, DateFormatter component) {
        target.dateFormatter = component;
    }

    public static void setRemoteSource(WidgetViewOfflineAction target, DownloadRemoteSource component) {
        target.downloadRemoteSource = component;
    }

    public static void setNetworkMonitor(WidgetViewOfflineAction target, FileUtil component) {
        target.fileUtil = component;
    }

    public static void setDatabase(WidgetViewOfflineAction target, DownloadManagerUtil component) {
        target.downloadManagerUtil = component;
    }

    public static void setRouter(WidgetViewOfflineAction target, AppSettings component) {
        target.appSettings = component;
    }

    public static void setAdapter(WidgetViewOfflineAction target, FeedRepository component) {
        target.feedRepository = component;
    }

    public static void setImageLoader(WidgetViewOfflineAction target, StatisticManager component) {
        target.statisticManager = component;
    }

    public static void setTracker(WidgetViewOfflineAction target, UrlHelper component) {
        target.urlHelper = component;
    }

}
