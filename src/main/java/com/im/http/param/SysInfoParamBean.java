/*
 * System message list query body holding the current user id.
 */
package com.im.http.param;

/**
 * 系统消息列表
 */
public class SysInfoParamBean {
    public int uid;
}
