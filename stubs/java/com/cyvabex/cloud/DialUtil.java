// Stand-in for the call SDK's DialUtil (com.cyvabex.cloud, not served): no call cloud and no device here,
// so it never logs in and a dial places no call.
package com.cyvabex.cloud;

import android.content.Context;

import java.util.HashMap;

public class DialUtil {
    private static DialUtil instance;

    private DialUtil() {
    }

    public static synchronized DialUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DialUtil();
        }
        return instance;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onLogin(boolean login) {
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
