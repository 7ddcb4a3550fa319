package at.apa.pdfwlclient.gcm;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.model.Push;
import at.apa.pdfwlclient.data.model.api.Device;
import at.apa.pdfwlclient.data.workmanager.BackgroundPushWorker;
import at.apa.pdfwlclient.util.StringUtils;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import app.config.AppConfig;
import app.config.AppSettings;
import app.dradavo.ApiService2;
import app.tracking.StatisticEvent;
import app.tracking.StatisticManager;
import app.tracking.StatisticParam;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import helpers.AppInfo;
import helpers.DisposableHelper;
import helpers.ParamBuilder;

import schedulers.SchedulerProvider;

import logging.Logger;

import java.util.Map;
import io.reactivex.disposables.Disposable;

/**
 * Google Firebase messages receiver
 */

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Subscription of the push token upload
     */
    private Disposable tokenDisposable;

    /**
     * Configurator
     */
    AppConfig pushSettings;

    /**
     * Service to communicate with backend
     */
    ApiService2 deviceApi;

    /**
     * Helper for building notifications and managing channels
     */
    PushNotificationHelper pushHelper;

    /**
     * Store for preferences and data required over multiple runs
     */
    AppSettings tokenStorage;

    /**
     * For tracking usage and user behaviour
     */
    StatisticManager analytics;

    /**
     * Schedules background work
     */
    WorkManager workManager;

    @Override
    public void onCreate() {
        // Field injection runs right after super.onCreate; every callback below uses the injected
        // fields, so none of them may be touched before this point.
        super.onCreate();

        // inject fields
        APAWlApp.get(this).getAppComponent().injectMyFirebaseMessagingService(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        String from = remoteMessage.getFrom();
        Map<String, String> dataMap = remoteMessage.getData();

        // The same sender and data string is built again for the tracking payload.
        Logger.debug("push -> RemoteMessage: %s", describeMessage(from, remoteMessage.getData()));

        // Track received push notification
        analytics.trackEvent(StatisticEvent.ReceivedPushNotification, ParamBuilder.of(
                StatisticParam.pushPayload, describeMessage(from, dataMap),
                StatisticParam.pushMessage, dataMap.get("message") == null ? "" : dataMap.get("message"),
                StatisticParam.pushIsImagePush, StringUtils.isNullOrEmpty(dataMap.get("imageUrl")) ? "false" : "true",
                StatisticParam.website, dataMap.get("weblinkUrl") != null ? dataMap.get("weblinkUrl") : ""
        ));

        // generate notification
        if (pushSettings.isPushAvailable()) {
            // Tracking above runs for every received message; only building the notification
            // depends on isPushAvailable.
            this.handleMessageData(this, dataMap, remoteMessage);
        } else {
            Logger.debug("push -> Push inactive or deactivated by user");
        }
    }

    /**
     * Determines what to do with received push notification
     *
     * @param context       for showing notification
     * @param rawMessage    for setting notification message from data map
     * @param remoteMessage for showing notification without additional date
     */
    private void handleMessageData(Context context, Map<String, String> rawMessage, RemoteMessage remoteMessage) {

        // Do nothing without data map
        if (rawMessage == null) {
            // With no data map, nothing is shown, not even a notification payload.
            return;
        }

        // Message and image come from the data map first; the notification-payload branch below
        // may replace them.
        Push push = new Push();
        push.setMessage(rawMessage.get("message"));
        push.setImage(rawMessage.get("imageUrl"));
        // generate unique notification id
        push.setNotificationManagerId(AppInfo.generateId());

        // Types are tested in this order and only the first match is handled. A push whose channel
        // is disabled fails its check and falls through to the later ones.
        Logger.debug("push -> Generate Notification from Map: %s", rawMessage);

        // check if received push requests an issue download in background
        if (isBackgroundPush(rawMessage)) {
            Logger.debug("push -> Received background push");
            String issueId = rawMessage.get("iId");
            push.setPushType("PUSHTYPE_BACKGROUNDPUSH");
            push.setIssueId(issueId);

            // Background pushes show no notification here; every field the worker needs is passed
            // in the request.
            WorkRequest pushWorkRequest = BackgroundPushWorker.createRequest(push.getMessage(), push.getIssueId(), push.getPushType(), push.getImage(), push.getNotificationManagerId());
            workManager.enqueue(pushWorkRequest);
        }
        // check if received push contains issue push tag
        else if (isIssuePush(rawMessage)) {
            // open activity and force to download issue with tag
            Logger.debug("push -> Received issue push");
            String issueId = rawMessage.get("iId");
            push.setPushType("PUSHTYPE_ISSUEPUSH");
            push.setIssueId(issueId);

            // check if received push contains pagePosition to jump to page
            if (rawMessage.containsKey("pagePosition")) {
                // A pagePosition that is not an integer throws NumberFormatException out of this
                // method, and no notification is shown.
                push.setPagePosition(Integer.parseInt(rawMessage.get("pagePosition")));
            }

            // show notification
            pushHelper.showPush(context, push);
        } else if (isLiveContentPush(rawMessage)) {
            // open activity and force to open one of the live content items
            Logger.debug("push -> Received live content push");
            // Live content pushes carry no issue id; the target comes from the configured live
            // content URL.
            push.setPushType("PUSHTYPE_LIVECONTENT");

            // show notification
            pushHelper.showPush(context, push);
        } else if (isWeblinkPush(rawMessage)) {
            // open activity and force to open received weblinkUrl
            Logger.debug("push -> Received push with weblinkUrl");
            String weblinkUrl = rawMessage.get("weblinkUrl");

            if (weblinkUrl != null) {
                push.setWeblinkUrl(weblinkUrl);
            }

            push.setPushType("PUSHTYPE_WEBLINK");

            // show notification
            pushHelper.showPush(context, push);
        } else if (isAlertPush(rawMessage)) {
            // open activity and display message in a dialog
            Logger.debug("push -> Received push with text dialog");
            push.setPushType("PUSHTYPE_ALERT");

            // show notification
            pushHelper.showPush(context, push);
        } else if (remoteMessage.getNotification() != null) {
            // Fallback for pushes with a notification payload but no known notifType. Without a
            // body nothing is shown and nothing is logged.
            if (remoteMessage.getNotification().getBody() != null) {
                push.setMessage(remoteMessage.getNotification().getBody());
                push.setPushType("PUSHTYPE_ALERT");
                if (remoteMessage.getNotification().getImageUrl() != null) {
                    push.setImage(remoteMessage.getNotification().getImageUrl().toString());
                }

                // A weblinkUrl turns the plain alert into a weblink push.
                String weblinkUrl = rawMessage.get("weblinkUrl");
                if (weblinkUrl != null) {
                    push.setWeblinkUrl(weblinkUrl);
                    push.setPushType("PUSHTYPE_WEBLINK");
                }

                // A mutationShortcut is applied last, so it wins. For example, with both
                // weblinkUrl and mutationShortcut the type ends up PUSHTYPE_ISSUEPUSH, and the
                // weblink is still attached.
                String mutationShortCut = rawMessage.get("mutationShortcut");
                if (mutationShortCut != null) {
                    push.setMutationShortCut(mutationShortCut);
                    if (rawMessage.containsKey("date")) {
                        push.setIssueDate(rawMessage.get("date"));
                    }

                    // check if received push contains pagePosition to jump to page
                    if (rawMessage.containsKey("pagePosition")) {
                        push.setPagePosition(Integer.parseInt(rawMessage.get("pagePosition")));
                    }

                    push.setPushType("PUSHTYPE_ISSUEPUSH");
                }

                pushHelper.showPush(context, push);
            }
        } else {
            // show no notification
            Logger.w("push -> Push deactivated by user or channel deactivated!");
        }
    }

    /**
     * Checks if a push is intended to trigger issue download in background
     *
     * @param data map containing push params
     * @return true if the push is of the background download type
     */
    private boolean isBackgroundPush(Map<String, String> data) {
        // Needs content-available (either capitalisation) equal to "1", an iId and an enabled
        // channel. The channel id is built the same way as PushNotificationHelper.getChannelId, so
        // the two must stay in step.
        return (data.containsKey("content-Available") || data.containsKey("content-available")) && ("1".equals(data.get("content-Available")) || "1".equals(data.get("content-available"))) && data.containsKey("iId") && pushHelper.isChannelEnabled(this, "channel_" + getString(R.string.push_channel_backgrounddownload));
    }

    /**
     * Checks if a push is indented as issue push
     *
     * @param data map containing push params
     * @return true if the push is of the issue push type
     */
    private boolean isIssuePush(Map<String, String> data) {
        // notifType "issueType" plus an iId. The containsKey check comes before get, so equals is
        // never called on a missing key.
        return (data.containsKey("notifType") && data.get("notifType").equals("issueType") && data.containsKey("iId") && pushHelper.isChannelEnabled(this, "channel_" + getString(R.string.push_channel_dradavo)));
    }

    /**
     * Checks if a push is indented as live content push
     *
     * @param data map containing push params
     * @return true if the push is of the live content push type
     */
    private boolean isLiveContentPush(Map<String, String> data) {
        // A live content push is also rejected when no live content URL is configured.
        return (data.containsKey("notifType") && data.get("notifType").equals("liveContentType") && !TextUtils.isEmpty(pushSettings.getMainNavUrlLiveContent()) && pushHelper.isChannelEnabled(this, "channel_" + getString(R.string.push_channel_livecontent)));
    }

    /**
     * Checks if a push is indented as text push
     *
     * @param data map containing push params
     * @return true if the push is of the text push type
     */
    private boolean isAlertPush(Map<String, String> data) {
        // This matches every messageType push, including those with a weblinkUrl.
        // handleMessageData therefore tests isWeblinkPush first.
        return (data.containsKey("notifType") && data.get("notifType").equals("messageType") && pushHelper.isChannelEnabled(this, "channel_" + getString(R.string.push_channel_alert)));
    }

    /**
     * Checks if a push is indented as weblink push
     *
     * @param data map containing push params
     * @return true if the push is of the weblink push type
     */
    private boolean isWeblinkPush(Map<String, String> data) {
        // Shares the alert channel with isAlertPush and adds the weblinkUrl key requirement.
        return (data.containsKey("notifType") && data.get("notifType").equals("messageType") && data.containsKey("weblinkUrl") && pushHelper.isChannelEnabled(this, "channel_" + getString(R.string.push_channel_alert)));
    }

    /**
     * Callback success of push token update
     */
    private static void onPushDataUpdated() throws Exception {
        // The upload result is only logged; nothing is retried here.
        Logger.debug("# updatePushData onSuccess");
    }

    /**
     * Callback fail of push token update
     *
     * @param throwable throwable which occurred while update the token
     */
    private static void onPushDataUpdateError(Throwable throwable) throws Exception {
        // Failures are logged only. The token is already stored locally by onNewToken.
        Logger.e(throwable, "# updatePushData onError: %s", throwable.getMessage());
    }

    /**
     * Stringifies a firebase message
     *
     * @param from the sender
     * @param data the map of push data
     * @return string representation of a message received by firebase
     */
    private String describeMessage(String from, Map<String, String> data) {
        // For example, from "abc" with data {message=Hi} gives "from : abc; Bundle{ message : Hi;
        // }". An empty map gives "from : abc; Bundle{ }".
        StringBuilder stringBuilder = new StringBuilder("from : " + from + "; Bundle{");
        for (Map.Entry<String, String> entry : data.entrySet()) {
            stringBuilder.append(" ").append(entry.getKey()).append(" : ").append(entry.getValue()).append(";");
        }
        stringBuilder.append(" }");
        return stringBuilder.toString();
    }

    @Override
    public void onNewToken(String token) {
        // The token is stored in every case, even when it is not uploaded yet.
        Logger.info("push -> New registration token: %s", token);

        // store push token
        tokenStorage.setPushToken(token);

        // backend communication
        // don't send token to server if initial app start is not completed yet
        if (tokenStorage.isInitialAppStartCompleted()) {
            Logger.debug("push -> send new push token to server");
            sendTokenToServer(token);
        } else {
            Logger.debug("push -> new push token will now not be sent to server because initial app start is not completed yet");
        }
    }

    private void sendTokenToServer(String token) {
        // Any upload still running is disposed first, so a second token arriving quickly cancels
        // the first request.
        DisposableHelper.dispose(tokenDisposable);

        // create device for request
        Device device = new Device("");
        // The device carries only the token for this update.
        device.setPushToken(token);

        // post token to server
        tokenDisposable = deviceApi.updatePushData(device).subscribeOn(SchedulerProvider.background()).unsubscribeOn(SchedulerProvider.background()).observeOn(SchedulerProvider.background()).subscribe(MyFirebaseMessagingService::onPushDataUpdated, MyFirebaseMessagingService::onPushDataUpdateError);
    }


}
