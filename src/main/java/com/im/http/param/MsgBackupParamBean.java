/*
 * Backup queries: uid alone for peers, uid plus otherUserId for messages.
 */
package com.im.http.param;

/**
 * 聊天记录备份：uid 当前用户，otherUserId 聊天对象（取聊天对象列表时不用）
 */
public class MsgBackupParamBean {
    public int uid;
    public int otherUserId;
}
