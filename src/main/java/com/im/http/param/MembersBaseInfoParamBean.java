/*
 * Member list query: group id plus page index and page size.
 */
package com.im.http.param;

/**
 * 群成员列表（分页）
 */
public class MembersBaseInfoParamBean {
    public long groupId;
    public int pageIndex;
    public int pageSize;
}
