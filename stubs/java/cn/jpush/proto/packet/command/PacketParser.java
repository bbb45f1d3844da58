// Stand-in for the JPush SDK's PacketParser (not served; the decompiled ConnectionWorker calls it): the JPush
// wire format is not part of the app, and no server sends packets here (see PushProtocol), so nothing is parsed.
package cn.jpush.proto.packet.command;

public class PacketParser {

    public static PushMessage parse(byte[] data) {
        return null;
    }
}
