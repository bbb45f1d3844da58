package cn.com.garlevel.user.bean;

/**
 * 登录账号信息（服务器返回的 loginaccount）
 */
public class LoginAccount {
    public int id;
    public String phone;
    public String nickname;
    public int registerSource;
    /** 头像原图地址 */
    public String avatarOri;
    /** 性别 */
    public int sex;
    /** 生日（毫秒）及其文字 */
    public long birthday;
    public String birthdayStr;
    /** 在线状态 0:离线 1:在线 2:忙碌 */
    public int onlineStatus;
    /** 离线的原因 */
    public int offlineType;
    /** 余额 */
    public double balance;
}
