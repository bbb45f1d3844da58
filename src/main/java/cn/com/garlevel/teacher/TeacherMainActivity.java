/*
 * The teacher home screen: four tabs plus a relay that passes call-cloud login results and socket,
 * network and offline-query events to the home tab fragment. Login results arrive through a local
 * broadcast registered in onCreate and removed in onDestroy. The other events arrive through the
 * onEventMainThread methods. Each relay looks up the fragment by tag and drops the event when the
 * fragment is not found.
 */
package cn.com.garlevel.teacher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import cn.com.garlevel.app.AppMainTabActivity;
import cn.com.garlevel.app.receiver.TeacherOnlineStatusResultReceiver;
import cn.com.garlevel.app.teacher.fragment.TeacherHomeFragment;
import cn.com.garlevel.common.socket.event.NetChangeEvent;
import cn.com.garlevel.common.socket.event.SocketConnectSuccessEvent;
import cn.com.garlevel.common.socket.event.SocketSendMsgErrorEvent;

import com.cyvabex.cloud.DialUtil;

/**
 * 老师端主界面：首页、作业、消息、我的
 */
public class TeacherMainActivity extends AppMainTabActivity {

    @Override
    protected String[] getTabIds() {
        // Positions match getTabTitles. The first id is also the tag that getHome searches for.
        return new String[]{"app_TeacherHomeFragment", "app_THomeworkCollectionFragment", "im_MsgListFragment",
                "app_TeacherMeFragment"};
    }

    @Override
    protected int[] getTabTitles() {
        return new int[]{R.string.app_main_tab_home, R.string.app_main_tab_homework, R.string.app_main_tab_message,
                R.string.app_main_tab_me};
    }

    //    ----------------------------------------------------------------------------------------------
    // 通话云登录结果、socket和网络的事件交给首页处理（上线/下线）
    //    ----------------------------------------------------------------------------------------------

    private final BroadcastReceiver cyvabexLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            TeacherHomeFragment home = getHome();
            // A missing "ok" extra counts as a failure. When the fragment is absent, nothing
            // happens.
            if (home != null && intent.getBooleanExtra("ok", false)) {
                home.cyvabexLoginSuccess();
            } else if (home != null) {
                home.cyvabexLoginFailed();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, which runs before the base class teardown.
        LocalBroadcastManager.getInstance(this).registerReceiver(cyvabexLoginReceiver,
                new IntentFilter(DialUtil.ACTION_LOGIN_RESULT));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cyvabexLoginReceiver);
        super.onDestroy();
    }

    private TeacherHomeFragment getHome() {
        // Returns null when no fragment carries that tag. The cast assumes the tagged fragment is
        // a TeacherHomeFragment.
        return (TeacherHomeFragment) getSupportFragmentManager().findFragmentByTag("app_TeacherHomeFragment");
    }

    /**
     * Each of these handlers takes one event type and forwards it only while the home fragment can
     * be found, looking it up once to test and again to call.
     */
    public void onEventMainThread(SocketConnectSuccessEvent event) {
        if (getHome() != null) {
            getHome().socketConnectSuccessEvent();
        }
    }

    public void onEventMainThread(NetChangeEvent event) {
        if (getHome() != null) {
            getHome().netChangeEvent(event);
        }
    }

    public void onEventMainThread(SocketSendMsgErrorEvent event) {
        if (getHome() != null) {
            getHome().socketSendMsgErrorEvent(event);
        }
    }

    public void onEventMainThread(TeacherOnlineStatusResultReceiver.QuerySelfOfflineEvent event) {
        if (getHome() != null) {
            getHome().querySelfOfflineEvent();
        }
    }
}
