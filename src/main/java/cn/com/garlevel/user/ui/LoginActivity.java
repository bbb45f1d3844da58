/*
 * Runs the login screen. The base activity's overridden hooks create the business object, read
 * optional email and password extras, inflate the layout, wire the views and prefill the fields.
 * The login button is enabled only while both fields hold text. A tap checks the input, passes the
 * password through CodeUtil.sha256Encode and sends it through UserBiz.login while a loading
 * indicator shows. On a non-error result it posts LoginSuccessEvent. The teacher build then opens
 * its main screen in a fresh task; the student build first asks the server for an evaluation
 * status, which picks the main screen or a sex-choice screen.
 */
package cn.com.garlevel.user.ui;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.garlevel.common.component.ComponentManager;
import cn.com.garlevel.common.event.LoginSuccessEvent;
import cn.com.garlevel.common.umeng.UmengAnalyticsUtil;
import cn.com.garlevel.common.utils.CodeUtil;
import cn.com.garlevel.common.utils.ImmutableMap;
import cn.com.garlevel.common.utils.KeyboardUtil;
import cn.com.garlevel.common.utils.PhoneUtil;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.utils.bizunit.Param;
import cn.com.garlevel.common.utils.bizunit.Result;
import cn.com.garlevel.common.widget.custom.CustomBar;
import cn.com.garlevel.user.R;
import cn.com.garlevel.user.UserBaseActivity;
import cn.com.garlevel.user.UserManager;
import cn.com.garlevel.user.bizlogic.UserBiz;

import de.greenrobot.event.EventBus;

import rx.Observer;
import rx.functions.Action0;
import rx.functions.Action1;

public class LoginActivity extends UserBaseActivity implements View.OnClickListener {

    private static final String TAG = "LoginActivity";

    private CustomBar title;
    private EditText etLoginUsername;
    private EditText etLoginPassword;
    private Button btnLogin;
    private AppCompatButton btnForgotPwd;

    /**
     * Created in onCreateBizUnit and used by both login() and setMeasurement().
     */
    private UserBiz userBiz;
    /**
     * 从 Intent 传入，自动填入邮箱
     */
    private String email;
    /**
     * 从 Intent 传入，自动填入邮箱密码
     */
    private String emailpwd;

    //    ----------------------------------------------------------------------------------------------
    // 入口
    //    ----------------------------------------------------------------------------------------------

    public static void start(Context context) {
        // No extras are added here, so email and emailpwd stay null and initData skips both
        // autofill blocks.
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    //    ----------------------------------------------------------------------------------------------
    // 模板方法
    //    ----------------------------------------------------------------------------------------------

    @Override
    protected void onCreateBizUnit() {
        // login() calls this object without a null check, so it must exist before the login button
        // can be clicked.
        userBiz = new UserBiz();
    }

    @Override
    protected void parseIntentData() {
        // With no intent, email and emailpwd stay null, and initData then treats them as absent.
        if (getIntent() == null) {
            return;
        }

        email = getIntent().getStringExtra("email");
        emailpwd = getIntent().getStringExtra("emailpwd");
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.ac_login;
    }

    @Override
    protected void initView() {
        title = (CustomBar) $(R.id.title);
        etLoginUsername = (EditText) $(R.id.etLoginUsername);
        etLoginPassword = (EditText) $(R.id.etLoginPassword);
        btnLogin = (Button) $(R.id.btnLogin);
        btnForgotPwd = (AppCompatButton) $(R.id.btnForgotPwd);
        // Starts disabled; the two text watchers below turn it on once both fields are non-empty.
        btnLogin.setEnabled(false);
        btnLogin.setOnClickListener(this);
        btnForgotPwd.setOnClickListener(this);
        title.getLeftImage().setOnClickListener(getTitleLeftBtnListener());
        // The right title text opens registration, with the teacher or student form chosen by
        // isTeacherApp.
        title.getRightTitle().setClickable(true);
        title.getRightTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserManager.isTeacherApp()) {
                    TeacherRegisterActivity.start(mActivity);
                } else {
                    StudentRegisterActivity.start(mActivity);
                }
            }
        });

        etLoginPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the other field so the button reflects both fields. Example: username
                // "abc" and one password character typed gives enabled; deleting that character
                // makes s empty and disables it.
                if (TextUtils.isEmpty(etLoginUsername.getText().toString())) {
                    btnLogin.setEnabled(false);
                } else {
                    btnLogin.setEnabled(!TextUtils.isEmpty(s));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etLoginUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Mirrors the password watcher: an empty password keeps the button disabled
                // whatever the username holds.
                if (TextUtils.isEmpty(etLoginPassword.getText().toString())) {
                    btnLogin.setEnabled(false);
                } else {
                    btnLogin.setEnabled(!TextUtils.isEmpty(s));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
        // Teacher builds accept a username or email as free text; student builds get a phone
        // keypad, which matches the mobile-number check in login().
        if (UserManager.isTeacherApp()) {
            etLoginUsername.setHint(R.string.user_login_hint_please_enter_username_or_email);
            etLoginUsername.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            etLoginUsername.setInputType(InputType.TYPE_CLASS_PHONE);
        }

        // A saved login name is restored with the cursor placed after its last character.
        String loginName = UserManager.getLoginName();
        if (!TextUtils.isEmpty(loginName)) {
            etLoginUsername.setText(loginName);
            // 设置光标位置移至末尾
            etLoginUsername.setSelection(loginName.length());
        }

        //自动填入邮箱
        if (!TextUtils.isEmpty(email)) {
            // Runs after the saved-name block, so an email extra replaces the restored login name
            // and takes focus.
            etLoginUsername.setFocusable(true);
            etLoginUsername.setFocusableInTouchMode(true);
            etLoginUsername.requestFocus();
            etLoginUsername.findFocus();
            etLoginUsername.setText(email);
        }

        //自动填入邮箱密码
        if (!TextUtils.isEmpty(emailpwd)) {
            // Comes after the email block, so when both extras are present the password field ends
            // with focus.
            etLoginPassword.setFocusable(true);
            etLoginPassword.setFocusableInTouchMode(true);
            etLoginPassword.requestFocus();
            etLoginPassword.findFocus();
            etLoginPassword.setText(emailpwd);
        }
    }

    @Override
    public void onClick(View view) {

        // Each id is tested separately, so a view matches at most one of the branches below.
        int viewId = view.getId();

        if (R.id.ibtnClearPassword == viewId) {
            etLoginPassword.setText("");
        }

        if (R.id.btnLogin == viewId) {
            login();
        }

        if (R.id.btnForgotPwd == viewId) {
            forgotPassword();
        }
    }

    //    ----------------------------------------------------------------------------------------------
    // 私有方法
    //    ----------------------------------------------------------------------------------------------

    private void forgotPassword() {
        ForgetPasswordActivity.start(this);
    }

    /**
     * 登录
     */
    private void login() {
        // 隐藏键盘
        KeyboardUtil.hideTheKeyboard(this, etLoginPassword);

        // Trimmed before validation and sending; the password is trimmed the same way, so outer
        // spaces never reach the hash.
        String loginName = etLoginUsername.getText().toString().trim();
        if (TextUtils.isEmpty(loginName)) {
            ToastAlone.showLong(R.string.user_login_username_cannot_empty);
            return;
        }

        // Only the student build requires the name to pass PhoneUtil.isMobileNO; teacher names go
        // through unchecked.
        if (UserManager.isStudentApp()) {
            // 手机限制只针对学生端
            if (!PhoneUtil.isMobileNO(loginName)) {
                ToastAlone.showShort(R.string.user_login_please_enter_truly_phone_num);
                return;
            }
        }

        String password = etLoginPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastAlone.showLong(R.string.user_login_password_not_allow_null);
            return;
        }

        // The request carries the hashed password rather than the typed text, plus the user type
        // and the fixed device value "android".
        Param param = new Param.Builder()
                .put("loginName", loginName)
                .put("password", CodeUtil.sha256Encode(password))
                .put("type", UserManager.getUserType())
                .put("device", "android")
                .build();

        // The loading indicator is hidden in doOnCompleted, that is, once the login stream
        // completes.
        showLoading();
        userBiz.login(param)
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        dismissLoading();
                    }
                })
                .subscribe(new Action1<Result>() {
                    @Override
                    public void call(Result result) {
                        // A null result is ignored. An error result shows the server's error text
                        // and stays on this screen. Any other result logs the analytics event and
                        // then finishes the login.
                        if (result == null) {
                            return;
                        }

                        if (result.isError()) {
                            ToastAlone.showShort(result.getErrorText());
                        } else {

                            UmengAnalyticsUtil.event(LoginActivity.this, "v3_register_and_login_event_statistics",
                                    ImmutableMap.of("action_name", "点击登录确认键"));

                            loginCompleted();
                        }
                    }
                });

    }

    private void loginCompleted() {
        // Other EventBus subscribers get the login event before this screen navigates away.
        EventBus.getDefault().post(new LoginSuccessEvent());

        if (UserManager.isTeacherApp()) {
            // NEW_TASK together with CLEAR_TASK empties the task, so Back from the main screen
            // cannot return to login.
            ComponentManager.getInstance().startActivity(this, "app_TeacherMainActivity", null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            finish();
        } else {
            setMeasurement();
        }
    }

    /**
     * 确认测评状态后跳转
     */
    private void setMeasurement() {
        // Only the current user id is sent; the reply's data field decides where the student goes
        // next.
        Param param = new Param.Builder()
                .put("uid", UserManager.getUserId())
                .build();

        userBiz.confirmEvaluation(param)
                .subscribe(new Observer<Result<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // If the evaluation check fails, the student still reaches the main
                        // screen. This path does not call finish().
                        ComponentManager.getInstance().startActivity(LoginActivity.this, "app_StudentMainActivity", null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    }

                    @Override
                    public void onNext(Result<String> result) {
                        // Only the exact string "1" leads straight to the main screen. Any other
                        // value, including null data, opens the sex-choice screen without clearing
                        // the task. This screen finishes in both cases.
                        if ("1".equals(result.data)) {
                            // 直接进入main
                            ComponentManager.getInstance().startActivity(LoginActivity.this, "app_StudentMainActivity", null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        } else {
                            ComponentManager.getInstance().startActivity(LoginActivity.this, "common_ChooseSexActivity");
                        }
                        finish();
                    }
                });
    }

    @NonNull
    private View.OnClickListener getTitleLeftBtnListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title's back image simply closes this screen.
                finish();
            }
        };
    }

}
