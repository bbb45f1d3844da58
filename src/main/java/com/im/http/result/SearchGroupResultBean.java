/*
 * One page of group search results with total count and rows of id, name and logo.
 */
package com.im.http.result;

import java.util.List;

/**
 * 搜索群的结果（分页）
 */
public class SearchGroupResultBean {
    public ChatGroupPageBean chatGroupPage;

    public static class ChatGroupPageBean {
        public int total;
        public List<RowsBean> rows;

        public static class RowsBean {
            public long emGroupId;
            public String groupName;
            public String logo;
        }
    }
}
