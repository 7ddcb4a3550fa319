/*
 * Sends pushes of each kind to MyFirebaseMessagingService and follows a notification's tap from
 * the splash screen with ShellTestSupport. The notifType entry picks the kind: issueType with an
 * issue id, messageType with or without weblinkUrl, and liveContentType. tap recovers the intent a
 * notification would send. backendDevice reads back what the backend holds for the device, so the
 * token test can wait for the update to arrive.
 */
package at.apa.pdfwlclient.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.ShellTestCase;
import at.apa.pdfwlclient.ui.main.ShellTestSupport;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import app.config.AppConfig;
import app.config.AppSettings;

import com.google.firebase.messaging.RemoteMessage;

import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * An issue push shows a notification; its tap goes through the splash screen to the main screen,
 * which shows the issue and takes the notification away; an alert's tap shows its message, a
 * weblink's its page, a live push's the live tab once confirmed. A new push token goes to the backend.
 */
public class PushTest extends ShellTestCase {

    @Test
    public void issuePushNotificationTapShowsTheIssueSheet() throws Exception {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

        service.onMessageReceived(new RemoteMessage.Builder("sender").addData("notifType", "issueType")
                .addData("iId", "2001").addData("message", "The county edition is out").build());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        MainActivity main = ShellTestSupport.startAtSplashScreen(tap(manager));
        // The main screen's multishelf fragment must show an issue sheet titled County Edition for
        // issue 2001, and the tap must have cleared the notification.
        assertNotNull(ShellTestSupport.issueSheet(main.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_MULTISHELF), "County Edition"));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void messagePushTapsShowTheMessageThePageOrTheLiveTab() throws Exception {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

        service.onMessageReceived(new RemoteMessage.Builder("sender").addData("notifType", "messageType")
                .addData("message", "The paper comes later today").build());
        // Without weblinkUrl the message text itself is shown in a dialog.
        ShellTestSupport.startAtSplashScreen(tap(manager));

        assertNotNull(ShellTestSupport.shownDialog("The paper comes later today"));

        service.onMessageReceived(new RemoteMessage.Builder("sender").addData("notifType", "messageType")
                .addData("message", "Read more").addData("weblinkUrl", "https://example.org/news").build());
        // With weblinkUrl the tap leads to InAppWebViewActivity, which receives the link in its
        // WEBVIEWURL extra.
        MainActivity main = ShellTestSupport.startAtSplashScreen(tap(manager));

        Intent page = ShellTestSupport.nextScreen(main);
        assertEquals(InAppWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://example.org/news", page.getStringExtra("WEBVIEWURL"));

        service.onMessageReceived(new RemoteMessage.Builder("sender").addData("notifType", "liveContentType")
                .addData("message", "Live from the council").build());
        // A live push first asks for confirmation in a dialog with the push_changeto_livecontent
        // text; its positive button switches to the live tab, awaited until that fragment exists
        // and is visible.
        MainActivity live = ShellTestSupport.startAtSplashScreen(tap(manager));
        ((AlertDialog) ShellTestSupport.shownDialog(live.getText(R.string.push_changeto_livecontent).toString()))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(ShellTestSupport.await(() -> live.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_LIVECONTENT) != null
                && live.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_LIVECONTENT).isVisible()));
    }

    /** The intent the tap on the shown notification sends. */
    private static Intent tap(NotificationManager manager) {
        // Uses the first posted notification that has a content intent and returns what its
        // PendingIntent holds, without sending it.
        return shadowOf(shadowOf(manager).getAllNotifications().stream().filter(n -> n.contentIntent != null).findFirst().get()
                .contentIntent).getSavedIntent();
    }

    @Test
    public void newTokenGoesToTheBackendOnceTheFirstStartIsDone() throws Exception {
        // backendDevice authenticates with the auth token kept in settings, so the device must
        // already be registered when it is called.
        ShellTestSupport.openMainScreen();
        AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
        // Marks the first start as done; per the test name, the token goes to the backend only
        // once this holds.
        settings.setInitialAppStartCompleted(true);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

        service.onNewToken("new-token");

        // The token is saved at once, while its upload happens later and is polled for below.
        assertEquals("new-token", settings.getPushToken());
        // The JSON is searched as text for the pushToken field holding the new value.
        assertTrue(ShellTestSupport.await(() -> backendDevice().contains("\"pushToken\":\"new-token\"")));
    }

    /** The device as the backend keeps it, in JSON. */
    private static String backendDevice() {
        Context context = RuntimeEnvironment.getApplication();
        // A GET on api/device against the configured backend, with the stored auth token in the
        // X-Auth-Token header.
        Request request = new Request.Builder().url(new AppConfig(context).getBackendUrl() + "api/device")
                .header("X-Auth-Token", new AppSettings(context).getBackendAuthToken()).build();
        try {
            // The request runs on its own thread while the test blocks for the body; any failure
            // becomes an AssertionError.
            return Executors.newSingleThreadExecutor().submit(() -> {
                try (Response response = new OkHttpClient().newCall(request).execute()) {
                    return response.body().string();
                }
            }).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
