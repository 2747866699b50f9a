/*
 * Reserves a coloured gap before each RecyclerView row whose view type is listed in
 * targetItemType, with the option to skip adapter position 0. getItemOffsets adds the space as a
 * top offset. onDraw paints it only for a LinearLayoutManager and picks the draw method from its
 * orientation: vertical lists get a band above the row, and horizontal lists get a strip to its
 * left. Both draw methods and the offset use the same skip and type checks, so they apply to the
 * same rows.
 */
package com.dordevo.trade.bond.market

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class BondHeaderGapDecoration(
    private val spacing: Int,
    private val targetItemType: List<Int>,
    spacingColor: Int,
    private val ignoreFirstItem: Boolean,
) : RecyclerView.ItemDecoration() {

    /**
     * One Paint is built once and reused for every gap on each draw pass.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = spacingColor
    }
    /**
     * Draws a strip spacing pixels wide that ends at the child's left edge and spans the parent's
     * padded height.
     */
    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        val top = parent.paddingTop
        val bottom = parent.measuredHeight - parent.paddingBottom
        for (i in 0 until parent.childCount) {
            val childView = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(childView)
            val holder = parent.getChildViewHolder(childView)
            // Only adapter position 0 is skipped. Since the test uses the adapter position and not
            // the child index, the first visible child is still painted after scrolling.
            if (ignoreFirstItem && position == 0) {
                continue
            }
            if (!targetItemType.contains(holder.itemViewType)) {
                continue
            }
            canvas.drawRect(
                (childView.left - spacing).toFloat(),
                top.toFloat(),
                childView.left.toFloat(),
                bottom.toFloat(),
                paint
            )
        }
    }

    /**
     * Draws a band across the parent's padded width that ends at the child's top. With spacing 10
     * and child.top 200, it fills y 190 to 200.
     */
    protected fun drawHorizontal(canvas: Canvas, parent: RecyclerView) {
        val left = parent.paddingLeft
        val right = parent.measuredWidth - parent.paddingRight
        for (i in 0 until parent.childCount) {
            val childView = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(childView)
            val holder = parent.getChildViewHolder(childView)
            if (ignoreFirstItem && position == 0) {
                continue
            }
            if (!targetItemType.contains(holder.itemViewType)) {
                continue
            }
            canvas.drawRect(
                left.toFloat(),
                (childView.top - spacing).toFloat(),
                right.toFloat(),
                childView.top.toFloat(),
                paint
            )
        }
    }

    /**
     * Only the top inset is ever set, to spacing or 0. Rows of other types get no space and no
     * paint.
     */
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val holder = parent.getChildViewHolder(view)
        val position = parent.getChildAdapterPosition(view)
        outRect.set(0, if (ignoreFirstItem && position == 0) {
            0
        } else {
            if (targetItemType.contains(holder.itemViewType)) {
                spacing
            } else {
                0
            }
        }, 0, 0)

    }

    /**
     * With no layout manager, or one that is not a LinearLayoutManager, nothing is painted, but
     * the offsets still apply.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager ?: return
        if (layoutManager is LinearLayoutManager) {
            when (layoutManager.orientation) {
                RecyclerView.HORIZONTAL -> {
                    drawVertical(c, parent)
                }

                RecyclerView.VERTICAL -> {
                    drawHorizontal(c, parent)
                }
            }
        }
    }
}
