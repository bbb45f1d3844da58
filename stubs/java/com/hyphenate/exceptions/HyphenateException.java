// Stand-in for the Hyphenate IM SDK's HyphenateException (see com.hyphenate.chat.EMClient).
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    public HyphenateException(String message) {
        super(message);
    }
}
