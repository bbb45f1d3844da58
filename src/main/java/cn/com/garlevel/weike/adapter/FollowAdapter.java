/*
 * Adapter for the read-aloud list. showPosition marks the one expanded row whose controls are
 * visible. scores and checkedSentences keep each scored row's score and colored sentence by
 * position, so getView can redraw them after views are recycled. Button clicks are forwarded with
 * the row's ViewHolder to OnClickCallBack, and checkSentence stores a score and colored text for
 * the expanded row.
 */
package cn.com.garlevel.weike.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.garlevel.common.BaseListAdapter;
import cn.com.garlevel.weike.R;
import cn.com.garlevel.weike.http.result.CoursePreviewResultBean;
import cn.com.garlevel.xfyy.result.entity.Word;

import java.util.HashMap;
import java.util.List;

/**
 * 跟读列表：当前展开的一句显示示范朗读、录音评分和个人跟读，评分后按单词得分标色
 */
public class FollowAdapter extends BaseListAdapter<CoursePreviewResultBean> {

    private OnClickCallBack callBack;
    /**
     * Starts at 0, so the first row is expanded; setDatas resets it to 0.
     */
    private int showPosition = 0;
    /** 已评分的句子：位置 -> 得分 */
    private HashMap<Integer, Integer> scores = new HashMap<>();
    /** 已评分的句子：位置 -> 标色后的句子 */
    private HashMap<Integer, CharSequence> checkedSentences = new HashMap<>();

    public FollowAdapter(Context context, List<CoursePreviewResultBean> datas, OnClickCallBack callBack) {
        super(context, datas);
        this.callBack = callBack;
    }

    /**
     * Clears the score maps because they are keyed by position and would otherwise attach to the
     * new list's rows.
     */
    public void setDatas(List<CoursePreviewResultBean> datas) {
        this.datas = datas;
        scores.clear();
        checkedSentences.clear();
        showPosition = 0;
        notifyDataSetChanged();
    }

    public int getShowPosition() {
        return showPosition;
    }

    public void setShowPlay(int position) {
        showPosition = position;
        notifyDataSetChanged();
    }

    /**
     * 当前展开的句子是否已评过分
     */
    public boolean isScore() {
        // Keyed by showPosition, so this answers only for the expanded row.
        return scores.containsKey(showPosition);
    }

    /**
     * Number of distinct rows scored; rescoring a row replaces its entry rather than adding one.
     */
    public int getScoreCount() {
        return scores.size();
    }

    /**
     * 记录当前句子的得分，读得好的单词标绿，读得差的标红
     */
    public void checkSentence(ViewHolder holder, List<Word> words, int score) {
        // Works on the text now in the holder, which getView sets to the sentence or to an already
        // colored copy.
        String sentence = holder.tv_follow_sentence.getText().toString();
        SpannableString ss = new SpannableString(sentence);
        // Matching is case-insensitive; spans use offsets found in the lowercased copy.
        String lower = sentence.toLowerCase();
        int from = 0;
        for (Word word : words) {
            if (word.content == null) {
                continue;
            }
            // Searches from the end of the previous match so repeated words map to successive
            // occurrences; in "the cat saw the dog" the second "the" word colors the second
            // occurrence.
            int start = lower.indexOf(word.content.toLowerCase(), from);
            // Words not found, or with null content, are skipped and leave from unchanged.
            if (start < 0) {
                continue;
            }
            int end = start + word.content.length();
            // The word score is multiplied by 20 and compared with 60, so a score of 3 gives 60
            // and is green, while 2 gives 40 and is red.
            int color = word.total_score * 20 >= 60 ? Color.parseColor("#2BB24C") : Color.parseColor("#F24949");
            ss.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = end;
        }
        holder.tv_follow_sentence.setText(ss);
        // Stored under showPosition, not the holder's row, so this must be called for the expanded
        // row.
        scores.put(showPosition, score);
        checkedSentences.put(showPosition, ss);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.wk_item_follow, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CoursePreviewResultBean bean = datas.get(position);
        // Prefers the colored copy so a recycled row keeps its marks.
        CharSequence checked = checkedSentences.get(position);
        holder.tv_follow_sentence.setText(checked != null ? checked : bean.question);
        holder.tv_follow_translate.setText(bean.answer == null ? "" : String.valueOf(bean.answer));
        // A recycled view may carry a running animation from another row; each bind stops it and
        // shows the first frame.
        holder.play.stop();
        holder.play.selectDrawable(0);
        holder.progressBar.setVisibility(View.GONE);
        holder.ib_record.setEnabled(true);
        Integer score = scores.get(position);
        if (score != null) {
            // Scores below 60 show no number; the background level is set to the score, e.g. 85
            // shows "85" at level 85.
            holder.tv_score.setText(score < 60 ? "" : String.valueOf(score));
            holder.tv_score.getBackground().setLevel(score);
            holder.tv_score.setVisibility(View.VISIBLE);
            holder.iv_avatar.setVisibility(View.VISIBLE);
            holder.ib_user_play.setVisibility(View.VISIBLE);
        } else {
            holder.tv_score.setVisibility(View.GONE);
            holder.iv_avatar.setVisibility(View.GONE);
            holder.ib_user_play.setVisibility(View.GONE);
        }
        // Only the expanded row shows its controls.
        holder.ll_controls.setVisibility(position == showPosition ? View.VISIBLE : View.GONE);
        holder.iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the holder, so the callback acts on this row's views.
                callBack.onClickPlay(holder);
            }
        });
        holder.ib_user_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onClickUserPlay(holder);
            }
        });
        holder.ib_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onClickRecord(holder);
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        public TextView tv_follow_sentence;
        public TextView tv_follow_translate;
        public View ll_controls;
        public ImageView iv_play;
        public AnimationDrawable play;
        public ImageButton ib_user_play;
        public ImageButton ib_record;
        public ProgressBar progressBar;
        public TextView tv_score;
        public ImageView iv_avatar;

        ViewHolder(View view) {
            tv_follow_sentence = (TextView) view.findViewById(R.id.tv_follow_sentence);
            tv_follow_translate = (TextView) view.findViewById(R.id.tv_follow_translate);
            ll_controls = view.findViewById(R.id.ll_controls);
            iv_play = (ImageView) view.findViewById(R.id.ib_play);
            // The play image's drawable must be an AnimationDrawable, or this cast throws.
            play = (AnimationDrawable) iv_play.getDrawable();
            ib_user_play = (ImageButton) view.findViewById(R.id.ib_user_play);
            ib_record = (ImageButton) view.findViewById(R.id.ib_record);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            tv_score = (TextView) view.findViewById(R.id.tv_score);
            iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        }
    }

    public interface OnClickCallBack {
        void onClickPlay(ViewHolder holder);

        void onClickUserPlay(ViewHolder holder);

        void onClickRecord(ViewHolder holder);
    }
}
