/*
 * Event carrying the message text that could not be sent.
 */
package cn.com.garlevel.common.socket.event;

/**
 * 发送消息失败事件
 */

public class SocketSendMsgErrorEvent {
    public String msg;

    public SocketSendMsgErrorEvent(String msg) {
        this.msg = msg;
    }
}
