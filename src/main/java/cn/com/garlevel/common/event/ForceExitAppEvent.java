package cn.com.garlevel.common.event;

/**
 * 被强制退出应用
 */
public class ForceExitAppEvent {
}
