/*
 * Builds one bottom radio tab per component fragment and switches among them by hiding and showing
 * fragments in one container. onCreate loads the tabs, then marks the user active, binds the
 * socket service and, in the teacher app, reloads the homework tab for the teacher's first group.
 * mTabFragments and mCurrentFragment are shared by showTab, reloadTab and gotoFragment, which keep
 * them matched to what the fragment manager shows. A ForceExitAppEvent ends the session and opens
 * the login page.
 */
package cn.com.garlevel.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.garlevel.app.http.result.TeacherGroupResultBean;
import cn.com.garlevel.app.presenter.HomeworkPresenter;
import cn.com.garlevel.common.BaseFragment;
import cn.com.garlevel.common.component.ComponentManager;
import cn.com.garlevel.common.event.ForceExitAppEvent;
import cn.com.garlevel.common.http.LLObserver;
import cn.com.garlevel.common.socket.SocketUtil;
import cn.com.garlevel.common.utils.bizunit.Result;
import cn.com.garlevel.talk.Talk;
import cn.com.garlevel.user.UserManager;
import cn.com.garlevel.user.bizlogic.UserBiz;

import com.hyphenate.chat.EMClient;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 主界面基类：底部标签切换 R.id.fl_fragment_container 中的fragment（按组件id加载，
 * 组件表中还没有的fragment不显示标签），进入时激活该角色账号
 */
public abstract class AppMainTabActivity extends AppBaseActivity {

    /**
     * Tab fragments in button order: a tab's index here equals its button's position in
     * rg_main_tabs, because a skipped id adds neither a fragment nor a button.
     */
    private final List<Fragment> mTabFragments = new ArrayList<>();
    private Fragment mCurrentFragment;

    /**
     * 各标签的组件id
     */
    protected abstract String[] getTabIds();

    /**
     * 各标签的标题
     */
    protected abstract int[] getTabTitles();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_main_tabs);
        RadioGroup rgTabs = (RadioGroup) findViewById(R.id.rg_main_tabs);

        String[] ids = getTabIds();
        int[] titles = getTabTitles();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Example: for ids {a, b, c}, if b fails to load there are two tabs, a at index 0 and c at
        // index 1, and titles[2] labels c, so titles needs an entry for every id.
        for (int i = 0; i < ids.length; i++) {
            Fragment fragment = ComponentManager.getInstance().loadFragment(ids[i]);
            if (fragment == null) {
                continue;
            }
            final int index = mTabFragments.size();
            mTabFragments.add(fragment);
            transaction.add(R.id.fl_fragment_container, fragment, ids[i]);
            // Only the first loaded tab stays visible; the others are added hidden so that
            // switching tabs keeps each one's state.
            if (index > 0) {
                transaction.hide(fragment);
            }
            RadioButton rbTab = new RadioButton(this);
            rbTab.setText(titles[i]);
            rbTab.setChecked(index == 0);
            rbTab.setLayoutParams(new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT, 1));
            rbTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
            rgTabs.addView(rbTab);
        }
        transaction.commit();
        if (!mTabFragments.isEmpty()) {
            mCurrentFragment = mTabFragments.get(0);
        }
        gotoTab(getIntent());

        // ping一下，激活该角色账号
        new UserBiz().setUserActive().subscribe(new Action1<Result<Void>>() {
            @Override
            public void call(Result<Void> result) {
            }
        });

        // 连接socket（在线状态、呼叫提醒），老师端为前台服务
        SocketUtil.bindService(this, UserManager.isTeacherApp());

        // 老师的作业标签按老师的群（第一个）加载：作业发布到群
        if (UserManager.isTeacherApp()) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("teacherId", UserManager.getUserId());
            // The request runs on the io scheduler and its result arrives on the main thread,
            // where the fragment transaction in reloadTab is allowed.
            addSubscription(new HomeworkPresenter().getTeacherGroupList(params).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new LLObserver<TeacherGroupResultBean>() {
                        @Override
                        public void onNext(TeacherGroupResultBean result) {
                            // A null or empty group list leaves the homework tab as it was first
                            // loaded, with no group_id.
                            if (result != null && result.chatGroupList != null && !result.chatGroupList.isEmpty()) {
                                HashMap<String, Object> args = new HashMap<>();
                                args.put("group_id", result.chatGroupList.get(0).id);
                                // This id is also the tag given to transaction.add in onCreate,
                                // which is how reloadTab finds the old fragment.
                                reloadTab("app_THomeworkCollectionFragment", args);
                            }
                        }
                    }));
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        gotoTab(intent);
    }

    /**
     * 推送消息打开主界面时，切换到 goto_type 指定的标签
     */
    private void gotoTab(Intent intent) {
        // goto_type is a button position, which is also the mTabFragments index; performClick runs
        // that button's listener and so showTab.
        if (intent.hasExtra("goto_type")) {
            RadioGroup rgTabs = (RadioGroup) findViewById(R.id.rg_main_tabs);
            rgTabs.getChildAt(intent.getIntExtra("goto_type", 0)).performClick();
        }
    }

    /**
     * 被强制下架（推送 pageType 12）：同退出登录，清除用户数据，回到登录页
     */
    public void onEventMainThread(ForceExitAppEvent event) {
        SocketUtil.closeSocket("AppMainTabActivity - forceExit");
        UserManager.clearUserData();
        Talk.getInstance().logout();
        EMClient.getInstance().logout(true);
        // NEW_TASK together with CLEAR_TASK starts login in a fresh task and removes the old one's
        // activities, so back cannot return here.
        ComponentManager.getInstance().startActivity(this, "user_login_register_activity", null,
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
    }

    /**
     * 按组件id带参数重新加载标签页
     */
    private void reloadTab(String id, HashMap<String, Object> params) {
        // Found by tag, so only fragments that were added with their component id as the tag, as
        // the tabs are, can be reloaded; if the old or the new fragment is missing, nothing
        // changes.
        Fragment old = getSupportFragmentManager().findFragmentByTag(id);
        Fragment fragment = ComponentManager.getInstance().loadFragment(id, params);
        if (old == null || fragment == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .remove(old).add(R.id.fl_fragment_container, fragment, id);
        // The replacement keeps the old fragment's visibility: shown if it was the current tab,
        // otherwise hidden.
        if (old == mCurrentFragment) {
            mCurrentFragment = fragment;
        } else {
            transaction.hide(fragment);
        }
        transaction.commit();
        mTabFragments.set(mTabFragments.indexOf(old), fragment);
    }

    /**
     * 标签页上打开的页面盖在标签页上：隐藏显示中的fragment而不替换整个容器，返回时标签页不重建
     */
    @Override
    public void gotoFragment(String id, HashMap<String, Object> params) {
        Fragment fragment = ComponentManager.getInstance().loadFragment(id, params);
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Hides every visible fragment in the container, whether that is the current tab or a
            // page opened earlier, so only the new page shows.
            for (Fragment shown : getSupportFragmentManager().getFragments()) {
                if (shown.getId() == R.id.fl_fragment_container && !shown.isHidden()) {
                    transaction.hide(shown);
                }
            }
            // Added without a tag and put on the back stack under id, so popping that entry
            // removes the page and shows the hidden fragments again; the page never joins
            // mTabFragments.
            transaction.add(R.id.fl_fragment_container, fragment).addToBackStack(id).commit();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        SocketUtil.unBindService(this);
        super.onDestroy();
    }

    /**
     * 标签页中的fragment返回时，没有可返回的fragment则留在主界面
     */
    @Override
    public void popBackStackFragment() {
        // With no back stack entries this does nothing, so the left bar button in AppBaseFragment
        // leaves the user on the main screen instead of finishing it.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStackImmediate();
        }
    }

    /**
     * 切换到第index个标签，并刷新它
     */
    public void showTab(int index) {
        Fragment fragment = mTabFragments.get(index);
        if (fragment != mCurrentFragment) {
            getSupportFragmentManager().beginTransaction()
                    .hide(mCurrentFragment).show(fragment).commit();
            mCurrentFragment = fragment;
        }
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).refreshFragment();
        }
    }
}
