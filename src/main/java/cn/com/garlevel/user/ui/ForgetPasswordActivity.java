/*
 * Container activity for the password-reset flow. Its first fragment is resolved through
 * ComponentManager by the component id returned below.
 */
package cn.com.garlevel.user.ui;

import android.content.Context;
import android.content.Intent;

import cn.com.garlevel.user.UserBaseActivityCanLoadFragment;

/**
 * 找回密码：第一步校验手机验证码，第二步设置新密码
 */
public class ForgetPasswordActivity extends UserBaseActivityCanLoadFragment {

    /**
     * Starts the activity with a plain Intent that carries no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ForgetPasswordActivity.class));
    }

    @Override
    protected String getFirstFragmentId() {
        return "user_StudentForgetPasswordFirstFragment";
    }
}
