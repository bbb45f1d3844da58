/*
 * Teacher sign-up by email, with no verification code. register checks the email, nickname and
 * password, then calls RegisterBiz.register with the sha256-hashed password and UserManager's user
 * type. On success it opens LoginActivity with extras "email" and "emailpwd" and finishes. The
 * back arrow only finishes.
 */
package cn.com.garlevel.user.ui;

import android.content.Context;
import android.content.Intent;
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
import cn.com.garlevel.user.UserBaseActivity;
import cn.com.garlevel.user.UserManager;
import cn.com.garlevel.user.bizlogic.RegisterBiz;

import rx.functions.Action1;

/**
 * 老师注册：邮箱 + 昵称 + 密码，注册后进入登录页并自动填入邮箱和密码
 */
public class TeacherRegisterActivity extends UserBaseActivity implements View.OnClickListener {

    private CustomBar title;
    private EditText etEmail;
    private EditText etNickname;
    private EditText etPassword;
    private Button btnRegister;
    private RegisterBiz registerBiz;

    public static void start(Context context) {
        context.startActivity(new Intent(context, TeacherRegisterActivity.class));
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
        return R.layout.ac_teacher_register;
    }

    @Override
    protected void initView() {
        title = (CustomBar) $(R.id.title);
        etEmail = (EditText) $(R.id.etEmail);
        etNickname = (EditText) $(R.id.etNickname);
        etPassword = (EditText) $(R.id.etPassword);
        btnRegister = (Button) $(R.id.btnRegister);
        btnRegister.setOnClickListener(this);
        title.getLeftImage().setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        // The only other view using this listener is the title's back arrow, so any other click
        // closes the screen.
        if (R.id.btnRegister == view.getId()) {
            register();
        } else {
            finish();
        }
    }

    //    ----------------------------------------------------------------------------------------------
    // 私有方法
    //    ----------------------------------------------------------------------------------------------

    private void register() {
        // The keyboard is hidden before validation, so it also goes away when a check fails.
        KeyboardUtil.hideTheKeyboard(this, etPassword);

        // final so the success callback can put it into the Intent.
        final String email = etEmail.getText().toString().trim();
        // The email check only requires an "@" somewhere. "a@" passes, while "abc" and an empty
        // field fail with the same message.
        if (TextUtils.isEmpty(email) || !email.contains("@")) {
            ToastAlone.showShort(R.string.user_reg_please_enter_truly_email);
            return;
        }
        String nickname = etNickname.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastAlone.showShort(R.string.user_reg_nickname_not_allow_null);
            return;
        }
        // final because the success callback passes this trimmed plain value along, while the
        // server receives only its hash.
        final String password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastAlone.showShort(R.string.user_login_password_not_allow_null);
            return;
        }

        // The field names differ from student sign-up: email and nickname replace phone and code.
        Param param = new Param.Builder()
                .put("email", email)
                .put("nickname", nickname)
                .put("password", CodeUtil.sha256Encode(password))
                .put("type", UserManager.getUserType())
                .build();
        showLoading();
        registerBiz.register(param)
                .subscribe(new Action1<Result<Void>>() {
                    @Override
                    public void call(Result<Void> result) {
                        // Loading is dismissed before the result check, so it closes on errors
                        // too. On error the form stays filled.
                        dismissLoading();
                        if (result.isError()) {
                            ToastAlone.showShort(result.getErrorText());
                            return;
                        }
                        ToastAlone.showShort(R.string.user_reg_success);
                        // 登录页自动填入邮箱和密码
                        Intent intent = new Intent(mActivity, LoginActivity.class);
                        intent.putExtra("email", email);
                        // The extra carries the password as typed and trimmed, not the hash sent
                        // to the server.
                        intent.putExtra("emailpwd", password);
                        startActivity(intent);
                        // Finishing after starting LoginActivity means going back from login does
                        // not reopen this form.
                        finish();
                    }
                });
    }
}
