/*
 * Base group info, carrying only the group number as a string.
 */
package com.im.http.result;

/**
 * 群的基本信息
 */
public class GroupBaseInfoResultBean {
    public String chatGroupNo;
}
