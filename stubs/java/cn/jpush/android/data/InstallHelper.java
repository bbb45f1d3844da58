// Stand-in for the JPush SDK's InstallHelper (not served; the decompiled DownloadService calls it): it keeps a
// downloaded app's message so that its install can be reported to the JPush server; there is none here.
package cn.jpush.android.data;

import android.content.Context;

public class InstallHelper {

    public static void recordInstall(Context context, PushMessage message, String packageName, String label) {
    }
}
