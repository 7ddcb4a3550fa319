/*
 * Static setters that fill the seven injected fields of a given TestRestApiActivity, one value per
 * call. Each setter only assigns, with no null check, so any call order gives the same end state.
 */
package at.apa.pdfwlclient.util.dev;

import at.apa.pdfwlclient.util.DateFormatter;

import app.config.AppConfig;
import app.config.AppSettings;
import app.dradavo.ApiService2;
import app.tracking.StatisticManager;

import error.ErrorMessageFactory;
import helper.DeviceHelper;

/**
 * Assigns TestRestApiActivity's package-visible injected fields, one setter per field.
 */
public final class TestRestApiActivityInjector {

    /**
     * The field is named apiService although its type is ApiService2.
     */
    public static void injectApiService(TestRestApiActivity instance, ApiService2 value) {
        instance.apiService = value;
    }

    /**
     * The AppSettings value goes into a field named tokenStore, not one named after its type.
     */
    public static void injectTokenStore(TestRestApiActivity instance, AppSettings value) {
        instance.tokenStore = value;
    }

    public static void injectDeviceHelper(TestRestApiActivity instance, DeviceHelper value) {
        instance.deviceHelper = value;
    }

    public static void injectStatisticManager(TestRestApiActivity instance, StatisticManager value) {
        instance.statisticManager = value;
    }

    public static void injectErrorMessageFactory(TestRestApiActivity instance, ErrorMessageFactory value) {
        instance.errorMessageFactory = value;
    }

    public static void injectAppConfig(TestRestApiActivity instance, AppConfig value) {
        instance.appConfig = value;
    }

    public static void injectDateFormatter(TestRestApiActivity instance, DateFormatter value) {
        instance.dateFormatter = value;
    }
}
