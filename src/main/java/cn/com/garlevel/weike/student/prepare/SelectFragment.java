/*
 * Shows a picture multiple-choice question in a two-column grid. initData loads the option image
 * URLs and colors each match of the second hint in the question, and bindEvent wires the tip and
 * commit buttons. Tapping a cell sets selectPosition and reveals the commit button. The first
 * commit compares selectPosition with the zero-based answer, plays a sound, sets isAnswer and
 * redraws the grid with correct and wrong marks. A TopicDoneEvent on RxBus carries the result,
 * posted one second later on a correct answer or on the next commit tap after a wrong one.
 */
package cn.com.garlevel.weike.student.prepare;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garlevel.common.rxbus.RxBus;
import cn.com.garlevel.common.utils.ScreenUtils;
import cn.com.garlevel.weike.R;
import cn.com.garlevel.weike.activities.prepare.TopicDoneEvent;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import rx.functions.Action1;

/**
 * 四选一（图片选项）
 *
 * <p>
 * answer 本题答案
 * selectPosition 选中的那个选项的position
 * isAnswer 是否完成作答，显示正确错误
 */

public class SelectFragment extends BasePatternFragment {
    private RecyclerView recyclerView;
    private Button btn_commit;
    private TextView tv_sentence;
    private TextView tv_tip;
    private SelectAdapter adapter;
    /**
     * Option image URLs, one per grid cell; while it is null getItemCount reports zero items.
     */
    private List<String> list;
    private RoundedCornersTransformation transformation;
    private Button btn_tip;
    /**
     * Pixel size of 160dp, used as both width and height in each image request.
     */
    private int width;
    /**
     * Hint strings: entries 0 and 2 are shown by the tip button, entry 1 is the text highlighted
     * inside the question.
     */
    private List<String> hints;
    /**
     * Zero-based grid position of the correct option.
     */
    private int answer;
    /**
     * -1 means no cell is chosen; it is compared with answer both when grading and when building
     * the TopicDoneEvent.
     */
    private int selectPosition = -1;
    /**
     * Once true, onBindViewHolder stops taking clicks and draws the graded state instead of the
     * selection state.
     */
    private boolean isAnswer = false;

    @Override
    public int getResId() {
        return R.layout.fragment_pattern_select;
    }

    @Override
    public void initView(View view) {
        recyclerView = (RecyclerView) $(view, R.id.recyclerView);
        btn_commit = (Button) $(view, R.id.btn_commit);
        tv_sentence = (TextView) $(view, R.id.tv_sentence);
        tv_tip = (TextView) $(view, R.id.tv_tip);
        btn_tip = (Button) $(view, R.id.btn_tip);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager
            .VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Bottom gap is 80dp when (position + 1) / 2 equals list.size() / 2, else 15dp.
                // With four options only position 3 matches (4 / 2 == 2); position 2 gives 3 / 2 =
                // 1 and keeps 15dp.
                int position = parent.getChildLayoutPosition(view);
                int offset;
                if ((position + 1) / 2 == list.size() / 2) {
                    offset = ScreenUtils.dp2px(getContext(), 80);
                } else {
                    offset = ScreenUtils.dp2px(getContext(), 15);
                }
                //right
                if (position % 2 == 0) {
                    outRect.set(0, 0, ScreenUtils.dp2px(getContext(), 7.5f), offset);
                } else {
                    //left
                    outRect.set(ScreenUtils.dp2px(getContext(), 7.5f), 0, 0, offset);
                }
            }
        });
        // One 8dp rounded-corner transformation with no margin, shared by every cell's image load.
        transformation = new RoundedCornersTransformation(getContext(),
                ScreenUtils.dp2px(getContext(), 8), 0);
        width = ScreenUtils.dp2px(getContext(), 160);
        adapter = new SelectAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs before bindEvent, so answer, hints and list are filled before any click
        // handler can read them.
        initData();
        bindEvent();
    }


    private void initData() {
        if (data == null) {
            return;
        }
        if (data.info != null) {
            // info arrives either as a ready list or as a JSON array string; the string form is
            // parsed by Gson and each element is read as a string, so "[\"a.png\",\"b.png\"]"
            // yields two URLs.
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
        // A single hint string becomes a one-element list, and the question highlight below, which
        // needs entry 1, is then skipped.
        if (data.hint != null) {
            if (data.hint instanceof List<?>) {
                hints = (List<String>) data.hint;
            } else {
                hints = new ArrayList<>();
                hints.add((String) data.hint);
            }
        }

        // The stored answer is one-based, so "3" becomes grid position 2.
        answer = Integer.parseInt(data.answer.toString()) -  1;
        String question = data.question;
        if (!TextUtils.isEmpty(question)) {
            SpannableString ss = new SpannableString(question);
            int idx = 0;
            // Colors every non-overlapping occurrence of hints[1]. For "a cat and a cat" with hint
            // "cat", spans cover 2–5 and 12–15. Moving idx past each match keeps the loop finite.
            if (hints != null && hints.size() >= 2 && !TextUtils.isEmpty(hints.get(1))) {
                String hint = hints.get(1);
                while (idx < ss.length()) {
                    int start = question.indexOf(hint, idx);
                    if (start == -1) {
                        break;
                    }
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#05B3DF")),
                            start, start + hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    idx = start + hint.length();
                }
            }
            tv_sentence.setText(ss);
        }
        // Redraws the grid now that list holds the URLs.
        adapter.notifyDataSetChanged();
    }

    private void bindEvent() {
        // Cycles the tip through hints[0] and hints[2], skipping entry 1. tv_tip's tag holds the
        // last index shown: starting from tag -1, taps show entry 0, then entry 2, then hide the
        // tip and reset the tag to -1.
        addSubscription(RxView.clicks(btn_tip).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                tv_tip.setVisibility(View.VISIBLE);
                int lastIdx = Integer.parseInt(tv_tip.getTag().toString());
                int nextIdx = lastIdx + 1;
                if (nextIdx == 1) {
                    nextIdx++;
                }
                if (nextIdx > 2) {
                    tv_tip.setTag(-1);
                    tv_tip.setVisibility(View.GONE);
                    return;
                }
                if (hints == null) {
                    tv_tip.setTag(-1);
                    tv_tip.setVisibility(View.GONE);
                    return;
                }
                String hint = hints.get(nextIdx);
                // An empty hint moves on with the same wrap and skip rules: from 2 it wraps to 0,
                // and from 0 it skips 1 and lands on 2.
                if (TextUtils.isEmpty(hint)) {
                    nextIdx++;
                    if (nextIdx > 2) {
                        nextIdx = 0;
                    }
                    if (nextIdx == 1) {
                        nextIdx++;
                    }
                    hint = hints.get(nextIdx);
                }
                tv_tip.setText(hint);
                tv_tip.setTag(nextIdx);
            }
        }));
        // throttleFirst drops repeat taps within one second. Once the text reads 完成 or 下一题, after
        // a wrong answer or onFinish, a tap only posts the result.
        addSubscription(RxView.clicks(btn_commit).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if ("完成".equals(btn_commit.getText()) ||
                        "下一题".equals(btn_commit.getText())) {
                    RxBus.post(new TopicDoneEvent(answer == selectPosition));
                    return;
                }
                // On a correct answer the button hides and the event is posted 1000ms later
                // through mHandler, so no second tap is needed.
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
                    // On a wrong answer the button stays and its text changes, so the next tap
                    // takes the early-return path above.
                    playError();
                    btn_commit.setText(isLatest ? "完成" : "下一题");
                }
                // Setting isAnswer before the redraw makes every cell switch to the graded marks
                // and lose its click listener.
                isAnswer = true;
                adapter.notifyDataSetChanged();
            }
        }));
    }


    @Override
    public void onFinish() {
        btn_commit.setText("完成");
    }

    /**
     * Builds each cell in code as a photo layer with a mask layer stacked on top. The mask's
     * background level marks a cell neutral, correct or wrong, and the adapter itself handles cell
     * taps.
     */
    class SelectAdapter extends RecyclerView.Adapter<SelectVH> implements View.OnClickListener {

        @Override
        public SelectVH onCreateViewHolder(ViewGroup parent, int viewType) {
            CustomRelativeLayout itemView = new CustomRelativeLayout(parent.getContext());
            itemView.setClickable(true);
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            itemView.addView(image, 0, lp);

            ImageView select = new ImageView(parent.getContext());
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            select.setAlpha(0.6f);
            select.setScaleType(ImageView.ScaleType.CENTER);
            // This background is later cast to LevelListDrawable by SelectVH.setColorIndex, so the
            // drawable's level selects the mask color.
            select.setBackgroundResource(R.drawable.wk_pattern_select_mask);
            select.setImageResource(R.mipmap.wk_practice_choice_correct);
            itemView.addView(select, 1, lp2);
            return new SelectVH(itemView, image, select);
        }

        @Override
        public void onBindViewHolder(SelectVH holder, final int position) {
            holder.image.setImageResource(R.mipmap.wk_album);
            // The position is kept in the tag so the shared onClick can tell which cell was
            // tapped.
            holder.itemView.setTag(position);
            // A placeholder shows until Glide finishes. The URL gets a sizing query from width; if
            // dp2px maps 160dp to 320px, it ends in "?imageView2/1/w/320/h/320".
            Glide.with(getActivity()).load(list.get(position) + String.format(Locale.CHINA, "?imageView2/1/w/%d/h/%d",
                    width, width)).bitmapTransform(transformation).into(holder.image);
            // Graded state: the answer cell shows a level 2 mask. If the chosen cell differs from
            // the answer, that cell shows a level 3 mask with the error icon.
            if (isAnswer) {
                holder.itemView.setOnClickListener(null);
                if (answer == position) {
                    holder.setColorIndex(2);
                    holder.setSelect(true);
                } else {
                    holder.setSelect(false);
                }
                if (answer != selectPosition && selectPosition == position) {
                    holder.setSelect(true);
                    holder.setColorIndex(3);
                    holder.select.setImageResource(R.mipmap.wk_practice_choice_error);
                }
            } else {
                // Ungraded state: every mask is level 1 and only the cell at selectPosition shows
                // it.
                holder.itemView.setOnClickListener(this);
                holder.setColorIndex(1);
                if (position == selectPosition) {
                    holder.setSelect(true);
                } else {
                    holder.setSelect(false);
                }
            }
        }


        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public void onClick(View v) {
            // Tapping the chosen cell again clears the choice and hides commit. Tapping another
            // cell first redraws the old one to unmask it, then switches selectPosition.
            int pos = Integer.parseInt(v.getTag().toString());
            if (pos == selectPosition) {
                selectPosition = -1;
                btn_commit.setVisibility(View.INVISIBLE);
            } else {
                notifyItemChanged(selectPosition);
                selectPosition = pos;
                btn_commit.setVisibility(View.VISIBLE);
            }
            notifyItemChanged(pos);
        }
    }

    /**
     * Forces the height to equal the width it is given, so each grid cell is square: both
     * dimensions receive the width as an EXACTLY spec.
     */
    static class CustomRelativeLayout extends RelativeLayout {

        public CustomRelativeLayout(Context context) {
            super(context);
        }

        public CustomRelativeLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int spec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            super.onMeasure(spec, spec);
        }
    }

    static class SelectVH extends RecyclerView.ViewHolder {
        public ImageView image;
        ImageView select;

        SelectVH(View itemView, ImageView image, ImageView select) {
            super(itemView);
            this.image = image;
            this.select = select;
        }

        /**
         * Selected cells dim the photo to 0.8 alpha and show the mask; unselected ones restore
         * full alpha and remove the mask from layout.
         */
        void setSelect(boolean b) {
            if (b) {
                image.setAlpha(0.8f);
                select.setVisibility(View.VISIBLE);
            } else {
                image.setAlpha(1f);
                select.setVisibility(View.GONE);
            }
        }

        /**
         * onBindViewHolder uses level 1 for idle, 2 for the correct cell and 3 for a wrong choice.
         * A view with no background returns without change.
         */
        void setColorIndex(int index) {
            LevelListDrawable background = (LevelListDrawable) select.getBackground();
            if (background == null) {
                return;
            }
            background.setLevel(index);
        }
    }

}
