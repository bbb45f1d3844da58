/*
 * Logs under one fixed tag and forwards short toasts to ToastAlone.
 */
package com.ll.utils;

import android.util.Log;

import cn.com.garlevel.common.utils.ToastAlone;

/**
 * 日志与提示
 */
public class L {

    private static final String TAG = "LL";

    public static void d(String msg) {
        // String.valueOf turns a null msg into the text null before it reaches Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void toastShort(String msg) {
        ToastAlone.showShort(msg);
    }

    public static void toastShort(int resId) {
        ToastAlone.showShort(resId);
    }
}
