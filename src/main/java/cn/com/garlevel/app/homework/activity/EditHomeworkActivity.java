/*
 * Opens the homework editor for a teacher or a student. start packs the page title, the group, the
 * homework and the mode flags into extras. EditFragment reads isTeacher from its arguments, which
 * are those extras. The shorter start passes 0 for both homeworkAnswerId and pubSource.
 */
package cn.com.garlevel.app.homework.activity;

import android.app.Activity;
import android.content.Intent;

import cn.com.garlevel.app.SingleFragmentActivity;
import cn.com.garlevel.app.homework.fragment.EditHomeworkFragment;

/**
 * 编辑作业：老师发布/修改作业，学生写/修改作业
 */
public class EditHomeworkActivity extends SingleFragmentActivity {

    /**
     * @param title         页面标题
     * @param isUpdate      是否为修改
     * @param homeworkTitle 作业标题
     * @param strData       作业内容 questionList 的json
     * @param isTeacher     是否为老师
     */
    public static void start(Activity act, String title, int groupId, boolean isUpdate, String homeworkTitle,
                             String strData, boolean isTeacher, int homeworkId) {
        start(act, title, groupId, isUpdate, homeworkTitle, strData, isTeacher, homeworkId, 0, 0);
    }

    /**
     * @param homeworkAnswerId 学生修改作业时的作答id
     * @param pubSource        老师发布作业的来源：1-新建 2-作业库
     */
    public static void start(Activity act, String title, int groupId, boolean isUpdate, String homeworkTitle,
                             String strData, boolean isTeacher, int homeworkId, int homeworkAnswerId, int pubSource) {
        // All nine extras are always put, so the fragment finds every key whatever values the
        // caller gave.
        Intent intent = new Intent(act, EditHomeworkActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("group_id", groupId);
        intent.putExtra("isUpdate", isUpdate);
        intent.putExtra("homeworkTitle", homeworkTitle);
        intent.putExtra("strData", strData);
        intent.putExtra("isTeacher", isTeacher);
        intent.putExtra("homeworkId", homeworkId);
        intent.putExtra("homeworkAnswerId", homeworkAnswerId);
        intent.putExtra("pubSource", pubSource);
        act.startActivity(intent);
    }

    @Override
    protected EditFragment createFragment() {
        return new EditFragment();
    }

    public void _finish() {
        finish();
    }

    /**
     * 编辑作业的页面，老师或学生由参数 isTeacher 决定
     */
    public static class EditFragment extends EditHomeworkFragment {
        /**
         * A missing arguments bundle and a missing isTeacher key both give false, which opens the
         * student editor.
         */
        @Override
        protected boolean isTeacher() {
            return getArguments() != null && getArguments().getBoolean("isTeacher", false);
        }
    }
}
