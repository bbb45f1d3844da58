/*
 * Gender picker on top of ChoiceDialogs: the builder fixes male as item 1 and female as item 2,
 * matching the callback index.
 */
package cn.com.garlevel.app.student.customview;

import android.content.Context;

import cn.com.garlevel.app.R;

/**
 * 选择性别：1-男 2-女
 */
public class CustomSexDialog extends ChoiceDialogs {

    public static class Builder extends ChoiceDialogs.Builder {
        public Builder(Context context) {
            super(context, R.string.t_personal_gender_male, R.string.t_personal_gender_female);
        }
    }
}
