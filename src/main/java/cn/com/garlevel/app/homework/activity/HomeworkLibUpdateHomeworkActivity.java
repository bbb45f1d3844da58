/*
 * Opens the library homework editor in one of two modes, set by the isUpdate extra. update passes
 * the existing content, title and bank id; add passes the course to add the homework under. Both
 * also set pageTitle, and all extras reach HomeworkLibHomeworkUpdateFragment as its arguments.
 */
package cn.com.garlevel.app.homework.activity;

import android.app.Activity;
import android.content.Intent;

import cn.com.garlevel.app.SingleFragmentActivity;
import cn.com.garlevel.app.homework.fragment.lib.HomeworkLibHomeworkUpdateFragment;

/**
 * 作业库中添加或修改作业
 */
public class HomeworkLibUpdateHomeworkActivity extends SingleFragmentActivity {

    /**
     * 修改作业库中的作业
     */
    public static void update(Activity act, String strData, String homeworkTitle, int homeworkBankId) {
        Intent intent = new Intent(act, HomeworkLibUpdateHomeworkActivity.class);
        intent.putExtra("isUpdate", true);
        intent.putExtra("strData", strData);
        intent.putExtra("homeworkTitle", homeworkTitle);
        intent.putExtra("homeworkBankId", homeworkBankId);
        intent.putExtra("pageTitle", "修改作业");
        act.startActivity(intent);
    }

    /**
     * 在课程 courseId 下添加作业
     */
    public static void add(Activity act, int courseId, int courseType) {
        Intent intent = new Intent(act, HomeworkLibUpdateHomeworkActivity.class);
        // Add mode puts no strData, homeworkTitle or homeworkBankId, so those keys are absent from
        // the arguments rather than empty.
        intent.putExtra("isUpdate", false);
        intent.putExtra("courseId", courseId);
        intent.putExtra("courseType", courseType);
        intent.putExtra("pageTitle", "添加作业");
        act.startActivity(intent);
    }

    @Override
    protected HomeworkLibHomeworkUpdateFragment createFragment() {
        return new HomeworkLibHomeworkUpdateFragment();
    }
}
