/*
 * Edit text that shows a clear icon as its right compound drawable while it holds text, and
 * empties itself when that icon area is tapped. The text watcher toggles the icon on every change,
 * and onTouchEvent treats a release to the right of the right padding edge as a tap on the icon.
 */
package cn.com.garlevel.app.student.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有文字时右侧显示清除图标，点击清空
 */
public class ClearEditText extends EditText {

    private final Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // setCompoundDrawables needs bounds set, so the icon is sized to the text size in pixels;
        // a 42px text size gives a 42x42 icon.
        mClearDrawable.setBounds(0, 0, (int) getTextSize(), (int) getTextSize());
        // Starts hidden; the watcher below shows it once a text change leaves at least one
        // character.
        showClear(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showClear(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void showClear(boolean show) {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and only swaps the right one, index 2.
        setCompoundDrawables(drawables[0], drawables[1], show ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on a release while the icon is shown; getTotalPaddingRight includes the
        // drawable width, so the hit area is the icon plus the right padding.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
            // Returns true so the base class does not also handle this release.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
