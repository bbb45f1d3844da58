// Stand-in for the JPush SDK's protocol packet PushMessage (not served; the decompiled ConnectionWorker uses it):
// a packet from the JPush server with its command and result code.
package cn.jpush.proto.packet.command;

public class PushMessage {
    public int code;
    public String errorMessage;
    protected int command;

    public int getCommand() {
        return command;
    }
}
