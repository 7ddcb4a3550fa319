package at.apa.pdfwlclient.ui.main;

import app.config.AppConfig;
import app.config.AppSettings;
import app.dradavo.AuthViewManager;
import app.dradavo.DradaVoManager;
import app.shelf.ShelfSubmutationsDialog;
import app.tracking.StatisticManager;

import at.apa.pdfwlclient.util.UrlHelper;

import repository.AppCheckerTracker;

/**
 * Assigns dependencies into MainBaseFragment's package-visible fields without null checks.
 * setPresenter must run before onViewCreated, which attaches the view, and the other setters
 * before their fields are first used.
 */
public final class MainBaseFragmentInjector {
    public static void setRouter(MainBaseFragment mainBaseFragment, AuthViewManager authViewManager) {
        mainBaseFragment.router = authViewManager;
    }

    public static void setNavigator(MainBaseFragment mainBaseFragment, DradaVoManager issueDownloader) {
        mainBaseFragment.navigator = issueDownloader;
    }

    public static void setTracker(MainBaseFragment mainBaseFragment, AppConfig appConfig) {
        mainBaseFragment.tracker = appConfig;
    }

    public static void setPresenter(MainBaseFragment mainBaseFragment, MainPresenter mainPresenter) {
        mainBaseFragment.presenter = mainPresenter;
    }

    public static void setMaintenanceManager(MainBaseFragment mainBaseFragment, AppSettings preferences) {
        mainBaseFragment.maintenanceManager = preferences;
    }

    public static void setIssueStore(MainBaseFragment mainBaseFragment, AppCheckerTracker applicationState) {
        mainBaseFragment.issueStore = applicationState;
    }

    public static void setSubmutationsDialog(MainBaseFragment mainBaseFragment, ShelfSubmutationsDialog shelfSubmutationsDialog) {
        mainBaseFragment.submutationsDialog = shelfSubmutationsDialog;
    }

    public static void setAnalytics(MainBaseFragment mainBaseFragment, StatisticManager statisticManager) {
        mainBaseFragment.analytics = statisticManager;
    }

    public static void setSettings(MainBaseFragment mainBaseFragment, UrlHelper urlHelper) {
        mainBaseFragment.settings = urlHelper;
    }
}
