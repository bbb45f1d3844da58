/*
 * Opens the page where a teacher corrects one student's homework. The student, homework and time
 * details go into extras, which become the arguments of CorrectHomeworkFragment2.
 */
package cn.com.garlevel.app.homework.activity;

import android.app.Activity;
import android.content.Intent;

import cn.com.garlevel.app.SingleFragmentActivity;
import cn.com.garlevel.app.homework.fragment.teacher.CorrectHomeworkFragment2;

/**
 * 老师批改某个学生的作业
 */
public class CorrectHomeworkActivity extends SingleFragmentActivity {

    public static void start(Activity act, int studentId, int homeworkId, String avatarOri, String nickName,
                             String homeworkTitle, String homeworkContent, String publishTime, String answerTime) {
        // SingleFragmentActivity turns these extras into the fragment's arguments, so the fragment
        // sees these same key names; studentId and homeworkId are ints and the rest are strings.
        Intent intent = new Intent(act, CorrectHomeworkActivity.class);
        intent.putExtra("studentId", studentId);
        intent.putExtra("homeworkId", homeworkId);
        intent.putExtra("avatarOri", avatarOri);
        intent.putExtra("nickName", nickName);
        intent.putExtra("homeworkTitle", homeworkTitle);
        intent.putExtra("homeworkContent", homeworkContent);
        intent.putExtra("publishTime", publishTime);
        intent.putExtra("answerTime", answerTime);
        act.startActivity(intent);
    }

    @Override
    protected CorrectHomeworkFragment2 createFragment() {
        return new CorrectHomeworkFragment2();
    }
}
