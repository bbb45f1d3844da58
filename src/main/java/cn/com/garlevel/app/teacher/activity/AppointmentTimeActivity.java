/*
 * Hosts the weekly appointment-time fragment in a plain fragment container; start opens it and
 * needs no extras.
 */
package cn.com.garlevel.app.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.garlevel.app.AppBaseActivity;
import cn.com.garlevel.app.R;

/**
 * 教师设置一周的可预约时间
 */
public class AppointmentTimeActivity extends AppBaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AppointmentTimeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_fragment_container);
        // The layout is set before loadFragment, which takes the fragment by its string key.
        loadFragment("app_SetAppointmentTimeFragment");
    }
}
