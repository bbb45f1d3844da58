/*
 * Opens the page for choosing a library course for a just-published homework. The homework json
 * goes unchanged into the content extra, which becomes the fragment's argument.
 */
package cn.com.garlevel.app.homework.activity;

import android.app.Activity;
import android.content.Intent;

import cn.com.garlevel.app.SingleFragmentActivity;
import cn.com.garlevel.app.homework.fragment.lib.SyncHomework2LibFragment;

/**
 * 把刚发布的作业同步到作业库：选择课程
 */
public class SyncHomework2LibActivity extends SingleFragmentActivity {

    /**
     * @param content 作业内容 {title, teacherId, groupId, questionList} 的json
     */
    public static void start(Activity act, String content) {
        Intent intent = new Intent(act, SyncHomework2LibActivity.class);
        intent.putExtra("content", content);
        act.startActivity(intent);
    }

    @Override
    protected SyncHomework2LibFragment createFragment() {
        return new SyncHomework2LibFragment();
    }
}
