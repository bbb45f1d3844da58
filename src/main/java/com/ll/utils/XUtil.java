package com.ll.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;

import cn.com.garlevel.common.utils.StrUtil;

import com.ll.utils.pic.PicturePagerActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class XUtil {

	/**
	 * 查看多张图片
	 *
	 * @param activity
	 * @param urlList
	 * @param i 当前显示的位置
	 */
	public static void viewMorePicture(Activity activity, List<String> urlList, int i) {
		if(!StrUtil.listNotNull(urlList))
			return;

		Intent intent = new Intent(activity, PicturePagerActivity.class);
		ArrayList<String> list = new ArrayList<String>();
		for(String url : urlList){
			list.add(url + "?imageView2/2/w/720");
		}
		intent.putExtra("current", i);
		intent.putExtra("bShowDot", false);
		intent.putStringArrayListExtra("list_pics", list);
		activity.startActivity(intent);
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

    /**
     * returns true if miui floatwindow is allowed.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isMiuiFloatWindowOpAllowed(Context context) {
        return Build.VERSION.SDK_INT >= 19 ? checkOp(context, 24) : true;
    }

    public static String getManufacturer(){
		return android.os.Build.MANUFACTURER;
	}

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean checkOp(Context context, int op) {
        if (Build.VERSION.SDK_INT >= 19) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Method method = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
                int property = (Integer) method.invoke(manager, op,
                        Binder.getCallingUid(), context.getApplicationContext().getPackageName());
                return (AppOpsManager.MODE_ALLOWED == property);
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }
}
