/*
 * Builds an AlertDialog that lists text resources fixed by a subclass builder and reports the
 * tapped row to one listener as a 1-based index. The subclass constructor supplies the items. The
 * caller then sets the cancel text and listener with setNegativeClickListener before create,
 * because create reads both fields only at that moment.
 */
package cn.com.garlevel.app.student.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * 选择框：点第n项回调 which = n（从1开始），取消按钮只关闭。
 * CustomPhotoDialog / CustomSexDialog / CustomVideoDialog 只是选项不同。
 */
public class ChoiceDialogs {

    public interface OnTextSetListener {
        void onTextSet(DialogInterface dialog, int which);
    }

    public static class Builder {
        private final Context mContext;
        private final int[] mItemRes;
        private String mCancelText;
        private OnTextSetListener mListener;

        /**
         * Package-private, so only builders in this package, such as the subclasses, choose the
         * items; the varargs array is stored as the item list.
         */
        Builder(Context context, int... itemRes) {
            mContext = context;
            mItemRes = itemRes;
        }

        /**
         * The listener fires on item taps, not on the cancel button, which only closes the dialog.
         */
        public Builder setNegativeClickListener(String cancelText, OnTextSetListener listener) {
            mCancelText = cancelText;
            mListener = listener;
            return this;
        }

        public Dialog create() {
            // Resolves each resource id to text when create runs, so every id must name a string
            // resource.
            String[] items = new String[mItemRes.length];
            for (int i = 0; i < items.length; i++) {
                items[i] = mContext.getString(mItemRes[i]);
            }
            return new AlertDialog.Builder(mContext)
                    .setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Closes the dialog before the callback, so the listener never has to
                            // dismiss it.
                            dialog.dismiss();
                            if (mListener != null) {
                                // Shifts the 0-based row to 1-based: tapping the second of two
                                // items passes 2.
                                mListener.onTextSet(dialog, which + 1);
                            }
                        }
                    })
                    .setNegativeButton(mCancelText, null)
                    .create();
        }
    }
}
