/*
 * Lists the users whose chats are backed up, binding each user's avatar URL and name into the
 * custom holder the library creates for the single item layout.
 */
package com.im.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.im.R;
import com.im.adapter.viewholder.MsgBackupUserListViewHolder;
import com.im.http.result.UserListBean;

import java.util.List;

public class MsgBackupUserListAdapter extends BaseQuickAdapter<UserListBean, MsgBackupUserListViewHolder> {
    public MsgBackupUserListAdapter(@Nullable List<UserListBean> list) {
        super(R.layout.item_msg_baskup_user_list, list);
    }
    @Override
    protected void convert(MsgBackupUserListViewHolder helper, UserListBean item) {

        // The avatar loads from this URL.
        helper.sdvAvatar.setImageURI(item.otherUserAvatarUrl);
        helper.tvUsername.setText(item.otherUsername);
    }
}
