// Stand-in for the JPush SDK's ActionHelper (not served; the decompiled DownloadService/DownloadCallback call it):
// whether a pushed app is already installed.
package cn.jpush.android.helpers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ActionHelper {

    /** Whether the app of the package is installed in this version or newer. */
    public static boolean isAppInstalled(String packageName, int version, Context context) {
        if (packageName == null) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode >= version;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether a downloaded app can be installed: it names its package (the page to open after it is optional). */
    public static boolean canInstall(String packageName, String openUrl, Context context) {
        return packageName != null && packageName.length() > 0;
    }
}
