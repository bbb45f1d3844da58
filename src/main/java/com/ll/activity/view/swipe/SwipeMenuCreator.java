/*
 * Single-method callback that is handed a SwipeMenu to set up.
 */
package com.ll.activity.view.swipe;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
