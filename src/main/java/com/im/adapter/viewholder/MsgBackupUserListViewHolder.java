/*
 * Row holder for the backup user list that looks up the avatar and username views once, when it is
 * constructed.
 */
package com.im.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.im.R;

public class MsgBackupUserListViewHolder extends BaseViewHolder {
    public SimpleDraweeView sdvAvatar;
    public TextView tvUsername;

    public MsgBackupUserListViewHolder(View view) {
        super(view);
        sdvAvatar = view.findViewById(R.id.sdvAvatar);
        tvUsername = view.findViewById(R.id.tvUsername);
    }
}
