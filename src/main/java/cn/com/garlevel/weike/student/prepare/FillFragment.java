/*
 * Fill-in question: word buttons built from data.info fill a pool, and tapping one greys it out
 * and appends a copy to the answer row. Tapping a copy removes it and re-enables its source,
 * matched by a shared index tag. Commit works in two steps, with btn_tip's enabled flag marking
 * whether the answer has been graded yet. The first press compares the answer row, in tap order,
 * with data.answer. A later press, or a 1000 ms timer after a correct answer, posts a
 * TopicDoneEvent. The play button synthesizes data.completeAnswer to an audio file and plays it.
 */
package cn.com.garlevel.weike.student.prepare;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garlevel.common.media.SimpleCallback;
import cn.com.garlevel.common.media.YxMediaUtil;
import cn.com.garlevel.common.rxbus.RxBus;
import cn.com.garlevel.common.utils.ScreenUtils;
import cn.com.garlevel.weike.R;
import cn.com.garlevel.weike.activities.prepare.TopicDoneEvent;
import cn.com.garlevel.weike.widget.FlowLayout;
import cn.com.garlevel.xfyy.SimpleSynthesizerListener;
import cn.com.garlevel.xfyy.XFYYUtils;

import com.jakewharton.rxbinding.view.RxView;

import java.io.File;
import java.util.ArrayList;

import rx.functions.Action1;

public class FillFragment extends BasePatternFragment {

    private TextView tv_word;
    private FlowLayout fl_fill;
    private FlowLayout fl_all;
    private Button btn_tip;
    private ImageView iv_play;
    private AnimationDrawable play;
    private TextView tv_answer;
    private ImageView iv_result;
    private Button btn_commit;
    /**
     * Last grading result; read when the TopicDoneEvent is posted, either by the delayed runnable
     * or by a later commit press.
     */
    private boolean result;

    @Override
    public int getResId() {
        return R.layout.fragment_pattern_fill;
    }

    @Override
    public void initView(View view) {
        tv_word = $(view, R.id.tv_word);
        fl_fill = $(view, R.id.fl_fill);
        fl_all = $(view, R.id.fl_all);
        iv_play = $(view, R.id.ib_play);
        btn_tip = $(view, R.id.btn_tip);
        tv_answer = $(view, R.id.tv_answer);
        iv_result = $(view, R.id.iv_result);

        // Expects the ib_play image to be an AnimationDrawable; stopped here so it animates only
        // while audio plays.
        play = (AnimationDrawable) iv_play.getDrawable();
        play.stop();

        btn_commit = $(view, R.id.btn_commit);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // data must already be set through setData, since initData reads its fields right away.
        initData();
        bindEvent();
    }

    private void initData() {
        tv_word.setText(data.question);

        fl_all.removeAllViews();
        tv_answer.setText((String) data.hint);

        // A null info list leaves the pool empty and no word buttons are created.
        ArrayList<String> info = (ArrayList<String>) data.info;
        if (info == null) {
            return;
        }

        for (int i = 0; i < info.size(); i++) {
            // The tag is the word's index as a string; for example, the third word gets "2".
            // Duplicate words therefore stay distinct when the answer-row copy looks up its
            // source.
            fl_all.addView(createWord(info.get(i), i + "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Button clickBtn = (Button) v;
                    clickBtn.setEnabled(false);
                    // The copy reuses the source's tag, so tapping it can find and re-enable
                    // exactly that pool button.
                    fl_fill.addView(createWord(clickBtn.getText().toString(), (String) clickBtn.getTag(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fl_fill.removeView(v);
                            Button findView = (Button) fl_all.findViewWithTag(v.getTag());
                            findView.setEnabled(true);
                            findView.setTextColor(Color.parseColor("#494D55"));

                            // With no words left in the answer row, there is nothing to submit, so
                            // commit is hidden.
                            if (fl_fill.getChildCount() == 0) {
                                btn_commit.setVisibility(View.GONE);
                            }
                        }
                    }));
                    clickBtn.setTextColor(Color.parseColor("#DDDDDD"));
                    btn_commit.setVisibility(View.VISIBLE);
                }
            }));
        }
    }

    private void bindEvent() {
        addSubscription(RxView.clicks(iv_play).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                play.start();
                iv_play.setEnabled(false);

                // The speech is written to the file path derived from completeAnswer, then played
                // from that file; the icon animation stops in onComplete.
                XFYYUtils.speech(getActivity()).synthesizeToUri(data.completeAnswer,
                        SimpleSynthesizerListener.filePath(data.completeAnswer),
                        new SimpleSynthesizerListener("FillFragment", data.completeAnswer) {
                            @Override
                            public void onCompleted(File file) {
                                YxMediaUtil.getInstance().play(new SimpleCallback(getActivity(), Uri.fromFile(file)) {
                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                    }

                                    @Override
                                    public void onComplete() {
                                        super.onComplete();
                                        play.stop();
                                    }
                                });
                            }
                        });
            }
        }));

        addSubscription(RxView.touches(btn_tip).subscribe(new Action1<MotionEvent>() {
            @Override
            public void call(MotionEvent event) {
                // Press-and-hold tip: while the finger is down, the pool is hidden and tv_answer,
                // holding data.hint from initData, is shown; lifting the finger restores the pool.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        fl_all.setVisibility(View.GONE);
                        tv_answer.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:
                        fl_all.setVisibility(View.VISIBLE);
                        tv_answer.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        }));

        addSubscription(RxView.clicks(btn_commit).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Enabled tip means the answer has not been graded. This branch grades and then
                // disables the tip, so the next press takes the else branch and only posts the
                // event.
                if (btn_tip.isEnabled()) {
                    ArrayList<String> ret = new ArrayList<>();
                    // Children are read in layout order, which is the order the words were tapped.
                    for (int i = 0; i < fl_fill.getChildCount(); i++) {
                        Button btn = (Button) fl_fill.getChildAt(i);
                        ret.add(btn.getText().toString().trim());
                    }

                    result = judge((ArrayList<String>) data.answer, ret);
                    fl_all.setVisibility(View.GONE);
                    // tv_answer switches from the hint to the full answer and stays visible as the
                    // result display.
                    tv_answer.setText(data.completeAnswer);
                    tv_answer.setVisibility(View.VISIBLE);
                    iv_result.setVisibility(View.VISIBLE);
                    btn_tip.setEnabled(false);
                    forbid();
                    iv_result.setImageResource(result ? R.mipmap.wk_practice_correct : R.mipmap.wk_practice_error);
                    // Correct: commit disappears and the event is posted after 1000 ms. Wrong:
                    // commit stays, is relabelled, and the student's next press posts the event.
                    if (result) {
                        playRight();
                        btn_commit.setVisibility(View.GONE);
                        // 延迟发送题目完成事件
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                RxBus.post(new TopicDoneEvent(result));
                            }
                        }, 1000);
                    } else {
                        playError();
                        btn_commit.setText(isLatest ? "完成" : "下一题");
                    }

                } else {
                    // 发送题目完成事件
                    RxBus.post(new TopicDoneEvent(result));
                }
            }
        }));
    }

    /**
     * 禁用点击事件
     */
    private void forbid() {
        // Disables the answer-row copies so their removal listeners no longer fire after grading.
        for (int i = 0; i < fl_fill.getChildCount(); i++) {
            fl_fill.getChildAt(i).setEnabled(false);
        }
    }

    @Override
    public void onFinish() {
        // Lets the host relabel the commit button once this is the final question.
        btn_commit.setText("完成");
    }

    /**
     * Compares position by position, ignoring case; only the expected words are trimmed here, as
     * the submitted ones were trimmed when collected. For example, expected ["Apple","is"] matches
     * ["apple","is"] but not ["is","apple"]. A null or empty expected list gives false.
     */
    public boolean judge(ArrayList<String> a, ArrayList<String> b) {
        if (a == null || b == null) {
            return false;
        }

        if (a.size() == 0 || a.size() == 0) {
            return false;
        }

        if (a.size() != b.size()) {
            return false;
        }

        for (int i = 0; i < a.size(); i++) {
            String itema = a.get(i).trim().toLowerCase();
            String itemb = b.get(i).toLowerCase();
            if (!itema.equals(itemb)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a word button with the shared style; the tag identifies the source pool position, and
     * the listener decides whether it adds or removes.
     */
    public Button createWord(String word, String tag, View.OnClickListener listener) {
        Button btn = new Button(getContext());
        btn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.makeMeasureSpec(ScreenUtils.dp2px(getContext(), 40), View.MeasureSpec.EXACTLY)));
        btn.setText(word);
        btn.setTextSize(ScreenUtils.px2dip(getContext(), 36f));
        btn.setTag(tag);
        btn.setTextColor(Color.parseColor("#494D55"));
        btn.setBackgroundResource(R.drawable.wk_translate_word_selector);
        btn.setOnClickListener(listener);
        return btn;
    }
}
