/*
 * Event pairing a push message's page type with its raw JSON string, both set once in the
 * constructor.
 */
package cn.com.garlevel.common.event;

/**
 * 收到推送消息：pageType 跳转类型，data 消息JSON
 */
public class PushMessageEvent {
    public int pageType;
    public String data;

    public PushMessageEvent(int pageType, String data) {
        this.pageType = pageType;
        this.data = data;
    }
}
