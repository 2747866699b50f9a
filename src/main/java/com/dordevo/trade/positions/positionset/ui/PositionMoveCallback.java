/*
 * Lets a RecyclerView reorder rows by dragging them up or down. ItemTouchHelper asks this callback
 * which directions are allowed, and each move step is handed to the OnItemMoveListener given at
 * construction.
 */
package com.dordevo.trade.positions.positionset.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
  * @describe 支持移动
  */
public class PositionMoveCallback extends ItemTouchHelper.Callback{

    private final OnItemMoveListener moveListener;

    public PositionMoveCallback(OnItemMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.DOWN | ItemTouchHelper.UP, ItemTouchHelper.UP);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Passes the adapter positions of the dragged row and the target row. The listener's
        // answer tells ItemTouchHelper whether the move was applied.
        return moveListener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    public interface OnItemMoveListener {
        public boolean onItemMove(int fromPosition, int toPosition);
    }
}
