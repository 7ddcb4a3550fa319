/*
 * Lets the dependency graph fill MainActivity from outside the class: each static method writes
 * one value into one field of the given instance. The methods touch thirteen distinct fields, so
 * the order in which they are called does not matter. Because the fields are written directly,
 * MainActivity must keep them visible to this package.
 */
package at.apa.pdfwlclient.ui.main;

import at.apa.pdfwlclient.data.local.LoginHelper;
import at.apa.pdfwlclient.util.DateFormatter;
import at.apa.pdfwlclient.util.UrlHelper;

import app.config.AppConfig;
import app.config.AppSettings;
import app.dradavo.ApiService2;
import app.dradavo.AuthViewManager;
import app.tracking.StatisticManager;

import helper.ViewUtil;

import rating.RatingDialog;

import repository.AppCheckerTracker;
import repository.RxStringMessageBus;

/**
 * Assigns MainActivity's package-visible injected fields, one setter per field, without checks.
 */
public final class MainActivityInjector {

    /**
     * Calling a setter again simply replaces the earlier value.
     */
    public static void injectPresenter(MainActivity instance, MainPresenter2 value) {
        instance.presenter = value;
    }

    public static void injectPreferences(MainActivity instance, AppSettings value) {
        instance.preferences = value;
    }

    public static void injectAppConfig(MainActivity instance, AppConfig value) {
        instance.appConfig = value;
    }

    public static void injectMessageBus(MainActivity instance, RxStringMessageBus value) {
        instance.messageBus = value;
    }

    public static void injectAnalytics(MainActivity instance, StatisticManager value) {
        instance.analytics = value;
    }

    /**
     * The value's type and the field's name differ; the field is kept under the name apiProvider.
     */
    public static void injectApiProvider(MainActivity instance, ApiService2 value) {
        instance.apiProvider = value;
    }

    public static void injectRatingDialog(MainActivity instance, RatingDialog value) {
        instance.ratingDialog = value;
    }

    public static void injectViewUtil(MainActivity instance, ViewUtil value) {
        instance.viewUtil = value;
    }

    public static void injectDateFormatter(MainActivity instance, DateFormatter value) {
        instance.dateFormatter = value;
    }

    public static void injectLoginHelper(MainActivity instance, LoginHelper value) {
        instance.loginHelper = value;
    }

    public static void injectUrlHelper(MainActivity instance, UrlHelper value) {
        instance.urlHelper = value;
    }

    public static void injectAppCheckerTracker(MainActivity instance, AppCheckerTracker value) {
        instance.appCheckerTracker = value;
    }

    /**
     * The value is stored in the field loginLauncher, though its type is AuthViewManager.
     */
    public static void injectLoginLauncher(MainActivity instance, AuthViewManager value) {
        instance.loginLauncher = value;
    }
}
