/*
 * Reads this app's own icon and version name from PackageManager. A failed lookup returns null for
 * the icon and an empty string for the version name.
 */
package cn.com.garlevel.app.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * 版本信息：应用图标与版本号
 */
public final class VersionUtils {

    private VersionUtils() {
    }

    /**
     * 当前应用的图标，取不到时返回null
     */
    public static Drawable getVersionIcon(Context context) {
        try {
            // The lookup uses this context's package name; NameNotFoundException is the only
            // failure caught.
            return context.getPackageManager().getApplicationIcon(context.getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 当前应用的版本名，如 "2.3.0"
     */
    public static String getVersionNum(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A manifest without a versionName gives "" rather than null.
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
