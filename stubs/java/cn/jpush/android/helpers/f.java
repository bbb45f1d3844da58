// Stand-in for the JPush SDK's obfuscated message loader f (not served; PushReceiver calls it): it fetches a
// message's content from the JPush server. There is none here, so no message is loaded.
package cn.jpush.android.helpers;

import android.content.Context;

import cn.jpush.android.data.a;

public class f {

    public static a a(Context context, String messageId, String appId, String contentUrl, String senderId) {
        return null;
    }

    public static void a(Context context, a message) {
    }
}
