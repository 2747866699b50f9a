/*
 * Extends HsViewPager so that, while paging is idle, the scroll offset matches the left edge of
 * the child showing currentItem. Idle state, attach, layout and touch release all call
 * scheduleAlign, which cancels any pending alignRunnable and posts a new one. Touch down, non-idle
 * scroll states and detach cancel it. alignToPage checks every condition again when it runs,
 * because state can change between posting and running.
 */
package com.hs.quotes.detail.main

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.ViewPager
import com.draledor.controls.viewPager.HsViewPager
import app.log.Logger

/**
 * 详情页 ViewPager：空闲时把 scrollX 校正到当前页子布局的 left。
 *
 * 校正策略：
 *  - SCROLL_STATE_IDLE、attach、布局完成以及手指抬起/取消时安排校正，
 *    拖动、fakeDrag 或非空闲状态下不做校正
 *  - 触屏 ACTION_DOWN 时暂停校正；ACTION_UP / ACTION_CANCEL 在 super.dispatchTouchEvent
 *    之后恢复校正
 *  - 按子布局的实际 left 坐标排序找到当前页子布局，再把 scrollX 与其 left 对齐
 *  - 仅在实际发生校正时记录日志
 */
class DetailViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HsViewPager(context, attrs) {

    /**
     * True from ACTION_DOWN until ACTION_UP, ACTION_CANCEL or detach.
     */
    private var userDragging: Boolean = false
    /**
     * Mirrors the last state reported to the page change listener.
     */
    private var scrollState: Int = ViewPager.SCROLL_STATE_IDLE

    private val alignRunnable = Runnable { alignToPage() }

    init {
        addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrollStateChanged(state: Int) {
                scrollState = state
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    scheduleAlign()
                } else {
                    removeCallbacks(alignRunnable)
                }
            }
        })
    }

    private fun scheduleAlign() {
        // Cancelling first means at most one alignment is ever pending.
        removeCallbacks(alignRunnable)
        if (!ViewCompat.isAttachedToWindow(this) ||
            scrollState != ViewPager.SCROLL_STATE_IDLE ||
            userDragging
        ) return
        post(alignRunnable)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            userDragging = true
            removeCallbacks(alignRunnable)
        }
        try {
            // The finally block resumes alignment only after super has handled the release, and
            // still does so if super throws.
            return super.dispatchTouchEvent(ev)
        } finally {
            if (ev.actionMasked == MotionEvent.ACTION_UP ||
                ev.actionMasked == MotionEvent.ACTION_CANCEL
            ) {
                userDragging = false
                // 抬起或取消后延后到下一帧再校正
                scheduleAlign()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        scheduleAlign()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(alignRunnable)
        userDragging = false
        super.onDetachedFromWindow()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // 布局完成后再次安排校正
        scheduleAlign()
    }

    private fun alignToPage() {
        if (!ViewCompat.isAttachedToWindow(this) ||
            !ViewCompat.isLaidOut(this) ||
            isLayoutRequested ||
            userDragging ||
            isFakeDragging ||
            scrollState != ViewPager.SCROLL_STATE_IDLE
        ) return

        val currentAdapter = adapter ?: return
        val count = currentAdapter.count
        val index = currentItem
        // A current item outside 0 until count, or a zero width, means there is no page to align.
        if (index !in 0 until count || width <= 0) return

        // 仅处理页宽 1:1、无内边距且无页间距的情况，其余情况直接退出。
        if (paddingLeft != 0 ||
            paddingRight != 0 ||
            pageMargin != 0
        ) return
        // Every page must be exactly one pager width.
        for (i in 0 until count) {
            if (currentAdapter.getPageWidth(i) != 1f) return
        }

        val children = (0 until childCount).map { getChildAt(it) }
        // Children must match pages one to one. For example, with 5 pages but only 3 children
        // kept, alignment is skipped.
        if (children.size != count) return
        for (child in children) {
            val lp = child.layoutParams as? LayoutParams
            if (lp == null || lp.isDecor || child.visibility == View.GONE ||
                !ViewCompat.isLaidOut(child) ||
                child.width != width
            ) return
        }

        // 按实际 left 排序，找到当前页对应的子布局。
        // 不能用 getChildAt(index) 直接判断——它按添加顺序，可能和实际位置不一致。
        val foreground = children
            .sortedWith(Comparator { o1, o2 -> o1.left.compareTo(o2.left) })
            .get(index)

        // Example: width 1080, currentItem 1, sorted lefts 0, 1080 and 2160 give a target of 1080.
        // A scrollX of 1075 is then moved to 1080.
        val targetScrollX = foreground.left
        if (scrollX == targetScrollX) return

        Logger.debug(
            "DetailViewPager",
            "校正空闲页面偏移: currentItem=$index, scrollX=$scrollX, targetX=$targetScrollX, width=$width"
        )
        // Keeps scrollY unchanged, so only the horizontal offset moves.
        scrollTo(targetScrollX, scrollY)
        // 以当前页、零偏移回调页面滚动
        super.onPageScrolled(index, 0f, 0)
    }
}
