/*
 * Quit request body: leaving account id and Hyphenate group id.
 */
package com.im.http.param;

/**
 * 退出群聊
 */
public class DeleteFromChatGroupParamBean {
    public int accountId;
    public long emGroupId;
}
