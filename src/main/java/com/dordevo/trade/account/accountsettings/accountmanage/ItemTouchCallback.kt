/*
 * ItemTouchHelper callback that enables drag-to-reorder without swipe, passing each move to an
 * ItemTouchChange such as the list adapter. getMovementFlags decides for each row whether it may
 * be dragged, and onMove forwards the two positions and returns the receiver's answer.
 */
package com.dordevo.trade.account.accountsettings.accountmanage

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * 条目拖动回调类
 */
class ItemTouchCallback(
    private val itemTouchChange: ItemTouchChange,
    private val canDragPosition: ((position: Int) -> Boolean)? = null,
    private val dragFlags: Int = ItemTouchHelper.UP or ItemTouchHelper.DOWN
) : ItemTouchHelper.Callback() {
    /**
     * 定义拖拽的方向，不支持滑动。
     * 位置无效或不允许拖动时返回0
     * @param recyclerView
     * @param viewHolder 哪一个条目
     */
    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        return viewHolder.bindingAdapterPosition.let {
            // NO_POSITION means the holder is not bound to a current adapter item, so it gets no
            // drag; a null canDragPosition allows every row.
            if (it != RecyclerView.NO_POSITION && (canDragPosition == null || canDragPosition.invoke(it))) {
                makeMovementFlags(dragFlags, 0)
            } else {
                makeMovementFlags(0, 0)
            }
        }
    }

    /**
     * 拖动交换位置
     * 上下两个item之间的位置交换，在这里回调
     * @param recyclerView
     * @param viewHolder 单个条目
     * @param target
     *
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder,
    ): Boolean {
        // A false from moveItem tells ItemTouchHelper that the move did not happen.
        return itemTouchChange.moveItem(viewHolder.adapterPosition, target.adapterPosition)
    }

    /**
     * 不处理滑动
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    /**
     * 拖动时通知外部交换位置
     */
    interface ItemTouchChange {
        fun moveItem(fromPosition: Int, toPosition: Int): Boolean
    }
}
