/*
 * A developer screen whose buttons build a Push with a message, an optional image URL, a fresh id
 * from AppInfo.generateId() and a push type. Alert, live-content and issue pushes are shown at
 * once through the injected PushNotificationHelper. Background issue pushes are instead enqueued
 * on WorkManager as a BackgroundPushWorker request. One further button binds to APAAudioService
 * through MediaBrowserCompat and sends it a custom session command once connected. The browser is
 * kept in a field so that a new connect first drops the old one and onDestroy can release it.
 */
package at.apa.pdfwlclient.util.dev;

import android.content.ComponentName;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.View;
import android.widget.Button;

import androidx.work.WorkManager;

import at.apa.pdfwlclient.audio.APAAudioService;
import at.apa.pdfwlclient.data.model.Push;
import at.apa.pdfwlclient.data.workmanager.BackgroundPushWorker;
import at.apa.pdfwlclient.gcm.PushNotificationHelper;
import app.config.AppConfig;

import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import butterknife.BindView;

import helpers.AppInfo;

import javax.inject.Inject;

public class NotificationTestActivity extends BaseActivity {

    /**
     * At most one connection is live at a time: connectMediaBrowser disconnects the previous
     * browser before replacing it, and onDestroy disconnects the last one.
     */
    MediaBrowserCompat mediaBrowser;

    @BindView(R.id.btn_textnotification)
    Button btnTextNotification;

    @BindView(R.id.btn_textnotification2)
    Button btnTextNotification2;

    @BindView(R.id.btn_livecontentnotification)
    Button btnTextNotification3;

    @BindView(R.id.btn_issuenotification)
    Button btnIssueNotification;

    @BindView(R.id.btn_issuenotification2)
    Button btnIssueNotification2;

    @BindView(R.id.btn_issuebgnotification)
    Button btnIssueBgNotification;
    @BindView(R.id.btn_issuebgnotification2)
    Button btnIssueBgNotification2;

    @BindView(R.id.btn_issuebgnotification3)
    Button btnIssueBgNotification3;

    @BindView(R.id.btn_medianotification)
    Button btnMedianotification;

    /**
     * Used by the three immediate paths; each call passes this activity as the context.
     */
    @Inject
    PushNotificationHelper notificationSender;

    /**
     * Used only by scheduleBackgroundIssuePush; the work runs outside this screen's click handler.
     */
    @Inject
    WorkManager workManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        setContentView(R.layout.activity_dev_notification);


        btnMedianotification.setOnClickListener( view -> connectMediaBrowser(view));
        // Image URLs are built at click time by appending fixed paths and query strings to the
        // backend URL from a new AppConfig.
        btnTextNotification.setOnClickListener(view -> onImageAlertClick(new AppConfig(this).getBackendUrl() + "photo-1494200483035-db7bc6aa5739?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9&auto=format&fit=crop&w=1650&q=80", view));
        btnTextNotification2.setOnClickListener(view -> onTextAlertClick(view));
        btnTextNotification3.setOnClickListener(view -> onLiveContentClick(view));
        btnIssueNotification.setOnClickListener(view -> onIssueForegroundImageClick(new AppConfig(this).getBackendUrl() + "photo-1591425646297-641d020bbf2d?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9&auto=format&fit=crop&w=580&q=80", view));
        btnIssueNotification2.setOnClickListener(view -> onIssueForegroundNoImageClick(view));
        btnIssueBgNotification.setOnClickListener(view -> onIssueBackgroundImageClick(new AppConfig(this).getBackendUrl() + "images/sample_400.jpeg", view));
        btnIssueBgNotification2.setOnClickListener(view -> onIssueBackgroundImageClick2(new AppConfig(this).getBackendUrl() + "images/sample_400.jpeg", view));
        btnIssueBgNotification3.setOnClickListener(view -> onIssueBackgroundNoImageClick(view));
    }

    @Override
    protected void onDestroy() {
        if (mediaBrowser != null) {
            mediaBrowser.disconnect();
        }
        super.onDestroy();
    }

    /**
     * The Push object is only a holder: its getters feed BackgroundPushWorker.createRequest field
     * by field, and only the resulting request is enqueued.
     */
    private void scheduleBackgroundIssuePush(String issueId, String message, String bigpicturestyleUrl) {
        Push push = new Push();
        push.setMessage(message);
        push.setIssueId(issueId);
        push.setImage(bigpicturestyleUrl);
        push.setNotificationManagerId(AppInfo.generateId());
        push.setPushType("PUSHTYPE_BACKGROUNDPUSH");

        workManager.enqueue(BackgroundPushWorker.createRequest(push.getMessage(), push.getIssueId(), push.getPushType(), push.getImage(), push.getNotificationManagerId()));
    }


    /**
     * Builds the same fields as the background variant but shows the notification immediately
     * instead of enqueuing work.
     */
    private void sendIssuePush(String issueId, String message, String bigpicturestyleUrl) {
        Push push = new Push();
        push.setMessage(message);
        push.setIssueId(issueId);
        push.setImage(bigpicturestyleUrl);
        push.setNotificationManagerId(AppInfo.generateId());
        push.setPushType("PUSHTYPE_ISSUEPUSH");
        notificationSender.showPush(this, push);
    }

    /**
     * No issue id is set; otherwise this matches sendAlertPush except for the push type.
     */
    private void sendLiveContentPush(String message, String bigpicturestyleUrl) {
        Push push = new Push();
        push.setMessage(message);
        push.setImage(bigpicturestyleUrl);
        push.setNotificationManagerId(AppInfo.generateId());
        push.setPushType("PUSHTYPE_LIVECONTENT");
        notificationSender.showPush(this, push);
    }

    private void sendAlertPush(String message, String bigpicturestyleUrl) {
        Push push = new Push();
        push.setMessage(message);
        push.setImage(bigpicturestyleUrl);
        push.setNotificationManagerId(AppInfo.generateId());
        push.setPushType("PUSHTYPE_ALERT");
        notificationSender.showPush(this, push);
    }

    private void connectMediaBrowser(View view) {

        // Prevents a second press from leaving the earlier connection open.
        if (mediaBrowser != null) {
            mediaBrowser.disconnect();
        }
        mediaBrowser = new MediaBrowserCompat(this,
                new ComponentName(this, APAAudioService.class),
                new MediaBrowserCompat.ConnectionCallback() {
                    @Override
                    public void onConnected() {
                        super.onConnected();
                        // Sends the command with no extras and no result receiver, so nothing
                        // comes back to this screen.
                        new MediaControllerCompat(NotificationTestActivity.this, mediaBrowser.getSessionToken())
                                .sendCommand("domagic",null,null);
                    }
                },
                null);
                // connect is asynchronous; the command is sent later from the callback above.
                mediaBrowser.connect();
    }

    private void onImageAlertClick(String bigpicturestyleUrl, View btnView) {
        String message = "Test 1 (image)... " + getString(R.string.testtext_long);
        sendAlertPush(message,bigpicturestyleUrl);
    }


    private void onTextAlertClick(View btnView) {
        String message = "Test 2 (no image)... " + getString(R.string.testtext_long);
        // An empty string stands for "no image" in all the text-only variants.
        sendAlertPush(message,"");
    }

    private void onLiveContentClick(View btnView) {
        String message = "Open LiveContent" + getString(R.string.testtext_long);
        sendLiveContentPush(message,"");
    }

    private void onIssueForegroundImageClick(String bigpicturestyleUrl, View btnView) {
        String message = "Issue Foreground 1 (img)" + getString(R.string.testtext_long);
        // The issue ids are fixed strings passed straight into the Push.
        sendIssuePush("84072",message,bigpicturestyleUrl);
    }

    private void onIssueForegroundNoImageClick(View btnView) {
        String message = "Issue Foreground 2 (no img)" + getString(R.string.testtext_long);
        sendIssuePush("1175297",message,"");
    }

    private void onIssueBackgroundImageClick( String bigpicturestyleUrl, View btnView) {
        String message = "Issue Background 1 (img)" + getString(R.string.testtext_long);
        // The background variants differ only in issue id, message and whether an image URL is
        // passed.
        scheduleBackgroundIssuePush("278834", message,bigpicturestyleUrl);
    }

    private void onIssueBackgroundImageClick2( String bigpicturestyleUrl, View btnView) {
        String message = "Issue Background 2 (img)" + getString(R.string.testtext_long);
        scheduleBackgroundIssuePush("278398", message,bigpicturestyleUrl);
    }

    private void onIssueBackgroundNoImageClick(View btnView) {
        String message = "Issue Background 3 (no img)" + getString(R.string.testtext_long);
        scheduleBackgroundIssuePush("278341", message,"");
    }

}
