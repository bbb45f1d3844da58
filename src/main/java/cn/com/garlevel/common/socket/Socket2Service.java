/*
 * Line-based client over a plain java.net.Socket, run as a started Android service, separate from
 * the MINA path. initSocket runs when the service is created, and on a later start if the previous
 * socket is closed. It opens a connection on a new thread to the configured address on port 8889,
 * sends a greeting line, and reads lines until the stream ends or a blank line arrives. Each line
 * goes to SocketInfoHandler, which answers heartbeat_request with heartbeat_response and logs
 * anything else. onStartCommand also sends the current timestamp once a writer exists.
 */
package cn.com.garlevel.common.socket;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import cn.com.garlevel.common.Constant;
import cn.com.garlevel.common.utils.log.YXLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.Socket;

import org.joda.time.DateTime;

class Socket2Service extends Service {
    private static final String TAG = "Socket2Service";
    //心跳
    private static final String HEARTBEAT_REQUEST = "heartbeat_request";
    private static final String HEARTBEAT_RESPONSE = "heartbeat_response";

    private static final String IP_ADDRESS = Constant.Net.SOCKET_ADDRESS;
    private static final int PORT = 8889;
    private static final int TIME_OUT = 10 * 1000;
    private Socket socket;
    private BufferedWriter bufferedWriter = null;
    private BufferedReader bufferedReader = null;
    private SocketInfoHandler socketInfoHandler;

    public Socket2Service() {
    }

    public static void startSocket(Context context) {
        Intent intent = new Intent(context, Socket2Service.class);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        YXLog.d(TAG, "onCreate");
        socketInfoHandler = new SocketInfoHandler(this);
        if (socket == null) {
            initSocket();
        }
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        YXLog.d(TAG, "onStartCommand");
        // A closed socket triggers a new connection. Clearing the writer skips the timestamp send
        // below on this start.
        if (socket != null && socket.isClosed()) {
            initSocket();
            bufferedWriter = null;
        }
        // Only the reader thread sets the writer, after it connects. A start that arrives before
        // the connection is made sends nothing.
        if (bufferedWriter != null) {
            sentMsg(DateTime.now().toString("yyyy-MM-dd HH:mm:ss"));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void sentMsg(String msg) {
        try {
            // Heartbeat replies are logged with a fixed label instead of their text.
            if (HEARTBEAT_RESPONSE.equals(msg))
                YXLog.d(TAG, "android send to server : 心跳回执");
            else YXLog.d(TAG, "android send to server : " + msg);
            // Messages are framed as lines: each one gets a trailing newline and is flushed at
            // once so it leaves immediately.
            bufferedWriter.write(msg + "\n");
            bufferedWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void restartSocket() {
        try {
            bufferedWriter.close();
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initSocket() {
        // Network I/O runs off the main thread. This thread opens the socket, sends the greeting
        // and then reads for the rest of the connection.
        new Thread() {
            @Override
            public void run() {
                try {
                    socket = new Socket(IP_ADDRESS, PORT);
                    bufferedWriter = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
                    bufferedReader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    //发送连接消息
                    Message m1 = Message.obtain();
                    m1.arg1 = 1000;
                    // handleMessage is called directly on this thread rather than through the
                    // Handler's queue, so heartbeat replies are also written from this reader
                    // thread.
                    socketInfoHandler.handleMessage(m1);

                    bufferedWriter.write("hello server,I`m Android" + "\n");
                    bufferedWriter.flush();

                    while (true) {
                        String msg = bufferedReader.readLine();
                        // A null (end of stream) or an empty line ends the read loop and the
                        // thread.
                        if (TextUtils.isEmpty(msg)) break;
                        Message toLooper = Message.obtain();
                        toLooper.arg1 = 2000;
                        toLooper.obj = msg;
                        socketInfoHandler.handleMessage(toLooper);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private static class SocketInfoHandler extends Handler {
        /**
         * A weak reference, so the handler does not keep a destroyed service alive; calls that
         * arrive after the service is collected are ignored.
         */
        private WeakReference<Socket2Service> _this;

        public SocketInfoHandler(Socket2Service service) {
            _this = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (_this == null || _this.get() == null) return;
            Socket2Service service = _this.get();
            // Here arg1 carries the message type, unlike ClientHandlerAdapter, which uses what.
            // 1000 follows a successful connect and needs no action; 2000 is a received line in
            // obj.
            if (msg.arg1 == 1000) {
                //连接成功
            } else if (2000 == msg.arg1) {
                if (HEARTBEAT_REQUEST.equals(msg.obj.toString())) {
                    YXLog.d(TAG, "server send to android : 心跳");
                    service.sentMsg(HEARTBEAT_RESPONSE);
                } else {
                    YXLog.d(TAG, "server send to android : " + msg.obj.toString());
                }
            }
        }
    }
}
