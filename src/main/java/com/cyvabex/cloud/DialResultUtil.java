/*
 * Turns call-state broadcasts into talk start and end handling for a teacher or a student user,
 * chosen by ConfigManager.USER_TYPE, where 1 takes the teacher path. initListen must run before
 * any event is handled, because it registers the three local receivers. A connecting notification
 * records the call id, the SIP call id and the numeric peer name. Either termination notification
 * then runs callEndDo, which sends the end request, opens a result screen and posts TALK_OVER. The
 * connected flag, shared by all three receivers, makes start handling run once per call and end
 * handling run once after it.
 */
package com.cyvabex.cloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.cyvabex.cloud.juscall.MtcCallDelegate;
import com.cyvabex.cloud.lemon.MtcCall;
import com.cyvabex.cloud.lemon.MtcCallExt;
import cn.com.garlevel.common.db.config.ConfigManager;
import cn.com.garlevel.common.data.EnumData;
import com.ll.data.StatedPerference;
import com.ll.data.UtilApplication;
import com.ll.eventbus.RefreshEvent;
import com.ll.req.ReqEnum;
import com.ll.req.ReqManager;
import com.ll.req.ResultEx;
import com.ll.req.ServiceRequester;
import com.ll.utils.L;
import com.ll.utils.XUtil;
import cn.com.garlevel.common.utils.file.PathUtil;
import com.ll.utils.http.core.RequestParams;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DialResultUtil {
    /**
     * Process-wide singleton; clearInstance sets it back to null so the next getInstance builds a
     * fresh one.
     */
    private static DialResultUtil instance;
    private Context sContext;
    private LocalBroadcastManager broadcastManager;
    /**
     * True from the first connecting notification of a call until the first end notification for
     * it, so each handler runs once per call.
     */
    private boolean connected = false;
    /**
     * SIP call id of the current call; it is sent through Long.parseLong, so it must hold only
     * decimal digits.
     */
    private String netId = "0";
    /**
     * Peer name of the current call as an int; the teacher path sends it as studentId and the
     * student path sends it as teacherId.
     */
    private int teacherNum = 0;

    private DialResultUtil(Context ctx) {
        sContext = ctx;
    }

    /**
     * Only the context passed on the first call after creation or clearInstance is kept; later
     * arguments are ignored.
     */
    public static DialResultUtil getInstance(Context ctx) {
        if (instance == null) {
            instance = new DialResultUtil(ctx);
        }
        return instance;
    }

    /**
     * Unregisters the receivers before dropping the singleton; if initListen never ran,
     * broadcastManager is null and nothing is unregistered.
     */
    public void clearInstance() {
        unListen();
        instance = null;
    }

    public void initListen() {
        broadcastManager = LocalBroadcastManager.getInstance(sContext);
        broadcastManager.registerReceiver(diaConnectListen, new IntentFilter
                ("MtcCallConnectingNotification"));

        broadcastManager.registerReceiver(termListen, new IntentFilter
                ("MtcCallTermedNotification"));

        broadcastManager.registerReceiver(didTermListen, new IntentFilter
                ("MtcCallDidTermNotification"));

    }


    private static final String TAG = "DialResultUtil";
    private BroadcastReceiver diaConnectListen = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive() diaConnectListen called with: context = [" + context + "], intent = [" + intent
                    + "]");

            L.e("链接上了");
            // Repeated connecting notifications while a call is already marked connected are
            // ignored.
            if (!connected) {
                diaConnectDo(intent);
                connected = true;
            }
        }
    };

    private BroadcastReceiver termListen = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive() termListen called with: context = [" + context + "], intent = [" + intent + "]");
            // Ignored unless a call is connected, so an end notice for a call that never connected
            // triggers nothing.
            if (connected) {
                L.e("电话结束了");
                connected = false;
                callEndDo(intent);
            }
        }
    };

    private BroadcastReceiver didTermListen = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive() didTermListen called with: context = [" + context + "], intent = [" + intent + "]");
            int callId = getInnerCallId(intent);
            // Reacts only to the call stored in diaConnectDoCallId; a failed id lookup gives -1,
            // which matches only if the connect lookup also failed.
            if (callId == diaConnectDoCallId) {
                if (connected) {
                    L.e("自己挂断了电话");
                    connected = false;
                    callEndDo(intent);
                }
            }
        }
    };

    /**
     * Static, so it outlives clearInstance and keeps the id of the last connected call.
     */
    private static int diaConnectDoCallId;
    private void diaConnectDo(Intent intent) {
        int callId = getInnerCallId(intent);
        diaConnectDoCallId = callId;
        netId = MtcCallExt.Mtc_CallGetSipCallId(callId);
        String tmpNum = MtcCall.Mtc_CallGetPeerName(callId);
        // The peer name must be a decimal integer, or parseInt throws NumberFormatException and
        // the caller never sets connected to true.
        teacherNum = Integer.parseInt(tmpNum);
        RequestParams params = new RequestParams();
        if (ConfigManager.USER_TYPE == 1) {
            //老师
            params.put("teacherId", StatedPerference.getInstance().get("key_user_id", Integer.class, 0));
            params.put("studentId", teacherNum);
            params.put("callId", Long.parseLong(netId));
            ReqManager.sendRequest(ReqEnum.TEACHER_TALK_START, params, new ServiceRequester() {
                @Override
                public void onResult(ResultEx resultEx) {
                }
            });
        } else {
            //学生
            String voiceFilePath = PathUtil.getTalkVoicePath(sContext) + File.separator + netId + ".amr";
            // The student path records the call to the talk voice directory, named after netId;
            // for example, a netId of 12345 gives 12345.amr. callEndDo stops the recording with
            // the call id from the end notice.
            MtcCall.Mtc_CallRecCallStart(callId, voiceFilePath, (short) 7);
        }
    }

    /**
     * Reads the extra_info string extra as a JSON object and returns its MtcCallIdKey value; if
     * the value is not an object or the key is missing, the exception is printed and -1 is
     * returned.
     */
    private int getInnerCallId(Intent intent) {
        int callId = -1;
        try {
            String info = intent.getStringExtra("extra_info");
            JSONObject json = (JSONObject) new JSONTokener(info).nextValue();
            callId = json.getInt("MtcCallIdKey");
        } catch (ClassCastException | JSONException e) {
            e.printStackTrace();
        }
        L.e("callId = " + callId);
        return callId;
    }


    private void callEndDo(Intent intent) {
        MtcCallDelegate.stopCountDownTimer(-1);
        // Taken from the end notification, and used only by the student branch to stop the
        // recording.
        int callId = getInnerCallId(intent);

        //通话结束
        RequestParams params = new RequestParams();
        if (ConfigManager.USER_TYPE == 1) {
            params.put("callId", Long.parseLong(netId));
            params.put("teacherId", StatedPerference.getInstance().get("key_user_id", Integer.class, 0));
            params.put("studentId", teacherNum);
            ReqManager.sendRequest(ReqEnum.TEACHER_TALK_END, params, new ServiceRequester() {
                @Override
                public void onResult(ResultEx resultEx) {
                    teacherEndDo(resultEx.getData());
                }
            });
        } else {
            MtcCall.Mtc_CallRecCallStop(callId);
            params.put("teacherId", teacherNum);
            params.put("studentId", StatedPerference.getInstance().get("key_user_id", Integer.class, 0));
            // Duration is read from UtilApplication.calledTime when the request is built, and the
            // same field is passed to the score screen afterwards.
            params.put("durationSec", UtilApplication.calledTime);
            params.put("callId", Long.parseLong(netId));
            ReqManager.sendRequest(ReqEnum.STUDENT_TALK_END, params, new ServiceRequester() {
                @Override
                public void onResult(ResultEx resultEx) {
                    studentEndDo(resultEx.getData());
                }

                @Override
                public void onError(String errStr) {
                    super.onError(errStr);
                }
            });

        }
        // Posted on both paths once the end request has been handed to ReqManager.
        EventBus.getDefault().post(new RefreshEvent(EnumData.RefreshEnum.TALK_OVER.getValue()));
        XUtil.getProfileDetail(null);
    }

    private void studentEndDo(String resStr) {
        // The activity is looked up by name at run time; if the class is absent, the exception is
        // printed and no screen opens.
        String workerClassName = "cn.com.garlevel.student.modules.home.ScoreActivity";
        try {
            Class<?> workerClass = Class.forName(workerClassName);
            if (workerClass != null) {
                Intent newIntent = new Intent(sContext, workerClass);
                newIntent.putExtra("scoreData", resStr);
                newIntent.putExtra("durationSec", UtilApplication.calledTime);
                // Android needs this flag when startActivity is called on a non-Activity context,
                // which sContext may be.
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sContext.startActivity(newIntent);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void teacherEndDo(String data) {
        // Same name-based lookup as studentEndDo, carrying the teacher end result and the call
        // duration.
        String workerClassName = "com.common.TeacherCallNextActivity";
        try {
            Class<?> workerClass = Class.forName(workerClassName);
            if (workerClass != null) {
                Intent intent = new Intent(sContext, workerClass);
                intent.putExtra("scoreData", data);
                intent.putExtra("durationSec", UtilApplication.calledTime);
                sContext.startActivity(intent);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void unListen() {
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(diaConnectListen);
            broadcastManager.unregisterReceiver(termListen);
            broadcastManager.unregisterReceiver(didTermListen);
        }
    }
}
