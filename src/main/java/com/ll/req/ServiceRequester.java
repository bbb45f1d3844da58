/*
 * Callback base for ReqManager, which calls onStart and then onFinish followed by either onResult
 * or onError. The loading dialog shows only when showLoading is set and the context is a
 * BaseActivity; the no-argument form never shows it.
 */
package com.ll.req;

import android.content.Context;

import cn.com.garlevel.common.BaseActivity;
import cn.com.garlevel.common.utils.ToastAlone;

/**
 * 请求的回调（主线程）：成功时 onResult，失败时 onError（默认提示出错信息）
 */
public abstract class ServiceRequester {

    private Context context;
    private boolean showLoading;

    public ServiceRequester() {
    }

    /**
     * @param showLoading 请求期间在 context（页面）上显示加载框
     */
    public ServiceRequester(Context context, boolean showLoading) {
        this.context = context;
        this.showLoading = showLoading;
    }

    public abstract void onResult(ResultEx ex);

    public void onError(String errStr) {
        ToastAlone.showShort(errStr);
    }

    /**
     * Package-private so only ReqManager, in this package, triggers the loading dialog.
     */
    void onStart() {
        if (showLoading && context instanceof BaseActivity) {
            ((BaseActivity) context).showLoading();
        }
    }

    void onFinish() {
        if (showLoading && context instanceof BaseActivity) {
            ((BaseActivity) context).dismissLoading();
        }
    }
}
