package com.dordevo.hs_design_token.widget.swipeactions.swipe.qmui

import android.graphics.RectF
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A list item holder that carries the swipe actions revealed when the item is swiped. */
open class QMUISwipeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    internal val swipeActions = mutableListOf<QMUISwipeAction>()
    /** Where each action was last drawn, in RecyclerView coordinates (same order as swipeActions). */
    internal val actionBounds = mutableListOf<RectF>()

    fun addSwipeAction(action: QMUISwipeAction) {
        swipeActions.add(action)
    }

    fun clearSwipeActions() {
        swipeActions.clear()
        actionBounds.clear()
    }

    internal fun actionAt(x: Float, y: Float): QMUISwipeAction? =
        actionBounds.indexOfFirst { it.contains(x, y) }.takeIf { it >= 0 }?.let { swipeActions.getOrNull(it) }
}
