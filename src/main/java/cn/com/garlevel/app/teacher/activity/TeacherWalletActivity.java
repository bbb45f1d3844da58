/*
 * Shows the teacher wallet fragment inside the shared fragment container layout, with no logic of
 * its own beyond loading it.
 */
package cn.com.garlevel.app.teacher.activity;

import android.os.Bundle;

import cn.com.garlevel.app.AppBaseActivity;
import cn.com.garlevel.app.R;

/**
 * 教师钱包：账单与提现
 */
public class TeacherWalletActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_fragment_container);
        loadFragment("app_TeacherWalletFragment");
    }
}
