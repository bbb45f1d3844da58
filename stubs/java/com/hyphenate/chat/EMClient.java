// Stand-in for the Hyphenate IM SDK's EMClient (io.hyphenate:hyphenate-chat is served, but every member the
// app calls needs EMClient.init, which loads the SDK's Android native libraries and talks to the IM cloud):
// no IM server here, so nothing is logged in and the managers know no groups or conversations.
package com.hyphenate.chat;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatManager chatManager = new EMChatManager();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Logs out of IM; 0 = success (nothing is logged in here). */
    public int logout(boolean unbindToken) {
        return 0;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
