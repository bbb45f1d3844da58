/*
 * Shows one group member's profile, fetched by the integer "user_id" argument, and opens a chat
 * with that member from the send button. initView binds the views, reads the id and starts the
 * request, and the response is rendered on the main thread and kept in mUserByIdResultBean.
 * onClick depends on that stored response: until it has arrived with a non-null loginaccount,
 * tapping send shows a toast instead of navigating.
 */
package com.im.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garlevel.common.BaseFragment;
import cn.com.garlevel.common.Constant;
import cn.com.garlevel.common.component.ComponentManager;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.user.UserManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.im.R;
import com.im.http.IMPresenter;
import com.im.http.param.UserByIdParamBean;
import com.im.http.result.UserByIdResultBean;

import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupMemberFragment extends BaseFragment implements View.OnClickListener {

    private SimpleDraweeView iv_bg, sdvPic;
    private Button btn_send_msg;
    private ImageView iv_sex;
    private TextView tv_nickname, tv_punch_card_num, tv_call_time, tv_member_job, tv_member_city;
    /**
     * Read from the fragment arguments in initView and reused in onClick to build the chat target
     * id.
     */
    private int mUserId;

    /**
     * Stays null until onNext runs, and onError does not set it, so onClick must check it before
     * navigating.
     */
    private UserByIdResultBean mUserByIdResultBean;

    @Override
    public int getResId() {
        return R.layout.im_group_member_detail_fragment;
    }

    @Override
    public void initView(View rootView) {
        iv_bg = (SimpleDraweeView) rootView.findViewById(R.id.iv_bg);
        sdvPic = (SimpleDraweeView) rootView.findViewById(R.id.sdvPic);
        tv_nickname = (TextView) rootView.findViewById(R.id.tv_nickname);
        iv_sex = (ImageView) rootView.findViewById(R.id.iv_sex);
        tv_punch_card_num = (TextView) rootView.findViewById(R.id.tv_punch_card_num);
        tv_call_time = (TextView) rootView.findViewById(R.id.tv_call_time);
        tv_member_job = (TextView) rootView.findViewById(R.id.tv_member_job);
        tv_member_city = (TextView) rootView.findViewById(R.id.tv_member_city);
        btn_send_msg = (Button) rootView.findViewById(R.id.btn_send_msg);
        btn_send_msg.setOnClickListener(this);

        // Bundle.getInt returns 0 when "user_id" is absent, so the request would then be made for
        // id 0.
        mUserId = getArguments().getInt("user_id");
        getMemberInfo(mUserId);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_send_msg) {
            // Covers a tap before the response has arrived or when the request produced no result.
            if (mUserByIdResultBean == null) {
                // The toast language follows UserManager.isStudentApp(): the Chinese text for the
                // student app, the English text otherwise.
                if (UserManager.isStudentApp()) {
                    ToastAlone.showLong("数据异常，无法进入");
                } else {
                    ToastAlone.showLong("Data abnormal, unable to enter");
                }
                return;
            }
            if (mUserByIdResultBean.loginaccount == null) {
                if (UserManager.isStudentApp()) {
                    ToastAlone.showLong("数据异常，无法进入");
                } else {
                    ToastAlone.showLong("Data abnormal, unable to enter");
                }
                return;
            }

            HashMap<String, Object> map = new HashMap<>();
            // The chat id is Constant.ThirdParty.USER_PREW followed by the numeric id, so for id
            // 42 it is that prefix plus "42"; the loaded nickname goes under "nickName", and the
            // chat screen is opened by the registered name "im_ChatActivity".
            map.put("userId", Constant.ThirdParty.USER_PREW + mUserId);
            map.put("nickName", mUserByIdResultBean.loginaccount.nickname);
            ComponentManager.getInstance().startActivity(getActivity(), "im_ChatActivity", map);
        }
    }

    private void getMemberInfo(int userId) {
        UserByIdParamBean userById = new UserByIdParamBean();
        userById.id = userId;
        // The request runs on the io scheduler and results come back on the main thread, which is
        // why onNext can update views directly; the subscription is handed to BaseFragment's
        // addSubscription.
        addSubscription(IMPresenter.getInstance().getUserById(userById).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserByIdResultBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(UserByIdResultBean resultBean) {
                        mUserByIdResultBean = resultBean;

                        // The same original avatar URL is loaded twice with different query
                        // suffixes: a resized version for the avatar and a blurred version for the
                        // background; both are skipped when avatarOri is empty.
                        if (!TextUtils.isEmpty(resultBean.loginaccount.avatarOri)) {
                            // 角色头像
                            sdvPic.setImageURI(resultBean.loginaccount.avatarOri + "?imageView2/2/w/240");

                            // 背景毛玻璃效果
                            iv_bg.setImageURI(resultBean.loginaccount.avatarOri + "?imageMogr2/blur/3x5");
                        }

                        // 姓名
                        tv_nickname.setText(resultBean.loginaccount.nickname);
                        // 性别
                        switch (resultBean.loginaccount.sex) {
                            // Sex 1 picks the man icon and 2 the woman icon; any other value hides
                            // the icon entirely.
                            case 1:
                                iv_sex.setImageResource(R.mipmap.im_man);
                                break;
                            case 2:
                                iv_sex.setImageResource(R.mipmap.im_woman);
                                break;
                            default:
                                iv_sex.setVisibility(View.GONE);
                                break;
                        }

                        // 打卡数量
                        int num = 0;
                        // An empty numSignAll shows 0, and counts above 99 are capped, so "150"
                        // shows "99+" while "7" shows "7".
                        if (!TextUtils.isEmpty(resultBean.loginaccount.numSignAll)) {
                            num = Integer.parseInt(resultBean.loginaccount.numSignAll);
                        }
                        tv_punch_card_num.setText(
                                num > 99 ? "99+" : String.valueOf(num));

                        // 通话时长
                        double callTime = 0.0;
                        if (!TextUtils.isEmpty(resultBean.loginaccount.durationsec)) {
                            // The value is parsed as a double and printed with String.valueOf, so
                            // "12" displays as "12.0"; anything above 99.99 displays as "99.99+".
                            callTime = Double.valueOf(resultBean.loginaccount.durationsec);
                        }
                        tv_call_time.setText(
                                callTime > 99.99 ? "99.99+" : String.valueOf(callTime));

                        // 职业
                        tv_member_job.setText(TextUtils.isEmpty(resultBean.loginaccount.job) ?
                                getString(R.string.im_group_member_unknown) : resultBean.loginaccount.job);
                        // 城市
                        tv_member_city.setText(TextUtils.isEmpty(resultBean.loginaccount.city) ?
                                getString(R.string.im_group_member_unknown) : resultBean.loginaccount.city);
                    }
                }));
    }
}
