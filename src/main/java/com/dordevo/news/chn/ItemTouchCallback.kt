package com.dordevo.news.chn

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Drag-to-sort in the channel editor: only my-channel rows (the EditChangeListener holders) move,
 * in any direction, and only onto another my-channel row; the adapter moves the data. Drags are
 * started by the row's touch listener in edit mode, not by a long press. No swipe.
 */
internal class ItemTouchCallback : ItemTouchHelper.Callback() {

    override fun isLongPressDragEnabled(): Boolean = false

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val all = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        return makeMovementFlags(if (viewHolder is EditChangeListener) all else 0, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder,
    ): Boolean {
        if (target !is EditChangeListener) {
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
            (viewHolder as? EditChangeListener)?.onEditStart()
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        (viewHolder as? EditChangeListener)?.onEditEnd()
    }
}
