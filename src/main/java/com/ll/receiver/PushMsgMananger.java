/*
 * Wraps the push SDK as a lazily created process-wide singleton. The constructor initializes the
 * SDK and installs notification builder 1. The class shows app notifications through
 * MsgNotification only when the user is logged in, and fans received messages out to registered
 * listeners. ReceiveMsgReceiver feeds it parsed messages and writes the key_push_token fallback
 * used by getPushToken.
 */
package com.ll.receiver;

import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.ll.LoginManager;
import com.ll.data.ReceiveData;
import com.ll.data.StatedPerference;
import com.ll.utils.R;

import java.util.LinkedList;

public class PushMsgMananger {
    public static final String CALLBACK_RECEIVER_ACTION = "callback_receiver_action";
    private static PushMsgMananger mInstance;
    private MsgNotification msgNotification;
    private Context context;

    public interface ReceiveMsgListener {
        public void onReceiveMsg(ReceiveData msg);
    }

    private LinkedList<ReceiveMsgListener> receiveMsgListeners = new LinkedList<ReceiveMsgListener>();

    public PushMsgMananger(Context context) {
        this.context = context;
        msgNotification = new MsgNotification(context);
        initEBMsgMananger();
    }

    /**
     * Double-checked locking creates one instance, and only the context from the first call is
     * kept; later contexts are ignored.
     */
    public static PushMsgMananger getInstance(Context context) {
        if (mInstance == null) {
            synchronized (PushMsgMananger.class) {
                if (mInstance == null) {
                    mInstance = new PushMsgMananger(context);
                }
            }
        }
        return mInstance;
    }

    private void initEBMsgMananger() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(context);

        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
        builder.statusBarDrawable = R.drawable.ic_launcher;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
        builder.notificationDefaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND;
        // Builder id 1 governs how the SDK itself shows notifications: launcher icon, auto-cancel,
        // lights and sound.
        JPushInterface.setPushNotificationBuilder(1, builder);

    }

    public void configNotification() {

    }

    /**
     * The SDK registration id is preferred. If it is empty, the token stored on the registration
     * broadcast is used, and "" is returned if neither exists.
     */
    public String getPushToken() {
        String device_token = JPushInterface.getRegistrationID(context);
        if (TextUtils.isEmpty(device_token)) {
            device_token = StatedPerference.getInstance().get("key_push_token", String.class, "");
        }
        return device_token;
    }


    public void startPushService() {

    }

    public void stopPushService() {
        JPushInterface.stopPush(context);
    }

    public void displayNotificationMessage(ReceiveData pushMsg) {
        // When nobody is logged in, nothing is shown. Otherwise the SDK's own notifications are
        // cleared first, so only the app's notification remains.
        if (LoginManager.getInstance().isLogin()) {
            JPushInterface.clearAllNotifications(context);
            if (msgNotification != null) {
                msgNotification.displayNotificationMessage(pushMsg);
            }
        }
    }

    public void clearNotification() {
        Boolean is_background = StatedPerference.getInstance().get(
                "key_background", Boolean.class, false);
        // Both sets of notifications are cleared only while key_background is false, which is also
        // its default.
        if (!is_background) {
            if (msgNotification != null) {
                msgNotification.clearNotification();
            }
            JPushInterface.clearAllNotifications(context);
        }
    }

    public void registerReceiveMsgListener(ReceiveMsgListener msgListener) {
        if (!receiveMsgListeners.contains(msgListener)) {
            // The latest registered listener is notified first, and a listener that is already
            // registered is not added again.
            receiveMsgListeners.addFirst(msgListener);
        }
    }

    public void unRegisterReceiveMsgListener(ReceiveMsgListener msgListener) {
        if (receiveMsgListeners.contains(msgListener)) {
            receiveMsgListeners.remove(msgListener);
        }
    }

    /**
     * Listeners are called synchronously on the caller's thread. They must not register or
     * unregister listeners inside onReceiveMsg, because the list is being iterated.
     */
    public void notifyAllReceiveMsgListeners(ReceiveData msgInfo) {
        if (!receiveMsgListeners.isEmpty()) {
            for (ReceiveMsgListener msgListener : receiveMsgListeners) {
                msgListener.onReceiveMsg(msgInfo);
            }
        }
    }

}
