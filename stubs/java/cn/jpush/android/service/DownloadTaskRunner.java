// Stand-in for the JPush SDK's DownloadTaskRunner (not served; the decompiled DownloadService/DownloadCallback
// use it): downloads a pushed message's file. The files come from the JPush server, which is not here, so the
// download fails at once.
package cn.jpush.android.service;

import android.os.Bundle;

import cn.jpush.android.data.PushMessage;

final class DownloadTaskRunner {
    /** The download could not be made; it may be tried again. */
    static final int STATUS_FAILED = 2;

    DownloadTaskRunner(DownloadService service, PushMessage message, Bundle extras, StatusCallback callback,
                       int retryDelay) {
        callback.onFinished(STATUS_FAILED);
    }

    static boolean isFailure(int status) {
        return status == STATUS_FAILED;
    }

    static boolean isRetryable(int status) {
        return status == STATUS_FAILED;
    }
}
