/*
 * Builds and sends the request that registers this device's push tokens for the current user.
 * setPushToken takes the JPush registration id, or the copy saved in AppPreferences, plus a second
 * stored token. It packs them with a region, the user id and device details into a Param. That
 * Param's map is then posted through PushApi. The reply is wrapped by helpers inherited from
 * BaseBizUnit into a Result, and the response body itself is not read.
 */
package cn.com.garlevel.push.http

import android.content.Context
import android.os.Build
import android.text.TextUtils

import cn.com.garlevel.common.http.APIManager
import cn.com.garlevel.common.preference.AppPreferences
import cn.com.garlevel.common.preference.PreferencesManager
import cn.com.garlevel.common.utils.bizunit.BaseBizUnit
import cn.com.garlevel.common.utils.bizunit.Param
import cn.com.garlevel.common.utils.bizunit.Result
import cn.com.garlevel.common.utils.log.YXLog
import cn.com.garlevel.user.UserManager
import cn.jpush.android.api.JPushInterface

import com.google.gson.JsonObject

import rx.Observable

class PushBiz : BaseBizUnit() {

    companion object {
        private val TAG = "PushBiz"
    }

    /**
     * 设置推送token接口
     */
    fun setPushToken(context: Context): Observable<Result<String>> {
        val jpushToken: String
        var appPreferences: AppPreferences
        // An empty live registration id is replaced by the one saved in preferences, which
        // JPushReceiveMsgReceiver stores when a registration broadcast arrives.
        var rid = JPushInterface.getRegistrationID(context)
        if (TextUtils.isEmpty(rid)) {
            appPreferences = PreferencesManager.getPreference(AppPreferences::class.java)
            rid = appPreferences.getAppJpushToken()
        }

        appPreferences = PreferencesManager.getPreference(AppPreferences::class.java)
        jpushToken = appPreferences.getXiaoMiAppJpushToken()

        YXLog.e(TAG, jpushToken)
        // The region is "cn" only in the student app and "en" in every other build.
        val region = if (UserManager.isStudentApp()) "cn" else "en"
        val param = Param.Builder().put("pushToken", rid).
                put("miToken", jpushToken).
                put("region", region).
                put("uid", UserManager.getUserId()).
                put("lastLoginDeviceBrand", Build.BRAND + " " + Build.MODEL).
                put("lastLoginDeviceOs", "android" + " " + Build.VERSION.RELEASE).
                put("lastLoginDevice", "android").
                build()

        val api = APIManager.getAPI(PushApi::class.java)

        return getResultObservable(param,
                api.setPushToken(param.paramMap).onErrorReturn(httpError()).flatMap(object : JsonToResult<String>() {
                    override fun parseData4JsonObject(dataJson: JsonObject?): Result<String> {
                        // The data JSON is ignored, so a successful call yields an empty Result
                        // whatever the body holds.
                        return Result<String>()
                    }
                }))
    }
}
