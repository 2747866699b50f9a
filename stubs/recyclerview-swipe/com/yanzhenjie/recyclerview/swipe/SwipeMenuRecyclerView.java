package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for SwipeRecyclerView's SwipeMenuRecyclerView (com.yanzhenjie.recyclerview.swipe; the
 * library is not served by any registry here): a plain RecyclerView that keeps the menu creator and
 * the menu-item click listener the app sets. No swipe gesture, so no menu opens.
 */
public class SwipeMenuRecyclerView extends RecyclerView {
    private g swipeMenuCreator;
    private h_2 swipeMenuItemClickListener;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSwipeMenuCreator(g creator) {
        this.swipeMenuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(h_2 listener) {
        this.swipeMenuItemClickListener = listener;
    }
}
