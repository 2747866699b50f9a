package com.yanzhenjie.recyclerview.swipe;

/**
 * Stand-in for SwipeRecyclerView's menu creator (minified as g in the app; not served): the type
 * SwipeMenuRecyclerView.setSwipeMenuCreator takes. No caller in the build invokes it.
 */
public interface g {
}
