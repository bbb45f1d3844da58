/*
 * Holds three switches matching the keys that getServerConfig's reply carries; a key absent from
 * the reply leaves its field false.
 */
package cn.com.garlevel.app.http.bean;

/**
 * 服务器配置
 */
public class ServerConfigBean {
    public boolean closeRecharge;
    public boolean onlyOnePrice;
    public boolean noTeacherSetting;
}
