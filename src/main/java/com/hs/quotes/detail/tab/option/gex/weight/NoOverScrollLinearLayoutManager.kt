package com.hs.quotes.detail.tab.option.gex.weight

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 禁用过度滚动的 LinearLayoutManager
 */
class NoOverScrollLinearLayoutManager(
    context: Context,
    orientation: Int = VERTICAL,
    reverseLayout: Boolean = false
) : LinearLayoutManager(context, orientation, reverseLayout) {

    /**
     * Reports no vertical scrolling when the first and last items both sit inside the padded area,
     * so content that fits never starts an overscroll. Example: height 800, no padding, items
     * spanning 0..600 gives false.
     */
    override fun canScrollVertically(): Boolean {
        // 检查是否可以垂直滚动
        if (orientation != androidx.recyclerview.widget.RecyclerView.VERTICAL) {
            return false
        }

        // With nothing laid out there is nothing to scroll.
        if (childCount == 0 || itemCount == 0) {
            return false
        }

        val firstChildView = getChildAt(0) ?: return false
        val lastChildView = getChildAt(childCount - 1) ?: return false

        val firstItemPosition = getPosition(firstChildView)
        val lastItemPosition = getPosition(lastChildView)

        val isAtTop = firstItemPosition == 0 && getDecoratedTop(firstChildView) >= paddingTop
        val isAtBottom =
            lastItemPosition == itemCount - 1 && getDecoratedBottom(lastChildView) <= height - paddingBottom

        // 如果在顶部和底部都可见，说明内容完全展示，可以允许滚动以触发过度滚动
        // 但我们希望阻止这种过度滚动
        return !isAtTop || !isAtBottom
    }

    override fun scrollVerticallyBy(
        dy: Int,
        recycler: androidx.recyclerview.widget.RecyclerView.Recycler?,
        state: androidx.recyclerview.widget.RecyclerView.State?
    ): Int {
        // 只处理垂直滚动
        if (orientation != androidx.recyclerview.widget.RecyclerView.VERTICAL || dy == 0 || childCount == 0) {
            // Horizontal layouts, zero deltas and empty layouts fall through to the default
            // behaviour.
            return super.scrollVerticallyBy(dy, recycler, state)
        }

        // Check conditions to prevent over-scrolling
        if (dy > 0) {
            // Scrolling down (content moving up)
            // Check if the last item is already at the bottom boundary
            val lastChildView = getChildAt(childCount - 1) ?: return 0
            val lastItemPosition = getPosition(lastChildView)

            if (lastItemPosition == itemCount - 1) {
                // Last item is visible, check if it's at the bottom
                val bottom = height - paddingBottom
                val childBottom = getDecoratedBottom(lastChildView)

                if (childBottom <= bottom) {
                    // Last item is already at or beyond bottom, block scrolling to prevent over-scroll
                    return 0
                }

                // Calculate maximum allowed scroll amount
                val maxScroll = childBottom - bottom
                if (maxScroll < dy) {
                    // Limit scrolling to not exceed bottom
                    return super.scrollVerticallyBy(maxScroll, recycler, state)
                }
            }
        } else if (dy < 0) {
            // Scrolling up (content moving down)
            // Check if the first item is already at the top boundary
            val firstChildView = getChildAt(0) ?: return 0
            val firstItemPosition = getPosition(firstChildView)

            if (firstItemPosition == 0) {
                // First item is visible, check if it's at the top
                val top = paddingTop
                val childTop = getDecoratedTop(firstChildView)

                if (childTop >= top) {
                    // First item is already at or beyond top, block scrolling to prevent over-scroll
                    return 0
                }

                // Calculate maximum allowed scroll amount
                val maxScroll = childTop - top // negative value
                if (maxScroll > dy) {
                    // Limit scrolling to not exceed top
                    return super.scrollVerticallyBy(maxScroll, recycler, state)
                }
            }
        }

        // Normal scrolling within bounds
        return super.scrollVerticallyBy(dy, recycler, state)
    }
}
