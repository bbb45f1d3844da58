// Stand-in for the Hyphenate IM SDK's EMConversation (see EMClient): a conversation's id, whether it is a group
// chat, its messages (as the IM server last listed them, and those not stored yet) and their unread count.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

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

    public int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            count += message.unread ? 1 : 0;
        }
        return count;
    }

    /** Marks the conversation read on the IM server (and here). */
    public void markAllMessagesAsRead() {
        try {
            EMClient.call("/im/msg/read", "conversationId", conversationId);
        } catch (HyphenateException e) {
            return;
        }
        for (EMMessage message : messages) {
            message.unread = false;
        }
    }

    public List<EMMessage> getAllMessages() {
        return messages;
    }

    public EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
