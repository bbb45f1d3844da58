// Stand-in for the JPush SDK's obfuscated install record b (not served; PushReceiver calls it): the message that
// brought an installed package ("id,url,name"); the SDK records none here (see InstallHelper).
package cn.jpush.android.data;

import android.content.Context;

public class b {

    public static String a(Context context, String packageName) {
        return "";
    }
}
