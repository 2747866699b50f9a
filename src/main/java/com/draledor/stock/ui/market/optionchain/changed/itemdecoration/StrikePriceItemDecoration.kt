/*
 * Reserves a fixed-height gap below the list row whose adapter position equals the highlight
 * position, and draws a centered current-price label between two dashed lines inside that gap.
 * getItemOffsets creates the space and onDraw paints into it. Both compare against the same
 * highlightPosition, so the gap and the label appear under the same row. The paints and the text
 * height are set up once in the constructor and reused on every draw pass.
 */
package com.draledor.stock.ui.market.optionchain.changed.itemdecoration

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.spToPx

/**
 * 执行价格之间空白区域增加当前价标记
 */
class StrikePriceItemDecoration(pos: Int) : RecyclerView.ItemDecoration() {

    //间隔空间高度
    private val separatorHeight = dpToPxInt(24)

    /**
     * Reused for each child in onDraw. Horizontally it spans the parent's padded content area;
     * vertically it covers the separator band under the current child.
     */
    private val rowRect = RectF()

    //字体画笔
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    //文字颜色
    private val textColor = ResourceUtils.getColor(R.color.hs_text_second)

    //需要高亮的节点
    private var highlightPosition: Int = -1

    //当前价格 汉字显示
    private val currentPriceText = ResourceUtils.getStringById(R.string.qt_structure_current_price)

    //文字水平边距
    private val textPadding = dpToPxInt(8)
    private val tag: String = StrikePriceItemDecoration::class.java.simpleName

    //文本高度
    private var textHeight = 0f
    init {
        highlightPosition = pos
        //设置文字画笔的属性
        textPaint.textSize = 12f.spToPx()
        textPaint.color = textColor
        textPaint.textAlign = Paint.Align.CENTER
        linePaint.color = textColor
        linePaint.strokeWidth = dpToPxInt(1).toFloat()
        // Dashes and gaps are both 2dp long, which gives an evenly dotted line.
        linePaint.pathEffect = DashPathEffect(floatArrayOf(dpToPxInt(2).toFloat(), dpToPxInt(2).toFloat()), 0F)
        // This is the full glyph height from ascent to descent. onDraw uses it together with
        // descent to place the baseline so the text is vertically centered in the band.
        textHeight = textPaint.descent() - textPaint.ascent()
    }

    /**
     * Only stores the position. The new gap and label show up on the RecyclerView's next layout
     * and draw pass.
     */
    fun setHighlightPosition(position: Int) {
        highlightPosition = position
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // Only the bottom inset is set, so the gap opens between the highlighted row and the row
        // after it.
        if (parent.getChildAdapterPosition(view) == highlightPosition) {
            outRect.bottom = separatorHeight
        } else {
            outRect.bottom = 0
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        //控件内容区域左右两边的坐标值
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val childCount = parent.childCount
        rowRect.left = left.toFloat()
        rowRect.right = right.toFloat()
        // Worked example: content runs from 0 to 400px, the text is 60px wide and the padding is
        // 8px. Then lineLeftEnd = (400 - 60 - 16) / 2 = 162 and lineRightStart = 162 + 16 + 60 =
        // 238, leaving 8px on each side of the text centered at 200.
        val textWidth = textPaint.measureText(currentPriceText)
        //内容左侧边线内结束位置
        val lineLeftEnd =
            left + (right - left - textWidth - 2 * textPadding) * 0.5f
        //内容右侧边线其实位置
        val lineRightStart = lineLeftEnd + 2 * textPadding + textWidth
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            //获取item底部的位置
            rowRect.top = child.bottom.toFloat()
            // The band starts at the child's bottom edge, which matches the bottom inset added in
            // getItemOffsets.
            rowRect.bottom = rowRect.top + separatorHeight

            //获取item中间节点
            val rowCenterY = rowRect.centerY()
            // Example: ascent -11 and descent 3 give a textHeight of 14. With a center of 50 the
            // baseline is 50 + 7 - 3 = 54, so the glyphs span 43 to 57 around 50.
            val textY = rowCenterY + 0.5f * textHeight - textPaint.descent()
            if (position == highlightPosition) {
                //绘制“当前价格”文字
                canvas.drawText(
                    currentPriceText,
                    rowRect.centerX(),
                    textY,
                    textPaint
                )

                //绘制左侧折线
                canvas.drawLine(
                    left.toFloat(),
                    rowCenterY,
                    lineLeftEnd,
                    rowCenterY,
                    linePaint
                )
                //绘制右侧线
                canvas.drawLine(
                    lineRightStart,
                    rowCenterY,
                    right.toFloat(),
                    rowCenterY,
                    linePaint
                )
            }
        }
    }

}
