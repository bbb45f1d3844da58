// Stand-in for the JPush SDK's ServiceInterface (not served; the decompiled SDK files call it): starts, stops and
// asks the SDK's push service. There is no JPush server here, so the push service is never running.
package cn.jpush.android.service;

import android.content.Context;

import cn.jpush.android.data.PushMessage;

public class ServiceInterface {

    public static boolean isStopped(Context context) {
        return true;
    }

    /** Whether push is stopped by the app (obfuscated name e). */
    public static boolean e(Context context) {
        return true;
    }

    /** Downloads a message's file again; the file is on the JPush server, which is not here. */
    public static void resumeDownload(Context context, PushMessage message) {
    }

    /** Starts the push service after a delay (obfuscated name c). */
    public static void c(Context context, int delayMillis) {
    }

    /** Restarts the push service (obfuscated name b). */
    public static void b(Context context) {
    }

    /** Tells the push service the network is up (obfuscated name f). */
    public static void f(Context context) {
    }

    /** Tells the push service the network is down (obfuscated name g). */
    public static void g(Context context) {
    }
}
