/*
 * Profile query body holding the member's numeric account id.
 */
package com.im.http.param;

/**
 * 群成员的个人资料
 */
public class UserByIdParamBean {
    public int id;
}
