/*
 * Adapts the base ChartRenderer for a fund-flow chart. drawBorder widens the left margin to fit
 * the widest left-axis label and aligns volumeRect and indexRect with it. drawY spaces the axis
 * labels evenly up volumeRect, and drawBottomLabels places two or three x labels at the left,
 * right and centre. drawOverlay draws a vertical centre line and a unit caption whose position
 * depends on how much room is left of the plot. The paints and the caption text are prepared in
 * init.
 */
package com.dordevo.warrant.server

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import app.chart.dataset.CandleDataSet2
import app.chart.dataset.CandleDataSet2.InOut
import app.chart5.ChartSizes
import app.elroto.PageNavigator
import com.dordevo.warrant.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import com.draledor.stock.ui.widget.chart.server.ChartRenderer
import dimens.Dimens
import axis.AxisConfig

class WarrantFundFlowServer(whenIndexFirst0Callback: PageNavigator.EdgeListener?) :
    ChartRenderer<CandleDataSet2<ChartEntry>, ChartEntry>(
        whenIndexFirst0Callback
    ) {
    val bounds = Rect()
    /**
     * padding and margin hold pixel values, converted from dp once at construction.
     */
    private val padding = 5.dpToPxInt()
    private val margin = 15.dpToPxInt()
    private val timeLabels = arrayOf("9:30", "12:00/13:00", "16:00")
    /**
     * Caption paint for the unit text in drawOverlay.
     */
    private var textPaint11 // 标签画笔
            : Paint
    /**
     * Unit caption, loaded once from resources in init.
     */
    private var unitText
            : String

    override fun drawBottomLabels() {
        val xLabels = dataProvider.labels
        val xLabelSize = dataProvider.labelSpacing
        // The provider's labelSpacing is used as the text size of the bottom labels.
        textPaint.textSize = xLabelSize.toFloat()
        if (xLabels != null) {
            val xLabelsSize = xLabels.size
            // Only lists of two or three labels are drawn. Any other count, or a null list, leaves
            // the bottom axis blank.
            if (xLabelsSize >= 2 && xLabelsSize <= 3) {
                val leftLabel = xLabels[0]
                var rightLabel: String
                var centerLabel = ""
                // With two labels, centerLabel stays empty and the isNonBlank check below skips
                // it.
                if (xLabelsSize == 2) {
                    rightLabel = xLabels[1]
                } else {
                    centerLabel = xLabels[1]
                    rightLabel = xLabels[2]
                }
                // The baseline sits below contentRect by an icon size plus half the item padding.
                val drawY: Float = (contentRect.bottom + Dimens.iconSize
                        + Dimens.itemPadding / 2)
                canvas.drawText(leftLabel, contentRect.left, drawY, textPaint)
                val dawX: Float = contentRect.right - textPaint.measureText(rightLabel)
                canvas.drawText(rightLabel, dawX, drawY, textPaint)
                if (TextFormatUtils.isNonBlank(centerLabel)) {
                    // Centres the middle label. For example, with content from 40 to 340 and a 60
                    // px label, the midpoint 190 minus 30 gives a left of 160.
                    val left: Float = (contentRect.left
                            + (contentRect.right - contentRect.left) / 2
                            - textPaint.measureText(centerLabel) / 2)
                    canvas.drawText(centerLabel, left, drawY, textPaint)
                }
            }
        }
    }

    override fun drawBorder(canvas: Canvas?, borderRect: RectF) {
        var maxWidth = 0f
        val list: List<CandleDataSet2<*>> = dataProvider.dataSets
        val size = list.size
        for (j in 0 until size) {
            val myDataSet = list[j]
            val textList = myDataSet.formatLabels()
            for (s in textList) {
                val width = labelPaint.measureText(s)
                // Only left-axis sets count toward the width; right-axis labels are measured but
                // ignored.
                if (AxisConfig.AxisSide.LEFT == myDataSet.axisDependency
                    && width > maxWidth
                ) {
                    maxWidth = width
                }
            }
        }
        // Only the left edge is moved, so the right edge stays as the base class sets it.
        borderRect.left = maxWidth + margin
        volumeRect.left = borderRect.left
        indexRect.left = borderRect.left
        super.drawBorder(canvas, borderRect)
    }

    //重写y轴方法
    override fun drawY(
        dependency: AxisConfig.AxisSide?,
        maxMinTextList: ArrayList<String>?,
        side: InOut?
    ) {
        // Labels are spaced evenly from the bottom of volumeRect upward. Unlike the left side,
        // right labels placed OUT start exactly at volumeRect.right, with no gap.
        val mHeight = volumeRect.height() / (maxMinTextList!!.size - 1)
        var y = volumeRect.bottom + Dimens.itemPadding / 2
        val size = maxMinTextList.size
        for (i in 0 until size) {
            val text = maxMinTextList[i]
            var targetSize = 0f
            if (dependency == AxisConfig.AxisSide.LEFT) {
                if (side != InOut.OUT) {
                    targetSize = volumeRect.left
                } else {
                    targetSize = volumeRect.left - labelPaint.measureText(text) - 5.dpToPxInt()
                }
            } else {
                if (side == InOut.OUT) {
                    targetSize = volumeRect.right
                } else {
                    targetSize = volumeRect.right - labelPaint.measureText(text)
                }
            }
            if (i == 0) {
                canvas.drawText(text, targetSize, y - UiUtil.dipToPxInt(4), labelPaint)
            } else if (i == maxMinTextList.size - 1) {
                canvas.drawText(text, targetSize, y + UiUtil.dipToPxInt(5), labelPaint)
            } else {
                canvas.drawText(text, targetSize, y, labelPaint)
            }
            y -= mHeight.toFloat()
        }
    }

    override fun drawOverlay() {
        // The divider runs through the horizontal middle of the content area, from top to bottom,
        // using the border paint.
        val centerX = (contentRect.left + contentRect.right) / 2
        val centerPath = Path()
        centerPath.moveTo(centerX.toFloat(), contentRect.top)
        centerPath.lineTo(centerX.toFloat(), contentRect.bottom)
        canvas?.drawPath(centerPath, borderPaint)
        textPaint11.getTextBounds(unitText, 0, unitText.length, bounds)
        val width = margin + bounds.width()
        // Checks whether the space left of the plot can hold the caption. With margin 15, a 40 px
        // caption and padding 5, the sum of 60 fits when extraRect.left is 80. The unit is then
        // right-aligned padding px left of contentRect; otherwise it starts at margin minus
        // padding from the view's left.
        if ((width + padding) < extraRect.left) {
            canvas.drawText(
                unitText, (contentRect.left
                        - padding - bounds.width()),
                bounds.height().toFloat(), textPaint11
            )
        } else {
            canvas.drawText(
                unitText, (margin - padding).toFloat(),
                bounds.height().toFloat(), textPaint11
            )
        }
    }

    init {
        // textPaint's colour is set once here for the bottom labels, while drawBottomLabels sets
        // the size on each draw.
        textPaint.color = ResourceUtils.getColor(R.color.hs_text_second)
        textPaint11 = Paint()
        textPaint11.textAlign = Paint.Align.LEFT
        textPaint11.color = ResourceUtils.getColor(R.color.klinetext)
        textPaint11.isAntiAlias = true
        textPaint11.textSize = ChartSizes.topMargin.toFloat()
        unitText = ResourceUtils.getString(R.string.txt_ten_billion)
    }
}
