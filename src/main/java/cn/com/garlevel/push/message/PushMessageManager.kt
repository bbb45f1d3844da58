/*
 * Entry point for push delivery: register sets up the Xiaomi and JPush clients, and
 * distributeMessage filters, records and routes each incoming PushData. A message is dropped when
 * no user is logged in, when it is null, or when its uuid is already in the joined uuid string
 * kept in DataPreferences. Surviving messages are first broadcast as a PushMessageEvent carrying
 * the page type and the message as JSON, then handed to NotificationMessage or, for page type 12,
 * to NotShowMessage. One instance is shared through getInstance.
 */
package cn.com.garlevel.push.message

import android.content.Context
import android.text.TextUtils
import android.util.Log
import cn.com.garlevel.common.event.PushMessageEvent
import cn.com.garlevel.common.preference.DataPreferences
import cn.com.garlevel.common.preference.PreferencesManager
import cn.com.garlevel.common.utils.log.YXLog
import cn.com.garlevel.push.bean.PushData
import cn.com.garlevel.user.UserManager
import cn.jpush.android.api.JPushInterface
import com.google.gson.Gson
import com.xiaomi.channel.commonutils.logger.LoggerInterface
import com.xiaomi.mipush.sdk.Logger
import com.xiaomi.mipush.sdk.MiPushClient
import de.greenrobot.event.EventBus

/**
 * description : push消息管理
 */
class PushMessageManager(private val context: Context) {
    private val notificationMessage = NotificationMessage(context)
    private val notShowMessage = NotShowMessage()

    fun register() {
        // Xiaomi registration is not wrapped in a try, so an exception there stops JPush from
        // being set up; JPush errors are caught and logged.
        xiaoMiRegister()
        jPushRegister()
    }

    private fun jPushRegister() {
        YXLog.d(TAG, "jPushRegister() called")
        try {
            JPushInterface.init(context)
            JPushInterface.setDebugMode(false)
            // JPush keeps at most the 20 most recent of its own notifications in the status bar.
            JPushInterface.setLatestNotificationNumber(context, 20)
        } catch (e: Exception) {
            YXLog.e(TAG, "jPush 注册出现异常:${e.message}", true)
        }
    }

    private fun xiaoMiRegister() {
        Log.e(TAG, "xiaoMiRegister() called")
        if (UserManager.isStudentApp()) {
            // Each variant registers with its own app id and key pair.
            MiPushClient.registerPush(
                context,
                "STUDENT_XIAOMI_APP_ID",
                "STUDENT_XIAOMI_APP_KEY"
            )
        } else {
            MiPushClient.registerPush(
                context,
                "TEACHER_XIAOMI_APP_ID",
                "TEACHER_XIAOMI_APP_KEY"
            )
        }

        //打开Log
        val newLogger = object : LoggerInterface {
            // The tag is ignored; all SDK output goes to YXLog under this class's TAG.
            override fun setTag(tag: String) {
            }

            override fun log(content: String, t: Throwable) {
                YXLog.d(TAG, content, t)
            }

            override fun log(content: String) {
                YXLog.d(TAG, content)
            }
        }
        Logger.setLogger(context, newLogger)
    }

    /**
     * 消息分配
     */
    fun distributeMessage(pushMsg: PushData?) {
        //退出登录后，不能收到消息
        if (!UserManager.isLogin()) {
            return
        }
        if (pushMsg == null) {
            return
        }

        // Seen uuids are joined with "--" and tested by substring match, so stored "a1--b2" makes
        // a later "b2" a duplicate; the uuid is recorded before dispatch, so a message counts as
        // seen even if showing it throws.
        val uuidAll = PreferencesManager.getPreference(DataPreferences::class.java).allPushUuid
        if (TextUtils.isEmpty(uuidAll)) {
            PreferencesManager.getPreference(DataPreferences::class.java).allPushUuid =
                pushMsg.uuid
        } else {
            if (uuidAll.contains(pushMsg.uuid)) {
                return
            }
            PreferencesManager.getPreference(DataPreferences::class.java).allPushUuid =
                "$uuidAll--${pushMsg.uuid}"
        }

        //推送所有的消息
        EventBus.getDefault().post(
            PushMessageEvent(
                pushMsg.pageType,
                Gson().toJson(pushMsg)
            )
        )
        //消息跳转类型
        when (pushMsg.pageType) {
            // Every branch but 12 ends in the same display call; listed and unknown types differ
            // only in how getIntent maps them.
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 13 -> {
                notificationMessage.displayNotificationMessage(pushMsg)
            }
            12 -> {
                //被强迫下架
                notShowMessage.disposeMessage(pushMsg)
            }
            else -> {
                notificationMessage.displayNotificationMessage(pushMsg)
            }
        }
    }

    companion object {
        private val TAG = "PushMessageManager"
        private var mInstance: PushMessageManager? = null
        /**
         * Double-checked locking creates the instance once; the context passed on later calls is
         * ignored and the first one stays held by the companion field.
         */
        fun getInstance(context: Context): PushMessageManager {
            if (mInstance == null) {
                synchronized(PushMessageManager::class.java) {
                    if (mInstance == null) {
                        mInstance =
                            PushMessageManager(context)
                    }
                }
            }
            return mInstance!!
        }
    }
}
