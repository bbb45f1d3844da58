/*
 * Android service that controls the MINA connection on behalf of bound clients. A client binds,
 * gets this instance through SocketBinder, and calls connectSocket, sentMsg and closeSocket, which
 * all go through the MinaSocketManger singleton. A SocketServiceHandler for this service is
 * created on first need. On Android O and later, when the APP_TYPE manifest meta-data is
 * app_teacher, onCreate creates a high-importance notification channel and enters the foreground
 * with an offline notice. onDestroy closes the socket and leaves the foreground state.
 */
package cn.com.garlevel.common.socket;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.com.garlevel.common.R;
import cn.com.garlevel.common.utils.log.YXLog;

import java.util.concurrent.CopyOnWriteArrayList;

public class SocketService extends Service {
    private static final String TAG = "SocketService";

    private static final String CHANNEL_ID = "socket_id";
    private static final String CHANNEL_NAME = "FaceTalk Connection";

    private Notification mNotification;
    private SocketServiceHandler mSocketServiceHandler;
    /**
     * Messages kept in arrival order while no connection was usable. The list is created on first
     * need, and nothing in this class removes entries.
     */
    CopyOnWriteArrayList<String> sendMsgList;

    /**
     * The same id is used for startForeground and for later notify calls, so each update replaces
     * the single notification.
     */
    private static final int NOTIFICATION_ID = 1000;

    @Override
    public void onCreate() {
        YXLog.d(TAG, "onCreate this:" + this);
        super.onCreate();
        String appType = "";
        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // When the manifest has no meta-data, metaData is null and the resulting exception is
            // caught below. appType then stays empty, so no foreground notification is set up.
            appType = info.metaData.getString("APP_TYPE");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Notification channels exist only from API 26. Below that, or for any other app type, the
        // service runs without a foreground notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if ("app_teacher".equals(appType)) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                channel.enableLights(true);
                channel.setLightColor(Color.RED);
                channel.setShowBadge(true);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                NotificationManager manager = getSystemService(NotificationManager.class);
                if (manager != null) {
                    manager.createNotificationChannel(channel);
                }
                String content = "Off Line.Please click start tutoring";
                setForegroundService(content);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        YXLog.d(TAG, "onStartCommand this:" + this);
        // START_NOT_STICKY means the system does not recreate the service after killing it; a
        // client has to start or bind it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        YXLog.d(TAG, "onDestroy() called");
        closeSocket();
        super.onDestroy();
    }

    @Override
    public void onTrimMemory(int level) {
        YXLog.d(TAG, "onTrimMemory() called");
        super.onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        YXLog.d(TAG, "onTrimMemory() called");
        super.onLowMemory();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new SocketBinder(this);
    }

    private Notification createNotification(String contentText) {
        Intent intent = new Intent();
        try {
            // The target activity is looked up by name at runtime. If it is missing, the intent
            // has no component and the notification is still built.
            intent.setClass(this, Class.forName("cn.com.garlevel.teacher.TeacherMainActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        int requestCode = 1;
        // A fixed request code with FLAG_UPDATE_CURRENT reuses the same PendingIntent every time
        // the notification is rebuilt.
        PendingIntent pendingIntentAct = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentIntent(pendingIntentAct)
                .setSmallIcon(R.mipmap.ic_launcher_teacher)
                .setContentTitle("FaceTalk")
                .setAutoCancel(false)
                .setOnlyAlertOnce(true)
                .setContentText(contentText).build();
        // FLAG_NO_CLEAR stops the notice from being removed by clear-all.
        notification.flags |= NotificationCompat.FLAG_NO_CLEAR;
        return notification;
    }

    void connectSocket() {
        // One handler serves every reconnect made by this service instance.
        if (mSocketServiceHandler == null) {
            YXLog.e(TAG, "connectSocket handler为空，new", true);
            mSocketServiceHandler = new SocketServiceHandler(this);
        }
        YXLog.e(TAG, "connectSocket handler = [" + mSocketServiceHandler + "]", true);
        MinaSocketManger.getInstance().connectSocket(mSocketServiceHandler);
    }

    void setForegroundService(String contentText) {
        // The first call must use startForeground to enter the foreground state. Later calls
        // repost under the same id only to change the text.
        if (mNotification == null) {
            mNotification = createNotification(contentText);
            startForeground(NOTIFICATION_ID, mNotification);
        } else {
            mNotification = createNotification(contentText);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.notify(NOTIFICATION_ID, mNotification);
            }
        }
    }

    void closeSocket() {
        YXLog.d(TAG, "私有关闭 socket this:" + this);
        MinaSocketManger.getInstance().closeSocket();
        // stopForeground(true) also removes the notification. mNotification stays set, so a later
        // setForegroundService reposts with notify and does not call startForeground again.
        stopForeground(true);
    }

    void sentMsg(String msg) {
        // Null or empty messages are dropped before reaching the socket.
        if (TextUtils.isEmpty(msg)) {
            YXLog.d(TAG, "发送信息：null", true);
            return;
        } else if ("-1".equals(msg)) {
            YXLog.d(TAG, "发送信息：错误信息 触发关闭操作", true);
        }
        if (SocketConstant.HEARTBEAT_RESPONSE.equals(msg))
            YXLog.d(TAG, "发送信息：心跳回执", true);
        else YXLog.d(TAG, "发送信息：发送至服务端 msg:" + msg, true);
        // The message is sent at once when the current connection is established. Otherwise it is
        // queued and a new connect is started. For example, calling sentMsg("x") while a connect
        // is still in progress appends "x" to sendMsgList and restarts the connection attempt.
        if (MinaSocketManger.getInstance().isCanSend()) {
            MinaSocketManger.getInstance().sendMsg(msg);
        } else {
            if (sendMsgList == null) {
                sendMsgList = new CopyOnWriteArrayList<>();
            }
            // Adding at index size() appends to the end.
            sendMsgList.add(sendMsgList.size(), msg);
            connectSocket();
        }
    }

}
