/*
 * A single system message with title, content and creation time.
 */
package com.im.http.result;

/**
 * 一条系统消息
 */
public class SysInfoResultBean {
    public String title;
    public String content;
    public long dtCreate;
}
