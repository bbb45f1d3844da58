/*
 * Full-screen video screen that hands all playback to PlayUtil and forwards onResume, onPause and
 * back presses to it. A missing palyed_time extra starts playback at 0.
 */
package com.common;

import android.content.Intent;
import android.os.Bundle;

import com.ll.activity.BaseActivity;
import com.ll.utils.R;

/**
 * 全屏播放视频：videoPath 视频地址，palyed_time 已播放的毫秒数；缩小时把播放进度返回给上一页
 */
public class VideoPlayerActivity extends BaseActivity {

    private PlayUtil playUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        Intent intent = getIntent();
        playUtil = new PlayUtil(this, null, intent.getStringExtra("videoPath"), intent.getIntExtra("palyed_time", 0));
    }

    @Override
    protected void onResume() {
        super.onResume();
        playUtil.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        playUtil.onPause();
    }

    @Override
    public void onBackPressed() {
        // onBackDo runs before super.onBackPressed finishes the activity.
        playUtil.onBackDo();
        super.onBackPressed();
    }
}
