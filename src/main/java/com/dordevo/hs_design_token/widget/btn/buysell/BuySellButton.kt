/*
 * Draws a row of slanted, rounded cells whose count, text, colors and clickability come from a
 * BaseCellAdapter, and turns touches into selections. Every onDraw first recomputes the slant,
 * spacing and cell width from the adapter and the view size. It then rebuilds, for each cell, a
 * fill path, an inset stroke path and a text rectangle, kept in parallel lists by cell index. The
 * fill paths double as hit areas: ACTION_DOWN records clickIndex, and ACTION_UP sets currentIndex
 * (unless multi-select) and calls onItemClick. Touches only find cells after a draw has built the
 * paths.
 */
package com.dordevo.hs_design_token.widget.btn.buysell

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
import com.dordevo.hs_design_token.ext.dpToPx
import com.dordevo.hs_design_token.utils.DTHelper

open class BuySellButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Selected cell, -1 for none; the adapter hears about a change only when the value differs,
     * but every assignment redraws.
     */
    var currentIndex: Int = -1
        set(value) {
            if (field != value) {
                adapterBase?.onCurrentIndexChanged(value)
            }
            field = value
            invalidate()
        }

    /**
     * Set on ACTION_DOWN over a clickable cell and reset to -1 on ACTION_UP or ACTION_CANCEL.
     */
    var clickIndex: Int = -1


    /**
     * One paint is shared by the fill, stroke and text passes, so each apply* function must set
     * every property its pass relies on; setting color also replaces the alpha left by the text
     * pass.
     */
    private val paint: Paint = Paint().apply {
        textAlign = Paint.Align.CENTER
        isFakeBoldText = true
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    /**
     * strokePaths, clickPaths and textRects are indexed by cell and are cleared and refilled
     * together in buildPaths.
     */
    private val strokePaths = mutableListOf<Path>()

    private var clickPaths = mutableListOf<Path>()
    private var textRects = mutableListOf<RectF>()

    private var obliqueWidth: Float = 0f
    private var cellWidth: Float = 0f

    private var spacing: Float = 0f

    private var cornerRadius = 0f


    init {
        cornerRadius = 6f.dpToPx(context)
        spacing = 6f.dpToPx(context)
    }

    private fun updateMetrics() {
        // When the adapter gives no slant, it is half the view height, e.g. height 40 gives 20.
        obliqueWidth = adapterBase?.geTobliqueWidth() ?: if (height <= 0) 0f else height / 2f
        // Must follow the obliqueWidth update, because computeSpacing reads it.
        spacing = adapterBase?.getSpacing() ?: computeSpacing()
        // Each gap costs spacing plus one slant. Example: mainWidth 300, 3 cells, slant 20,
        // spacing 15 gives (300 - 30 - 40) / 3 ≈ 76.67.
        cellWidth = (getMainWidth() - spacing * (getCount() - 1) - obliqueWidth * (getCount() - 1)) / getCount()

    }

    private fun computeSpacing(): Float {
        return if (obliqueWidth > 0f) {
            val mainWidth = obliqueWidth
            // With 4 cells the gap is 2/3 of the slant, otherwise 3/4; slant 20 with 3 cells gives
            // 15.
            val spacing = if (getCount() == 4) mainWidth / 3 * 2 else mainWidth / 4 * 3
            return spacing
        } else {
            0f
        }
    }

    /**
     * Traces the cell clockwise from the top-right corner. left/right are the top x positions and
     * obliqueLeft/obliqueRight the bottom ones. An edge whose top and bottom x match is vertical
     * with a full-radius corner; a slanted edge gets half-radius control points. The inset pulls
     * every edge inward for the stroke outline.
     */
    private fun buildCellPath(
        left: Float,
        right: Float,
        obliqueLeft: Float,
        obliqueRight: Float,
        inset: Float,
    ): Path {
        val borderWidth = height.toFloat()
        val r = cornerRadius
        val path = Path()
        path.moveTo(right - r, 0f + inset)
        if (right == obliqueRight) {
            path.quadTo(right - inset, 0f + inset, right - inset, 0f + r)
        } else {
            path.quadTo(right - inset, 0f + inset, right - r / 2f - inset, 0f + r)
        }
        path.lineTo(obliqueRight - inset, borderWidth - r)
        if (right == obliqueRight) {
            path.quadTo(obliqueRight - inset, borderWidth - inset, obliqueRight - r, borderWidth - inset)
        } else {
            path.quadTo(obliqueRight - r / 2f - inset, borderWidth - inset, obliqueRight - r, borderWidth - inset)
        }
        path.lineTo(obliqueLeft + r, borderWidth - inset)
        if (left == obliqueLeft) {
            path.quadTo(obliqueLeft + inset, borderWidth - inset, obliqueLeft + inset, borderWidth - r)
            path.lineTo(left + inset, 0f + r)
            path.quadTo(left + inset, 0f + inset, left + r, 0f + inset)
        } else {
            path.quadTo(obliqueLeft - r / 2f + inset, borderWidth - inset, obliqueLeft + inset, borderWidth - r)
            path.lineTo(left - r / 2f / 2f + inset, 0f + r / 2f)
            path.quadTo(left + inset, 0f + inset, left + r / 2f, 0f + inset)
        }
        path.close()
        return path
    }

    /**
     * The first cell drops obliqueWidth / 1.5 from its right and the last from its left, so text
     * centers on the cell's unslanted body; slant 20 trims about 13.33.
     */
    private fun computeTextRect(path: Path, btnIndex: Int): RectF {
        val textRect = RectF()
        val bounds = RectF()
        path.computeBounds(bounds, true)
        if (btnIndex == 0) {
            textRect.left = bounds.left
            textRect.right = bounds.right - obliqueWidth / 1.5f
        } else if (btnIndex == getCount() - 1) {
            textRect.right = bounds.right
            textRect.left = bounds.left + obliqueWidth / 1.5f
        } else {
            textRect.right = bounds.right
            textRect.left = bounds.left
        }
        textRect.top = bounds.top
        textRect.bottom = bounds.bottom
        return textRect
    }

    private fun buildPaths() {
        val mainWidth = getMainWidth()
        var cellWidth = cellWidth
        val obliqueWidth = obliqueWidth
        val spacing = spacing

        // Cells start at width - mainWidth, so a main width narrower than the view leaves the row
        // right-aligned.
        var obliqueWidthStart = width - mainWidth

        clickPaths.clear()
        textRects.clear()
        strokePaths.clear()

        val n = getCount()
        for (i in 0 until n) {
            // The outer edges of the first and last cells stay vertical. Inner edges lean so that
            // the top sits obliqueWidth to the right of the bottom.
            val left = if (i == 0) 0f else obliqueWidth
            val right = if (i == n - 1) 0f else obliqueWidth
            val obliqueLeft = if (i == 0) 0f else -obliqueWidth
            val obliqueRight = if (i == n - 1) 0f else -obliqueWidth

            val leftX = obliqueWidthStart + left
            val rightX = cellWidth + leftX + right
            val obliqueLeftX = leftX + obliqueLeft
            val obliqueRightX = rightX + obliqueRight
            val path = buildCellPath(leftX, rightX, obliqueLeftX, obliqueRightX, 0f)
            textRects.add(computeTextRect(path, i))
            clickPaths.add(path)

            // The stroke path uses the same corners, inset by the stroke width, so the outline
            // stays within the cell's fill shape.
            val strokePath =
                buildCellPath(leftX, rightX, obliqueLeftX, obliqueRightX, adapterBase?.getStrokeWidth() ?: 0f)
            strokePaths.add(strokePath)

            // Next cell's bottom-left. In the 300/3/20/15 example: cell 0 spans 0..96.67 at the
            // top, cell 1 starts at 91.67 bottom and 111.67 top, and the last cell ends exactly at
            // 300.
            obliqueWidthStart = cellWidth + (leftX + spacing)
        }
    }

    /**
     * Builds a region from the path clipped to its own bounds; both the bounds and the touch point
     * are truncated to whole pixels.
     */
    private fun hitTest(x: Float, y: Float, path: Path): Boolean {
        val rectF = RectF()
        path.computeBounds(rectF, true)
        val region = Region()
        region.setPath(
            path, Region(
                Rect(
                    rectF.left.toInt(),
                    rectF.top.toInt(),
                    rectF.right.toInt(),
                    rectF.bottom.toInt()
                )
            )
        )
        return region.contains(x.toInt(), y.toInt())
    }

    private fun applyStrokePaint(paint: Paint, index: Int) {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = adapterBase?.getStrokeWidth() ?: DTHelper.dp2px(context, 1).toFloat()
        paint.color = adapterBase?.getStrokeColor(index) ?: 0
    }

    private fun applyFillPaint(paint: Paint, index: Int) {
        paint.style = Paint.Style.FILL
        paint.color = adapterBase?.getFillColor(index) ?: 0
    }

    private fun applyTextPaint(paint: Paint, index: Int) {
        paint.style = Paint.Style.FILL
        paint.color = adapterBase?.getTextColor(index) ?: 0
        paint.textSize = adapterBase?.getTextSize() ?: 14f.dpToPx(context)
        adapterBase?.getTypeface()?.let {
            paint.typeface = it
        }
        paint.alpha = adapterBase?.getAlpha(index) ?: 255

    }

    /**
     * Passes run fill, then stroke, then text, so each layer draws over the previous one. With no
     * cells, drawing stops before the lists are rebuilt.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (getCount() < 1) {
            return
        }
        //初始化
        updateMetrics()
        //构建点击区域
        buildPaths()

        //画填充
        clickPaths.forEachIndexed { index, path ->
            applyFillPaint(paint, index)
            canvas.drawPath(path, paint)
        }
        //画边框
        strokePaths.forEachIndexed { index, path ->
            applyStrokePaint(paint, index)
            canvas.drawPath(path, paint)
        }
        //画文本
        textRects.forEachIndexed { index, rectF ->
            applyTextPaint(paint, index)
            val fm = paint.fontMetrics
            val fontHeight = fm.bottom - fm.top
            // Centers the font box vertically. Example: top -15, bottom 4, center 20 gives
            // baseline 20 - 9.5 + 15 = 25.5.
            val baselineY = rectF.centerY() - fontHeight / 2 - fm.top
            val centerX = rectF.centerX()
            canvas.drawText(adapterBase?.getText(index) ?: "", centerX, baselineY, paint)
        }
    }

    /**
     * Redraw after layout so the paths are rebuilt for the new size.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return super.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The first clickable cell under the finger claims the gesture by returning true.
                // A down elsewhere falls through to View.onTouchEvent, which keeps later events
                // only if the view is clickable.
                clickPaths.forEachIndexed { index, path ->
                    if (hitTest(event.x, event.y, path)) {
                        if (adapterBase?.isClickable(index) == true) {
                            if (clickIndex != index) {
                                clickIndex = index
                                invalidate()
                            }
                            return true
                        }
                    }
                }
            }

            MotionEvent.ACTION_UP -> {
                // Pressed state is cleared before the release is hit-tested, even when it lands
                // outside every cell.
                clickIndex = -1
                clickPaths.forEachIndexed { index, path ->
                    if (hitTest(event.x, event.y, path)) {
                        if (adapterBase?.isClickable(index) == true) {
                            // In multi-select mode currentIndex is left alone and the adapter
                            // tracks selection itself.
                            if (adapterBase?.isMultiSelect() == true) {
                                adapterBase?.onItemClick(index)
                            } else {
                                // Assigned before onItemClick, so onCurrentIndexChanged fires
                                // first when the index changes.
                                currentIndex = index
                                adapterBase?.onItemClick(index)
                            }
                            invalidate()
                            return true
                        }
                    }
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                if (clickIndex != -1) {
                    clickIndex = -1
                    invalidate()
                }
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Swapping adapters drops the old hit paths, so touches match nothing until the redraw
     * rebuilds them.
     */
    var adapterBase: BaseCellAdapter? = null
        set(value) {
            field = value
            clickPaths.clear()
            invalidate()
        }

    /**
     * With no adapter the count is 0, and onDraw then skips all drawing.
     */
    private fun getCount(): Int {
        return adapterBase?.getCount() ?: 0
    }

    /**
     * Without an adapter, the row spans the full view width.
     */
    private fun getMainWidth(): Float {
        return adapterBase?.getMainWidth() ?: width.toFloat()
    }
}
