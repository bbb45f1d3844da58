package com.im.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.garlevel.common.Constant;
import cn.com.garlevel.common.adapter.HeadRecyclerAdapter;
import cn.com.garlevel.common.utils.bitmap.BitmapUtils;
import cn.com.garlevel.common.utils.date.DateUtil;
import cn.com.garlevel.user.UserManager;

import com.easemob.easeui.utils.EaseCommonUtils;
import com.easemob.easeui.utils.EaseSmileUtils;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.im.R;
import com.im.adapter.viewholder.MsgViewHolder;
import com.im.http.IMPresenter;
import com.im.http.param.AvatarNicknameParamBean;
import com.im.http.result.AvatarNicknameResultBean;
import com.im.utils.IMGroupUtil;
import com.im.utils.IMMsgUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MsgListAdapter extends HeadRecyclerAdapter<EMConversation> {

    private static final int MSG_TYPE_GROUP = 10001;
    private static final int MSG_TYPE_OTHER = 10002;

    private Context mContext;
    private List<EMConversation> mEMConversationList;
    private CompositeSubscription mSubscriptions;

    public MsgListAdapter(Context context, List<EMConversation> list, CompositeSubscription subscriptions) {
        this.mContext = context;
        this.mEMConversationList = list;
        this.mSubscriptions = subscriptions;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new MsgViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.im_msg_rv_item, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, final EMConversation conversation) {
        if (holder instanceof MsgViewHolder) {
            final MsgViewHolder view = (MsgViewHolder) holder;
            switch (getItemViewType(conversation)) {
                case MSG_TYPE_GROUP:
                    view.sml_view.setSwipeEnable(false);
                    setCommonGroupView(view, conversation);
                    break;
                case MSG_TYPE_OTHER:
                    view.sml_view.setSwipeEnable(true);
                    setCommonOtherView(view, conversation);
                    break;
            }
        }
    }

    public int getItemViewType(EMConversation conversationModel) {
        if (conversationModel.isGroup()) return MSG_TYPE_GROUP;
        else return MSG_TYPE_OTHER;
    }

    /**
     * 群聊
     */
    private void setCommonGroupView(final MsgViewHolder view, final EMConversation conversation) {
        setCommonView(view, conversation);

        if (!TextUtils.isEmpty(conversation.conversationId())) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(conversation.conversationId());
            if (group != null && !TextUtils.isEmpty(group.getGroupName())) {
                setGroupView(group, view);
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            EMGroup groupFromServer = EMClient.getInstance().groupManager().getGroupFromServer(conversation.conversationId());
                            setGroupView(groupFromServer, view);
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }
    }

    private void setGroupView(final EMGroup group, final MsgViewHolder view) {
        view.itemView.post(new Runnable() {
            @Override
            public void run() {
                final String group_name = group.getGroupName();
                view.tv_msg_name.setText(group_name.replace(Constant.ThirdParty.USER_PREW,""));
                String groupLogo = IMGroupUtil.getInstance().getGroupLogo(group.getGroupId());
                if (TextUtils.isEmpty(groupLogo)) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("groupId", Long.valueOf(group.getGroupId()));
                    Subscription subscription = IMPresenter.getInstance()
                            .getGroupLogo(map)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<JsonObject>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onNext(JsonObject object) {
                                    String logo = "";
                                    if (object.has("logo")) {
                                        logo = object.get("logo").getAsString();
                                    }
                                    IMGroupUtil.getInstance().setGroupLogo(group.getGroupId(),logo);
                                    IMGroupUtil.getInstance().setGroupIcon(mContext, logo, group_name, view.civ_icon);
                                }
                            });
                    mSubscriptions.add(subscription);
                } else {
                    IMGroupUtil.getInstance().setGroupIcon(mContext, groupLogo, group_name, view.civ_icon);
                }
                if (group_name.contains("新手群")) {
                    view.tv_group_type.setText(mContext.getResources().getString(
                            UserManager.isTeacherApp() ?
                                    R.string.t_msg_group_in : R.string.s_msg_group_in));
                    view.tv_group_type.setTextColor(mContext.getResources().getColor(R.color.msg_group_type));
                    view.tv_group_type.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.msg_group_type_bg));
                    view.tv_group_type.setVisibility(View.VISIBLE);
                } else if (group_name.contains("7天打卡群") || group_name.contains("21天打卡群")) {
                    view.tv_group_type.setText(mContext.getResources().getString(
                            UserManager.isTeacherApp() ?
                                    R.string.t_msg_sign_in : R.string.s_msg_sign_in));
                    view.tv_group_type.setTextColor(mContext.getResources().getColor(R.color.msg_sign_in_type));
                    view.tv_group_type.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.msg_sign_in_type_bg));
                    view.tv_group_type.setVisibility(View.VISIBLE);
                } else {
                    view.tv_group_type.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 单聊
     */
    private void setCommonOtherView(final MsgViewHolder view, final EMConversation conversation) {
        setCommonView(view, conversation);

        view.tv_group_type.setVisibility(View.GONE);
        view.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEMConversationList.contains(conversation)) {
                    view.sml_view.smoothCloseMenu();
                    EMClient.getInstance().chatManager().deleteConversation(conversation.conversationId(), true);
                    mEMConversationList.remove(conversation);
                    notifyDataSetChanged();
                }
            }
        });

        String remark = "";
        if (IMMsgUtil.getInstance().hasNickname(conversation.conversationId())) {
            remark = IMMsgUtil.getInstance().getNickname(conversation.conversationId());
            view.tv_msg_name.setText(remark);
        }
        String avatarOri = "";
        if (IMMsgUtil.getInstance().hasAvatarOri(conversation.conversationId())) {
            avatarOri = IMMsgUtil.getInstance().getAvatarOri(conversation.conversationId());
            BitmapUtils.loadPeople(mContext, view.civ_icon, avatarOri);
        }

        if (TextUtils.isEmpty(remark) || TextUtils.isEmpty(avatarOri)) {
            if (!conversation.conversationId().startsWith(Constant.ThirdParty.USER_PREW)) {
                return;
            }
            AvatarNicknameParamBean bean = new AvatarNicknameParamBean();
            bean.uid = Integer.parseInt(conversation.conversationId().substring(conversation.conversationId().indexOf("_") + 1));
            Subscription subscription = IMPresenter.getInstance()
                    .getAvatarNickname(bean)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<AvatarNicknameResultBean>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(AvatarNicknameResultBean resultBean) {
                            String remark = TextUtils.isEmpty(resultBean.nickname) ? conversation.conversationId() : resultBean.nickname;
                            IMMsgUtil.getInstance().setNickname(conversation.conversationId(), remark);
                            view.tv_msg_name.setText(remark);
                            if (!IMMsgUtil.getInstance().hasAvatarOri(conversation.conversationId())) {
                                BitmapUtils.loadPeople(mContext, view.civ_icon, resultBean.avatarOri);
                                IMMsgUtil.getInstance().setAvatarOri(conversation.conversationId(), resultBean.avatarOri);
                            } else {
                                if (!resultBean.avatarOri.equals(IMMsgUtil.getInstance().getAvatarOri(conversation.conversationId()))) {
                                    BitmapUtils.loadPeople(mContext, view.civ_icon, resultBean.avatarOri);
                                    IMMsgUtil.getInstance().setAvatarOri(conversation.conversationId(), resultBean.avatarOri);
                                } else {
                                    BitmapUtils.loadPeople(mContext, view.civ_icon, resultBean.avatarOri);
                                }
                            }
                        }
                    });
            mSubscriptions.add(subscription);
        }
    }


    /**
     * 公共部分
     */
    private void setCommonView(final MsgViewHolder view, EMConversation conversation) {

        int count = conversation.getUnreadMsgCount();
        if (count > 0) {
            view.tv_msg_count.setText(String.valueOf(count > 99 ? 99 : count));
            view.tv_msg_count.setVisibility(View.VISIBLE);
        } else {
            view.tv_msg_count.setVisibility(View.INVISIBLE);
        }

        if (conversation.getAllMessages().size() != 0) {
            EMMessage lastMessage = conversation.getLastMessage();
            view.tv_msg.setText(EaseSmileUtils.getSmiledText(mContext, EaseCommonUtils.getMessageDigest(lastMessage, mContext)),
                    TextView.BufferType.SPANNABLE);
            view.tv_msg_time.setText(DateUtil.getTimestampString(new Date(lastMessage.getMsgTime())));
        }
    }
}
