// Stand-in for the JPush SDK's protocol packet ControlMessage (not served; the decompiled ConnectionWorker uses
// it): a control packet (command 19) with its control type.
package cn.jpush.proto.packet.command;

public class ControlMessage extends PushMessage {
    private int type;

    public int getType() {
        return type;
    }
}
