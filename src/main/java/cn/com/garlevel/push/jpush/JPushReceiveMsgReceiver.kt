/*
 * Receives JPush broadcasts and acts on two actions. On a registration-id broadcast it saves the
 * new id in AppPreferences. If a user is logged in, it also re-sends the tokens through PushBiz
 * and subscribes with SetPushTokenAction. On a custom-message broadcast it parses the extras into
 * PushData and fills in the message text, id and current user id. It then hands the message to
 * PushMessageManager and posts RefreshUnreadLabelEvent on EventBus. Other actions and intents with
 * no extras are ignored.
 */
package cn.com.garlevel.push.jpush

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle

import cn.com.garlevel.common.event.RefreshUnreadLabelEvent
import cn.com.garlevel.common.preference.AppPreferences
import cn.com.garlevel.common.preference.PreferencesManager
import cn.com.garlevel.common.utils.log.YXLog
import cn.com.garlevel.push.bean.PushData
import cn.com.garlevel.push.http.PushBiz
import cn.com.garlevel.push.message.PushMessageManager
import cn.com.garlevel.user.UserManager
import cn.jpush.android.api.JPushInterface

import com.google.gson.Gson

import de.greenrobot.event.EventBus

/**
 * 自定义接收器
 */
class JPushReceiveMsgReceiver : BroadcastReceiver() {

    companion object {
        private val TAG = "JPushMessageReceiver"
    }

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent != null) {
            YXLog.d(TAG,
                    "onReceive() called with: context = ["
                            + context
                            + "], intent = ["
                            + intent.extras
                            + "]")
        }
        if (intent == null) {
            return
        }
        val bundle = intent.extras
        if (bundle != null) {
            val action = intent.action
            YXLog.d(TAG, "action:" + action)
            if (JPushInterface.ACTION_REGISTRATION_ID == action) {
                val regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID)
                YXLog.d(TAG, ("[JPushReceiveMsgReceiver] 接收Registration Id : " + regId!!))
                val appPreferences = PreferencesManager.getPreference(AppPreferences::class.java)
                // Saved before the upload so that PushBiz.setPushToken can fall back to it when
                // JPush reports an empty id.
                appPreferences.setAppJpushToken(regId)
                // 登陆后，需要把jpush token发送给后台
                if (UserManager.isLogin()) {
                    val pushBiz = PushBiz()
                    pushBiz.setPushToken(context).subscribe(SetPushTokenAction)
                }
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED == action) {
                // 接收到了推送消息
                processCustomMessage(context, bundle)
                // Posted even when parsing failed, because processCustomMessage catches its own
                // exceptions.
                EventBus.getDefault().post(RefreshUnreadLabelEvent())
            }
        }
    }

    /**
     * 处理自定义通知的数据
     */
    private fun processCustomMessage(context: Context, bundle: Bundle) {
        try {
            val msg = bundle.getString(JPushInterface.EXTRA_MESSAGE)
            val extra = bundle.getString(JPushInterface.EXTRA_EXTRA)
            val msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID)
            val gson = Gson()
            // A null or malformed extra makes Gson return null or throw, and either way the catch
            // below drops the message without distributing it.
            val pushData = gson.fromJson(extra, PushData::class.java)
            pushData.accoundId = UserManager.getUserId()
            // These come from separate bundle keys and overwrite any same-named fields parsed from
            // the JSON.
            pushData.msg = msg
            pushData.msgId = msgId
            YXLog.d(TAG, ("pushMsg:" + pushData.toString())!!, true)
            PushMessageManager.getInstance(context).distributeMessage(pushData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
