/*
 * Lets pages be swiped by an edge amount while stopping the pager from scrolling past the last
 * shown page. On a touch-down, it computes a maximum scrollX once from showPages, the current item
 * and the current offset, and scrollTo clamps every scroll to that limit. Assigning showPages
 * clears the limit so that the next touch-down computes it again.
 */
package com.hs.quotes.detail.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import app.log.Logger
import com.draledor.common.tools.UiUtil
import com.draledor.controls.viewPager.HsViewPager
import kotlin.math.min

/**
 * 用于边距展示滑动场景，需具备以下能力 1. 边距滑动时，显示一部分内容，不同 Item 可以滑动到屏幕中间 2. 上述滑动模式下[ViewPager]底层 offset 计算会异常，需要手动处理
 */
class EdgeSlideViewPager @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    HsViewPager(context, attributeSet) {

    /**
     * Assumes that each page spans the screen width, not the view's measured width.
     */
    private var pageWidth = UiUtil.getScreenWidth(context)
    private var scrollLimit = Int.MAX_VALUE

    /**
     * When showPages is zero or less, no limit is computed and scrolling is unclamped.
     */
    var showPages = -1
        set(value) {
            scrollLimit = Int.MAX_VALUE
            field = value
        }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // 事件开始时，计算该页可滑动的极限位置
        if (ev.action == MotionEvent.ACTION_DOWN && showPages > 0 && scrollLimit == Int.MAX_VALUE) {
            // Example: with a page width of 1080, showPages of 3, currentItem of 0 and scrollX of
            // 0, the limit is 1080 × 2 + 0 = 2160. The limit is set only while it still equals
            // MAX_VALUE, so it stays fixed until showPages is assigned again.
            scrollLimit = pageWidth * (showPages - (currentItem + 1)) + scrollX
        }

        Logger.debug(
            TAG,
            "onInterceptTouchEvent: ${ev.action} - $scrollX - $currentItem - $scrollLimit"
        )
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Multi-touch gestures are not handled, which keeps a second finger from driving the
        // pager.
        if (ev.pointerCount > 1) {
            return false
        }
        return super.onTouchEvent(ev)
    }

    override fun scrollTo(x: Int, y: Int) {
        Logger.debug(TAG, "scrollTo: $x - $scrollX - $currentItem - $scrollLimit")
        // Only rightward overshoot is clamped; smaller x values pass through unchanged.
        super.scrollTo(min(x, scrollLimit), y)
    }

    companion object {
        private const val TAG = "EdgeSlideViewPager"
    }
}
