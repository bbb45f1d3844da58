/*
 * Request body for changing a user's online status, keyed by uid.
 */
package cn.com.garlevel.weike.http.param;

/**
 * 变更用户状态参数
 */
public class AccountSetParamBean {

    /**
     * uid : 17
     * onlineStatus : 8
     */

    public int uid;
    public int onlineStatus;
}
