/*
 * Handles broadcasts from the push SDK by action. A new registration id is stored under
 * key_push_token before AppHelper is told to update the token. A custom message is parsed from the
 * extras JSON into ReceiveData, stamped with the user id, message text and message id, and then
 * saved, shown and/or sent to listeners depending on the key_background flag and the page type.
 * Other actions are received but not acted on.
 */
package com.ll.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.ll.AppHelper;
import com.ll.data.ReceiveData;
import com.ll.data.StatedPerference;
import com.ll.data.UtilApplication;

public class ReceiveMsgReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // An intent without extras is ignored for every action.
        if (bundle != null) {
            String action = intent.getAction();

            if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                // The token is stored first so that the update step and getPushToken can read it
                // from preferences.
                StatedPerference.getInstance().put("key_push_token", regId);
                AppHelper.getInstance(context).modifyPushToken();
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
                // 收到了自定义消息
                processCustomMessage(context, bundle);
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
                // 收到了通知
                processNotifation(context, bundle);
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
                // 用户点击打开了通知
            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(action)) {
                // 用户收到到RICH PUSH CALLBACK
            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(action)) {
                // 接收到推送下来的连接状态的改变
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            }
        }
    }

    private void processNotifation(Context context, Bundle bundle) {
        Boolean is_background = StatedPerference.getInstance().get(
                "key_background", Boolean.class, false);
        if (!is_background) {
            int notify_id = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
        }

    }

    //extras = {"msg":"...","uid":"","page_type":4,"nickname":"","time":1427421840000,"icon":"...","urlwatson":""}
    private void processCustomMessage(Context context, Bundle bundle) {
        try {
            Boolean is_background = StatedPerference.getInstance().get(
                    "key_background", Boolean.class, false);
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String extraMsg = bundle.getString(JPushInterface.EXTRA_EXTRA);
            String msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
            // If parsing yields null, the setter below throws, and the catch drops the message
            // without saving or showing it.
            ReceiveData pushMsg = JSON.parseObject(extraMsg, ReceiveData.class);
            // The current user id is attached, defaulting to 0 when none is stored.
            pushMsg.setAccoundId(StatedPerference.getInstance().get("key_user_id",
                    Integer.class, 0));
            pushMsg.setMsg(message);
            // A null message id becomes the string "null".
            pushMsg.setMsgId("" + msgId);
            // Traced outcomes: in the foreground, page type 2 is saved and shown without reaching
            // listeners; page type 4 goes to listeners and is then saved and shown; other types
            // only reach listeners and are not saved. In the background, every type is saved and
            // shown, and listeners are not called.
            if (!is_background) {
                // 前台
                if (pushMsg.getPageType() == 2) {
                    UtilApplication.getInstance().getDbUtil().save(pushMsg);
                    PushMsgMananger.getInstance(context).displayNotificationMessage(pushMsg);
                } else {
                    PushMsgMananger.getInstance(context).notifyAllReceiveMsgListeners(pushMsg);
                    // 收到系统消息时提示
                    if (pushMsg.getPageType() == 4) {
                        UtilApplication.getInstance().getDbUtil().save(pushMsg);
                        PushMsgMananger.getInstance(context).displayNotificationMessage(pushMsg);
                    }
                }
            } else {
                // 后台
                UtilApplication.getInstance().getDbUtil().save(pushMsg);
                PushMsgMananger.getInstance(context).displayNotificationMessage(pushMsg);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
