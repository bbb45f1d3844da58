/*
 * Turns the registration, verification-code and password-reset calls on UserApi into Observables
 * of Result, using the BaseBizUnit helpers. Each method passes the Param together with the raw
 * call built from param.getParamMap(). Calls whose data matters get a JsonToResult that converts
 * the JSON data object. The others use getVoidResultObservable and carry no data. Password reset
 * is two ordered calls: findPwdUserPhoneTheFirst returns the id and token that
 * findPwdUserPhoneTheSecond must send.
 */
package cn.com.garlevel.user.bizlogic;

import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.utils.bizunit.BaseBizUnit;
import cn.com.garlevel.common.utils.bizunit.Param;
import cn.com.garlevel.common.utils.bizunit.Result;
import cn.com.garlevel.user.bean.FindPwdUserPhoneTheFirstBean;
import cn.com.garlevel.user.http.UserApi;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import rx.Observable;

/**
 * 注册、验证码、找回密码的业务处理类
 */
public class RegisterBiz extends BaseBizUnit {

    /**
     * 发送手机验证码，成功时 data 为 "success"
     *
     * @param param phone、module
     */
    public Observable<Result<String>> sendDynamicValidateCode(Param param) {
        return getResultObservable(param, APIManager.getAPI(UserApi.class).sendDynamicValidateCode(param.getParamMap()),
                new JsonToResult<String>() {
                    @Override
                    public Result<String> parseData4JsonObject(JsonObject jsonData) {
                        // jsonData is ignored and data is set to a fixed string, so callers learn
                        // nothing from the response body beyond its arrival.
                        Result<String> result = new Result<>();
                        result.data = "success";
                        return result;
                    }
                });
    }

    /**
     * 注册
     *
     * @param param 参考UserApi的register()的参数说明
     */
    public Observable<Result<Void>> register(Param param) {
        // Result is Void, so no token or account from the response reaches the caller; callers see
        // only success or error.
        return getVoidResultObservable(param, APIManager.getAPI(UserApi.class).register(param.getParamMap()));
    }

    /**
     * 找回密码第一步：校验手机验证码
     *
     * @param param phone、code、type
     */
    public Observable<Result<FindPwdUserPhoneTheFirstBean>> findPwdUserPhoneTheFirst(Param param) {
        return getResultObservable(param, APIManager.getAPI(UserApi.class).findPwdUserPhoneTheFirst(param.getParamMap()),
                new JsonToResult<FindPwdUserPhoneTheFirstBean>() {
                    @Override
                    public Result<FindPwdUserPhoneTheFirstBean> parseData4JsonObject(JsonObject jsonData) {
                        Result<FindPwdUserPhoneTheFirstBean> result = new Result<>();
                        // Gson fills forgetPasswordId and forgetPasswordToken by field name. A
                        // field missing from jsonData stays 0 or null.
                        result.data = new Gson().fromJson(jsonData, FindPwdUserPhoneTheFirstBean.class);
                        return result;
                    }
                });
    }

    /**
     * 找回密码第二步：设置新密码
     *
     * @param param phone、forgetPasswordId、forgetPasswordToken、password
     */
    public Observable<Result<Void>> findPwdUserPhoneTheSecond(Param param) {
        return getVoidResultObservable(param, APIManager.getAPI(UserApi.class).findPwdUserPhoneTheSecond(param.getParamMap()));
    }
}
