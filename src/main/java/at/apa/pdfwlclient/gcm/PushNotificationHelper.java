package at.apa.pdfwlclient.gcm;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import at.apa.pdfwlclient.data.model.Push;
import at.apa.pdfwlclient.ui.splash.SplashActivity;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import helpers.AppInfo;

import schedulers.SchedulerProvider;

import logging.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Helper for building notifications and managing channels
 */

public class PushNotificationHelper {

    /**
     * Package-private, so instances come from PushNotificationHelperModule.
     */
    PushNotificationHelper() {
    }

    /**
     * Determines if a channel is enabled
     *
     * @param context   used for accessing resources and managers
     * @param channelId the internal id of the channel to check
     * @return true if the channel is switched on else false
     */
    public boolean isChannelEnabled(Context context, @Nullable String channelId) {

        // check for generally enabled notifications
        boolean areNotificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        // The global switch is checked first; when it is off, every channel counts as disabled.
        Logger.debug("push -> areNotificationsEnabled: %s", areNotificationsEnabled);

        // stop here if already disabled
        if (!areNotificationsEnabled) {
            return false;
        }

        // check channel only if android version is sufficient
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // is a channel id given?
            if (!TextUtils.isEmpty(channelId)) {
                NotificationChannel appChannel = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(channelId);
                if (appChannel == null) {
                    // channel not yet exists in available channels (create or invalid id)
                    Logger.debug("push -> isNotificationChannelEnabled (%s): channel not found! -> enable channel", channelId);
                    // A channel that does not exist yet counts as enabled, so the first push of a
                    // type gets through and showNotification creates the channel.
                    return true;
                } else if (appChannel.getImportance() != NotificationManager.IMPORTANCE_NONE) {
                    return true;
                }
            }
            // On Android O and later, an empty or null channel id counts as disabled.
            return false;
        }

        // Below Android O there are no channels, so only the global switch applies.
        return true;
    }
    /**
     * Invokes popup with push content and actions
     *
     * @param context used for resources and system service access
     * @param push    the push object which contains the data to display
     * @param bitmap  image to show, may be null
     */
    private void showNotification(Context context, Push push, Bitmap bitmap) {
        Logger.info("push -> bundledNotificationWithImage: push=%s", push);

        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String groupKey = "group_" + context.getPackageName();

        int notificationManagerId = push.getNotificationManagerId();
        String message = !TextUtils.isEmpty(push.getMessage()) ? push.getMessage() : "";
        String title = AppInfo.getAppName(context);

        // Make sure there is a channel on devices with Android platform SDK >= 26
        String channelId = getChannelId(context, push);
        // Creating a channel that already exists does not reset the importance the user chose, so
        // calling this on every push is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = getChannelName(context, push);
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }

        // intent for splash activity
        Intent resultIntent = new Intent(context, SplashActivity.class);
        // The push object travels in the extras; SplashActivity reads it under the "PUSHOBJECT"
        // key with the "PUSH_ACTION" action.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        resultIntent.setAction("PUSH_ACTION");
        // Add push object as extra
        Bundle bundle = new Bundle();
        bundle.putSerializable("PUSHOBJECT", push);
        resultIntent.putExtras(bundle);
        // The request code is the per-push id. With FLAG_UPDATE_CURRENT, a shared code would
        // overwrite the extras of earlier, still visible notifications.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationManagerId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

        // general notification settings
        builder
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.drawable.icon_notification)
                .setColor(ContextCompat.getColor(context, R.color.notification_icon_tint))
                .setAutoCancel(false)
                .setWhen(System.currentTimeMillis())
                .setGroup(groupKey)
                .setContentIntent(contentIntent);
        RemoteViews bigContentView;
        RemoteViews contentView;

        // From Android N the decorated style draws the title in the header, so only older layouts
        // get the title set here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setChannelId(channelId);
            bigContentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification_expanded_v24);
            contentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification_collapsed_v24);
        } else {
            bigContentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification_expanded);
            contentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification_collapsed);
            bigContentView.setTextViewText(R.id.content_title, title);
            contentView.setTextViewText(R.id.content_title, title);
        }

        bigContentView.setTextViewText(R.id.content_text, message);
        contentView.setTextViewText(R.id.content_text, message);

        // check if bitmap exists
        if (bitmap != null) {

            // Setup for images push
            contentView.setImageViewBitmap(R.id.image_small, bitmap);
            bigContentView.setImageViewBitmap(R.id.notification_img, bitmap);
            // Only the last setStyle takes effect, so the image reaches the user through the two
            // custom views.
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap))
                    .setCustomBigContentView(bigContentView)
                    .setCustomContentView(contentView)
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        } else {

            // Setup for normal push
            builder.setCustomContentView(contentView)
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        }

        // getPushType must be non-null here; every caller in the service sets it before showPush.
        if (push.getPushType().equals("PUSHTYPE_BACKGROUNDPUSH")) {
            if (bitmap != null) {
                // With an image, the open button lives inside the expanded custom view; without
                // one, a standard action is added instead.
                bigContentView.setViewVisibility(R.id.right_button, View.VISIBLE);
                bigContentView.setOnClickPendingIntent(R.id.right_button, contentIntent);
            } else {
                builder.addAction(new NotificationCompat.Action.Builder(
                        R.drawable.ic_open_in_new_black_24dp,
                        context.getString(R.string.push_notification_button_open),
                        contentIntent).build());
                bigContentView.setViewVisibility(R.id.right_button, View.GONE);
            }

        } else {
            bigContentView.setViewVisibility(R.id.right_button, View.GONE);
        }

        manager.notify(notificationManagerId, builder.build());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Notification groupSummaryNotification =
                    new NotificationCompat.Builder(context, channelId)
                            .setContentTitle(title)
                            .setSmallIcon(R.drawable.icon_notification)
                            .setColor(ContextCompat.getColor(context, R.color.notification_icon_tint))
                            .setGroupSummary(true)
                            .setAutoCancel(false)
                            .setChannelId(channelId)
                            .setGroup(groupKey)
                            .build();
            // The summary always uses id 1000, so each push replaces the previous summary instead
            // of adding another.
            manager.notify(1000, groupSummaryNotification);

        }
    }

    /**
     * Downloads an image via internet and convert it to bitmap
     *
     * @param imageUrl where to download the image
     * @return the downloaded image as bitmap
     * @throws Exception url broken, no content or no permission for network access
     */
    private static Bitmap downloadBitmap(String imageUrl) throws Exception {
        // Must run off the main thread, because network access there throws
        // NetworkOnMainThreadException; showPush schedules it on the background scheduler.
        URL url = new URL(imageUrl);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                // decodeStream returns null for data it cannot decode.
                return BitmapFactory.decodeStream(input);
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Consume the bitmap and show a push
     *
     * @throws Exception no internet, wrong image url, wrong push, corrupt image
     */
    private void onBitmapDownloaded(Push push, Context context, Bitmap bitmap) throws Exception {
        Logger.debug("push -> download image onComplete: %s", push.getImage());

        // generate notification with image
        showNotification(context, push, bitmap);
    }

    /**
     * Shows a push even if the image cannot be loaded
     *
     * @param throwable exception while downloading
     */
    private void onBitmapDownloadFailed(Context context, Push push, Throwable throwable) throws Exception {
        // The push is still shown without its image, so a failed download never drops the
        // notification.
        Logger.e(throwable, "push -> download image - Error: %s", throwable.getMessage());

        // generate notification without image
        showNotification(context, push, null);
    }

    /**
     * Shows a notification for the push, downloading its image first if there is one
     *
     * @param context used for resources and system service access
     * @param push    the push object which contains the data to display
     */
    @SuppressLint("CheckResult")
    public void showPush(Context context, Push push) {
        // Check if image exists
        if (TextUtils.isEmpty(push.getImage())) {
            // generate notification without image
            showNotification(context, push, null);
        } else {
            // The image is fetched in the background; both the success and the error path end in
            // showNotification.
            io.reactivex
                    .Single.just(push.getImage())
                    .map(PushNotificationHelper::downloadBitmap)
                    .subscribeOn(SchedulerProvider.background())
                    .unsubscribeOn(SchedulerProvider.background())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            bitmap -> this.onBitmapDownloaded(push, context, bitmap),
                            throwable -> this.onBitmapDownloadFailed(context, push, throwable)
                    );
        }
    }

    /**
     * Determines the channel to use based on the push type
     *
     * @param context used via getChannelName
     * @param push    with push type attribute
     * @return id of the channel determined by push type
     */
    public String getChannelId(Context context, Push push) {
        // The id is derived from the channel name, and isChannelEnabled in the service rebuilds it
        // the same way, so a renamed string resource gives a new channel.
        return "channel_" + getChannelName(context, push);
    }

    /**
     * Determines the channel name based on the push type
     *
     * @param context used to resolve resources
     * @param push    with push type attribute
     * @return a user friendly name for the channel
     */
    public String getChannelName(Context context, Push push) {
        // Default channel name: App title
        String channelName = AppInfo.getAppName(context);

        // Set new channel name: Valid for alert push (text push)
        if (push.getPushType().equals("PUSHTYPE_ALERT")) {
            channelName = context.getString(R.string.push_channel_alert);
        } else if (push.getPushType().equals("PUSHTYPE_LIVECONTENT")) {
            channelName = context.getString(R.string.push_channel_livecontent);
        } else if (push.getPushType().equals("PUSHTYPE_ISSUEPUSH")) {
            channelName = context.getString(R.string.push_channel_dradavo);
        } else if (push.getPushType().equals("PUSHTYPE_BACKGROUNDPUSH")) {
            channelName = context.getString(R.string.push_channel_backgrounddownload);
        }
        // Unknown types, including PUSHTYPE_WEBLINK, fall back to the app name, so their channel
        // is "channel_" plus the app name.
        return channelName;
    }
}
