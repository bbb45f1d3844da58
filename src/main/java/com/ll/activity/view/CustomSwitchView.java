/*
 * A labelled on/off row: it inflates a layout holding a text label and a ToggleButton, fills the
 * label text, its colour, the background and the initial checked state from XML attributes or
 * constructor arguments, and forwards checked state and listener calls to the toggle. Both
 * constructors save the background drawable after it has been set, so that a touch listener can
 * put it back on every touch event except ACTION_DOWN.
 */
package com.ll.activity.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ll.utils.R;

/**
 * 名称：提醒设置
 */
public class CustomSwitchView extends RelativeLayout {

    private View view;
    private TextView switchView;
    private Drawable bg;
    private ToggleButton toggleButton;


    /**
     * XML constructor. It reads the CustomSwitchView styleable. A missing background resource or
     * colour comes back as the -1 default, and the matching setter call is then skipped, so the
     * layout's own value stays.
     */
    public CustomSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        view = LayoutInflater.from(context).inflate(R.layout.custom_switch, this, true);
        switchView = (TextView) view.findViewById(R.id.switch_textview);
        toggleButton = (ToggleButton) view.findViewById(R.id.switch_toggle);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomSwitchView);
        if (null != ta) {
            String title = ta.getString(R.styleable.CustomSwitchView_switch_name);
            boolean isSelected = ta.getBoolean(R.styleable.CustomSwitchView_switch_selected, false);
            int categiry_bg = ta.getResourceId(R.styleable.CustomSwitchView_switch_bg, -1);
            int switchViewTextColor = ta.getColor(R.styleable.CustomSwitchView_switch_name_color, -1);
            if (categiry_bg != -1) {
                view.setBackgroundResource(categiry_bg);
            }
            if (!TextUtils.isEmpty(title)) {
                switchView.setText(title);
            }
            if (switchViewTextColor != -1) {
                switchView.setTextColor(switchViewTextColor);
            }

            // Runs before the touch listener is attached, and only when the TypedArray is
            // non-null. Without the switch_selected attribute it passes false.
            setChecked(isSelected);
        }

        // Captured after any attribute background was applied, so the drawable that gets restored
        // is that one, or the layout's default when none was given.
        bg = view.getBackground();

        // Restore the original background on any event other than ACTION_DOWN
        view.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == event.ACTION_DOWN) {

                } else {
                    view.setBackgroundDrawable(bg);
                }
                // Returning false leaves the event unconsumed, so normal touch and click handling
                // on the view carries on.
                return false;
            }
        });

        // Recycled only here, after every attribute read above. The TypedArray must not be used
        // after this call.
        if (null != ta) {
            ta.recycle();
        }
    }

    /**
     * Forwards to the ToggleButton. Any checked-change listener already set on it is called when
     * the state actually changes.
     */
    public void setChecked(boolean isSelected) {
        toggleButton.setChecked(isSelected);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        toggleButton.setOnCheckedChangeListener(onCheckedChangeListener);
    }


    /**
     *
     * @param context
     * @param info 显示的信息
     * @param isSelected 是否选中
     * @param background 背景
     */
    public CustomSwitchView(Context context, String info, boolean isSelected, int background) {
        // Programmatic constructor. The background resource id is applied without a check. In the
        // layout editor nothing is inflated, and the widget fields stay null.
        super(context);
        if (!isInEditMode()) {
            view = LayoutInflater.from(context).inflate(R.layout.custom_switch, this, true);
            view.setBackgroundResource(background);
            switchView = (TextView) view.findViewById(R.id.switch_textview);
            toggleButton = (ToggleButton) view.findViewById(R.id.switch_toggle);

            switchView.setText(info);

            setChecked(isSelected);

            bg = view.getBackground();


            view.setOnTouchListener(new OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    if (action == event.ACTION_DOWN) {

                    } else {
                        view.setBackgroundDrawable(bg);
                    }
                    return false;
                }
            });
        }

    }



}
