// Stand-in for the call SDK's MtcCallExt (com.cyvabex.cloud.lemon, not served): the SIP call id of a call of the
// stand-in call screen (MtcCall.CALLS), a number shared by both sides of the call.
package com.cyvabex.cloud.lemon;

public class MtcCallExt {

    public static String Mtc_CallGetSipCallId(int callId) {
        String[] call = MtcCall.CALLS.get(callId);
        return call == null ? "" : call[1];
    }
}
