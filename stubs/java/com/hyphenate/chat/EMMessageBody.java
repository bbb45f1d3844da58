// Stand-in for the Hyphenate IM SDK's EMMessageBody (see EMClient): base of the message bodies.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
