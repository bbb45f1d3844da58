/*
 * Event carrying the group id of a request to join a chat group.
 */
package cn.com.garlevel.common.event;

/**
 * 申请加入群组：emGroupId 环信群组ID
 */
public class ChatGroupApplyEvent {
    public String emGroupId;

    public ChatGroupApplyEvent(String emGroupId) {
        this.emGroupId = emGroupId;
    }
}
