/*
 * Shows the chat list tab: a fixed header row that opens the appointment messages screen, followed
 * by the local conversations that hold at least one message, ordered by the time of their last
 * message, newest first. The list is rebuilt from the SDK on every onResume through
 * refreshFragment. Tapping a row opens the chat screen through ComponentManager with the peer or
 * group details. The CompositeSubscription is handed to the adapter and unsubscribed in onDestroy.
 */
package com.im.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.garlevel.common.Constant;
import cn.com.garlevel.common.component.ComponentManager;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.im.AbstractMsgFragment;
import com.im.R;
import com.im.activity.IMOtherActivity;
import com.im.adapter.MsgListAdapter;
import com.im.utils.IMMsgUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * 消息列表：预约消息入口和本地的环信会话（最新的在前），标题栏右侧搜索群
 */
public class MsgListFragment extends AbstractMsgFragment {

    /**
     * The same list instance is given to MsgListAdapter; refreshFragment clears and refills it in
     * place.
     */
    private final List<EMConversation> mConversations = new ArrayList<>();
    /**
     * Shared with the adapter so that all of its subscriptions end together in onDestroy.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private MsgListAdapter mAdapter;
    private TextView tvEmpty;

    @Override
    public int getResId() {
        return R.layout.im_msg_list_fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        RecyclerView rvMsg = (RecyclerView) view.findViewById(R.id.rv_msg);
        rvMsg.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new MsgListAdapter(getActivity(), mConversations, mSubscriptions);

        // 预约消息
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.im_msg_appointment_header, rvMsg, false);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMOtherActivity.start(getActivity(), IMOtherActivity.FLAG_APPOINTMENT_INFO, null);
            }
        });
        mAdapter.setHeaderView(header);
        mAdapter.setOnItemClickListener(new MsgListAdapter.OnItemClickListener<EMConversation>() {
            @Override
            public void onItemClick(int position, EMConversation conversation) {
                openChat(conversation);
            }
        });
        rvMsg.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshFragment();
    }

    @Override
    public void refreshFragment() {
        super.refreshFragment();
        // Returns early while initView has not yet built the adapter and views.
        if (mAdapter == null) {
            return;
        }
        mConversations.clear();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            // Skips conversations with no loaded messages, which also keeps getLastMessage from
            // being null in the comparator below.
            if (conversation.getAllMessages().size() > 0) {
                mConversations.add(conversation);
            }
        }
        Collections.sort(mConversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation c1, EMConversation c2) {
                // Comparing c2 before c1 sorts in descending order: a conversation last active at
                // time 200 comes before one at 100.
                return Long.compare(c2.getLastMessage().getMsgTime(), c1.getLastMessage().getMsgTime());
            }
        });
        // Hands the adapter the same list it was constructed with.
        mAdapter.addDatas(mConversations);
        tvEmpty.setVisibility(mConversations.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 进入聊天页
     */
    private void openChat(EMConversation conversation) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", conversation.conversationId());
        if (conversation.isGroup()) {
            // Group chats pass chatType 2; one-to-one chats pass no chatType.
            params.put("chatType", 2);
            EMGroup group = EMClient.getInstance().groupManager().getGroup(conversation.conversationId());
            if (group != null) {
                // groupName is sent only when the group is known locally, with the prefix removed.
                params.put("groupName", group.getGroupName().replace(Constant.ThirdParty.USER_PREW, ""));
            }
        } else if (IMMsgUtil.getInstance().hasNickname(conversation.conversationId())) {
            // For one-to-one chats the nickname is added only when it is cached; userId alone is
            // always present.
            params.put("nickName", IMMsgUtil.getInstance().getNickname(conversation.conversationId()));
        }
        // The chat screen is started by its component name, so the map keys must match what that
        // screen reads.
        ComponentManager.getInstance().startActivity(getActivity(), "im_ChatActivity", params);
    }

    @Override
    public void onClickTopBarLeftBtn() {
        // 标签页，没有返回
    }

    @Override
    public void onClickTopBarRightBtn() {
        // 搜索群
        IMOtherActivity.start(getActivity(), IMOtherActivity.FLAG_GROUP_SEARCH, null);
    }

    @Override
    public void onDestroy() {
        // A CompositeSubscription stays unsubscribed, so anything the adapter adds after this
        // point is unsubscribed at once.
        mSubscriptions.unsubscribe();
        super.onDestroy();
    }
}
