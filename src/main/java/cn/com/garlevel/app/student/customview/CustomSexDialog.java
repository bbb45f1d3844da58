package cn.com.garlevel.app.student.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.com.garlevel.app.R;

/**
 * 选择性别：1-男 2-女
 */
public class CustomSexDialog {

    public interface OnTextSetListener {
        void onTextSet(DialogInterface dialog, int which);
    }

    public static class Builder {
        private final Context mContext;
        private String mCancelText;
        private OnTextSetListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setNegativeClickListener(String cancelText, OnTextSetListener listener) {
            mCancelText = cancelText;
            mListener = listener;
            return this;
        }

        public Dialog create() {
            return ChoiceDialogs.create(mContext, new String[]{mContext.getString(R.string.t_personal_gender_male),
                    mContext.getString(R.string.t_personal_gender_female)}, mCancelText, mListener == null ? null
                    : new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mListener.onTextSet(dialog, which);
                }
            });
        }
    }
}
