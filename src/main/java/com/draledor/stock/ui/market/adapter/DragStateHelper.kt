package com.draledor.stock.ui.market.adapter

import android.view.HapticFeedbackConstants
import androidx.recyclerview.widget.RecyclerView

/** What a sortable row does when its drag starts: a haptic tick, as a long press gives. */
object DragStateHelper {
    fun onDragStart(holder: RecyclerView.ViewHolder) {
        holder.itemView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
    }
}
