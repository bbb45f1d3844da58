// Stand-in for the Hyphenate IM SDK's EMConversation (see EMClient): a conversation's id, whether it is a group
// chat, and its messages.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat
    }

    private final String conversationId;
    private final boolean group;
    private final List<EMMessage> messages = new ArrayList<>();

    public EMConversation(String conversationId, boolean group) {
        this.conversationId = conversationId;
        this.group = group;
    }

    public String conversationId() {
        return conversationId;
    }

    public boolean isGroup() {
        return group;
    }

    /** No message arrives here, so none is unread. */
    public int getUnreadMsgCount() {
        return 0;
    }

    public List<EMMessage> getAllMessages() {
        return messages;
    }

    public EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
