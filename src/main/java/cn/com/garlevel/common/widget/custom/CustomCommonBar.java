/*
 * Builds a three-part title bar in code: a left text, a centred title and a right text. Each is a
 * TextView created, styled from the CustomCommonBar attributes and added to this RelativeLayout.
 * initView reads all three from one TypedArray and recycles it after the last read. It then makes
 * a click on the left view finish the hosting Activity. Text colours fall back to white and
 * visibilities to visible when their attributes are absent.
 */
package cn.com.garlevel.common.widget.custom;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garlevel.common.R;
import cn.com.garlevel.common.utils.ScreenUtils;

public class CustomCommonBar extends RelativeLayout {

    private TextView  left;
    private TextView  title;
    private TextView  right;

    public CustomCommonBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }

    public CustomCommonBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    /**
     * Creates no child views, so the fields stay null and the getters return null.
     */
    public CustomCommonBar(Context context) {
        super(context);
    }

    private void initView(AttributeSet attrs) {
        
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.CustomCommonBar);
        addLeftView(arr);
        addTitleView(arr);
        addRightView(arr);
        // Must come after the three add methods, because each reads from arr. The listener below
        // also needs left, which addLeftView creates.
        arr.recycle();
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a Context that is itself an Activity is finished. If the bar was inflated
                // with a wrapping context such as a ContextThemeWrapper, the click does nothing.
                if (v.getContext() instanceof Activity) {
                    ((Activity) v.getContext()).finish();
                }
            }
        });

    }

    private void addLeftView(TypedArray arr) {
        left = new TextView(getContext());
        left.setGravity(Gravity.CENTER);
        String leftStr = arr.getString(R.styleable.CustomCommonBar_left_text);
        left.setText(leftStr);
        // When left_textSize is absent, the size defaults to 20.
        int leftSize = arr.getDimensionPixelSize(R.styleable.CustomCommonBar_left_textSize, 20);
        left.setTextSize(leftSize);
        
        ColorStateList leftColor = arr.getColorStateList(R.styleable.CustomCommonBar_left_textColor);
        if (leftColor == null) leftColor = ColorStateList.valueOf(Color.WHITE);
        left.setTextColor(leftColor);

        Drawable leftDraw = arr.getDrawable(R.styleable.CustomCommonBar_left_background);
        // The drawable goes to the left of the text; a null drawable leaves that slot empty.
        left.setCompoundDrawablesWithIntrinsicBounds(leftDraw, null, null, null);

        // The integer goes straight to setVisibility, so it must be one of View's constants: 0 is
        // visible (also the default), 4 is invisible and 8 is gone.
        int leftVisibility = arr.getInteger(R.styleable.CustomCommonBar_left_visibility, 0);
        left.setVisibility(leftVisibility);
        // The 10dp is padding inside the view, not a margin. With no position rule, the view sits
        // at the parent's left edge.
        int margin = ScreenUtils.dp2px(getContext(), 10);
        left.setPadding(margin, 0, margin, 0);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        addView(left, lp);
    }

    private void addTitleView(TypedArray arr) {
        title = new TextView(getContext());
        title.setGravity(Gravity.CENTER);
        String titleStr = arr.getString(R.styleable.CustomCommonBar_title_text_label);
        title.setText(titleStr);
        int titleSize = arr.getDimensionPixelSize(R.styleable.CustomCommonBar_title_textSize, 20);
        title.setTextSize(titleSize);
        ColorStateList titleColor = arr.getColorStateList(R.styleable.CustomCommonBar_title_textColor);
        if (titleColor == null) titleColor = ColorStateList.valueOf(Color.WHITE);

        title.setTextColor(titleColor);
        
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Full height plus centre gravity keeps the title centred both ways, whatever the side
        // views hold.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        addView(title, lp);
    }

    /**
	 * 
	 * @param title 设置(修改)标题标题
	 */
	public void setTitle(String title) {
		// Null or empty text is ignored, and the current title stays.
		if(!TextUtils.isEmpty(title)){
			this.title.setText(title);
		}
	}
    private void addRightView(TypedArray arr) {
        right = new TextView(getContext());
        right.setGravity(Gravity.CENTER);
        String rightStr = arr.getString(R.styleable.CustomCommonBar_right_text);
        right.setText(rightStr);
        int rightSize = arr.getDimensionPixelSize(R.styleable.CustomCommonBar_right_textSize, 20);
        // COMPLEX_UNIT_PX applies the pixel size from getDimensionPixelSize as it is, so an
        // attribute that resolves to 32 px is drawn at 32 px.
        right.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightSize);
        ColorStateList rightColor = arr.getColorStateList(R.styleable.CustomCommonBar_right_textColor);
        if (rightColor == null) rightColor = ColorStateList.valueOf(Color.WHITE);

        right.setTextColor(rightColor);
        Drawable rightDraw = arr.getDrawable(R.styleable.CustomCommonBar_right_background);

        right.setCompoundDrawablesWithIntrinsicBounds(rightDraw, null, null, null);
        int rightVisibility = arr.getInteger(R.styleable.CustomCommonBar_right_visibility, 0);
        right.setVisibility(rightVisibility);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Unlike the left view's padding, this 10dp is an outer margin from the parent's right
        // edge.
        lp.rightMargin = ScreenUtils.dp2px(getContext(), 10);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        addView(right, lp);

        
    }

    
    public TextView getRightView() {
        return right;
    }

    public TextView getLeftView() {
        return left;
    }
    public TextView getTitleView() {
        return title;
    }
}
