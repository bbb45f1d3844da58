// Stand-in for the JPush SDK's obfuscated check e (not served; PushReceiver calls it first): whether the SDK is set
// up to handle the broadcast. The JPush SDK is not here, so it is not.
package cn.jpush.android;

import android.content.Context;

public class e {

    public static boolean a(Context context) {
        return false;
    }
}
