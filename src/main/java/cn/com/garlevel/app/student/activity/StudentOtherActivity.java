/*
 * Maps the int "s_other_flag" extra to a component id, asks ComponentManager for that fragment and
 * shows it. The activity finishes at once when no fragment comes back.
 */
package cn.com.garlevel.app.student.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.com.garlevel.app.AppBaseActivity;
import cn.com.garlevel.app.R;
import cn.com.garlevel.common.component.ComponentManager;

/**
 * 学生端的其他页面：按 "s_other_flag" 加载对应的fragment，intent中的其他参数交给fragment
 * 1001-预约留言
 */
public class StudentOtherActivity extends AppBaseActivity {

    public static final String FLAG = "s_other_flag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_fragment_container);
        // A missing flag reads as 0, which maps to a null id; flag 1001 gives
        // "app_SendAppointmentMsgFragment".
        String id = getFragmentId(getIntent().getIntExtra(FLAG, 0));
        Fragment fragment = ComponentManager.getInstance().loadFragment(id);
        if (fragment == null) {
            finish();
            // return stops onCreate after finish() so nothing is loaded into a closing activity.
            return;
        }
        if (savedInstanceState == null) {
            if (getIntent().getExtras() != null) {
                // All intent extras, the flag included, are merged into the fragment's arguments,
                // so this relies on the loaded fragment already having an arguments Bundle.
                fragment.getArguments().putAll(getIntent().getExtras());
            }
            loadFragment(fragment);
        }
    }

    private String getFragmentId(int flag) {
        switch (flag) {
            case 1001:
                return "app_SendAppointmentMsgFragment";
            default:
                return null;
        }
    }
}
