/*
 * Reserves and paints a one-pixel line after every RecyclerView item that is given a divider.
 * hasDivider decides this for each item from its adapter position and the adapter's count.
 * getItemOffsets and onDraw both ask it, so the space kept and the line painted always match. The
 * setters only change stored options, which take effect on the list's next layout or draw.
 */
package com.dordevo.trade.condorder.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.trade.R
import com.draledor.common.tools.ResourceUtils

/**
 * A 1px divider below each item of a vertical list (orientation 0), or to the right of each item
 * otherwise; none after the last item, nor after the second last when that is switched off.
 * With useChildBackground the gap beside the line takes the item's background colour.
 */
class ListDividerDecoration @JvmOverloads constructor(private val orientation: Int = 0) :
    RecyclerView.ItemDecoration() {

    private val paint = Paint()
    private var dividerColor = ResourceUtils.getColor(R.color.ts_divide_line_3399)
    private var useChildBackground = true
    private var showSecondLastDivider = true

    fun setDividerColor(color: Int) {
        dividerColor = color
    }

    fun setUseChildBackground(use: Boolean) {
        useChildBackground = use
    }

    fun setShowSecondLastDivider(show: Boolean) {
        showSecondLastDivider = show
    }

    /**
     * With 5 items, positions 0 to 3 get a line and position 4 does not. With
     * showSecondLastDivider off, position 3 gets none either. A list with no adapter, or a view
     * not yet bound to a position, gets none.
     */
    private fun hasDivider(parent: RecyclerView, view: View): Boolean {
        val count = parent.adapter?.itemCount ?: return false
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || position >= count - 1) return false
        return showSecondLastDivider || position != count - 2
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (!hasDivider(parent, view)) {
            outRect.set(0, 0, 0, 0)
        } else if (orientation == 0) {
            // The spare pixel goes below the item in a vertical list and to its right otherwise.
            outRect.set(0, 0, 0, 1)
        } else {
            outRect.set(0, 0, 1, 0)
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDivider(parent, child)) continue
            val rect = if (orientation == 0) {
                // The line spans the list's width inside its padding and fills the pixel gap just
                // below the child.
                Rect(parent.paddingLeft, child.bottom, parent.width - parent.paddingRight, child.bottom + 1)
            } else {
                Rect(child.right, parent.paddingTop, child.right + 1, parent.height - parent.paddingBottom)
            }
            val background = child.background
            // When the item has a plain colour background, the whole strip is first painted in
            // that colour. The line is then shrunk by the item's own padding, so its ends show the
            // item colour and the line sits in line with the content. Any other background gets a
            // full-length line.
            if (useChildBackground && background is ColorDrawable) {
                paint.color = background.color
                canvas.drawRect(rect, paint)
                if (orientation == 0) {
                    rect.left += child.paddingLeft
                    rect.right -= child.paddingRight
                } else {
                    rect.top += child.paddingTop
                    rect.bottom -= child.paddingBottom
                }
            }
            // The paint is shared, so its colour is set again for every child before drawing.
            paint.color = dividerColor
            canvas.drawRect(rect, paint)
        }
    }
}
