/*
 * Drives a RecyclerView list for a course bundle: one row per course in the supplied list,
 * followed by one extra row for a practice course, so the item count is the list size plus one.
 * addDatas replaces the data and the bought flag, then refreshes every row. bindData then styles
 * each row from three pieces of shared state: the course list, the bought flag, and
 * mExpandPosition, which marks the single expanded row. In bought mode, tapping an unlocked course
 * row toggles its expansion and reports the tap through SelectCourseQuestion. The expanded row
 * shows five question buttons whose taps are forwarded with a numeric question code. In unbought
 * mode, rows are drawn locked and any tap opens a purchase tip dialog.
 */
package cn.com.garlevel.weike.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garlevel.common.BaseRecyclerViewAdapter;
import cn.com.garlevel.common.component.ComponentManager;
import cn.com.garlevel.common.data.EnumData;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.utils.bitmap.BitmapUtils;
import cn.com.garlevel.common.widget.WaveLoadingView;
import cn.com.garlevel.weike.R;
import cn.com.garlevel.weike.http.result.ComboCourseResultBean;
import cn.com.garlevel.weike.widget.BuyTipClassDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class BundleStudyListAdapter extends BaseRecyclerViewAdapter<BundleStudyListAdapter.BundleStudyViewHolder> {
    /**
     * Used for resources, the tip dialog and component navigation; the practice row casts it to
     * Activity, so it must be an Activity context.
     */
    private Context context;
    /**
     * Index of the one expanded course row, or -1 when none is expanded; positions are never
     * negative, so -1 can never match a row.
     */
    private int mExpandPosition = -1;
    /**
     * Held by reference as passed to addDatas; while it is null the adapter reports zero items, so
     * bindData never runs.
     */
    private ArrayList<ComboCourseResultBean.CourseListBean> mDatas;
    /**
     * Read only by the trailing row at index mDatas.size(); it must be non-null whenever mDatas is
     * non-null.
     */
    private ComboCourseResultBean.PracticeCourseBean mPracticeCourse;
    /**
     * When false, every row is drawn locked and taps open the purchase tip dialog instead of
     * expanding or navigating.
     */
    private boolean mBuyFlag;
    /**
     * Passed to the tip dialog only when that dialog is first created.
     */
    private int mComboTypeId;
    /**
     * Created lazily on the first unbought tap and reused afterwards by both the course rows and
     * the practice row.
     */
    private BuyTipClassDialog mBuyTipClassDialog;
    /**
     * Receives parent-row taps and question-button taps; the question listener checks it for null,
     * the parent-row listener does not.
     */
    private SelectCourseQuestion mSelectCourseQuestion;

    /**
     * The callback may be null only if no bought, unlocked course row is ever tapped, because the
     * parent-row tap calls it unconditionally.
     */
    public BundleStudyListAdapter(Context context, SelectCourseQuestion callback) {
        this.context = context;
        this.mSelectCourseQuestion = callback;
    }

    /**
     * The dialog keeps the value it was built with, so this must be called before the first
     * unbought tap for the value to reach it.
     */
    public void setComboTypeId(int comboTypeId) {
        mComboTypeId = comboTypeId;
    }

    /**
     * Replaces the data and bought flag and redraws all rows; needCollapse clears any expansion,
     * and otherwise the expanded index carries over to the new list.
     */
    public void addDatas(ArrayList<ComboCourseResultBean.CourseListBean> datas, ComboCourseResultBean.PracticeCourseBean practiceCourse,
                         boolean needCollapse, boolean buyFlag) {
        mDatas = datas;
        mPracticeCourse = practiceCourse;
        // Without a collapse, an old index could point at a different course, or past the end, in
        // the new list.
        if (needCollapse) {
            mExpandPosition = -1;
        }
        mBuyFlag = buyFlag;
        // A full refresh is needed because the bought flag changes the look and click behaviour of
        // every row, not only of changed items.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the item view itself; the
        // parent's context is used for inflation rather than the supplied inflater.
        return new BundleStudyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bundling_class_list_item, parent, false));
    }

    @Override
    public void bindData(BundleStudyViewHolder holder, final int position) {
        // Indices 0 to size-1 are course rows; the single index equal to size is the practice row,
        // which exists because getItemCount adds one.
        if (position < mDatas.size()) {
            // Holders are recycled between both row kinds, so each branch resets the views the
            // other branch changes: the expand arrow is shown here and hidden for the practice
            // row.
            holder.iv_parent_expand.setVisibility(View.VISIBLE);
            final ComboCourseResultBean.CourseListBean bean = mDatas.get(position);
            // A null entry skips all binding for that course row, so its views keep whatever the
            // recycled holder last displayed.
            if (bean != null) {
                // Bought rows get their palette, icon and expand styling from setBundleItemColor;
                // the unbought branch sets a uniform locked look itself.
                if (mBuyFlag) {
                    setBundleItemColor(position, holder, bean);
                    holder.wlv_progress.setVisibility(View.VISIBLE);
                } else {
                    holder.wlv_progress.setVisibility(View.GONE);
                    // Unbought rows are always drawn collapsed with the default white styling,
                    // whatever mExpandPosition holds.
                    holder.rl_children.setVisibility(View.GONE);
                    holder.iv_parent_icon.setImageResource(R.mipmap.wk_package_lock_white);
                    holder.iv_parent_expand.setImageDrawable(context.getResources().getDrawable(R.mipmap.wk_package_exercises_icon_open));
                    holder.rl_parent_item.setBackgroundColor(context.getResources().getColor(android.R.color.white));
                    holder.tv_parent_class_title.setTextColor(context.getResources().getColor(R.color.bunding_class_parent_title));
                    holder.tv_parent_class_introduce.setTextColor(context.getResources().getColor(R.color.bunding_class_parent_introduce));
                    // Only colour codes 1 to 5 set a locked background; any other value leaves the
                    // image from the holder's previous bind.
                    switch (bean.color) {
                        case 1:
                            holder.iv_class_progress_bg.setImageResource(R.drawable.bunding_class_item_lock_bg_1);
                            break;
                        case 2:
                            holder.iv_class_progress_bg.setImageResource(R.drawable.bunding_class_item_lock_bg_2);
                            break;
                        case 3:
                            holder.iv_class_progress_bg.setImageResource(R.drawable.bunding_class_item_lock_bg_3);
                            break;
                        case 4:
                            holder.iv_class_progress_bg.setImageResource(R.drawable.bunding_class_item_lock_bg_4);
                            break;
                        case 5:
                            holder.iv_class_progress_bg.setImageResource(R.drawable.bunding_class_item_lock_bg_5);
                            break;
                    }
                }

                holder.tv_parent_class_title.setText(bean.courseName);
                holder.tv_parent_class_introduce.setText(bean.courseDesc);

                // Each of the five state fields is summed and 5 is subtracted, so when every state
                // is 1 or 2 the result counts the states equal to 2, from 0 to 5.
                int completedQuestionNum = (bean.wordRepeatState + bean.picoptionsState + bean.completionState + bean.listenReadState +
                        bean.sentenceRepeatState) - 5;
                // Example: states 2, 2, 1, 1, 2 sum to 8, minus 5 gives 3, and 3 / 5 * 100 = 60.
                // The cast to double avoids integer division, which would give 0 for every count
                // below 5.
                double progress = ((double) completedQuestionNum / 5) * 100;
                // The cast truncates toward zero; any fractional part is dropped. The value is set
                // even for unbought rows, where the wave is hidden.
                holder.wlv_progress.setProgressValue((int) progress);

                // The lambda captures the position and bean from bind time; addDatas and the
                // toggle both call notifyDataSetChanged, so rows are rebound and the listeners get
                // fresh positions.
                holder.rl_parent_item.setOnClickListener(v -> {
                    if (mBuyFlag) {
                        // A locked course only shows a toast: it neither expands nor calls the
                        // callback.
                        if (bean.locked == 1) {
                            ToastAlone.showShort(R.string.wk_bundling_lock_tip);
                        } else {
                            // Toggle: with row 2 expanded, tapping row 2 gives -1 (collapse), and
                            // tapping row 4 gives 4, so only one row is ever expanded at a time.
                            mExpandPosition = mExpandPosition == position ? -1 : position;
                            // Every row is refreshed, not just the tapped one, because the
                            // previously expanded row must also be redrawn collapsed.
                            notifyDataSetChanged();
                            // The callback runs after the new expansion state has been set, so the
                            // caller sees the updated state.
                            mSelectCourseQuestion.onClickParent(position);
                        }
                    } else {
                        // Built once on the first unbought tap with the current combo type id,
                        // then shown again on later taps.
                        if (mBuyTipClassDialog == null) {
                            mBuyTipClassDialog = new BuyTipClassDialog(context, mComboTypeId);
                        }
                        mBuyTipClassDialog.show();
                    }
                });

                // Only the expanded row binds the child title and the question listeners;
                // collapsed rows keep their children hidden via setBundleItemColor or the unbought
                // branch.
                if (position == mExpandPosition) {
                    holder.tv_children_title.setText(bean.titleEn);
                    // One listener serves all five buttons and tells them apart by view id.
                    View.OnClickListener listener = v -> {
                        // With no callback, button taps are ignored.
                        if (mSelectCourseQuestion == null) {
                            return;
                        }
                        if (v.getId() == R.id.iv_topic_1) {
                            // Question codes by button are 1→5, 2→3, 3→4, 4→6 and 5→2; the codes
                            // are passed through unchanged to onClickCourseQuestion.
                            mSelectCourseQuestion.onClickCourseQuestion(bean.courseId, 5);
                        } else if (v.getId() == R.id.iv_topic_2) {
                            mSelectCourseQuestion.onClickCourseQuestion(bean.courseId, 3);
                        } else if (v.getId() == R.id.iv_topic_3) {
                            mSelectCourseQuestion.onClickCourseQuestion(bean.courseId, 4);
                        } else if (v.getId() == R.id.iv_topic_4) {
                            mSelectCourseQuestion.onClickCourseQuestion(bean.courseId, 6);
                        } else if (v.getId() == R.id.iv_topic_5) {
                            mSelectCourseQuestion.onClickCourseQuestion(bean.courseId, 2);
                        }
                    };
                    holder.iv_topic_1.setOnClickListener(listener);
                    holder.iv_topic_2.setOnClickListener(listener);
                    holder.iv_topic_3.setOnClickListener(listener);
                    holder.iv_topic_4.setOnClickListener(listener);
                    holder.iv_topic_5.setOnClickListener(listener);
                }
            }
        } else {
            // Trailing practice row: it has no expand arrow and never expands.
            holder.iv_parent_expand.setVisibility(View.GONE);
            if (mBuyFlag) {
                holder.iv_parent_icon.setImageResource(R.mipmap.wk_package_exercises_icon_phone);
                // Percentage of practiced time over practiced plus needed time. Example:
                // practiceTime 30 and needTime 10 give 30 / 40 * 100 = 75. The double cast keeps
                // the fraction.
                double results = (double) mPracticeCourse.practiceTime / (mPracticeCourse.practiceTime + mPracticeCourse.needTime) * 100;
                // Values of 100 or more are clamped to 100. If both times are zero, the quotient
                // is NaN, the comparison is false, and 100 is shown.
                holder.wlv_progress.setProgressValue(results < 100 ? (int) results : 100);
                holder.wlv_progress.setVisibility(View.VISIBLE);
                // The practice row always uses the colour-1 background and wave colour,
                // independent of any course's colour code.
                holder.iv_class_progress_bg.setImageResource(R.drawable.bunding_class_item_parent_bg_1);
                holder.wlv_progress.setWaveColor(context.getResources().getColor(R.color.bunding_class_item_progress_1));
            } else {
                holder.iv_parent_icon.setImageResource(R.mipmap.wk_package_lock_white);
                // INVISIBLE keeps the wave's layout space, unlike the GONE used for unbought
                // course rows.
                holder.wlv_progress.setVisibility(View.INVISIBLE);
                holder.iv_class_progress_bg.setImageResource(R.drawable.bunding_class_item_lock_bg_1);
            }
            // A fixed title literal is shown for this row instead of data from the bean.
            holder.tv_parent_class_title.setText("一对一练习");
            // The two minute counts are wrapped in bold, coloured font tags; Html.fromHtml below
            // turns this markup into styled text.
            String completeNum = "已练习" + "<font color='#05B3DF'><b>" + mPracticeCourse.practiceTime + "</b></font>" +
                    "分钟,还需要练习" + "<font color='#05B3DF'><b>" + mPracticeCourse.needTime + "</b></font>" + "分钟";
            holder.tv_parent_class_introduce.setText(Html.fromHtml(completeNum));
            // The child area, background and text colours are reset because a recycled holder may
            // come from an expanded course row.
            holder.rl_children.setVisibility(View.GONE);
            holder.rl_parent_item.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            holder.tv_parent_class_title.setTextColor(context.getResources().getColor(R.color.bunding_class_parent_title));
            holder.tv_parent_class_introduce.setTextColor(context.getResources().getColor(R.color.bunding_class_parent_introduce));
            // Replaces any course-row listener left on the recycled holder.
            holder.rl_parent_item.setOnClickListener(v -> {
                if (mBuyFlag) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("courseId", mPracticeCourse.courseId);
                    // Navigation goes by route name through ComponentManager with courseId as the
                    // only parameter; the Activity cast throws if the adapter was built with a
                    // non-Activity context.
                    ComponentManager.getInstance().startActivity((Activity) context, "app_PPTDetailActivity", params);
                } else {
                    if (mBuyTipClassDialog == null) {
                        mBuyTipClassDialog = new BuyTipClassDialog(context, mComboTypeId);
                    }
                    mBuyTipClassDialog.show();
                }
            });
        }
    }

    /**
     * Intentionally empty; course and practice rows handle taps through listeners set on
     * rl_parent_item in bindData.
     */
    @Override
    public void onItemClick(int position) {

    }

    @Override
    public int getItemCount() {
        // The extra one is the trailing practice row, which appears even when the course list is
        // empty; a null list yields 0 items.
        return mDatas == null ? 0 : mDatas.size() + 1;
    }

    /**
     * Used only for bought course rows. It applies the palette selected by bean.color, then sets
     * collapsed or expanded styling depending on mExpandPosition.
     */
    private void setBundleItemColor(int position, BundleStudyViewHolder holder, ComboCourseResultBean.CourseListBean bean) {
        // Each colour code 1 to 5 picks a matching background, wave colour and fallback icon;
        // other codes leave these views as previously bound.
        switch (bean.color) {
            case 1:
                holder.iv_class_progress_bg.setImageResource(R.drawable.bunding_class_item_parent_bg_1);
                holder.wlv_progress.setWaveColor(context.getResources().getColor(R.color.bunding_class_item_progress_1));
                // The course logo is loaded at SMALL size, and the per-colour mipmap is passed as
                // the fallback image.
                BitmapUtils.load(context, holder.iv_parent_icon, bean.logo,
                        EnumData.ImageSizeEnum.SMALL.value(), R.mipmap.wk_package_exercises_icon_me);
                break;
            case 2:
                holder.iv_class_progress_bg.setImageResource(R.drawable.bunding_class_item_parent_bg_2);
                holder.wlv_progress.setWaveColor(context.getResources().getColor(R.color.bunding_class_item_progress_2));
                BitmapUtils.load(context, holder.iv_parent_icon, bean.logo,
                        EnumData.ImageSizeEnum.SMALL.value(), R.mipmap.wk_package_exercises_icon_hello);
                break;
            case 3:
                holder.iv_class_progress_bg.setImageResource(R.drawable.bunding_class_item_parent_bg_3);
                holder.wlv_progress.setWaveColor(context.getResources().getColor(R.color.bunding_class_item_progress_3));
                BitmapUtils.load(context, holder.iv_parent_icon, bean.logo,
                        EnumData.ImageSizeEnum.SMALL.value(), R.mipmap.wk_package_exercises_icon_chat);
                break;
            case 4:
                holder.iv_class_progress_bg.setImageResource(R.drawable.bunding_class_item_parent_bg_4);
                holder.wlv_progress.setWaveColor(context.getResources().getColor(R.color.bunding_class_item_progress_4));
                BitmapUtils.load(context, holder.iv_parent_icon, bean.logo,
                        EnumData.ImageSizeEnum.SMALL.value(), R.mipmap.wk_package_exercises_icon_excellent);
                break;
            case 5:
                holder.iv_class_progress_bg.setImageResource(R.drawable.bunding_class_item_parent_bg_5);
                holder.wlv_progress.setWaveColor(context.getResources().getColor(R.color.bunding_class_item_progress_5));
                BitmapUtils.load(context, holder.iv_parent_icon, bean.logo,
                        EnumData.ImageSizeEnum.SMALL.value(), R.mipmap.wk_package_exercises_icon);
                break;
        }

        // Collapsed rows hide the children, use white background with the default text colours,
        // and show a gray lock when locked == 1, otherwise the open arrow.
        if (position != mExpandPosition) {
            holder.rl_children.setVisibility(View.GONE);
            holder.iv_parent_expand.setImageDrawable(context.getResources().getDrawable(bean.locked == 1 ?
                    R.mipmap.wk_package_lock_gray : R.mipmap.wk_package_exercises_icon_open));
            holder.rl_parent_item.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            holder.tv_parent_class_title.setTextColor(context.getResources().getColor(R.color.bunding_class_parent_title));
            holder.tv_parent_class_introduce.setTextColor(context.getResources().getColor(R.color.bunding_class_parent_introduce));
        } else {
            // The expanded row shows the children, the close arrow and white text, while the
            // palette switch below fills the parent and child backgrounds.
            holder.rl_children.setVisibility(View.VISIBLE);
            holder.iv_parent_expand.setImageDrawable(context.getResources().getDrawable(R.mipmap.wk_package_exercises_icon_close));
            holder.tv_parent_class_title.setTextColor(context.getResources().getColor(android.R.color.white));
            holder.tv_parent_class_introduce.setTextColor(context.getResources().getColor(android.R.color.white));
            // Every case follows the same pattern with its own palette index: a state of 2 gives a
            // white icon on that palette's filled background, and any other state gives a tinted
            // icon on background 0.
            switch (bean.color) {
                case 1:
                    holder.rl_parent_item.setBackgroundColor(context.getResources().getColor(R.color.bunding_class_item_parent_1));
                    holder.rl_children.setBackgroundColor(context.getResources().getColor(R.color.bunding_class_item_children_1));
                    holder.iv_topic_1.setImageResource(bean.wordRepeatState == 2 ? R.mipmap.wk_package_exercises_icon_white_pronunciation :
                            R.mipmap.wk_package_exercises_icon_wathet_pronunciation);
                    holder.iv_topic_bg_1.setImageResource(bean.wordRepeatState == 2 ? R.drawable.bunding_class_item_topic_bg_1 :
                            R.drawable.bunding_class_item_topic_bg_0);
                    holder.iv_topic_2.setImageResource(bean.picoptionsState == 2 ? R.mipmap.wk_package_exercises_icon_white_word :
                            R.mipmap.wk_package_exercises_icon_wathet_word);
                    holder.iv_topic_bg_2.setImageResource(bean.picoptionsState == 2 ? R.drawable.bunding_class_item_topic_bg_1 :
                            R.drawable.bunding_class_item_topic_bg_0);
                    holder.iv_topic_3.setImageResource(bean.completionState == 2 ? R.mipmap.wk_package_exercises_icon_white_translate :
                            R.mipmap.wk_package_exercises_icon_wathet_translate);
                    holder.iv_topic_bg_3.setImageResource(bean.completionState == 2 ? R.drawable.bunding_class_item_topic_bg_1 :
                            R.drawable.bunding_class_item_topic_bg_0);
                    holder.iv_topic_4.setImageResource(bean.listenReadState == 2 ? R.mipmap.wk_package_exercises_icon_white_expression :
                            R.mipmap.wk_package_exercises_icon_wathet_expression);
                    holder.iv_topic_bg_4.setImageResource(bean.listenReadState == 2 ? R.drawable.bunding_class_item_topic_bg_1 :
                            R.drawable.bunding_class_item_topic_bg_0);
                    holder.iv_topic_5.setImageResource(bean.sentenceRepeatState == 2 ? R.mipmap.wk_package_exercises_icon_white_hearing :
                            R.mipmap.wk_package_exercises_icon_wathet_hearing);
                    holder.iv_topic_bg_5.setImageResource(bean.sentenceRepeatState == 2 ? R.drawable.bunding_class_item_topic_bg_1 :
                            R.drawable.bunding_class_item_topic_bg_0);
                    // Connector 1 is coloured only when topics 1 and 2 are both at state 2,
                    // otherwise it is white; connector 2 checks topics 2 and 3 in the same way.
                    holder.v_line_1.setBackgroundColor((bean.wordRepeatState == 2 && bean.picoptionsState == 2) ? context.getResources().getColor(R.color
                            .bunding_class_item_parent_1) : context.getResources().getColor(android.R.color.white));
                    holder.v_line_2.setBackgroundColor((bean.picoptionsState == 2 && bean.completionState == 2) ? context.getResources().getColor(R.color
                            .bunding_class_item_parent_1) : context.getResources().getColor(android.R.color.white));
                    // Connector 3 checks the listen-read and sentence-repeat states, the states
                    // drawn on topics 4 and 5.
                    holder.v_line_3.setBackgroundColor((bean.listenReadState == 2 && bean.sentenceRepeatState == 2) ? context.getResources().getColor(R.color
                            .bunding_class_item_parent_1) : context.getResources().getColor(android.R.color.white));
                    break;
                // Same mapping as colour 1, using the aqua icons and the palette-2 colours and
                // backgrounds.
                case 2:
                    holder.rl_parent_item.setBackgroundColor(context.getResources().getColor(R.color.bunding_class_item_parent_2));
                    holder.rl_children.setBackgroundColor(context.getResources().getColor(R.color.bunding_class_item_children_2));
                    holder.iv_topic_1.setImageResource(bean.wordRepeatState == 2 ? R.mipmap.wk_package_exercises_icon_white_pronunciation :
                            R.mipmap.wk_package_exercises_icon_aqua_pronunciation);
                    holder.iv_topic_bg_1.setImageResource(bean.wordRepeatState == 2 ? R.drawable.bunding_class_item_topic_bg_2 :
                            R.drawable.bunding_class_item_topic_bg_0);
                    holder.iv_topic_2.setImageResource(bean.picoptionsState == 2 ? R.mipmap.wk_package_exercises_icon_white_word :
                            R.mipmap.wk_package_exercises_icon_aqua_word);
                    holder.iv_topic_bg_2.setImageResource(bean.picoptionsState == 2 ? R.drawable.bunding_class_item_topic_bg_2 :
                            R.drawable.bunding_class_item_topic_bg_0);
                    holder.iv_topic_3.setImageResource(bean.completionState == 2 ? R.mipmap.wk_package_exercises_icon_white_translate :
                            R.mipmap.wk_package_exercises_icon_aqua_translate);
                    holder.iv_topic_bg_3.setImageResource(bean.completionState == 2 ? R.drawable.bunding_class_item_topic_bg_2 :
                            R.drawable.bunding_class_item_topic_bg_0);
                    holder.iv_topic_4.setImageResource(bean.listenReadState == 2 ? R.mipmap.wk_package_exercises_icon_white_expression :
                            R.mipmap.wk_package_exercises_icon_aqua_expression);
                    holder.iv_topic_bg_4.setImageResource(bean.listenReadState == 2 ? R.drawable.bunding_class_item_topic_bg_2 :
                            R.drawable.bunding_class_item_topic_bg_0);
                    holder.iv_topic_5.setImageResource(bean.sentenceRepeatState == 2 ? R.mipmap.wk_package_exercises_icon_white_hearing :
                            R.mipmap.wk_package_exercises_icon_aqua_hearing);
                    holder.iv_topic_bg_5.setImageResource(bean.sentenceRepeatState == 2 ? R.drawable.bunding_class_item_topic_bg_2 :
                            R.drawable.bunding_class_item_topic_bg_0);
                    holder.v_line_1.setBackgroundColor((bean.wordRepeatState == 2 && bean.picoptionsState == 2) ? context.getResources().getColor(R.color
                            .bunding_class_item_parent_2) : context.getResources().getColor(android.R.color.white));
                    holder.v_line_2.setBackgroundColor((bean.picoptionsState == 2 && bean.completionState == 2) ? context.getResources().getColor(R.color
                            .bunding_class_item_parent_2) : context.getResources().getColor(android.R.color.white));
                    holder.v_line_3.setBackgroundColor((bean.listenReadState == 2 && bean.sentenceRepeatState == 2) ? context.getResources().getColor(R.color
                            .bunding_class_item_parent_2) : context.getResources().getColor(android.R.color.white));
                    break;
                // Same mapping using the orange icons and the palette-3 colours and backgrounds.
                case 3:
                    holder.rl_parent_item.setBackgroundColor(context.getResources().getColor(R.color.bunding_class_item_parent_3));
                    holder.rl_children.setBackgroundColor(context.getResources().getColor(R.color.bunding_class_item_children_3));
                    holder.iv_topic_1.setImageResource(bean.wordRepeatState == 2 ? R.mipmap.wk_package_exercises_icon_white_pronunciation :
                            R.mipmap.wk_package_exercises_icon_orange_pronunciation);
                    holder.iv_topic_bg_1.setImageResource(bean.wordRepeatState == 2 ? R.drawable.bunding_class_item_topic_bg_3 :
                            R.drawable.bunding_class_item_topic_bg_0);
                    holder.iv_topic_2.setImageResource(bean.picoptionsState == 2 ? R.mipmap.wk_package_exercises_icon_white_word :
                            R.mipmap.wk_package_exercises_icon_orange_word);
                    holder.iv_topic_bg_2.setImageResource(bean.picoptionsState == 2 ? R.drawable.bunding_class_item_topic_bg_3 :
                            R.drawable.bunding_class_item_topic_bg_0);
                    holder.iv_topic_3.setImageResource(bean.completionState == 2 ? R.mipmap.wk_package_exercises_icon_white_translate :
                            R.mipmap.wk_package_exercises_icon_orange_translate);
                    holder.iv_topic_bg_3.setImageResource(bean.completionState == 2 ? R.drawable.bunding_class_item_topic_bg_3 :
                            R.drawable.bunding_class_item_topic_bg_0);
                    holder.iv_topic_4.setImageResource(bean.listenReadState == 2 ? R.mipmap.wk_package_exercises_icon_white_expression :
                            R.mipmap.wk_package_exercises_icon_orange_expression);
                    holder.iv_topic_bg_4.setImageResource(bean.listenReadState == 2 ? R.drawable.bunding_class_item_topic_bg_3 :
                            R.drawable.bunding_class_item_topic_bg_0);
                    holder.iv_topic_5.setImageResource(bean.sentenceRepeatState == 2 ? R.mipmap.wk_package_exercises_icon_white_hearing :
                            R.mipmap.wk_package_exercises_icon_orange_hearing);
                    holder.iv_topic_bg_5.setImageResource(bean.sentenceRepeatState == 2 ? R.drawable.bunding_class_item_topic_bg_3 :
                            R.drawable.bunding_class_item_topic_bg_0);
                    holder.v_line_1.setBackgroundColor((bean.wordRepeatState == 2 && bean.picoptionsState == 2) ? context.getResources().getColor(R.color
                            .bunding_class_item_parent_3) : context.getResources().getColor(android.R.color.white));
                    holder.v_line_2.setBackgroundColor((bean.picoptionsState == 2 && bean.completionState == 2) ? context.getResources().getColor(R.color
                            .bunding_class_item_parent_3) : context.getResources().getColor(android.R.color.white));
                    holder.v_line_3.setBackgroundColor((bean.listenReadState == 2 && bean.sentenceRepeatState == 2) ? context.getResources().getColor(R.color
                            .bunding_class_item_parent_3) : context.getResources().getColor(android.R.color.white));
                    break;
                // Same mapping using the red icons and the palette-4 colours and backgrounds.
                case 4:
                    holder.rl_parent_item.setBackgroundColor(context.getResources().getColor(R.color.bunding_class_item_parent_4));
                    holder.rl_children.setBackgroundColor(context.getResources().getColor(R.color.bunding_class_item_children_4));
                    holder.iv_topic_1.setImageResource(bean.wordRepeatState == 2 ? R.mipmap.wk_package_exercises_icon_white_pronunciation :
                            R.mipmap.wk_package_exercises_icon_red_pronunciation);
                    holder.iv_topic_bg_1.setImageResource(bean.wordRepeatState == 2 ? R.drawable.bunding_class_item_topic_bg_4 :
                            R.drawable.bunding_class_item_topic_bg_0);
                    holder.iv_topic_2.setImageResource(bean.picoptionsState == 2 ? R.mipmap.wk_package_exercises_icon_white_word :
                            R.mipmap.wk_package_exercises_icon_red_word);
                    holder.iv_topic_bg_2.setImageResource(bean.picoptionsState == 2 ? R.drawable.bunding_class_item_topic_bg_4 :
                            R.drawable.bunding_class_item_topic_bg_0);
                    holder.iv_topic_3.setImageResource(bean.completionState == 2 ? R.mipmap.wk_package_exercises_icon_white_translate :
                            R.mipmap.wk_package_exercises_icon_red_translate);
                    holder.iv_topic_bg_3.setImageResource(bean.completionState == 2 ? R.drawable.bunding_class_item_topic_bg_4 :
                            R.drawable.bunding_class_item_topic_bg_0);
                    holder.iv_topic_4.setImageResource(bean.listenReadState == 2 ? R.mipmap.wk_package_exercises_icon_white_expression :
                            R.mipmap.wk_package_exercises_icon_red_expression);
                    holder.iv_topic_bg_4.setImageResource(bean.listenReadState == 2 ? R.drawable.bunding_class_item_topic_bg_4 :
                            R.drawable.bunding_class_item_topic_bg_0);
                    holder.iv_topic_5.setImageResource(bean.sentenceRepeatState == 2 ? R.mipmap.wk_package_exercises_icon_white_hearing :
                            R.mipmap.wk_package_exercises_icon_red_hearing);
                    holder.iv_topic_bg_5.setImageResource(bean.sentenceRepeatState == 2 ? R.drawable.bunding_class_item_topic_bg_4 :
                            R.drawable.bunding_class_item_topic_bg_0);
                    holder.v_line_1.setBackgroundColor((bean.wordRepeatState == 2 && bean.picoptionsState == 2) ? context.getResources().getColor(R.color
                            .bunding_class_item_parent_4) : context.getResources().getColor(android.R.color.white));
                    holder.v_line_2.setBackgroundColor((bean.picoptionsState == 2 && bean.completionState == 2) ? context.getResources().getColor(R.color
                            .bunding_class_item_parent_4) : context.getResources().getColor(android.R.color.white));
                    holder.v_line_3.setBackgroundColor((bean.listenReadState == 2 && bean.sentenceRepeatState == 2) ? context.getResources().getColor(R.color
                            .bunding_class_item_parent_4) : context.getResources().getColor(android.R.color.white));
                    break;
                // Same mapping using the green icons and the palette-5 colours and backgrounds.
                case 5:
                    holder.rl_parent_item.setBackgroundColor(context.getResources().getColor(R.color.bunding_class_item_parent_5));
                    holder.rl_children.setBackgroundColor(context.getResources().getColor(R.color.bunding_class_item_children_5));
                    holder.iv_topic_1.setImageResource(bean.wordRepeatState == 2 ? R.mipmap.wk_package_exercises_icon_white_pronunciation :
                            R.mipmap.wk_package_exercises_icon_green_pronunciation);
                    holder.iv_topic_bg_1.setImageResource(bean.wordRepeatState == 2 ? R.drawable.bunding_class_item_topic_bg_5 :
                            R.drawable.bunding_class_item_topic_bg_0);
                    holder.iv_topic_2.setImageResource(bean.picoptionsState == 2 ? R.mipmap.wk_package_exercises_icon_white_word :
                            R.mipmap.wk_package_exercises_icon_green_word);
                    holder.iv_topic_bg_2.setImageResource(bean.picoptionsState == 2 ? R.drawable.bunding_class_item_topic_bg_5 :
                            R.drawable.bunding_class_item_topic_bg_0);
                    holder.iv_topic_3.setImageResource(bean.completionState == 2 ? R.mipmap.wk_package_exercises_icon_white_translate :
                            R.mipmap.wk_package_exercises_icon_green_translate);
                    holder.iv_topic_bg_3.setImageResource(bean.completionState == 2 ? R.drawable.bunding_class_item_topic_bg_5 :
                            R.drawable.bunding_class_item_topic_bg_0);
                    holder.iv_topic_4.setImageResource(bean.listenReadState == 2 ? R.mipmap.wk_package_exercises_icon_white_expression :
                            R.mipmap.wk_package_exercises_icon_green_expression);
                    holder.iv_topic_bg_4.setImageResource(bean.listenReadState == 2 ? R.drawable.bunding_class_item_topic_bg_5 :
                            R.drawable.bunding_class_item_topic_bg_0);
                    holder.iv_topic_5.setImageResource(bean.sentenceRepeatState == 2 ? R.mipmap.wk_package_exercises_icon_white_hearing :
                            R.mipmap.wk_package_exercises_icon_green_hearing);
                    holder.iv_topic_bg_5.setImageResource(bean.sentenceRepeatState == 2 ? R.drawable.bunding_class_item_topic_bg_5 :
                            R.drawable.bunding_class_item_topic_bg_0);
                    holder.v_line_1.setBackgroundColor((bean.wordRepeatState == 2 && bean.picoptionsState == 2) ? context.getResources().getColor(R.color
                            .bunding_class_item_parent_5) : context.getResources().getColor(android.R.color.white));
                    holder.v_line_2.setBackgroundColor((bean.picoptionsState == 2 && bean.completionState == 2) ? context.getResources().getColor(R.color
                            .bunding_class_item_parent_5) : context.getResources().getColor(android.R.color.white));
                    holder.v_line_3.setBackgroundColor((bean.listenReadState == 2 && bean.sentenceRepeatState == 2) ? context.getResources().getColor(R.color
                            .bunding_class_item_parent_5) : context.getResources().getColor(android.R.color.white));
                    break;
            }
        }
    }

    /**
     * Holds the views of one inflated row, looked up once per holder so rebinding a recycled row
     * does not search the view tree again.
     */
    class BundleStudyViewHolder extends RecyclerView.ViewHolder {

        private View rl_parent_item;
        private ImageView iv_class_progress_bg;
        private WaveLoadingView wlv_progress;
        private ImageView iv_parent_icon;
        private TextView tv_parent_class_title;
        private TextView tv_parent_class_introduce;
        private ImageView iv_parent_expand;
        private View rl_children;
        private TextView tv_children_title;
        private View v_line_1;
        private View v_line_2;
        private View v_line_3;
        private ImageView iv_topic_bg_1;
        private ImageView iv_topic_1;
        private ImageView iv_topic_bg_2;
        private ImageView iv_topic_2;
        private ImageView iv_topic_bg_3;
        private ImageView iv_topic_3;
        private ImageView iv_topic_bg_4;
        private ImageView iv_topic_4;
        private ImageView iv_topic_bg_5;
        private ImageView iv_topic_5;

        /**
         * Every id must exist in the inflated row layout; a missing id would leave a null field
         * that bindData then dereferences.
         */
        BundleStudyViewHolder(View view) {
            super(view);
            rl_parent_item = view.findViewById(R.id.rl_parent_item);
            iv_class_progress_bg = (ImageView) view.findViewById(R.id.iv_class_progress_bg);
            wlv_progress = (WaveLoadingView) view.findViewById(R.id.wlv_progress);
            iv_parent_icon = (ImageView) view.findViewById(R.id.iv_parent_icon);
            tv_parent_class_title = (TextView) view.findViewById(R.id.tv_parent_class_title);
            tv_parent_class_introduce = (TextView) view.findViewById(R.id.tv_parent_class_introduce);
            iv_parent_expand = (ImageView) view.findViewById(R.id.iv_parent_expand);
            rl_children = (View) view.findViewById(R.id.rl_children);
            tv_children_title = (TextView) view.findViewById(R.id.tv_children_title);
            v_line_1 = (View) view.findViewById(R.id.v_line_1);
            v_line_2 = (View) view.findViewById(R.id.v_line_2);
            v_line_3 = (View) view.findViewById(R.id.v_line_3);
            iv_topic_bg_1 = (ImageView) view.findViewById(R.id.iv_topic_bg_1);
            iv_topic_1 = (ImageView) view.findViewById(R.id.iv_topic_1);
            iv_topic_bg_2 = (ImageView) view.findViewById(R.id.iv_topic_bg_2);
            iv_topic_2 = (ImageView) view.findViewById(R.id.iv_topic_2);
            iv_topic_bg_3 = (ImageView) view.findViewById(R.id.iv_topic_bg_3);
            iv_topic_3 = (ImageView) view.findViewById(R.id.iv_topic_3);
            iv_topic_bg_4 = (ImageView) view.findViewById(R.id.iv_topic_bg_4);
            iv_topic_4 = (ImageView) view.findViewById(R.id.iv_topic_4);
            iv_topic_bg_5 = (ImageView) view.findViewById(R.id.iv_topic_bg_5);
            iv_topic_5 = (ImageView) view.findViewById(R.id.iv_topic_5);
        }
    }

    /**
     * Implemented by the screen hosting the list to react to parent-row taps and question-button
     * taps.
     */
    public interface SelectCourseQuestion {
        /**
         * Called only in bought mode for an unlocked course, after the expanded index has been
         * toggled.
         */
        void onClickParent(int position);

        /**
         * Receives the tapped course's id and one of the codes 5, 3, 4, 6 or 2 chosen in bindData
         * by which topic button was tapped.
         */
        void onClickCourseQuestion(int courseId, int courseQuestion);
    }
}
