/*
 * Writes a custom analytics event and its attributes to YXLog, then reports it to Umeng through
 * MobclickAgent.onEvent with the same id and map.
 */
package cn.com.garlevel.common.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import cn.com.garlevel.common.utils.log.YXLog;

/**
 * 友盟统计
 */
public class UmengAnalyticsUtil {
    private static final String TAG = "UmengAnalyticsUtil";

    /**
     * 自定义事件统计
     * @param eventId 友盟后台的事件ID
     * @param map     事件属性
     */
    public static void event(Context context, String eventId, Map<String, String> map) {
        YXLog.d(TAG, "event " + eventId + " " + map);
        MobclickAgent.onEvent(context, eventId, map);
    }
}
