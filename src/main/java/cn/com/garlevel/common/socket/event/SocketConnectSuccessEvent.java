/*
 * Empty marker event posted after socket initialisation succeeds.
 */
package cn.com.garlevel.common.socket.event;

/**
 * Socket连接上事件
 */

public class SocketConnectSuccessEvent {
    public SocketConnectSuccessEvent() {
    }
}
