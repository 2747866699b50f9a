/*
 * Places and paints a tab indicator bar. initIndicator sets the rect's top and bottom from the
 * gravity. layoutIndicatorOnSelectTab sets left and right for the selected tab and animates from
 * the previous place. drawIndicator paints a rounded rectangle and mirrors it for right-to-left
 * layouts. With a null style every public method returns without effect.
 */
package com.dordevo.hs_design_token.widget.tab

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.view.ViewGroup
import android.view.animation.LinearInterpolator

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.math.min

class DTIndicator(private val style: TabIndicatorStyle?) {
    private var paint: Paint? = null
    /**
     * A left edge below 0 means the bar has not been placed yet. In that case nothing is drawn,
     * and the first selection jumps straight to its target.
     */
    private var rect = Rect(-1, -1, -1, -1)
    var path = Path()
    /**
     * True from the start of a selection until its animation ends or is cancelled. After a first
     * placement it is cleared at once.
     */
    val indicatorMoving = AtomicBoolean(false)

    /**
     * Strip width from the last selection, used by drawIndicator to mirror right-to-left
     * positions.
     */
    private var totalWidth = 0

    private fun updateRectOnAnimation(
        left: Int,
        right: Int,
        oldWidth: Int,
        newWidth: Int,
        parentGroup: ViewGroup,
        it: ValueAnimator
    ) {
        // Fraction f runs from 0 to 1. The left edge moves from the left argument to the right
        // argument, which are the old and new left edges, and the width moves from oldWidth to
        // newWidth. For example, lefts 100 and 300, widths 40 and 80, and f 0.5 give 200..260.
        val rectWillChange = it.animatedValue as Float
        rect.left = left + ((right - left) * rectWillChange).toInt()
        rect.right = rect.left + oldWidth + ((newWidth - oldWidth) * rectWillChange).toInt()
        parentGroup.postInvalidate()
    }

    /**
     * 根据指示器的位置计算rect的上下边界
     */
    fun initIndicator(view: TabView, top: Int, bottom: Int) {
        val indicatorStyle = style ?: return
        when (indicatorStyle.indicatorGravity) {
            0 -> {//顶部
                rect.top = top + indicatorStyle.paddingTop
                rect.bottom = rect.top + indicatorStyle.indicatorHeight
            }

            1 -> {//底部
                rect.bottom = bottom - indicatorStyle.paddingBottom
                rect.top = rect.bottom - indicatorStyle.indicatorHeight
            }

            2 -> {//文字下方
                // Places the bar below the text. The top is (grandparent height + real text
                // height) / 2, so height 48 and text 20 give 34 before paddingTop is added.
                val viewGroup = view.parent.parent
                val parentGroup = if (viewGroup is ViewGroup) {
                    viewGroup
                } else {
                    null
                }
                val rectViewHeight =
                    ((parentGroup?.measuredHeight ?: 0) + view.realTextHeight) / 2
                rect.top = rectViewHeight + indicatorStyle.paddingTop
                rect.bottom = rect.top + indicatorStyle.indicatorHeight
            }

            // Fill mode ignores indicatorHeight here.
            3 -> {//填满
                rect.top = top + indicatorStyle.paddingTop
                rect.bottom = bottom - indicatorStyle.paddingBottom
            }

            else -> {
                rect.bottom = bottom - indicatorStyle.paddingBottom
                rect.top = rect.bottom - indicatorStyle.indicatorHeight
            }
        }
    }

    /**
     * Splits the parent's width, minus its horizontal padding, evenly by integer division. Width
     * 360, padding 10+10 and 4 tabs give 85. With no tabs it returns 0 instead of dividing.
     */
    private fun calculateTabWidth(container: ViewGroup): Int {
        val parent = container.parent
        val parentGroup = if (parent is ViewGroup) {
            parent
        } else {
            null
        }
        val width = parentGroup?.measuredWidth ?: 0
        val tabCount = container.childCount
        return if (tabCount > 0) {
            (width - (parentGroup?.paddingStart ?: 0) - (parentGroup?.paddingEnd ?: 0))
                .div(
                    tabCount
                )
        } else {
            0
        }
    }

    /**
     * 选定Tab的时候移动indicator
     */
    fun layoutIndicatorOnSelectTab(
        childView: TabView,
        position: Int,
        isScrollable: Boolean,
        container: ViewGroup
    ) {
        val indicatorStyle = style ?: return
        indicatorMoving.compareAndSet(false, true)
        totalWidth = 0//动画最后的总宽度
        var tabCountBeforeSelectedTab = 0//选中tab之前的宽度
        val tabWidth: Int
        // Tabs before the selected one count with their normal width and the selected tab with its
        // selected width, so totalWidth is the strip width after the selection. Children that are
        // not TabView add 0.
        if (isScrollable) {//滑动模式
            val tabCount = container.childCount
            for (i in 0 until tabCount) {
                val child = container.getChildAt(i)
                val tabView = if (child is TabView) {
                    child
                } else {
                    null
                }//获取指定item
                if (i < position) {
                    tabCountBeforeSelectedTab += (tabView?.normalViewWidth ?: 0)
                }
                if (i != position) {
                    totalWidth += (tabView?.normalViewWidth ?: 0)
                } else {
                    totalWidth += (tabView?.selectedViewWidth ?: 0)
                }
            }
            tabWidth = childView.selectedViewWidth
        } else {
            // Tabs share the width equally, so the selected tab starts at position times that
            // share.
            totalWidth = container.width
            tabWidth = calculateTabWidth(container)
            tabCountBeforeSelectedTab = position * tabWidth
        }
        val oldIndicatorHadInit = rect.left >= 0
        val newIndicatorWillLeft = tabCountBeforeSelectedTab + tabWidth / 2
        // A positive indicatorWidth is a fixed pixel width, and -1 takes the whole tab. Any other
        // value takes the selected text width; in fixed mode that is capped at the tab's share
        // minus its padding, so text 90 with share 85 and padding 8+8 gives 69.
        val newIndicatorWillWidth = if (indicatorStyle.indicatorWidth > 0) {
            indicatorStyle.indicatorWidth
        } else if (isScrollable) {
            if (indicatorStyle.indicatorWidth == -1) {
                childView.selectedViewWidth
            } else {
                childView.realSelectedTextWidth
            }

        } else {
            if (indicatorStyle.indicatorWidth == -1) {
                calculateTabWidth(container)
            } else {
                var containerWidth = calculateTabWidth(container)
                containerWidth -= childView.paddingStart
                containerWidth -= childView.paddingEnd
                min(childView.realSelectedTextWidth, containerWidth)
            }
        }
        // Centres the bar: share 85, position 2 and width 69 give a centre of 212 and a left edge
        // of 178.
        val newRectLeft = newIndicatorWillLeft - (newIndicatorWillWidth / 2)
        if (!oldIndicatorHadInit) {
            rect.left = newRectLeft
            rect.right = rect.left + newIndicatorWillWidth
            container.postInvalidate()
            indicatorMoving.compareAndSet(true, false)
            return
        }
        //保存动画开始前rect的位置和宽度
        val oldRectLeft = rect.left
        // Captured before the animator starts, because every frame rewrites rect.
        val oldWidth = rect.right - oldRectLeft

        val valueAnimator = ValueAnimator.ofFloat(0.0F, 1.0F)
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.addUpdateListener {
            updateRectOnAnimation(
                oldRectLeft,
                newRectLeft,
                oldWidth,
                newIndicatorWillWidth,
                container,
                it
            )
        }
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // Snaps to the exact target, removing the truncation of per-frame values. Animator
            // also calls this after a cancel.
            override fun onAnimationEnd(animation: Animator) {
                rect.left = newRectLeft
                rect.right = rect.left + newIndicatorWillWidth
                container.postInvalidate()
                indicatorMoving.compareAndSet(true, false)
            }

            override fun onAnimationCancel(animation: Animator) {
                indicatorMoving.compareAndSet(true, false)
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })
        valueAnimator.duration = 200
        valueAnimator.start()
    }

    //绘制指示器
    fun drawIndicator(canvas: Canvas, width: Int, isRTL: Boolean) {
        val indicatorStyle = style
        // Skips drawing with no style, before the first placement, or in fill mode when
        // indicatorHeight is not positive.
        if (indicatorStyle == null || rect.left < 0 || (indicatorStyle.indicatorGravity == 3 && indicatorStyle.indicatorHeight <= 0)) return
        val scrollWidth = if (totalWidth > 0) {
            totalWidth
        } else {
            width
        }
        // Created on the first draw with the style's color and stored at the end, so later draws
        // reuse it.
        val paint = paint ?: Paint().apply {
            style = Paint.Style.FILL
            color = indicatorStyle.indicatorColor
        }

        canvas.saveLayer(null, null)
        // Mirrors both edges: a strip of 340 turns rect 178..247 into 93..162.
        val left = if (isRTL) {
            scrollWidth - rect.right
        } else {
            rect.left
        }
        val right = if (isRTL) {
            scrollWidth - rect.left
        } else {
            rect.right
        }
        path.reset()
        val rectF = RectF(
            left.toFloat(),
            rect.top.toFloat(),
            right.toFloat(),
            rect.bottom.toFloat()
        )
        val corner = indicatorStyle.corner.toFloat()
        // Bottom gravity rounds only the top two corners, which are the first four radii. Every
        // other gravity rounds all four corners.
        if (indicatorStyle.indicatorGravity == 1) {
            path.addRoundRect(
                rectF,
                floatArrayOf(
                    corner,
                    corner,
                    corner,
                    corner,
                    0.0F,
                    0.0F,
                    0.0F,
                    0.0F
                ),
                Path.Direction.CCW
            )
        } else {
            path.addRoundRect(
                rectF,
                corner,
                corner,
                Path.Direction.CCW
            )
        }
        canvas.drawPath(path, paint)
        this.paint = paint
        canvas.restore()
    }
}
