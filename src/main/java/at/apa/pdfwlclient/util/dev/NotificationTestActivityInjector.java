/*
 * Static setters that each write one value into one field of a given NotificationTestActivity.
 * Each call touches a single field with no null check, so the calls can run in any order.
 */
package at.apa.pdfwlclient.util.dev;

import androidx.work.WorkManager;

import at.apa.pdfwlclient.gcm.PushNotificationHelper;

/**
 * Assigns NotificationTestActivity's package-visible injected fields, one setter per field.
 */
public final class NotificationTestActivityInjector {

    public static void injectNotificationSender(NotificationTestActivity instance, PushNotificationHelper value) {
        instance.notificationSender = value;
    }

    public static void injectWorkManager(NotificationTestActivity instance, WorkManager value) {
        instance.workManager = value;
    }
}
