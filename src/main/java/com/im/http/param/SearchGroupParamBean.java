/*
 * Group search query: name or number text plus paging values.
 */
package com.im.http.param;

/**
 * 搜索群：按群名称或群号
 */
public class SearchGroupParamBean {
    public String groupName;
    public String groupNo;
    public int pageIndex;
    public int pageSize;
}
