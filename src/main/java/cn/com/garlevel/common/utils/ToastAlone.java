/*
 * Shows at most one toast at a time, from any thread. init must be called with the Application
 * first; until then every show call does nothing. Each show posts to the main looper, cancels the
 * previous toast and makes a new one, so sToast is read and written only on the main thread.
 */
package cn.com.garlevel.common.utils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 全局只显示一个Toast，可在任意线程调用
 */
public class ToastAlone {

    private static Application sApp;
    private static Toast sToast;
    /**
     * Bound to the main looper, so toasts are created on the UI thread whatever thread the caller
     * uses.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void init(Application app) {
        sApp = app;
    }

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public static void showShort(int resId) {
        if (sApp != null) {
            show(sApp.getString(resId), Toast.LENGTH_SHORT);
        }
    }

    public static void showLong(int resId) {
        if (sApp != null) {
            show(sApp.getString(resId), Toast.LENGTH_LONG);
        }
    }

    private static void show(final String msg, final int duration) {
        // Null or empty messages are dropped, as is every call made before init.
        if (sApp == null || TextUtils.isEmpty(msg)) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (sToast != null) {
                    sToast.cancel();
                }
                sToast = Toast.makeText(sApp, msg, duration);
                sToast.show();
            }
        });
    }
}
