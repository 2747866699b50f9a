package touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for SwipeRecyclerView's drag-state listener (its touch package, named {@code touch}
 * where the app imports it): actionState is ItemTouchHelper's (0 idle, 1 swipe, 2 drag).
 */
public interface OnItemStateChangedListener {
    void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState);
}
