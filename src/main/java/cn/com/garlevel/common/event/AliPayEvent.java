/*
 * Event carrying an Alipay payment outcome code in type.
 */
package cn.com.garlevel.common.event;

/**
 * 支付宝支付结果：type 0成功，1失败
 */
public class AliPayEvent {
    public int type;

    public AliPayEvent(int type) {
        this.type = type;
    }
}
