/*
 * Hosts the teacher editing screen by loading the fragment named "app_TeacherEditFragment" when
 * created.
 */
package cn.com.garlevel.teacher.activities;

import android.os.Bundle;

import cn.com.garlevel.app.AppBaseActivity;

/**
 * Description: 编辑教育家
 */
public class TeacherEditActivity extends AppBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadFragment("app_TeacherEditFragment");
    }
}
