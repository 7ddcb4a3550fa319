package at.apa.pdfwlclient.ui;

import at.apa.pdfwlclient.data.local.LoginHelper;

import app.dradavo.ApiService2;

import at.apa.pdfwlclient.util.DateFormatter;

import helper.DeviceHelper;
import helper.ViewUtil;

import repository.BookmarkRepository;
import repository.ProfileRepository;
import repository.RxStringMessageBus;

import app.tracking.StatisticManager;

import app.config.AppConfig;
import app.config.AppSettings;

/**
 * Static helpers that each assign one value directly to a package-visible field of a BaseActivity.
 * Nothing is checked: a null value is stored as given, and a later call replaces the earlier
 * value.
 */
public final class BaseActivityInjector {

    /**
     * Injects the members of the given BaseActivity.
     *
     * @param instance to inject members on.
     * @param value    the {@link LoginHelper} value to be injected.
     */
    public static void injectLocalStore(BaseActivity instance, LoginHelper value) {
        instance.localRepository = value;
    }

    /**
     * Injects the members of the given BaseActivity.
     *
     * @param instance to inject members on.
     * @param value    the {@link AppConfig} value to be injected.
     */
    public static void injectPreferences(BaseActivity instance, AppConfig value) {
        instance.analyticsTracker = value;
    }

    /**
     * Injects the members of the given BaseActivity.
     *
     * @param instance to inject members on.
     * @param value    the {@link ApiService2} value to be injected.
     */
    public static void injectNetworkHelper(BaseActivity instance, ApiService2 value) {
        instance.appComponent = value;
    }

    /**
     * Injects the members of the given BaseActivity.
     *
     * @param instance to inject members on.
     * @param value    the {@link DateFormatter} value to be injected.
     */
    public static void injectAppUtils(BaseActivity instance, DateFormatter value) {
        instance.networkMonitor = value;
    }

    /**
     * Injects the members of the given BaseActivity.
     *
     * @param instance to inject members on.
     * @param value    the {@link DeviceHelper} value to be injected.
     */
    public static void injectCrashReporter(BaseActivity instance, DeviceHelper value) {
        instance.router = value;
    }

    /**
     * Injects the members of the given BaseActivity.
     *
     * @param instance to inject members on.
     * @param value    the {@link AppSettings} value to be injected.
     */
    public static void injectNavigator(BaseActivity instance, AppSettings value) {
        instance.stateHolder = value;
    }

    /**
     * Injects the members of the given BaseActivity.
     *
     * @param instance to inject members on.
     * @param value    the {@link ProfileRepository} value to be injected.
     */
    public static void injectMaintenanceMonitor(BaseActivity instance, ProfileRepository value) {
        instance.maintenanceManager = value;
    }

    /**
     * Injects the members of the given BaseActivity.
     *
     * @param instance to inject members on.
     * @param value    the {@link RxStringMessageBus} value to be injected.
     */
    public static void injectSessionStore(BaseActivity instance, RxStringMessageBus value) {
        instance.appStateManager = value;
    }

    /**
     * Injects the members of the given BaseActivity.
     *
     * @param instance to inject members on.
     * @param value    the {@link StatisticManager} value to be injected.
     */
    public static void injectEventBus(BaseActivity instance, StatisticManager value) {
        instance.settingsHolder = value;
    }

    /**
     * Injects the members of the given BaseActivity.
     *
     * @param instance to inject members on.
     * @param value    the {@link ViewUtil} value to be injected.
     */
    public static void injectToolbarTinter(BaseActivity instance, ViewUtil value) {
        instance.sessionManager = value;
    }

    /**
     * Injects the members of the given BaseActivity.
     *
     * @param instance to inject members on.
     * @param value    the {@link BookmarkRepository} value to be injected.
     */
    public static void injectNetworkMonitor(BaseActivity instance, BookmarkRepository value) {
        instance.networkBus = value;
    }

}
