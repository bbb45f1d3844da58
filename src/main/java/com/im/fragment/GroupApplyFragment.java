/*
 * Shows a group's public details and a join button whose label and enabled state follow the
 * current user's application status. initView starts two independent requests with the id from the
 * arguments: one fills the detail views and stores mGroupDetail, the other stores
 * mApplyGroupStatus and styles the button. A click then either opens the group chat when the
 * status is 2 or sends a join application, and both paths need mGroupDetail to have arrived. Each
 * request runs on the io scheduler, is delivered on the main thread and is registered through
 * addSubscription, and each ignores errors.
 */
package com.im.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.garlevel.common.component.ComponentManager;
import cn.com.garlevel.user.UserManager;

import com.im.AbstractMsgFragment;
import com.im.R;
import com.im.http.IMPresenter;
import com.im.http.param.ApplyAddGroupParamBean;
import com.im.http.param.ApplyGroupStatusParamBean;
import com.im.http.param.GroupDetailParamBean;
import com.im.http.result.ApplyGroupStatusResultBean;
import com.im.http.result.GroupDetailResultBean;
import com.im.utils.IMGroupUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupApplyFragment extends AbstractMsgFragment {

    public static final String GROUP_APPLY_DATA = "group_aooly_data";

    private CircleImageView civ_group_icon;
    private Button btn_apply_group;
    private TextView tv_group_name;
    private TextView tv_group_number;
    private TextView tv_group_member_count;
    private TextView tv_introduction;

    /*
     * 0：用户尚未申请加群， 1：申请待审核: 2：加群申请已通过 3：加群申请被拒，需要重新申请 4：黑名单 5：用户自行退出群聊
     */
    private int mApplyGroupStatus;
    /**
     * Set only by the detail response and null until then; while it is null, a click can neither
     * open the chat nor apply.
     */
    private GroupDetailResultBean mGroupDetail;

    @Override
    public int getResId() {
        return R.layout.im_apply_group;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        civ_group_icon = view.findViewById(R.id.civ_group_icon);
        btn_apply_group = view.findViewById(R.id.btn_apply_group);
        btn_apply_group.setOnClickListener(this);
        tv_group_name = view.findViewById(R.id.tv_group_name);
        tv_group_number = view.findViewById(R.id.tv_group_number);
        tv_group_member_count = view.findViewById(R.id.tv_group_member_count);
        tv_introduction = view.findViewById(R.id.tv_introduction);

        // The id is parsed with Long.valueOf, so it must be numeric text. An empty or missing
        // value skips both requests, and the button keeps the state the layout gives it.
        String groupId = getArguments().getString("em_group_id");
        if (!TextUtils.isEmpty(groupId)) {
            // The two requests run at the same time, and their responses can arrive in either
            // order. The same id is sent as groupId for the details and as emGroupId for the
            // status.
            getGroupDetail(Long.valueOf(groupId));
            getApplyGroupStatus(Long.valueOf(groupId));
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_apply_group) {
            // An approved application opens the chat instead of applying again.
            if (mApplyGroupStatus == 2) {
                if (mGroupDetail != null) {
                    HashMap<String, Object> params = new HashMap<>();
                    // The chat is addressed by the group's emGroupId as text, with chatType 2, and
                    // the screen is looked up by the component name im_ChatActivity.
                    params.put("userId", String.valueOf(mGroupDetail
                            .chatGroup.emGroupId));
                    params.put("chatType", 2);
                    params.put("groupName", mGroupDetail.chatGroup.groupName);
                    ComponentManager.getInstance().startActivity(getActivity(),
                            "im_ChatActivity", params);
                }
                // The host activity finishes even when mGroupDetail is still null, and in that
                // case no chat is opened.
                getActivity().finish();
            } else if (mGroupDetail != null) {
                // Other statuses get here only while the button is enabled. Once the status has
                // arrived, that is true only for statuses 0 and 3.
                applyAddGroup(mGroupDetail.chatGroup.emGroupId);
            }
        }
    }

    private void getGroupDetail(long groupId) {
        GroupDetailParamBean paramBean = new GroupDetailParamBean();
        paramBean.groupId = groupId;
        addSubscription(IMPresenter.getInstance().getGroupDetail(paramBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<GroupDetailResultBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(GroupDetailResultBean bean) {
                        mGroupDetail = bean;
                        IMGroupUtil.getInstance().setGroupIcon(getContext(), bean.chatGroup.logo, bean.chatGroup.groupName, civ_group_icon);
                        tv_group_name.setText(bean.chatGroup.groupName);
                        tv_group_number.setText(getString(R.string.im_group_apply_number, bean.chatGroup.groupNo));
                        tv_group_member_count.setText(getString(R.string.im_group_apply_member_count,
                                bean.chatGroup.memberCount));
                        tv_introduction.setText(bean.chatGroup.groupDesc);
                    }
                }));
    }

    private void getApplyGroupStatus(long emgroupId) {
        ApplyGroupStatusParamBean paramBean = new ApplyGroupStatusParamBean();
        paramBean.emGroupId = emgroupId;
        paramBean.accountId = UserManager.getUserId();
        addSubscription(IMPresenter.getInstance().getApplyGroupStatus(paramBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ApplyGroupStatusResultBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ApplyGroupStatusResultBean bean) {
                        // The server's buttonText is applied first, and most cases below overwrite
                        // it. Status 5 and unknown statuses only disable the button, so they keep
                        // the server label.
                        btn_apply_group.setText(bean.buttonText);
                        mApplyGroupStatus = bean.status;
                        switch (mApplyGroupStatus) {
                            // Not yet applied or rejected: the button is enabled and labelled for
                            // applying, and onClick sends it to applyAddGroup.
                            case 0:
                            case 3:
                                btn_apply_group.setEnabled(true);
                                btn_apply_group.setText(getString(R.string.im_group_apply_status_1));
                                break;
                            // Pending review uses the same disabled look that applyAddGroup sets
                            // after a successful application.
                            case 1:
                                btn_apply_group.setEnabled(false);
                                btn_apply_group.setText(getString(R.string.im_group_apply_status_3));
                                break;
                            // Approved stays enabled because onClick treats this status as
                            // entering the chat.
                            case 2:
                                btn_apply_group.setEnabled(true);
                                btn_apply_group.setText(getString(R.string.im_group_apply_status_2));
                                break;
                            case 4:
                                btn_apply_group.setEnabled(false);
                                btn_apply_group.setText(getString(R.string.im_group_apply_status_4));
                                break;
                            case 5:
                                btn_apply_group.setEnabled(false);
                                break;
                            default:
                                btn_apply_group.setEnabled(false);
                                break;
                        }
                    }
                }));
    }

    /**
     * Sends a join application with the given group id and the current user id. On success, the
     * button takes the pending-review look of status 1, while mApplyGroupStatus keeps its old
     * value. A failure is ignored, and the button stays enabled for another try.
     */
    private void applyAddGroup(long emGroupId) {
        ApplyAddGroupParamBean paramBean = new ApplyAddGroupParamBean();
        paramBean.emGroupId = emGroupId;
        paramBean.uid = UserManager.getUserId();
        addSubscription(IMPresenter.getInstance().applyAddGroup(paramBean)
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
                        btn_apply_group.setEnabled(false);
                        btn_apply_group.setText(getString(R.string.im_group_apply_status_3));
                    }
                }));
    }
}
