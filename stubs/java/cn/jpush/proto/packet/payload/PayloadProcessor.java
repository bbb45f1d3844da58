// Stand-in for the JPush SDK's PayloadProcessor (not served; the decompiled ConnectionWorker calls it): handles a
// pushed payload; no server pushes here (see PushProtocol).
package cn.jpush.proto.packet.payload;

import android.content.Context;
import android.os.Handler;

import cn.jpush.proto.packet.command.PushMessage;

public class PayloadProcessor {

    public static void process(Context context, Handler handler, PushMessage message, byte[] data) {
    }
}
