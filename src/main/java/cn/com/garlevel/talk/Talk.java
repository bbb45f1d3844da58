/*
 * Single shared entry point for calls. register binds it to a weakly held host activity and
 * listens on the local broadcast manager for the start-call action. login forwards to the call
 * SDK; logout also drops the host and clears the shared transfer data. On a start-call broadcast,
 * the receiver copies the course fields from the intent into a map, stores the map as JSON in
 * TransferDataDelegate, and then dials. login and start-call broadcasts do nothing when there is
 * no live host.
 */
package cn.com.garlevel.talk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.biz.call.DiaUtilInterface;
import com.cyvabex.cloud.DialUtil;
import com.cyvabex.cloud.lemon.MtcApi;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 通话模块入口：在主页面注册通话相关的广播、登录/登出通话云，
 * 收到“启动通话页面”的广播（CallUtil 发出）时带上微课数据发起呼叫
 */
public class Talk {

    /** CallUtil 发出的启动通话页面的事件 */
    private static final String ACTION_START_CALL_ACTIVITY = "startCallActivityReceiver";

    private static Talk mInstance;
    /**
     * Held weakly so the singleton does not keep a finished activity alive. getActivity returns
     * null once the reference is cleared or collected.
     */
    private WeakReference<Activity> mActivity;

    private Talk() {
    }

    public static synchronized Talk getInstance() {
        if (mInstance == null) {
            mInstance = new Talk();
        }
        return mInstance;
    }

    /**
     * 在主页面注册通话相关的广播
     */
    public void register(Activity activity) {
        // Removes the receiver from any earlier host first, so registering twice does not deliver
        // each broadcast twice.
        unregister();
        mActivity = new WeakReference<>(activity);
        DialUtil.getInstance(activity).registerReceivers();
        LocalBroadcastManager.getInstance(activity).registerReceiver(startCallReceiver,
                new IntentFilter(ACTION_START_CALL_ACTIVITY));
    }

    /**
     * 登录通话云
     */
    public void login(boolean login) {
        Activity activity = getActivity();
        if (activity != null) {
            // Ignored when no live host is registered.
            DialUtil.getInstance(activity).onLogin(login);
        }
    }

    /**
     * 登出通话云
     */
    public void logout() {
        // The receiver is removed after the SDK logout, and the stored course data is then set to
        // null.
        MtcApi.logout();
        unregister();
        TransferDataDelegate.setTalkTransferData(null);
    }

    private Activity getActivity() {
        return mActivity == null ? null : mActivity.get();
    }

    /**
     * Clears the reference whether or not a live activity was found.
     */
    private void unregister() {
        Activity activity = getActivity();
        if (activity != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(startCallReceiver);
        }
        mActivity = null;
    }

    private BroadcastReceiver startCallReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Activity activity = getActivity();
            String number = intent.getStringExtra("number");
            // A missing or empty number ends handling without dialing.
            if (activity == null || TextUtils.isEmpty(number)) {
                return;
            }
            HashMap<String, String> weiInfo = new HashMap<>();
            // Course fields are copied only when the course id is present. Otherwise the map stays
            // empty and "{}" is stored.
            if (!TextUtils.isEmpty(intent.getStringExtra(DiaUtilInterface.WEIKE_ID))) {
                weiInfo.put(DiaUtilInterface.WEIKE_ID, intent.getStringExtra(DiaUtilInterface.WEIKE_ID));
                weiInfo.put(DiaUtilInterface.WEIKE_NAME, intent.getStringExtra(DiaUtilInterface.WEIKE_NAME));
                weiInfo.put(DiaUtilInterface.WEIKE_TYPE_NAME, intent.getStringExtra(DiaUtilInterface.WEIKE_TYPE_NAME));
                weiInfo.put(DiaUtilInterface.WEIKE_ZIP_FILE_URL, intent.getStringExtra(DiaUtilInterface.WEIKE_ZIP_FILE_URL));
                weiInfo.put("WeiKeUrl", intent.getStringExtra("WeiKeUrl"));
            }
            // Stored before dialing so the data is already in place when the call starts.
            TransferDataDelegate.setTalkTransferData(new Gson().toJson(weiInfo));
            DialUtil.getInstance(activity).dialPeople(number, intent.getStringExtra("peerDisplayName"), weiInfo);
        }
    };
}
