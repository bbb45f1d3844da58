package cn.com.garlevel.user.bean;

/**
 * 登录账号信息（服务器返回的 loginaccount）
 */
public class LoginAccount {
    public int id;
    public String phone;
    public String nickname;
    public int registerSource;
}
