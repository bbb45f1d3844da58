/*
 * Shows a chat group's settings page: name, avatar, description, group number, a members grid, a
 * message-block switch, and share and leave actions. initView reads the group from the Hyphenate
 * SDK cache, or from the server on a worker thread. setData then fills the views on the UI thread
 * and starts the two backend requests for the group number and the member list. The show-all
 * toggle and refreshFragment check mGroupMembers or the adapter built from it, and the grid has no
 * items to tap before the member response arrives. Blocking and leaving share one progress dialog,
 * created on first use.
 */
package com.im.fragment;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import cn.com.garlevel.common.Constant;
import cn.com.garlevel.common.event.ChatFinishEvent;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.user.UserManager;

import com.easemob.easeui.widget.EaseExpandGridView;
import com.easemob.easeui.widget.EaseSwitchButton;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.im.AbstractMsgFragment;
import com.im.R;
import com.im.adapter.GroupDetailsGridAdapter;
import com.im.http.IMPresenter;
import com.im.http.param.DeleteFromChatGroupParamBean;
import com.im.http.param.GroupBaseInfoParamBean;
import com.im.http.param.MembersBaseInfoParamBean;
import com.im.http.result.GroupBaseInfoResultBean;
import com.im.http.result.MembersBaseInfoResultBean;
import com.im.utils.IMGroupUtil;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupDetailsFragment extends AbstractMsgFragment {
    /**
     * Tag for the SDK log lines written by toggleBlockGroup.
     */
    private static final String TAG = "GroupDetailsFragment";

    private EaseExpandGridView eeg_group_members;
    private TextView tv_group_members;
    private CircleImageView civ_group_avatar;
    private TextView tv_group_name;
    private TextView tv_group_introduce;
    private EaseSwitchButton esb_switch_btn;
    private Button btn_exit_group;
    private TextView tv_group_num;
    private View rl_share_group;

    /**
     * 是否显示全部群成员
     */
    private boolean mIsShowAllMembers;
    /**
     * Group id as text from the arguments. It is also parsed with Long.valueOf for every backend
     * request, so it must be numeric.
     */
    private String mGroupId;
    /**
     * Assigned from the worker thread when the group is not cached, so the share click shows a
     * toast until it is set.
     */
    private EMGroup mEMGroup;
    private ProgressDialog mProgressDialog;
    private GroupDetailsGridAdapter mGroupDetailsGridAdapter;
    /**
     * Members from the latest member-list response. The same list object is refilled on every
     * response, and grid tap positions index into it.
     */
    private List<MembersBaseInfoResultBean.ChatGroupMemberPageBean.RowsBean> mGroupMembers;

    @Override
    public int getResId() {
        return R.layout.im_group_details_fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        eeg_group_members = view.findViewById(R.id.eeg_group_members);
        eeg_group_members.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MembersBaseInfoResultBean.ChatGroupMemberPageBean.RowsBean rowsBean = mGroupMembers.get(position);
                if (rowsBean.accountId != UserManager.getUserId()) { //如果点击自己不跳转到个人详情界面
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("user_id", rowsBean.accountId);
                    gotoFragment("im_GroupMemberFragment", params);
                }
            }
        });
        tv_group_members = view.findViewById(R.id.tv_group_members);
        tv_group_members.setOnClickListener(this);
        tv_group_num = view.findViewById(R.id.tv_group_num);
        civ_group_avatar = view.findViewById(R.id.civ_group_avatar);
        tv_group_name = view.findViewById(R.id.tv_group_name);
        tv_group_introduce = view.findViewById(R.id.tv_group_introduce);
        rl_share_group = view.findViewById(R.id.rl_share_group);
        rl_share_group.setOnClickListener(this);
        esb_switch_btn = view.findViewById(R.id.esb_switch_btn);
        esb_switch_btn.setOnClickListener(this);
        btn_exit_group = view.findViewById(R.id.btn_exit_group);
        btn_exit_group.setOnClickListener(this);

        mGroupId = getArguments().getString("group_id");
        // 先从缓存中取
        mEMGroup = EMClient.getInstance().groupManager().getGroup(mGroupId);
        if (mEMGroup != null) {
            setData(mEMGroup);
        } else {
            // On a cache miss, the server fetch runs on a new thread, off the UI thread. A
            // HyphenateException is only printed, which leaves the page unfilled and mEMGroup
            // null.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 从服务器端获取
                        mEMGroup = EMClient.getInstance().groupManager().getGroupFromServer(mGroupId);
                        setData(mEMGroup);
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Fills the header views from an SDK group and then starts the backend requests, so those
     * requests run only once a group has been obtained. It can be called from the worker thread,
     * hence the hop to the UI thread. It returns early when the group is null or the fragment has
     * no activity.
     */
    private void setData(final EMGroup group) {
        if (group == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The Constant.ThirdParty.USER_PREW text is removed before the name is used for
                // the title, the avatar and the label. For example, that prefix followed by Team
                // becomes Team.
                String groupName = group.getGroupName().replace(Constant.ThirdParty.USER_PREW, "");
                setTopBarTitle(groupName);
                IMGroupUtil.getInstance().setGroupIcon(getContext(), groupName, civ_group_avatar);
                tv_group_name.setText(groupName);
                tv_group_introduce.setText(group.getDescription());
                // The switch mirrors the SDK's blocked flag on load, and toggleBlockGroup reads
                // this state to decide which way to switch.
                if (group.isMsgBlocked()) {
                    esb_switch_btn.openSwitch();
                } else {
                    esb_switch_btn.closeSwitch();
                }
                getGroupBaseInfo(Long.valueOf(mGroupId));
                getMembersBaseInfo(Long.valueOf(mGroupId));
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btn_exit_group) {
            exitGroup();
        } else if (view.getId() == R.id.tv_group_members) {  //查看全部群成员
            if (mGroupMembers == null || mGroupDetailsGridAdapter == null) {
                return;
            }
            tv_group_members.setText(getString(mIsShowAllMembers ? R.string.im_show_all_group_members : R.string
                    .im_shrinkage_all_group_members, mGroupMembers.size()));
            mIsShowAllMembers = !mIsShowAllMembers;
            mGroupDetailsGridAdapter.showAllMembers(mIsShowAllMembers);
        } else if (view.getId() == R.id.rl_share_group) { //分享群聊
            // mEMGroup is still null while the server fetch is running or after it has failed.
            if (mEMGroup == null) {
                ToastAlone.showShort("数据异常，请稍等");
                return;
            }
            HashMap<String, Object> params = new HashMap<>();
            params.put("group_id", mGroupId);
            // The raw SDK group name, prefix included, is passed on, unlike the name shown on this
            // page.
            params.put("group_name", mEMGroup.getGroupName());
            gotoFragment("im_GroupShareFragment", params);
        } else if (view.getId() == R.id.esb_switch_btn) {
            toggleBlockGroup();
        }
    }

    private void getGroupBaseInfo(long emGroupId) {
        GroupBaseInfoParamBean paramBean = new GroupBaseInfoParamBean();
        paramBean.emGroupId = emGroupId;
        addSubscription(IMPresenter.getInstance().getGroupBaseInfo(paramBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<GroupBaseInfoResultBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(GroupBaseInfoResultBean bean) {
                        // Only the group number is used from this response, and a failed request
                        // leaves tv_group_num unchanged.
                        tv_group_num.setText(bean.chatGroupNo);
                    }
                }));
    }

    /**
     * 退出群聊
     */
    private void exitGroup() {
        // The dialog is created on first use and shared with toggleBlockGroup.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage(getResources().getString(R.string.im_quit_group));
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.show();
        DeleteFromChatGroupParamBean paramBean = new DeleteFromChatGroupParamBean();
        // The request carries the current user id and the group id parsed as a long.
        paramBean.accountId = UserManager.getUserId();
        paramBean.emGroupId = Long.valueOf(mGroupId);
        addSubscription(IMPresenter.getInstance().deleteFromChatGroup(paramBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // After the backend confirms, the SDK's destroyGroup is called with
                        // mEMGroup's id, so mEMGroup must be set by now; a HyphenateException from
                        // it is only printed. A ChatFinishEvent is then posted on the default
                        // EventBus for its subscribers, and the host activity finishes.
                        mProgressDialog.dismiss();
                        try {
                            EMClient.getInstance().groupManager().destroyGroup(mEMGroup.getGroupId());
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                        EventBus.getDefault().post(new ChatFinishEvent());
                        getActivity().finish();
                    }
                }));

    }

    private void getMembersBaseInfo(long groupId) {
        MembersBaseInfoParamBean paramBean = new MembersBaseInfoParamBean();
        paramBean.groupId = groupId;
        // A single request for page 1 with up to 500 rows. No further pages are fetched, so the
        // grid and the count cover only the rows received.
        paramBean.pageIndex = 1;
        paramBean.pageSize = 500;
        addSubscription(IMPresenter.getInstance().getMembersBaseInfo(paramBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<MembersBaseInfoResultBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(MembersBaseInfoResultBean bean) {
                        // The list object is kept across responses and refilled, then a new
                        // adapter is built over it. The label is reset to the show-all text with
                        // the row count, so 30 rows give that text with 30.
                        if (mGroupMembers == null) {
                            mGroupMembers = new ArrayList<>();
                        } else {
                            mGroupMembers.clear();
                        }
                        mGroupMembers.addAll(bean.chatGroupMemberPage.rows);
                        mGroupDetailsGridAdapter = new GroupDetailsGridAdapter(getContext(), mGroupMembers);
                        eeg_group_members.setAdapter(mGroupDetailsGridAdapter);
                        tv_group_members.setText(getString(R.string.im_show_all_group_members, mGroupMembers.size()));
                    }
                }));
    }

    /**
     * 屏蔽或取消屏蔽群消息
     */
    private void toggleBlockGroup() {
        // An open switch means messages are blocked, so the tap unblocks them, and the reverse
        // when it is closed. Each SDK call runs on a new thread. The switch is moved on the UI
        // thread only after the call succeeds; on any exception it stays as it was and a toast is
        // shown. Either way the dialog is dismissed.
        if (esb_switch_btn.isSwitchOpen()) {
            EMLog.d(TAG, "change to unblock group msg");
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(getActivity());
                mProgressDialog.setCanceledOnTouchOutside(false);
            }
            // The message is set on every call because the shared dialog may have been created by
            // the other branch or by exitGroup.
            mProgressDialog.setMessage(getString(R.string.im_group_unblock));
            mProgressDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        EMClient.getInstance().groupManager().unblockGroupMessage(mGroupId);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                esb_switch_btn.closeSwitch();
                                mProgressDialog.dismiss();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProgressDialog.dismiss();
                                ToastAlone.showLong(R.string.im_unblock_error);
                            }
                        });
                    }
                }
            }).start();

        } else {
            EMLog.d(TAG, "change to block group msg");
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(getActivity());
                mProgressDialog.setCanceledOnTouchOutside(false);
            }
            mProgressDialog.setMessage(getResources().getString(R.string.im_group_blocked));
            mProgressDialog.show();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        EMClient.getInstance().groupManager().blockGroupMessage(mGroupId);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                esb_switch_btn.openSwitch();
                                mProgressDialog.dismiss();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProgressDialog.dismiss();
                                ToastAlone.showLong(R.string.im_block_error);
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * Redraws the member grid from the current list when an adapter exists, without sending a new
     * request.
     */
    @Override
    public void refreshFragment() {
        super.refreshFragment();
        if (mGroupDetailsGridAdapter != null) {
            mGroupDetailsGridAdapter.notifyDataSetChanged();
        }
    }

}
