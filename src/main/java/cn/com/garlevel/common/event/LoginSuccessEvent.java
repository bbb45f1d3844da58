package cn.com.garlevel.common.event;

/**
 * 登录成功
 */
public class LoginSuccessEvent {
}
