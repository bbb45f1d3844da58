/*
 * Reads and writes boolean flags in a private preference file, through one lazily created shared
 * instance.
 */
package cn.com.garlevel.weike.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 微课模块的简单开关存储（提示是否显示过等）
 */
public class SharedpreferencesUtils {

    private static final String NAME = "weike";
    private static SharedpreferencesUtils mInstance;

    /**
     * Being synchronized, concurrent first calls still create only one instance.
     */
    public static synchronized SharedpreferencesUtils getInstance() {
        if (mInstance == null) {
            mInstance = new SharedpreferencesUtils();
        }
        return mInstance;
    }

    public boolean get(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public void put(Context context, String key, boolean value) {
        // apply commits asynchronously, but a later get in the same process already sees the new
        // value.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private SharedPreferences prefs(Context context) {
        // Looked up on each call from the given context, so no Context is held by the singleton.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
