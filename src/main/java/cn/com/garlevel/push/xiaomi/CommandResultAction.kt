/*
 * Singleton Action1 callback that discards every Result it receives, so the push-token upload's
 * outcome is never acted on.
 */
package cn.com.garlevel.push.xiaomi

import cn.com.garlevel.common.utils.bizunit.Result

import rx.functions.Action1

internal object CommandResultAction : Action1<Result<String>>{
    override fun call(t: Result<String>?) {
        // 上报推送token的结果无需处理
    }

}
