// Stand-in for the JPush SDK's EventReporter (not served; the decompiled SDK files call it): reports message
// events to the JPush server. There is no JPush server here, so nothing is sent.
package cn.jpush.android.helpers;

import android.content.Context;

public class EventReporter {

    public static void report(String messageId, int code, Context context) {
    }

    public static void report(String messageId, int code, String data, Context context) {
    }

    public static void report(Context context, boolean now, int type, int code, String message) {
    }
}
