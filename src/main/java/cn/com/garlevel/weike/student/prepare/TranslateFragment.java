/*
 * Runs a translation exercise: the learner taps word buttons from a pool (fl_all) to build a
 * sentence in an answer row (fl_fill), which is then compared with data.answer. Each pool button
 * is tagged with its index as a string, and the copy placed in fl_fill carries the same tag, so
 * removing a filled word can find and re-enable its pool button. The commit button has two phases.
 * While btn_tip is still enabled, it grades the answer, disables the tip and locks the filled
 * words. After that it either finishes or posts a TopicDoneEvent carrying the stored result.
 */
package cn.com.garlevel.weike.student.prepare;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garlevel.common.rxbus.RxBus;
import cn.com.garlevel.common.utils.ScreenUtils;
import cn.com.garlevel.weike.R;
import cn.com.garlevel.weike.activities.prepare.TopicDoneEvent;
import cn.com.garlevel.weike.widget.FlowLayout;

import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;

import rx.functions.Action1;

public class TranslateFragment extends BasePatternFragment {
    FlowLayout fl_fill;
    FlowLayout fl_all;
    Button btn_commit;
    Button btn_tip;
    TextView tv_word;
    TextView tv_answer;
    ImageView iv_result;

    /**
     * Outcome of the last grading, kept so a second commit click can post it in a TopicDoneEvent.
     */
    private boolean result;

    @Override
    public int getResId() {
        return R.layout.fragment_pattern_translate;
    }

    @Override
    public void initView(View that) {
        fl_fill = (FlowLayout) $(that, R.id.fl_fill);
        fl_all = (FlowLayout) $(that, R.id.fl_all);
        btn_commit = (Button) $(that, R.id.btn_commit);
        btn_tip = (Button) $(that, R.id.btn_tip);
        tv_word = (TextView) $(that, R.id.tv_word);
        tv_answer = (TextView) $(that, R.id.tv_answer);
        iv_result = (ImageView) $(that, R.id.iv_result);
    }

    /**
     * Does nothing when data or data.info is null.
     */
    private void initData() {
        if (data == null) {
            return;
        }
        tv_word.setText(data.question);
        tv_answer.setText((String) data.answer);
        // The pool is cleared first, so running this again does not duplicate the word buttons.
        fl_all.removeAllViews();

        ArrayList<String> words = (ArrayList<String>) data.info;
        if (words == null) {
            return;
        }
        for (int i = 0; i < words.size(); i++) {
            // Each tag is the word's position, e.g. the third word gets tag "2"; its copy in
            // fl_fill reuses that tag.
            fl_all.addView(createWord(words.get(i), "" + i, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Button word = (Button) v;
                    // Disabling the pool button stops the same word being added twice while its
                    // copy sits in fl_fill.
                    word.setEnabled(false);
                    fl_fill.addView(createWord(word.getText().toString(), (String) word.getTag(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fl_fill.removeView(v);
                            // findViewWithTag matches by equals on the tag string, so tags must be
                            // unique within fl_all.
                            Button word = (Button) fl_all.findViewWithTag(v.getTag());
                            word.setEnabled(true);
                            word.setTextColor(Color.parseColor("#494D55"));

                            // Commit is hidden again once the answer row is empty, so an empty
                            // answer cannot be submitted.
                            if (fl_fill.getChildCount() == 0) {
                                btn_commit.setVisibility(View.GONE);
                            }
                        }
                    }));
                    word.setTextColor(Color.parseColor("#DDDDDD"));
                    btn_commit.setVisibility(View.VISIBLE);
                }
            }));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        bindEvent();
    }

    private void bindEvent() {
        addSubscription(RxView.clicks(btn_commit).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // btn_tip being enabled marks the ungraded phase; it is disabled below, so every
                // later click takes the else branch.
                if (btn_tip.isEnabled()) {
                    fl_all.setVisibility(View.GONE);
                    tv_answer.setVisibility(View.VISIBLE);
                    iv_result.setVisibility(View.VISIBLE);
                    btn_tip.setEnabled(false);
                    // Removing the filled words' click listeners freezes the answer row after
                    // grading.
                    forbid();
                    result = data.answer.equals(getAnswer());
                    iv_result.setImageResource(result ? R.mipmap.wk_practice_correct : R.mipmap.wk_practice_error);
                    if (result) {
                        playRight();
                    } else {
                        playError();
                    }
                    // On the last topic the event is posted at once and the label switches to
                    // "完成". Otherwise the event waits for the next click on "下一题".
                    if (isLatest) {
                        btn_commit.setText("完成");
                        RxBus.post(new TopicDoneEvent(result));
                    } else {
                        btn_commit.setText("下一题");
                    }
                } else {
                    if (btn_commit.getText().equals("完成")) {
                        finish();
                    } else {
                        RxBus.post(new TopicDoneEvent(result));
                    }
                }
            }
        }));

        // Holding the tip button swaps the pool for the answer text, and releasing it swaps them
        // back; only ACTION_DOWN and ACTION_UP are handled.
        addSubscription(RxView.touches(btn_tip).subscribe(new Action1<MotionEvent>() {
            @Override
            public void call(MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        fl_all.setVisibility(View.GONE);
                        tv_answer.setVisibility(View.VISIBLE);
                        btn_tip.setPressed(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        btn_tip.setPressed(false);
                        fl_all.setVisibility(View.VISIBLE);
                        tv_answer.setVisibility(View.GONE);
                        break;
                }
            }
        }));
    }

    private void forbid() {
        for (int i = 0; i < fl_fill.getChildCount(); i++) {
            fl_fill.getChildAt(i).setOnClickListener(null);
        }
    }

    /**
     * Joins the trimmed text of the filled buttons in order, with single spaces between them. An
     * empty row gives "".
     */
    private String getAnswer() {
        String answer = "";
        int childCount = fl_fill.getChildCount();
        for (int i = 0; i < childCount; i++) {
            answer += ((Button) fl_fill.getChildAt(i)).getText().toString().trim();
            if (i != childCount - 1) {
                answer += " ";
            }
        }
        return answer;
    }

    /**
     * Used for both the pool buttons and their copies in the answer row. The caller's listener
     * decides what a click does.
     */
    public Button createWord(String word, String index, View.OnClickListener listener) {
        Button button = new Button(getContext());
        // 宽度包裹
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                View.MeasureSpec.makeMeasureSpec(ScreenUtils.dp2px(getContext(), 40), View.MeasureSpec.EXACTLY));
        button.setLayoutParams(layoutParams);
        button.setText(word);
        button.setTag(index);
        button.setTextColor(Color.parseColor("#494D55"));
        button.setBackgroundResource(R.drawable.wk_translate_word_selector);
        button.setOnClickListener(listener);
        return button;
    }

    @Override
    public void onFinish() {
        // Switching the label makes the next commit click call finish() instead of posting an
        // event.
        btn_commit.setText("完成");
    }
}
