/*
 * Static helpers, each working alone. They open a swipeable image viewer for a list of URLs and
 * refresh the current user's profile with an optional callback. They also convert dp to pixels
 * with the application context and read an AppOps permission state through reflection. The AppOps
 * check is the only part that depends on the platform version.
 */
package com.ll.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;

import cn.com.garlevel.common.utils.ScreenUtils;
import cn.com.garlevel.common.utils.StrUtil;
import cn.com.garlevel.common.utils.bizunit.Param;
import cn.com.garlevel.common.utils.bizunit.Result;
import cn.com.garlevel.user.UserManager;
import cn.com.garlevel.user.bizlogic.UserBiz;

import com.ll.data.UtilApplication;
import com.ll.req.ResultEx;
import com.ll.req.ServiceRequester;

import com.ll.utils.pic.PicturePagerActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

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
			// Appends a fixed query suffix to each URL. Because it is concatenated directly, a URL
			// that already has a query string gets a second "?".
			list.add(url + "?imageView2/2/w/720");
		}
		// The start position is passed unchecked; the viewer receives it as given together with
		// the rewritten list.
		intent.putExtra("current", i);
		intent.putExtra("bShowDot", false);
		intent.putStringArrayListExtra("list_pics", list);
		activity.startActivity(intent);
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * 刷新当前用户的资料（余额等，存到 UserManager）；requester 不为 null 时在完成后回调
	 */
	public static void getProfileDetail(final ServiceRequester requester) {
		// The request carries the current user id and is scheduled on the IO scheduler, so the
		// callback may run off the main thread.
		Param param = new Param.Builder().put("uid", UserManager.getUserId()).scheduler(Param.IO).build();
		new UserBiz().getAccountProfile(param).subscribe(new Action1<Result<Void>>() {
			@Override
			public void call(Result<Void> result) {
				// A null requester means fire-and-forget: the profile is still refreshed, only the
				// callback is skipped.
				if (requester == null) {
					return;
				}
				if (result.isError()) {
					requester.onError(result.getErrorText());
				} else {
					requester.onResult(new ResultEx(null));
				}
			}
		});
	}

	public static int dip2px(float dp) {
		return ScreenUtils.dp2px(UtilApplication.ctx, dp);
	}

    /**
     * returns true if miui floatwindow is allowed.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isMiuiFloatWindowOpAllowed(Context context) {
        // Below API 19 this returns true, while checkOp itself returns false there. It checks
        // AppOps op code 24.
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
                // checkOp(int, int, String) is looked up by reflection and called with the calling
                // uid and this app's package.
                Method method = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
                int property = (Integer) method.invoke(manager, op,
                        Binder.getCallingUid(), context.getApplicationContext().getPackageName());
                // Only MODE_ALLOWED counts as allowed; any other mode returns false.
                return (AppOpsManager.MODE_ALLOWED == property);
            } catch (Exception e) {
                // Any lookup, access or invocation failure is reported as not allowed.
                return false;
            }
        }
        return false;
    }
}
