/*
 * Forwards bindClickListenerOnViews unchanged to com.ll.utils.ViewUtils, with the same root,
 * listener and ids.
 */
package cn.com.garlevel.app.utils;

import android.view.View;

/**
 * 视图工具（同 com.ll.utils.ViewUtils）
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * 给 root 中的多个view设置同一个点击监听
     */
    public static void bindClickListenerOnViews(View root, View.OnClickListener listener, int... ids) {
        com.ll.utils.ViewUtils.bindClickListenerOnViews(root, listener, ids);
    }
}
