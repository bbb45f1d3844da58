// Stand-in for the Easemob 2.x IM SDK's TextMessageBody (not served): a text message's text.
package com.easemob.chat;

public class TextMessageBody {
    private final String message;

    public TextMessageBody(String message) {
        this.message = message;
    }
}
