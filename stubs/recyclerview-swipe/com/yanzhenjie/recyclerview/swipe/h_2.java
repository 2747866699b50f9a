package com.yanzhenjie.recyclerview.swipe;

/**
 * Stand-in for SwipeRecyclerView's menu-item click listener (minified as h_2 in the app; not
 * served): a(bridge, adapterPosition) is called for a tapped menu item.
 */
public interface h_2 {
    void a(f_2 bridge, int adapterPosition);
}
