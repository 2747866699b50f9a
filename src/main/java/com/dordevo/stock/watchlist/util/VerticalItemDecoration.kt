/*
 * Draws thin horizontal lines between the rows of a grid RecyclerView. getItemOffsets reserves
 * dividerHeight pixels under every item, and onDraw paints a translucent rectangle into that space
 * for each item outside the last row. For layout managers other than GridLayoutManager the space
 * is still reserved, but nothing is drawn.
 */
package com.dordevo.stock.watchlist.util

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.draledor.stock.ext.dpToPx

/**
 * 网格列表的行间分隔线
 */
class VerticalItemDecoration : RecyclerView.ItemDecoration() {

    /**
     * A scratch rect refilled for each child, so drawing allocates nothing.
     */
    private val bounds: Rect = Rect()
    /**
     * 1dp is converted to pixels once. getItemOffsets truncates it with toInt(), e.g. 2.625px
     * reserves only 2px.
     */
    private var dividerHeight: Float = 1f.dpToPx()
    private val dividerPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        dividerPaint.color = Color.parseColor("#26FFFFFF")
    }

    private fun drawVertical(c: Canvas, parent: RecyclerView) {
        // Every return path below restores this save.
        c.save()
        val left: Int
        val right: Int

        // With clipToPadding, lines stop at the padding and drawing is clipped to the content
        // area; otherwise they span the full width.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            c.clipRect(left, parent.paddingTop, right, parent.height - parent.paddingBottom)
        } else {
            left = 0
            right = parent.width
        }

        val childCount = parent.childCount

        // 网格布局：除最后一行外，每项底部画分隔线
        if (parent.layoutManager is GridLayoutManager) {
            val grid = parent.layoutManager as GridLayoutManager
            val span = grid.spanCount
            // A single visible row has no boundary between rows to mark.
            if (childCount <= span) {
                c.restore()
                return
            }

            // 最后一行的项数
            val lastRowCount = if (childCount % span != 0) childCount % span else span

            // Example: 10 children with span 3 leave 1 in the last row, so children 0–8 get lines,
            // while 9 children leave a full last row, so children 0–5 do. childCount counts only
            // attached views, so the last row is the last visible one.
            for (i in 0 until childCount - lastRowCount) {
                val view = parent.getChildAt(i)
                parent.getDecoratedBoundsWithMargins(view, bounds)

                // translationY is added so the line follows items while they move.
                val bottom = (bounds.bottom + Math.round(view.translationY)).toFloat()
                val top = (bottom - dividerHeight).toInt()

                c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom, dividerPaint)
            }
        }
        c.restore()
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // 仅底部留空间画细线
        outRect.set(0, 0, 0, dividerHeight.toInt())
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        parent.layoutManager ?: return
        drawVertical(c, parent)
    }
}
