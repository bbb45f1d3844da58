/*
 * Runs one connect-and-wait cycle of the MINA text-line client on whatever thread executes it. run
 * builds a fresh NioSocketConnector with a UTF-8 line codec and the ClientHandlerAdapter, then
 * connects to the configured address. On success it signals the SocketServiceHandler and blocks
 * until the session closes, and it always disposes the connector at the end. sendMsg and
 * closeSocket are called from other threads and act on the session field that run sets and later
 * clears. Failures are posted on EventBus as SocketSendMsgErrorEvent with codes 1000, 1001 or
 * 1002.
 */
package cn.com.garlevel.common.socket;

import cn.com.garlevel.common.Constant;
import cn.com.garlevel.common.socket.event.SocketSendMsgErrorEvent;
import cn.com.garlevel.common.utils.log.YXLog;

import de.greenrobot.event.EventBus;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.joda.time.DateTime;

class ConnectSocketThread implements Runnable {
    private static final String TAG = "ConnectSocketThread";

    private IoConnector connector;
    private IoSession session = null;
    private boolean isRun = false;
    /**
     * Connect timeout in milliseconds: 1000 * 30 = 30 000, so one attempt gives up after 30
     * seconds.
     */
    private static final int SOCKET_CONNECT_TIMEOUT = 1000 * 30;
    private SocketServiceHandler mSocketServiceHandler;
    private ClientHandlerAdapter clientHandlerAdapter;

    ConnectSocketThread(SocketServiceHandler handler) {
        mSocketServiceHandler = handler;
    }

    @Override
    public void run() {
        try {
            YXLog.d(TAG, "客户端链接开始... this(thread):" + this, true);
            connector = new NioSocketConnector();
            connector.setConnectTimeoutMillis(SOCKET_CONNECT_TIMEOUT);
            // Outgoing strings are encoded as UTF-8 and end with a line delimiter. Incoming bytes
            // are split into one String per line, and that String is what ClientHandlerAdapter
            // receives.
            connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new TextLineCodecFactory(Charset.forName("UTF-8"))));

            // The adapter is created once per instance and reused if run executes again.
            if (clientHandlerAdapter == null) {
                clientHandlerAdapter = new ClientHandlerAdapter(mSocketServiceHandler);
            }
            connector.setHandler(clientHandlerAdapter);
            try {
                ConnectFuture future = connector.connect(new InetSocketAddress(Constant.Net.SOCKET_ADDRESS, Constant.Net.SOCKET_PORT));
                // Blocks until the connect succeeds, fails or times out. getSession rethrows a
                // connect failure, which the catch below reports as code 1000.
                future.awaitUninterruptibly();// 等待连接创建完成
                session = future.getSession();// 获得session
            } catch (Exception e) {
                e.printStackTrace();
                YXLog.d(TAG, "Socket connection exception. code:1000 客户端链接异常 1 this(thread):" + this + "e:" + e.getMessage(), e, true);
                EventBus.getDefault().post(new SocketSendMsgErrorEvent("Socket connection exception. code:1000"));
                isRun = false;
            }
            // After the inner catch the session is still null, so a failed connect posts code 1000
            // and then code 1002 before returning. The finally block still disposes the connector.
            if (null == session) {
                YXLog.d(TAG, "客户端链接失败 null==session this(thread):" + this + " service:");
                EventBus.getDefault().post(new SocketSendMsgErrorEvent("Socket connection exception. code:1002"));
                return;
            }
            // 3000: cancel pending online message; 1000: connected, go online
            mSocketServiceHandler.removeMessages(3000);
            mSocketServiceHandler.sendEmptyMessage(1000);
            YXLog.d(TAG, "客户端连接成功 time:" + DateTime.now().toString("yyyy-MM-dd_HH-mm-ss_SSS") + " this(thread):" + this, true);
            // The flag is set only after the handler has been signalled, so isRun() reports false
            // until this point even though session is already assigned.
            isRun = true;
            // The executor's worker thread stays parked here for the whole life of the connection.
            // It returns once the session closes, whether through closeSocket or from the remote
            // side.
            session.getCloseFuture().awaitUninterruptibly();// 等待连接断开
            YXLog.d(TAG, "客户端连接断开 time:" + DateTime.now().toString("yyyy-MM-dd_HH-mm-ss_SSS") + " this(thread):" + this, true);
            if (null != session) {
                session.closeOnFlush();
            }
        } catch (Exception e) {
            YXLog.d(TAG, "Socket connection exception. code:1001 客户端链接异常 2 this(thread):" + this + "e:" + e.getMessage(), true);
            e.printStackTrace();
            EventBus.getDefault().post(new SocketSendMsgErrorEvent("Socket connection exception. code:1001"));
            isRun = false;
        } finally {
            // After run ends, sendMsg on this instance does nothing and isRun() returns false;
            // reconnecting needs a new run.
            session = null;
            isRun = false;
            if (null != connector) {
                connector.dispose();
            }
        }
    }

    public boolean isRun() {
        // All three conditions must hold: a session is assigned, run has finished its success
        // steps, and MINA still reports the session as active. After a remote close, isActive
        // turns false before run's finally block clears the fields.
        return null != session && isRun && session.isActive();
    }

    public void sendMsg(String msg) {
        YXLog.e(TAG, "发送消息: session = [" + session + "], " +
                "this = [" + this + "]", true);
        // With no session, either before the connect completes or after run has ended, the message
        // is dropped. SocketService checks isCanSend before calling.
        if (session != null) {
            try {
                // write queues the message and returns at once; the catch covers only exceptions
                // thrown by the call itself.
                session.write(msg);
            } catch (Exception e) {
                YXLog.d(TAG, "发送信息：发送失败 e:" + e.getMessage(), true);
                e.printStackTrace();
                EventBus.getDefault().post(new SocketSendMsgErrorEvent("Socket send msg exception. code:1000"));
            }
        }
    }

    public void closeSocket() {
        YXLog.e(TAG, "关闭Socket: session = [" + session + "], " +
                "this = [" + this + "]", true);
        // closeOnFlush sends queued writes before closing, and the close releases the wait in run.
        if (null != session) session.closeOnFlush();
        isRun = false;
    }
}
