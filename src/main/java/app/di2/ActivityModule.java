/*
 * Holds an Activity and builds activity-level objects from dependencies passed in as arguments,
 * for factories such as ActivityProviderFactory and ContentDrawerMenuFactory to call. Each create
 * method calls a constructor directly and keeps no reference to what it builds, so every call
 * returns a new object.
 */
package app.di2;

import android.app.Activity;
import android.content.Context;

import at.apa.pdfwlclient.ui.articlereader.ContentDrawerMenu;
import at.apa.pdfwlclient.ui.search.SearchResultAdapter;
import at.apa.pdfwlclient.util.UrlHelper;
import at.apa.pdfwlclient.util.articlereader.SynchronousJavascriptInterface;
import app.config.AppConfig;
import app.config.AppSettings;
import controller.ArticleController;
import helper.ViewUtil;
import app.articlereader.PageLoader;
import app.tracking.StatisticManager;
import app.tabs.TabHandler;

public class ActivityModule {
    /**
     * The only state the module keeps; getContext hands it back typed as Context, which works
     * because Activity is a Context subclass.
     */
    private Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    /**
     * Passes the four dependencies straight to the constructor in the same order, and caches
     * nothing, so two calls give two controllers.
     */
    ArticleController createController(Context context,
                                       AppSettings settings, StatisticManager statisticManager, UrlHelper util) {

        return new ArticleController(context, settings, statisticManager, util);
    }

    ContentDrawerMenu createContentDrawerMenu(Context context,
                                              ViewUtil viewUtil, StatisticManager statisticManager, AppSettings settings) {
        return new ContentDrawerMenu(context, viewUtil, statisticManager, settings);
    }

    TabHandler createTabHandler(Context context, AppSettings settings) {
        return new TabHandler(context, settings);
    }

    PageLoader createPageLoader(Context context,
                                ViewUtil viewUtil, AppConfig remoteDataSource) {
        return new PageLoader(context, viewUtil, remoteDataSource);
    }

    /**
     * Takes no dependencies, unlike the other create methods, and returns a new
     * SearchResultAdapter each call.
     */
    SearchResultAdapter createSearchView() {
        return new SearchResultAdapter();
    }

    SynchronousJavascriptInterface createJavascriptInterface() {
        return new SynchronousJavascriptInterface();
    }

    /**
     * Gives callers that need a Context the Activity that was passed to the constructor.
     */
    Context getContext() {
        return activity;
    }

}
