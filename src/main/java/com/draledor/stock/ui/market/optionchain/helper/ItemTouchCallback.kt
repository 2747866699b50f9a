package com.draledor.stock.ui.market.optionchain.helper

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.draledor.stock.ui.market.adapter.ItemDragStateChangedListener
import com.draledor.stock.ui.market.adapter.OnItemMoveListener

/**
 * Drag-to-sort of the option chain's shown columns: only rows that listen for drag state
 * (ItemDragStateChangedListener) move, up or down, and only onto another such row; the adapter
 * (OnItemMoveListener) moves the data. Drags start from the row's drag handle, not a long press. No swipe.
 */
class ItemTouchCallback : ItemTouchHelper.Callback() {

    override fun isLongPressDragEnabled(): Boolean = false

    override fun isItemViewSwipeEnabled(): Boolean = false

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val drag = if (viewHolder is ItemDragStateChangedListener) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0
        return makeMovementFlags(drag, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder,
    ): Boolean {
        if (target !is ItemDragStateChangedListener) {
            return false
        }
        (recyclerView.adapter as? OnItemMoveListener)?.onItemMove(
            viewHolder, viewHolder.bindingAdapterPosition, target.bindingAdapterPosition
        )
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            (viewHolder as? ItemDragStateChangedListener)?.onDragStart()
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        (viewHolder as? ItemDragStateChangedListener)?.onDragEnd()
    }
}
