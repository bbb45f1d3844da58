/*
 * Singleton key-value store over a private SharedPreferences file named stated_perference. put
 * writes Strings as they are and any other object as Gson JSON. get returns a String directly or
 * parses the JSON into the requested class.
 */
package cn.com.garlevel.common.sharedperference;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * 保存页面状态的简单键值存储（如拍照时的图片路径，Activity被回收后还能取回）
 */
public class StatedPerference {
    private static final String NAME = "stated_perference";

    private static StatedPerference instance;

    private final SharedPreferences sp;
    private final Gson gson = new Gson();

    private StatedPerference(Context context) {
        // The application context keeps the singleton from holding on to an Activity.
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized StatedPerference getInstance(Context context) {
        if (instance == null) {
            instance = new StatedPerference(context);
        }
        return instance;
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        // A null value deletes the key, so a later get returns null.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else {
            editor.putString(key, gson.toJson(value));
        }
        // apply writes to disk in the background, but the new value can be read from memory at
        // once.
        editor.apply();
    }

    public <T> T get(String key, Class<T> clazz) {
        String value = sp.getString(key, null);
        if (value == null) {
            return null;
        }
        // Only String.class skips Gson; a plain string stored and then read as another class is
        // parsed as JSON.
        if (clazz == String.class) {
            return clazz.cast(value);
        }
        return gson.fromJson(value, clazz);
    }
}
