/*
 * Builds two AlertDialogs for the teacher screens and returns them without showing them.
 * initCenterDialog gives both buttons one listener, which tells them apart by which.
 * initBottomDialog lists two items and shifts the list index before calling the listener.
 */
package cn.com.garlevel.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * 教师端的对话框
 */
public final class TeacherDialogUtil {

    private TeacherDialogUtil() {
    }

    /**
     * 居中的确认框：点击按钮时回调 DialogInterface.BUTTON_POSITIVE / BUTTON_NEGATIVE
     */
    public static Dialog initCenterDialog(Context context, final DialogInterface.OnClickListener listener,
                                          String yes, String cancel, String message) {
        // Both buttons share the listener, so which arrives as DialogInterface.BUTTON_POSITIVE or
        // BUTTON_NEGATIVE.
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(yes, listener)
                .setNegativeButton(cancel, listener)
                .create();
    }

    /**
     * 底部的两项选择框：选第一项回调 which=1，第二项 which=2
     */
    public static Dialog initBottomDialog(Context context, final DialogInterface.OnClickListener listener,
                                          String first, String second, String cancel) {
        return new AlertDialog.Builder(context)
                .setItems(new String[]{first, second}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // List positions 0 and 1 become 1 and 2, which differ from the negative
                        // BUTTON_* constants. The dialog is dismissed before the listener runs.
                        listener.onClick(dialog, which + 1);
                    }
                })
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
    }
}
