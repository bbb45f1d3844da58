/*
 * Business operations for the user module, all built the same way. A Param's map is sent to a
 * UserApi call obtained from APIManager, and stream errors are replaced by the value httpError()
 * supplies. A JsonToResult subclass turns the JSON into a Result, and getResultObservable wraps
 * the stream with the Param. login and getAccountProfile share
 * saveLoginAccount_Teacher_TeacherGoodat to persist the account, teacher and subjects through
 * UserManager. login also stores the token, remembered inputs, login flag and password. userLogout
 * chains two requests.
 */
package cn.com.garlevel.user.bizlogic;

import android.support.annotation.NonNull;

import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.preference.PreferencesManager;
import cn.com.garlevel.common.preference.UserPreferences;
import cn.com.garlevel.common.utils.bizunit.BaseBizUnit;
import cn.com.garlevel.common.utils.bizunit.Param;
import cn.com.garlevel.common.utils.bizunit.Result;
import cn.com.garlevel.user.UserManager;
import cn.com.garlevel.user.bean.LoginAccount;
import cn.com.garlevel.user.bean.Teacher;
import cn.com.garlevel.user.http.UserApi;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 用户相关模块的业务处理类
 */
public class UserBiz extends BaseBizUnit {

    private static final String TAG = "UserBiz";

    /**
     * 登录
     *
     * @param param 参考UserApi的login()的参数说明，多了loginName和password
     */
    public Observable<Result<Void>> login(final Param param) {
        Observable<JsonObject> observable = APIManager.getAPI(UserApi.class).login(param.getParamMap());
        return getResultObservable(param, observable
                .onErrorReturn(httpError())
                .flatMap(new JsonToResult<Void>() {
                    @Override
                    public Result<Void> parseData4JsonObject(JsonObject jsonData) {
                        Result<Void> result = new Result<>();
                        //用户信息
                        if (jsonData == null) {
                            // Checked here because the shared save helper requires a non-null
                            // object.
                            result.setErrorText("返回数据为空");
                            return result;
                        }
                        // On failure the result already holds the error text and the method
                        // returns early. Token, inputs, login flag and password are then left
                        // unchanged, but any account data saved before the failure stays stored.
                        boolean error = saveLoginAccount_Teacher_TeacherGoodat(jsonData, result);
                        if (error) {
                            return result;
                        }
                        //token的处理
                        if (jsonData.has("token")) {
                            // A response without a token keeps the previously stored one.
                            UserManager.updateRequestToken(jsonData.get("token").getAsString());
                        }
                        //输入的的登录账号
                        String loginName = (String) param.get("loginName");
                        //记录最后一次手机或邮箱登录信息
                        UserManager.setLoginName(loginName);
                        if (loginName.contains("@")) {
                            //邮箱
                            UserManager.setInputEmail(loginName);
                            UserManager.setInputPhone("");
                        } else {
                            //手机号
                            UserManager.setInputPhone(loginName);
                            UserManager.setInputEmail("");
                        }
                        //登录成功
                        UserManager.setIsLogin(true);
                        //记录密码
                        UserManager.setLoginPwd((String) param.get("password"));

                        return result;
                    }
                }));
    }

    /**
     * Returns true on error, with the text set in result, and false on success. Without an account
     * object nothing is saved. The account and user id are written before the teacher check, so a
     * teacher app without teacher data fails with the account already stored. In a student app a
     * missing teacher leaves the earlier teacher info untouched.
     */
    private boolean saveLoginAccount_Teacher_TeacherGoodat(@NonNull JsonObject jsonData, Result<Void> result) {
        if (jsonData.has("loginaccount") && jsonData.get("loginaccount").isJsonObject()) {
            final LoginAccount loginAccount = new Gson().fromJson(jsonData.get("loginaccount"), LoginAccount.class);
            UserManager.updateLoginAccount(loginAccount);
            // setUserId parses this string as an integer for the second store, so the id must be
            // numeric.
            UserManager.setUserId(String.valueOf(loginAccount.id));

            if (jsonData.has("teacher") && jsonData.get("teacher").isJsonObject()) {
                Teacher teacher = new Gson().fromJson(jsonData.get("teacher"), Teacher.class);
                UserManager.updateTeacher(teacher);
            } else {
                if (UserManager.isTeacherApp()) {
                    result.setErrorText("没有老师数据");
                    return true;
                }
            }
            //老师擅长的科目
            if (jsonData.has("teacherGoodat") && jsonData.get("teacherGoodat").isJsonArray()) {
                // Stored as the raw JSON array text, for example ["math","art"]. When the field is
                // absent, the previously stored value is kept.
                String goodAt = jsonData.get("teacherGoodat").toString();
                UserPreferences pf = PreferencesManager.getPreference(UserPreferences.class);
                pf.setUserChooseTeacherGoodAt(goodAt);
            }
            return false;
        } else {
            result.setErrorText("没有账号数据");
            return true;
        }
    }

    /**
     * 提交评价
     *
     * @param param 参考UserApi的confirmEvaluation()的参数说明
     */
    public Observable<Result<String>> confirmEvaluation(Param param) {
        Observable<JsonObject> observable = APIManager.getAPI(UserApi.class).confirmEvaluation(param.getParamMap());
        return getResultObservable(param, observable
                .onErrorReturn(httpError())
                .flatMap(new JsonToResult<String>() {
                    @Override
                    public Result<String> parseData4JsonObject(JsonObject jsonData) {
                        Result<String> result = new Result<>();

                        //评价状态
                        if (jsonData.has("evalutaionState")) {
                            // The int state is returned as text, so 2 becomes "2". A missing field
                            // gives "0".
                            result.data = String.valueOf(jsonData.get("evalutaionState").getAsInt());
                        } else {
                            result.data = "0";
                        }

                        return result;
                    }
                }));
    }

    /**
     * 刷新用户信息
     *
     * @param param 参考UserApi的account_home_profile()的参数说明
     */
    public Observable<Result<Void>> getAccountProfile(Param param) {
        Observable<JsonObject> observable = APIManager.getAPI(UserApi.class).account_home_profile(param.getParamMap());
        return getResultObservable(param, observable
                .onErrorReturn(httpError())
                .flatMap(new JsonToResult<Void>() {

                    @Override
                    public Result<Void> parseData4JsonObject(JsonObject jsonData) {
                        Result<Void> result = new Result<>();
                        //用户信息
                        boolean error = saveLoginAccount_Teacher_TeacherGoodat(jsonData, result);
                        if (error) {
                            return result;
                        }

                        return result;
                    }
                }));
    }

    /**
     * 用户退出
     */
    public Observable<Result<Void>> userLogout() {
        // The first request marks the user offline and clears the push token before logging out.
        Param accountSetParam = new Param.Builder()
                .put("onlineStatus", 0) // 0:离线
                .put("pushToken", "")
                .build();
        //先调用账户设置接口改为离线状态，再调用退出登录接口
        Observable<JsonObject> observable = APIManager.getAPI(UserApi.class).account_setting_set(accountSetParam.getParamMap())
                .onErrorReturn(httpError());
        // The first call's errors were already turned into a value, so this flatMap still runs and
        // logout is requested even when the offline update failed. The uid is read when the first
        // response arrives.
        Observable<JsonObject> setObservable = observable.flatMap(new Func1<JsonObject, Observable<JsonObject>>() {
            @Override
            public Observable<JsonObject> call(JsonObject jsonData) {
                Param params = new Param.Builder()
                        .put("uid", UserManager.getUserId())
                        .build();
                return APIManager.getAPI(UserApi.class).account_logout(params.getParamMap());
            }
        }).onErrorReturn(httpError());

        // Wrapped with accountSetParam rather than the logout params. Any response becomes an
        // empty Result, and this method does not clear locally stored user data.
        return getResultObservable(accountSetParam, setObservable
                .flatMap(new JsonToResult<Void>() {
                    @Override
                    public Result<Void> parseData4JsonObject(JsonObject jsonData) {
                        return new Result<>();
                    }
                }));
    }

    /**
     * 更新用户信息
     *
     * @param paramMap 参数map
     */
    public Observable<Result<Void>> accountSettingSet(@NonNull Map<String, Object> paramMap) {
        int uid = 0;
        // A uid in the map must be an Integer, or the cast throws ClassCastException. Absent or 0
        // falls back to the signed-in user's id, so {nickname: "x"} is sent with the stored uid.
        // The caller's map is added after uid.
        if (paramMap.containsKey("uid")) {
            uid = (Integer) paramMap.get("uid");
        }
        Param params = new Param.Builder()
                .put("uid", uid == 0 ? UserManager.getUserId() : uid)
                .put(paramMap)
                .build();
        Observable<JsonObject> observable = APIManager.getAPI(UserApi.class).account_setting_set(params.getParamMap());
        return getResultObservable(params, observable
                .onErrorReturn(httpError())
                .flatMap(new JsonToResult<Void>() {
                    @Override
                    public Result<Void> parseData4JsonObject(JsonObject jsonData) {
                        return new Result<>();
                    }
                }));
    }

    /**
     * ping一下,激活该角色账号
     */
    public Observable<Result<Void>> setUserActive() {
        // type comes from getUserType, so a student app sends 2 and any other app type sends 1.
        Param params = new Param.Builder()
                .put("uid", UserManager.getUserId())
                .put("type", UserManager.getUserType())
                .put("registerDevice", 1)
                .build();
        Observable<JsonObject> observable = APIManager.getAPI(UserApi.class).home_getUserActive(params.getParamMap());
        return getResultObservable(params, observable
                .onErrorReturn(httpError())
                .flatMap(new JsonToResult<Void>() {
                    @Override
                    public Result<Void> parseData4JsonObject(JsonObject jsonData) {
                        return new Result<>();
                    }
                }));
    }
}
