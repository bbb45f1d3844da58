/*
 * Static helpers that attach one click listener to many views, show or hide a view, and set a
 * TextView's text. The click and visibility helpers skip null views.
 */
package com.ll.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * 视图工具
 */
public final class ViewUtils {

    /**
     * Private so the class is never instantiated.
     */
    private ViewUtils() {
    }

    /**
     * 给 root 中的多个view设置同一个点击监听
     */
    public static void bindClickListenerOnViews(View root, View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            // An id not found gives null and is skipped, so one id list can serve layouts that
            // lack some of the views.
            View view = root.findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    /**
     * 给页面中的多个view设置同一个点击监听
     */
    public static void bindClickListenerOnViews(Activity activity, View.OnClickListener listener, int... ids) {
        // Searches the whole window, starting from the decor view.
        bindClickListenerOnViews(activity.getWindow().getDecorView(), listener, ids);
    }

    /**
     * 给多个view设置同一个点击监听
     */
    public static void bindClickListenerOnViews(View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public static void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hideView(View view) {
        if (view != null) {
            // GONE also frees the view's layout space, unlike INVISIBLE.
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The id must resolve to a TextView in this activity's view tree.
     */
    public static void setTextView(Activity activity, int id, CharSequence text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
