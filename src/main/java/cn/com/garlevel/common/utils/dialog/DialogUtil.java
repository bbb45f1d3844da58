/*
 * Static factories for the app's standard dialogs: a loading dialog built on SharedSmallDialog,
 * plus a work dialog and confirm/cancel prompts built on SharedCommonDialog's builder. Each method
 * configures a fresh builder and returns the dialog it creates, and none of them calls show. The
 * initCommonDialog overloads differ only in whether the title, button labels and message alignment
 * come from arguments or from string resources.
 */
package cn.com.garlevel.common.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.garlevel.common.R;
import cn.com.garlevel.common.utils.StrUtil;

public class DialogUtil {

    /**
     * 创建菊花Loading
     * @param       context
     * @param       msg
     * @return
     */
    public static Dialog commonLoadingDialog(Context context, String msg) {
        // This stays null if inflating throws, which selects the fallback below that has no
        // content view.
        View view = null;
        try {
            view = LayoutInflater.from(context).inflate(R.layout.view_dialog_loading,null);

            TextView textView = (TextView) view.findViewById(R.id.loading_view_show);

            // An empty or null msg keeps whatever text the layout already defines.
            if (!StrUtil.isEmptyOrNull(msg)) {
                textView.setText(msg);
            }
        } catch (Exception e) {
        }


        // The loading view reaches the dialog body only because no message is set on this builder,
        // and SharedSmallDialog shows a message in preference to a content view.
        if (view != null) {
            return new SharedSmallDialog.Builder(context).setContentView(view)
                    .create();
        }

        return new SharedSmallDialog.Builder(context)
                .create();
    }


    /**
     * 创建自定义view的工作弹框
     * @param   context
     * @param   onClickListener
     * @param   view 自定义view
     * @param   title 主标题
     * @return
     */
    public static Dialog initWorkOpDialog(Context context, DialogInterface.OnClickListener onClickListener, View view, String title) {
        SharedCommonDialog.Builder builder = new SharedCommonDialog.Builder(context);
        // Without a title, the title setters and bar are left at the builder's defaults, and only
        // the custom view is set.
        if (StrUtil.notEmptyOrNull(title)) {
            builder.setTitle(title);
            builder.showBar(true);
            builder.setTitleAttr(true, null);
        }

        builder.setContentView(view);
        // No buttons are added here, so any actions must live inside the supplied view.
        Dialog dialog = builder.create();
        return dialog;
    }

    /**
     * 创建框提示框，不需要title
     * @param   context
     * @param   onClickListener
     * @param   message 文案
     * @return
     */
    public static Dialog initCommonDialog(Context context, DialogInterface.OnClickListener onClickListener, String message) {
        SharedCommonDialog.Builder builder = new SharedCommonDialog.Builder(context);
        // The title falls back to the shared notice string, and the same listener is attached to
        // both buttons.
        builder.setTitle(context.getString(R.string.ll_public_notice));
        builder.showBar(false);
        builder.setTitleAttr(true, null);
        builder.setPositiveButton(context.getString(R.string.ll_public_dialog_confirm), onClickListener);
        builder.setNegativeButton(context.getString(R.string.ll_public_dialog_cancel), onClickListener);
        builder.setMessage(message);

        Dialog dialog = builder.create();
        return dialog;
    }

    /**
     * 创建框提示框，需要title
     * @param   context
     * @param   onClickListener
     * @param   message 文案
     * @param   barTitle title
     * @param   btnLeft ok的文案
     * @param   btnRight cancel的文案
     * @return
     */
    public static Dialog initCommonDialog(Context context, DialogInterface.OnClickListener onClickListener, String message, String barTitle, String btnLeft, String btnRight) {
        SharedCommonDialog.Builder builder = new SharedCommonDialog.Builder(context);
        builder.setTitle(barTitle);
        // The bar stays hidden even though a title is passed; showBar(true) is used only by
        // initWorkOpDialog.
        builder.showBar(false);
        builder.setTitleAttr(true, null);
        // btnLeft labels the positive button and btnRight labels the negative one.
        builder.setPositiveButton(btnLeft, onClickListener);
        builder.setNegativeButton(btnRight, onClickListener);
        builder.setMessage(message);

        Dialog dialog = builder.create();
        return dialog;
    }

    /**
     * 创建框提示框，需要title
     * @param   context
     * @param   onClickListener
     * @param   message 文案
     * @param   barTitle title
     * @return
     */
    public static Dialog initCommonDialog(Context context, DialogInterface.OnClickListener onClickListener, String message, String barTitle) {
        SharedCommonDialog.Builder builder = new SharedCommonDialog.Builder(context);
        builder.setTitle(barTitle);
        builder.showBar(false);
        builder.setTitleAttr(true, null);
        // Only this overload calls setMessageLeft(true); the others keep the builder's default
        // message alignment.
        builder.setMessageLeft(true);
        builder.setPositiveButton(context.getString(R.string.ll_public_dialog_confirm), onClickListener);
        builder.setNegativeButton(context.getString(R.string.ll_public_dialog_cancel), onClickListener);
        builder.setMessage(message);

        Dialog dialog = builder.create();
        return dialog;
    }

    /**
     * 创建框提示框，不需要title
     * @param   context
     * @param   onClickListener
     * @param   message 文案
     * @param   btnLeft ok的文案
     * @param   btnRight cancel的文案
     * @return
     */
    public static Dialog initCommonDialog(Context context, DialogInterface.OnClickListener onClickListener, String message, String btnLeft, String btnRight) {
        SharedCommonDialog.Builder builder = new SharedCommonDialog.Builder(context);
        // Same as the three-argument overload, but with caller-chosen button labels.
        builder.setTitle(context.getString(R.string.ll_public_notice));
        builder.showBar(false);
        builder.setTitleAttr(true, null);
        builder.setPositiveButton(btnLeft, onClickListener);
        builder.setNegativeButton(btnRight, onClickListener);
        builder.setMessage(message);

        Dialog dialog = builder.create();
        return dialog;
    }
}
