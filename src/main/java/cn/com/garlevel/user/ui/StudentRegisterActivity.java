/*
 * Student sign-up by phone. tvSendAutoCode requests a verification code for the typed phone with
 * module "register". btnRegister checks phone, code and password, then calls RegisterBiz.register
 * with the sha256-hashed password and the user type from UserManager. On success it saves the
 * phone as login name, opens LoginActivity and finishes. The back arrow only finishes. Both
 * actions go through checkPhone, so phone validation and its messages are the same in each.
 */
package cn.com.garlevel.user.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.garlevel.common.utils.CodeUtil;
import cn.com.garlevel.common.utils.KeyboardUtil;
import cn.com.garlevel.common.utils.PhoneUtil;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.utils.bizunit.Param;
import cn.com.garlevel.common.utils.bizunit.Result;
import cn.com.garlevel.common.widget.custom.CustomBar;
import cn.com.garlevel.user.R;
import cn.com.garlevel.user.UserBaseActivity;
import cn.com.garlevel.user.UserManager;
import cn.com.garlevel.user.bizlogic.RegisterBiz;

import rx.functions.Action1;

/**
 * 学生注册：手机号 + 验证码 + 密码，注册后进入登录页并填入手机号
 */
public class StudentRegisterActivity extends UserBaseActivity implements View.OnClickListener {

    private CustomBar title;
    private EditText etPhoneNum;
    private EditText etAuthCode;
    private TextView tvSendAutoCode;
    private EditText etPassword;
    private Button btnRegister;
    private RegisterBiz registerBiz;

    /**
     * Starts the activity with a plain Intent that carries no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, StudentRegisterActivity.class));
    }

    //    ----------------------------------------------------------------------------------------------
    // 模板方法
    //    ----------------------------------------------------------------------------------------------

    @Override
    protected void onCreateBizUnit() {
        registerBiz = new RegisterBiz();
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.ac_student_register;
    }

    @Override
    protected void initView() {
        title = (CustomBar) $(R.id.title);
        etPhoneNum = (EditText) $(R.id.etPhoneNum);
        etAuthCode = (EditText) $(R.id.etAuthCode);
        tvSendAutoCode = (TextView) $(R.id.tvSendAutoCode);
        etPassword = (EditText) $(R.id.etPassword);
        btnRegister = (Button) $(R.id.btnRegister);
        tvSendAutoCode.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        title.getLeftImage().setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        // Three views share this listener: the send-code text, the register button and the title's
        // back arrow, which is handled by the final else.
        int viewId = view.getId();
        if (R.id.tvSendAutoCode == viewId) {
            sendValidCode();
        } else if (R.id.btnRegister == viewId) {
            register();
        } else {
            finish();
        }
    }

    //    ----------------------------------------------------------------------------------------------
    // 私有方法
    //    ----------------------------------------------------------------------------------------------

    /**
     * 手机号是否有效，无效时提示
     */
    private boolean checkPhone(String phone) {
        // Emptiness is checked first, so an empty field gets its own message. A non-empty string
        // that fails PhoneUtil.isMobileNO, e.g. "123", gets the invalid-number message.
        if (TextUtils.isEmpty(phone)) {
            ToastAlone.showShort(R.string.user_login_phone_num_not_allow_null);
            return false;
        }
        if (!PhoneUtil.isMobileNO(phone)) {
            ToastAlone.showShort(R.string.user_login_please_enter_truly_phone_num);
            return false;
        }
        return true;
    }

    /**
     * No loading dialog is shown here. The toast is the only sign of whether sending the code
     * succeeded.
     */
    private void sendValidCode() {
        String phone = etPhoneNum.getText().toString().trim();
        if (!checkPhone(phone)) {
            return;
        }
        // "register" as module marks the code as one for sign-up; the code is then sent with
        // register below.
        Param param = new Param.Builder()
                .put("phone", phone)
                .put("module", "register")
                .build();
        registerBiz.sendDynamicValidateCode(param)
                .subscribe(new Action1<Result<String>>() {
                    @Override
                    public void call(Result<String> result) {
                        // An error shows the server's text briefly. Success shows the code-sent
                        // message as a long toast.
                        if (result.isError()) {
                            ToastAlone.showShort(result.getErrorText());
                        } else {
                            ToastAlone.showLong(R.string.user_reg_auth_code_already_sent);
                        }
                    }
                });
    }

    private void register() {
        // The keyboard is hidden first, so it also goes away when any check below fails.
        KeyboardUtil.hideTheKeyboard(this, etPassword);

        // final so the success callback can save it as the login name.
        final String phone = etPhoneNum.getText().toString().trim();
        if (!checkPhone(phone)) {
            return;
        }
        String authCode = etAuthCode.getText().toString().trim();
        // The code is only checked for being non-empty here; whether it is correct is decided by
        // the register call.
        if (TextUtils.isEmpty(authCode)) {
            ToastAlone.showShort(R.string.user_reg_auth_code_not_allow_null);
            return;
        }
        String password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastAlone.showShort(R.string.user_login_password_not_allow_null);
            return;
        }

        // The password is sent only as its sha256 hash. The type comes from UserManager, so the
        // registered role is whatever user type is current.
        Param param = new Param.Builder()
                .put("phone", phone)
                .put("code", authCode)
                .put("password", CodeUtil.sha256Encode(password))
                .put("type", UserManager.getUserType())
                .build();
        showLoading();
        registerBiz.register(param)
                .subscribe(new Action1<Result<Void>>() {
                    @Override
                    public void call(Result<Void> result) {
                        // Loading is dismissed before the result check, so it closes on both
                        // paths. On error the form stays filled for another attempt.
                        dismissLoading();
                        if (result.isError()) {
                            ToastAlone.showShort(result.getErrorText());
                            return;
                        }
                        ToastAlone.showShort(R.string.user_reg_success);
                        UserManager.setLoginName(phone);
                        // LoginActivity is started and then this activity is finished, so going
                        // back from login does not return to the filled sign-up form.
                        LoginActivity.start(mActivity);
                        finish();
                    }
                });
    }
}
