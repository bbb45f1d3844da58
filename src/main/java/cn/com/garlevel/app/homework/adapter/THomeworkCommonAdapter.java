/*
 * Shows a list of homework entries in which each row is a LinearLayout filled with one read-only
 * child per question: text, picture or voice. setDatas swaps in the list and refreshes it. getView
 * reuses the row through ViewHolder, clears the container and inflates a layout for each question
 * by its type. The bind methods then hide the title and editing widgets and show the display-only
 * ones. Voice playback goes to VoicePlayHelper.getInstance() together with that child's own views.
 */
package cn.com.garlevel.app.homework.adapter;

import android.app.Activity;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.homework.helper.VoicePlayHelper;
import cn.com.garlevel.app.http.bean.VoicePlayView;
import cn.com.garlevel.app.http.result.CorrectHomeworkInfoResultBean;
import cn.com.garlevel.common.ui.GarleVelCommonWebViewActivity;

import com.bumptech.glide.Glide;

import java.util.List;

public class THomeworkCommonAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Activity mActivity;
    /**
     * Null until setDatas is called. While it is null, getCount reports zero, so the list asks
     * getView for no rows.
     */
    private List<CorrectHomeworkInfoResultBean.CommonListBean> datas;

    public THomeworkCommonAdapter(Activity mActivity) {
        this.inflater = LayoutInflater.from(mActivity.getApplicationContext());
        this.mActivity = mActivity;
    }

    /**
     * Keeps the caller's list reference without copying it, then asks the list to redraw.
     */
    public void setDatas(List<CorrectHomeworkInfoResultBean.CommonListBean> list) {
        this.datas = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas == null ? 0 : datas.get(position);
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row carries its ViewHolder in the view tag, so the container lookup happens
        // only once per inflated row.
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_homework_common, null);
            holder = new ViewHolder();
            holder.bindView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled row still holds the children of the entry it showed before. Without this
        // clear, each bind would add the new questions after the old ones.
        holder.rl_view.removeAllViews();
        CorrectHomeworkInfoResultBean.CommonListBean bean = datas.get(position);

        View childView = null;
        if (bean.questionList != null && bean.questionList.size() > 0) {
            for (CorrectHomeworkInfoResultBean.CommonListBean.QuestionListBean questionBean : bean.questionList) {
                // 1: 文字, 2: 图片, 3: 语音
                switch (questionBean.type) {
                    case 1:
                        // Inflated against the container with attachToRoot false, so the child
                        // gets the container's layout params, and then added explicitly after the
                        // switch.
                        childView = LayoutInflater.from(mActivity.getApplicationContext()).inflate(R.layout.item_homework_type_text, holder.rl_view, false);
                        bindTextData(childView, questionBean);
                        break;
                    case 2:
                        childView = LayoutInflater.from(mActivity.getApplicationContext()).inflate(R.layout.item_homework_type_pic, holder.rl_view, false);
                        bindPicData(childView, questionBean);
                        break;
                    case 3:
                        childView = LayoutInflater.from(mActivity.getApplicationContext()).inflate(R.layout.item_homework_type_voice, holder.rl_view, false);
                        bindVoiceData(childView, questionBean);
                        break;
                    default:
                        childView = null;
                        break;
                }
                holder.rl_view.addView(childView);
            }
        }

        return convertView;
    }

    /**
     * The seek bar is disabled and not clickable, so its position can only change through
     * playback. On a tap, the play button, both time labels and the seek bar of this child are
     * bundled into a VoicePlayView and passed with the content URL to VoicePlayHelper. Rows are
     * rebuilt on each bind, so the listener refers to the views of this child.
     */
    private void bindVoiceData(View itemView, CorrectHomeworkInfoResultBean.CommonListBean.QuestionListBean bean) {
        View rlTitle = itemView.findViewById(R.id.rlTitle);
        rlTitle.setVisibility(View.GONE);
        final ImageView imavPlayBtn = (ImageView) itemView.findViewById(R.id.imavPlayBtn);
        final TextView tvPlayTime = (TextView) itemView.findViewById(R.id.tvPlayTime);
        final TextView tvAllTime = (TextView) itemView.findViewById(R.id.tvAllTime);
        final AppCompatSeekBar seekBar = (AppCompatSeekBar) itemView.findViewById(R.id.seekBar);
        View vOnlyShowInOnlyShow = itemView.findViewById(R.id.vOnlyShowInOnlyShow);
        vOnlyShowInOnlyShow.setVisibility(View.VISIBLE);
        seekBar.setEnabled(false);
        seekBar.setClickable(false);
        imavPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String urlStr = bean.content;
                VoicePlayView view = new VoicePlayView();
                view.seekBar = seekBar;
                view.tvAllTime = tvAllTime;
                view.tvPlayTime = tvPlayTime;
                view.imavPlayBtn = imavPlayBtn;
                VoicePlayHelper.getInstance().play(mActivity,urlStr,view);
            }
        });
    }

    /**
     * The displayed image is loaded from the content URL with a fixed query suffix appended. A tap
     * opens the web-view activity with a title and the plain content URL, without the suffix. The
     * other picture view, imavPic, is hidden.
     */
    private void bindPicData(View itemView, CorrectHomeworkInfoResultBean.CommonListBean.QuestionListBean bean) {
        View rlTitle = itemView.findViewById(R.id.rlTitle);
        rlTitle.setVisibility(View.GONE);
        ImageView imavShowInOnlyShow = (ImageView) itemView.findViewById(R.id.imavPicOnlyShow);
        imavShowInOnlyShow.setVisibility(View.VISIBLE);
        Glide.with(mActivity)
                .load(bean.content+ "?imageView2/2/w/720")
                .into(imavShowInOnlyShow);
        imavShowInOnlyShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GarleVelCommonWebViewActivity.startActForPic(mActivity, "图片详情", bean.content);
            }
        });
        ImageView imav = (ImageView) itemView.findViewById(R.id.imavPic);
        imav.setVisibility(View.GONE);
    }

    /**
     * Shows the content in the read-only text view and hides the EditText, so text questions
     * cannot be edited in this list.
     */
    private void bindTextData(View itemView, CorrectHomeworkInfoResultBean.CommonListBean.QuestionListBean bean) {
        View rlTitle =  itemView.findViewById(R.id.rlTitle);
        rlTitle.setVisibility(View.GONE);
        TextView tvOnlyShowText = (TextView) itemView.findViewById(R.id.tvOnlyShowText);
        tvOnlyShowText.setVisibility(View.VISIBLE);
        tvOnlyShowText.setText(bean.content);
        EditText etContent = (EditText) itemView.findViewById(R.id.etContent);
        etContent.setVisibility(View.GONE);
    }

    /**
     * Holds only the row container. Its children are rebuilt on every bind, so nothing else is
     * cached.
     */
    class ViewHolder {

        LinearLayout rl_view;

        public void bindView(View itemView) {
            rl_view = (LinearLayout) itemView.findViewById(R.id.rl_view);

        }
    }
}
