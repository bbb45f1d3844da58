/*
 * Handles socket lifecycle and incoming-data messages for a SocketService on an Android Handler's
 * looper. The service is held only through a weak reference, so a queued message does not keep it
 * alive. On the init code it identifies the user to the server, posts a connection-success event
 * and sends any outgoing strings the service has queued. On the server-message code it answers
 * heartbeat probes, parses anything else as JSON and routes it by its status or type field to the
 * EventBus, to a callback registered under its msgId, or to closing the socket. On the reconnect
 * code it asks the socket manager singleton to connect again with this handler.
 */
package cn.com.garlevel.common.socket;

import android.os.Handler;
import android.os.Message;

import cn.com.garlevel.common.event.ServerSocketDataEvent;
import cn.com.garlevel.common.socket.data.SocketDataGenerate;
import cn.com.garlevel.common.socket.data.SocketDataParse;
import cn.com.garlevel.common.socket.event.SocketConnectSuccessEvent;
import cn.com.garlevel.common.utils.log.YXLog;

import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

class SocketServiceHandler extends Handler {
    /**
     * Message codes posted to this handler; each selects one branch of handleMessage.
     */
    final static int HANDLER_WHAT_INIT_OK = 1000;
    final static int HANDLER_WHAT_SERVER_MSG = 2000;
    final static int HANDLER_WHAT_RECONNECT = 3000;
    private final static String TAG = "SocketServiceHandler";
    private WeakReference<SocketService> serviceRef;



    SocketServiceHandler(SocketService service) {
        this.serviceRef = new WeakReference<>(service);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A message that arrives after the service has been garbage-collected is dropped without
        // any action.
        if (serviceRef == null || serviceRef.get() == null) {
            return;
        }

        SocketService service = serviceRef.get();

        switch (msg.what) {
            case HANDLER_WHAT_INIT_OK:
                YXLog.d(TAG, "handleMessage socket init success");
                //告诉服务器 我是老师或者学生
                service.sentMsg(SocketDataGenerate.whoAmI());
                //通知连接成功
                EventBus.getDefault().post(new SocketConnectSuccessEvent());

                //如果有要发送的消息
                if (service.sendMsgList != null) {
                    // whoAmI is sent before the queued strings, so the server receives the
                    // identification ahead of them; clearing afterwards stops a later init message
                    // from sending them again.
                    for (String msgStr : service.sendMsgList) {
                        service.sentMsg(msgStr);
                    }
                    service.sendMsgList.clear();
                }

                break;
            case HANDLER_WHAT_SERVER_MSG:
                YXLog.d(TAG, "handleMessage server_msg :" + msg.obj.toString());
                // msg.obj must carry the raw text from the server; it is used through toString.
                String data = msg.obj.toString();

                if ("heartbeat_request".equals(data)) {
                    //心跳包检测
                    service.sentMsg("heartbeat_response");
                } else {
                    // parseData returns null for malformed JSON, so such a message is ignored.
                    JsonObject jsonObject = SocketDataParse.parseData(data);
                    if (jsonObject != null) {
                        if (jsonObject.has("status")) {
                            int status = jsonObject.get("status").getAsInt();
                            // Only a 200 reply both broadcasts and triggers the msgId callback;
                            // 401 closes the socket without broadcasting; any other status is
                            // broadcast only.
                            switch (status) {
                                case 200:
                                    //有返回值
                                    EventBus.getDefault().post(new ServerSocketDataEvent(jsonObject));

                                    //如果需要回调
                                    if (jsonObject.has("msgId")) {

                                        // The msgId matches the one SocketDataGenerate attached to
                                        // the request, so the stored callback runs once and is
                                        // then removed.
                                        String msgId = jsonObject.get("msgId").getAsString();
                                        SocketDataGenerate.callback(msgId, jsonObject);
                                    }

                                    break;
                                case 401:
                                    //token无效 关闭socket
                                    service.closeSocket();
                                    break;
                                default:
                                    //回调Call信息
                                    EventBus.getDefault().post(new ServerSocketDataEvent(jsonObject));
                                    break;
                            }
                        } else if (jsonObject.has("type")) {
                            //回调
                            EventBus.getDefault().post(new ServerSocketDataEvent(jsonObject));
                        }
                    }
                }

                break;
            case HANDLER_WHAT_RECONNECT:
                YXLog.d(TAG, "handleMessage socket reconnect");
                YXLog.d(TAG, "connectSocket from onStartCommand");
                MinaSocketManger.getInstance().connectSocket(this);

                break;
        }
    }
}
