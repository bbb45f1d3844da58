/*
 * Feeds a ListView in which each row shows a group of question parts, given as a list of
 * QuestionListBean lists. For every row, getView clears the row's container and inflates one child
 * view per part. It reuses the text, picture and voice layouts of the editing list, but in a
 * display-only form: the title area and editing widgets are hidden and the view-only widgets are
 * shown. Picture parts open a full view on tap, and voice parts play through the shared
 * VoicePlayHelper.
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
import cn.com.garlevel.app.http.result.HomeworkStudentDetailV2ResultBean;
import cn.com.garlevel.common.ui.GarleVelCommonWebViewActivity;

import com.bumptech.glide.Glide;

import java.util.List;

public class SHomeworkCommonAdapter extends BaseAdapter {


    /**
     * One entry per row; each inner list holds the parts shown in that row, in order.
     */
    private List<List<HomeworkStudentDetailV2ResultBean.ListBean.QuestionListBean>> datas;
    private LayoutInflater inflater;
    private Activity mActivity;

    public SHomeworkCommonAdapter(Activity activity) {
        // The inflater is built from the application context, and child views in getView are
        // inflated the same way.
        inflater = LayoutInflater.from(activity.getApplicationContext());
        mActivity = activity;
    }

    /**
     * Unlike the RecyclerView adapters, this setter refreshes the list itself.
     */
    public void setDatas(List<List<HomeworkStudentDetailV2ResultBean.ListBean.QuestionListBean>> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed Integer 0 when no data is set; otherwise returns the inner list for
        // that row.
        return datas == null ? 0 : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row gets a holder stored in its tag, and a recycled row reads that holder back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_homework_common, null);
            holder = new ViewHolder();
            holder.bindView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled row still holds the previous row's part views, so they are removed before
        // this row's parts are added. Without this, parts from different rows would pile up.
        holder.rl_view.removeAllViews();
        List<HomeworkStudentDetailV2ResultBean.ListBean.QuestionListBean> l = datas.get(position);
        for (final HomeworkStudentDetailV2ResultBean.ListBean.QuestionListBean bean : l) {
            View at = null;
            // Type 1 is text, 2 picture and 3 voice, the same codes the editing adapter uses.
            // Children are inflated with the container as parent but not attached, so their layout
            // parameters suit the LinearLayout before addView attaches them.
            switch (bean.type) {
                case 1:
                    at = LayoutInflater.from(mActivity.getApplicationContext()).inflate(R.layout.item_homework_type_text, holder.rl_view, false);
                    bindTextData(at, bean);
                    break;
                case 2:
                    at = LayoutInflater.from(mActivity.getApplicationContext()).inflate(R.layout.item_homework_type_pic, holder.rl_view, false);
                    bindPicData(at, bean);
                    break;
                case 3:
                    at = LayoutInflater.from(mActivity.getApplicationContext()).inflate(R.layout.item_homework_type_voice, holder.rl_view, false);
                    bindVoiceData(at, bean);
                    break;
            }
            holder.rl_view.addView(at);
        }

        return convertView;
    }

    private void bindVoiceData(View at, final HomeworkStudentDetailV2ResultBean.ListBean.QuestionListBean bean) {
        View rlTitleView = at.findViewById(R.id.rlTitle);
        // Hides the title area of the shared layout and shows the view-only marker view instead.
        rlTitleView.setVisibility(View.GONE);
        final ImageView imavPlayBtn = at.findViewById(R.id.imavPlayBtn);
        final TextView tvPlayTime = at.findViewById(R.id.tvPlayTime);
        final TextView tvAllTime = at.findViewById(R.id.tvAllTime);
        final AppCompatSeekBar seekBar = at.findViewById(R.id.seekBar);
        View vOnlyShowInOnlyShow = at.findViewById(R.id.vOnlyShowInOnlyShow);
        vOnlyShowInOnlyShow.setVisibility(View.VISIBLE);

        // The seek bar only shows progress and takes no input. Each tap builds a new VoicePlayView
        // from this child's views for the shared helper.
        seekBar.setEnabled(false);
        seekBar.setClickable(false);
        imavPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = bean.content;
                VoicePlayView voicePlayView = new VoicePlayView();
                voicePlayView.seekBar = seekBar;
                voicePlayView.tvAllTime = tvAllTime;
                voicePlayView.tvPlayTime = tvPlayTime;
                voicePlayView.imavPlayBtn = imavPlayBtn;
                VoicePlayHelper.getInstance().play(mActivity, path, voicePlayView);
            }
        });
    }

    private void bindPicData(View at, final HomeworkStudentDetailV2ResultBean.ListBean.QuestionListBean bean) {
        View rlTitleView = at.findViewById(R.id.rlTitle);
        rlTitleView.setVisibility(View.GONE);
        ImageView imavPicOnlyShow = at.findViewById(R.id.imavPicOnlyShow);
        imavPicOnlyShow.setVisibility(View.VISIBLE);
        // Shows the image in the view-only picture view, using the same fixed query string as the
        // editing list, and hides the editing list's picture view. A tap opens the bare content
        // URL in the common web view activity with a fixed title.
        Glide.with(mActivity).load(bean.content + "?imageView2/2/w/720").into(imavPicOnlyShow);
        imavPicOnlyShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GarleVelCommonWebViewActivity.startActForPic(mActivity, "图片详情", bean.content);
            }
        });
        ImageView imavPic = at.findViewById(R.id.imavPic);
        imavPic.setVisibility(View.GONE);
    }

    private void bindTextData(View at, HomeworkStudentDetailV2ResultBean.ListBean.QuestionListBean bean) {
        View rlTitleView = at.findViewById(R.id.rlTitle);
        // Shows the text in a plain TextView and hides the EditText, so the content cannot be
        // edited here.
        rlTitleView.setVisibility(View.GONE);
        TextView tvTextOnlyShow = at.findViewById(R.id.tvOnlyShowText);
        tvTextOnlyShow.setVisibility(View.VISIBLE);
        tvTextOnlyShow.setText(bean.content);
        EditText etContent = at.findViewById(R.id.etContent);
        etContent.setVisibility(View.GONE);
    }

    /**
     * Holds only the row's LinearLayout container; the part views are rebuilt on each getView
     * call.
     */
    class ViewHolder {
        LinearLayout rl_view;
        public void bindView(View convertView) {
            rl_view = (LinearLayout) convertView.findViewById(R.id.rl_view);
        }
    }
}
