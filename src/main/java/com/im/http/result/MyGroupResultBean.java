/*
 * Groups the user belongs to, each with Hyphenate id, name and logo.
 */
package com.im.http.result;

import java.util.List;

/**
 * 我加入的群
 */
public class MyGroupResultBean {
    public List<ChatGroupListBean> chatGroupList;

    public static class ChatGroupListBean {
        public long emGroupId;
        public String groupName;
        public String groupLogo;
    }
}
