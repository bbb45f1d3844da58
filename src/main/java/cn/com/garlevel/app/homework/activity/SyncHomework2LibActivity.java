package cn.com.garlevel.app.homework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.com.garlevel.app.AppBaseActivity;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.homework.fragment.lib.SyncHomework2LibFragment;

/**
 * 把刚发布的作业同步到作业库：选择课程
 */
public class SyncHomework2LibActivity extends AppBaseActivity {

    /**
     * @param content 作业内容 {title, teacherId, groupId, questionList} 的json
     */
    public static void start(Activity act, String content) {
        Intent intent = new Intent(act, SyncHomework2LibActivity.class);
        intent.putExtra("content", content);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_fragment_container);
        if (savedInstanceState == null) {
            SyncHomework2LibFragment fragment = new SyncHomework2LibFragment();
            fragment.setArguments(getIntent().getExtras());
            loadFragment(fragment);
        }
    }
}
