/*
 * Listener told when a dragged item moves between two adapter positions.
 */
package com.hs.quotes.detail.main

import androidx.recyclerview.widget.RecyclerView

/**
 * Item移动事件监听
 */
interface OnItemMoveListener {
    fun onItemMove(viewHolder: RecyclerView.ViewHolder, fromPosition: Int, toPosition: Int)
}
