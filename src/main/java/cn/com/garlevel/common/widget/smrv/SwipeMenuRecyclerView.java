/*
 * A RecyclerView that, on each finger down, closes any open swipe menu in rows other than the one
 * under the finger, then lets normal interception proceed. Rows may wrap their SwipeMenuLayout
 * inside other layouts, so a recursive search finds it.
 */
package cn.com.garlevel.common.widget.smrv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 条目为SwipeMenuLayout的RecyclerView：按下别的条目时收起已打开的菜单
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // Null when the down lands outside any row; in that case every open menu closes.
            View touched = findChildViewUnder(e.getX(), e.getY());
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != touched) {
                    SwipeMenuLayout menuLayout = findMenuLayout(child);
                    if (menuLayout != null && menuLayout.isMenuOpen()) {
                        // The event is not consumed here, so the row under the finger still
                        // receives it.
                        menuLayout.smoothCloseMenu();
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    private static SwipeMenuLayout findMenuLayout(View view) {
        // Searches depth first, checking the view itself and then each child in order, and returns
        // the first SwipeMenuLayout found. Only one menu per row is handled.
        if (view instanceof SwipeMenuLayout) {
            return (SwipeMenuLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SwipeMenuLayout found = findMenuLayout(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
