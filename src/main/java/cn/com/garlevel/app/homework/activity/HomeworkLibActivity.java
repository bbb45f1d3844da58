/*
 * Opens the homework library picker. The target group goes in the groupId extra, which becomes an
 * argument of HomeworkSelectFromLibFragment; note that this key is groupId, while
 * EditHomeworkActivity uses group_id.
 */
package cn.com.garlevel.app.homework.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import cn.com.garlevel.app.SingleFragmentActivity;
import cn.com.garlevel.app.homework.fragment.lib.HomeworkSelectFromLibFragment;

/**
 * 作业库：从作业库选择作业发布到群 groupId（type 只有 1）
 */
public class HomeworkLibActivity extends SingleFragmentActivity {

    public static void start(Activity act, int type, int groupId) {
        Intent intent = new Intent(act, HomeworkLibActivity.class);
        intent.putExtra("groupId", groupId);
        act.startActivity(intent);
    }

    @Override
    protected Fragment createFragment() {
        return new HomeworkSelectFromLibFragment();
    }
}
