/*
 * Static device queries: screen size from the system display metrics, the maker name, and whether
 * overlay windows may be drawn.
 */
package cn.com.garlevel.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;

/**
 * 设备信息
 */
public class DeviceUtil {

    public static int getDeviceWidth() {
        // Pixels come from the system resources, not from any Activity, so no context is needed.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getDeviceHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * 手机厂商，未知时为空串
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    /**
     * 是否允许显示悬浮窗（小米等机型需要用户手动打开）
     */
    public static boolean isMiuiFloatWindowOpAllowed(Context context) {
        // Below Android 6.0 there is no overlay permission to check, so the method reports true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }
}
