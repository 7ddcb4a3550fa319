/*
 * Fills the dependency fields of a WidgetViewWebView from outside. Each static setter writes its
 * argument into one package-visible field of the target, with no null check. The setters are
 * independent of each other, any order works, and calling one again overwrites the stored value.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import at.apa.pdfwlclient.util.UrlHelper;

import app.config.AppSettings;

import repository.HistoryRepository;

import app.tracking.StatisticManager;

import helper.ViewUtil;

/**
 * Injection-Class.
 * It sets the member-fields of the target.
 */
public final class WidgetViewWebViewInjector {

    public static void setRouter(WidgetViewWebView target, AppSettings component) {
        target.appSettings = component;
    }

    public static void setWebClient(WidgetViewWebView target, HistoryRepository component) {
        target.historyRepository = component;
    }

    public static void setImageLoader(WidgetViewWebView target, StatisticManager component) {
        target.statisticManager = component;
    }

    public static void setTracker(WidgetViewWebView target, UrlHelper component) {
        target.urlHelper = component;
    }

    public static void setPresenter(WidgetViewWebView target, ViewUtil component) {
        target.viewUtil = component;
    }

}
