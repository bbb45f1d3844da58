/*
 * Subscriber base class: its default onError toasts the server message for HttpError and a generic
 * network text for anything else. Subclasses supply onNext.
 */
package cn.com.garlevel.common.http;

import cn.com.garlevel.common.utils.ToastAlone;

import rx.Subscriber;

/**
 * 请求的订阅者：出错时提示服务器返回的信息
 */
public abstract class LLObserver<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        ToastAlone.showShort(e instanceof HttpError ? e.getMessage() : "网络连接失败");
    }
}
