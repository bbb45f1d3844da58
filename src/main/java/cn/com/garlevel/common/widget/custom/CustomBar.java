/*
 * Builds a title bar by inflating a fixed layout into this RelativeLayout, then setting up its
 * centre title, its left and right texts and its left and right image buttons from the CustomBar
 * XML attributes. Only the two constructors that take an AttributeSet run this setup. After it,
 * the fields hold the inflated children that the getters, setClick and the image setters use. A
 * text attribute that is absent keeps the layout's default, while one that is present but empty
 * hides its view.
 */
package cn.com.garlevel.common.widget.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garlevel.common.R;

/**
 * 
 * 自定义标题栏，含中间、左侧、右侧三个视图，各视图可以单独配置
 * 
 */
public class CustomBar extends RelativeLayout {
	//标题栏中间视图
	private TextView title;
	//标题栏左侧视图
	private TextView leftTitle;
	//标题栏右侧视图
	private TextView rightTitle;
	//标题栏左侧图片
	private ImageButton leftImage;
	//标题栏右侧图片
	private ImageButton rightImage;

	public CustomBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(attrs);
	}

	public CustomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(attrs);
	}

	/**
	 * Does not inflate the layout, so every view field stays null. Of the public methods, only
	 * setClick checks for that.
	 */
	public CustomBar(Context context) {
		super(context);
	}

	private void initView(AttributeSet attrs) {
		LayoutInflater.from(getContext()).inflate(R.layout.layout_custom_bar, this, true);
		title = (TextView) findViewById(R.id.tv_title);
		leftTitle = (TextView) findViewById(R.id.tv_left_title);
		rightTitle = (TextView) findViewById(R.id.tv_right_title);
		leftImage = (ImageButton) findViewById(R.id.btn_left_btn);
        rightImage = (ImageButton) findViewById(R.id.btn_right_btn);
		TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.CustomBar);

		// There are three cases. If the attribute is absent, the layout's default stays;
		// cb_title="" hides the title; any other text is shown.
		if (arr.hasValue(R.styleable.CustomBar_cb_title)) {
			String text = arr.getString(R.styleable.CustomBar_cb_title);
			if (TextUtils.isEmpty(text)) {
				title.setVisibility(View.GONE);
			} else {
				title.setText(text);
				title.setVisibility(View.VISIBLE);
			}	
		}
		
		if (arr.hasValue(R.styleable.CustomBar_cb_left_title)) {
			String left = arr.getString(R.styleable.CustomBar_cb_left_title);
			if (TextUtils.isEmpty(left)) {
				leftTitle.setVisibility(View.GONE);
			} else {
				leftTitle.setText(left);
				leftTitle.setVisibility(View.VISIBLE);
			}	
		}
		if (arr.hasValue(R.styleable.CustomBar_cb_left_title_color)) {
			int color = arr.getColor(R.styleable.CustomBar_cb_left_title_color, -1);
			leftTitle.setTextColor(color);
		}
		if (arr.hasValue(R.styleable.CustomBar_cb_right_title)) {
			String right = arr.getString(R.styleable.CustomBar_cb_right_title);
			if (TextUtils.isEmpty(right)) {
				rightTitle.setVisibility(View.GONE);
			} else {
				rightTitle.setText(right);
				rightTitle.setVisibility(View.VISIBLE);
			}	
		}
		if (arr.hasValue(R.styleable.CustomBar_cb_right_title_color)) {
			int color = arr.getColor(R.styleable.CustomBar_cb_right_title_color, -1);
			rightTitle.setTextColor(color);
		}
		
		// The left button is shown by default and hides only when cb_left_img_show is exactly "n".
		// The check is case-sensitive, so "N" still shows it.
		boolean isShowLeftImg = arr.getString(R.styleable.CustomBar_cb_left_img_show) == null
				|| !arr.getString(R.styleable.CustomBar_cb_left_img_show).equals("n");
		// 左图标
		if (isShowLeftImg) {
			if (arr.hasValue(R.styleable.CustomBar_cb_left_img)) {
				int imgId = arr.getResourceId(R.styleable.CustomBar_cb_left_img, -1);
				leftImage.setImageResource(imgId);
			}
			leftImage.setVisibility(View.VISIBLE);
		}else {
			leftImage.setVisibility(View.GONE);
		}
		
		// The right button has the opposite default. It shows only when cb_right_img_show is
		// exactly "y", so an absent attribute or "Y" hides it.
		boolean isShowRightImg = arr.getString(R.styleable.CustomBar_cb_right_img_show) != null
				&& arr.getString(R.styleable.CustomBar_cb_right_img_show).equals("y");
		// 右图标
		if (isShowRightImg) {
			if (arr.hasValue(R.styleable.CustomBar_cb_right_img)) {
				int imgId = arr.getResourceId(R.styleable.CustomBar_cb_right_img, -1);
				rightImage.setImageResource(imgId);
			}
			rightImage.setVisibility(View.VISIBLE);
		}else {
			rightImage.setVisibility(View.GONE);
		}
			
	}

	/**
	 * One listener goes on both side texts and both image buttons, but not on the centre title.
	 * The listener must tell them apart, for example by the clicked view's id. Null fields are
	 * skipped.
	 */
	public void setClick(OnClickListener listener) {
		if (leftTitle != null) {
			leftTitle.setOnClickListener(listener);
		}
		if (rightTitle != null) {
			rightTitle.setOnClickListener(listener);
		}
		if (leftImage != null) {
			leftImage.setOnClickListener(listener);
		}
		if (rightImage != null) {
			rightImage.setOnClickListener(listener);
		}

	}
	public ImageButton getRightImage() {
		return rightImage;
	}

	public void setRightImage(int ResourceId) {
		this.rightImage.setImageResource(ResourceId);
	}
	public TextView getTitle() {
		return title;
	}
	/**
	 * Swaps the field only. The inflated title stays on screen, and later calls such as
	 * setTitle(String) act on the supplied view instead.
	 */
	public void setTitle(TextView title) {
		this.title = title;
	}
	public TextView getLeftTitle() {
		return leftTitle;
	}

	public void setLeftTitle(TextView leftTitle) {
		this.leftTitle = leftTitle;
	}

	public TextView getRightTitle() {
		return rightTitle;
	}

	public void setRightTitle(TextView rightTitle) {
		this.rightTitle = rightTitle;
	}
	public ImageButton getLeftImage() {
		return leftImage;
	}
	public void setLeftImage(int ResourceId) {
		this.leftImage.setImageResource(ResourceId);
	}

	/**
	 * Null or empty text is ignored and the previous text stays. Visibility is not changed, so a
	 * title hidden by an empty cb_title stays hidden.
	 */
	public void setTitle(String title) {
		if(!TextUtils.isEmpty(title)){
			this.title.setText(title);
		}
	}
}
