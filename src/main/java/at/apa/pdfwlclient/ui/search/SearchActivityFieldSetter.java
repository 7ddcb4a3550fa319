/*
 * Static setters that let code outside SearchActivity assign its dependencies. Each method stores
 * one passed-in object into a field of the given activity, and the field names differ from the
 * setter names: for example, setStatisticManager writes the tracker field. No checks are made, so
 * whatever is passed, null included, replaces the current value.
 */
package at.apa.pdfwlclient.ui.search;

import app.dradavo.DradaVoManager;

import app.tracking.StatisticManager;

import helper.ViewUtil;

import repository.AppCheckerTracker;

public final class SearchActivityFieldSetter {

    public static void setDradaVoManager(SearchActivity instance, DradaVoManager dradaVoManager) {
        instance.readerNavigator = dradaVoManager;
    }

    public static void setAppCheckerTracker(SearchActivity instance, AppCheckerTracker appCheckerTracker) {
        instance.issueHelper = appCheckerTracker;
    }

    public static void setSearchResultAdapter(SearchActivity instance, SearchResultAdapter searchResultAdapter) {
        instance.adapter = searchResultAdapter;
    }

    public static void setSearchPresenter(SearchActivity instance, SearchPresenter searchPresenter) {
        instance.presenter = searchPresenter;
    }

    public static void setStatisticManager(SearchActivity instance, StatisticManager statisticManager) {
        instance.tracker = statisticManager;
    }

    public static void setViewUtil(SearchActivity instance, ViewUtil viewUtil) {
        instance.layoutHelper = viewUtil;
    }

}
