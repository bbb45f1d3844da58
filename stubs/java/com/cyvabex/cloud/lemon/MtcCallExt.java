// Stand-in for the call SDK's MtcCallExt (com.cyvabex.cloud.lemon, not served): no call device, no SIP call id.
package com.cyvabex.cloud.lemon;

public class MtcCallExt {

    public static String Mtc_CallGetSipCallId(int callId) {
        return "";
    }
}
