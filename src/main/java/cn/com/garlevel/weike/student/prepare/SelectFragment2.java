/*
 * Shows a word question with four text options A–D. initData fills the option words, the hint line
 * and the word, and bindEvent wires the four option areas and the commit button. selectView
 * highlights the tapped option and records selectPosition until isSelect turns false at the first
 * commit. The commit compares selectPosition with the zero-based answer, shows a right or wrong
 * image and plays a sound. A correct answer posts TopicDoneEvent after one second. A wrong one
 * leaves only the answer's area visible after one second, then a second tap posts the event.
 */
package cn.com.garlevel.weike.student.prepare;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garlevel.common.rxbus.RxBus;
import cn.com.garlevel.weike.R;
import cn.com.garlevel.weike.activities.prepare.TopicDoneEvent;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 模式2 四选一
 *
 * <p>
 * answer 本题答案
 * selectPosition 选中的那个选项的position
 * isSelect 是否还可以选择（提交后不可再选）
 *
 */

public class SelectFragment2 extends BasePatternFragment {

    private TextView tv_word;
    private TextView tv_symbol;
    private TextView tv_select_a;
    private TextView tv_select_b;
    private TextView tv_select_c;
    private TextView tv_select_d;
    private Button btn_commit;
    /**
     * Zero-based index of the correct option, 0 for A through 3 for D.
     */
    private int answer;
    /**
     * Starts at 0, the index of option A, and is overwritten by each accepted tap in selectView.
     */
    private int selectPosition;
    /**
     * Cleared at the first grading commit, after which selectView ignores every tap.
     */
    private boolean isSelect = true;
    private List<String> list;
    private TextView tv_word_select_a;
    private TextView tv_word_select_b;
    private TextView tv_word_select_c;
    private TextView tv_word_select_d;
    private View v_select_a;
    private View v_select_b;
    private View v_select_c;
    private View v_select_d;
    /**
     * Option areas in A–D order, so a position in this list equals the option index used by
     * showAnswer.
     */
    private ArrayList<View> selectViews = new ArrayList<>();
    private ImageView iv_image;

    @Override
    public int getResId() {
        return R.layout.fragment_pattern_select2;
    }

    @Override
    public void initView(View view) {
        tv_word = (TextView) $(view, R.id.tv_word);
        tv_symbol = (TextView) $(view, R.id.tv_symbol);
        tv_select_a = (TextView) $(view, R.id.tv_select_a);
        tv_select_b = (TextView) $(view, R.id.tv_select_b);
        tv_select_c = (TextView) $(view, R.id.tv_select_c);
        tv_select_d = (TextView) $(view, R.id.tv_select_d);
        tv_word_select_a = (TextView) $(view, R.id.tv_word_select_a);
        tv_word_select_b = (TextView) $(view, R.id.tv_word_select_b);
        tv_word_select_c = (TextView) $(view, R.id.tv_word_select_c);
        tv_word_select_d = (TextView) $(view, R.id.tv_word_select_d);
        btn_commit = (Button) $(view, R.id.btn_commit);
        v_select_a = $(view, R.id.v_select_a);
        v_select_b = $(view, R.id.v_select_b);
        v_select_c = $(view, R.id.v_select_c);
        v_select_d = $(view, R.id.v_select_d);
        selectViews.add(v_select_a);
        selectViews.add(v_select_b);
        selectViews.add(v_select_c);
        selectViews.add(v_select_d);
        iv_image = (ImageView) $(view, R.id.iv_image);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // bindEvent runs before initData here; the handlers only read answer and selectPosition at
        // tap time.
        bindEvent();
        initData();
    }

    private void initData() {
        if (data == null) {
            return;
        }
        // info is either a ready list or a JSON array string parsed element by element into
        // strings.
        if (data.info != null) {
            if (data.info instanceof List<?>) {
                list = (List<String>) data.info;
            } else {
                list = new ArrayList<>();
                JsonArray result = new Gson().fromJson((String) data.info, JsonArray.class);
                for (int i = 0; i < result.size(); i++) {
                    list.add(result.get(i).getAsString());
                }
            }
        }
        // Fills the four word labels from list entries 0–3 in order whenever list is non-empty.
        if (list.size() > 0) {
            tv_word_select_a.setText(list.get(0));
            tv_word_select_b.setText(list.get(1));
            tv_word_select_c.setText(list.get(2));
            tv_word_select_d.setText(list.get(3));
        }

        // Converts the one-based answer to an option index: "1" is A, "4" is D.
        answer = Integer.parseInt(data.answer.toString()) - 1;

        // String.valueOf turns whatever object hint holds into text for the symbol line.
        String hint = String.valueOf(data.hint);
        tv_symbol.setText(TextUtils.isEmpty(hint) ? "" : hint);

        tv_word.setText(String.valueOf(data.question));
    }

    private void bindEvent() {
        addSubscription(RxView.clicks(btn_commit).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // A tap after a wrong answer or after onFinish only reports the result, without
                // grading again.
                if (btn_commit.getText().equals("完成") ||
                        btn_commit.getText().equals("下一题")) {
                    RxBus.post(new TopicDoneEvent(answer == selectPosition));
                } else {
                    // Locks selection before grading, then picks the right or wrong image from the
                    // same comparison used for the sound.
                    isSelect = false;
                    iv_image.setImageResource(answer == selectPosition ? R.mipmap.wk_practice_correct :
                        R.mipmap.wk_practice_error);
                    if (answer == selectPosition) {
                        playRight();
                        btn_commit.setVisibility(View.GONE);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                RxBus.post(new TopicDoneEvent(answer == selectPosition));
                            }
                        }, 1000);
                    } else {
                        playError();
                        // One second later the wrong image is hidden and showAnswer hides every
                        // area except the answer's; answer 2 leaves only v_select_c.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                iv_image.setVisibility(View.GONE);
                                showAnswer(answer);
                            }
                        }, 1000);
                        // The text changes at once, before the delayed reveal, so a tap during
                        // that second already posts the event.
                        btn_commit.setText(isLatest ? "完成" : "下一题");
                    }
                }
            }
        }));

        // Areas A, B, C and D pass indexes 0, 1, 2 and 3 to selectView.
        addSubscription(RxView.clicks(v_select_a).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                selectView(0);
            }
        }));
        addSubscription(RxView.clicks(v_select_b).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                selectView(1);
            }
        }));
        addSubscription(RxView.clicks(v_select_c).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                selectView(2);
            }
        }));
        addSubscription(RxView.clicks(v_select_d).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                selectView(3);
            }
        }));
    }

    private void selectView(int index) {
        if (!isSelect) {
            return;
        }
        // Every option is first reset to its idle _1 background and colors, so only one stays
        // highlighted. The switch then gives the tapped option its _2 background, a white letter
        // and a colored word.
        tv_select_a.setBackgroundDrawable(getResources().getDrawable(R.drawable.pattern_word_select_a_bg_1));
        tv_select_b.setBackgroundDrawable(getResources().getDrawable(R.drawable.pattern_word_select_b_bg_1));
        tv_select_c.setBackgroundDrawable(getResources().getDrawable(R.drawable.pattern_word_select_c_bg_1));
        tv_select_d.setBackgroundDrawable(getResources().getDrawable(R.drawable.pattern_word_select_d_bg_1));

        tv_select_a.setTextColor(getResources().getColor(R.color.prepare_word_select_a));
        tv_select_b.setTextColor(getResources().getColor(R.color.prepare_word_select_b));
        tv_select_c.setTextColor(getResources().getColor(R.color.prepare_word_select_c));
        tv_select_d.setTextColor(getResources().getColor(R.color.prepare_word_select_d));

        tv_word_select_a.setTextColor(getResources().getColor(R.color.prepare_word_select));
        tv_word_select_b.setTextColor(getResources().getColor(R.color.prepare_word_select));
        tv_word_select_c.setTextColor(getResources().getColor(R.color.prepare_word_select));
        tv_word_select_d.setTextColor(getResources().getColor(R.color.prepare_word_select));

        switch (index) {
            case 0:
                tv_select_a.setBackgroundDrawable(getResources().getDrawable(R.drawable.pattern_word_select_a_bg_2));
                tv_select_a.setTextColor(getResources().getColor(android.R.color.white));
                tv_word_select_a.setTextColor(getResources().getColor(R.color.prepare_word_select_a));
                break;
            case 1:
                tv_select_b.setBackgroundDrawable(getResources().getDrawable(R.drawable.pattern_word_select_b_bg_2));
                tv_select_b.setTextColor(getResources().getColor(android.R.color.white));
                tv_word_select_b.setTextColor(getResources().getColor(R.color.prepare_word_select_b));
                break;
            case 2:
                tv_select_c.setBackgroundDrawable(getResources().getDrawable(R.drawable.pattern_word_select_c_bg_2));
                tv_select_c.setTextColor(getResources().getColor(android.R.color.white));
                tv_word_select_c.setTextColor(getResources().getColor(R.color.prepare_word_select_c));
                break;
            case 3:
                tv_select_d.setBackgroundDrawable(getResources().getDrawable(R.drawable.pattern_word_select_d_bg_2));
                tv_select_d.setTextColor(getResources().getColor(android.R.color.white));
                tv_word_select_d.setTextColor(getResources().getColor(R.color.prepare_word_select_d));
                break;
        }
        // The commit button first appears with the first accepted pick.
        if (btn_commit.getVisibility() != View.VISIBLE) {
            btn_commit.setVisibility(View.VISIBLE);
        }

        // Recorded last, after the restyle, so selectPosition always matches the highlighted
        // option.
        selectPosition = index;
    }

    private void showAnswer(int index) {
        int idx = 0;
        for (View v : selectViews) {
            // Only the area whose index equals index stays visible; an index outside 0–3 hides all
            // four.
            boolean b = idx != index;
            v.setVisibility(b ? View.GONE : View.VISIBLE);
            idx++;
        }
    }

    /**
     * Switching the text to 完成 makes the next commit tap post TopicDoneEvent without grading.
     */
    @Override
    public void onFinish() {
        btn_commit.setText("完成");
    }
}
