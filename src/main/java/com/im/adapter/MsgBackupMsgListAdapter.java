/*
 * Renders a backed-up one-to-one chat as a multi-type list with four layouts: types 1 and 2 are
 * the other party's text and image messages, and types 3 and 4 are the logged-in user's. convert
 * first picks the avatar by side, taking the other party's from the user given to setOtherUser and
 * the user's own from UserManager. It then fills the body as text, or as an image sized by its
 * stored width and height. setOtherUser must be called before rows of type 1 or 2 are bound.
 */
package com.im.adapter;

import cn.com.garlevel.user.UserManager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.im.R;
import com.im.http.result.ImBackupMsgListBean;
import com.im.http.result.UserListBean;

import java.util.List;

public class MsgBackupMsgListAdapter extends BaseMultiItemQuickAdapter<ImBackupMsgListBean.ListBean, BaseViewHolder> {

    private UserListBean otherUser;

    public MsgBackupMsgListAdapter(List<ImBackupMsgListBean.ListBean> list) {
        // Each type number is paired with its layout; the library inflates the one matching the
        // type each item reports.
        super(list);
        addItemType(1, R.layout.item_msg_baskup_msg_left_txt);
        addItemType(2, R.layout.item_msg_baskup_msg_left_img);
        addItemType(3, R.layout.item_msg_baskup_msg_right_txt);
        addItemType(4, R.layout.item_msg_baskup_msg_right_img);
    }

    public void setOtherUser(UserListBean otherUser) {
        this.otherUser = otherUser;
    }

    @Override
    protected void convert(BaseViewHolder helper, ImBackupMsgListBean.ListBean item) {
        // Fetched before the switch because all four types set this avatar.
        SimpleDraweeView sdvAvatar = helper.getView(R.id.sdvAvatar);
        switch (helper.getItemViewType()) {
            case 1://单聊文字（他）
                sdvAvatar.setImageURI(otherUser.otherUserAvatarUrl);
                break;
            case 2://单聊图片（他）
                sdvAvatar.setImageURI(otherUser.otherUserAvatarUrl);
                break;
            case 3://单聊文字（我）
                sdvAvatar.setImageURI(UserManager.getLoginAccount().avatarOri);
                break;
            case 4://单聊图片（我）
                sdvAvatar.setImageURI(UserManager.getLoginAccount().avatarOri);
                break;
        }

        //填充数据
        switch (helper.getItemViewType()) {
            case 1://单聊文字（他）
                helper.setText(R.id.tvContent, item.content);
                break;
            case 2://单聊图片（他）
                SimpleDraweeView fifChatImg = helper.getView(R.id.sdvPic);
                // Without a size, the image view is neither resized nor loaded.
                if (item.size != null) {
                    // The ratio is width over height, so a 400 by 200 image gets a ratio of 2.
                    fifChatImg.setAspectRatio(item.size.width / item.size.height);
                    // For image types, content holds the picture's URI rather than message text.
                    fifChatImg.setImageURI(item.content);
                }
                break;
            case 3://单聊文字（我）
                helper.setText(R.id.tvContent, item.content);
                break;
            case 4://单聊图片（我）
                SimpleDraweeView FirChatImg = helper.getView(R.id.sdvPic);
                // Same sizing and loading as type 2, on the user's own side.
                if (item.size != null) {
                    FirChatImg.setAspectRatio(item.size.width / item.size.height);
                    FirChatImg.setImageURI(item.content);
                }
                break;
        }
    }
}
