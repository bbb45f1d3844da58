// Stand-in for the JPush SDK's PushSdkChecker (not served; the decompiled ConnectionWorker/DownloadService read
// it): the icon of the SDK's notifications and the SDK's state (0 = not set up).
package cn.jpush.android;

public class PushSdkChecker {
    public static int notificationIconId = android.R.drawable.stat_notify_chat;
    public static int status;
}
