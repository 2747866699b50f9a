/*
 * Item decoration that draws dividers over the list after its children are drawn. It draws one
 * rectangle under each visible child whose adapter position OrderDividerRules accepts. The
 * finished header position comes from a lambda on every draw, so it follows list changes without
 * rebuilding the decoration. The class does not override getItemOffsets, so each divider overlays
 * the top of the next row instead of taking its own space.
 */
package com.dordevo.trade.order.order.base

import android.graphics.Canvas
import android.graphics.Paint
import androidx.annotation.ColorRes
import androidx.recyclerview.widget.RecyclerView
import com.draledor.common.tools.toResColor

internal class OrderListDividerDecoration(
    private val dividerInsetPx: Int,
    @ColorRes private val dividerColor: Int,
    private val dividerHeightPx: Float,
    private val fullWidthSectionDivider: Boolean = false,
    private val getFinishedHeaderPosition: () -> Int,
) : RecyclerView.ItemDecoration() {

    private val dividerPaint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
        }

    override fun onDrawOver(
        canvas: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        val adapter = parent.adapter ?: return
        val itemCount = adapter.itemCount
        // With zero or one item nothing can qualify, because the last row never gets a divider.
        if (itemCount <= 1) return

        // The color is resolved from the resource id through the parent context on each draw.
        dividerPaint.color = dividerColor.toResColor(parent.context)

        val headerPosition = getFinishedHeaderPosition()
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val adapterPosition = parent.getChildAdapterPosition(child)
            if (!hasDividerAt(adapterPosition, itemCount, headerPosition)) continue

            val inset = insetFor(adapterPosition, headerPosition).toFloat()
            // For example, paddingLeft 16, inset 24, width 400 and paddingRight 16 give left 40
            // and right 360.
            val left = parent.paddingLeft.toFloat() + inset
            val right = parent.width.toFloat() - parent.paddingRight.toFloat() - inset
            val top = child.bottom.toFloat()
            val bottom = top + dividerHeightPx
            canvas.drawRect(left, top, right, bottom, dividerPaint)
        }
    }

    private fun hasDividerAt(
        position: Int,
        itemCount: Int,
        finishedHeaderPosition: Int,
    ): Boolean = OrderDividerRules.hasDividerAt(position, itemCount, finishedHeaderPosition, fullWidthSectionDivider)

    private fun insetFor(position: Int, finishedHeaderPosition: Int): Int =
        OrderDividerRules.insetFor(position, finishedHeaderPosition, dividerInsetPx, fullWidthSectionDivider)
}
