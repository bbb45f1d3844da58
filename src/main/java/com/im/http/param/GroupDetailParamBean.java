/*
 * Group detail query body: one group id, sent as groupId.
 */
package com.im.http.param;

/**
 * 群详情：环信群组ID
 */
public class GroupDetailParamBean {
    public long groupId;
}
