// Stand-in for the call SDK's DialUtil (com.cyvabex.cloud, not served): no call cloud and no device here.
// A login reaches no server: it only reports its result (ACTION_LOGIN_RESULT, extra "ok") so that the app's own
// online flow runs; isLogin() stays false. Calls go through the app's own socket server (SocketStub): dialPeople
// sends CALL {peerId, callId, weiInfo} and opens the stand-in call screen (juscall.CallActivity); the callee's app
// gets {type 4, callId, studentId, nickName, weiInfo} and opens it too; a hang-up sends CALL_END and the other side
// gets {type 5, callId}. registerReceivers starts the project's DialResultUtil and listens to these messages and to
// the answer of MtcBuddy's online query (QUERY_ONLINE), which it hands on as "queryTeacherOnlineStatusResult".
package com.cyvabex.cloud;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import cn.com.garlevel.common.event.ServerSocketDataEvent;
import cn.com.garlevel.common.preference.PreferencesManager;
import cn.com.garlevel.common.preference.UserPreferences;
import cn.com.garlevel.common.socket.SocketUtil;
import cn.com.garlevel.talk.TransferDataDelegate;

import com.cyvabex.cloud.juscall.CallActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class DialUtil {
    public static final String ACTION_LOGIN_RESULT = "com.cyvabex.cloud.LOGIN_RESULT";
    private static DialUtil instance;
    private Context context;

    private DialUtil() {
    }

    public static synchronized DialUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DialUtil();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onLogin(boolean login) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_LOGIN_RESULT).putExtra("ok", true));
    }

    public boolean isLogin() {
        return false;
    }

    public void registerReceivers() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            DialResultUtil.getInstance(context).initListen();
        }
    }

    public void setCallInfo(String number, String peerName) {
    }

    public void dialPeople(String number, String peerName, HashMap<String, String> weiInfo) {
        String sipCallId = String.valueOf(System.currentTimeMillis());
        JsonObject data = new JsonObject();
        data.addProperty("peerId", number);
        data.addProperty("callId", sipCallId);
        data.addProperty("weiInfo", new Gson().toJson(weiInfo));
        send("CALL", data);
        CallActivity.start(context, number, peerName, sipCallId);
    }

    public int getA() {
        return 0;
    }

    public void onEventMainThread(ServerSocketDataEvent event) {
        JsonObject json = event.jsonObject;
        if (event.type == 4) {
            TransferDataDelegate.setTalkTransferData(json.get("weiInfo").getAsString());
            CallActivity.start(context, json.get("studentId").getAsString(), json.get("nickName").getAsString(),
                    json.get("callId").getAsString());
        } else if (event.type == 5) {
            CallActivity.peerHungUp(json.get("callId").getAsString());
        } else if (json.has("action") && "QUERY_ONLINE".equals(json.get("action").getAsString())) {
            int status = json.getAsJsonObject("data").get("onlineStatus").getAsInt();
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("queryTeacherOnlineStatusResult")
                    .putExtra("online_status", status == 1 ? "1" : "0"));
        }
    }

    /** sends a line to the app's socket server: the user's token, the action and its data */
    public static void send(String action, JsonObject data) {
        UserPreferences user = PreferencesManager.getPreference(UserPreferences.class);
        JsonObject line = new JsonObject();
        line.addProperty("token", user.getUserId() + "," + user.getUserToken());
        line.addProperty("action", action);
        line.add("data", data);
        SocketUtil.sendMsg("DialUtil " + action, line.toString());
    }
}
