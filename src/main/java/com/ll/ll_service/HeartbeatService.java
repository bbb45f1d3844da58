/*
 * Keeps a periodic heartbeat running while the teacher is online. startHeartbeat registers a
 * single static local receiver, reads the period from the online config parameter heart_time and
 * starts the service. Once the service starts, its Timer posts HEARTBEAT to mHandler right away
 * and then every REQ_TIME ms. mHandler sends a local "queryTeacherIsOnlineReceiver" broadcast
 * carrying the stored user id. A reply on queryTeacherOnlineStatusResult whose online_status is
 * "1" makes the receiver send an ACCOUNT_HEARTBEAT request with state 1. stopHeartbeat stops the
 * service and unregisters the receiver.
 */
package com.ll.ll_service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.ll.data.StatedPerference;
import com.ll.req.ReqEnum;
import com.ll.req.ReqManager;
import com.ll.req.ResultEx;
import com.ll.req.ServiceRequester;
import com.ll.utils.http.core.RequestParams;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.Timer;
import java.util.TimerTask;

public class HeartbeatService extends Service {
    private static final String TAG = "HeartbeatService";

    private static final int HEARTBEAT = 1000;

    /**
     * State codes for the "state" request parameter; only TEACHER_STATE_ONLINE is sent by this
     * class.
     */
    private static final int TEACHER_STATE_OFFLINE = 0;
    // 在线
    private static final int TEACHER_STATE_ONLINE = 1;
    // 忙
    private static final int TEACHER_STATE_BUSY = 2;

    /**
     * Values expected in the online_status extra of the result broadcast.
     */
    private static final String TEACHER_STATUS_ONLINE = "1";
    private static final String TEACHER_STATUS_OTHER = "0";

    private static final String ACTION_QUERY_TEACHER_ONLINE_STATUS_RESULT = "queryTeacherOnlineStatusResult";

    /**
     * Held statically so that repeated startHeartbeat calls register only one receiver until
     * stopHeartbeat clears it.
     */
    private static BroadcastReceiver teacherOnlineStatusResult;

    private static final int DEFAULT_HEART_TIME = 1 * 60 * 1000;

    /**
     * Read only when the Timer is scheduled, so a new value set by startHeartbeat has no effect on
     * a service that is already running.
     */
    private static int REQ_TIME = DEFAULT_HEART_TIME;

    public static void startHeartbeat(Context context) {
        if (teacherOnlineStatusResult == null) {
            teacherOnlineStatusResult = getTeacherOnlineStatusResult();
            LocalBroadcastManager.getInstance(context).registerReceiver(teacherOnlineStatusResult,
                    new IntentFilter(ACTION_QUERY_TEACHER_ONLINE_STATUS_RESULT));
        }
        try {
            // The parameter is parsed as milliseconds: "30000" gives a 30 s period, while an empty
            // value or "abc" falls back to 60000.
            String hearTime = OnlineConfigAgent.getInstance().getConfigParams(context, "heart_time");
            if (!TextUtils.isEmpty(hearTime)) {
                REQ_TIME = Integer.parseInt(hearTime);
            } else {
                REQ_TIME = DEFAULT_HEART_TIME;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            REQ_TIME = DEFAULT_HEART_TIME;
        }
        // REQ_TIME is set before the service starts so that onStartCommand schedules with the
        // fresh value.
        Intent intent = new Intent(context, HeartbeatService.class);
        context.startService(intent);
    }

    public static void stopHeartbeat(Context context) {
        context.stopService(new Intent(context, HeartbeatService.class));
        // Nulling the field lets the next startHeartbeat register a receiver again.
        if (teacherOnlineStatusResult != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(teacherOnlineStatusResult);
            teacherOnlineStatusResult = null;
        }
    }

    public static BroadcastReceiver getTeacherOnlineStatusResult() {
        return new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    Log.d(TAG, "onReceive() called with: " + "context = [" + context + "], intent.getExtras = ["
                            + intent.getExtras() + "]");
                    if (intent.getExtras() != null) {
                        // Only "1" triggers a request; any other status is ignored here.
                        String status = intent.getStringExtra("online_status");
                        if (!TextUtils.isEmpty(status)) {
                            if (TEACHER_STATUS_ONLINE.equals(status)) {
                                // 在线，发送心跳
                                RequestParams params = new RequestParams();
                                params.put("state", TEACHER_STATE_ONLINE);
                                ReqManager.sendRequest(ReqEnum.ACCOUNT_HEARTBEAT, params, new ServiceRequester() {
                                    @Override
                                    public void onResult(ResultEx resultEx) {

                                    }
                                });
                            } else if (TEACHER_STATUS_OTHER.equals(status)) {
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * The no-argument Handler is bound to the thread that creates the service, so the broadcast is
     * sent from that thread rather than from the Timer thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case HEARTBEAT:
                    // start query online status
                    Intent intent = new Intent();
                    intent.setAction("queryTeacherIsOnlineReceiver");
                    // If no user id has been stored, teacherId is sent as "0".
                    int t_id = StatedPerference.getInstance().get("key_user_id", Integer.class, 0);
                    intent.putExtra("teacherId", String.valueOf(t_id));
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    Log.d(TAG, "handleMessage() called with: " + "teacherId = [" + t_id + "]");

                    break;
            }
            super.handleMessage(msg);
        };
    };

    private Timer mTimer;
    private TimerTask mTimerTask = new TimerTask() {

        @Override
        public void run() {
            mHandler.sendEmptyMessage(HEARTBEAT);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand() called with: " + "intent = [" + intent + "], flags = [" + flags
                + "], startId = [" + startId + "]");

        // Repeated startService calls deliver onStartCommand again, so this check keeps a single
        // Timer per service instance.
        if (mTimer == null) {

            Log.d(TAG, "onStartCommand() Timer "); //$NON-NLS-1$
            mTimer = new Timer();
            mTimer.schedule(mTimerTask, 0, REQ_TIME);// 立即执行，之后每隔 REQ_TIME 毫秒执行一次
        }

        // If the system kills the process, the service is not recreated, and heartbeats resume
        // only after another startHeartbeat.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further TimerTask runs, and clearing the field lets a later
        // onStartCommand build a new Timer.
        mTimer.cancel();
        mTimer = null;
        Log.d(TAG, "onDestroy() called with: " + "");
    }
}
