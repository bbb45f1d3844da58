// Stand-in for the JPush SDK's internal logger (not served; the decompiled SDK files under src/main/java/cn/jpush
// call it): calls with a tag and a message go to the Android log; the decompiled calls without arguments lost
// their message, so there is nothing to write for them.
package cn.jpush.android.util;

import android.util.Log;

public class Logger2 {

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void warnWithTag(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void v() {
    }

    public static void verbose() {
    }

    public static void logVerbose() {
    }

    public static void debug() {
    }

    public static void logDebug() {
    }

    public static void info() {
    }

    public static void warn() {
    }

    public static void logWarn() {
    }

    public static void e() {
    }

    public static void error() {
    }

    public static void logError() {
    }

    public static void printError() {
    }

    public static void logException() {
    }

    public static void printException() {
    }
}
