/*
 * Group detail result with one group object inside chatGroup.
 */
package com.im.http.result;

/**
 * 群详情
 */
public class GroupDetailResultBean {
    public ChatGroupBean chatGroup;

    public static class ChatGroupBean {
        /**
         * A numeric id here, while Hyphenate conversation ids are strings.
         */
        public long emGroupId;
        public String groupName;
        public String logo;
        public String groupNo;
        public int memberCount;
        public String groupDesc;
    }
}
