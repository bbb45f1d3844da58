/*
 * Opens one of several teacher pages in a shared container, chosen by the integer extra stored
 * under FLAG. onCreate maps the flag through getFragmentId and loads that fragment, or finishes at
 * once when the flag is unknown.
 */
package cn.com.garlevel.app.teacher.activity;

import android.os.Bundle;

import cn.com.garlevel.app.AppBaseActivity;
import cn.com.garlevel.app.R;

/**
 * 教师端的其他页面：按 "t_other_flag" 加载对应的fragment
 * 1002-意见反馈 1003-修改价格 1004-陪练记录 1005-加入的群 1006-我的预约
 */
public class TeacherOtherActivity extends AppBaseActivity {

    public static final String FLAG = "t_other_flag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_fragment_container);
        // A missing extra reads as 0, which maps to no page.
        String id = getFragmentId(getIntent().getIntExtra(FLAG, 0));
        if (id == null) {
            // Finishes instead of showing an empty container; the return keeps loadFragment from
            // running.
            finish();
            return;
        }
        loadFragment(id);
    }

    private String getFragmentId(int flag) {
        switch (flag) {
            case 1002:
                return "app_TeacherFeedbackFragment";
            case 1003:
                return "app_TeacherModifyPriceFragment";
            case 1004:
                return "app_TeacherHistoryFragment";
            case 1005:
                return "app_TeacherGroupFragment";
            case 1006:
                return "app_TMyAppointmentFragment";
            // Any flag outside 1002-1006 yields null.
            default:
                return null;
        }
    }
}
