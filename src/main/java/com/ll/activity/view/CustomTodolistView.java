/*
 * A list row with a badge image, a left image and four text views. The top and bottom texts and
 * the left image come from the CustomTodolistView XML attributes, and getters expose every child
 * so that callers can update them later.
 */
package com.ll.activity.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ll.utils.R;

/**
 * 注释: 待办事项 最近动态 自定义view
 */
public class CustomTodolistView extends RelativeLayout {


    private ImageView badgerView;
    private ImageView leftIV;
    private TextView topInfoTV;
    private TextView bottomInfoTV;
    private TextView custom_todolsit_left_info;
    private TextView custom_todolsit_right_info;

    /**
     * Delegates with null attributes. No styled values are then found, so both info texts are set
     * to null, which shows as empty, and no left image is applied.
     */
    public CustomTodolistView(Context context) {
        this(context, null);
    }


    public CustomTodolistView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            LayoutInflater.from(context).inflate(R.layout.custom_todolistview, this, true);

            badgerView = (ImageView) findViewById(R.id.layout_mine_badger);
            leftIV = (ImageView) findViewById(R.id.layout_mine_custom_image_left);
            topInfoTV = (TextView) findViewById(R.id.custom_todolsit_top_info);
            bottomInfoTV = (TextView) findViewById(R.id.custom_todolsit_bottom_info);
            custom_todolsit_left_info = (TextView) findViewById(R.id.custom_todolsit_left_info);
            custom_todolsit_right_info = (TextView) findViewById(R.id.custom_todolsit_right_info);

            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomTodolistView);
            if (null != ta) {
                String topInfo = ta.getString(R.styleable.CustomTodolistView_top_info);
                // Set even when the attribute is absent, which replaces any text the layout
                // defined with an empty one.
                topInfoTV.setText(topInfo);

                String buttomInfo = ta.getString(R.styleable.CustomTodolistView_bottom_info);
                bottomInfoTV.setText(buttomInfo);

                // Checked with hasValue first, so the image from the layout stays when the
                // attribute is missing and the -1 default is never passed on.
                if (ta.hasValue(R.styleable.CustomTodolistView_left_image)) {
                    int leftImage = ta.getResourceId(R.styleable.CustomTodolistView_left_image, -1);
                    leftIV.setImageResource(leftImage);
                }
                ta.recycle();
            }
        }


    }


    public ImageView getBadgerView() {
        return badgerView;
    }

    public ImageView getLeftIV() {
        return leftIV;
    }

    /**
     * Replaces only the reference this view keeps. The inflated ImageView stays in the layout, and
     * later getLeftIV calls return the new object; the two setters below behave the same way.
     */
    public void setLeftIV(ImageView leftIV) {
        this.leftIV = leftIV;
    }


    public TextView getTopInfoTV() {
        return topInfoTV;
    }

    public void setTopInfoTV(TextView topInfoTV) {
        this.topInfoTV = topInfoTV;
    }

    public TextView getBottomInfoTV() {
        return bottomInfoTV;
    }

    public void setBottomInfoTV(TextView bottomInfoTV) {
        this.bottomInfoTV = bottomInfoTV;
    }

    /**
     * These two text views are not filled from attributes; callers set their content through these
     * getters.
     */
    public TextView getCustom_todolsit_right_info() {
        return custom_todolsit_right_info;
    }

    public TextView getCustom_todolsit_left_info() {
        return custom_todolsit_left_info;
    }
}
