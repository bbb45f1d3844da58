// Stand-in for the JPush SDK's StatusCallback (not served; the decompiled DownloadCallback implements it): how a
// download reports back.
package cn.jpush.android.service;

public interface StatusCallback {

    void onFinished(int statusCode);

    void onProgress(long bytesDownloaded, long bytesTotal);

    void onComplete(String file, boolean noProgressNotification);
}
