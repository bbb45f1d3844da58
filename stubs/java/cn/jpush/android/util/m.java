// Stand-in for the JPush SDK's obfuscated class m (not served; PushReceiver calls it on boot): it restarts the
// SDK's work, and there is no JPush server here to restart for.
package cn.jpush.android.util;

import android.content.Context;

public class m {

    public static void c(Context context) {
    }
}
