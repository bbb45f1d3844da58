// Stand-in for the call SDK's MtcCall (com.cyvabex.cloud.lemon, not served): no call device here. The calls are the
// stand-in call screen's (juscall.CallActivity): CALLS maps a call id to {peer number, SIP call id}. A recording
// is a short silent placeholder: at its stop the file is written where the project asked and the call's record is
// saved in the project's CallRecorderDB (call id: the SIP call id), as the SDK did.
package com.cyvabex.cloud.lemon;

import cn.com.garlevel.common.db.call_recorder.CallRecorder;
import cn.com.garlevel.common.db.call_recorder.CallRecorderDB;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MtcCall {

    public static final Map<Integer, String[]> CALLS = new ConcurrentHashMap<>();
    private static final Map<Integer, String> RECORDINGS = new ConcurrentHashMap<>();

    public static String Mtc_CallGetPeerName(int callId) {
        String[] call = CALLS.get(callId);
        return call == null ? "" : call[0];
    }

    public static int Mtc_CallRecCallStart(int callId, String fileName, short fileType) {
        if (!CALLS.containsKey(callId)) {
            return 1;
        }
        RECORDINGS.put(callId, fileName);
        return 0;
    }

    public static int Mtc_CallRecCallStop(int callId) {
        String fileName = RECORDINGS.remove(callId);
        if (fileName == null) {
            return 1;
        }
        // AMR-NB: the header, then one second of NO_DATA frames (silence)
        byte[] amr = new byte[6 + 50];
        System.arraycopy("#!AMR\n".getBytes(), 0, amr, 0, 6);
        Arrays.fill(amr, 6, amr.length, (byte) 0x7C);
        try (FileOutputStream out = new FileOutputStream(fileName)) {
            out.write(amr);
        } catch (IOException e) {
            return 1;
        }
        CallRecorder recorder = new CallRecorder();
        recorder.callId = CALLS.get(callId)[1];
        recorder.localPath = fileName;
        CallRecorderDB.getInstance().add(recorder);
        return 0;
    }
}
