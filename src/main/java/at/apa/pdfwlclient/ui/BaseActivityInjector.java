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
    public static void injectLoginHelper(BaseActivity instance, LoginHelper value) {
        instance.loginHelper = value;
    }

    /**
     * Injects the members of the given BaseActivity.
     *
     * @param instance to inject members on.
     * @param value    the {@link AppConfig} value to be injected.
     */
    public static void injectAppConfig(BaseActivity instance, AppConfig value) {
        instance.appConfig = value;
    }

    /**
     * Injects the members of the given BaseActivity.
     *
     * @param instance to inject members on.
     * @param value    the {@link ApiService2} value to be injected.
     */
    public static void injectDataManager(BaseActivity instance, ApiService2 value) {
        instance.dataManager = value;
    }

    /**
     * Injects the members of the given BaseActivity.
     *
     * @param instance to inject members on.
     * @param value    the {@link DateFormatter} value to be injected.
     */
    public static void injectDateFormatter(BaseActivity instance, DateFormatter value) {
        instance.dateFormatter = value;
    }

    /**
     * Injects the members of the given BaseActivity.
     *
     * @param instance to inject members on.
     * @param value    the {@link DeviceHelper} value to be injected.
     */
    public static void injectDeviceHelper(BaseActivity instance, DeviceHelper value) {
        instance.deviceHelper = value;
    }

    /**
     * Injects the members of the given BaseActivity.
     *
     * @param instance to inject members on.
     * @param value    the {@link AppSettings} value to be injected.
     */
    public static void injectAppSettings(BaseActivity instance, AppSettings value) {
        instance.appSettings = value;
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
    public static void injectMessageBus(BaseActivity instance, RxStringMessageBus value) {
        instance.messageBus = value;
    }

    /**
     * Injects the members of the given BaseActivity.
     *
     * @param instance to inject members on.
     * @param value    the {@link StatisticManager} value to be injected.
     */
    public static void injectStatisticManager(BaseActivity instance, StatisticManager value) {
        instance.statisticManager = value;
    }

    /**
     * Injects the members of the given BaseActivity.
     *
     * @param instance to inject members on.
     * @param value    the {@link ViewUtil} value to be injected.
     */
    public static void injectViewUtil(BaseActivity instance, ViewUtil value) {
        instance.viewUtil = value;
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
