// Stand-in for the call SDK's MtcCall (com.cyvabex.cloud.lemon, not served): no call device here, so there is
// no peer and call recording fails (1).
package com.cyvabex.cloud.lemon;

public class MtcCall {

    public static String Mtc_CallGetPeerName(int callId) {
        return "";
    }

    public static int Mtc_CallRecCallStart(int callId, String fileName, short fileType) {
        return 1;
    }

    public static int Mtc_CallRecCallStop(int callId) {
        return 1;
    }
}
