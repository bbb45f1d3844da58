/*
 * One page of group members: the total count and rows with account id, nickname and avatar.
 */
package com.im.http.result;

import java.util.List;

/**
 * 群成员（分页）
 */
public class MembersBaseInfoResultBean {
    public ChatGroupMemberPageBean chatGroupMemberPage;

    public static class ChatGroupMemberPageBean {
        public int total;
        public List<RowsBean> rows;

        public static class RowsBean {
            /**
             * Numeric account id, usable as the id in UserByIdParamBean.
             */
            public int accountId;
            public String memberNickName;
            public String memberAvatar;
        }
    }
}
