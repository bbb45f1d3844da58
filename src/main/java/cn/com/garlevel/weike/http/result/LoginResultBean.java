package cn.com.garlevel.weike.http.result;

import java.util.List;

/**
 * teacherGoodat : [{"propertyKey":"1","propertyValue":"零基础"},{"propertyKey":"2","propertyValue":"考试口语"},{"propertyKey":"4","propertyValue":"商务谈判"},{"propertyKey":"5","propertyValue":"留学出行"},{"propertyKey":"11","propertyValue":"研究"},{"propertyKey":"10","propertyValue":"翻译"}]
 */
public class LoginResultBean {

    /**
     * token
     * 登录后获取的唯一标识
     */
    public String token;
    /**
     * loginaccount
     * "id"                  用户id
     * "type"                登录type ：1：手机     2：邮箱
     * "nickname"            昵称
     * "avatarOri"           头像
     * "job"                 工作
     * "sex"                 性别：0：保密   1男    2女
     * "dtLastLogin"         最后登录时间
     * "dtLastLoginStr"      最后登录时间
     * "prefectLevel"        完美度
     * "email"               邮箱
     * "password"            登录密码
     * "groupId"             用户所属分组ID
     * "birthday"            生日
     * "birthdayStr"         生日string
     * "city"                城市
     * "school"              学校
     * state                 用户状态：0：未激活，1：正常，-1：暂停，-2未审核不能使用 ，-3禁用
     * onlineStatus          1-离线，5-在线
     * "realName"            真实姓名
     * "dtCreate"            注册时间
     * "deviceId"            注册设备
     * "dtUpdate"            更新时间
     * "dtUpdateStr"         更新时间String
     * "pushToken"           推送token
     * "switchPush"          推送开关，0：关，1：开
     * "verifyEmail"         邮件是否已验证过，0：未验证，1：已验证
     * "languageLevel"       用户语言能力
     * "inviteCode"          邀请码
     * "ageRegion"           年龄阶段
     * "region"              用户所在区域
     * "username"            聊天用户名
     * "easemobUserId"       环信用户ID
     * "easemobPassword"     环信密码
     * "timeoutCount"        用户聊天超时次数
     * "switchDefaultvideo"  是否开启默认视频 0表示否，1表示是
     * "learnTarget"         学习目标
     * "registerDevice"      注册手机
     * "inviteCount"         用户邀请码使用次数
     * "inviteRegisterCount" 邀请码注册用户数
     */

    public LoginaccountEntity loginaccount;
    /**
     * teacherGoodat : [{"propertyKey":"1","propertyValue":"零基础"},{"propertyKey":"2","propertyValue":"考试口语"},{"propertyKey":"4","propertyValue":"商务谈判"},{"propertyKey":"5","propertyValue":"留学出行"},{"propertyKey":"11","propertyValue":"研究"},{"propertyKey":"10","propertyValue":"翻译"}]
     * "propertyKey": "2",  //
     * "propertyValue": 英语
     */

    public List<TeacherGoodatEntity> teacherGoodat;

    @Override
    public String toString() {
        return "LoginResultBean{" +
                "token='" + token + '\'' +
                ", loginaccount=" + loginaccount +
                ", teacherGoodat=" + teacherGoodat +
                '}';
    }

    public static class LoginaccountEntity {
        public int id;
        public int type;
        public String nickname;
        public Object avatarOri;
        public Object job;
        public int sex;
        public long dtLastLogin;
        public String dtLastLoginStr;
        public int prefectLevel;
        public Object email;
        public String password;
        public Object groupId;
        public Object birthday;
        public Object birthdayStr;
        public Object city;
        public Object school;
        public Object realName;
        public long dtCreate;
        public String dtCreateStr;
        public String deviceId;
        public Object dtUpdate;
        public Object dtUpdateStr;
        public String pushToken;
        public int switchPush;
        public int verifyEmail;
        public Object languageLevel;
        public String inviteCode;
        public int ageRegion;
        public String region;
        public Object username;
        public String easemobUserId;
        public String easemobPassword;
        public Object timeoutCount;
        public int switchDefaultvideo;
        public String learnTarget;
        public String registerDevice;
        public int inviteCount;
        public Object inviteRegisterCount;
        public double balance;
        public int onlineStatus;
        public int state;
        public String phone;
    }

    public static class TeacherGoodatEntity {
        public String propertyKey;
        public String propertyValue;
    }


}
