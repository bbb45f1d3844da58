package cn.com.garlevel.app.homework.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import cn.com.garlevel.app.SingleFragmentActivity;
import cn.com.garlevel.app.homework.fragment.lib.HomeworkLibFragment;
import cn.com.garlevel.app.homework.fragment.lib.HomeworkSelectFromLibFragment;

/**
 * 作业库：type 1-从作业库选择作业发布到群 groupId，其他-管理作业库
 */
public class HomeworkLibActivity extends SingleFragmentActivity {

    public static final int TYPE_SELECT = 1;
    public static final int TYPE_MANAGE = 2;

    public static void start(Activity act, int type, int groupId) {
        Intent intent = new Intent(act, HomeworkLibActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("groupId", groupId);
        act.startActivity(intent);
    }

    @Override
    protected Fragment createFragment() {
        return getIntent().getIntExtra("type", TYPE_MANAGE) == TYPE_SELECT
                ? new HomeworkSelectFromLibFragment() : new HomeworkLibFragment();
    }
}
