/*
 * Holds the fully qualified names of the call and dial implementation classes.
 */
package com.biz.call;

public final class CallImplementsClass {
    public static final String CALL_UTIL_CLASS ="com.biz.call.impl.CallUtil";
    public static final String DIA_UTIL_CLASS="com.biz.call.impl.DiaUtil";
}
