/*
 * Shows the practice result: the title depends on whether source is 1, and the result text formats
 * the total and right counts from the extras PatternActivity.finish sets; the button just closes
 * the page.
 */
package cn.com.garlevel.weike.activities.prepare;

import android.view.View;
import android.widget.TextView;

import cn.com.garlevel.weike.R;
import cn.com.garlevel.weike.WKBaseActivity;

/**
 * 练习完成页：答对题数
 */
public class YXStudyCompleteActivity extends WKBaseActivity {

    @Override
    public void onCreateView() {
        setContentView(R.layout.activity_study_complete);
        int right = getIntent().getIntExtra("right_question_num", 0);
        int total = getIntent().getIntExtra("question_num", 0);
        boolean prepare = getIntent().getIntExtra("source", 0) == 1;
        TextView tv_title = $(R.id.tv_title);
        tv_title.setText(prepare ? R.string.wk_complete_prepare : R.string.wk_complete_study);
        TextView tv_result = $(R.id.tv_result);
        // Total is passed before right; the string resource's placeholders must take them in that
        // order.
        tv_result.setText(getString(R.string.wk_complete_result, total, right));
        $(R.id.btn_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
