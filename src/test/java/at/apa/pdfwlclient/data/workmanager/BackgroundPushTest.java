/*
 * Sends background pushes to MyFirebaseMessagingService on a simulated Wi-Fi connection and
 * follows the WorkManager work tagged BackgroundPushWorker. The first test waits for a
 * notification, the downloaded issue folder and the work's success, then starts the app from the
 * notification's intent. The second waits for a refused push's work to be cancelled, then opens
 * that issue after logging in and finds no notification.
 */
package at.apa.pdfwlclient.data.workmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import at.apa.pdfwlclient.gcm.MyFirebaseMessagingService;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.MainBaseFragment;
import at.apa.pdfwlclient.ui.main.ShellTestCase;
import at.apa.pdfwlclient.ui.main.ShellTestSupport;
import at.apa.pdfwlclient.util.FileUtil;

import com.google.firebase.messaging.RemoteMessage;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A background push downloads its issue on Wi-Fi (WorkManager), then tells of it in a
 * notification, whose tap opens the issue; a refused one ends its work.
 */
public class BackgroundPushTest extends ShellTestCase {

    @Test
    public void backgroundPushDownloadsTheIssueThenNotifies() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShellTestSupport.onWifi();
        ShellTestSupport.openMainScreen();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

        // The content-available entry is what both tests send for a background push; iId names the
        // issue.
        service.onMessageReceived(new RemoteMessage.Builder("sender").addData("content-available", "1")
                .addData("iId", "1001").addData("message", "Your paper is ready").build());

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Work runs off the test thread, so each outcome is polled for with await rather than
        // asserted at once.
        assertTrue(ShellTestSupport.await(() -> !shadowOf(manager).getAllNotifications().isEmpty()));
        // The downloaded issue lands under the issues directory as 1001/1001-s2.
        assertTrue(new File(new FileUtil(context).getIssuesDir(), "1001/1001-s2").isDirectory());
        assertTrue(ShellTestSupport.await(() -> state(context) == WorkInfo.State.SUCCEEDED));

        // The notification's tap opens the issue on the device.
        Notification notification = shadowOf(manager).getAllNotifications().stream().filter(n -> n.contentIntent != null).findFirst().get();
        // The intent saved in the chosen notification's PendingIntent is started at the splash
        // screen, and the screen that follows must carry issue 1001.
        MainActivity main = ShellTestSupport.startAtSplashScreen(shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals("1001", ShellTestSupport.nextScreen(main).getStringExtra("BUNDLE_ISSUE_ID"));
    }

    @Test
    public void refusedBackgroundPushEndsItsWorkAndTellsOfNothing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShellTestSupport.onWifi();
        MainActivity main = ShellTestSupport.openMainScreen();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

        // Not logged in, the subscriber's issue is refused: all background push work is cancelled.
        service.onMessageReceived(new RemoteMessage.Builder("sender").addData("content-available", "1")
                .addData("iId", "1003").addData("message", "Your paper is ready").build());
        assertTrue(ShellTestSupport.await(() -> state(context) == WorkInfo.State.CANCELLED));

        // Later the subscriber opens the issue: its download tells the cancelled push of nothing.
        ShellTestSupport.logIn("reader@example.org", "reader-pass");
        ((MainBaseFragment) main.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_MULTISHELF))
                .openIssueWithParameters("1003", null, null, -1);
        // Opening from the multishelf fragment leads to a screen for issue 1003.
        assertEquals("1003", ShellTestSupport.nextScreen(main).getStringExtra("BUNDLE_ISSUE_ID"));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Checked at once, after the next screen has started: by then no notification may have
        // been posted for the cancelled push.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    private static WorkInfo.State state(Context context) {
        try {
            // Reads the first work registered under the tag; get blocks on the returned future,
            // and any failure, including an empty list, becomes an AssertionError.
            return WorkManager.getInstance(context).getWorkInfosByTag("BackgroundPushWorker").get().get(0).getState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
