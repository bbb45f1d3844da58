// Stand-in for the JPush SDK's obfuscated logger class z (not served; PushReceiver and service.c call it):
// calls with a tag and a message go to the Android log; the decompiled calls without arguments lost their message.
package cn.jpush.android.util;

import android.util.Log;

public class z {

    public static void b(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void a() {
    }

    public static void b() {
    }

    public static void c() {
    }

    public static void d() {
    }

    public static void e() {
    }
}
