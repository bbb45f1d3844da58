// Stand-in for the JPush SDK's PushProtocol (not served; in the SDK it is native code talking to the JPush
// server; the decompiled ConnectionWorker calls it). There is no JPush server here: no connection is made
// (handle 0) and nothing is received.
package cn.jpush.android.service;

public class PushProtocol {

    /** A new connection's handle; 0 = none. */
    public static long InitConn() {
        return 0L;
    }

    /** Closes the connection; the handle left (0). */
    public static long Close(long connection) {
        return 0L;
    }

    public static void Stop(long connection) {
    }

    /** Receives a packet into the buffer; its length, or negative when the connection is gone. */
    public static int RecvPush(long connection, byte[] buffer, int timeoutSeconds) {
        return -1;
    }
}
