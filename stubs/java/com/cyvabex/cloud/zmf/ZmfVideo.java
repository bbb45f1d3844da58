// Stand-in for the call SDK's ZmfVideo (com.cyvabex.cloud.zmf, not served): no video device layer here.
package com.cyvabex.cloud.zmf;

import android.content.Context;

public class ZmfVideo {

    public static void initialize(Context context) {
    }
}
