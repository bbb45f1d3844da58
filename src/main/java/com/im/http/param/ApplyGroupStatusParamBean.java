/*
 * Status query body: Hyphenate group id and the user's account id.
 */
package com.im.http.param;

/**
 * 用户的加群申请状态
 */
public class ApplyGroupStatusParamBean {
    public long emGroupId;
    public int accountId;
}
