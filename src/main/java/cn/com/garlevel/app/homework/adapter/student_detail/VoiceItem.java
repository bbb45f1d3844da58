/*
 * Voice row in the student homework detail list. handleData only stores the audio URL. Clicking
 * play bundles this row's button, seek bar and time labels into a VoicePlayView and passes them,
 * with the URL, to the shared VoicePlayHelper instance. The seek bar is disabled and not
 * clickable, so the user cannot drag or tap it.
 */
package cn.com.garlevel.app.homework.adapter.student_detail;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.homework.helper.VoicePlayHelper;
import cn.com.garlevel.app.http.bean.VoicePlayView;

import kale.adapter.item.AdapterItem;

/**
 * 学生作业详情：语音，点击播放
 */
public class VoiceItem implements AdapterItem<String> {

    private Fragment mFrg;
    private ImageView imavPlayBtn;
    private TextView tvPlayTime;
    private TextView tvAllTime;
    private AppCompatSeekBar seekBar;
    /**
     * Replaced on every bind, so a click in a reused row plays the current item's audio.
     */
    private String url;

    public VoiceItem(Fragment frg) {
        mFrg = frg;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_homework_detail_voice;
    }

    @Override
    public void bindViews(@NonNull View root) {
        imavPlayBtn = (ImageView) root.findViewById(R.id.imavPlayBtn);
        tvPlayTime = (TextView) root.findViewById(R.id.tvPlayTime);
        tvAllTime = (TextView) root.findViewById(R.id.tvAllTime);
        seekBar = (AppCompatSeekBar) root.findViewById(R.id.seekBar);
    }

    @Override
    public void setViews() {
        seekBar.setEnabled(false);
        seekBar.setClickable(false);
        imavPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built again on each click from the views cached in bindViews.
                VoicePlayView voicePlayView = new VoicePlayView();
                voicePlayView.seekBar = seekBar;
                voicePlayView.tvAllTime = tvAllTime;
                voicePlayView.tvPlayTime = tvPlayTime;
                voicePlayView.imavPlayBtn = imavPlayBtn;
                VoicePlayHelper.getInstance().play(mFrg.getActivity(), url, voicePlayView);
            }
        });
    }

    @Override
    public void handleData(String content, int position) {
        url = content;
    }
}
