/*
 * Lays out one view per adapter item in a vertical LinearLayout inside a ScrollView and tracks a
 * selected index. Tapping an item first notifies click listeners and then selects it. Selecting
 * scrolls that item to the top and notifies change listeners with the old and new index. Touch
 * down, up and cancel are passed to scroll listeners before the ScrollView handles the event.
 */
package com.ll.activity.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ll.activity.view.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：竖直排列 WheelViewAdapter 的各项，点击某项即选中它；
 * 选中项改变、点击、开始/结束滚动时通知监听者
 */
public class WheelView extends ScrollView {

    /**
     * The single child a ScrollView allows; every adapter item view is added here.
     */
    private final LinearLayout itemsLayout;
    /**
     * Starts at 0, so selecting index 0 before any other change returns early as unchanged.
     */
    private int currentItem;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        addView(itemsLayout);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        // Drops the views of a previous adapter; currentItem keeps its old value.
        itemsLayout.removeAllViews();
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            // Copied into a final local so each click listener keeps its own index.
            final int index = i;
            View item = adapter.getItem(i, null, itemsLayout);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (OnWheelClickedListener listener : clickingListeners) {
                        listener.onItemClicked(WheelView.this, index);
                    }
                    // Runs after the click listeners, so they still see the previous currentItem.
                    setCurrentItem(index);
                }
            });
            itemsLayout.addView(item);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // Null when the index is outside the laid-out items; the index is still stored and
        // listeners are still told.
        View item = itemsLayout.getChildAt(index);
        if (item != null) {
            // Brings the item's top edge to the top of the viewport, e.g. an item whose top is at
            // y=120 scrolls the view to 120.
            smoothScrollTo(0, item.getTop());
        }
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        // Returning the ScrollView's result keeps normal dragging and flinging working.
        return super.onTouchEvent(ev);
    }
}
