/*
 * Image source picker on top of ChoiceDialogs: the builder fixes album as item 1 and take photo as
 * item 2.
 */
package cn.com.garlevel.app.student.customview;

import android.content.Context;

import cn.com.garlevel.app.R;

/**
 * 选择图片来源：1-相册 2-拍照
 */
public class CustomPhotoDialog extends ChoiceDialogs {

    public static class Builder extends ChoiceDialogs.Builder {
        public Builder(Context context) {
            super(context, R.string.t_edit_album, R.string.t_edit_take_photo);
        }
    }
}
