/*
 * A SwipeRefreshLayout that keeps its own reference to the refresh listener. This lets autoRefresh
 * show the spinner and run the same callback a pull gesture would.
 */
package cn.com.garlevel.common.widget.custom;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 下拉刷新控件，autoRefresh()显示刷新动画并回调刷新
 */
public class CustomRefresh extends SwipeRefreshLayout {

    private OnRefreshListener mListener;

    public CustomRefresh(Context context) {
        super(context);
    }

    public CustomRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        // The listener is stored here as well as passed on, because the base class offers no way
        // to read it back.
        mListener = listener;
        super.setOnRefreshListener(listener);
    }

    /**
     * 自动刷新：显示刷新状态并调用刷新监听
     */
    public void autoRefresh() {
        // setRefreshing(true) only shows the spinner and does not call the listener, hence the
        // explicit call below.
        setRefreshing(true);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }
}
