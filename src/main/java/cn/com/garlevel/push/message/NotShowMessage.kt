/*
 * Handles push messages that show no notification: for page type 12 it posts a ForceExitAppEvent
 * on EventBus half a second later.
 */
package cn.com.garlevel.push.message

import android.os.Handler
import cn.com.garlevel.common.event.ForceExitAppEvent
import cn.com.garlevel.push.bean.PushData
import de.greenrobot.event.EventBus

/**
 * description : 不用显示的消息处理
 */
class NotShowMessage {
    fun disposeMessage(pushMsg: PushData) {
        //被强迫下架
        if (pushMsg.pageType == 12) {
            Handler().postDelayed({ EventBus.getDefault().post(ForceExitAppEvent()) }, 500)
        }
    }
}
