package at.apa.pdfwlclient.gcm;

import androidx.work.WorkManager;

import app.config.AppConfig;
import app.config.AppSettings;
import app.dradavo.ApiService2;
import app.tracking.StatisticManager;

/**
 * Injects the entire {@link MyFirebaseMessagingService}
 */
public final class MyFirebaseMessagingServiceInjector {
    /**
     * Injects {@link MyFirebaseMessagingService#pushSettings}
     *
     * @param instance {@link MyFirebaseMessagingService}
     * @param field    {@link MyFirebaseMessagingService#pushSettings}
     */
    public static void injectPushSettings(MyFirebaseMessagingService instance, AppConfig field) {
        // The fields are package-private, so these setters must stay in the same package as the
        // service.
        instance.pushSettings = field;
    }

    /**
     * Injects {@link MyFirebaseMessagingService#deviceApi}
     *
     * @param instance {@link MyFirebaseMessagingService}
     * @param field    {@link MyFirebaseMessagingService#deviceApi}
     */
    public static void injectDeviceApi(MyFirebaseMessagingService instance, ApiService2 field) {
        // Each setter only assigns its field. The service reads them from onMessageReceived and
        // onNewToken, so all of them must be called during onCreate injection.
        instance.deviceApi = field;
    }

    /**
     * Injects {@link MyFirebaseMessagingService#pushHelper}
     *
     * @param instance {@link MyFirebaseMessagingService}
     * @param field    {@link MyFirebaseMessagingService#pushHelper}
     */
    public static void injectPushHelper(MyFirebaseMessagingService instance, PushNotificationHelper field) {
        instance.pushHelper = field;
    }

    /**
     * Injects {@link MyFirebaseMessagingService#tokenStorage}
     *
     * @param instance {@link MyFirebaseMessagingService}
     * @param field    {@link MyFirebaseMessagingService#tokenStorage}
     */
    public static void injectTokenStorage(MyFirebaseMessagingService instance, AppSettings field) {
        // tokenStorage supplies both the token store and the initial-app-start flag checked before
        // uploading.
        instance.tokenStorage = field;
    }

    /**
     * Injects {@link MyFirebaseMessagingService#analytics}
     *
     * @param instance {@link MyFirebaseMessagingService}
     * @param field    {@link MyFirebaseMessagingService#analytics}
     */
    public static void injectAnalytics(MyFirebaseMessagingService instance, StatisticManager field) {
        instance.analytics = field;
    }

    /**
     * Injects {@link MyFirebaseMessagingService#workManager}
     *
     * @param instance {@link MyFirebaseMessagingService}
     * @param field    {@link MyFirebaseMessagingService#workManager}
     */
    public static void injectWorkManager(MyFirebaseMessagingService instance, WorkManager field) {
        // workManager is used only for background pushes.
        instance.workManager = field;
    }
}
