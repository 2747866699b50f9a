package com.yanzhenjie.recyclerview.swipe;

/**
 * Stand-in for SwipeRecyclerView's menu creator (minified as g in the app; not served): the type
 * SwipeMenuRecyclerView.setSwipeMenuCreator takes; a(left, right, position) fills a row's menus.
 */
public interface g {
    void a(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int position);
}
