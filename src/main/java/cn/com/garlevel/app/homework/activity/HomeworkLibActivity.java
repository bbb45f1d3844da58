package cn.com.garlevel.app.homework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.com.garlevel.app.AppBaseActivity;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.homework.fragment.lib.HomeworkLibFragment;
import cn.com.garlevel.app.homework.fragment.lib.HomeworkSelectFromLibFragment;

/**
 * 作业库：type 1-从作业库选择作业发布到群 groupId，其他-管理作业库
 */
public class HomeworkLibActivity extends AppBaseActivity {

    public static final int TYPE_SELECT = 1;
    public static final int TYPE_MANAGE = 2;

    public static void start(Activity act, int type, int groupId) {
        Intent intent = new Intent(act, HomeworkLibActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("groupId", groupId);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_fragment_container);
        if (savedInstanceState == null) {
            Fragment fragment = getIntent().getIntExtra("type", TYPE_MANAGE) == TYPE_SELECT
                    ? new HomeworkSelectFromLibFragment() : new HomeworkLibFragment();
            fragment.setArguments(getIntent().getExtras());
            loadFragment(fragment);
        }
    }
}
