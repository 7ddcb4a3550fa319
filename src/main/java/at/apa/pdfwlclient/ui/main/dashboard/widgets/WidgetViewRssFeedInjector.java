/*
 * Fills the dependency fields of a WidgetViewRssFeed from outside. Each static setter assigns one
 * collaborator directly to a package-visible field of the target and performs no checks. The
 * setters share no state, so their order does not matter, and a repeated call replaces the earlier
 * value.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import at.apa.pdfwlclient.util.UrlHelper;

import app.config.AppSettings;

import repository.FavoriteRepository;

import app.tracking.StatisticManager;

import helper.ViewUtil;

/**
 * Injection-Class.
 * It sets the member-fields of the target.
 */
public final class WidgetViewRssFeedInjector {

    public static void setRouter(WidgetViewRssFeed target, AppSettings component) {
        target.appSettings = component;
    }

    public static void setFeedParser(WidgetViewRssFeed target, FavoriteRepository component) {
        target.favoriteRepository = component;
    }

    public static void setImageLoader(WidgetViewRssFeed target, StatisticManager component) {
        target.statisticManager = component;
    }

    public static void setTracker(WidgetViewRssFeed target, UrlHelper component) {
        target.urlHelper = component;
    }

    public static void setPresenter(WidgetViewRssFeed target, ViewUtil component) {
        target.viewUtil = component;
    }

}
