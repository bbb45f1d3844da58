package cn.com.garlevel.app.student.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * 选择框：点第n项回调 which = n（从1开始），取消按钮只关闭
 */
final class ChoiceDialogs {

    private ChoiceDialogs() {
    }

    static Dialog create(Context context, String[] items, String cancelText, final DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onClick(dialog, which + 1);
                        }
                    }
                })
                .setNegativeButton(cancelText, null)
                .create();
    }
}
