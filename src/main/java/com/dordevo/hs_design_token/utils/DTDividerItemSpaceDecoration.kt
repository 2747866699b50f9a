/*
 * Adds empty space between RecyclerView items through item offsets only, and draws nothing.
 * getItemOffsets chooses by layout manager: a GridLayoutManager is tested first because it extends
 * LinearLayoutManager. Linear layouts get space after every item except the last, along their
 * orientation. Any other layout manager gets no offsets.
 */
package com.dordevo.hs_design_token.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.JvmOverloads

/**
 * spanCount is a divisor in applyGridOffsets, so it must not be zero; grid columns come from
 * position % spanCount, not from the layout manager.
 */
open class DTDividerItemSpaceDecoration @JvmOverloads constructor(
    private val spaceHorizontal:Int, private val spaceBottom:Int, private val spanCount:Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager
        if (layoutManager is GridLayoutManager) {
            applyGridOffsets(outRect, view, parent)
            return
        }
        if (layoutManager is LinearLayoutManager) {
            if (layoutManager.orientation == RecyclerView.HORIZONTAL) {
                applyHorizontalOffsets(outRect, view, parent)
            } else {
                applyVerticalOffsets(outRect, view, parent)
            }
        }
    }

    private fun applyHorizontalOffsets(outRect: Rect, view: View, parent: RecyclerView) {
        val adapterItemCount = parent.adapter?.itemCount ?: return
        // The last item by layout position gets no trailing space; with no adapter, outRect is
        // left unchanged.
        outRect.right = if (parent.getChildLayoutPosition(view) == adapterItemCount - 1) 0 else spaceHorizontal
    }

    private fun applyVerticalOffsets(outRect: Rect, view: View, parent: RecyclerView) {
        val adapterItemCount = parent.adapter?.itemCount ?: return
        outRect.bottom = if (parent.getChildLayoutPosition(view) == adapterItemCount - 1) 0 else spaceBottom
    }

    private fun applyGridOffsets(outRect: Rect, view: View, parent: RecyclerView) {
        val index = parent.getChildLayoutPosition(view)
        val columnForChild = index % spanCount
        // Example: spaceHorizontal 30 and spanCount 3 give left/right offsets of 0/20, 10/10 and
        // 20/0, so every gap between columns comes to 30.
        val leftOffset = columnForChild * spaceHorizontal / spanCount
        val rightOffset = spaceHorizontal - (columnForChild + 1) * spaceHorizontal / spanCount
        // In RTL the two offsets swap sides, so column 0 keeps its zero offset on the outer edge.
        outRect.left = if (isLayoutRtl(parent)) rightOffset else leftOffset
        outRect.right = if (!isLayoutRtl(parent)) rightOffset else leftOffset
        val adapterItemCount = parent.adapter?.itemCount ?: return
        // This holds the number of items in a partial last row; when the count divides evenly, the
        // whole last row of spanCount items gets no bottom space instead. Example: 7 items with
        // span 3 leave only index 6 at 0, while 6 items leave indices 3 to 5 at 0.
        val rows = adapterItemCount % spanCount
        val remainingItemCount = if (rows <= 0) null else rows
        outRect.bottom = if (adapterItemCount - index <= (remainingItemCount ?: spanCount)) 0 else spaceBottom
    }

    private fun isLayoutRtl(view: View): Boolean {
        return view.layoutDirection == View.LAYOUT_DIRECTION_RTL
    }
}
