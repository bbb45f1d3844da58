// Stand-in for the JPush SDK's network thread of PushService (not served; the decompiled ServiceHandler calls it):
// sends packets on the push connection; there is no connection here (see PushProtocol).
package cn.jpush.android.service;

import cn.jpush.proto.packet.command.RequestMessage;

class NetworkThread extends Thread {

    void sendPacket(long connection, Object packet) {
    }

    void sendRequest(RequestMessage request, int timeout) {
    }
}
