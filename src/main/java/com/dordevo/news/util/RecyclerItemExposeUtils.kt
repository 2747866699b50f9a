/*
 * Watches a RecyclerView's scrolling and, on each scroll event, works out the adapter positions
 * currently on screen and inspects each item's view. setRecyclerItemExposeListener must run first,
 * because it stores the RecyclerView that checkExposure reads and attaches the scroll listener
 * that drives it. checkExposure takes the visible range from the layout manager, merging the
 * per-span ranges for staggered grids. It then hands every position in that range to
 * checkItemExposure along with the scroll orientation.
 */
package com.dordevo.news.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class RecyclerItemExposeUtils {

    private var enabled: Boolean = true
    private var recyclerView: RecyclerView? = null


    /**
     * 合并各span的可视位置，返回最小的首位置与最大的末位置
     */
    private fun mergeVisiblePositions(startPos: IntArray, endPos: IntArray): IntArray {
        // Both arrays must hold at least one entry. Example: starts [4, 2, 3] and ends [6, 9, 7]
        // give [2, 9].
        var firstPos: Int = startPos[0]
        var lastPos: Int = endPos[0]
        for (k in 1 until startPos.size) {
            if (firstPos > startPos[k]) {
                firstPos = startPos[k]
            }
        }
        for (k in 1 until endPos.size) {
            if (lastPos < endPos[k]) {
                lastPos = endPos[k]
            }
        }
        return intArrayOf(firstPos, lastPos)
    }

    /**
     * 获取[GridLayoutManager]可视的item position
     */
    private fun gridVisiblePositions(lm: GridLayoutManager): IntArray {
        val firstPos = lm.findFirstVisibleItemPosition()
        val lastPos = lm.findLastVisibleItemPosition()
        return intArrayOf(firstPos, lastPos)
    }

    /**
     * 获取[LinearLayoutManager]可视的item position
     */
    private fun linearVisiblePositions(lm: LinearLayoutManager): IntArray {
        val firstPos = lm.findFirstVisibleItemPosition()
        val lastPos = lm.findLastVisibleItemPosition()
        return intArrayOf(firstPos, lastPos)
    }

    /**
     * 获取[StaggeredGridLayoutManager]可视的item position
     */
    private fun staggeredVisiblePositions(lm: StaggeredGridLayoutManager): IntArray {
        // There is one slot per span, and the manager fills each slot with that span's first or
        // last visible position; the merge then reduces these to a single range.
        val firstPos = IntArray(lm.spanCount)
        val lastPos = IntArray(lm.spanCount)
        lm.findFirstVisibleItemPositions(firstPos)
        lm.findLastVisibleItemPositions(lastPos)
        return mergeVisiblePositions(firstPos, lastPos)
    }

    private fun checkItemExposure(v: View?, position: Int, orientation: Int) {
        if (v == null) {
            return
        }
        // Skips views that are hidden, have a hidden ancestor, or have no part on screen.
        if (v.visibility != View.VISIBLE || !v.isShown || !v.getGlobalVisibleRect(Rect())) {
            return
        }
        val r = Rect()
        v.getGlobalVisibleRect(r)
        var dSize = 0
        // Along the scroll axis, this reads the on-screen rect's extent and half of the view's
        // measured extent; for any other orientation dSize stays 0.
        if (orientation == RecyclerView.VERTICAL) {
            r.height()
            dSize = v.measuredHeight / 2
        } else if (orientation == RecyclerView.HORIZONTAL) {
            r.width()
            dSize = v.measuredWidth / 2
        }
    }

    fun checkExposure() {
        // 控件不可见的情况下不触发检查
        if (recyclerView == null || recyclerView!!.visibility != View.VISIBLE || !recyclerView!!.isShown || !recyclerView!!.getGlobalVisibleRect(
                Rect()
            )
        ) {
            return
        }
        try {
            // If the layout manager is none of the handled types, the range stays 0..0 and
            // orientation stays -1, so only position 0 is looked up. A null manager makes lm!!
            // throw, and the catch below swallows it.
            var visibleArray = IntArray(2)
            var orientation = -1
            val lm = recyclerView?.layoutManager
            if (lm is LinearLayoutManager) {
                visibleArray = linearVisiblePositions(lm)
                orientation = lm.orientation
            } else if (lm is GridLayoutManager) {
                visibleArray = gridVisiblePositions(lm)
                orientation = lm.orientation
            } else if (lm is StaggeredGridLayoutManager) {
                visibleArray = staggeredVisiblePositions(lm)
                orientation = lm.orientation
            }
            if (visibleArray == null || visibleArray.size < 2) {
                return
            }
            val first = visibleArray[0]
            val last = visibleArray[1]
            // The range is inclusive: first 3 and last 6 inspect positions 3, 4, 5 and 6.
            for (index in visibleArray[0]..visibleArray[1]) {
                checkItemExposure(lm!!.findViewByPosition(index), index, orientation)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            e.message
        }
    }

    fun setRecyclerItemExposeListener(recyclerView: RecyclerView, onExposeListener: ExposeListener) {
        this.recyclerView = recyclerView
        // The scroll listener is added only if the view is visible at this moment, and each call
        // adds another listener.
        if (recyclerView.visibility == View.VISIBLE) {
            recyclerView.let {
                it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        // Every scroll-state change and every scroll step triggers a full recheck.
                        when (newState) {
                            RecyclerView.SCROLL_STATE_IDLE -> checkExposure()
                            RecyclerView.SCROLL_STATE_DRAGGING -> checkExposure()
                            RecyclerView.SCROLL_STATE_SETTLING -> checkExposure()
                        }
                    }

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        checkExposure()

                    }
                })
            }
        }
    }

    interface ExposeListener {

    }

}
