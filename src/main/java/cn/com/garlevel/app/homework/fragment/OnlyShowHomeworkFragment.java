/*
 * Renders a homework read-only from the JSON argument "showData", or from a string passed to
 * refreshFragment, by inflating one view per item into a LinearLayout. Type 1 items show their
 * text. Type 2 items load the picture with Glide and open a detail page when tapped. Type 3 items
 * show player controls that are handed to VoicePlayHelper when the play button is tapped. showData
 * clears the container first, so each refresh replaces the earlier content instead of adding to
 * it.
 */
package cn.com.garlevel.app.homework.fragment;

import android.support.v7.widget.AppCompatSeekBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.homework.helper.VoicePlayHelper;
import cn.com.garlevel.app.http.bean.HomeworkQuestionBean;
import cn.com.garlevel.app.http.bean.VoicePlayView;
import cn.com.garlevel.common.BaseFragment;
import cn.com.garlevel.common.ui.GarleVelCommonWebViewActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;

public class OnlyShowHomeworkFragment extends BaseFragment {

    private LinearLayout llAllHomework;

    private String showData; //只读显示的作业内容

    @Override
    public int getResId() {
        return R.layout.fr_only_show_homework;
    }

    @Override
    public void initView(View view) {
        llAllHomework = (LinearLayout) view.findViewById(R.id.llAllHomework);

        if (getArguments() != null) {
            showData = getArguments().getString("showData", "");
        }
        showData();
    }

    private void bindTextData(View root, HomeworkQuestionBean bean) {
        TextView tvText = (TextView) root.findViewById(R.id.tvText);
        tvText.setVisibility(View.VISIBLE);
        tvText.setText(bean.content);
    }

    /**
     * The displayed image URL carries an extra query suffix, while a tap opens the detail page
     * with the plain bean.content URL.
     */
    private void bindPicData(View root, final HomeworkQuestionBean bean) {
        ImageView imavPic = (ImageView) root.findViewById(R.id.imavPic);
        Glide.with(getActivity()).load(bean.content + "?imageView2/2/w/720").into(imavPic);
        imavPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GarleVelCommonWebViewActivity.startActForPic(getActivity(), "图片详情", bean.content);
            }
        });
    }

    /**
     * The seek bar is disabled and not clickable, so the user cannot scrub the recording by
     * dragging it.
     */
    private void bindVoiceData(View root, final HomeworkQuestionBean bean) {
        final ImageView imavPlayBtn = (ImageView) root.findViewById(R.id.imavPlayBtn);
        final TextView tvPlayTime = (TextView) root.findViewById(R.id.tvPlayTime);
        final TextView tvAllTime = (TextView) root.findViewById(R.id.tvAllTime);
        final AppCompatSeekBar seekBar = (AppCompatSeekBar) root.findViewById(R.id.seekBar);
        seekBar.setEnabled(false);
        seekBar.setClickable(false);
        imavPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item's own controls are bundled into a new VoicePlayView on every tap, so
                // the helper acts on the widgets of the row that was tapped.
                String url = bean.content;
                VoicePlayView voicePlayView = new VoicePlayView();
                voicePlayView.seekBar = seekBar;
                voicePlayView.tvAllTime = tvAllTime;
                voicePlayView.tvPlayTime = tvPlayTime;
                voicePlayView.imavPlayBtn = imavPlayBtn;
                VoicePlayHelper.getInstance().play(getActivity(), url, voicePlayView);
            }
        });
    }

    /**
     * Same parsing rules as the edit screen: an empty showData or JSON that Gson rejects yields an
     * empty list, so nothing is shown.
     */
    private LinkedList<HomeworkQuestionBean> getNeedShowData() {
        try {
            LinkedList<HomeworkQuestionBean> homeworkQuestionBeans = null;
            if (TextUtils.isEmpty(showData)) {
                return new LinkedList<>();
            }
            Gson gson = new Gson();
            Type type = new TypeToken<LinkedList<HomeworkQuestionBean>>() {
            }.getType();
            homeworkQuestionBeans = gson.fromJson(showData, type);
            return homeworkQuestionBeans;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return new LinkedList<>();
    }

    /**
     * Replaces the shown homework after creation. It relies on initView having already set
     * llAllHomework.
     */
    public void refreshFragment(String showData) {
        this.showData = showData;
        showData();
    }

    private void showData() {
        // Views are cleared before parsing, so bad or empty input leaves an empty container rather
        // than the previous items.
        llAllHomework.removeAllViews();
        LinkedList<HomeworkQuestionBean> data = getNeedShowData();
        for (HomeworkQuestionBean bean : data) {
            View root = null;
            switch (bean.type) {
                case 1:
                    // Each item view is inflated with attachToRoot false, so it takes the
                    // container's layout params and is attached only by the addView below.
                    root = LayoutInflater.from(this.getContext()).inflate(R.layout.item_homework_detail_text, llAllHomework, false);
                    bindTextData(root, bean);
                    break;
                case 2:
                    root = LayoutInflater.from(this.getContext()).inflate(R.layout.item_homework_detail_pic, llAllHomework, false);
                    bindPicData(root, bean);
                    break;
                case 3:
                    root = LayoutInflater.from(this.getContext()).inflate(R.layout.item_homework_detail_voice, llAllHomework, false);
                    bindVoiceData(root, bean);
                    break;
            }
            llAllHomework.addView(root);
        }
    }
}
