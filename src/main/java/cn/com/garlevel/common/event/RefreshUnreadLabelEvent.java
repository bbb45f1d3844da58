package cn.com.garlevel.common.event;

/**
 * 刷新未读消息数
 */
public class RefreshUnreadLabelEvent {
}
