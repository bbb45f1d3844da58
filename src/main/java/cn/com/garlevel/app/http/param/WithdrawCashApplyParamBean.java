/*
 * Request body for setWithdrawCashApply. amount is sent as a string rather than a number, so the
 * caller chooses its formatting.
 */
package cn.com.garlevel.app.http.param;

/**
 * 提现申请参数：cashType 1-支付宝 3-PayPal
 */
public class WithdrawCashApplyParamBean {
    public int uid;
    public String amount;
    public String cashAccount;
    public String realName;
    public int cashType;
}
