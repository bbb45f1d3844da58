// Stand-in for the JPush SDK's AppMessage (not served; the decompiled DownloadService/DownloadCallback use it):
// a pushed message that brings an app to download and install.
package cn.jpush.android.data;

public class AppMessage extends PushMessage {
    public String downloadUrl;
    public String apkPath;
    public String packageName;
    public String openUrl;
    public String label;
    public String targetPackage;
    public int targetVersion;
    public boolean hasLabel;
    public boolean installable;
    public boolean notifyOnComplete;
    public boolean autoInstall;

    @Override
    public boolean isAppMessage() {
        return true;
    }
}
