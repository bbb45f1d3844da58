// Stand-in for the Easemob 2.x IM SDK's EMMessage (not served): a message with its body, receiver and attributes.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

    /**
     * Only TXT here; the SDK's Type also has other kinds, such as IMAGE and VOICE.
     */
    public enum Type {
        TXT
    }

    public enum ChatType {
        Chat
    }

    private final Type type;
    private ChatType chatType;
    private TextMessageBody body;
    private String to;
    private final Map<String, Object> attributes = new HashMap<>();

    private EMMessage(Type type) {
        this.type = type;
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type);
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public void setAttribute(String name, int value) {
        attributes.put(name, value);
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public void addBody(TextMessageBody body) {
        this.body = body;
    }

    public void setReceipt(String to) {
        this.to = to;
    }
}
