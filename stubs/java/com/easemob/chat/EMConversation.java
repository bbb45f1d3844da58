// Stand-in for the Easemob 2.x IM SDK's EMConversation (not served): a conversation with one user or group.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat
    }

    private final String userName;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public EMConversationType getType() {
        return EMConversationType.Chat;
    }

    public void addMessage(EMMessage message) {
        messages.add(message);
    }
}
