/*
 * Reports that a list item's view holder moved from one position to another.
 */
package com.dordevo.news.chn

import androidx.recyclerview.widget.RecyclerView

internal interface OnItemMoveListener {
    fun onItemMove(viewHolder: RecyclerView.ViewHolder, fromPosition: Int, toPosition: Int)
}
