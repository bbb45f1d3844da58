package cn.com.garlevel.user.http;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 用户模块接口：登录、注册、找回密码、账号信息
 */
public interface UserApi {

    /**
     * 登录
     * loginName：手机号或邮箱；password：sha256后的密码；type：1老师 2学生；device
     * 返回 {token, loginaccount, teacher, teacherGoodat}
     */
    @POST("/account/login")
    Observable<JsonObject> login(@Body Map<String, Object> params);

    /**
     * 学生的测评状态
     * uid；返回 {evalutaionState}，1：已测评
     */
    @POST("/account/confirmEvaluation")
    Observable<JsonObject> confirmEvaluation(@Body Map<String, Object> params);

    /**
     * 账号信息
     * 返回 {loginaccount, teacher, teacherGoodat}
     */
    @POST("/account/home/profile")
    Observable<JsonObject> account_home_profile(@Body Map<String, Object> params);

    /**
     * 账号设置：uid 以及要修改的字段（onlineStatus、nickname、avatarOri...）
     */
    @POST("/account/setting/set")
    Observable<JsonObject> account_setting_set(@Body Map<String, Object> params);

    /**
     * 退出登录：uid
     */
    @POST("/account/logout")
    Observable<JsonObject> account_logout(@Body Map<String, Object> params);

    /**
     * 激活该角色账号：uid、type、registerDevice
     */
    @POST("/home/getUserActive")
    Observable<JsonObject> home_getUserActive(@Body Map<String, Object> params);

    /**
     * 发送手机验证码：phone、module（register / forgetPassword）
     */
    @POST("/account/sendDynamicValidateCode")
    Observable<JsonObject> sendDynamicValidateCode(@Body Map<String, Object> params);

    /**
     * 注册：phone 或 email、password、nickname、type，手机注册时带 code
     * 返回 {token, loginaccount, teacher}
     */
    @POST("/account/register")
    Observable<JsonObject> register(@Body Map<String, Object> params);

    /**
     * 找回密码第一步，校验手机验证码：phone、code、type
     * 返回 {forgetPasswordId, forgetPasswordToken}
     */
    @POST("/account/forgetPassword/checkCode")
    Observable<JsonObject> findPwdUserPhoneTheFirst(@Body Map<String, Object> params);

    /**
     * 找回密码第二步，设置新密码：phone、forgetPasswordId、forgetPasswordToken、password
     */
    @POST("/account/forgetPassword/reset")
    Observable<JsonObject> findPwdUserPhoneTheSecond(@Body Map<String, Object> params);
}
