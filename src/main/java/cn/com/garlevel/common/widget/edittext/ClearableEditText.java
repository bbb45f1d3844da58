/*
 * Adds a tap-to-clear icon in the right compound drawable slot of an EditText, shown only while
 * the field has focus and holds text. init chooses the icon from any right drawable already set,
 * else the cet_clear_img attribute, else a default image. It then registers the view as its own
 * focus and text listener, so each focus change and edit calls resetClearIcon. hasFocus keeps the
 * last focus callback's value for the touch and text paths. A caller that sets its own
 * OnFocusChangeListener replaces this one, and the icon then stops following focus.
 */
package cn.com.garlevel.common.widget.edittext;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import cn.com.garlevel.common.R;

public class ClearableEditText extends EditText implements View.OnFocusChangeListener,
        TextWatcher {


    private Drawable mDrawableRight;

    private Context mContext;

    /**
     * Starts false, so the icon is hidden when the view is built.
     */
    private boolean hasFocus = false;

    public ClearableEditText(Context context) {
        super(context);
        init(null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        mContext = getContext();
        // Index 2 of the compound drawables is the right one (left, top, right, bottom).
        mDrawableRight = getCompoundDrawables()[2];
        if (mDrawableRight == null) {
            if (attrs != null) {
                TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                        R.styleable.ClearableEditText);
                if (typedArray.hasValue(R.styleable.ClearableEditText_cet_clear_img)) {
                    int id = typedArray.getResourceId(R.styleable.ClearableEditText_cet_clear_img, -1);
                    // 获取删除图标的引用
                    mDrawableRight = getResources().getDrawable(id);
                } else {
                    mDrawableRight = getResources().getDrawable(R.mipmap.browse_picture_close);
                }
            } else {
                mDrawableRight = getResources().getDrawable(R.mipmap.browse_picture_close);
            }

        }
        // Focus is still false here, so this removes the right drawable, including one set in XML,
        // until the field is focused and has text.
        resetClearIcon(hasFocus, getText().length() > 0);
        //监听焦点的改变，改变清除图标的隐藏与显示
        setOnFocusChangeListener(this);
        addTextChangedListener(this);//设置内容监听
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mDrawableRight != null) {
            //只响应落在右侧清除图标区域内的抬起
            int x = (int) event.getX();
            int y = (int) event.getY();
            // The hit area is the strip between width minus getTotalPaddingRight() and the width,
            // which holds the icon and its padding. With width 300 and total right padding 48, x
            // must fall between 252 and 300.
            if (getText().length() > 0 && x < getWidth() && x > (getWidth() - getTotalPaddingRight()) && (y > 0 && y < getHeight())) {
                // setText also triggers afterTextChanged, which resets the icon as well.
                this.setText("");
                resetClearIcon(hasFocus, getText().length() > 0);
            }
        }
        // The event still reaches EditText, so normal cursor and focus handling happen after a
        // clear.
        return super.onTouchEvent(event);
    }

    /**
     * 当ClearableEditText焦点发生变化的时候。判断是否有内容，清除图标是否需要显示 or 隐藏
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        resetClearIcon(hasFocus, getText().length() > 0);
    }


    private void resetClearIcon(boolean hasFocus, boolean isNotNull) {
        if (mDrawableRight != null) {
            // Keeps the other three drawables as they are. Passing null only hides the icon, while
            // mDrawableRight keeps the reference for when it reappears.
            setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0],
                    getCompoundDrawables()[1],
                    hasFocus && isNotNull ? mDrawableRight : null,
                    getCompoundDrawables()[3]);
        }
    }


    /**
     * 当输入框里面内容发生变化的候_判断是否有内容，清除图标是否需要显示 or 隐藏
     */

    @Override
    public void afterTextChanged(Editable s) {
        this.resetClearIcon(hasFocus, getText().length() > 0);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
