/*
 * Lets the user pick one of the local chat conversations and sends it an invitation card for the
 * group named in the fragment arguments. initView reads the group id and name, keeps every local
 * conversation except the group's own, and binds them to a list. A group row shows the group name
 * and logo, and a one-to-one row shows the cached nickname and avatar. Tapping a row sends the
 * share message through IMSendMsgUtil and closes the fragment.
 */
package com.im.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.garlevel.common.BaseRecyclerViewAdapter;
import cn.com.garlevel.common.Constant;
import cn.com.garlevel.common.utils.bitmap.BitmapUtils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.im.AbstractMsgFragment;
import com.im.R;
import com.im.adapter.viewholder.SeachGroupViewHolder;
import com.im.utils.IMGroupUtil;
import com.im.utils.IMMsgUtil;
import com.im.utils.IMSendMsgUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享群聊：选择一个会话，把群的邀请发过去
 */
public class GroupShareFragment extends AbstractMsgFragment {

    /**
     * Filled once in initView and read by the adapter by position, so it must not change while the
     * list is on screen.
     */
    private final List<EMConversation> mConversations = new ArrayList<>();
    private String mGroupId;
    private String mGroupName;

    @Override
    public int getResId() {
        return R.layout.im_group_share_fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // If "group_id" is absent this is null, the equals check below is then false for every
        // conversation, and all of them are listed.
        mGroupId = getArguments().getString("group_id");
        // The "" default keeps replace from running on null; the prefix is removed so the card
        // shows the plain group name.
        mGroupName = getArguments().getString("group_name", "").replace(Constant.ThirdParty.USER_PREW, "");

        // Leaves out the shared group's own conversation so the group is not offered as a target
        // for itself.
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (!conversation.conversationId().equals(mGroupId)) {
                mConversations.add(conversation);
            }
        }
        TextView tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        // The empty hint shows only when no other conversation exists.
        tvEmpty.setVisibility(mConversations.isEmpty() ? View.VISIBLE : View.GONE);

        RecyclerView rvList = (RecyclerView) view.findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.setAdapter(new BaseRecyclerViewAdapter<SeachGroupViewHolder>() {
            @Override
            public int getItemCount() {
                return mConversations.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
                return new SeachGroupViewHolder(inflater.inflate(R.layout.im_search_group_item, parent, false));
            }

            @Override
            public void bindData(SeachGroupViewHolder holder, int position) {
                EMConversation conversation = mConversations.get(position);
                String id = conversation.conversationId();
                if (conversation.isGroup()) {
                    EMGroup group = EMClient.getInstance().groupManager().getGroup(id);
                    // Falls back to the raw id when no local group object is found, so the row
                    // always has a label.
                    String name = group == null ? id : group.getGroupName().replace(Constant.ThirdParty.USER_PREW, "");
                    holder.tv_group_name.setText(name);
                    // The logo URL comes from IMGroupUtil's cache; when it is missing, the default
                    // icon is picked from the group name.
                    IMGroupUtil.getInstance().setGroupIcon(getContext(), IMGroupUtil.getInstance().getGroupLogo(id), name, holder.civ_avatar);
                } else {
                    // A conversation without a cached nickname shows its raw conversation id.
                    holder.tv_group_name.setText(IMMsgUtil.getInstance().hasNickname(id) ? IMMsgUtil.getInstance().getNickname(id) : id);
                    BitmapUtils.loadPeople(getContext(), holder.civ_avatar, IMMsgUtil.getInstance().getAvatarOri(id));
                }
            }

            @Override
            public void onItemClick(int position) {
                EMConversation conversation = mConversations.get(position);
                // isGroup makes the message a group message; otherwise it goes out as a one-to-one
                // message to the conversation id.
                IMSendMsgUtil.getInstance().sendGroupShareMsg(getActivity(), conversation.conversationId(),
                        conversation.isGroup(), mGroupId, mGroupName);
                // Closes right after queueing the send; success or failure is reported later by a
                // toast from IMSendMsgUtil.
                popBackStackFragment();
            }
        });
    }
}
