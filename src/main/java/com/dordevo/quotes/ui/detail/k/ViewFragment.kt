/*
 * Lets chart fragments clear every floatWindow child whose tag is a TagHolder.
 */
package com.dordevo.quotes.ui.detail.k

import chart.TagHolder
import com.draledor.stock.ui.k.fragment.BaseChartFragment

abstract class ViewFragment : BaseChartFragment() {

    /**
     * 移除浮层中带 TagHolder 标记的子视图
     *
     */
    fun removeTaggedChildViews() {
        // Walks from the last index down, so each removal leaves the indices still to be visited
        // unchanged; with three children, removing index 2 leaves 1 and 0 in place.
        for (i in floatWindow.childCount - 1 downTo 0) {
            floatWindow.getChildAt(i)?.takeIf { it.tag is TagHolder }?.let(floatWindow::removeView)
        }
    }
}
