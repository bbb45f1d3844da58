/*
 * Small dialog whose window width is narrowed to 85% of the display width when it is created. Its
 * Builder inflates a shared frame layout and optionally applies a background resource. It then
 * fills the body with either a text message or a caller-supplied view and returns the dialog
 * without showing it.
 */
package cn.com.garlevel.common.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.garlevel.common.R;
import cn.com.garlevel.common.utils.StrUtil;

/**
 * @des 小对话框
 */
public class SharedSmallDialog extends Dialog {

    /**
     * Kept so onCreate can reach the window service.
     */
    private Context ctx;

    public SharedSmallDialog(Context context) {
        // Theme 0 is passed to Dialog, which then resolves the default dialog theme from the
        // context.
        this(context, 0);
    }

    public SharedSmallDialog(Context context, int theme) {
        super(context, theme);
        this.ctx = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display window = wm.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = (int) (window.getWidth() * 0.85);


        getWindow().setAttributes(lp);
    }

    /**
     * @des 创建builder
     */
    public static class Builder {
        protected Context context;
        private String message;
        /**
         * Background drawable resource id; null or 0 leaves the layout's own background.
         */
        protected Integer bg;
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setBg(Integer resId) {
            this.bg = resId;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public SharedSmallDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Every dialog built here uses the dialog_common style, whichever constructor theme
            // would otherwise apply.
            final SharedSmallDialog dialog = new SharedSmallDialog(context, R.style.dialog_common);
            View layout = inflater.inflate(R.layout.util_custom_small_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if(bg != null && bg != 0){
                //设置背景
                layout.setBackgroundResource(bg);
            }
            setContentView(dialog, layout);
            return dialog;
        }

        /**
         * A non-empty message wins: it is written into the message view and contentView is
         * ignored. Only when there is no message does contentView replace everything inside the
         * content container, laid out full width and vertically centered. With neither set, the
         * frame layout is shown as inflated.
         */
        protected void setContentView(final SharedSmallDialog dialog, View layout) {
            if (StrUtil.notEmptyOrNull(message)) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            } else if (contentView != null) {
                // if no message set add the contentView to the dialog body
                LinearLayout content = (LinearLayout) layout.findViewById(R.id.content);
                content.removeAllViews();
                LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                content.addView(contentView, mLayoutParams);
            }
            dialog.setContentView(layout);
        }
    }


}
