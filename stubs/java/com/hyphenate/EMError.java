// Stand-in for the Hyphenate IM SDK's EMError (see com.hyphenate.chat.EMClient): the error codes used here
// (same values as the SDK's).
package com.hyphenate;

public class EMError {
    public static final int GENERAL_ERROR = 1;
}
