/*
 * The student home screen. It supplies tab ids and title resources to the shared tab activity, and
 * on creation registers the call module's receivers with itself as the host activity.
 */
package cn.com.garlevel.student;

import android.os.Bundle;

import cn.com.garlevel.app.AppMainTabActivity;
import cn.com.garlevel.app.R;
import cn.com.garlevel.talk.Talk;

/**
 * 学生端主界面：微课、作业、预约、消息、排行、陪练、翻译、设置
 */
public class StudentMainActivity extends AppMainTabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 呼叫老师：CallUtil 发出的启动通话页面的广播交给通话模块
        Talk.getInstance().register(this);
    }

    @Override
    protected String[] getTabIds() {
        // The eight ids match by position the eight titles in getTabTitles, so reordering or
        // adding a tab means changing both arrays in the same way.
        return new String[]{"weike_StudentWeiKeMainFragment", "app_SHomeworkCollectionFragment",
                "app_SMyAppointmentFragment", "im_MsgListFragment", "app_StudentListFragment",
                "app_PracticeRecordFragment", "app_TranslationFragment", "app_StudentSettingFragment"};
    }

    @Override
    protected int[] getTabTitles() {
        return new int[]{R.string.app_main_tab_weike, R.string.app_main_tab_homework,
                R.string.app_main_tab_appointment, R.string.app_main_tab_message, R.string.app_main_tab_ranking,
                R.string.app_main_tab_practice, R.string.app_main_tab_translation, R.string.app_main_tab_setting};
    }
}
