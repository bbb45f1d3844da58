/*
 * Broadcast receiver that turns connectivity changes into NetChangeEvent posts on the default
 * EventBus. It reads the active network from ConnectivityManager. No active network posts false,
 * and any active network posts true, even if that network is not yet fully connected. When the
 * system service is unavailable, nothing is posted, so subscribers keep their previous state.
 */
package cn.com.garlevel.common.socket.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.com.garlevel.common.socket.event.NetChangeEvent;
import cn.com.garlevel.common.utils.log.YXLog;

import de.greenrobot.event.EventBus;

/**
 * 监听网络变化
 */

public class NetChangeReceiver extends BroadcastReceiver {
    private final static String TAG = "NetChangeReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null) {
                //无网络
                YXLog.d(TAG, "无网络连接 close socket", true);
                EventBus.getDefault().post(new NetChangeEvent(false));
            } else {
                //有网络
                YXLog.d(TAG, "有网络连接 start socket", true);
                EventBus.getDefault().post(new NetChangeEvent(true));
            }
        }
    }
}
