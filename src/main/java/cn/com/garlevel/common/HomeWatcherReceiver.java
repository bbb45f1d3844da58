/*
 * Broadcast receiver that listens for the system close-dialogs broadcast. When the broadcast's
 * reason extra marks the Home key or the recent-apps key, it stops FxService.
 */
package cn.com.garlevel.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.garlevel.common.utils.FxService;
import cn.com.garlevel.common.utils.log.YXLog;

/**
 * Home键广播：按Home键或最近任务键离开应用时关掉悬浮窗（FxService）
 */
public class HomeWatcherReceiver extends BroadcastReceiver {
    private static final String TAG = "HomeWatcherReceiver";
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Ignores any broadcast with a different action.
        if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            return;
        }
        String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
        YXLog.i(TAG, "close system dialogs, reason: " + reason);
        // The constants call equals, so a missing reason extra (null) matches nothing and causes
        // no exception.
        if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason) || SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
            context.stopService(new Intent(context, FxService.class));
        }
    }
}
