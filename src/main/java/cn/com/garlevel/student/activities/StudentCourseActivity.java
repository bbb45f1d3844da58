/*
 * Shows the student micro-course fragment as the single content of a SingleFragmentActivity host.
 */
package cn.com.garlevel.student.activities;

import android.support.v4.app.Fragment;

import cn.com.garlevel.app.SingleFragmentActivity;
import cn.com.garlevel.weike.student.StudentWeiKeMainFragment;

/**
 * 学生的微课课程（推送消息 pageType 8 打开）
 */
public class StudentCourseActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new StudentWeiKeMainFragment();
    }
}
