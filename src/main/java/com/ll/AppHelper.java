/*
 * Runs start-up work for a logged-in user. initApp sends the device push token to the server with
 * a language-based region, refreshes the cached upload token, then calls getDbUtil. The class is a
 * lazily created singleton that keeps a context, and an isStart flag records that start-up has
 * finished. Both network steps do nothing when isLogin is false. The token step also skips while
 * the cached token is under 30 minutes old.
 */
package com.ll;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ll.data.QiNiuToken;
import com.ll.data.StatedPerference;
import com.ll.data.UtilApplication;
import com.ll.receiver.PushMsgMananger;
import com.ll.req.ReqEnum;
import com.ll.req.ReqManager;
import com.ll.req.ResultEx;
import com.ll.req.ServiceRequester;
import com.ll.utils.http.core.RequestParams;

import java.util.Locale;

public class AppHelper {

    private Context context;
    private boolean isStart;

    public AppHelper(Context context){
        this.context = context;
    }


    public void initApp(){
        modifyPushToken();
        initUploadToken();
        if(LoginManager.getInstance().isLogin()){
            UtilApplication.getInstance().getDbUtil();
        }
    }

    private static AppHelper mInstance;

    /**
     * Double-checked lazy singleton: only the first call's context is kept, and later callers get
     * that same instance whatever context they pass.
     */
    public static AppHelper getInstance(Context context){

        if (mInstance == null){
            synchronized (AppHelper.class){
                if (mInstance == null){
                    mInstance = new AppHelper(context);
                }
            }
        }

        return mInstance;
    }


    public void modifyPushToken(){
        boolean isLogin = LoginManager.getInstance().isLogin();
        if(isLogin){
            String pushToken = PushMsgMananger.getInstance(context).getPushToken();
            // An empty push token means nothing is sent, and the server's reply is ignored.
            if(!TextUtils.isEmpty(pushToken)){
                RequestParams params = new RequestParams();
                params.put("pushToken", pushToken);
                if (isZh()) {
                    params.put("region", "cn");
                } else {
                    params.put("region", "en");
                }
                ReqManager.sendRequest(ReqEnum.SET_PERSON_INFO, params, new ServiceRequester() {

                    @Override
                    public void onResult(ResultEx ex) {

                    }
                });

            }
        }
    }

    private boolean isZh() {
        Locale locale = UtilApplication.ctx.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Matches language codes ending in zh, so zh gives region cn while en or fr give en.
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }

    public void initUploadToken(){
        boolean isLogin = LoginManager.getInstance().isLogin();
        if(isLogin){
            long deadline = StatedPerference.getInstance().get("key_qiniu_deadline",Long.class,0L);
            // Whole minutes since the token was last stored. For example, stored at 10:00 and read
            // at 10:45 gives 45, so a new token is fetched. With no stored time the default 0
            // makes the gap huge, which forces a fetch.
            long intervalTime = (System.currentTimeMillis() - deadline) / 1000L /60L;
            if(TextUtils.isEmpty(StatedPerference.getInstance().get("key_qiniu_token", String.class, "")) || intervalTime >= 30){
                RequestParams params = new RequestParams();
                ReqManager.sendgetRequest(ReqEnum.ALIYUNSTSTOKEN, params, new ServiceRequester() {

                    @Override
                    public void onResult(ResultEx ex) {
                        QiNiuToken uToken = JSON.parseObject(ex.getData(),QiNiuToken.class);
                        if(uToken != null){
                            // The fetch time, not an expiry, is stored under the deadline key, and
                            // the 30-minute check above depends on that.
                            StatedPerference.getInstance().put("key_qiniu_deadline",System.currentTimeMillis());
                            StatedPerference.getInstance().put("key_qiniu_token",uToken.getUploadToken());
                            StatedPerference.getInstance().put("key_qiniu_token_bucket",uToken.getBucketName());
                        }
                    }
                });
            }
        }
    }

    public boolean isStart() {
        return isStart;
    }

    /*
    * 应用启动完成
    * */
    public void setStart(boolean start) {
        isStart = start;
    }
}
