package at.apa.pdfwlclient.gcm;

/**
 * Creates {@link PushNotificationHelper} instances for injection.
 */
public final class PushNotificationHelperModule implements n7.a_2 {
    public static PushNotificationHelper providePushNotificationHelper() {
        // Returns a new helper on every call; the helper holds no fields.
        return new PushNotificationHelper();
    }
}
