// Stand-in for the JPush SDK's protocol Payload (not served; the decompiled ConnectionWorker uses it): a pushed
// payload and its type.
package cn.jpush.proto.packet.payload;

public class Payload {
    private int type;

    public int getType() {
        return type;
    }
}
