/*
 * Builds a list row by inflating a fixed layout. The layout holds left and right images and texts,
 * top and bottom divider lines, and a tip marker, which are then set up from the CustomItem XML
 * attributes. The only constructor takes an AttributeSet. Texts are always set from the
 * attributes, images show unless their flag is "n", and divider lines change only when their flag
 * is given. Afterwards the getters and showTip work on the inflated views, while the setters only
 * swap field references.
 */
package cn.com.garlevel.common.widget.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garlevel.common.R;

public class CustomItem extends RelativeLayout {
	
	private ImageView leftImageView;
	private TextView leftTextView;
	private TextView rightTextView;
	private ImageView rightImageView;
	private View topLineView;
	private View bottomLineView;
	private View iv_tip;
	

	public CustomItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_custom_item, this, true);
		leftImageView = (ImageView) findViewById(R.id.left_image);
		leftTextView = (TextView) findViewById(R.id.left_text);
		rightImageView = (ImageView) findViewById(R.id.right_image);
		rightTextView = (TextView) findViewById(R.id.rightText);
		topLineView = (View) findViewById(R.id.top_line);
		bottomLineView = (View) findViewById(R.id.bottom_line);
		iv_tip = (View) findViewById(R.id.iv_tip);

		TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CustomItem);
		if (arr != null) {
			// 左字体
			String leftText = arr.getString(R.styleable.CustomItem_ci_left_text);
			// Set even when the attribute is absent, so a null here clears any text the layout
			// defines.
			leftTextView.setText(leftText);
			if (arr.hasValue(R.styleable.CustomItem_ci_left_text_color)) {
				int color = arr.getColor(R.styleable.CustomItem_ci_left_text_color, -1);
				leftTextView.setTextColor(color);
			}
			// 右字体
			String rightText = arr.getString(R.styleable.CustomItem_ci_right_text);
			rightTextView.setText(rightText);
			if (arr.hasValue(R.styleable.CustomItem_ci_right_text_color)) {
				int color = arr.getColor(R.styleable.CustomItem_ci_right_text_color, -1);
				rightTextView.setTextColor(color);
			}
			// Both images are shown by default; only the exact value "n" hides one.
			boolean isShowLeftImg = arr.getString(R.styleable.CustomItem_ci_left_image_show) == null
					|| !arr.getString(R.styleable.CustomItem_ci_left_image_show).equals("n");
			// 左图标
			if (isShowLeftImg) {
				leftImageView.setVisibility(View.VISIBLE);
				// Without ci_left_image, the layout's own image stays.
				if (arr.hasValue(R.styleable.CustomItem_ci_left_image)) {
					int imgId = arr.getResourceId(R.styleable.CustomItem_ci_left_image, -1);
					leftImageView.setImageResource(imgId);
				}
			}else {
				leftImageView.setVisibility(View.GONE);
			}
			
			boolean isShowRightImg = arr.getString(R.styleable.CustomItem_ci_right_image_show) == null
					|| !arr.getString(R.styleable.CustomItem_ci_right_image_show).equals("n");
			// 右图标
			if (isShowRightImg) {
				rightImageView.setVisibility(View.VISIBLE);
				if (arr.hasValue(R.styleable.CustomItem_ci_right_image)) {
					int imgId = arr.getResourceId(R.styleable.CustomItem_ci_right_image, -1);
					rightImageView.setImageResource(imgId);
				}
			}else {
				rightImageView.setVisibility(View.GONE);
			}
			
			
		}
		// Each divider has three cases. If the attribute is absent, the layout's visibility stays;
		// "n" hides the line; any other value shows it.
		if (arr.getString(R.styleable.CustomItem_ci_top_line) != null ) {
			if (arr.getString(R.styleable.CustomItem_ci_top_line).equals("n")) {
				topLineView.setVisibility(View.GONE);
			}else {
				topLineView.setVisibility(View.VISIBLE);
			}
		}
		
		if (arr.getString(R.styleable.CustomItem_ci_botton_line) != null ) {
			if (arr.getString(R.styleable.CustomItem_ci_botton_line).equals("n")) {
				bottomLineView.setVisibility(View.GONE);
			}else {
				bottomLineView.setVisibility(View.VISIBLE);
			}
		}

		// Recycled only after the last read, because arr must not be read once recycled.
		arr.recycle();
	}

	
	public ImageView getLeftImageView() {
		return leftImageView;
	}


	/**
	 * Replaces the field only; the inflated view stays in the layout.
	 */
	public void setLeftImageView(ImageView leftImageView) {
		this.leftImageView = leftImageView;
	}


	public TextView getLeftTextView() {
		return leftTextView;
	}


	public void setLeftTextView(TextView leftTextView) {
		this.leftTextView = leftTextView;
	}


	public TextView getRightTextView() {
		return rightTextView;
	}


	public void setRightTextView(TextView rightTextView) {
		this.rightTextView = rightTextView;
	}


	public ImageView getRightImageView() {
		return rightImageView;
	}


	public void setRightImageView(ImageView rightImageView) {
		this.rightImageView = rightImageView;
	}


	/**
	 * Shows the tip marker for true, and for false sets it to GONE so it takes no space.
	 */
	public void showTip(boolean isTipVisible){
		iv_tip.setVisibility(isTipVisible ? VISIBLE : GONE);
	}
}
