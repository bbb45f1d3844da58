/*
 * Teacher settings screen: shows the app version and sends each row's tap to the change-password
 * fragment, the store rating page, the web pages for the agreement and about us, a Bugly upgrade
 * check, or logout. Logout asks for confirmation, then calls the server. Whether that call
 * succeeds or fails, it clears local user data, logs out of the chat clients, sends an
 * offline-exit message before closing the socket, and starts the login screen in a fresh task.
 */
package cn.com.garlevel.app.teacher.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.student.customview.CustomExitLoginDialog;
import cn.com.garlevel.app.utils.VersionUtils;
import cn.com.garlevel.app.utils.ViewUtils;
import cn.com.garlevel.common.Constant;
import cn.com.garlevel.common.component.ComponentManager;
import cn.com.garlevel.common.socket.SocketUtil;
import cn.com.garlevel.common.socket.data.SocketDataGenerate;
import cn.com.garlevel.common.ui.GarleVelCommonWebViewActivity;
import cn.com.garlevel.common.utils.bizunit.Result;
import cn.com.garlevel.common.utils.log.YXLog;
import cn.com.garlevel.common.widget.custom.CustomItem;
import cn.com.garlevel.talk.Talk;
import cn.com.garlevel.user.UserManager;
import cn.com.garlevel.user.bizlogic.UserBiz;

import com.hyphenate.chat.EMClient;
import com.tencent.bugly.beta.Beta;

import rx.Subscriber;

public class TeacherSettingFragment extends AppBaseFragment {
    /**
     * Used as the log tag and as a prefix on the socket call labels.
     */
    private final static String TAG = "TeacherSettingFragment";
    /**
     * Created on the first logout confirmation and reused after that.
     */
    private UserBiz userBiz;
    private CustomItem ci_version;

    @Override
    public int getResId() {
        return R.layout.fragment_teacher_setting;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        ci_version = (CustomItem) view.findViewById(R.id.ci_version);
        ci_version.getRightTextView().setText(VersionUtils.getVersionNum(getContext()));
        ViewUtils.bindClickListenerOnViews(view,this,R.id.ci_change_password,R.id.ci_praise,R.id.ci_user_agreement,
                R.id.ci_about_us,R.id.ci_version, R.id.btn_log_out);

    }

    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.ci_change_password) {
            gotoFragment("app_ChangePasswordFragment");
        }else if (view.getId() == R.id.ci_praise){
            goMark();
        }else if (view.getId() == R.id.ci_user_agreement){
            GarleVelCommonWebViewActivity.startActForCommon(getActivity(), "User Agreement", Constant.H5.TEACHER_USER_AGREEMENT_URL);
        }else if (view.getId() == R.id.ci_about_us){
            // The about-us URL is a format string; the app version is put into it.
            GarleVelCommonWebViewActivity.startActForCommon(getActivity(), "关于我们", String.format(Constant.H5.TEACHER_ABOUT_US_URL, VersionUtils.getVersionNum(getContext())));
        }else if (view.getId() == R.id.ci_version){
            requestUpdate();
        }else if (view.getId() == R.id.btn_log_out){
            loginOut();
        }
    }

    /**
     * Opens the store listing for this package through a market URI; if no app handles it,
     * startActivity throws and a toast is shown.
     */
    private void goMark() {
        try {
            Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getActivity(), getString(R.string.s_market), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void loginOut() {
        CustomExitLoginDialog.Builder builder = new CustomExitLoginDialog.Builder(getActivity());
        builder.setPositiveButtonText(getString(R.string.user_exit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button starts logout, and the dialog is dismissed for every
                // button.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    showLoading();
                    if (userBiz == null) {
                        userBiz = new UserBiz();
                    }
                    userBiz.userLogout().subscribe(new Subscriber<Result>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            //noinspection ThrowableResultOfMethodCallIgnored
                            e.printStackTrace();
                            // Even when the server logout fails, the local session is cleared so
                            // the user still ends up logged out.
                            YXLog.e(TAG, "loginOut" + e.getLocalizedMessage(), true);
                            UserManager.clearUserData();
                            EMClient.getInstance().logout(true);
                            Talk.getInstance().logout();
                            // The socket message and navigation need the host activity, so they
                            // run only while the fragment is attached.
                            if (getActivity() != null) {
                                YXLog.d(TAG, "loginOut onError SocketDataGenerate.teacherOfflineExitAccount(), 2");
                                SocketUtil.sendMsg(TAG + " - loginOut", SocketDataGenerate.teacherOfflineExitAccount());
                                SocketUtil.closeSocket(TAG + " - loginOut");
                                dismissLoading();
                                // NEW_TASK together with CLEAR_TASK empties the back stack, so
                                // Back cannot return to the logged-in screens.
                                ComponentManager.getInstance().startActivity(getActivity(), "user_login_register_activity", null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                getActivity().finish();
                            }
                        }

                        @Override
                        public void onNext(Result result) {
                            // The offline message is sent before the socket is closed; closing it
                            // first would leave nothing to send it on.
                            if (getActivity() !=null) {
                                YXLog.d(TAG, "loginOut onNext SocketDataGenerate.teacherOfflineExitAccount(), 2");
                                SocketUtil.sendMsg(TAG + " - loginOut onNext", SocketDataGenerate.teacherOfflineExitAccount());
                                SocketUtil.closeSocket(TAG + " - loginOut onNext");
                            }
                            UserManager.clearUserData();
                            dismissLoading();
                            EMClient.getInstance().logout(true);
                            Talk.getInstance().logout();
                            ComponentManager.getInstance().startActivity(getActivity(), "user_login_register_activity", null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            getActivity().finish();
                        }
                    });
                }
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    private void requestUpdate() {
        // Runs a user-triggered, non-silent Bugly upgrade check, so the result is shown to the
        // user.
        Beta.checkUpgrade(true, false);
    }
}
