/*
 * Fills the dependency fields of a MultishelfFragment from outside the fragment, with one static
 * method per dependency. Each method writes a single package-visible field directly, so the calls
 * do not depend on each other and can run in any order. All of them have to run before the
 * fragment reads those fields. Nothing is checked: a null argument is stored as it is and only
 * fails later, where the fragment uses that field.
 */
package at.apa.pdfwlclient.ui.main.multishelf;

import at.apa.pdfwlclient.util.DateFormatter;
import at.apa.pdfwlclient.util.FileUtil;
import at.apa.pdfwlclient.util.UrlHelper;

import repository.AppCheckerTracker;

import app.config.AppConfig;
import app.config.AppSettings;

import helper.DeviceHelper;
import helper.ViewUtil;

import app.tracking.StatisticManager;

/**
 * Has no fields or instance methods, so all of its work goes through the static calls.
 */
public final class MultishelfFragmentInjector {
    public static void  injectAppConfig(at.apa.pdfwlclient.ui.main.multishelf.MultishelfFragment multishelfFragment, AppConfig appConfig) {
        multishelfFragment.appConfig = appConfig;
    }

    public static void  injectDateFormatter(at.apa.pdfwlclient.ui.main.multishelf.MultishelfFragment multishelfFragment, DateFormatter dateFormatter) {
        multishelfFragment.dateFormatter = dateFormatter;
    }

    public static void  injectDeviceHelper(at.apa.pdfwlclient.ui.main.multishelf.MultishelfFragment multishelfFragment, DeviceHelper deviceHelper) {
        multishelfFragment.deviceHelper = deviceHelper;
    }

    public static void  injectFileUtil(at.apa.pdfwlclient.ui.main.multishelf.MultishelfFragment multishelfFragment, FileUtil fileUtil) {
        multishelfFragment.fileUtil = fileUtil;
    }

    /**
     * Only stores the presenter; the fragment itself decides when to attach it to its view.
     */
    public static void  injectPresenter(at.apa.pdfwlclient.ui.main.multishelf.MultishelfFragment multishelfFragment, at.apa.pdfwlclient.ui.main.multishelf.MultishelfPresenter multishelfPresenter) {
        multishelfFragment.presenter = multishelfPresenter;
    }

    /**
     * The fragment keeps the adapter passed in here; a second call overwrites the field and leaves
     * the previous adapter untouched.
     */
    public static void  injectMultishelfRowAdapter(at.apa.pdfwlclient.ui.main.multishelf.MultishelfFragment multishelfFragment, at.apa.pdfwlclient.ui.main.multishelf.MultishelfRowAdapter multishelfRowAdapter) {
        multishelfFragment.multishelfRowAdapter = multishelfRowAdapter;
    }

    public static void  injectAppSettings(at.apa.pdfwlclient.ui.main.multishelf.MultishelfFragment multishelfFragment, AppSettings appSettings) {
        multishelfFragment.appSettings = appSettings;
    }

    public static void  injectAppCheckerTracker(at.apa.pdfwlclient.ui.main.multishelf.MultishelfFragment multishelfFragment, AppCheckerTracker appCheckerTracker) {
        multishelfFragment.appCheckerTracker = appCheckerTracker;
    }

    public static void  injectStatisticManager(at.apa.pdfwlclient.ui.main.multishelf.MultishelfFragment multishelfFragment, StatisticManager statisticManager) {
        multishelfFragment.statisticManager = statisticManager;
    }

    public static void  injectUrlHelper(at.apa.pdfwlclient.ui.main.multishelf.MultishelfFragment multishelfFragment, UrlHelper urlHelper) {
        multishelfFragment.urlHelper = urlHelper;
    }

    public static void  injectViewUtil(at.apa.pdfwlclient.ui.main.multishelf.MultishelfFragment multishelfFragment, ViewUtil viewUtil) {
        multishelfFragment.viewUtil = viewUtil;
    }
}
