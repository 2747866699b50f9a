/*
 * Reserves a dividerSize gap after each RecyclerView item and paints a line into that gap.
 * getItemOffsets and onDraw apply the same orientation and last-item rule, so the gap and the line
 * stay in step. When drawBackground is on, the whole gap is first filled with backgroundColor, or
 * with the child's ColorDrawable color. The line is then narrowed by the child's padding and the
 * insets.
 */
package com.draledor.stock.ui.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils

/**
 * The constructor's orientation goes through setOrientation in init, so any value other than
 * HORIZONTAL or VERTICAL throws IllegalArgumentException at construction.
 */
class DividerItemDecoration(orientation: Int) : RecyclerView.ItemDecoration() {

    /**
     * HORIZONTAL draws a line under each child; VERTICAL draws one to the right of each child.
     */
    private var orientation = 0

    /** 是否显示最后分割线  */
    private var showLastDivider = false

    /**
     * Insets shorten only the line, not the background strip. startInset and endInset apply to
     * horizontal lines, topInset and bottomInset to vertical ones.
     */
    private var startInset = 0
    private var endInset = 0
    private var topInset = 0
    private var bottomInset = 0

    /** 跳过列表头个数  */
    private var headerCount = 0

    /** 分隔条颜色  */
    private var dividerColor: Int = ResourceUtils.getColor(R.color.c_border)

    /** 分隔条高度  */
    private var dividerSize = 1

    /**
     * With EMPTY_COLOR the strip takes each child's ColorDrawable color. A child with any other
     * background gets no strip, only the line.
     */
    private var backgroundColor = EMPTY_COLOR
    private var drawBackground = true

    /**
     * One Paint is shared by strip and line, so its color is set again before every drawRect.
     */
    private val paint = Paint()

    init {
        setOrientation(orientation)
    }

    // 在每个子项下方绘制水平分隔线
    private fun drawHorizontalDividers(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // The strip spans the parent's content width, between its left and right padding.
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val childCount = parent.childCount
        // i counts attached children, not adapter positions, so headerCount applies to the views on
        // screen; the last-divider check uses the adapter position.
        for (i in 0 until childCount) {
            if (i < headerCount) {
                continue
            }
            // parent.adapter!! throws NullPointerException if no adapter is attached.
            if (!showLastDivider && parent.getChildAdapterPosition(parent.getChildAt(i)) == parent.adapter!!.itemCount - 1) {
                // Only this child is skipped; the others still get their dividers.
                continue
            }
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // RecyclerView puts decoration insets outside the margins, so the reserved gap starts
            // at child.bottom + bottomMargin. For example, bottom 200, margin 8 and size 1 give a
            // band from 208 to 209.
            val top = child.bottom + params.bottomMargin
            val bottom = top + dividerSize
            if (drawBackground) {
                // A local copy lets one child's color be used without overwriting the field for
                // the next child.
                var backgroundColor = backgroundColor
                if (backgroundColor == EMPTY_COLOR) {
                    if (child.background is ColorDrawable) {
                        backgroundColor = (child.background as ColorDrawable).color
                    } else {
                        backgroundColor = EMPTY_COLOR
                    }
                }
                // 绘制底色
                if (backgroundColor != EMPTY_COLOR) {
                    // The strip uses the full width. The line is then inset: with right 1080,
                    // child padding 16 on each side and insets of 10, it runs from 26 to 1054.
                    val backgroundBounds = RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
                    paint.color = backgroundColor
                    c.drawRect(backgroundBounds, paint)
                }
                // 绘制分隔线
                val dividerBounds = RectF((left + child.paddingLeft + startInset).toFloat(),
                        top.toFloat(),
                        (right - child.paddingRight - endInset).toFloat(),
                        bottom.toFloat())
                paint.color = dividerColor
                c.drawRect(dividerBounds, paint)
            } else {
                // 绘制分隔线
                val dividerBounds = RectF((left + startInset).toFloat(),
                        top.toFloat(),
                        (right - endInset).toFloat(),
                        bottom.toFloat())
                paint.color = dividerColor
                c.drawRect(dividerBounds, paint)
            }
        }
    }

    // 在每个子项右侧绘制垂直分隔线
    private fun drawVerticalDividers(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // This mirrors the horizontal case on the other axis. The line spans the parent's content
        // height and sits just past each child's right edge plus its right margin.
        val top = parent.paddingTop
        val bottom = parent.height - parent.paddingBottom
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            if (i < headerCount) {
                continue
            }
            if (!showLastDivider && parent.getChildAdapterPosition(parent.getChildAt(i)) == parent.adapter!!.itemCount - 1) {
                continue
            }
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val left = child.right + params.rightMargin
            val right = left + dividerSize
            if (drawBackground) {
                var backgroundColor = backgroundColor
                if (backgroundColor == EMPTY_COLOR) {
                    if (child.background is ColorDrawable) {
                        backgroundColor = (child.background as ColorDrawable).color
                    } else {
                        backgroundColor = EMPTY_COLOR
                    }
                }
                // 绘制底色
                if (backgroundColor != EMPTY_COLOR) {
                    val backgroundBounds = RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
                    paint.color = backgroundColor
                    c.drawRect(backgroundBounds, paint)
                }
                // 绘制分隔线
                val dividerBounds = RectF(left.toFloat(),
                        (top + child.paddingTop + topInset).toFloat(),
                        right.toFloat(),
                        (bottom - child.paddingBottom - bottomInset).toFloat())
                paint.color = dividerColor
                c.drawRect(dividerBounds, paint)
            } else {
                // 绘制分隔线
                val dividerBounds = RectF(left.toFloat(),
                        (top + topInset).toFloat(),
                        right.toFloat(),
                        (bottom - bottomInset).toFloat())
                paint.color = dividerColor
                c.drawRect(dividerBounds, paint)
            }
        }
    }

    /**
     * 设置列表的方向
     */
    private fun setOrientation(orientation: Int) {
        require(!(orientation != HORIZONTAL && orientation != VERTICAL)) { "invalid orientation" }
        this.orientation = orientation
    }


    /**
     * Offsets are set per view from its adapter position. When showLastDivider is false, the last
     * item gets a zero rect, and the draw loops skip the same item.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        //如果不显示最后一个Item的分隔线, 并且是最后Item
        if (!showLastDivider && parent.getChildAdapterPosition(view) == parent.adapter!!.itemCount - 1) {
            outRect.set(0, 0, 0, 0)
            return
        }

        // With dividerSize 1, HORIZONTAL gives Rect(0,0,0,1) and VERTICAL gives Rect(0,0,1,0).
        if (orientation == HORIZONTAL) {
            outRect.set(0, 0, 0, dividerSize)
        } else {
            outRect.set(0, 0, dividerSize, 0)
        }
    }

    /**
     * onDraw paints before the item views, so a child drawn over the gap would hide the line.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (orientation == HORIZONTAL) {
            drawHorizontalDividers(c, parent, state)
        } else {
            drawVerticalDividers(c, parent, state)
        }
    }

    companion object {
        const val HORIZONTAL = RecyclerView.HORIZONTAL

        const val VERTICAL = RecyclerView.VERTICAL

        /**
         * A marker value compared against backgroundColor to mean that no fixed color was set.
         */
        const val EMPTY_COLOR = -2
    }
}
