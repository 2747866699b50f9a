package com.draledor.stock.ui.market.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * 条目移动监听器。
 *
 */
interface OnItemMoveListener {

    /**
     * 条目被移动时回调。
     *
     * @param viewHolder   被移动的ViewHolder。
     * @param fromPosition 移动之前的坐标。
     * @param toPosition   移动之后的坐标。
     */
    fun onItemMove(viewHolder: RecyclerView.ViewHolder, fromPosition: Int, toPosition: Int)

}
