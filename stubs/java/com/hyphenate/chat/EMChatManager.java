// Stand-in for the Hyphenate IM SDK's EMChatManager (see EMClient): the conversations are the logged-in user's
// messages on the IM server (single chats and the user's groups), loaded when asked for; a sent message is
// stored on the IM server (on a thread of its own, as the SDK sends) and its callback told the outcome.
package com.hyphenate.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();

    /** The conversation with a user or group, made if asked for. */
    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        load();
        EMConversation conversation = conversations.get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(id, type == EMConversation.EMConversationType.GroupChat);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        load();
        return new LinkedHashMap<>(conversations);
    }

    /** Deletes a conversation for this user (on the IM server too). */
    public synchronized boolean deleteConversation(String conversationId, boolean deleteMessages) {
        try {
            EMClient.call("/im/msg/delete", "conversationId", conversationId);
        } catch (HyphenateException e) {
            return false;
        }
        return conversations.remove(conversationId) != null;
    }

    /** Puts the message in its conversation and sends it to the IM server. */
    public void sendMessage(final EMMessage message) {
        boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
        getConversation(message.getTo(), group ? EMConversation.EMConversationType.GroupChat
                : EMConversation.EMConversationType.Chat, true).getAllMessages().add(message);
        message.setStatus(EMMessage.Status.INPROGRESS);
        final int chatType = group ? 2 : 1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                synchronized (EMChatManager.this) {
                    try {
                        message.msgId = EMClient.call("/im/msg/send", "to", message.getTo(), "chatType", chatType,
                                "text", ((EMTextMessageBody) message.getBody()).getMessage(),
                                "attributes", message.attributes, "msgTime", message.getMsgTime())
                                .getAsJsonObject().get("msgId").getAsString();
                        message.setStatus(EMMessage.Status.SUCCESS);
                    } catch (HyphenateException e) {
                        message.setStatus(EMMessage.Status.FAIL);
                        error = e.getMessage();
                    }
                }
                EMCallBack callback = message.getMessageStatusCallback();
                if (callback != null && error == null) {
                    callback.onSuccess();
                } else if (callback != null) {
                    callback.onError(EMError.GENERAL_ERROR, error);
                }
            }
        }).start();
    }

    /**
     * Loads the user's messages from the IM server into the conversations (the same objects stay); messages not
     * stored on the server (sending or failed) stay too, and so do conversations opened here without messages.
     */
    private void load() {
        JsonArray rows;
        try {
            rows = EMClient.call("/im/msg/list").getAsJsonArray();
        } catch (HyphenateException e) {
            return;
        }
        Map<String, EMConversation> loaded = new LinkedHashMap<>();
        for (EMConversation conversation : conversations.values()) {
            boolean opened = conversation.getAllMessages().isEmpty();
            for (Iterator<EMMessage> i = conversation.getAllMessages().iterator(); i.hasNext(); ) {
                if (i.next().msgId != null) {
                    i.remove();
                }
            }
            if (opened || !conversation.getAllMessages().isEmpty()) {
                loaded.put(conversation.conversationId(), conversation);
            }
        }
        for (JsonElement row : rows) {
            EMMessage message = EMMessage.fromServer(row.getAsJsonObject());
            String id = message.conversationId();
            EMConversation conversation = conversations.containsKey(id) ? conversations.get(id)
                    : new EMConversation(id, message.getChatType() == EMMessage.ChatType.GroupChat);
            conversation.getAllMessages().add(message);
            loaded.put(id, conversation);
        }
        conversations.clear();
        conversations.putAll(loaded);
        for (EMConversation conversation : conversations.values()) {
            Collections.sort(conversation.getAllMessages(), new Comparator<EMMessage>() {
                @Override
                public int compare(EMMessage m1, EMMessage m2) {
                    return Long.compare(m1.getMsgTime(), m2.getMsgTime());
                }
            });
        }
    }
}
