// Stand-in for the JPush SDK's ServiceMessage (not served; the decompiled DownloadService/DownloadCallback use it):
// a pushed message that brings a file for a service.
package cn.jpush.android.data;

public class ServiceMessage extends PushMessage {
    public String filePath;
    public String downloadedPath;

    @Override
    public boolean isServiceMessage() {
        return true;
    }
}
