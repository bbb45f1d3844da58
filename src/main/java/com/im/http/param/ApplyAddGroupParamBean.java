/*
 * Join request body: Hyphenate group id and the applying user's id.
 */
package com.im.http.param;

/**
 * 申请加群
 */
public class ApplyAddGroupParamBean {
    public long emGroupId;
    public int uid;
}
