// Stand-in for the call SDK's DialUtil (com.cyvabex.cloud, not served): no call cloud and no device here.
// A login reaches no server: it only reports its result (ACTION_LOGIN_RESULT, extra "ok") so that the app's own
// online flow runs; isLogin() stays false and a dial places no call.
package com.cyvabex.cloud;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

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
    }

    public void setCallInfo(String number, String peerName) {
    }

    public void dialPeople(String number, String peerName, HashMap<String, String> weiInfo) {
    }

    public int getA() {
        return 0;
    }
}
