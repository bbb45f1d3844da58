// Stand-in for the JPush SDK's ConnectingHelper (not served; the decompiled ConnectionWorker/ServiceHandler call
// it): finding, opening, registering with and logging in to the JPush server. There is no JPush server here, so
// no address is found and no connection opens; a connection change is broadcast to the app as the SDK does.
package cn.jpush.android.helpers;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.ConnectionState;
import cn.jpush.android.service.ConnectionWorker;
import cn.jpush.android.service.SisInfo;

public class ConnectingHelper {

    /** Sends the message to its handler with the connection it is about. */
    public static void sendConnectionToHandler(Message message, long connection) {
        message.getData().putLong("connection", connection);
        message.sendToTarget();
    }

    /** Asks the SIS server for the push server's address; none here. */
    public static SisInfo sendSis(Context context) {
        return null;
    }

    public static boolean openConnection(ConnectionWorker worker, Context context, long connection, SisInfo sis) {
        return false;
    }

    public static boolean register(Context context, long connection, boolean force) {
        return false;
    }

    /** Logs in on the connection: negative = failed. */
    public static int login(Context context, long connection) {
        return -1;
    }

    public static void sendConnectionChanged(Context context, ConnectionState state) {
        Intent intent = new Intent(JPushInterface.ACTION_CONNECTION_CHANGE);
        intent.putExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, state != ConnectionState.DISCONNECTED);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
