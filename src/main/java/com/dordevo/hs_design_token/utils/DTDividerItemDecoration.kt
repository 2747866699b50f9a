/*
 * Draws a solid line after each RecyclerView item and reserves room for it through item offsets.
 * The line goes under the item in vertical mode and to its right in horizontal mode.
 * getItemOffsets adds dividerSize, in pixels, to each item's bottom or right. onDraw then picks
 * drawVertical or drawHorizontal by orientation and paints into that gap with one shared Paint.
 * The last and second-last items by adapter position can get no gap and no line, as set by
 * showLastDivider and showSecondLastDivider. Orientation is fixed at construction, while the
 * setters change values that are read on every offset and draw call.
 */
package com.dordevo.hs_design_token.utils

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.JvmOverloads

/**
 * orientation must be 0 (vertical) or 1 (horizontal); init hands it to setOrientation, whose
 * require throws IllegalArgumentException for any other value.
 */
class DTDividerItemDecoration @JvmOverloads constructor(orientation:Int =VERTICAL) : RecyclerView.ItemDecoration() {
    /**
     * 默认分割线
     */
    private var dividerSize = 1
    private var dividerColor = Color.GRAY
    /**
     * RES_ID_NOT_FOUND here means no fixed band color, so drawing falls back to the child's own
     * ColorDrawable color, if it has one.
     */
    private var backgroundColor = RES_ID_NOT_FOUND
    private var orientation = VERTICAL
    /**
     * A single Paint is reused for every rect, so its color must be set right before each
     * drawRect.
     */
    private val paint = Paint()

    /**
     * With the defaults, the last item gets no gap and no line, and the second-last gets both.
     */
    private var showLastDivider = false
    private var showSecondLastDivider = true

    private var leftPadding = 0
    private var rightPadding = 0
    private var topPadding = 0
    private var bottomPadding = 0
    /**
     * When true, a full-width band is painted under the line and the line is inset by the child's
     * padding plus the extra insets; when false, only the line is drawn, inset by the extra insets
     * alone.
     */
    private var drawBackground = true
    /**
     * This many leading attached children are skipped when drawing; getItemOffsets does not read
     * it.
     */
    private var headerCount = 0
    init {
        setOrientation(orientation)
    }


    /**
     * Example: child.bottom 200, bottomMargin 8 and dividerSize 1 give a rect from y=208 to y=209,
     * running from parent.paddingLeft to width minus paddingRight.
     */
    private fun drawVertical(c: Canvas, parent: RecyclerView) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val childCount = parent.childCount
        // i indexes attached children, so headerCount applies to the views on screen; "last" and
        // "second-last" use adapter positions.
        for (i in 0 until childCount) {
            if (i < headerCount) {
                continue
            }
            // The loop breaks rather than continues, so no child after the last item gets a line;
            // parent.adapter!! requires an attached adapter.
            if (parent.getChildAdapterPosition(parent.getChildAt(i)) == parent.adapter!!.itemCount - 1 && !showLastDivider) {
                break
            }
            // Because this also breaks, the last item gets no line while showSecondLastDivider is
            // false, even if showLastDivider is true.
            if(parent.getChildAdapterPosition(parent.getChildAt(i)) == parent.adapter!!.itemCount - 2 && !showSecondLastDivider){
                break
            }
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val top = child.bottom + params.bottomMargin
            val bottom = top + dividerSize
            if (drawBackground) {
                // This local copy keeps the fallback per child, so the field itself is never
                // overwritten.
                var backgroundColor = this.backgroundColor
                if (this.backgroundColor == RES_ID_NOT_FOUND) {
                    backgroundColor =
                        if (child.background is ColorDrawable) (child.background as ColorDrawable).color else RES_ID_NOT_FOUND
                }
                if (backgroundColor != RES_ID_NOT_FOUND) {
                    val bounds = RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
                    paint.color = backgroundColor
                    c.drawRect(bounds, paint)
                }
                // Example: parent width 1080 with no padding, child paddingLeft 16 and leftPadding
                // 24 give a line starting at x=40.
                val dividerBounds = RectF(
                    (left + child.paddingLeft + leftPadding).toFloat(),
                    top.toFloat(),
                    (right - child.paddingRight - rightPadding).toFloat(),
                    bottom.toFloat()
                )
                paint.color = dividerColor
                c.drawRect(dividerBounds, paint)
            } else {
                val dividerBounds =
                    RectF((left + leftPadding).toFloat(), top.toFloat(), (right - rightPadding).toFloat(), bottom.toFloat())
                paint.color = dividerColor
                c.drawRect(dividerBounds, paint)
            }
        }
    }

    /**
     * Mirrors drawVertical: the gap runs from child.right + rightMargin for dividerSize pixels
     * across the parent's padded height, and the insets are top and bottom instead of left and
     * right.
     */
    private fun drawHorizontal(c: Canvas, parent: RecyclerView) {
        val top = parent.paddingTop
        val bottom = parent.height - parent.paddingBottom
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            if (i < headerCount) {
                continue
            }
            if (parent.getChildAdapterPosition(parent.getChildAt(i)) == parent.adapter!!.itemCount - 1 && !showLastDivider) {
                break
            }

            if(parent.getChildAdapterPosition(parent.getChildAt(i)) == parent.adapter!!.itemCount - 2 && !showSecondLastDivider){
                break
            }

            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val left = child.right + params.rightMargin
            val right = left + dividerSize
            if (drawBackground) {
                var backgroundColor = this.backgroundColor
                if (this.backgroundColor == RES_ID_NOT_FOUND) {
                    backgroundColor =
                        if (child.background is ColorDrawable) (child.background as ColorDrawable).color else RES_ID_NOT_FOUND
                }
                if (backgroundColor != RES_ID_NOT_FOUND) {
                    val bounds = RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
                    paint.color = backgroundColor
                    c.drawRect(bounds, paint)
                }
                // topPadding and bottomPadding play the role here that leftPadding and
                // rightPadding play in vertical mode.
                val dividerBounds = RectF(
                    left.toFloat(),
                    (top + child.paddingTop + topPadding).toFloat(),
                    right.toFloat(),
                    (bottom - child.paddingBottom - bottomPadding).toFloat()
                )
                paint.color = dividerColor
                c.drawRect(dividerBounds, paint)
            } else {
                val dividerBounds =
                    RectF(left.toFloat(), (top + topPadding).toFloat(), right.toFloat(), (bottom - bottomPadding).toFloat())
                paint.color = dividerColor
                c.drawRect(dividerBounds, paint)
            }
        }
    }

    private fun setOrientation(_orientation: Int) {
        // Any value but the two constants throws IllegalArgumentException, which fails
        // construction.
        require(_orientation == HORIZONTAL || _orientation == VERTICAL) { "invalid orientation" }
        orientation = _orientation
    }

    /**
     * The value is used as pixels, with no dp conversion, both for the reserved gap and for the
     * line's thickness.
     */
    fun setDividerSize(dividerHeight: Int) {
        dividerSize = dividerHeight
    }

    /**
     * Uses adapter positions, as onDraw does. With no adapter attached, outRect is left as passed
     * in.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Example with default flags and 5 items: positions 0 to 3 get bottom offset dividerSize
        // and position 4 gets zero; with no adapter, outRect is left as passed.
        if (!showLastDivider) {
            val adapter = parent.adapter ?: return
            if (parent.getChildAdapterPosition(view) == adapter.itemCount - 1) {
                // This is Kotlin's indexed-set operator for Rect.set(0, 0, 0, 0), which clears all
                // four sides.
                outRect[0, 0, 0] = 0
                return
            }
        }
        if (!showSecondLastDivider) {
            val adapter = parent.adapter ?: return
            if (parent.getChildAdapterPosition(view) == adapter.itemCount - 2) {
                outRect[0, 0, 0] = 0
                return
            }
        }
        if (orientation == VERTICAL) {
            // This is Rect.set(0, 0, 0, dividerSize), giving a bottom offset only.
            outRect[0, 0, 0] = dividerSize
        } else {
            // This is Rect.set(0, 0, dividerSize, 0), giving a right offset only.
            outRect[0, 0, dividerSize] = 0
        }
    }

    fun setShowLastDivider(flag: Boolean) {
        showLastDivider = flag
    }

    /**
     * These insets only affect vertical mode; horizontal mode uses topPadding and bottomPadding,
     * which this does not set.
     */
    fun setHorizontalInsets(left: Int, right: Int) {
        leftPadding = left
        rightPadding = right
    }

    /**
     * RecyclerView calls onDraw before drawing its children, so the band and line sit beneath item
     * content.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (orientation == VERTICAL) {
            drawVertical(c, parent)
        } else {
            drawHorizontal(c, parent)
        }
    }

    fun setDividerColor(@ColorInt color: Int) {
        dividerColor = color
    }

    companion object {
        // 0: 竖向列表，分割线画在子项底部；1: 横向列表，分割线画在子项右侧
        private const val VERTICAL = 0
        private const val HORIZONTAL = 1
        /**
         * This sentinel marks "no color found" for the background band.
         */
        private const val RES_ID_NOT_FOUND = -2
    }
}
