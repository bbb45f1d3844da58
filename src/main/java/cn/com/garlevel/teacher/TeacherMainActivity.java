package cn.com.garlevel.teacher;

import cn.com.garlevel.app.AppMainTabActivity;

/**
 * 老师端主界面：首页、作业、消息、我的
 */
public class TeacherMainActivity extends AppMainTabActivity {

    @Override
    protected String[] getTabIds() {
        return new String[]{"app_TeacherHomeFragment", "app_THomeworkCollectionFragment", "im_MsgListFragment",
                "app_TeacherMeFragment"};
    }

    @Override
    protected int[] getTabTitles() {
        return new int[]{R.string.app_main_tab_home, R.string.app_main_tab_homework, R.string.app_main_tab_message,
                R.string.app_main_tab_me};
    }
}
