/*
 * Shows the teacher settings fragment inside the shared fragment container layout, with no logic
 * of its own beyond loading it.
 */
package cn.com.garlevel.app.teacher.activity;

import android.os.Bundle;

import cn.com.garlevel.app.AppBaseActivity;
import cn.com.garlevel.app.R;

/**
 * 教师设置
 */
public class TeacherSettingActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_fragment_container);
        loadFragment("app_TeacherSettingFragment");
    }
}
