// Stand-in for the Easemob 2.x IM SDK's EMChatManager (not served, a cloud SDK): no IM server here, so
// conversations live in memory only, sending fails and logging out has nothing to undo.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
    /** EMError.UNABLE_CONNECT_TO_SERVER in the SDK */
    private static final int UNABLE_CONNECT_TO_SERVER = -1003;
    private static final EMChatManager INSTANCE = new EMChatManager();
    private final Map<String, EMConversation> conversations = new HashMap<>();

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public synchronized EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    public void sendMessage(EMMessage message, EMCallBack callback) {
        callback.onError(UNABLE_CONNECT_TO_SERVER, "no IM server");
    }

    public void logout(EMCallBack callback) {
        callback.onSuccess();
    }
}
