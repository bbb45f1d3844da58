/*
 * Customizes the EaseUI chat screen by acting as its own EaseChatFragmentHelper. It sets the title
 * from the fragment arguments, adds the sender's nickname and avatar to outgoing messages, and
 * opens group details for group chats. It also handles taps on two custom message types, which are
 * told apart by an int attribute and handed to an EventBus event or a KnowledgeDialog.
 */
package com.chat;

import android.text.TextUtils;

import cn.com.garlevel.common.Constant;
import cn.com.garlevel.common.event.ChatGroupApplyEvent;
import cn.com.garlevel.common.weike.KnowledgeDialog;
import cn.com.garlevel.common.weike.WeikeItemBean;
import cn.com.garlevel.user.UserManager;

import com.easemob.easeui.ui.EaseChatFragment;
import com.google.gson.Gson;
import com.hyphenate.chat.EMMessage;
import com.im.activity.IMOtherActivity;
import com.im.utils.IMSendMsgUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 聊天页：标题显示对方昵称或群名，群聊右上角进入群详情，点击群分享消息申请加群，点击知识点消息显示知识点
 */
public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper {

    /** 是否从聊天页发起了视频通话 */
    public static boolean is_video = false;

    @Override
    protected void setUpView() {
        // Registered before super.setUpView, so the helper is already in place when the base class
        // sets up the view.
        setChatFragmentHelper(this);
        super.setUpView();
        // Group chats read the groupName argument and other chats read nickName. A missing or
        // empty value leaves the base title, and every occurrence of Constant.ThirdParty.USER_PREW
        // is removed from the shown text.
        String title = fragmentArgs.getString(chatType == CHATTYPE_GROUP ? "groupName" : "nickName");
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title.replace(Constant.ThirdParty.USER_PREW, ""));
        }
    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {
        // 对方显示发送者的昵称和头像
        message.setAttribute("nickname", UserManager.getNickName() == null ? "" : UserManager.getNickName());
        // A null nickname, account or avatar becomes an empty string, so both attributes are set
        // on every outgoing message.
        String avatar = UserManager.getLoginAccount() == null ? null : UserManager.getLoginAccount().avatarOri;
        message.setAttribute("avatarOri", avatar == null ? "" : avatar);
    }

    @Override
    public void onEnterToChatDetails() {
        // Single chats do nothing here.
        if (chatType == CHATTYPE_GROUP) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("group_id", toChatUsername);
            IMOtherActivity.start(getActivity(), IMOtherActivity.FLAG_GROUP_DETAILS, params);
        }
    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        // A message without the type attribute reads as 0.
        if (message.getIntAttribute(IMSendMsgUtil.ATTR_MSG_TYPE, 0) == IMSendMsgUtil.MSG_TYPE_GROUP_SHARE) {
            // 群分享：申请加入该群
            EventBus.getDefault().post(new ChatGroupApplyEvent(message.getStringAttribute("em_group_id", "")));
            // Returning true marks the tap as handled. Messages of neither type fall through to
            // false below.
            return true;
        }
        if (message.getIntAttribute(IMSendMsgUtil.ATTR_MSG_TYPE, 0) == IMSendMsgUtil.MSG_TYPE_KNOWLEDGE) {
            // 微课知识点：显示知识点，学生可收藏
            WeikeItemBean bean = new Gson().fromJson(message.getStringAttribute("knowledgeMsg", ""), WeikeItemBean.class);
            new KnowledgeDialog(getActivity(), bean, UserManager.isStudentApp(), UserManager.getUserId()).show();
            return true;
        }
        return false;
    }
}
