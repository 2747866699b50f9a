package com.yanzhenjie.recyclerview.swipe;

/**
 * Stand-in for SwipeRecyclerView's menu bridge (minified as f_2 in the app; not served): the handle
 * a menu-item click hands to h_2; a() closes the open menu.
 */
public interface f_2 {
    void a();
}
