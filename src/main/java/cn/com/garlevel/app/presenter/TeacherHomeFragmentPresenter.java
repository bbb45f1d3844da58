/*
 * Drives a teacher home screen. It forwards load requests to a view model, routes taps to other
 * screens, posts a notification for new appointments, and manages the teacher's online state.
 * Going online registers and logs in the Talk client. cyvabexLoginCallback then either reports
 * failure over the socket, re-announces an account already marked online, or asks the view model
 * to start work. While checking is on, a handler fires every 60 seconds and, for an account whose
 * onlineStatus is 1, resends the online message and queries the teacher's own status. When that
 * query returns 1, it takes the teacher offline and tries to go online again. init must run before
 * any method that uses the view model.
 */
package cn.com.garlevel.app.presenter;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import cn.com.garlevel.app.receiver.TeacherOnlineStatusResultReceiver;
import cn.com.garlevel.app.teacher.activity.TeacherOtherActivity;
import cn.com.garlevel.app.teacher.activity.TeacherWalletActivity;
import cn.com.garlevel.app.viewmodel.TeacherHomeFragmentViewModel;
import cn.com.garlevel.common.R;
import cn.com.garlevel.common.component.ComponentManager;
import cn.com.garlevel.common.socket.SocketUtil;
import cn.com.garlevel.common.socket.data.SocketDataGenerate;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.utils.log.YXLog;
import cn.com.garlevel.talk.Talk;
import cn.com.garlevel.user.bean.LoginAccount;
import cn.com.garlevel.user.bean.Teacher;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cyvabex.cloud.lemon.MtcBuddy;
import com.cyvabex.cloud.lemon.MtcUser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TeacherHomeFragmentPresenter {

    /**
     * Each constant maps to one private handler in click().
     */
    public enum TeacherHomeFragmentClickEnum {

        //点击微课
        MINI_LESSON,
        //点击编辑
        EDITOR,
        //点击钱包
        WALLET,
        //点击FAQ
        FAQ,
        //点击加入的群
        GROUP,
        //点击直播预约
        APPOINTMENT,
    }

    private static final String TAG = "TeacherHomeFragmentPres";

    /**
     * Set only by init. start, refresh and the online methods dereference it and throw
     * NullPointerException if init has not run.
     */
    private TeacherHomeFragmentViewModel mTeacherHomeFragmentViewModel;

    private static final int TEACHER_STATUS_OFFLINE = 0;
    private static final int TEACHER_STATUS_ONLINE = 1;
    private static final int TEACHER_STATUS_BUSY = 2;
    private static final int TEACHER_STATUS_AUDIT_NOT_PASSED = 4;

    /**
     * The notification id is fixed, so each new appointment notification replaces the previous one
     * and cancelNewAppointmentNotification can remove it by the same id.
     */
    private static final int NEW_APPOINTMENT_ID = 2000;

    public void init(TeacherHomeFragmentViewModel viewModel) {
        this.mTeacherHomeFragmentViewModel = viewModel;
    }

    /**
     * The first load runs all four view model loads; refresh below repeats only account and
     * teacher data and appointments.
     */
    public void start() {

        mTeacherHomeFragmentViewModel.loadAccountAndTeacherData();
        mTeacherHomeFragmentViewModel.loadIndexData();
        mTeacherHomeFragmentViewModel.loadAppointment();
        mTeacherHomeFragmentViewModel.loadNotice();
    }

    public void refresh() {
        mTeacherHomeFragmentViewModel.loadAccountAndTeacherData();
        mTeacherHomeFragmentViewModel.loadAppointment();
    }

    private void requestTeacherWorkStart() {
        mTeacherHomeFragmentViewModel.requestTeacherWorkStart();
    }

    /**
     * Created once on the first registration and then reused, so it keeps the account id from that
     * moment.
     */
    private TeacherOnlineStatusResultReceiver teacherOnlineStatusResult;

    /**
     * 创建新预约的通知消息
     *
     * @param activity
     * @param newAppointment
     */
    public void createNewAppointmentNotification(@NonNull final Activity activity, final int newAppointment) {

        NotificationManager manager;
        // From API 23 the class-typed getSystemService overload is used; older versions need the
        // string key and a cast. Either result may be null, so both uses below check it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            manager = activity.getSystemService(NotificationManager.class);
        } else {
            manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // From Android 8.0 a notification is posted to a channel id, so the channel is created
        // before notify under the same id the builder uses below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel = new NotificationChannel("new_appointment_id", "new_appointment_name", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            if (manager != null) {
                manager.createNotificationChannel(notificationChannel);
            }
        }

        // Tapping opens TeacherOtherActivity with the same t_other_flag value that
        // clickAppointment uses, so the notification and the appointment tap lead to the same
        // screen.
        Intent intent = new Intent();
        intent.setClass(activity, TeacherOtherActivity.class);
        intent.putExtra("t_other_flag", 1006);

        // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras, and auto-cancel removes the notification once it is tapped. For example,
        // newAppointment 3 gives the text "You have 3 unread new appointments."
        Notification notification = new NotificationCompat.Builder(activity, "new_appointment_id")
                .setContentIntent(PendingIntent.getActivity(activity, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setSmallIcon(R.mipmap.ic_launcher_teacher)
                .setContentTitle("FaceTalk")
                .setContentText("You have " + newAppointment + " unread new appointments.")
                .setAutoCancel(true)
                .build();

        if (manager != null) {
            manager.notify(NEW_APPOINTMENT_ID, notification);
        }
    }

    /**
     * 点击进入新预约页面，取消消息通知
     */
    private void cancelNewAppointmentNotification(@NonNull Activity activity) {
        // Cancels by the same fixed id that notify uses, which removes whichever appointment
        // notification is showing.
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(NEW_APPOINTMENT_ID);
        }
    }


    /**
     * With a null activity every tap does nothing, so the handlers below can treat the activity as
     * non-null.
     */
    public void click(@Nullable Activity activity, TeacherHomeFragmentClickEnum thfce) {
        
        if (activity == null) {
            return;
        }
        
        switch (thfce) {
            
            case MINI_LESSON: {
                clickMiniLesson(activity);
                break;
            }
            
            case EDITOR: {
                clickEditor(activity);
                break;
            }
            
            case WALLET: {
                clickWallet(activity);
                break;
            }
            
            case FAQ: {
                clickFaq(activity);
                break;
            }
            
            case GROUP: {
                clickGroup(activity);
                break;
            }
            
            case APPOINTMENT: {
                clickAppointment(activity);
                break;
            }
        }
    }

    /**
     * The appointment notification is cleared before the appointment screen opens, so it does not
     * stay visible once the user goes there.
     */
    private void clickAppointment(@NonNull Activity activity) {
        //点击直播预约
        cancelNewAppointmentNotification(activity);
        Intent intent = new Intent();
        intent.setClass(activity, TeacherOtherActivity.class);
        intent.putExtra("t_other_flag", 1006);
        ActivityCompat.startActivity(activity, intent, null);
    }

    private void clickGroup(@NonNull Activity activity) {
        //点击加入的群
        Intent intent = new Intent();
        intent.setClass(activity, TeacherOtherActivity.class);
        intent.putExtra("t_other_flag", 1005);
        ActivityCompat.startActivity(activity, intent, null);
    }

    private void clickFaq(@NonNull Activity activity) {
        //点击FAQ
        ComponentManager.getInstance().startActivity(activity, "teacher_FAQ");
    }

    private void clickWallet(@NonNull Activity activity) {
        //点击钱包
        Intent intent = new Intent(activity, TeacherWalletActivity.class);
        ActivityCompat.startActivity(activity, intent, null);
    }

    private void clickEditor(@NonNull Activity activity) {
        //点击编辑
        ComponentManager.getInstance().startActivity(activity, "app_TeacherEditActivity");
    }

    private void clickMiniLesson(@NonNull Activity activity) {
        //点击微课
        final Teacher teacher = mTeacherHomeFragmentViewModel.getTeacher();
        // Without loaded teacher data the tap does nothing.
        if (teacher == null) {
            return;
        }

        // Micro lessons open only when at least one of textState, voiceState or videoState equals
        // 2; otherwise a reminder toast is shown.
        if (teacher.textState == 2 || teacher.voiceState == 2 || teacher.videoState == 2) {
            ComponentManager.getInstance().startActivity(activity, "app_TeacherWeiKeMainActivity");
        } else {
            ToastAlone.showShort(cn.com.garlevel.app.R.string.app_remind);
        }
    }

    /**
     * 开始上线  cyvabex login
     *
     * @param activity
     * @param from
     */
    public void startOnline(Activity activity, String from) {

        // Logging happens before the null check, so attempts made with a missing activity still
        // show up in the log.
        YXLog.d(TAG, "startOnline reason: " + from + " act:" + activity, true);

        if (activity == null) {
            return;
        }

        //开始上线
        Talk.getInstance().register(activity);
        // Registration with the activity comes before login on the same Talk instance; this method
        // neither waits for nor checks either call.
        Talk.getInstance().login(false);
    }

    /**
     * justalk登陆回调
     */
    public void cyvabexLoginCallback(boolean isLoginSuccess) {

        // There are three outcomes. A failure reports offline to the server and updates the view.
        // A success with onlineStatus 1 re-announces online and updates the view only when the
        // server answers. Any other status asks the back end to start work.
        YXLog.d(TAG, "cyvabexLoginCallback isSuccess: " + isLoginSuccess, true);

        //login失败
        if (!isLoginSuccess) {

            // The failure is sent to the server first, then the local service flag is set offline,
            // and then the view is told.
            SocketUtil.sendMsg("TeacherHomeFragmentPres - cyvabexLoginCallback false", SocketDataGenerate.teacherOfflineCyvabexLoginFailed());

            SocketUtil.updateServiceFlagTeacherOffline();

            //刷新页面提示教师上线失败
            mTeacherHomeFragmentViewModel.cyvabexLoginFailed();

            return;
        }

        //老师已上线
        if (1 == mTeacherHomeFragmentViewModel.getLoginAccount().onlineStatus) {

            // The service flag and the view change only inside the server callback, so both stay
            // as they were if no answer arrives.
            SocketUtil.sendMsg("TeacherHomeFragmentPres - cyvabexLoginCallback true",
                    SocketDataGenerate.teacherOnline("cyvabexLoginSuccess && account online", new SocketDataGenerate.ServerSocketDataCallback() {
                        @Override
                        public void callback(JsonObject data) {

                            SocketUtil.updateServiceFlagTeacherOnline();

                            mTeacherHomeFragmentViewModel.cyvabexLoginSuccess();
                        }
                    })
            );

            return;
        }

        //请求后台开始工作
        requestTeacherWorkStart();
    }

    /**
     * 开始下线
     */
    public void startOffline() {
        // Offline state is applied only after the server answers the work-end message. The view
        // shows offline first, then account data is reloaded, then the service flag is cleared.
        YXLog.d(TAG, "startOffline SocketDataGenerate.teacherOfflineWorkEnd(), 2");

        SocketUtil.sendMsg("TeacherHomeFragmentPres - startOffline", SocketDataGenerate.teacherOfflineWorkEnd(new SocketDataGenerate.ServerSocketDataCallback() {
            @Override
            public void callback(JsonObject data) {

                mTeacherHomeFragmentViewModel.teacherShowOffline();

                //立即刷新页面在线状态
                mTeacherHomeFragmentViewModel.onlyReloadAccountAndTeacherData();

                SocketUtil.updateServiceFlagTeacherOffline();
            }
        }));
    }

    /**
     * Created lazily by startCheckSocket and dropped by stopCheckSocket.
     */
    private CheckSocketHandler checkSocketHandler;

    /**
     * The handler reschedules this same code on every run, which keeps the check repeating.
     */
    private static final int CHECK_SOCKET_HANDLER_WHAT_OPEN = 10000;

    /**
     * 开始检查socket连接中
     */
    public void startCheckSocket(Activity activity) {

        // The handler is reused across calls and keeps the activity it was first given; a
        // different activity passed later is ignored until stopCheckSocket clears the field.
        if (checkSocketHandler == null) {
            checkSocketHandler = new CheckSocketHandler(this, activity);
        }

        //清理定时器
        checkSocketHandler.removeMessages(CHECK_SOCKET_HANDLER_WHAT_OPEN);
        //开启定时器
        checkSocketHandler.sendEmptyMessage(CHECK_SOCKET_HANDLER_WHAT_OPEN);
    }

    /**
     * 结束检查socket连接
     */
    public void stopCheckSocket() {

        // Removing the pending message ends the loop because each run schedules the next one.
        // Setting the field to null makes the next start build a fresh handler.
        if (checkSocketHandler != null) {
            checkSocketHandler.removeMessages(CHECK_SOCKET_HANDLER_WHAT_OPEN); //清理定时器
        }
        checkSocketHandler = null;
    }


    /**
     * Static, with weak references, so delayed messages still queued do not keep the presenter or
     * the activity alive.
     */
    private static class CheckSocketHandler extends Handler {

        private WeakReference<TeacherHomeFragmentPresenter> presenterRef;
        private WeakReference<Activity> activityRef;

        CheckSocketHandler(TeacherHomeFragmentPresenter presenter, Activity activity) {
            presenterRef = new WeakReference<>(presenter);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Once the presenter has been collected, the message is dropped without rescheduling,
            // which ends the loop.
            if (presenterRef == null || presenterRef.get() == null) {
                return;
            }
            TeacherHomeFragmentPresenter presenter = presenterRef.get();

            switch (msg.what) {

                case CHECK_SOCKET_HANDLER_WHAT_OPEN: {

                    // 每分钟重复检查一次
                    sendEmptyMessageDelayed(CHECK_SOCKET_HANDLER_WHAT_OPEN, 60000);

                    // The next run is already scheduled at this point, so a collected activity
                    // skips only this round while the 60-second loop continues.
                    if (activityRef == null || activityRef.get() == null) {
                        return;
                    }

                    final Activity activity = activityRef.get();

                    presenter.checkTeacherOnline(activity);
                    break;
                }
            }
        }
    }


    /**
     * 检查教师在线 (请求 自己在线列表，判断在不在线)
     */
    private void checkTeacherOnline(Activity activity) {

        // A round is skipped when there is no login account or when onlineStatus is anything other
        // than 1.
        LoginAccount loginAccount = mTeacherHomeFragmentViewModel.getLoginAccount();
        if (loginAccount == null) {
            return;
        }

        if (1 == loginAccount.onlineStatus && activity != null) {
            // Each round resends the online message and then queries the teacher's own status.
            SocketUtil.sendMsg("TeacherHomeFragmentPres - checkTeacherOnline", SocketDataGenerate.teacherOnline("home page checkTeacherOnline"));

            sendCheckSelfOnline(activity);
        }

    }

    /**
     * 刷新教师在线状态 (请求 自己在线列表，判断在不在线)
     */
    private void sendCheckSelfOnline(@Nullable Activity activity) {

        if (activity == null) {
            return;
        }

        // Without teacher data, neither the receiver is registered nor the query sent.
        final Teacher teacher = mTeacherHomeFragmentViewModel.getTeacher();
        if (teacher == null) {
            return;
        }

        //注册异步返回的广播
        registerCheckSelfOnlineBroadcast(activity);


        // The receiver is registered above, before the query goes out, so the asynchronous answer
        // can be received. The query list holds only the teacher's own URI, built from accountId
        // and sent as a JSON array.
        ArrayList<String> uriList = new ArrayList<>(1);
        uriList.add(MtcUser.Mtc_UserFormUri(3, String.valueOf(teacher.accountId)));

        int ret = MtcBuddy.Mtc_BuddyQueryUsersStatus(0L, new Gson().toJson(uriList), null);

        // 此方法返回值1表示无法查询自己的在线状态。
        if (ret == 1) {
            // On that result the teacher is taken offline once the server answers, and then
            // startOnline is called again with the same activity.
            SocketUtil.sendMsg("TeacherHomeFragmentPres查询自己是否在线，无法查询", SocketDataGenerate.teacherOfflineWorkEnd(new SocketDataGenerate.ServerSocketDataCallback() {
                @Override
                public void callback(JsonObject data) {

                    SocketUtil.updateServiceFlagTeacherOffline();

                    mTeacherHomeFragmentViewModel.teacherShowOffline();

                    mTeacherHomeFragmentViewModel.onlyReloadAccountAndTeacherData();

                    startOnline(activity, "查询自己是否在线，无法查询。自己离线后，尝试重新上线");

                }
            }));
        }

        // Logged at error level for every return value, not only for failures.
        YXLog.e(TAG, "Mtc_BuddyQueryUsersStatus return=" + ret);
    }

    /**
     * 注册查询好友在线状态的广播
     *
     * @param activity
     */
    private void registerCheckSelfOnlineBroadcast(@NonNull Activity activity) {

        YXLog.d(TAG, "注册广播 registerCheckSelfOnlineBroadcast() called", true);

        // Without a login account nothing is registered.
        final LoginAccount loginAccount = mTeacherHomeFragmentViewModel.getLoginAccount();
        if (loginAccount == null) {
            return;
        }

        // The receiver is built once with the first account id; later registrations reuse it even
        // if the account has changed.
        if (teacherOnlineStatusResult == null) {
            teacherOnlineStatusResult = new TeacherOnlineStatusResultReceiver(loginAccount.id);
        }

        YXLog.d(TAG, "注册广播 registerCheckSelfOnlineBroadcast() registerReceiver", true);
        // 注册异步返回的广播
        LocalBroadcastManager.getInstance(activity).registerReceiver(
                teacherOnlineStatusResult,
                new IntentFilter("MtcBuddyQueryUsersStatusOkNotification"));
    }

    /**
     * 反注册查询好友在线状态的广播
     *
     * @param context
     */
    private void unRegisterCheckSelfOnlineBroadcast(Context context) {

        YXLog.d(TAG, "反注册广播 unRegisterCheckSelfOnlineBroadcast() called", true);

        // The field is kept after unregistering, so a later registration reuses the same receiver
        // and its account id.
        if (teacherOnlineStatusResult != null) {
            YXLog.d(TAG, "反注册广播 unRegisterCheckSelfOnlineBroadcast() unregisterReceiver", true);
            LocalBroadcastManager.getInstance(context).unregisterReceiver(teacherOnlineStatusResult);
        }
    }

}
