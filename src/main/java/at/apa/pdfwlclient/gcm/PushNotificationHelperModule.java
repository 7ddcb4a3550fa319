package at.apa.pdfwlclient.gcm;

import javax.inject.Provider;

/**
 * Creates {@link PushNotificationHelper} instances for injection.
 */
public final class PushNotificationHelperModule {
    public static PushNotificationHelper providePushNotificationHelper() {
        // Returns a new helper on every call; the helper holds no fields.
        return new PushNotificationHelper();
    }
}
