package cn.com.garlevel.app.homework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.com.garlevel.app.AppBaseActivity;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.homework.fragment.lib.HomeworkLibHomeworkUpdateFragment;

/**
 * 作业库中添加或修改作业
 */
public class HomeworkLibUpdateHomeworkActivity extends AppBaseActivity {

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
        intent.putExtra("isUpdate", false);
        intent.putExtra("courseId", courseId);
        intent.putExtra("courseType", courseType);
        intent.putExtra("pageTitle", "添加作业");
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_fragment_container);
        if (savedInstanceState == null) {
            HomeworkLibHomeworkUpdateFragment fragment = new HomeworkLibHomeworkUpdateFragment();
            fragment.setArguments(getIntent().getExtras());
            loadFragment(fragment);
        }
    }
}
