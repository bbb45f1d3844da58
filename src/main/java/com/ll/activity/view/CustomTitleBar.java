/*
 * A title bar that inflates a layout with a left image button, a right text button, a centre title
 * and several extra buttons, styles the title from XML attributes, and exposes each child through
 * getters. By default the left button finishes the hosting Activity; setTitleClick replaces that
 * handler and also sets one on the right button. initTitleView switches the bar into a simple
 * left/title/right mode. setDoubleClickListener turns clicks on the bar itself into double-click
 * callbacks, using two stored timestamps.
 */
package com.ll.activity.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ll.utils.R;
import com.ll.utils.StrUtil;
import com.ll.utils.ViewUtils;

/**
 * 名称：自定义主页标题
 */
public class CustomTitleBar extends RelativeLayout {


    private ImageButton title_bar_left;
    private Button title_bar_right;
    private TextView title_bar_title;

    private TextView tvFirst;
    private TextView tvSecond;
    private LinearLayout llTwoBt;
    private ImageButton ibSearch;
    private ImageButton ibSetting;
    private ImageButton ibGroup;
    private ImageButton collection;

    /**
     * The context must be an Activity, because the default left-button handler casts it to one
     * when clicked. In the layout editor nothing is inflated and every child field stays null.
     */
    public CustomTitleBar(final Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            View view = LayoutInflater.from(context).inflate(R.layout.custom_title_bar, this, true);

            title_bar_left = (ImageButton) view.findViewById(R.id.title_bar_left);
            title_bar_right = (Button) view.findViewById(R.id.title_bar_right);
            title_bar_title = (TextView) view.findViewById(R.id.title_bar_title);
            tvFirst = (TextView) view.findViewById(R.id.tv_home_all);
            tvSecond = (TextView) view.findViewById(R.id.tv_home_action);
            llTwoBt = (LinearLayout) view.findViewById(R.id.ll_twobt);
            ibSearch = (ImageButton) view.findViewById(R.id.ib_search);
            ibSetting = (ImageButton) view.findViewById(R.id.ib_setting);
            collection = (ImageButton) view.findViewById(R.id.ib_collection);
            ibGroup = (ImageButton) view.findViewById(R.id.ib_group);

            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleBar);
            if (null != a) {
                int titleBackGround = a.getResourceId(R.styleable.CustomTitleBar_title_text_background, -1);
                // A title background resource takes priority: when it is present, the title_text
                // and title_text_color attributes are not read at all.
                if (titleBackGround != -1) {
                    title_bar_title.setBackgroundResource(titleBackGround);
                } else {
                    String titleText = a.getString(R.styleable.CustomTitleBar_title_text);
                    if (!TextUtils.isEmpty(titleText)) {
                        title_bar_title.setText(titleText);
                    }

                    // -1 is the default for a missing colour. In that case the text is set to
                    // opaque white.
                    int titleTextColor = a.getColor(R.styleable.CustomTitleBar_title_text_color, -1);
                    if (titleTextColor != -1) {
                        title_bar_title.setTextColor(titleTextColor);
                    } else {
                        title_bar_title.setTextColor(Color.parseColor("#ffffff"));
                    }
                }

                a.recycle();
            }


            title_bar_left.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    (( Activity) context).finish();

                }
            });

        }

    }
    /**
     * Does nothing for null. Otherwise the same listener is set on both buttons, replacing the
     * finish-the-Activity handler, so it must tell them apart by the View it receives.
     */
    public  void  setTitleClick(OnClickListener  onclik){
        if (onclik!=null) {
            title_bar_left.setOnClickListener(onclik);
            title_bar_right.setOnClickListener(onclik);
        }
    }

    private long mLastTime;
    private long mCurTime;

    /**
     * Sets a click listener on the whole bar, replacing any earlier one. A null argument leaves
     * everything unchanged.
     */
    public void setDoubleClickListener(final DoubleClickListener doubleClickListener) {
        if (doubleClickListener != null) {
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Shifts the previous click time into mLastTime. Example: clicks at 1000 ms
                    // and 1300 ms give 300 < 500, so the callback fires. A third click at 1600 ms
                    // fires again, because each click is compared only with the one before it. The
                    // first click ever compares against 0 and does not fire.
                    mLastTime = mCurTime;
                    mCurTime = System.currentTimeMillis();
                    if (mCurTime - mLastTime < 500) {
                        doubleClickListener.onDoubleClick();
                    }
                }
            });
        }
    }

    public interface DoubleClickListener {

        void onDoubleClick();
    }

    /**
     * A non-null left argument shows that image resource, and null hides the button. Right shows
     * its text, or hides the button when the text is empty or null. A non-empty title shows the
     * title view and hides the two-button group; an empty title leaves both views as they were.
     * The search button is hidden in every case.
     */
    public void initTitleView(String title, Integer left, String right) {
        if (left != null) {
            getBtLeft().setImageResource(left);
            ViewUtils.showView(getBtLeft());
        }else{
            ViewUtils.hideView(getBtLeft());
        }

        if (StrUtil.notEmptyOrNull(right)) {
            getBtright().setText(right);
            ViewUtils.showView(getBtright());
        }else{
            ViewUtils.hideView(getBtright());
        }

        if (StrUtil.notEmptyOrNull(title)) {
            ViewUtils.showView(getTitle());
            ViewUtils.hideView(getLlTwoBt());
            getTitle().setText(title);
        }

        ViewUtils.hideView(getIbSearch());
    }

    public ImageButton getBtLeft() {
        return title_bar_left;
    }

    public Button getBtright() {
        return title_bar_right;
    }

    public TextView getTitle() {
        return title_bar_title;
    }

    public LinearLayout getLlTwoBt() {
        return llTwoBt;
    }

    public TextView getTvFirst() {
        return tvFirst;
    }

    public TextView getTvSecond() {
        return tvSecond;
    }

    public ImageButton getIbSearch() {
        return ibSearch;
    }

    public ImageButton getIbStting() {
        return ibSetting;
    }
    public ImageButton getIbCollection() {
        return collection;
    }

    public ImageButton getIbGroup() {
        return ibGroup;
    }
}
