/*
 * A vertical scrolling picker that puts one text row per item inside a single LinearLayout. One
 * blank row sits above and one below, so the first and last items can reach the middle of a
 * three-row window. setItems builds the rows and sizes the view. setSeletion and finger scrolling
 * both update mSelectedIndex, which refreshItemColors uses to colour the middle row. After a touch
 * ends, the view snaps to the row at mSelectedIndex.
 */
package cn.com.garlevel.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择：竖直滚动的文字列表，一次显示三项，停下时对齐到中间那一项
 */
public class WheelView extends ScrollView {

    /** 中间项上下各显示的项数 */
    private static final int OFFSET = 1;
    /**
     * Converted to pixels once in the constructor; every row height and scroll offset is a
     * multiple of the result, for example 120 px at density 3.
     */
    private static final int ITEM_HEIGHT_DP = 40;

    private LinearLayout mContainer;
    private List<String> mItems = new ArrayList<>();
    private int mItemHeight;
    private int mSelectedIndex;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
                getResources().getDisplayMetrics());
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mContainer);
    }

    public void setItems(List<String> items) {
        mItems = new ArrayList<>(items);
        mContainer.removeAllViews();
        // 首尾补空白项，使第一项和最后一项也能停在中间
        for (int i = 0; i < OFFSET; i++) {
            mContainer.addView(createItem(""));
        }
        for (String item : mItems) {
            mContainer.addView(createItem(item));
        }
        for (int i = 0; i < OFFSET; i++) {
            mContainer.addView(createItem(""));
        }
        // Needs layout params to exist already, so call setItems only after the view is inside a
        // parent; the height fits exactly three rows.
        getLayoutParams().height = mItemHeight * (OFFSET * 2 + 1);
        setLayoutParams(getLayoutParams());
        // Keeps the earlier selection but clamps it to the new list: index 5 with three items
        // becomes 2, and an empty list gives 0.
        setSeletion(Math.min(mSelectedIndex, Math.max(mItems.size() - 1, 0)));
    }

    private TextView createItem(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight));
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setText(text);
        return tv;
    }

    public void setSeletion(final int position) {
        mSelectedIndex = position;
        refreshItemColors();
        // The scroll is posted so it runs after layout. Scrolling down by position rows puts that
        // item in the middle row because of the blank row above it, e.g. position 2 with 120 px
        // rows scrolls to 240.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, position * mItemHeight);
            }
        });
    }

    public int getSeletedIndex() {
        return mSelectedIndex;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Rounds to the nearest row, e.g. t = 170 with 120 px rows gives 1.42, so 1. The clamp
        // keeps the index in range and gives 0 for an empty list.
        int index = Math.round((float) t / mItemHeight);
        mSelectedIndex = Math.max(0, Math.min(index, mItems.size() - 1));
        refreshItemColors();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // 手指抬起后对齐到最近的一项
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reads mSelectedIndex when the 100 ms delay ends, not when the finger lifts,
                    // so any scrolling during the delay changes the row it snaps to.
                    smoothScrollTo(0, mSelectedIndex * mItemHeight);
                }
            }, 100);
        }
        return handled;
    }

    private void refreshItemColors() {
        // The container's children include the leading blank row, so the selected item's child is
        // at mSelectedIndex + OFFSET.
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            ((TextView) mContainer.getChildAt(i)).setTextColor(
                    i == mSelectedIndex + OFFSET ? Color.parseColor("#333333") : Color.parseColor("#B7B7CC"));
        }
    }
}
