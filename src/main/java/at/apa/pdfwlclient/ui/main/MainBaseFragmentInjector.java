/*
 * Fills in the dependencies of a MainBaseFragment by writing straight into its package-private
 * fields, with one static setter per field. The fragment never checks these fields, so each setter
 * must run before the fragment method that uses that field.
 */
package at.apa.pdfwlclient.ui.main;

import app.config.AppConfig;
import app.config.AppSettings;
import app.dradavo.AuthViewManager;
import app.dradavo.DradaVoManager;
import app.shelf.ShelfSubmutationsDialog;
import app.tracking.StatisticManager;

import at.apa.pdfwlclient.util.UrlHelper;

import repository.AppCheckerTracker;

public final class MainBaseFragmentInjector {
    public static void setAuthViewManager(MainBaseFragment mainBaseFragment, AuthViewManager authViewManager) {
        mainBaseFragment.authViewManager = authViewManager;
    }

    /**
     * The parameter named issueDownloader becomes the fragment's dradaVoManager field, which opens
     * issues and receives results for request code 3070.
     */
    public static void setDradaVoManager(MainBaseFragment mainBaseFragment, DradaVoManager issueDownloader) {
        mainBaseFragment.dradaVoManager = issueDownloader;
    }

    public static void setAppConfig(MainBaseFragment mainBaseFragment, AppConfig appConfig) {
        mainBaseFragment.appConfig = appConfig;
    }

    /**
     * The fragment attaches this presenter in onViewCreated and detaches it in onDestroyView.
     */
    public static void setPresenter(MainBaseFragment mainBaseFragment, MainPresenter mainPresenter) {
        mainBaseFragment.presenter = mainPresenter;
    }

    public static void setAppSettings(MainBaseFragment mainBaseFragment, AppSettings preferences) {
        mainBaseFragment.appSettings = preferences;
    }

    public static void setAppCheckerTracker(MainBaseFragment mainBaseFragment, AppCheckerTracker applicationState) {
        mainBaseFragment.appCheckerTracker = applicationState;
    }

    /**
     * showMessage calls isVisible on this dialog without a null check, as does selecting a
     * multi-subissue issue with softlanding, so it must be set before either runs.
     */
    public static void setSubmutationsDialog(MainBaseFragment mainBaseFragment, ShelfSubmutationsDialog shelfSubmutationsDialog) {
        mainBaseFragment.submutationsDialog = shelfSubmutationsDialog;
    }

    public static void setAnalytics(MainBaseFragment mainBaseFragment, StatisticManager statisticManager) {
        mainBaseFragment.analytics = statisticManager;
    }

    public static void setUrlHelper(MainBaseFragment mainBaseFragment, UrlHelper urlHelper) {
        mainBaseFragment.urlHelper = urlHelper;
    }
}
