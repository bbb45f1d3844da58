/*
 * Shows a teacher's comment on a student for one practice record, read-only, reusing the layout
 * that collects such comments. onCreate hides submit, disables the text inputs and makes each
 * rating bar an indicator. It then loads the comment by record id on the io scheduler and fills
 * the views on the main thread through showComment. SCORE_KEYS and SCORE_VIEWS are parallel arrays
 * that pair each JSON score field with its rating bar.
 */
package cn.com.garlevel.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.garlevel.app.AppBaseActivity;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.presenter.WorkCommentPresenter;
import cn.com.garlevel.common.http.LLObserver;
import cn.com.garlevel.common.widget.custom.CustomBar;

import com.google.gson.JsonObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 查看老师对某次陪练中学生的评价（与评价页面同一布局，只读）
 */
public class ShowTeacherCommentOnStudentActivity extends AppBaseActivity {

    private static final String WORK_RECORD_ID = "workRecordId";

    /**
     * Index i here must match index i in SCORE_VIEWS; both hold six entries. showComment loops
     * over SCORE_KEYS's length to index SCORE_VIEWS, so a longer SCORE_KEYS throws
     * ArrayIndexOutOfBoundsException and a longer SCORE_VIEWS leaves a bar unset.
     */
    private static final String[] SCORE_KEYS = {"pronunciationScore", "vocabularyScore", "grammarScore",
            "listeningScore", "environmentScore", "expressScore"};
    private static final int[] SCORE_VIEWS = {R.id.rb_pronunciation, R.id.rb_vocabulary, R.id.rb_grammar,
            R.id.rb_listening, R.id.rb_environment, R.id.rb_express};

    public static void start(Activity activity, int workRecordId) {
        Intent intent = new Intent(activity, ShowTeacherCommentOnStudentActivity.class);
        intent.putExtra(WORK_RECORD_ID, workRecordId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_comment_on_student);

        CustomBar cbTitle = (CustomBar) findViewById(R.id.cb_title);
        cbTitle.getTitle().setText(R.string.t_comment_show_title);
        cbTitle.getLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Together these make the form read-only: hiding submit and disabling the two text fields
        // stops edits. setIsIndicator makes each rating bar ignore touches while still drawing its
        // rating.
        findViewById(R.id.btn_submit).setVisibility(View.GONE);
        findViewById(R.id.et_key_point).setEnabled(false);
        findViewById(R.id.et_content).setEnabled(false);
        for (int id : SCORE_VIEWS) {
            ((RatingBar) findViewById(id)).setIsIndicator(true);
        }

        showLoading();
        // A missing extra reads as 0, and that 0 is sent as the record id.
        new WorkCommentPresenter().getWorkComment(getIntent().getIntExtra(WORK_RECORD_ID, 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LLObserver<JsonObject>() {
                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        // LLObserver's own error handling runs after the loading indicator is
                        // hidden.
                        super.onError(e);
                    }

                    @Override
                    public void onNext(JsonObject comment) {
                        dismissLoading();
                        showComment(comment);
                    }
                });
    }

    private void showComment(JsonObject comment) {
        ((TextView) findViewById(R.id.tv_student_name)).setText(getString(comment, "nickName"));
        ((EditText) findViewById(R.id.et_key_point)).setText(getString(comment, "keyPoint"));
        ((EditText) findViewById(R.id.et_content)).setText(getString(comment, "content"));
        // A missing score key shows 0 stars. For example, {"grammarScore": 4} gives rb_grammar 4
        // stars and the other five bars 0.
        for (int i = 0; i < SCORE_KEYS.length; i++) {
            ((RatingBar) findViewById(SCORE_VIEWS[i])).setRating(
                    comment.has(SCORE_KEYS[i]) ? comment.get(SCORE_KEYS[i]).getAsFloat() : 0);
        }
    }

    private static String getString(JsonObject json, String key) {
        // Returns "" when the key is absent or holds JSON null. Otherwise getAsString converts the
        // value, so a number 5 comes back as "5".
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }
}
