// Stand-in for the call SDK's MtcApi (com.cyvabex.cloud.lemon, not served): no call cloud here.
package com.cyvabex.cloud.lemon;

import android.content.Context;

public class MtcApi {

    public static int init(Context context, String appKey) {
        return 0;
    }

    public static int logout() {
        return 0;
    }
}
