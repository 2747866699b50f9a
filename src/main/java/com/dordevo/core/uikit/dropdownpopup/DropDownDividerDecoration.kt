/*
 * Reserves a strip below each row with an item offset, then fills that strip with a rectangle in
 * onDraw. Both steps use the same position test, so only rows that got the space are painted.
 */
package com.dordevo.core.uikit.dropdownpopup

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

/** The drop-down popup's row divider: a line of [color], [heightPx] high, under every row but the last. */
class DropDownDividerDecoration(@ColorInt color: Int, private val heightPx: Int) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    private fun hasDivider(parent: RecyclerView, view: View, state: RecyclerView.State): Boolean {
        val position = parent.getChildAdapterPosition(view)
        // For five items, positions 0 to 3 pass. A row with no adapter position, such as one being
        // removed, gets neither space nor line.
        return position != RecyclerView.NO_POSITION && position < state.itemCount - 1
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The bottom is set back to 0 when there is no divider, so a recycled last row loses an
        // earlier offset.
        outRect.bottom = if (hasDivider(parent, view, state)) heightPx else 0
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDivider(parent, child, state)) continue
            val top = child.bottom.toFloat()
            // The line starts at the child's bottom edge, inside the reserved strip, and runs
            // between the list's left and right padding.
            c.drawRect(parent.paddingLeft.toFloat(), top, (parent.width - parent.paddingRight).toFloat(), top + heightPx, paint)
        }
    }
}
