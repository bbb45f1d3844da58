/*
 * Second password-reset step. It reads phone, forgetPasswordId and forgetPasswordToken from the
 * fragment arguments. It then checks that the new password is non-empty and matches the
 * confirmation. Finally it sends all of them, with the password sha256-hashed, through
 * RegisterBiz.findPwdUserPhoneTheSecond. On success it stores the phone with
 * UserManager.setLoginName and finishes the host activity. The back arrow also finishes the whole
 * activity instead of returning to step one.
 */
package cn.com.garlevel.user.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.garlevel.common.utils.CodeUtil;
import cn.com.garlevel.common.utils.KeyboardUtil;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.utils.bizunit.Param;
import cn.com.garlevel.common.utils.bizunit.Result;
import cn.com.garlevel.common.widget.custom.CustomBar;
import cn.com.garlevel.user.R;
import cn.com.garlevel.user.UserBaseFragment;
import cn.com.garlevel.user.UserManager;
import cn.com.garlevel.user.bizlogic.RegisterBiz;

import rx.functions.Action1;

/**
 * 找回密码第二步：设置新密码
 * 参数：phone、forgetPasswordId、forgetPasswordToken（第一步的返回）
 */
public class StudentForgetPasswordSecondFragment extends UserBaseFragment implements View.OnClickListener {

    private CustomBar title;
    private EditText etNewPassword;
    private EditText etConfirmPassword;
    private Button btnConfirm;
    private RegisterBiz registerBiz;
    private String phone;
    private int forgetPasswordId;
    private String forgetPasswordToken;

    //    ----------------------------------------------------------------------------------------------
    // 模版方法
    //    ----------------------------------------------------------------------------------------------

    @Override
    protected void onCreateBizUnit() {
        registerBiz = new RegisterBiz();
    }

    @Override
    protected void parseIntentData() {
        // Without arguments the fields keep their defaults, null and 0, and resetPassword sends
        // them as they are.
        if (getArguments() == null) {
            return;
        }
        phone = getArguments().getString("phone");
        // getInt yields 0 when the key is absent.
        forgetPasswordId = getArguments().getInt("forgetPasswordId");
        forgetPasswordToken = getArguments().getString("forgetPasswordToken");
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.fr_student_forget_pwd_second;
    }

    @Override
    protected void initView() {
        title = (CustomBar) $(R.id.title);
        etNewPassword = (EditText) $(R.id.etNewPassword);
        etConfirmPassword = (EditText) $(R.id.etConfirmPassword);
        btnConfirm = (Button) $(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);
        title.getLeftImage().setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        // The only other view wired to this listener is the title's back arrow, so every other
        // click closes the reset flow.
        if (R.id.btnConfirm == view.getId()) {
            resetPassword();
        } else {
            getActivity().finish();
        }
    }

    //    ----------------------------------------------------------------------------------------------
    // 私有方法
    //    ----------------------------------------------------------------------------------------------

    /**
     * 设置新密码，成功后回到登录页并填入手机号
     */
    private void resetPassword() {
        // The keyboard is hidden before validation, so it also goes away when a check fails and a
        // toast is shown.
        KeyboardUtil.hideTheKeyboard(getActivity(), etConfirmPassword);

        // Both fields are trimmed before the comparison. "abc " and "abc" therefore match, and the
        // trimmed value is what gets hashed.
        String password = etNewPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastAlone.showShort(R.string.user_login_password_not_allow_null);
            return;
        }
        // This check runs only after the new password is known to be non-empty. For example, "abc"
        // with an empty confirmation fails here with the mismatch message.
        if (!password.equals(etConfirmPassword.getText().toString().trim())) {
            ToastAlone.showShort(R.string.user_reg_password_not_same);
            return;
        }

        // The id and token come unchanged from the first step's result. The password goes out only
        // as its sha256 hash.
        Param param = new Param.Builder()
                .put("phone", phone)
                .put("forgetPasswordId", forgetPasswordId)
                .put("forgetPasswordToken", forgetPasswordToken)
                .put("password", CodeUtil.sha256Encode(password))
                .build();

        showLoading();
        registerBiz.findPwdUserPhoneTheSecond(param)
                .subscribe(new Action1<Result<Void>>() {
                    @Override
                    public void call(Result<Void> result) {
                        // Loading is dismissed before the result is checked, so it closes on
                        // errors too. After an error the fragment stays open for another try.
                        dismissLoading();
                        if (result.isError()) {
                            ToastAlone.showShort(result.getErrorText());
                            return;
                        }
                        ToastAlone.showShort(R.string.user_forget_pwd_success);
                        // The phone is saved as the login name before the activity is finished.
                        UserManager.setLoginName(phone);
                        getActivity().finish();
                    }
                });
    }
}
