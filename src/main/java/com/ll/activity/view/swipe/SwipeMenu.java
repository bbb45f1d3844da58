/*
 * Holds the context and the ordered list of item views that a menu creator adds to one swipe menu.
 */
package com.ll.activity.view.swipe;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表项左滑后露出的菜单：SwipeMenuCreator 往里添加菜单项
 */
public class SwipeMenu {

    private final Context context;
    /**
     * Returned directly by getMenuItems, so callers see the live list in the order items were
     * added.
     */
    private final List<View> menuItems = new ArrayList<>();

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(View item) {
        menuItems.add(item);
    }

    public List<View> getMenuItems() {
        return menuItems;
    }
}
