/*
 * Keeps the current user's login state in the StatedPerference store and handles logout.
 * saveLoginInfo writes phone, password, nickname and the logged-in flag, and the getters and
 * isLogin read those keys back with defaults when they are absent. logout resets app state through
 * BaseActivity.resetAll, optionally tells the server, and clears the stored account and login
 * keys. It then pauses the call helper, signs out of the chat service and returns to the login
 * screen.
 */
package com.ll;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.biz.call.CallBizFactory;
import com.biz.call.DiaUtilInterface;
import cn.com.garlevel.user.ui.LoginAndRegisterActivity;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.ll.activity.BaseActivity;
import com.ll.data.StatedPerference;
import com.ll.data.UtilApplication;
import com.ll.req.ReqEnum;
import com.ll.req.ReqManager;
import com.ll.req.ResultEx;
import com.ll.req.ServiceRequester;
import com.ll.utils.http.core.RequestParams;

public class LoginManager {

    private static LoginManager mInstance;

    /**
     * Double-checked lazy singleton. The instance has no fields, so all state lives in the
     * preference store.
     */
    public static LoginManager getInstance() {

        if (mInstance == null) {
            synchronized (LoginManager.class) {
                if (mInstance == null) {
                    mInstance = new LoginManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * Stores no user id, so getUserId keeps returning whatever key_user_id holds.
     */
    public void saveLoginInfo(String phone,String password,String nickname) {

        StatedPerference.getInstance().put("key_pw",password);
        StatedPerference.getInstance().put("key_phone",phone);
        StatedPerference.getInstance().put("key_logined",true);
        StatedPerference.getInstance().put("key_nick_name",nickname);
    }

    public String getUserId() {
        // Concatenation turns the stored int into text, so with no id stored this returns "0", not
        // an empty string.
        return ""+StatedPerference.getInstance().get("key_user_id",Integer.class, 0);
    }
    public String getUserName() {
        return  StatedPerference.getInstance().get("key_nick_name",String.class, "");
    }

    public boolean isLogin() {
        return  StatedPerference.getInstance().get("key_logined",Boolean.class, false);
    }
    public boolean isSelf(String userId) {
    	if(TextUtils.isEmpty(userId)){
    		return false;
    	}
        // Empty or null ids are never self. Otherwise this is an exact string match, so "42"
        // against a stored 42 is true.
        return userId.equals(getUserId());
    }
    public void logout(final Activity ctx,final boolean request) {

            BaseActivity.resetAll(new ServiceRequester() {
                @Override
                public void onError(String errStr) {
                    super.onError(errStr);
                    // Even when the reset fails, the account and login keys are cleared, so
                    // isLogin turns false.
                    UtilApplication.getInstance().setLoginaccount(null);
                    StatedPerference.getInstance().remove("key_logined");
                    StatedPerference.getInstance().remove("key_user_id");
                }

                @Override
                public void onResult(ResultEx ex) {

                    // When request is true, the server LOGOUT call comes first and local state is
                    // cleared on both its success and its error. When request is false, local
                    // state is cleared at once.
                    if (request) {
                        RequestParams params = new RequestParams();
                        ReqManager.sendRequest(ReqEnum.LOGOUT, params, new ServiceRequester() {

                            @Override
                            public void onError(String errStr) {
                                super.onError(errStr);
                                UtilApplication.getInstance().setLoginaccount(null);
                                StatedPerference.getInstance().remove("key_logined");
                                StatedPerference.getInstance().remove("key_user_id");
                            }

                            @Override
                            public void onResult(ResultEx ex) {
                                UtilApplication.getInstance().setLoginaccount(null);
                                StatedPerference.getInstance().remove("key_logined");
                                StatedPerference.getInstance().remove("key_user_id");
                            }
                        });

                    } else {
                        UtilApplication.getInstance().setLoginaccount(null);
                        StatedPerference.getInstance().remove("key_logined");
                        StatedPerference.getInstance().remove("key_user_id");

                    }
                }
            });
            DiaUtilInterface diaUtil = CallBizFactory.getInstance().getDiaUtil();
            diaUtil.onPause(ctx);
            try {
                // The chat sign-out result is ignored, and any exception is printed so the
                // navigation below still happens.
                EMChatManager.getInstance().logout(new EMCallBack() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }

                    @Override
                    public void onError(int i, String s) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            final Intent intent = new Intent(ctx, LoginAndRegisterActivity.class);
            // CLEAR_TOP reuses a login screen already in the task and removes activities above it.
            // The current activity is then finished.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ctx.startActivity(intent);
            ctx.finish();
    }


    public String getUserTel() {
        return  StatedPerference.getInstance().get("key_phone",String.class, "");
    }
}
