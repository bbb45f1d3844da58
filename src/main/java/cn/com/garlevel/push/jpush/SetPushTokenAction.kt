/*
 * Subscriber for the token-upload result; it ignores every result it receives.
 */
package cn.com.garlevel.push.jpush

import cn.com.garlevel.common.utils.bizunit.Result

import rx.functions.Action1

internal object SetPushTokenAction : Action1<Result<String>> {
    override fun call(stringResult: Result<String>?) {
    }
}
