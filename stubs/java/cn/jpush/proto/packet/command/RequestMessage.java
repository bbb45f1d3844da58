// Stand-in for the JPush SDK's protocol packet RequestMessage (not served; the decompiled ServiceHandler passes
// it on): a request to the JPush server.
package cn.jpush.proto.packet.command;

public class RequestMessage {
}
