/*
 * Singleton that keeps at most one connection attempt or connection alive. connectSocket tears
 * down any previous executor and ConnectSocketThread, then runs a new ConnectSocketThread on a
 * fresh single-thread executor. closeSocket does the same teardown without starting anything new.
 * isCanSend and sendMsg pass through to the current thread object and do nothing when there is
 * none.
 */
package cn.com.garlevel.common.socket;

import cn.com.garlevel.common.utils.log.YXLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class MinaSocketManger {

    private static final String TAG = "MinaSocketManger";

    private static final MinaSocketManger ourInstance = new MinaSocketManger();

    public static MinaSocketManger getInstance() {
        return ourInstance;
    }

    private ExecutorService singleThreadExecutor;
    private ConnectSocketThread mConnectSocketThread;

    private MinaSocketManger() {
    }

    void connectSocket(SocketServiceHandler handler) {
        YXLog.d(TAG, "连接 socket: handler = [" + handler + "], " +
                "this =[" + this + "]", true);
        if (singleThreadExecutor != null) {
            YXLog.e(TAG, "连接 socket: 已经有线程池 executor = [" + singleThreadExecutor + "]", true);
            // shutdownNow interrupts the old worker, but run waits with awaitUninterruptibly. The
            // old connection is only released by the closeSocket call below.
            singleThreadExecutor.shutdownNow();
            singleThreadExecutor = null;
        }
        if (mConnectSocketThread != null) {
            YXLog.e(TAG, "连接 socket: 已经有socket线程 thread = [" + mConnectSocketThread + "]", true);
            mConnectSocketThread.closeSocket();
            mConnectSocketThread = null;
        }
        // A new executor each time gives every connection its own worker thread.
        singleThreadExecutor = Executors.newSingleThreadExecutor();
        mConnectSocketThread = new ConnectSocketThread(handler);
        YXLog.e(TAG, "连接 socket: 线程池 executor = [" + singleThreadExecutor + "]", true);
        YXLog.e(TAG, "连接 socket: socket线程 thread = [" + mConnectSocketThread + "]", true);
        singleThreadExecutor.execute(mConnectSocketThread);
    }

    void closeSocket() {
        if (singleThreadExecutor != null) {
            YXLog.e(TAG, "关闭 socket: 有线程池 executor = [" + singleThreadExecutor + "]", true);
            // shutdown lets the running task finish; that task ends once closeSocket below closes
            // its session.
            singleThreadExecutor.shutdown();
            singleThreadExecutor = null;
        }
        if (mConnectSocketThread != null) {
            YXLog.e(TAG, "关闭 socket: 有socket线程 thread = [" + mConnectSocketThread + "]", true);
            mConnectSocketThread.closeSocket();
            mConnectSocketThread = null;
        }
    }

    boolean isCanSend() {
        // Returns false while a connect is still in progress, because ConnectSocketThread.isRun
        // needs an established session.
        return mConnectSocketThread != null && mConnectSocketThread.isRun();
    }

    void sendMsg(String msg) {
        if (mConnectSocketThread != null) {
            mConnectSocketThread.sendMsg(msg);
        }
    }
}
