// Stand-in for the JPush SDK's DownloadHandler (not served; the decompiled DownloadService uses it): a message
// with a notification id removes that (progress) notification.
package cn.jpush.android.service;

import android.os.Handler;
import android.os.Message;

final class DownloadHandler extends Handler {
    private final DownloadService service;

    DownloadHandler(DownloadService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        service.notificationManager.cancel(msg.what);
    }
}
