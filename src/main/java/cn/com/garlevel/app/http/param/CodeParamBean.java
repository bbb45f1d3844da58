/*
 * Request body for setCode, pairing the user id with the code to redeem.
 */
package cn.com.garlevel.app.http.param;

/**
 * 兑换码参数
 */
public class CodeParamBean {
    public int uid;
    public String code;
}
