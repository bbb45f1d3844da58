// Stand-in for the JPush SDK's obfuscated class m (not served; PushReceiver calls it when a pushed app is
// installed): it reports the install to the JPush server; there is none here.
package cn.jpush.android.api;

import android.content.Context;

public class m {

    public static void a(Context context, String id) {
    }
}
