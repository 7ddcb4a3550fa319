/*
 * Fills the dependency fields of a WidgetViewPodcast from outside. Each static setter writes its
 * argument into one package-visible field of the target, without null checks. The setters are
 * independent, may be called in any order, and overwrite on repeat calls.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import at.apa.pdfwlclient.util.UrlHelper;

import app.config.AppSettings;

import repository.CommentRepository;

import app.tracking.StatisticManager;

import helper.ViewUtil;

/**
 * Injection-Class.
 * It sets the member-fields of the target.
 */
public final class WidgetViewPodcastInjector {

    public static void setRouter(WidgetViewPodcast target, AppSettings component) {
        target.appSettings = component;
    }

    public static void setPlayer(WidgetViewPodcast target, CommentRepository component) {
        target.commentRepository = component;
    }

    public static void setImageLoader(WidgetViewPodcast target, StatisticManager component) {
        target.statisticManager = component;
    }

    public static void setTracker(WidgetViewPodcast target, UrlHelper component) {
        target.urlHelper = component;
    }

    public static void setPresenter(WidgetViewPodcast target, ViewUtil component) {
        target.viewUtil = component;
    }

}
