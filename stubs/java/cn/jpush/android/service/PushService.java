// Stand-in for the JPush SDK's PushService (not served; the decompiled ServiceHandler and ServiceStarter use it):
// the service that keeps the push connection. There is no JPush server here, so it keeps none. The static
// access$NNNN methods carry the names the decompiled ServiceHandler calls (javac's accessor names).
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    static int reportType;
    static int reportCode;
    static String reportMessage;
    NetworkThread networkThread;
    ConnectionState connectivityState = ConnectionState.DISCONNECTED;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Opens the push connection again; there is no server to connect to. */
    void restartConnection() {
    }

    /** Connected on the handle. */
    static void access$7100(PushService service, long connection) {
    }

    /** Login answered with a code: retry later. */
    static void access$7200(PushService service, long connection, int code) {
    }

    /** The network state changed. */
    static void access$7300(PushService service, ConnectionState state) {
    }

    /** Push switched on or off by the app. */
    static void access$7400(PushService service, boolean on) {
    }

    /** The connection closed. */
    static void access$10300(PushService service, long connection) {
    }

    /** The server asked to disconnect. */
    static void access$10500(PushService service, long connection) {
    }

    /** Heartbeat due. */
    static void access$10600(PushService service) {
    }
}
