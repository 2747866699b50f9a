/*
 * Draws a row of slanted, round-cornered cells that act as a segmented selector. Each cell's
 * color, alpha, text and enabled state come from a BaseCellAdapter. Every onDraw recomputes the
 * sizes, rebuilds one Path and one text rectangle per cell, fills the paths and centers the text.
 * Touch handling hit-tests against the paths from the last draw, so nothing can be hit before the
 * first draw. A press that stays within the touch slop becomes a click, which moves currentIndex
 * unless the adapter locks the selection, and then calls the adapter back.
 */
package com.dordevo.trade.placeorder.component.submitbutton

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.draledor.stock.ext.dpToPx
import kotlin.math.abs

class BuySellShortButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0,
) : View(context, attrs, defStyleAttr, defStyleRes) {
    private companion object {
        /**
         * Marks that no press is pending. Hit-testing also returns it when no enabled cell is
         * under the point.
         */
        const val NO_PENDING_CLICK = -1
    }

    private var adapter: BaseCellAdapter? = null

    //每个item的宽度
    private var cellWidth = 0f

    //斜边的宽度
    private var slantWidth = 0f

    //选中位置
    var currentIndex = -1
        set(value) {
            // Assigning the same value still redraws but skips onCurrentIndexChanged. The initial
            // -1 selects no cell.
            if (field != value) {
                //只有当两次不相等时候才回调
                field = value
                adapter?.onCurrentIndexChanged(value)
            } else field = value
            invalidate()
        }

    //圆角的值
    private var cornerRadius = 2f.dpToPx

    //间隔
    private var cellGap = 6f.dpToPx

    /**
     * Both lists are filled in cell order by buildCells: the paths are for filling and
     * hit-testing, and the rectangles are only used to place text.
     */
    private var cellBounds = mutableListOf<RectF>()
    private var cellPaths = mutableListOf<Path>()

    //按下坐标
    private var downX = 0f
    private var downY = 0f

    //当移动值超过ViewConfiguration.get(context).scaledTouchSlop就认为不是点击事件
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop.toFloat()
    /**
     * Holds the cell hit on ACTION_DOWN until UP, CANCEL or a move past the slop clears it.
     */
    private var pendingClickIndex = NO_PENDING_CLICK


    //获取绘制的item的数量
    private fun getCount() = adapter?.getCount() ?: 0

    /**
     * Falls back to the full view width when no adapter is set.
     */
    private fun getMainWidth() = adapter?.getMainWidth() ?: width.toFloat()


    private val paint = Paint().apply {
        textAlign = Paint.Align.CENTER
        isFakeBoldText = true
        style = Paint.Style.FILL

        isAntiAlias = true
    }


    /**
     * Example: width 300, height 40, 3 cells gives slantWidth 20, cellGap 15 and cellWidth (300 -
     * 30 - 40) / 3 ≈ 76.67. The slants and gaps between cells are taken out of the main width
     * before it is split.
     */
    private fun updateLayout() {
        // 斜边宽度等于高度的一半
        slantWidth = if (height > 0) height / 2f else 0f
        cellGap = computeGap()
        cellWidth = (getMainWidth() - cellGap * (getCount() - 1) - slantWidth * (getCount() - 1)) / getCount()
    }

    /**
     * The gap scales with the slant: two thirds of it for exactly 4 cells, three quarters
     * otherwise, and 0 before the view has a height.
     */
    private fun computeGap(): Float {
        if (slantWidth <= 0) {
            return 0f
        }
        return when (getCount()) {
            4 -> slantWidth / 3 * 2
            else -> slantWidth / 4 * 3
        }
    }

    private fun buildCells() {
        // Right-aligns the main area, so a main width smaller than the view leaves empty space on
        // the left.
        var startX: Float = width - getMainWidth()
        cellPaths.clear()
        cellBounds.clear()
        for (index in 0 until getCount()) {
            // Inner cells widen by slantWidth on the slanted side. The top edge spans left..right
            // and the bottom edge spans slantLeft..slantRight, so inner edges lean by slantWidth
            // while the outer edges of the first and last cells stay vertical.
            val minusRight = if (index == 0) 0f else slantWidth
            val minusLeft = if (index == getCount() - 1) 0f else slantWidth

            val offsetRight = if (index == 0) 0f else -slantWidth
            val offsetLeft = if (index == getCount() - 1) 0f else -slantWidth

            // 计算路径
            val left = startX + minusRight
            val right = left + cellWidth + minusLeft
            val slantLeft = offsetRight + left
            val slantRight = offsetLeft + right

            val top = 0f
            val bottom = height.toFloat()

            val path = Path()
            path.moveTo(right - cornerRadius, top) // 顶部
            // Equal coordinates mean this edge is vertical, so a plain rounded corner is drawn;
            // otherwise the corner is shaped along the slant.
            if (right == slantRight) {
                path.quadTo(right, top, right, top + cornerRadius) // 顶部
            } else {
                path.quadTo(right, top, right - cornerRadius / 2, top + cornerRadius * 1) // 右边带圆角
            }
            path.lineTo(slantRight, bottom - cornerRadius) // 底部
            if (right == slantRight) {
                path.quadTo(slantRight, bottom, slantRight - cornerRadius, bottom) // 底部带圆角
            } else {
                path.quadTo(slantRight - cornerRadius / 2, bottom, slantRight - cornerRadius, bottom) // 底部带圆角
            }
            path.lineTo(slantLeft + cornerRadius, bottom) // 底部
            if (left == slantLeft) {
                path.quadTo(
                    slantLeft, bottom, slantLeft, bottom - cornerRadius
                ) // 左边带圆角
                path.lineTo(left, top + cornerRadius) // 顶部
                path.quadTo(left, top, left + cornerRadius, top) // 左边带圆角
            } else {
                path.quadTo(
                    slantLeft - cornerRadius / 2, bottom, slantLeft, bottom - cornerRadius
                ) // 左边带圆角
                path.lineTo(left - cornerRadius / 2, top + cornerRadius / 2) // 顶部
                path.quadTo(left, top, left + cornerRadius / 2, top) // 左边带圆角
            }
            path.close() // 封闭路径
            //记录每一个item的坐标
            cellBounds.add(RectF().apply {
                val rectF = RectF()
                path.computeBounds(rectF, true)
                // The first and last cells lose slantWidth/1.5 on their slanted side so the text
                // centers in the visually solid part; a single cell keeps its full bounds.
                if (index == 0 && getCount() > 1) {
                    this.left = rectF.left
                    this.right = rectF.right - slantWidth / 1.5f
                } else if (index == getCount() - 1 && index > 0) {
                    this.right = rectF.right
                    this.left = rectF.left + slantWidth / 1.5f
                } else {
                    this.left = rectF.left
                    this.right = rectF.right
                }
                this.top = rectF.top
                this.bottom = rectF.bottom
            })
            cellPaths.add(path)
            // In the 300-wide example, the cells' top-left corners fall at 0, 111.67 and 223.33,
            // and the last cell ends exactly at 300.
            startX = left + cellGap + cellWidth //下一个坐标的偏移
        }
    }

    /**
     * 判断落点对应的item位置 如果没有找到就返回NO_PENDING_CLICK
     *
     * @param x 当前点的相对view左边的x 距离
     * @param y 当前点的相对view上边的y 距离
     */
    private fun hitTestIndex(x: Float, y: Float): Int {
        // Returns the lowest-index enabled cell whose path contains the point; disabled cells
        // cannot start a press.
        return cellPaths.indices.firstOrNull { index ->
            containsPoint(x, y, cellPaths[index]) && adapter?.isIndexEnabled(index) == true
        } ?: NO_PENDING_CLICK
    }

    /**
     * 确实选中了对应的位置
     */
    private fun performCellClick(index: Int) {
        // performClick runs first so click listeners fire. If the selection changes,
        // onCurrentIndexChanged runs before onItemClicked.
        performClick()
        //如果允许切换
        if (adapter?.isSelectionLocked() != true) {
            currentIndex = index
        }
        adapter?.onItemClicked(index)
    }

    /**
     * 判断是不是点击在了path区域中
     * @param x
     * @param y
     * @param path
     */
    private fun containsPoint(x: Float, y: Float, path: Path): Boolean {
        // The region is clipped to the path's bounds truncated to ints, and the point is truncated
        // too, so edge pixels can round either way.
        val rectF = RectF()
        path.computeBounds(rectF, true)
        val region = Region()
        region.setPath(
            path, Region(
                Rect(
                    rectF.left.toInt(), rectF.top.toInt(), rectF.right.toInt(), rectF.bottom.toInt()
                )
            )
        )
        return region.contains(x.toInt(), y.toInt())
    }


    /**
     * Does not redraw; call notifyCheckIndex with refresh or invalidate to show the new adapter.
     */
    fun setAdapterBase(adapter: BaseCellAdapter?) {
        this.adapter = adapter

    }

    fun getAdapterBase(): BaseCellAdapter? = adapter

    private fun Paint.applyCellPaint(index: Int) {
        // Alpha is set after color because setting the color also replaces the paint's alpha.
        color = adapter?.getBackgroundColor(index) ?: 0
        alpha = adapter?.getBackgroundAlpha(index) ?: 255
    }

    private fun Paint.applyTextPaint(index: Int) {
        color = adapter?.getTextColor(index) ?: 0
        textSize = adapter?.getTextSize() ?: 14f.dpToPx
        alpha = adapter?.getTextAlpha(index) ?: 255
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With no adapter or zero cells nothing is drawn, and the old paths stay for hit-testing.
        if (getCount() < 1) {
            return
        }

        // 调整布局
        updateLayout()
        // 生成每个item的路径
        buildCells()

        // 绘制背景
        for ((index, path) in cellPaths.withIndex()) {
            paint.applyCellPaint(index)
            canvas.drawPath(path, paint)
        }
        // 绘制文字
        for ((index, rectF) in cellBounds.withIndex()) {
            paint.applyTextPaint(index)
            // Puts the text box's center on the rectangle's center; for example, top -15 and
            // bottom 4 give a baseline of centerY + 5.5.
            val fontMetrics = paint.fontMetrics
            // 基线 = item的中心点 - 高度一半 - top
            val y = rectF.centerY() - (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.top
            val x = rectF.centerX()

            canvas.drawText(adapter?.getText(index) ?: "", x, y, paint)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Forces a redraw so the cells are rebuilt for the new size.
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return super.onTouchEvent(event)
        if (!isEnabled) return super.onTouchEvent(event)
        return when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                //当按下的时候保存位置
                pendingClickIndex = hitTestIndex(event.x, event.y)
                // The gesture is consumed only when it starts on an enabled cell; otherwise View's
                // default handling applies.
                if (pendingClickIndex != NO_PENDING_CLICK) {
                    downX = event.x
                    downY = event.y
                    true
                } else super.onTouchEvent(event)
            }

            MotionEvent.ACTION_MOVE -> {
                // Once the finger drifts past the slop the press is dropped, but the rest of the
                // gesture is still consumed.
                if (pendingClickIndex == NO_PENDING_CLICK) return super.onTouchEvent(event)
                //移动的时候 如果距离相差够大 就认为是滑动 否则认为是点击事件
                if (abs(event.x - downX) > touchSlop || abs(event.y - downY) > touchSlop) {
                    pendingClickIndex = NO_PENDING_CLICK
                }
                true
            }

            MotionEvent.ACTION_UP -> {
                val index = pendingClickIndex
                pendingClickIndex = NO_PENDING_CLICK
                if (index == NO_PENDING_CLICK) return true
                // The slop is checked again on UP because a jump between DOWN and UP may arrive
                // with no MOVE event.
                if (abs(event.x - downX) > touchSlop || abs(event.y - downY) > touchSlop) return true

                // 最后再检查一次是否在path内
                if (containsPoint(event.x, event.y, cellPaths[index])) {
                    //确定点击 确定选中了哪一个
                    performCellClick(index)
                }
                // Enabled state is not rechecked on UP; only containment in the pressed cell's
                // path is required.
                true
            }

            MotionEvent.ACTION_CANCEL -> {
                // A cancelled pending press is reported as handled and never becomes a click.
                val hadPending = pendingClickIndex != NO_PENDING_CLICK
                pendingClickIndex = NO_PENDING_CLICK
                hadPending || super.onTouchEvent(event)
            }

            else -> super.onTouchEvent(event)
        }
    }

    // 调用父类performClick，始终返回true
    override fun performClick(): Boolean {
        super.performClick()
        return true
    }
}
