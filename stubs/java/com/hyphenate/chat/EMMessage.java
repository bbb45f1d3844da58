// Stand-in for the Hyphenate IM SDK's EMMessage (see EMClient): a message's sender, receiver, chat type, body,
// time, attributes, send status and (for a received one) whether it is unread.
package com.hyphenate.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * Only String and int attributes can be set here, while the SDK also takes boolean, long and JSON
 * values; attributes read from the IM server keep numbers as int and all else as strings.
 */
public class EMMessage {

    public enum ChatType {
        Chat, GroupChat
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    private final long msgTime;
    private final EMMessageBody body;
    private String to;
    private ChatType chatType = ChatType.Chat;
    private Status status = Status.CREATE;
    private EMCallBack statusCallback;
    final Map<String, Object> attributes = new HashMap<>();
    /** the IM server's id of a stored message, null until stored */
    String msgId;
    String from;
    boolean received;
    boolean unread;

    public EMMessage(long msgTime, EMMessageBody body) {
        this.msgTime = msgTime;
        this.body = body;
    }

    /** A text message to a user or group. */
    public static EMMessage createTxtSendMessage(String content, String username) {
        // The SDK fills in the logged-in user as sender; here the sender stays null, and since
        // received is false, direct() gives SEND.
        EMMessage message = new EMMessage(System.currentTimeMillis(), new EMTextMessageBody(content));
        message.to = username;
        return message;
    }

    /** A message as the IM server lists it (see ImEndpoints /im/msg/list). */
    static EMMessage fromServer(JsonObject row) {
        EMMessage message = new EMMessage(row.get("msgTime").getAsLong(), new EMTextMessageBody(row.get("text").getAsString()));
        message.msgId = row.get("msgId").getAsString();
        message.from = row.get("from").getAsString();
        message.to = row.get("to").getAsString();
        message.chatType = row.get("chatType").getAsInt() == 2 ? ChatType.GroupChat : ChatType.Chat;
        message.status = Status.SUCCESS;
        message.received = row.get("received").getAsBoolean();
        message.unread = row.get("unread").getAsBoolean();
        for (Map.Entry<String, JsonElement> attribute : row.getAsJsonObject("attributes").entrySet()) {
            JsonElement value = attribute.getValue();
            message.attributes.put(attribute.getKey(),
                    value.getAsJsonPrimitive().isNumber() ? (Object) value.getAsInt() : value.getAsString());
        }
        return message;
    }

    /** the group, or the other user */
    String conversationId() {
        // A received single-chat message files under its sender; every other message, sent or in a
        // group, files under its receiver.
        return received && chatType == ChatType.Chat ? from : to;
    }

    public Direct direct() {
        return received ? Direct.RECEIVE : Direct.SEND;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public String getTo() {
        return to;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public Status status() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public void setAttribute(String name, int value) {
        attributes.put(name, value);
    }

    public String getStringAttribute(String name, String defaultValue) {
        Object value = attributes.get(name);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public int getIntAttribute(String name, int defaultValue) {
        Object value = attributes.get(name);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.statusCallback = callback;
    }

    EMCallBack getMessageStatusCallback() {
        return statusCallback;
    }
}
