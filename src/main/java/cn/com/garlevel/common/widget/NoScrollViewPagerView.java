/*
 * A ViewPager that never intercepts or consumes touches. Gestures fall through to its pages or its
 * parent, and pages change only from code.
 */
package cn.com.garlevel.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能手势滑动切换页面的ViewPager（只能通过setCurrentItem切换）
 */
public class NoScrollViewPagerView extends ViewPager {

    public NoScrollViewPagerView(Context context) {
        super(context);
    }

    public NoScrollViewPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without this override, the base pager would take over horizontal drags that start on a
        // child.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
