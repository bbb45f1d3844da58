/*
 * Event telling subscribers whether an active network connection currently exists.
 */
package cn.com.garlevel.common.socket.event;

/**
 * 网络变化
 */

public class NetChangeEvent {
    public boolean isHaveNet() {
        return isHaveNet;
    }

    boolean isHaveNet;

    public NetChangeEvent(boolean haveNet) {
        isHaveNet = haveNet;
    }
}
