/*
 * Appointment list query: user id and 1-based or 0-based page index.
 */
package com.im.http.param;

/**
 * 预约消息列表（分页）
 */
public class AppointmentListParamBean {
    public int uid;
    public int pageIndex;
    public int pageSize;
}
