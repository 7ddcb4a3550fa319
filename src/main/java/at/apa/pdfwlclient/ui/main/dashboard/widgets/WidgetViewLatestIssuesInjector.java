/*
 * Fills the dependency fields of a WidgetViewLatestIssues from outside, one static setter per
 * field, each assigning its argument to the target without checks. The setters share no state and
 * may run in any order; a repeated call replaces the stored value. The adapter handed in is a
 * FixedHeightIssueAdapter.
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
public final class WidgetViewLatestIssuesInjector {

    /**
     * The adapter instance itself is stored, so whatever data is later given to it through setData
     * or setDataWithRange is held by the same object the target references.
     */
    public static void setAdapter(WidgetViewLatestIssues target, FixedHeightIssueAdapter component) {
        target.issueAdapter = component;
    }

    public static void setFactory(WidgetViewLatestIssues target, AppConfig component) {
        target.appConfig = component;
    }

    public static void setObserver(WidgetViewLatestIssues target, ApiService2 component) {
        target.apiService = component;
    }

    public static void setRouter(WidgetViewLatestIssues target, AppSettings component) {
        target.appSettings = component;
    }

    public static void setDatabase(WidgetViewLatestIssues target, AppCheckerTracker component) {
        target.appCheckerTracker = component;
    }

    public static void setShelf(WidgetViewLatestIssues target, NotificationRepository component) {
        target.notificationRepository = component;
    }

    public static void setImageLoader(WidgetViewLatestIssues target, StatisticManager component) {
        target.statisticManager = component;
    }

    public static void setPresenter(WidgetViewLatestIssues target, ViewUtil component) {
        target.viewUtil = component;
    }

}
