package at.apa.pdfwlclient.gcm;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.ShellTestCase;
import at.apa.pdfwlclient.ui.main.ShellTestSupport;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * An issue push shows a notification; its tap goes through the splash screen to the main screen,
 * which shows the issue and takes the notification away.
 */
public class PushTest extends ShellTestCase {

    @Test
    public void issuePushNotificationTapShowsTheIssueSheet() throws Exception {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

        service.onMessageReceived(new RemoteMessage.Builder("sender").addData("notifType", "issueType")
                .addData("iId", "2001").addData("message", "The county edition is out").build());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().stream().filter(n -> n.contentIntent != null).findFirst().get();
        MainActivity main = ShellTestSupport.startAtSplashScreen(shadowOf(notification.contentIntent).getSavedIntent());
        assertNotNull(ShellTestSupport.issueSheet(main.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_MULTISHELF), "County Edition"));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
