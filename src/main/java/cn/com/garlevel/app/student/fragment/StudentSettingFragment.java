/*
 * Runs the student settings screen, whose rows open password change, store rating, the user
 * agreement, the about page, an update check, cache cleaning, message backup and logout. initView
 * fills the version and cache-size labels and registers the rows for onClick, which dispatches on
 * view id and, for most rows, records an analytics event first. Cache cleaning and logout each ask
 * for confirmation in a dialog and then run through RxJava: deletion on an IO thread with
 * completion handled on the main thread, and logout through UserBiz with the same local teardown
 * on success and failure.
 */
package cn.com.garlevel.app.student.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.student.customview.CustomExitLoginDialog;
import cn.com.garlevel.app.utils.DataCleanManager;
import cn.com.garlevel.app.utils.VersionUtils;
import cn.com.garlevel.app.utils.ViewUtils;
import cn.com.garlevel.common.Constant;
import cn.com.garlevel.common.component.ComponentManager;
import cn.com.garlevel.common.socket.SocketUtil;
import cn.com.garlevel.common.ui.GarleVelCommonWebViewActivity;
import cn.com.garlevel.common.umeng.UmengAnalyticsUtil;
import cn.com.garlevel.common.utils.ImmutableMap;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.utils.bizunit.Result;
import cn.com.garlevel.common.utils.log.YXLog;
import cn.com.garlevel.common.widget.custom.CustomItem;
import cn.com.garlevel.talk.Talk;
import cn.com.garlevel.user.UserManager;
import cn.com.garlevel.user.bizlogic.UserBiz;

import com.hyphenate.chat.EMClient;
import com.im.activity.MsgBackupUserListActivity;
import com.tencent.bugly.beta.Beta;

import java.io.File;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 学生 setting页面
 */
public class StudentSettingFragment extends AppBaseFragment {
    /**
     * Log tag, also used in the socket-close reason string on logout.
     */
    private static final String TAG = "StudentSettingFragment";

    private CustomItem ciVersion;    //版本
    /**
     * Row showing the cache size; its label is blanked after a successful clean.
     */
    private CustomItem ciClean;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getResId() {
        return R.layout.fragment_student_setting;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        ciVersion = (CustomItem) view.findViewById(R.id.ci_version);
        //显示版本
        ciVersion.getRightTextView().setText(VersionUtils.getVersionNum(getContext()));
        ciClean = (CustomItem) view.findViewById(R.id.ci_clean);
        // Only the external "garlevel" folder is measured, while cleaning removes three more
        // folders; getExternalFilesDir can return null when shared storage is unavailable, which
        // the check skips.
        File cacheDir = getActivity().getExternalFilesDir("garlevel");
        if (cacheDir != null && cacheDir.exists()) {
            try {
                String size = DataCleanManager.getCacheSize(cacheDir);
                ciClean.getRightTextView().setText(size);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        // Registers the listed rows so their clicks reach onClick below, which branches on these
        // same ids.
        ViewUtils.bindClickListenerOnViews(view, this,
                R.id.ci_pwd, R.id.ci_praise, R.id.ci_agree, R.id.ci_about,
                R.id.ci_version, R.id.btn_exit,R.id.ci_clean,R.id.ci_im_backup);

        // Long press opens a test screen by its registered component name; returning false leaves
        // the press unconsumed, so the normal click (the update check) can also run when the
        // finger lifts.
        ciVersion.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ToastAlone.showLong("ToastAlone.showLong");
                ComponentManager.getInstance().startActivity(getActivity(), "student_TestActivity");
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Branches on view id; an id with no matching branch does nothing beyond the base class
        // call.
        if (v.getId() == R.id.ci_im_backup) {
            MsgBackupUserListActivity.start(getActivity());

        } else if (v.getId() == R.id.ci_pwd) {
            umengEvent("修改密码");
            gotoFragment("app_ChangePasswordFragment");


        } else if (v.getId() == R.id.ci_praise) {
            umengEvent("给我好评");
            goMark();


        } else if (v.getId() == R.id.ci_agree) {
            umengEvent("用户协议");
            GarleVelCommonWebViewActivity.startActForCommon(getActivity(),
                    "用户协议", Constant.H5.STUDENT_USER_AGREEMENT_URL);


        } else if (v.getId() == R.id.ci_about) {
            umengEvent("关于我们");
            GarleVelCommonWebViewActivity.startActForCommon(
                    getActivity()
                    , "关于我们"
                    , String.format(Constant.H5.STUDENT_ABOUT_US_URL, VersionUtils.getVersionNum(getContext())));


        } else if (v.getId() == R.id.ci_version) {
            // No analytics event is recorded for this row or for the backup row.
            requestUpdate();
            //退出登录
        } else if (v.getId() == R.id.btn_exit) {
            umengEvent("退出账号");
            exitLogin();
        } else if (v.getId() == R.id.ci_clean) {
            umengEvent("清理缓存");
            cleanCache();
        }
    }

    private void requestUpdate() {
        Beta.checkUpgrade(true, false);
    }

    private void cleanCache() {
        // Building the dialog needs an attached activity, so a detached fragment does nothing.
        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("清理缓存").setMessage("清理缓存功能会清理缓存的课件数据和录音数据。\n请确保通话录音全部上传。")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Deletion starts only from the positive button; the negative one just
                        // closes the dialog.
                        cleanCacheObservable();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void cleanCacheObservable() {
        showLoading("清理中...");
        // Emits no items, only completion, so only onCompleted does work.
        Observable.unsafeCreate(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                // Runs on an IO thread because of subscribeOn below; the four folders are cleared
                // in this order, each on its own.
                deleteFolderFile(getActivity().getExternalCacheDir());
                deleteFolderFile(getActivity().getExternalFilesDir("garlevel"));
                deleteFolderFile(getActivity().getExternalFilesDir("mtc"));
                deleteFolderFile(getActivity().getExternalFilesDir("MiPushLog"));
                subscriber.onCompleted();
            }

            private void deleteFolderFile(File dir) {
                // Null or missing folders are skipped, and an exception from one folder is printed
                // and swallowed, so the remaining folders are still cleared and completion is
                // still signalled.
                if (dir != null && dir.exists()) {
                    YXLog.d(TAG,"clean  dir " + dir.getAbsolutePath());
                    try {
                        DataCleanManager.deleteFolderFile(dir.getAbsolutePath(), true);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Void>() {
            @Override
            public void onCompleted() {
                // Back on the main thread: hides the loader, confirms, and blanks the size label
                // rather than measuring again.
                dismissLoading();
                ToastAlone.showShort("清理完毕");
                ciClean.getRightTextView().setText("");
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Void aVoid) {

            }
        });
    }

    /**
     * 退出登陆
     */
    private void exitLogin() {
//显示对话框
        CustomExitLoginDialog.Builder builder = new CustomExitLoginDialog.Builder(getActivity());
        builder.setPositiveButtonText(getString(R.string.sure_exit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button runs logout; the dialog is dismissed in every case.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    showLoading();//提交中
                    // The logout result itself is ignored: onNext and onError run the same local
                    // teardown, so the user is signed out even when the server call fails.
                    new UserBiz().userLogout().subscribe(new Subscriber<Result>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onNext(Result result) {
                            dismissLoading();
                            if (getActivity() != null) {
                                // The socket is closed only while an activity is attached; user
                                // data and both chat sessions are cleared regardless.
                                SocketUtil.closeSocket(TAG + " - exitLogin");
                            }
                            UserManager.clearUserData();
                            Talk.getInstance().logout();
                            EMClient.getInstance().logout(true);
                            // NEW_TASK with CLEAR_TASK drops the existing back stack, so Back
                            // cannot return to signed-in screens; the current activity is then
                            // finished.
                            ComponentManager.getInstance().startActivity(getActivity(),
                                    "user_login_register_activity", null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            getActivity().finish();

                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissLoading();
                            if (getActivity() != null) {
                                SocketUtil.closeSocket(TAG + " - exitLogin");
                            }
                            UserManager.clearUserData();
                            Talk.getInstance().logout();
                            EMClient.getInstance().logout(true);
                            ComponentManager.getInstance().startActivity(getActivity(),
                                    "user_login_register_activity", null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            getActivity().finish();
                        }

                    });

                }
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * 跳转到应用市场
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

    private void umengEvent(String name) {
        if (getActivity() != null) {
            // Records every click under one event id, told apart by the action_name value; skipped
            // when detached because the call needs an activity.
            UmengAnalyticsUtil.event(getActivity(), "v3_Click_the_set_button ", ImmutableMap.of("action_name", name));
        }
    }
}
