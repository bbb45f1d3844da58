/*
 * Shows a form where a teacher scores a student on six rating bars, types key points and a
 * comment, and submits them for one work record. onCreate reads the "workRecordId" and
 * "studentName" extras from the launching Intent, binds the views, and wires the back arrow to
 * finish and the submit button to submit. submit requires a non-empty comment, shows loading, and
 * sends everything through TeacherBiz.commentOnStudent. The screen closes only when the result is
 * not an error.
 */
package cn.com.garlevel.teacher.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.garlevel.common.BaseActivity;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.utils.bizunit.Result;
import cn.com.garlevel.common.widget.custom.CustomBar;
import cn.com.garlevel.teacher.R;
import cn.com.garlevel.teacher.http.TeacherBiz;

import rx.functions.Action1;

/**
 * 老师评价陪练中的学生：各项评分、知识要点与评语
 * 参数：studentName、workRecordId
 */
public class CommentOnStudentActivity extends BaseActivity {

    private RatingBar rbPronunciation;
    private RatingBar rbVocabulary;
    private RatingBar rbGrammar;
    private RatingBar rbListening;
    private RatingBar rbEnvironment;
    private RatingBar rbExpress;
    private EditText etKeyPoint;
    private EditText etContent;
    private int mWorkRecordId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_comment_on_student);
        // When the Intent has no "workRecordId" extra this is 0, and submit still sends 0 as the
        // record id.
        mWorkRecordId = getIntent().getIntExtra("workRecordId", 0);

        CustomBar cbTitle = (CustomBar) findViewById(R.id.cb_title);
        cbTitle.getTitle().setText(R.string.t_comment_title);
        cbTitle.getLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_student_name)).setText(getIntent().getStringExtra("studentName"));
        rbPronunciation = (RatingBar) findViewById(R.id.rb_pronunciation);
        rbVocabulary = (RatingBar) findViewById(R.id.rb_vocabulary);
        rbGrammar = (RatingBar) findViewById(R.id.rb_grammar);
        rbListening = (RatingBar) findViewById(R.id.rb_listening);
        rbEnvironment = (RatingBar) findViewById(R.id.rb_environment);
        rbExpress = (RatingBar) findViewById(R.id.rb_express);
        etKeyPoint = (EditText) findViewById(R.id.et_key_point);
        etContent = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Only the comment text is required. Key points may be empty, and the ratings are sent at
        // whatever value the bars hold, including 0.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastAlone.showShort(R.string.t_comment_content_empty);
            return;
        }
        showLoading();
        // Each rating is truncated by the int cast, so a bar at 3.5 is sent as 3. The six scores
        // are passed in a fixed order that must match commentOnStudent's parameter order.
        new TeacherBiz().commentOnStudent(mWorkRecordId, content, etKeyPoint.getText().toString().trim(),
                (int) rbPronunciation.getRating(), (int) rbVocabulary.getRating(), (int) rbGrammar.getRating(),
                (int) rbListening.getRating(), (int) rbEnvironment.getRating(), (int) rbExpress.getRating())
                .subscribe(new Action1<Result<String>>() {
                    @Override
                    public void call(Result<String> result) {
                        // Loading is dismissed before the result is checked, so the dialog closes
                        // on both paths. On error the form stays open with its input, so the
                        // teacher can submit again.
                        dismissLoading();
                        if (result.isError()) {
                            ToastAlone.showShort(result.getErrorText());
                            return;
                        }
                        finish();
                    }
                });
    }
}
