// Stand-in for the JPush SDK's obfuscated event reporter i (not served; PushReceiver calls it). There is no
// JPush server here, so nothing is sent.
package cn.jpush.android.helpers;

import android.content.Context;

public class i {

    public static void a(Context context, String report) {
    }

    public static void a(String messageId, int code, Context context) {
    }
}
