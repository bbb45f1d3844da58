package com.ll.utils.http.core;

/**
 * 请求的回调，都在主线程调用
 */
public abstract class RequestCallBack<T> {

    public void onStart() {
    }

    /**
     * @param count   总字节数（未知时为 -1）
     * @param current 已收到的字节数
     */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, String strMsg) {
    }
}
