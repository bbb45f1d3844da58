/*
 * String, collection and runtime helpers: empty checks that also count the literal "null" as
 * empty, the chat user name for a user id, and the class name of the top activity.
 */
package cn.com.garlevel.common.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.Collection;
import java.util.List;

import cn.com.garlevel.common.Constant;

/**
 * 字符串工具
 */
public class StrUtil {

    /**
     * 字符串为null或空（去掉空格后）
     */
    public static boolean isEmptyOrNull(String str) {
        // Trims before testing, so "  " and " NULL " both count as empty.
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    public static boolean notEmptyOrNull(String str) {
        return !isEmptyOrNull(str);
    }

    /**
     * 集合不为null且有内容
     */
    public static boolean listNotNull(Collection<?> list) {
        return list != null && !list.isEmpty();
    }

    /**
     * 用户ID对应的环信用户名
     */
    public static String getEaseId(int userId) {
        // The name is the Constant.ThirdParty.USER_PREW prefix followed by the decimal id, so 42
        // gives the prefix then "42".
        return Constant.ThirdParty.USER_PREW + userId;
    }

    /**
     * 当前栈顶Activity的类名
     */
    public static String getCurrentActivityName(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for only the front task; an exception, an empty list or a null top activity
            // each give null.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty()) {
                ComponentName top = tasks.get(0).topActivity;
                return top == null ? null : top.getClassName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
