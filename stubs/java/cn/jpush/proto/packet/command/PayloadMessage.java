// Stand-in for the JPush SDK's protocol packet PayloadMessage (not served; the decompiled ConnectionWorker uses
// it): a packet (command 100) carrying a pushed payload.
package cn.jpush.proto.packet.command;

import cn.jpush.proto.packet.payload.Payload;

public class PayloadMessage extends PushMessage {
    private Payload payload;

    public Payload getPayload() {
        return payload;
    }
}
