/*
 * Handles Xiaomi push SDK callbacks for this app. A pass-through message's content is parsed from
 * JSON into PushData, stamped with the current user id and the SDK message id, and handed to
 * PushMessageManager for distribution. Command results copy successful command arguments into
 * instance fields. Whenever a registration id is known, it is saved to AppPreferences and, for a
 * logged-in user, uploaded through PushBiz with CommandResultAction as subscriber. Notification
 * arrival and click callbacks only record the message content and where it was addressed.
 */
package cn.com.garlevel.push.xiaomi

import android.content.Context
import android.text.TextUtils

import cn.com.garlevel.common.preference.AppPreferences
import cn.com.garlevel.common.preference.PreferencesManager
import cn.com.garlevel.common.utils.log.YXLog
import cn.com.garlevel.push.bean.PushData
import cn.com.garlevel.push.http.PushBiz
import cn.com.garlevel.push.message.PushMessageManager
import cn.com.garlevel.user.UserManager

import com.google.gson.Gson
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver

/**
 * 小米推送的广播接收器
 */
class XiaoMiMessageReceiver: PushMessageReceiver(){

    companion object {
        private const val TAG = "XiaoMiMessageReceiver"
    }

    /**
     * Set only when a "register" command succeeds; once non-empty, onCommandResult saves it and
     * may upload it.
     */
    private var mRegId: String? = null
    private val mResultCode = (-1).toLong()
    private var mTopic: String? = null
    private var mStartTime: String? = null
    private var mAlias: String? = null
    private var mUserAccount: String? = null
    private var mEndTime: String? = null
    private var mMessage: String? = null
    private var mReason: String? = null
    private var mCommand: String? = null
    
    /**
     * Both message and context are dereferenced with !!, so a null from the SDK throws here.
     */
    override fun onReceivePassThroughMessage(context: Context?, message: MiPushMessage?) {
        YXLog.e(TAG, "onReceivePassThroughMessage() called with: context = [$context], message = [$message]")
        mMessage = message!!.content
        // Only the first non-empty of topic, alias and userAccount is recorded. For example, a
        // message carrying both a topic and an alias sets mTopic only.
        if (!TextUtils.isEmpty(message.topic)){
            mTopic = message.topic
        }else if (!TextUtils.isEmpty(message.alias)){
            mAlias = message.alias
        }else if (!TextUtils.isEmpty(message.userAccount)){
            mUserAccount = message.userAccount
        }
        // The content must be JSON matching PushData, and the parsed object is used without a null
        // check.
        val pushData  = Gson().fromJson(message.content,PushData::class.java)
        // Any account, msg or msgId values from the payload are overwritten: the account with the
        // current user, msg with the content field, msgId with the SDK's id.
        pushData.accoundId = UserManager.getUserId()
        pushData.msg=pushData.content //消息体取自内容字段
        pushData.msgId = message.messageId
        YXLog.d(TAG,"pushMsg:${pushData.toString()}",true)
        PushMessageManager.getInstance(context!!).distributeMessage(pushData)
    }
    
    /**
     * Only records fields; nothing is opened or distributed when a notification is tapped.
     */
    override fun onNotificationMessageClicked(context: Context?, message: MiPushMessage?) {
        YXLog.e(TAG, "onNotificationMessageClicked() called with: context = [$context], message = [$message]")
        mMessage = message!!.content
        if (!TextUtils.isEmpty(message.topic)){
            mTopic = message.topic
        }else if (!TextUtils.isEmpty(message.alias)){
            mAlias = message.alias
        }else if (!TextUtils.isEmpty(message.userAccount)){
            mUserAccount = message.userAccount
        }

    }


    /**
     * Like the click callback, this just records content and origin without distributing the
     * message.
     */
    override fun onNotificationMessageArrived(context: Context?, message: MiPushMessage?) {
        YXLog.e(TAG, "onNotificationMessageArrived() called with: context = [$context], message = [$message]")
        mMessage = message!!.content
        if (!TextUtils.isEmpty(message.topic)){
            mTopic = message.topic
        }else if (!TextUtils.isEmpty(message.alias)){
            mAlias = message.alias
        }else if (!TextUtils.isEmpty(message.userAccount)){
            mUserAccount = message.userAccount
        }

    }

    override fun onCommandResult(context: Context?, message: MiPushCommandMessage?) {
        YXLog.e(TAG, "onCommandResult() called with: context = [$context], message = [$message]")
        val command = message!!.command
        val arguments=  message.commandArguments
        // cmdArg1 is null when there are no arguments, and cmdArg2 is null when there are fewer
        // than two.
        val cmdArg1 =if (arguments != null && arguments.size > 0) arguments[0] else null
        val cmdArg2 =if (arguments != null && arguments.size > 1) arguments[1] else null
        // Each branch changes a field only when resultCode is 0, so a failed command leaves
        // earlier values untouched.
        if("register" == command){
           if (message.resultCode == 0L){
               mRegId = cmdArg1
           }
        }else if("set-alias" == command){
            if (message.resultCode == 0L){
                mAlias = cmdArg1
            }
        }else if("unset-alias" == command) {
            if (message.resultCode == 0L){
                mAlias = cmdArg1
            }
        }else if("subscribe-topic" == command) {
            if (message.resultCode == 0L){
                mTopic = cmdArg1
            }
        }else if("unsubscibe-topic" == command) {
            if (message.resultCode == 0L){
                mTopic = cmdArg1
            }
        }else if( "accept-time" == command ){
           if (message.resultCode == 0L){
             mStartTime = cmdArg1
             mEndTime = cmdArg2
           }
        }
        // This runs after every command, not only register, so an id already held by this instance
        // is saved again on each call.
        if (!TextUtils.isEmpty(mRegId) ) {
            val prefs =
                    PreferencesManager.getPreference(
                            AppPreferences::class.java)
            prefs.xiaoMiAppJpushToken = mRegId
        }
        // Upload requires a logged-in user, and CommandResultAction ignores its result.
        if (!TextUtils.isEmpty(mRegId) && UserManager.isLogin()) {
            val result = PushBiz()
            result.setPushToken(context!!).subscribe(CommandResultAction)
        }
        YXLog.e(TAG, "mRegId:$mRegId")
    }

    
    /**
     * Only records mRegId. Unlike onCommandResult, it neither saves nor uploads the id.
     */
    override fun onReceiveRegisterResult(context: Context?, message: MiPushCommandMessage?) {
        YXLog.e(TAG, "onReceiveRegisterResult() called with: context = [$context], message = [$message]")
        val command = message!!.command
        val arguments = message.commandArguments
        val cmdArg1 = if (arguments != null && arguments.size > 0) arguments[0] else null
        if ("register" == command) {
            if (message.resultCode == 0L) {
                mRegId = cmdArg1
            }
        }
    }

}
