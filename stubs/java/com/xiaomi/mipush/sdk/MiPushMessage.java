// Stand-in for the Xiaomi push SDK's MiPushMessage (not served): a received push message, read from a
// broadcast's extras with the SDK's bundle keys.
package com.xiaomi.mipush.sdk;

import android.os.Bundle;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private String messageId;
    private String content;
    private String topic;
    private String alias;
    private String userAccount;
    private int passThrough;

    /**
     * Only these six fields are read from the extras, so a message built here has no title,
     * description, notify type or extra map, which the SDK's MiPushMessage also carries.
     */
    public static MiPushMessage fromBundle(Bundle bundle) {
        MiPushMessage message = new MiPushMessage();
        message.messageId = bundle.getString("messageId");
        message.content = bundle.getString("content");
        message.topic = bundle.getString("topic");
        message.alias = bundle.getString("alias");
        message.userAccount = bundle.getString("user_account");
        message.passThrough = bundle.getInt("passThrough");
        return message;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getContent() {
        return content;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public int getPassThrough() {
        return passThrough;
    }
}
