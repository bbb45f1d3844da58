/*
 * Changes the login password after checking the three input fields locally. onClick is reached
 * only from the submit button bound in initView. It rejects an empty old password or a new one
 * shorter than MIN_LENGTH, then a confirmation that differs. Only after both checks does it call
 * PasswordPresenter.changePassword on the io scheduler, with results on the main thread. On
 * success it shows a toast and pops the fragment; on failure it shows the error message and stays.
 */
package cn.com.garlevel.app.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.presenter.PasswordPresenter;
import cn.com.garlevel.app.utils.ViewUtils;
import cn.com.garlevel.common.utils.ToastAlone;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 修改登录密码：原密码、新密码（6位以上）、确认新密码
 */
public class ChangePasswordFragment extends AppBaseFragment {

    /**
     * The new password needs at least this many characters: "abcde" (5) is rejected, "abcdef" (6)
     * passes.
     */
    private static final int MIN_LENGTH = 6;

    private EditText etOldPassword;
    private EditText etNewPassword;
    private EditText etConfirmPassword;

    @Override
    public int getResId() {
        return R.layout.fragment_change_password;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        etOldPassword = (EditText) view.findViewById(R.id.et_old_password);
        etNewPassword = (EditText) view.findViewById(R.id.et_new_password);
        etConfirmPassword = (EditText) view.findViewById(R.id.et_confirm_password);
        ViewUtils.bindClickListenerOnViews(view, this, R.id.btn_submit);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() != R.id.btn_submit) {
            return;
        }
        // The passwords are not trimmed, so leading or trailing spaces count toward the length and
        // are sent as typed.
        String oldPassword = etOldPassword.getText().toString();
        String newPassword = etNewPassword.getText().toString();
        // Both failures share the too-short toast, so an empty old password shows the same message
        // as a short new one.
        if (TextUtils.isEmpty(oldPassword) || newPassword.length() < MIN_LENGTH) {
            ToastAlone.showShort(R.string.t_password_too_short);
            return;
        }
        // This runs only after the length check, so a short new password reports "too short" even
        // when the confirmation also differs.
        if (!newPassword.equals(etConfirmPassword.getText().toString())) {
            ToastAlone.showShort(R.string.t_password_not_same);
            return;
        }
        hideKeyboard(etNewPassword);
        showLoading();
        addSubscription(new PasswordPresenter().changePassword(oldPassword, newPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        ToastAlone.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        // The loading indicator shown before subscribing is dismissed in both
                        // callbacks. onCompleted does nothing, so navigation happens on the first
                        // emitted item.
                        dismissLoading();
                        ToastAlone.showShort(R.string.t_password_changed);
                        popBackStackFragment();
                    }
                }));
    }
}
