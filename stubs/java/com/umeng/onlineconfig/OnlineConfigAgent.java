// Stand-in for Umeng's OnlineConfigAgent (online parameters, not served, a cloud service): no parameters are
// fetched here, so every parameter is empty and callers keep their defaults.
package com.umeng.onlineconfig;

import android.content.Context;

public class OnlineConfigAgent {
    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    public String getConfigParams(Context context, String key) {
        return "";
    }
}
