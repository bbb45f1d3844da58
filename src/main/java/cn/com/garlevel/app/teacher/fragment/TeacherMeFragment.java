/*
 * Shows the teacher's profile header (avatar, nickname, minimum price) and a menu whose six items
 * open personal data, price, practice record, invite, feedback and settings screens. onResume
 * rereads the account and teacher from UserManager and redraws through setData, and
 * refreshFragment redraws from those cached fields. setData draws only when both objects are
 * present, so the call in initView shows nothing until onResume has loaded them. A configuration
 * flag can hide the price item.
 */
package cn.com.garlevel.app.teacher.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.teacher.activity.TeacherOtherActivity;
import cn.com.garlevel.app.teacher.activity.TeacherPersonalDataActivity;
import cn.com.garlevel.app.teacher.activity.TeacherSettingActivity;
import cn.com.garlevel.app.ui.InvitePeopleActivity;
import cn.com.garlevel.app.utils.ViewUtils;
import cn.com.garlevel.common.Constant;
import cn.com.garlevel.common.db.config.ConfigManager;
import cn.com.garlevel.common.widget.custom.CustomItem;
import cn.com.garlevel.user.UserManager;
import cn.com.garlevel.user.bean.LoginAccount;
import cn.com.garlevel.user.bean.Teacher;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * <p/>
 * Description：教师个人中心
 */
public class TeacherMeFragment extends AppBaseFragment implements View.OnClickListener {

    private SimpleDraweeView sdvPhoto;
    private TextView tv_nickname;
    /**
     * Price menu item; its right-hand text shows priceMin.
     */
    private CustomItem ctl_modify_money;

    //定义账号信息
    private LoginAccount mLoginAccount;
    /**
     * Set in onResume from UserManager; null until then or when no teacher is stored.
     */
    private Teacher mTeacher;

    @Override
    public int getResId() {
        return R.layout.fragment_teacher_me;
    }


    @Override
    public void initView(View v) {
        super.initView(v);

        sdvPhoto = (SimpleDraweeView) v.findViewById(R.id.sdvPhoto);
        tv_nickname = (TextView) v.findViewById(R.id.tv_nickname);
        ctl_modify_money = (CustomItem) v.findViewById(R.id.ci_modify_money);

        // Makes this fragment the click listener for all six ids; onClick then branches on the
        // clicked id.
        ViewUtils.bindClickListenerOnViews(v, this, R.id.rl_personal_data,
                R.id.ci_modify_money, R.id.ci_practice_recording, R.id.ci_invite,
                R.id.ci_feedback, R.id.ci_setting);

        // 显示信息
        setData();

        // Hides the price item when the configuration turns teacher price setting off.
        if(ConfigManager.getInstance().isCloseTeacherPriceSetting()){
            ctl_modify_money.setVisibility(View.GONE);
        }
    }

    /**
     * 显示账号信息
     */
    private void setData() {
        //判断对象是否为空
        if (mLoginAccount != null  && mTeacher != null) {
            //头像从网络获取
            if (!TextUtils.isEmpty(mLoginAccount.avatarOri)) {
                // Requests the avatar with a fixed image query that sizes it to 150 by 150, and
                // skips the request when the URL is empty.
                sdvPhoto.setImageURI(mLoginAccount.avatarOri + "?imageView2/1/w/150/h/150");
            }
            tv_nickname.setText(mLoginAccount.nickname);
            // priceMin goes through String.valueOf, so a price of 50 shows as 50.0.
            ctl_modify_money.getRightTextView().setText(String.valueOf(mTeacher.priceMin));
        }
    }

    @Override
    public void onClick(View v) {
        // Stays null for the invite branch, which starts its own activity, so only branches that
        // built an intent reach startActivity below.
        Intent intent = null;

        int i1 = v.getId();
        if (i1 == R.id.rl_personal_data) {
            // 个人资料
            intent = new Intent();
            intent.setClass(getContext(), TeacherPersonalDataActivity.class);

        } else if (i1 == R.id.ci_modify_money) {
            intent = new Intent();
            intent.setClass(getContext(), TeacherOtherActivity.class);
            // t_other_flag tells TeacherOtherActivity which page to show: 1003 for the price item,
            // 1004 for practice recording and 1002 for feedback.
            intent.putExtra("t_other_flag", 1003);

        } else if (i1 == R.id.ci_practice_recording) {
            intent = new Intent();
            intent.setClass(getContext(), TeacherOtherActivity.class);
            intent.putExtra("t_other_flag", 1004);

        } else if (i1 == R.id.ci_invite) {
            //编写邀请朋友的页面信息
            InvitePeopleActivity.startInvitePeople(
                    getActivity(),
                    "Invite Friend",
                    String.format(Constant.H5.TEACHER_INVITE_PEOPLE_URL, String.valueOf
                            (UserManager.getUserId()))
            );
        } else if (i1 == R.id.ci_feedback) {
            intent = new Intent();
            intent.setClass(getContext(), TeacherOtherActivity.class);
            intent.putExtra("t_other_flag", 1002);

        } else if (i1 == R.id.ci_setting) {
            // 设置
            intent = new Intent();
            intent.setClass(getContext(), TeacherSettingActivity.class);

        }

        if (null != intent)
            startActivity(intent);
    }

    @Override
    public void refreshFragment() {
        // Redraws from the fields cached by the last onResume without rereading UserManager.
        super.refreshFragment();

        // 显示信息
        setData();
    }

    /**
     * 重新拿取用户信息
     */
    @Override
    public void onResume() {
        // Rereading on every resume lets changes saved elsewhere, such as the price stored by the
        // modify-price screen through UserManager.updateTeacher, appear on return.
        super.onResume();
        //获取账号信息
        mLoginAccount = UserManager.getLoginAccount();
        //获取教师个人信息
        mTeacher = UserManager.getTeacher();
        // 显示信息
        setData();
    }

}
