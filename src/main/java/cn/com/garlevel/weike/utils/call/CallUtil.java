/*
 * Runs a student's call to a teacher as one shared, one-at-a-time flow. call() resets any earlier
 * attempt and stores the call's details, then requestStudentStart() fetches the remaining times
 * and the teacher's device. The flow either downloads the whiteboard courseware first or goes
 * straight to makingCall(). Android teachers are called at once; other teachers are first checked
 * with an online-status query, whose answer is handled by a local broadcast receiver, and an
 * offline answer opens a 40-second waiting dialog driven by CallUtilHandler, which re-queries
 * every five seconds. realCall() hands the details to the call screen by local broadcast, and
 * clearThis() runs on success, request error, download failure and cancel to unregister the
 * receiver, clear the fields and drop pending handler messages.
 */
package cn.com.garlevel.weike.utils.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.com.garlevel.common.download.common.MD5Util;
import cn.com.garlevel.common.download.ppt.PPTDownloadManager;
import cn.com.garlevel.common.preference.DataPreferences;
import cn.com.garlevel.common.preference.PreferencesManager;
import cn.com.garlevel.common.socket.SocketUtil;
import cn.com.garlevel.common.socket.data.SocketDataGenerate;
import cn.com.garlevel.common.umeng.UmengAnalyticsUtil;
import cn.com.garlevel.common.utils.ImmutableMap;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.utils.log.YXLog;
import cn.com.garlevel.user.UserManager;
import cn.com.garlevel.weike.R;
import cn.com.garlevel.weike.WKBaseActivity;
import cn.com.garlevel.weike.http.result.StudentStartResultBean;
import cn.com.garlevel.weike.presenter.TeacherDetailsPresenter;

import com.cyvabex.cloud.lemon.MtcBuddy;
import com.cyvabex.cloud.lemon.MtcUser;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Description: 发起呼叫的工具类
 */
public class CallUtil {
    private static final String TAG = "CallUtil";
    /**
     * 启动通话页面的事件
     */
    private static final String ACTION_START_CALL_ACTIVITY = "startCallActivityReceiver";
    /**
     * 查询老师在线状态的结果事件
     */
    private static final String ACTION_QUERY_TEACHER_ONLINE_STATUS_RESULT = "queryTeacherOnlineStatusResult";
    /**
     * 老师在线
     */
    private static final String TEACHER_STATUS_ONLINE = "1";
    /**
     * 老师不在线/无效
     */
    private static final String TEACHER_STATUS_OTHER = "0";

    /**
     * 真正call老师的handler what
     */
    private final static int HANDLER_WHAT_REAL_CALL = 1000;
    /**
     * 显示等待老师提示dialog的handler what
     */
    private final static int HANDLER_WHAT_SHOW_WAIT_TIP = 2000;
    /**
     * 等待老师提示时间的handler what
     */
    private final static int HANDLER_WHAT_TIP_COUNT_DOWN = 4000;

    /**
     * 剩余时间 默认为-1
     */
    private long mRemainTime = -1;
    /**
     * 老师可通话时间 默认为-1
     */
    private long teacherAvailabletime = -1;

    /**
     * 一学模块同学特约作业 剩余时间 -1为通用学习模块使用时长的 大于-1分钟为同学的特约作业后台设置的使用时常
     */
    private int yxStudyModuleRemainingTime = -1;

    /**
     * Context of the current attempt, kept from call() until clearThis() nulls it. The receiver,
     * the dialog and the outgoing broadcast all need it, and downloadPPTSuccess() reads null as no
     * attempt waiting.
     */
    private Context ctx;
    /**
     * 0-快速呼叫，1-详情呼叫
     */
    private int callPageType;
    /**
     * Reset to -1 by clearThis(). realCall() treats -1 as no valid teacher, and setCanCall() only
     * proceeds when its argument equals this value.
     */
    private int teacherId;
    private String teacherNickname;
    private String courseId;
    private String courseName;
    private String courseTypeName;
    private String weikeZipFileUrl;
    private String WeiKeUrl;
    /**
     * Lazily created single instance used by every caller, so only one attempt's state exists at a
     * time, and a new call() discards the previous one.
     */
    private static CallUtil mInstance;
    private static final Object M_LOCK = new Object();
    /**
     * Built at most once per attempt in showTipDialog() and reset to null by clearThis(), so the
     * next attempt builds a new dialog on its own context.
     */
    private AlertDialog tipCallWaitDialog;

    //默认为安卓
    private String teacherDevice = "";

    /**
     * Supplies the getStudentStart observable used to fetch remaining times and the teacher's
     * device before calling.
     */
    private TeacherDetailsPresenter teacherDetailsPresenter = new TeacherDetailsPresenter();

    private CallUtil() {
    }

    /**
     * Every access takes M_LOCK, so two threads asking at once still get the same instance.
     */
    public static CallUtil getInstance() {
        synchronized (M_LOCK) {
            if (mInstance == null)
                mInstance = new CallUtil();
            return mInstance;
        }
    }

    /**
     * 发起呼叫
     *
     * @param ctx               上下文环境
     * @param callPageType      0-快速呼叫，1-详情呼叫
     * @param teacherId         老师id
     * @param teacherNickname   老师名字
     * @param courseId          课程id
     * @param courseName        课程名字
     * @param courseTypeName    课程类型名字
     * @param weikeZipFileUrl   白板url
     * @param WeiKeUrl          微课url
     */
    public void call(Context ctx, int callPageType, int teacherId, String teacherNickname, String courseId, String courseName, String courseTypeName, String weikeZipFileUrl, String WeiKeUrl) {
        // Discards any unfinished earlier attempt first. At this point clearThis() still holds the
        // old ctx, so the old receiver is unregistered before the fields are overwritten.
        clearThis();
        YXLog.d(TAG, "进入呼叫类 call() called with: ctx = [" + ctx + "], teacherId = [" + teacherId + "], teacherNickname = [" + teacherNickname + "], courseId = [" + courseId + "], courseName = [" + courseName + "], courseTypeName = [" + courseTypeName + "], weikeZipFileUrl = [" + weikeZipFileUrl + "], WeiKeUrl = [" + WeiKeUrl + "]",true);
        this.ctx = ctx;
        this.callPageType = callPageType;
        this.teacherId = teacherId;
        this.teacherNickname = teacherNickname;
        this.courseId = courseId;
        this.courseName = courseName;
        this.courseTypeName = courseTypeName;
        this.weikeZipFileUrl = weikeZipFileUrl;
        this.WeiKeUrl = WeiKeUrl;
        // Posts event code 3 as the attempt starts; the other paths post 0, 1, 2 or 4.
        EventBus.getDefault().post(new CallUtilEvent(3));
        // clearThis() above always nulls the handler, so a new CallUtilHandler is built here,
        // which also restarts its waitTime counter at 0.
        if (callUtilHandler == null) {
            callUtilHandler = new CallUtilHandler(this);
        }
        // Must come after ctx is assigned, because the receiver is registered through
        // LocalBroadcastManager on ctx.
        registerBroadcast();
        requestStudentStart();
    }

    /**
     * 请求呼叫详情
     */
    private void requestStudentStart() {
        YXLog.d(TAG, "请求呼叫详情 requestStudentStart() called",true);
        // Sized for the up to three parameters sent.
        HashMap<String, Object> params = new HashMap<>(3);
        params.put("studentId", UserManager.getUserId());
        params.put("teacherId", teacherId);
        if (!TextUtils.isEmpty(courseId)) {
            // courseId is sent as an integer, so when present it must be a numeric string. A null
            // or empty course simply leaves the key out.
            params.put("courseId", Integer.parseInt(courseId));
        }
        // The request runs on the io scheduler and results arrive on the main thread, where the
        // Toast, dialog and handler are used.
        teacherDetailsPresenter.getStudentStart(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StudentStartResultBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Request failure posts event code 2 and ends the attempt.
                        EventBus.getDefault().post(new CallUtilEvent(2));
                        clearThis();
                    }

                    @Override
                    public void onNext(StudentStartResultBean studentStart) {
                        Log.d(TAG, "请求呼叫详情 onNext() called with: studentStart = [" + studentStart + "]");
                        mRemainTime = studentStart.availabletime;
                        teacherAvailabletime = studentStart.teacherAvailabletime;
                        teacherDevice = studentStart.device;
                        // With courseFlag 2 the practice limit set for this homework is used. For
                        // example, practiceTime 15 is passed on as 15, and -1 is clamped to 0.
                        if (2 == studentStart.courseFlag) {//同学的特约作业
                            if (studentStart.practiceTime < 0) {//出现 -1 这种情况 防止没有通用学习模块
                                yxStudyModuleRemainingTime = 0;
                            } else {
                                yxStudyModuleRemainingTime = studentStart.practiceTime;
                            }
                        } else {
                            // Any other courseFlag sends -1, meaning the general study-module time
                            // applies.
                            yxStudyModuleRemainingTime = -1;
                        }
                        // Stores the server's studentMsg in preferences for display elsewhere.
                        PreferencesManager.getPreference(DataPreferences.class).setStudentTimeTip(studentStart.studentMsg);
                        // Long division truncates, so any availabletime below 60, such as 59
                        // (59/60 = 0) or -1, stops here with a toast and no call. A value of 60 or
                        // more continues.
                        if (mRemainTime / 60 < 1) {
                            Toast.makeText(ctx, ctx.getString(R.string.td_teacher_remain_time), Toast.LENGTH_LONG).show();
                        } else {
                            makingCallOrDownloadPPT();
                        }
                    }
                });
    }

    /**
     * 判断是否有白板，有的话先下载在呼叫
     */
    private void makingCallOrDownloadPPT() {
        YXLog.d(TAG, "发起呼叫或者下载课件 makingCallOrDownloadPPT() called",true);
        // With no whiteboard URL there is nothing to fetch; with one, a download only happens when
        // PPTDownloadManager does not report it already downloaded.
        if (TextUtils.isEmpty(weikeZipFileUrl)) {//无微课
            makingCall();
        } else {//有微课,是否已下载
            if (!PPTDownloadManager.getInstance().isDownload(weikeZipFileUrl)) {
                downloadPPT();
            } else {
                makingCall();
            }
        }
    }

    /**
     * 开始下载课件
     */
    private void downloadPPT() {
        YXLog.d(TAG, "课件下载开始 downloadPPT() called",true);
        // Event code 0 marks the start of the courseware download.
        EventBus.getDefault().post(new CallUtilEvent(0));
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("fileUrl", weikeZipFileUrl);
        // The file is named by the MD5 of the course name, so the same course always maps to the
        // same file name.
        hashMap.put("fileName", MD5Util.md32(courseName));
        hashMap.put("fileDes", courseName);
        hashMap.put("showNotification", "0");
        // A -1 from downPPT is reported to the user as low storage, with event code 1 and a reset
        // of the attempt. Otherwise the download continues, and its end comes back through
        // downloadPPTSuccess().
        if (-1 == PPTDownloadManager.getInstance().downPPT(ctx, hashMap)) {
            ToastAlone.showLong(R.string.ll_public_sd_low_can_not_download);
            EventBus.getDefault().post(new CallUtilEvent(1));
            clearThis();
        } else {
            UmengAnalyticsUtil.event(ctx, "weike_ppt_date_statistics", ImmutableMap.of("action_name", "PPT下载"));
        }
    }

    /**
     * 课件下载成功
     */
    public void downloadPPTSuccess() {
        // Public because download completion is reported from outside this class.
        YXLog.d(TAG, "课件下载完成 downloadPPTSuccess() called",true);
        // 下载和解压各报一次100%：只在本次呼叫的课件解压好时呼叫一次
        if (ctx != null && PPTDownloadManager.getInstance().isDownload(weikeZipFileUrl)) {
            makingCall();
        }
    }


    //发起呼叫,判断老师在线状态，确定是否真正发起呼叫
    private void makingCall() {
        YXLog.d(TAG, "发起呼叫 makingCall() called",true);
        // A missing device is treated as android.
        if (TextUtils.isEmpty(teacherDevice)) {
            teacherDevice = "android";
        }
        // The check trims and ignores case, so " Android " also takes the direct path. Any other
        // value goes through the online-status query with send=true.
        if ("android".equals(teacherDevice.trim().toLowerCase())) {//android老师不查询直接呼叫
            realCall();
        } else {
            queryCyvabexOnLineStatus(true);
        }
    }

    //做真正的呼叫
    private void realCall() {
        YXLog.d(TAG, "真实呼叫方法 realCall() called with: ctx = [" + ctx + "], teacherId = [" + teacherId + "], teacherNickname = [" + teacherNickname + "], courseId = [" + courseId + "], courseName = [" + courseName + "], courseTypeName = [" + courseTypeName + "], weikeZipFileUrl = [" + weikeZipFileUrl + "], WeiKeUrl = [" + WeiKeUrl + "]",true);
        // Reached from the online answer, from setCanCall() or directly, so any running countdown
        // and the waiting dialog are stopped before the call screen starts.
        if (callUtilHandler != null) callUtilHandler.removeMessages(HANDLER_WHAT_TIP_COUNT_DOWN);
        if (this.tipCallWaitDialog != null && this.tipCallWaitDialog.isShowing()) {
            this.tipCallWaitDialog.dismiss();
        }
        // clearThis() sets teacherId to -1, so a cancelled or finished attempt reaching here is
        // rejected.
        if (-1 == teacherId) {//做真正的呼叫的时候再判断老师id，防止在等待过程中老师id被null了
            YXLog.d(TAG, "realCall -1 == teacherId",true);
            clearThis();
            ToastAlone.showLong("很抱歉，老师信息获取失败，无法发起呼叫，请重新呼叫");
            EventBus.getDefault().post(new CallUtilEvent(4));
            return;
        }
        // Page type 0 or 1 records a different analytics label; other values record nothing.
        if (callPageType == 0) {
            UmengAnalyticsUtil.event(ctx, "weike_call_buton_statistics", ImmutableMap.of("action_name", "快速呼叫"));
        } else if (1 == callPageType) {
            UmengAnalyticsUtil.event(ctx, "weike_call_buton_statistics", ImmutableMap.of("action_name", "详情呼叫"));
        }
        Intent intent = new Intent();
        intent.setAction(ACTION_START_CALL_ACTIVITY);
        // The teacher id and both times are sent as strings, so -1 times arrive as "-1".
        intent.putExtra("number", String.valueOf(teacherId));
        intent.putExtra("peerDisplayName", teacherNickname);
        intent.putExtra("remain_time", String.valueOf(mRemainTime));
        intent.putExtra("teacherAvailabletime", String.valueOf(teacherAvailabletime));
        // Course extras are only added when a course id was given, so a plain call carries only
        // the teacher and time extras.
        if (!TextUtils.isEmpty(courseId)) {
            intent.putExtra("courseId", courseId);
            intent.putExtra("courseName", courseName);
            intent.putExtra("courseTypeName", courseTypeName);
            intent.putExtra("weikeZipFileUrl", weikeZipFileUrl);
            intent.putExtra("WeiKeUrl", WeiKeUrl);
        }
        // The same value goes under two keys: -1 for the general module limit, 0 or more for the
        // homework limit.
        intent.putExtra("yxStudyRemainingTime", yxStudyModuleRemainingTime);
        intent.putExtra("practiceTime", yxStudyModuleRemainingTime);
        EventBus.getDefault().post(new CallUtilEvent(4));
        // Sent before clearThis(), because clearThis() nulls ctx and LocalBroadcastManager needs
        // it here.
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
        clearThis();
    }

    // 该次发起呼叫的资源回收用
    private void clearThis() {
        YXLog.d(TAG, "清理本次呼叫的资源 clearThis() called",true);
        // Runs before ctx is nulled, because unRegisterBroadcast() does nothing once ctx is null.
        unRegisterBroadcast();
        this.ctx = null;
        this.callPageType = -1;
        this.teacherId = -1;
        this.teacherNickname = null;
        this.courseId = null;
        this.courseName = null;
        this.courseTypeName = null;
        this.weikeZipFileUrl = null;
        this.WeiKeUrl = null;
        if (this.tipCallWaitDialog != null && this.tipCallWaitDialog.isShowing()) {
            this.tipCallWaitDialog.dismiss();
        }
        this.tipCallWaitDialog = null;
        // All three message codes are removed, so no queued real call, waiting dialog or countdown
        // tick runs on the cleared state.
        if (callUtilHandler != null) {//消除handler
            if (callUtilHandler.hasMessages(HANDLER_WHAT_REAL_CALL))
                callUtilHandler.removeMessages(HANDLER_WHAT_REAL_CALL);
            if (callUtilHandler.hasMessages(HANDLER_WHAT_SHOW_WAIT_TIP))
                callUtilHandler.removeMessages(HANDLER_WHAT_SHOW_WAIT_TIP);
            if (callUtilHandler.hasMessages(HANDLER_WHAT_TIP_COUNT_DOWN)) {
                callUtilHandler.removeMessages(HANDLER_WHAT_TIP_COUNT_DOWN);
            }
        }
        // Dropped here and rebuilt by the next call().
        this.callUtilHandler = null;
        // Restored to true, the value the first status query of an attempt expects.
        isSendCallTeacher = true;
    }

    //一直查询老师在线状态
    //send 标记 是否是通过此方法发送了等待老师信息
    private void queryCyvabexOnLineStatus(boolean send) {
        // send is true only from makingCall(). Countdown polls pass false, so an offline answer
        // during the wait neither reopens the dialog nor resends the waiting notice.
        isSendCallTeacher = send;
        YXLog.d(TAG, "查询Justalk是否在线 queryCyvabexOnLineStatus() called",true);
        // Queries the teacher's login info using a user URI built from the teacher id and the
        // current time in whole seconds. The return code is only logged; the online state is acted
        // on in teacherOnlineStatusResult.
        int ret = MtcBuddy.Mtc_BuddyQueryLoginInfo(0L, MtcUser.Mtc_UserFormUri(3, String.valueOf(teacherId)), (int) (System.currentTimeMillis() / 1000));
        YXLog.d("查询老师是否在返回码：" + ret,true);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates it.
     */
    private CallUtilHandler callUtilHandler = new CallUtilHandler(this);

    /**
     * 注册广播
     */
    private void registerBroadcast() {
        YXLog.d(TAG, "注册广播 registerBroadcast() called",true);
        // Listens on ctx's local broadcast manager for the online-status result action.
        LocalBroadcastManager.getInstance(ctx).registerReceiver(
                teacherOnlineStatusResult,
                new IntentFilter(ACTION_QUERY_TEACHER_ONLINE_STATUS_RESULT));
    }

    /**
     * 反注册广播
     */
    private void unRegisterBroadcast() {
        YXLog.d(TAG, "反注册广播 unRegisterBroadcast() called",true);
        // With no ctx there is no manager to unregister from, so a second clearThis() does nothing
        // here.
        if (ctx == null) return;
        LocalBroadcastManager.getInstance(ctx).unregisterReceiver(teacherOnlineStatusResult);
    }

    /**
     * 查询老师状态广播
     */
    private BroadcastReceiver teacherOnlineStatusResult = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getExtras() == null) return;
            YXLog.d(TAG, "onReceive() called with: context = [" + context + "], intent = [" + intent.getExtras() + "]",true);
            String onlineStatus = intent.getStringExtra("online_status");
            if (TextUtils.isEmpty(onlineStatus)) return;
            // "1" queues a real call through the handler. "0" shows the waiting tip only while
            // isSendCallTeacher is true, and any other value is ignored.
            if (TEACHER_STATUS_ONLINE.equals(onlineStatus)) {//在线
                if (callUtilHandler != null) callUtilHandler.sendEmptyMessage(HANDLER_WHAT_REAL_CALL);
            } else if (TEACHER_STATUS_OTHER.equals(onlineStatus)) {//不在线
                if (isSendCallTeacher) callUtilHandler.sendEmptyMessage(HANDLER_WHAT_SHOW_WAIT_TIP);
            }
        }
    };

    /**
     * 显示等待老师dialog
     */
    private void showTipDialog() {
        // Posts event code 4 before the waiting dialog appears.
        EventBus.getDefault().post(new CallUtilEvent(4));
        YXLog.d(TAG, "showTipDialog() called",true);
        if (this.tipCallWaitDialog == null) {
            // The dialog is not cancelable, so only the cancel button or code can close it.
            this.tipCallWaitDialog = new AlertDialog.Builder(ctx)
                    .setTitle("提示")
                    .setMessage("正在等待老师连接(40s)..")
                    .setCancelable(false)
                    .setNegativeButton("取消呼叫", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            EventBus.getDefault().post(new CallUtilEvent(4));
                            // Cancelling ends the attempt and clears all pending handler messages.
                            clearThis();
                        }
                    }).create();
        }
        // Each show schedules the first countdown tick one second later.
        this.tipCallWaitDialog.show();
        //弹出dialog,提醒已发送通话连接消息,开始40s的等待倒计时
        callUtilHandler.sendEmptyMessageDelayed(HANDLER_WHAT_TIP_COUNT_DOWN, 1000);
    }

    //改变提示消息
    private void changeTipMsg(String s) {
        // While the dialog is showing, the remaining seconds are written into its text; otherwise
        // pending countdown ticks are removed.
        if (tipCallWaitDialog != null && tipCallWaitDialog.isShowing()) {
            tipCallWaitDialog.setMessage("正在等待老师连接(" + s + "s)..");
        } else {
            if (callUtilHandler != null && callUtilHandler.hasMessages(HANDLER_WHAT_TIP_COUNT_DOWN))
                callUtilHandler.removeMessages(HANDLER_WHAT_TIP_COUNT_DOWN);
        }
    }

    //老师是否可呼叫
    public void setCanCall(int teacherId) {
        YXLog.d(TAG, "setCanCall() called with: teacherId = [" + teacherId + "]",true);
        // Acts only for the teacher of the current attempt; any other id is ignored.
        if (teacherId == this.teacherId) {
            if (tipCallWaitDialog != null) {
                tipCallWaitDialog.dismiss();
            }
            realCall();
        }
    }

    //等待老师40s之后老师不可呼叫
    private void teacherNotAnswerOffline() {
        // Runs when the 40-second wait ends without the teacher coming online.
        if (tipCallWaitDialog != null && tipCallWaitDialog.isShowing()) {
            tipCallWaitDialog.dismiss();
        }
        ToastAlone.showLong("很抱歉！暂时无法联系到老师");
        YXLog.d(TAG, "teacherOffline teacherNotAnswerOffline");
        //发送等待老师时间超时事件
        SocketUtil.sendMsg("CallUtil - teacherNotAnswerOffline", SocketDataGenerate.teacherNotAnswerOffline());
    }

    /**
     * True while an offline status answer should show the waiting tip and send the waiting notice;
     * false during countdown polls.
     */
    private boolean isSendCallTeacher = true;

    /**
     * Runs the real call, the waiting tip and the one-second countdown on the handler's looper for
     * the singleton.
     */
    private static class CallUtilHandler extends Handler {
        /**
         * Seconds elapsed in the current wait. Each attempt gets a new handler, so it starts at 0.
         */
        int waitTime = 0;

        /**
         * Held weakly, so queued messages do not keep CallUtil reachable through the handler.
         */
        private WeakReference<CallUtil> _this;

        CallUtilHandler(CallUtil callUtil) {
            _this = new WeakReference<>(callUtil);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages are dropped if the CallUtil has already been collected.
            if (_this == null || _this.get() == null) return;
            final CallUtil callUtil = _this.get();
            switch (msg.what) {
                case HANDLER_WHAT_REAL_CALL://唤起呼叫
                    callUtil.realCall();
                    break;
                case HANDLER_WHAT_SHOW_WAIT_TIP://老师不可呼叫,发送个老师等待推送,显示dialog
                    // Only acts for WKBaseActivity contexts. The socket notice is sent even if the
                    // activity is finishing, but the dialog is shown only when it is not.
                    if (callUtil.ctx != null && callUtil.ctx instanceof WKBaseActivity) {
                        //显示等待老师提示时间
                        SocketUtil.sendMsg("CallUtil - CallUtilHandler HANDLER_WHAT_SHOW_WAIT_TIP 显示等待提示", SocketDataGenerate.tipTeacherOnline(callUtil.teacherId));
                        if (!((WKBaseActivity) callUtil.ctx).isFinishing())
                            callUtil.showTipDialog();
                    }
                    break;
                case HANDLER_WHAT_TIP_COUNT_DOWN://等待老师接通计时器
                    //倒计时40s之内反复请求
                    waitTime++;
                    callUtil.changeTipMsg(String.valueOf(40 - waitTime));
                    // Re-queries at ticks 5, 10, 15, 20, 25, 30 and 35, seven polls in all, with
                    // send=false. A "1" answer then calls through HANDLER_WHAT_REAL_CALL, and a
                    // "0" changes nothing.
                    if (waitTime == 5 || waitTime == 10 || waitTime == 15 || waitTime == 20 || waitTime == 25 || waitTime == 30 || waitTime == 35) {
                        callUtil.queryCyvabexOnLineStatus(false);
                    }
                    // At tick 40 the countdown stops without rescheduling and the timeout is
                    // reported; otherwise the next tick is posted one second later.
                    if (40 == waitTime) {
                        if (hasMessages(HANDLER_WHAT_TIP_COUNT_DOWN))
                            removeMessages(HANDLER_WHAT_TIP_COUNT_DOWN);
                        callUtil.teacherNotAnswerOffline();
                    } else {
                        sendEmptyMessageDelayed(HANDLER_WHAT_TIP_COUNT_DOWN, 1000);
                    }
                    break;
            }
        }
    }
}
