package cn.com.garlevel.common.event;

/**
 * 关闭聊天页面
 */
public class ChatFinishEvent {
}
