/*
 * Plain ImageView subclass that adds no behavior; its two constructors allow creating it in code
 * and from XML layouts.
 */
package com.ll.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 通用图片控件（播放按钮、视频预览图）
 */
public class CommonImageView extends ImageView {

    public CommonImageView(Context context) {
        super(context);
    }

    public CommonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
