/*
 * Builds a logout confirmation AlertDialog with a fixed tip message. setPositiveButtonText
 * supplies the confirm text and listener before create, and the cancel button only closes the
 * dialog.
 */
package cn.com.garlevel.app.student.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import cn.com.garlevel.app.R;

/**
 * 退出登录确认：点击确认按钮回调 DialogInterface.BUTTON_POSITIVE
 */
public class CustomExitLoginDialog {

    public static class Builder {
        private final Context mContext;
        private String mPositiveText;
        private DialogInterface.OnClickListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * The listener is handed straight to the positive button, so it receives the dialog and
         * DialogInterface.BUTTON_POSITIVE.
         */
        public Builder setPositiveButtonText(String text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mListener = listener;
            return this;
        }

        public Dialog create() {
            return new AlertDialog.Builder(mContext)
                    .setMessage(R.string.t_exit_login_tip)
                    .setPositiveButton(mPositiveText, mListener)
                    .setNegativeButton(R.string.t_cancel, null)
                    .create();
        }
    }
}
