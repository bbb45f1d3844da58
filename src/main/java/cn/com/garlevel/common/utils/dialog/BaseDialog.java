/*
 * Abstract dialog base that fills the whole display. Each constructor sets a theme, inflates the
 * given layout, sizes the window to the display, and then runs the subclass's initView and
 * initData hooks in that order.
 */
package cn.com.garlevel.common.utils.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.com.garlevel.common.R;

public abstract class BaseDialog extends Dialog {

    protected abstract void initView();

    protected abstract void initData();

    public BaseDialog(Context context, @LayoutRes int layoutRes) {
        super(context, R.style.ll_public_AppTheme_BaseDialog);
        init(layoutRes);
    }

    public BaseDialog(Context context, int layoutRes, int themeRes) {
        super(context, themeRes);
        init(layoutRes);
    }

    /**
     * This runs inside the constructor, so initView and initData execute before any subclass field
     * initializers or constructor body. State those hooks need must not come from subclass fields.
     */
    private void init(@LayoutRes int layoutRes) {
        setContentView(layoutRes);
        setProperty();
        initView();
        initData();
    }

    private void setProperty() {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        // Width and height come straight from the display. For example, a 1080x1920 display gives
        // a 1080x1920 window placed at offset 0,0.
        Point p = getW_H();
        lp.width = p.x;
        lp.height = p.y;
        dialogWindow.setAttributes(lp);
    }

    /**
     * get the width and height of the window
     */
    @SuppressLint("NewApi")
    protected Point getW_H() {
        Point p = new Point();
        Display display = this.getWindow().getWindowManager().getDefaultDisplay();
        // Display.getSize exists from API 13, so older devices fall back to the deprecated
        // getWidth and getHeight.
        if (Build.VERSION.SDK_INT < 13) {
            p.x = display.getWidth();
            p.y = display.getHeight();
        } else {
            display.getSize(p);
        }
        return p;
    }

    /**
     * Shorthand for findViewById.
     */
    protected <T extends View> T $(int id) {
        return findViewById(id);
    }

}
