/*
 * Opens the student or teacher main screen by component id, chosen by UserManager.isStudentApp(),
 * then finishes itself so it leaves no screen of its own.
 */
package com.common;

import android.app.Activity;
import android.os.Bundle;

import cn.com.garlevel.common.component.ComponentManager;
import cn.com.garlevel.user.UserManager;

/**
 * 首页入口（通知等处打开）：转到本端的首页
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentManager.getInstance().startActivity(this,
                UserManager.isStudentApp() ? "app_StudentMainActivity" : "app_TeacherMainActivity");
        finish();
    }
}
