// Stand-in for the JPush SDK's PayloadFilter (not served; the decompiled ConnectionWorker calls it): which pushed
// payload types the connection handles itself; the packets are not parsed here (see PacketParser), so none.
package cn.jpush.android.helpers;

public class PayloadFilter {

    public static boolean isLocalOnly(int payloadType) {
        return false;
    }
}
