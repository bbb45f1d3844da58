// Stand-in for the call SDK's ZmfAudio (com.cyvabex.cloud.zmf, not served): no audio device layer here.
package com.cyvabex.cloud.zmf;

import android.content.Context;

public class ZmfAudio {

    public static void initialize(Context context) {
    }
}
