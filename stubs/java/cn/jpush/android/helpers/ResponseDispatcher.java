// Stand-in for the JPush SDK's ResponseDispatcher (not served; the decompiled ConnectionWorker calls it): hands
// the JPush server's answers to their requests. No server answers here (see PushProtocol).
package cn.jpush.android.helpers;

import android.content.Context;
import android.os.Handler;

import cn.jpush.proto.packet.command.PushMessage;

public class ResponseDispatcher {

    public static void dispatchResponse(Context context, Handler handler, long connection, PushMessage message) {
    }

    public static void dispatchReply(Context context, Handler handler, long connection, PushMessage message) {
    }
}
