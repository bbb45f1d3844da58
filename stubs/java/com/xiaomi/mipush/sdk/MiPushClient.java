// Stand-in for the Xiaomi push SDK's MiPushClient (not served, a cloud service): there is no Xiaomi push
// server here, so registering sends nothing and no register result or message ever arrives.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
    }
}
