// Stand-in for the call SDK's MtcCallDelegate (com.cyvabex.cloud.juscall, not served): no call device here;
// there is never a call to end or a call timer to stop.
package com.cyvabex.cloud.juscall;

import android.content.Context;

public class MtcCallDelegate {

    public static void init(Context context) {
    }

    public static void termAll() {
    }

    public static void stopCountDownTimer(int callId) {
    }
}
