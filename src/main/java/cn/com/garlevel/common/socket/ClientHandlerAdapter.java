/*
 * Receives Apache MINA session events for the socket client and logs each one with its session id,
 * then calls the IoHandlerAdapter base method. Only incoming messages go further: the text is
 * wrapped in an Android Message with what set to 2000 and sent to the Handler given at
 * construction. Processing of server text therefore moves from the MINA I/O thread to that
 * Handler's looper thread.
 */
package cn.com.garlevel.common.socket;

import android.os.Handler;
import android.os.Message;

import cn.com.garlevel.common.utils.log.YXLog;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

class ClientHandlerAdapter extends IoHandlerAdapter {
    private static final String TAG = "ClientHandlerAdapter";
    /**
     * Receives each inbound line from the server; may be null, in which case incoming messages are
     * only logged.
     */
    private Handler mHandler;

    ClientHandlerAdapter(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        YXLog.e(TAG, "客户端发生异常：exceptionCaught " + cause + " session:" + session.getId());
        // The exception is logged and printed, but this class does not close the session itself.
        cause.printStackTrace();
        super.exceptionCaught(session, cause);
    }

    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        // With the UTF-8 text-line codec installed by ConnectSocketThread, each message is one
        // decoded line, so toString gives that line's text.
        String msg = message.toString();
        YXLog.e(TAG, "客户端接收到的信息为:" + msg + " - threadId:" + Thread.currentThread().getId() + " session:" + session.getId());
        // With no Handler the method returns here, which also skips the superclass call at the
        // end.
        if (mHandler == null) return;
        // Message.obtain takes a Message from the shared pool instead of allocating a new one for
        // every line.
        Message toLooper = Message.obtain();
        // 2000: message received from the server
        toLooper.what = 2000;
        toLooper.obj = msg;
        mHandler.sendMessage(toLooper);
        super.messageReceived(session, message);
    }

    @Override
    public void messageSent(IoSession session, Object message) throws Exception {
        YXLog.e(TAG, "客户端发送的信息为:" + message.toString() + " - threadId:" + Thread.currentThread().getId() + " session:" + session.getId());
        super.messageSent(session, message);
    }

    @Override
    public void sessionCreated(IoSession session) throws Exception {
        YXLog.e(TAG, "sessionCreated id:" + session.getId());
        super.sessionCreated(session);
    }

    @Override
    public void sessionOpened(IoSession session) throws Exception {
        YXLog.e(TAG, "sessionOpened id:" + session.getId());
        super.sessionOpened(session);
    }

    @Override
    public void sessionClosed(IoSession session) throws Exception {
        YXLog.e(TAG, "sessionClosed id:" + session.getId());
        super.sessionClosed(session);
    }

    @Override
    public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
        YXLog.e(TAG, "sessionIdle id:" + session.getId() + " - status" + status);
        super.sessionIdle(session, status);
    }

    @Override
    public void inputClosed(IoSession session) throws Exception {
        YXLog.e(TAG, "inputClosed id:" + session.getId());
        super.inputClosed(session);
    }
}
