/*
 * Id and token from verifying the code; the second reset step sends both back with the new
 * password.
 */
package cn.com.garlevel.user.bean;

/**
 * 找回密码第一步（校验验证码）的返回：第二步设置新密码时带上
 */
public class FindPwdUserPhoneTheFirstBean {
    public int forgetPasswordId;
    public String forgetPasswordToken;
}
