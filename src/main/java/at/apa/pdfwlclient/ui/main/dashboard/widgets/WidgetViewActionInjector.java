/*
 * Fills the dependency fields of a WidgetViewAction from outside. Each static method writes one
 * collaborator straight into the matching package-visible field of the given target, with no null
 * check and no return value. The methods are independent of each other, so any order works, and
 * calling one again overwrites the earlier value.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import at.apa.pdfwlclient.util.DownloadManagerUtil;
import at.apa.pdfwlclient.util.UrlHelper;

import app.config.AppSettings;

import repository.FeedRepository;

import app.tracking.StatisticManager;

/**
 * Injection-Class.
 * It sets the member-fields of the target.
 */
public final class WidgetViewActionInjector {

    public static void setDatabase(WidgetViewAction target, DownloadManagerUtil component) {
        target.downloadManagerUtil = component;
    }

    public static void setRouter(WidgetViewAction target, AppSettings component) {
        target.appSettings = component;
    }

    public static void setAdapter(WidgetViewAction target, FeedRepository component) {
        target.feedRepository = component;
    }

    public static void setImageLoader(WidgetViewAction target, StatisticManager component) {
        target.statisticManager = component;
    }

    public static void setTracker(WidgetViewAction target, UrlHelper component) {
        target.urlHelper = component;
    }
}
