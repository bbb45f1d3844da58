/*
 * Video source picker on top of ChoiceDialogs: the builder fixes local video as item 1 and record
 * as item 2.
 */
package cn.com.garlevel.app.student.customview;

import android.content.Context;

import cn.com.garlevel.app.R;

/**
 * 选择视频来源：1-本地视频 2-录制
 */
public class CustomVideoDialog extends ChoiceDialogs {

    public static class Builder extends ChoiceDialogs.Builder {
        public Builder(Context context) {
            super(context, R.string.t_video_choose, R.string.t_video_take);
        }
    }
}
