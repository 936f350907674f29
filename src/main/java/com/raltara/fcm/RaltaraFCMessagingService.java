/*
 * Handles incoming FCM messages and new registration tokens. A message takes its title, body and
 * image from the notification payload first, and the data keys title, body and image fill only
 * what is still null; a data action goes to handleCustomAction. When a title or body exists, a
 * high-priority notification is posted that reopens the current activity, or else the app's launch
 * activity, with the data map attached as extras. Every message, shown or not, is then passed to
 * Adjust's uninstall-detection check, and each new token goes through PushTokenModule.
 */
package com.raltara.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.adjust.sdk.Util;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.raltara.andsdk.internal.SdkContext;

import java.util.Map;
import java.util.Random;

public class RaltaraFCMessagingService extends FirebaseMessagingService {

    /**
     * Called when message is received.
     *
     * @param message Remote message that has been received.
     */
    @Override
    public final void onMessageReceived(RemoteMessage message) {
        Log.d("RaltaraFCMessaging", "From: " + message.getFrom());

        String title = null;
        String body = null;
        String imageUrl = null;

        // 1. 从 notification payload 中获取
        if (message.getNotification() != null) {
            title = message.getNotification().getTitle();
            body = message.getNotification().getBody();
            imageUrl = message.getNotification().getImageUrl() != null
                ? message.getNotification().getImageUrl().toString()
                : null;

            Log.d("RaltaraFCMessaging", "Notification Message - Title: " + title + ", Body: " + body);
        }

        // 2. 从 data payload 中获取
        Map<String, String> data = message.getData();
        // getData returns an empty map, not null, when the message has no data payload, so the
        // extras step below can rely on it.
        if (!data.isEmpty()) {
            Log.d("RaltaraFCMessaging", "Message data payload: " + data);

            // 从 data 中提取字段（优先级：notification > data）
            if (title == null && data.containsKey("title")) {
                title = data.get("title");
            }
            if (body == null && data.containsKey("body")) {
                body = data.get("body");
            }
            if (imageUrl == null && data.containsKey("image")) {
                imageUrl = data.get("image");
            }

            // 处理自定义 action
            String action = data.get("action");
            // Actions run before any notification is built, whether or not one is shown; a missing
            // or empty action skips them.
            if (!TextUtils.isEmpty(action)) {
                handleCustomAction(action, data);
            }
        }

        // 3. 显示通知
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(body)) {
            Context context = getApplicationContext();
            Intent intent = null;
            // Targets the class of the foreground activity; with CLEAR_TOP set below, an instance
            // already in the task is brought forward instead of a copy being stacked.
            if (SdkContext.getCurrentActivity()!=null) {
                intent = new Intent(this, SdkContext.getCurrentActivity().getClass());
            } else {
                // 获取应用的启动Intent
                try {
                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    if (launchIntent != null) {
                        intent = launchIntent;
                    } else {
                        intent = new Intent();
                    }
                } catch (Exception e) {
                    Log.e("RaltaraFCMessaging", "Failed to get launch intent", e);
                    intent = new Intent();
                }
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Every data entry becomes a String extra, so the opened activity can read keys such
            // as action or url.
            if (!data.isEmpty()) {
                Bundle extras = new Bundle();
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    extras.putString(entry.getKey(), entry.getValue());
                }
                intent.putExtras(extras);
            }

            intent.putExtra("from_notification", true);

            // 创建 PendingIntent
            int pendingIntentFlag = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;

            // A random request code keeps each notification's PendingIntent separate, so a new
            // notification does not overwrite the extras of an earlier one.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    this,
                    new Random().nextInt(),
                    intent,
                    pendingIntentFlag
            );

            // 获取默认通知音
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // 构建通知
            String channelId = "raltara_fcm_channel";
            // The channel id must match the channel created below; on Android 8 and later, the
            // channel's importance rather than setPriority decides how the notification is shown.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(getNotificationIcon())
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_HIGH);

            // 正文较长时使用大文本样式
            if (body != null && body.length() > 40) {
                notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(body));
            }

            // 发送通知
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Android 8.0+ 需要创建通知渠道
            if (notificationManager != null) {
                // Creating a channel id that already exists keeps the channel and its user
                // settings and updates only its name and description.
                NotificationChannel channel = new NotificationChannel(
                        channelId,
                        "Game Notifications",
                        NotificationManager.IMPORTANCE_HIGH
                );
                channel.setDescription("Notifications from the game");
                channel.enableLights(true);
                channel.setLightColor(Color.BLUE);
                channel.enableVibration(true);
                notificationManager.createNotificationChannel(channel);
            }

            if (notificationManager != null) {
                // A random non-negative id makes each message add a new notification rather than
                // replace the previous one.
                notificationManager.notify(new Random().nextInt(Integer.MAX_VALUE), notificationBuilder.build());
            }
        }

        // 处理 Adjust 卸载检测
        PushTokenModule.getInstance();
        // Runs for every message, including data-only ones that post no notification.
        Util.isAdjustUninstallDetectionPayload(data);
    }

    /**
     * Called when a new FCM registration token is generated.
     *
     * @param token the new registration token.
     */
    @Override
    public final void onNewToken(String token) {
        super.onNewToken(token);
        // Each refreshed token is stored and given to Adjust, and it is uploaded when the
        // conditions in sendPushToken allow.
        PushTokenModule.getInstance().sendPushToken(token);
    }

    /**
     * 处理自定义 action
     */
    private void handleCustomAction(String action, Map<String, String> data) {
        // 根据不同的 action 执行不同的操作
        switch (action) {
            // Each known action only logs its parameter, and only when that parameter is
            // non-empty; nothing is opened or tracked here.
            case "OPEN_URL":
                String url = data.get("url");
                if (!TextUtils.isEmpty(url)) {
                    Log.d("RaltaraFCMessaging", "Custom action: Open URL " + url);
                }
                break;

            case "CUSTOM_EVENT":
                String eventName = data.get("event_name");
                if (!TextUtils.isEmpty(eventName)) {
                    Log.d("RaltaraFCMessaging", "Custom event: " + eventName);
                }
                break;

            // Any other action value is logged as unknown and otherwise ignored.
            default:
                Log.d("RaltaraFCMessaging", "Unknown custom action: " + action);
                break;
        }
    }

    /**
     * 获取通知图标
     */
    private int getNotificationIcon() {
        // Falls back to the system info icon when the app declares no icon (an id of 0) or when
        // reading the icon throws.
        try {
            // 尝试使用应用图标
            return getApplicationContext().getApplicationInfo().icon != 0
                    ? getApplicationContext().getApplicationInfo().icon
                    : android.R.drawable.ic_dialog_info;
        } catch (Exception e) {
            Log.e("RaltaraFCMessaging", "Failed to get app icon", e);
            return android.R.drawable.ic_dialog_info;
        }
    }
}
