/*
 * Builds a common dialog from the util_common_dialog layout. Builder collects an optional title
 * with weight and color, an optional divider bar, a message or a custom content view, and positive
 * and negative buttons. create inflates the layout and hides each part whose input is empty. It
 * wires each button to call its listener and then dismiss, and sets the layout as the dialog's
 * content. onCreate then sets the window width to 85% of the screen width.
 */
package cn.com.garlevel.common.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.garlevel.common.R;

/**
 * @des 通用对话框：标题、文案或自定义view、确定/取消按钮
 */
public class SharedCommonDialog extends Dialog {

    public SharedCommonDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is truncated to whole pixels: a 1080-pixel-wide screen gives 918.
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85);
        // Width is applied in onCreate, so it takes effect when the dialog is first shown.
        getWindow().setAttributes(lp);
    }

    /**
     * @des 创建builder
     */
    public static class Builder {
        /**
         * Settings stay in the builder until create reads them; later setter calls don't change a
         * dialog that has already been built.
         */
        private Context context;
        private String title;
        private boolean showBar;
        private boolean titleBold;
        /**
         * Kept as an Integer, so null leaves the title color from the layout.
         */
        private Integer titleColor;
        private String message;
        private boolean messageLeft;
        private View contentView;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 是否显示标题下的分隔条
         */
        public Builder showBar(boolean showBar) {
            this.showBar = showBar;
            return this;
        }

        /**
         * 标题样式
         * @param bold  是否加粗
         * @param color 标题颜色，null为默认
         */
        public Builder setTitleAttr(boolean bold, Integer color) {
            this.titleBold = bold;
            this.titleColor = color;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * 文案左对齐（默认居中）
         */
        public Builder setMessageLeft(boolean messageLeft) {
            this.messageLeft = messageLeft;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public SharedCommonDialog create() {
            // The dialog uses the dialog_common style as its theme.
            final SharedCommonDialog dialog = new SharedCommonDialog(context, R.style.dialog_common);
            // Inflated with no parent; dialog.setContentView later attaches it to the window.
            View layout = LayoutInflater.from(context).inflate(R.layout.util_common_dialog, null);

            TextView tvTitle = (TextView) layout.findViewById(R.id.tv_dialog_title);
            // An empty title hides the title view; bold and color apply only when a title exists.
            if (TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(title);
                tvTitle.setTypeface(null, titleBold ? Typeface.BOLD : Typeface.NORMAL);
                if (titleColor != null) {
                    tvTitle.setTextColor(titleColor);
                }
            }
            // Bar visibility follows showBar alone, even when the title is hidden.
            layout.findViewById(R.id.v_dialog_bar).setVisibility(showBar ? View.VISIBLE : View.GONE);

            TextView tvMessage = (TextView) layout.findViewById(R.id.tv_dialog_message);
            LinearLayout content = (LinearLayout) layout.findViewById(R.id.ll_dialog_content);
            // A non-empty message wins, and contentView is then ignored; otherwise a custom view
            // replaces all children of ll_dialog_content, filling its width.
            if (!TextUtils.isEmpty(message)) {
                tvMessage.setText(message);
                tvMessage.setGravity(messageLeft ? Gravity.LEFT : Gravity.CENTER_HORIZONTAL);
            } else if (contentView != null) {
                content.removeAllViews();
                content.addView(contentView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                // With neither a message nor a custom view, the message view is hidden.
                tvMessage.setVisibility(View.GONE);
            }

            setButton(dialog, (Button) layout.findViewById(R.id.btn_dialog_positive), positiveText,
                    positiveListener, DialogInterface.BUTTON_POSITIVE);
            setButton(dialog, (Button) layout.findViewById(R.id.btn_dialog_negative), negativeText,
                    negativeListener, DialogInterface.BUTTON_NEGATIVE);
            // The whole button row is hidden only when both button texts are empty.
            if (TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(negativeText)) {
                layout.findViewById(R.id.ll_dialog_buttons).setVisibility(View.GONE);
            }

            dialog.setContentView(layout);
            return dialog;
        }

        private void setButton(final SharedCommonDialog dialog, Button button, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
            // An empty text hides the button, and no click handler is attached.
            if (TextUtils.isEmpty(text)) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener runs before dismiss, receiving the dialog and
                        // BUTTON_POSITIVE or BUTTON_NEGATIVE; dismiss still happens when there is
                        // no listener.
                        listener.onClick(dialog, which);
                    }
                    dialog.dismiss();
                }
            });
        }
    }
}
