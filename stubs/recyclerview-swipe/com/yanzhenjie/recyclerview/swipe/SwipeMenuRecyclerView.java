/*
 * Keeps each listener it is given and builds one ItemTouchHelper on the first startDrag, attached
 * to this view, which later calls reuse.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import touch.OnItemMoveListener;
import touch.OnItemStateChangedListener;

/**
 * Stand-in for SwipeRecyclerView's SwipeMenuRecyclerView (com.yanzhenjie.recyclerview.swipe; the
 * library is not served by any registry here): a plain RecyclerView that keeps the menu creator and
 * the menu-item click listener the app sets. No swipe gesture, so no menu opens. Rows are dragged
 * through ItemTouchHelper once startDrag is called, reporting to the move and state listeners.
 */
public class SwipeMenuRecyclerView extends RecyclerView {
    private g swipeMenuCreator;
    private h_2 swipeMenuItemClickListener;
    private OnItemMoveListener onItemMoveListener;
    private OnItemStateChangedListener onItemStateChangedListener;
    private ItemTouchHelper touchHelper;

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

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        this.onItemMoveListener = listener;
    }

    public void setOnItemStateChangedListener(OnItemStateChangedListener listener) {
        this.onItemStateChangedListener = listener;
    }

    public void startDrag(ViewHolder holder) {
        if (touchHelper == null) {
            touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
                @Override
                public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
                    // Allows only up and down drags, with no swipe direction, whatever the layout
                    // manager; the library's callback also drags sideways in a grid and swipes
                    // when swiping is enabled.
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
                }

                @Override
                public boolean onMove(RecyclerView recyclerView, ViewHolder viewHolder, ViewHolder target) {
                    return onItemMoveListener != null && onItemMoveListener.onItemMove(viewHolder, target);
                }

                @Override
                public void onSwiped(ViewHolder viewHolder, int direction) {
                    if (onItemMoveListener != null) onItemMoveListener.onItemDismiss(viewHolder);
                }

                @Override
                public boolean isLongPressDragEnabled() {
                    return false;
                }

                @Override
                public void onSelectedChanged(ViewHolder viewHolder, int actionState) {
                    super.onSelectedChanged(viewHolder, actionState);
                    if (onItemStateChangedListener != null) onItemStateChangedListener.onSelectedChanged(viewHolder, actionState);
                }
            });
            touchHelper.attachToRecyclerView(this);
        }
        touchHelper.startDrag(holder);
    }
}
