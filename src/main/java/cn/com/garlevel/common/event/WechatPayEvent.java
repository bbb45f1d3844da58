/*
 * Event carrying a WeChat Pay result code in type.
 */
package cn.com.garlevel.common.event;

/**
 * 微信支付结果：type 0成功，-1失败，-2取消
 */
public class WechatPayEvent {
    public int type;

    public WechatPayEvent(int type) {
        this.type = type;
    }
}
