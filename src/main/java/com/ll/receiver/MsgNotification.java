/*
 * Builds and posts a status-bar notification with a custom layout for a ReceiveData push message,
 * and can cancel every notification the app has posted. The NotificationManager is fetched lazily
 * and cached. The RemoteViews is created once and refilled on each call. The activity opened by a
 * tap is chosen from the message's page type.
 */
package com.ll.receiver;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import cn.com.garlevel.weike.activities.TeacherDetailsActivity;

import com.common.MainActivity;
import com.chat.SysInfoActivity;
import com.ll.data.ReceiveData;
import com.ll.utils.L;
import com.ll.utils.R;
import com.ll.utils.StrUtil;
import com.ll.utils.TimeUtils;

public class MsgNotification {

    private Context context;
    private NotificationManager notificationManager;
    private Intent notificationIntent;
    private PendingIntent pendingIntent;
    private Notification notification;
    private RemoteViews contentView;

    public MsgNotification(Context context) {
        this.context = context;
    }

    public void clearNotification() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    /**
     * Page types 1 and 5 open MainActivity, 4 opens SysInfoActivity and 2 opens
     * TeacherDetailsActivity. Other numbers such as 3, and a null or empty type, fall back to
     * MainActivity. A non-numeric string throws NumberFormatException.
     */
    private Class<?> getPendingIntentClass(String push_type) {
        if (StrUtil.notEmptyOrNull(push_type)) {
            int type = Integer.parseInt(push_type);
            if (type == 1 || type == 5) {
                return MainActivity.class;
            } else if (type == 4) {
                return SysInfoActivity.class;
            } else if (type == 2) {
                return TeacherDetailsActivity.class;
            }
        }
        return MainActivity.class;

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void displayNotificationMessage(ReceiveData pushMsg) {
        L.w(pushMsg.toString());
        String title = pushMsg.getMsg();
        // The message text becomes the title, so the body line of the layout is filled with an
        // empty string.
        String content = "";

        String push_type = "" + pushMsg.getPageType();
        int noId = 56749;
        // For page type 2, the uid becomes the notification id, so each uid keeps its own
        // notification and a repeat for the same uid replaces it. All other types share the fixed
        // id, so each new one replaces the previous one.
        if (pushMsg.getPageType() == 2) {
            noId = Integer.parseInt(pushMsg.getUid());
        }
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        notificationIntent = new Intent();
        notificationIntent.setClass(context, getPendingIntentClass(push_type));
        notificationIntent.putExtra("notifiData", pushMsg);

        // The request code equals the notification id, and FLAG_UPDATE_CURRENT updates an existing
        // PendingIntent with that code so that its notifiData extra holds the newest message.
        pendingIntent = PendingIntent.getActivity(context, noId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification = new Notification(R.drawable.ic_launcher, title, System.currentTimeMillis());// 泡泡文字
        // The notification is removed when the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND;
        if (contentView == null) {
            contentView = new RemoteViews(context.getPackageName(), R.layout.view_msg_notification);
        }
        contentView.setTextViewText(R.id.notifition_title_info, title);
        // 赋值
        contentView.setTextViewText(R.id.notifition_msg_info, content);
        contentView.setTextViewText(R.id.notifition_time_info,
                TimeUtils.getDateFromLong(System.currentTimeMillis()));

        notification.contentView = contentView;
        notification.contentIntent = pendingIntent;
        notificationManager.notify(noId, notification);

    }

}
