// Stand-in for the JPush SDK's PushMessage (not served; the decompiled DownloadService/DownloadCallback use it):
// a pushed message whose file the SDK downloads, with the state of that download.
package cn.jpush.android.data;

import java.io.Serializable;

public class PushMessage implements Serializable {
    public String messageId;
    public String title;
    public String notificationContent;
    public String resourcePath;
    public int downloadStatus;
    public boolean needsRetry;
    public boolean cancelled;
    public boolean shouldReport;
    public boolean downloadFailed;
    public boolean downloadCompleted;
    public boolean downloadEnded;
    public boolean silentDownload;
    public boolean showAnnouncement;

    public boolean isAppMessage() {
        return false;
    }

    public boolean isServiceMessage() {
        return false;
    }

    /** A message that only brings a resource file (neither an app nor a service). */
    public boolean isResourceMessage() {
        return !isAppMessage() && !isServiceMessage();
    }

    public boolean isSilentDownload() {
        return silentDownload;
    }

    public boolean shouldShowAnnouncement() {
        return showAnnouncement;
    }
}
