/*
 * Fills the dependency fields of a WidgetViewLatestIssuesPager from outside. Each static setter
 * writes its argument into one package-visible field of the target, with no null check. The
 * setters are independent, any order works, and each call replaces the previous value. The adapter
 * here is a ViewPagerIssueAdapter rather than the fixed-height one.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import app.config.AppConfig;
import app.config.AppSettings;

import app.dradavo.ApiService2;

import repository.AppCheckerTracker;
import repository.NotificationRepository;

import app.tracking.StatisticManager;

import helper.ViewUtil;

/**
 * Injection-Class.
 * It sets the member-fields of the target.
 */
public final class WidgetViewLatestIssuesPagerInjector {

    /**
     * The adapter object is shared rather than copied, so data later set on it through setData or
     * setDataWithRange is held by the same instance the target references.
     */
    public static void setAdapter(WidgetViewLatestIssuesPager target, ViewPagerIssueAdapter component) {
        target.issueAdapter = component;
    }

    public static void setFactory(WidgetViewLatestIssuesPager target, AppConfig component) {
        target.appConfig = component;
    }

    public static void setObserver(WidgetViewLatestIssuesPager target, ApiService2 component) {
        target.apiService = component;
    }

    public static void setRouter(WidgetViewLatestIssuesPager target, AppSettings component) {
        target.appSettings = component;
    }

    public static void setDatabase(WidgetViewLatestIssuesPager target, AppCheckerTracker component) {
        target.appCheckerTracker = component;
    }

    public static void setShelf(WidgetViewLatestIssuesPager target, NotificationRepository component) {
        target.notificationRepository = component;
    }

    public static void setImageLoader(WidgetViewLatestIssuesPager target, StatisticManager component) {
        target.statisticManager = component;
    }

    public static void setPresenter(WidgetViewLatestIssuesPager target, ViewUtil component) {
        target.viewUtil = component;
    }

}
