// Stand-in for the JPush SDK's NotificationHelper (not served; the decompiled DownloadService calls it): builds the
// SDK's notifications. The SDK's custom notification layout is not here, so its resource ids are not found.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.PushSdkChecker;
import cn.jpush.android.data.PushMessage;

import java.util.HashMap;

public class NotificationHelper {

    /** Notification.setLatestEventInfo of old Android; gone from the framework, so the notification stays as built. */
    public static void setLatestEventInfo(Notification notification, Context context, String title, String content,
                                          PendingIntent intent) {
        notification.contentIntent = intent;
    }

    /** The notification id of a message: one per message and kind (0 = message, 1 = its download). */
    public static int getNotificationId(PushMessage message, int kind) {
        return (message.messageId == null ? 0 : message.messageId.hashCode()) + kind;
    }

    /** The notification of a message; toReceiver = the intent goes to a broadcast receiver. */
    public static Notification buildNotification(Context context, int id, Intent intent, PushMessage message,
                                                 boolean announcement, boolean toReceiver) {
        PendingIntent pendingIntent = toReceiver
                ? PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                : PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return new Notification.Builder(context)
                .setSmallIcon(PushSdkChecker.notificationIconId)
                .setContentTitle(message.title)
                .setContentText(message.notificationContent)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .getNotification();
    }

    /** The ids of the named resources of a type in the app; the SDK's layout is not here, so none. */
    public static HashMap<String, Integer> getResourceIds(String type, String[] names) {
        return new HashMap<>();
    }
}
