/*
 * Keeps three floating views in step with a RecyclerView that uses a LinearLayoutManager: a sticky
 * "unfinished" header at the top, a sticky "finished" header at the top, and a fixed bar at the
 * bottom. updateHeaders reads the visible positions and the finished header's position from
 * getFinishedHeaderPos. It decides for itself whether the unfinished header shows and how far it
 * is pushed up. It passes the finished-section choice to OrderHeaderCoordinatorPolicy and maps
 * STICKY, FIXED or NONE onto the finished header and the bottom bar. Each pull-to-refresh UI
 * callback runs updateHeaders again.
 */
package com.dordevo.trade.order.order.widget

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.trade.order.R
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrUIHandler
import `in`.srain.cube.views.ptr.indicator.PtrIndicator

/**
 * 统一协调订单 Tab 中的浮动分区头显示与位置。
 */
class OrderHeaderCoordinator(
    private val recyclerView: RecyclerView,
    private val stickyUnfinished: View,
    private val stickyFinished: View,
    private val fixedBottom: View,
    private val getFinishedHeaderPos: () -> Int
) : PtrUIHandler {
    /**
     * Uses the laid-out height when there is one; before layout it measures the bar at exactly the
     * list's width with unbounded height.
     */
    private fun getFixedHeight(): Int {
        if (fixedBottom.height > 0) return fixedBottom.height
        fixedBottom.measure(
            View.MeasureSpec.makeMeasureSpec(recyclerView.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        return fixedBottom.measuredHeight
    }

    private fun applyFixedOffset(offset: Float) {
        // The includeHeader child is hidden on every call, whatever the mode.
        fixedBottom.findViewById<View>(R.id.includeHeader)?.visibility = View.GONE
        // A positive offset moves the bar down by its own height and makes it invisible; an offset
        // of 0 shows it in place.
        fixedBottom.visibility = if (offset > 0f) View.INVISIBLE else View.VISIBLE
        if (fixedBottom.translationY != offset) {
            fixedBottom.translationY = offset
        }
    }

    /**
     * 根据当前滚动态刷新未完成吸顶层与已完成三态层。
     */
    fun updateHeaders() {
        val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val parentHeight = recyclerView.height
        if (parentHeight <= 0) return
        val firstVisible = lm.findFirstVisibleItemPosition()
        val lastVisible = lm.findLastVisibleItemPosition()
        val finishedPos = getFinishedHeaderPos()
        // Null when the finished header is not laid out, for example when it is off screen or the
        // position is -1.
        val finishedView = lm.findViewByPosition(finishedPos)
        val finishedTop = finishedView?.top
        val totalCount = lm.itemCount
        val fixedHeight = getFixedHeight()
        val contentTop = recyclerView.top
        val unfinishedHeight = stickyUnfinished.height

        val headerView = lm.findViewByPosition(0)
        // The list itself sits below its parent's top, so no sticky unfinished header is shown.
        if (contentTop > 0) {
            stickyUnfinished.visibility = View.GONE
        } else if (firstVisible <= 0 && (headerView == null || headerView.top >= 0)) {
            stickyUnfinished.visibility = View.GONE
        } else if (finishedView != null && finishedView.top <= 0) {
            stickyUnfinished.visibility = View.GONE
        } else {
            stickyUnfinished.visibility = View.VISIBLE
            // Push-up effect: with an unfinished header 120 px tall and the finished top at 80,
            // translationY is -40, so the sticky header slides up as the finished header comes
            // closer.
            stickyUnfinished.translationY = if (finishedView != null && finishedView.top < unfinishedHeight) {
                (finishedView.top - unfinishedHeight).toFloat()
            } else {
                0f
            }
        }

        when (
            OrderHeaderCoordinatorPolicy.resolveFinishedMode(
                contentTop = contentTop,
                firstVisible = firstVisible,
                lastVisible = lastVisible,
                totalCount = totalCount,
                finishedPos = finishedPos,
                finishedTop = finishedTop,
                viewportHeight = parentHeight,
                fixedHeight = fixedHeight
            )
        ) {
            // Shows the top finished header and moves the bottom bar out of view by its full
            // height.
            FinishedHeaderMode.STICKY -> {
                stickyFinished.visibility = View.VISIBLE
                applyFixedOffset(fixedHeight.toFloat())
            }

            // The bottom bar takes over at rest and the top finished header is hidden.
            FinishedHeaderMode.FIXED -> {
                stickyFinished.visibility = View.GONE
                applyFixedOffset(0f)
            }

            FinishedHeaderMode.NONE -> {
                stickyFinished.visibility = View.GONE
                applyFixedOffset(fixedHeight.toFloat())
            }
        }
    }

    override fun onUIPositionChange(frame: PtrFrameLayout, isUnderTouch: Boolean, status: Byte, ptrIndicator: PtrIndicator) {
        updateHeaders()
    }

    override fun onUIRefreshBegin(frame: PtrFrameLayout) {
        updateHeaders()
    }

    override fun onUIRefreshComplete(frame: PtrFrameLayout) {
        updateHeaders()
    }

    override fun onUIRefreshPrepare(frame: PtrFrameLayout) {
        updateHeaders()
    }

    override fun onUIReset(frame: PtrFrameLayout) {
        updateHeaders()
    }
}
