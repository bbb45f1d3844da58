/*
 * Static entry point that binds to SocketService and forwards connect, close, send and
 * notification-text calls to it. The shared ServiceConnection stores the service taken from a
 * SocketBinder and connects the socket at once. When the binding is lost, it closes the socket.
 * Each forwarding method first checks the weak reference and does nothing if the service is
 * unbound or collected, so a call made before binding completes is lost, not queued. bindService
 * must come first, and unBindService releases the same connection object.
 */
package cn.com.garlevel.common.socket;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import cn.com.garlevel.common.utils.log.YXLog;

import java.lang.ref.WeakReference;

public class SocketUtil {
    private final static String TAG = "SocketUtil";
    /**
     * Set only in onServiceConnected and shared by every caller of this class.
     */
    private static WeakReference<SocketService> mSocketService;

    private static ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            YXLog.e(TAG, "onServiceConnected ComponentName=" + name);
            // A binder of any other type leaves the stored reference unchanged and opens no
            // socket.
            if (service instanceof SocketBinder) {
                SocketBinder binder = (SocketBinder) service;
                mSocketService = new WeakReference<>(binder.getSocketService());
                connectSocket("SocketUtil - bind onServiceConnected");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            YXLog.e(TAG, "onServiceConnected ComponentName=" + name);
            closeSocket("SocketUtil - unbind onServiceDisconnected");
        }
    };


    public static void bindService(Context ctx, boolean isForeground) {
        YXLog.e(TAG, "bindService ctx=" + ctx + " isForeground=" + isForeground, true);

        Intent intent = new Intent(ctx, SocketService.class);
        // On API 26 and above, a foreground start is requested first when asked. Below that, or
        // when isForeground is false, BIND_AUTO_CREATE alone creates the service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isForeground) {
            ctx.startForegroundService(intent);
        }
        ctx.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }


    public static void unBindService(Context ctx) {
        YXLog.e(TAG, "unBindService ctx=" + ctx, true);
        // The same static conn passed to bindService must be used here for Android to match the
        // binding.
        ctx.unbindService(conn);
    }


    /**
     * Both status methods only change the foreground notification text; they send nothing to the
     * server.
     */
    public static void updateServiceFlagTeacherOnline() {
        if (mSocketService != null && mSocketService.get() != null) {
            mSocketService.get().setForegroundService("On Line.Can answer the phone");
        }
    }

    public static void updateServiceFlagTeacherOffline() {
        if (mSocketService != null && mSocketService.get() != null) {
            mSocketService.get().setForegroundService("Off Line.Please click start tutoring");
        }
    }


    public static void sendMsg(String from, String msg) {
        // 消息中带有token，不写入日志
        YXLog.d(TAG, "发送消息: from = [" + from + "]", true);
        if (mSocketService != null && mSocketService.get() != null) {
            YXLog.d(TAG, "发送消息: from = [" + from + "] service = [" + mSocketService.get() + "]", true);
            mSocketService.get().sentMsg(msg);
        }

    }

    /**
     * Private: reached only from onServiceConnected, once the service reference has been stored.
     */
    private static void connectSocket(String from) {
        YXLog.d(TAG, "连接Socket from:" + from, true);
        if (mSocketService != null && mSocketService.get() != null) {
            YXLog.d(TAG, "连接Socket from:" + from + ", service = [" + mSocketService.get() + "]", true);
            mSocketService.get().connectSocket();
        }
    }

    public static void closeSocket(String from) {
        YXLog.d(TAG, "关闭Socket from:" + from, true);
        if (mSocketService != null && mSocketService.get() != null) {
            YXLog.d(TAG, "关闭Socket from:" + from + ", service = [" + mSocketService.get() + "]", true);
            mSocketService.get().closeSocket();
        }
    }
}
