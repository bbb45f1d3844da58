/*
 * Request body for setNation, pairing the account with the chosen nation id.
 */
package cn.com.garlevel.app.http.param;

/**
 * 设置国籍参数
 */
public class NationParamBean {
    public int uId;
    public int nationId;
}
