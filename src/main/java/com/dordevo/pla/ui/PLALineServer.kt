/*
 * Renders a line chart of "exp" and "plate" data sets. Each line is broken into segments wherever
 * its x values cross a supplied zero point, and each new segment is marked with an icon. Segments
 * on the side chosen by defaultSide are shaded down to the value-zero baseline. drawStickLine
 * builds the segments and fills expPoints and platePoints with icon rectangles; draw clears those
 * maps first, and drawOverlay paints the icons, a tapped icon's label and the cross-hair.
 * selectPointAt records which icon a touch hits, and a handler message one second later clears
 * that selection and invalidates the chart. drawY and drawDateLabels add the axes, the zero line,
 * four x labels and the current-price marker.
 */
package com.dordevo.pla.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.os.Handler
import android.os.Message
import android.text.TextPaint
import android.text.TextUtils
import android.util.ArrayMap

import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation
import com.welvilio.sdk.agent.engine.external.BitmapFactoryInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.pla.R
import com.dordevo.pla.bean.PLAPointF
import com.dordevo.pla.bean.PathBean
import com.dordevo.pla.bean.ZeroBean
import com.dordevo.pla.ui.impl.PLATouchCallback
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.spToPx
import com.draledor.stock.ui.market.optionchain.helper.AmountFormatter
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import com.draledor.stock.ui.widget.chart.server.ChartRenderer

import app.quotes.AppConfig
import app.elroto.PageNavigator
import app.chart.dataset.CandleDataSet2
import chip.PaintMetrics
import dimens.Dimens
import axis.AxisConfig

import java.lang.ref.WeakReference
import java.util.ArrayList

import kotlin.math.abs

@Suppress("DEPRECATION")
@Instrumented
class PLALineServer(whenIndexFirst0Callback: PageNavigator.EdgeListener?) : ChartRenderer<CandleDataSet2<ChartEntry>, ChartEntry>(whenIndexFirst0Callback) {
    /**
     * Price marked by drawNowPriceLine; the marker line and its value pill are drawn only when
     * this value lies inside the visible x range.
     */
    private var nowPrice = 0f
    /**
     * While this is false, refreshZeroPoint re-derives defaultSide from the data sets on every
     * call.
     */
    private var zeroPointsInitialized = false

    // 指数相关
    private var minX = 0.0
    /**
     * Together with minX, set by drawStickLine from the x of the first and last visible entry;
     * both keep their old values when the set has no entries.
     */
    private var maxX = 0.0
    /**
     * Set in drawStickLine to whether the zero list chosen for the drawn set is empty.
     */
    private var zeroPointsEmpty = false

    /**
     * Host view. Its width bounds label placement, its showCross flag enables the overlay
     * cross-hair, and the handler invalidates it when a selection is cleared.
     */
    private var chart: PLAChart? = null

    /**
     * Receives the clamped cross-hair position from drawTouchHighlight.
     */
    private var touchCallback: PLATouchCallback? = null

    private var touchActive = false        // 当前是否有 "点被选中"（用于显示标签）
    private var touchedSide = -1           // -1: 无, 0: exp点, 1: plate点
    private var touchedIndex = -1          // 被选中点的索引（用于 expPoints/platePoints 的 key）
    /**
     * Records the side whose label drawOverlay last drew.
     */
    private var lastTouchedSide = -2
    /**
     * Handler() binds to the Looper of the thread that constructs this renderer, so the clear
     * message is handled on that thread.
     */
    private val uiHandler: UIHandler? = UIHandler(this)
    /**
     * Posted with a delay by scheduleClearTouch. It only sends message 100;
     * UIHandler.handleMessage does the actual clearing.
     */
    private val clearTouchRunnable = Runnable {
        uiHandler?.let { handler ->
            val obtainMessage = handler.obtainMessage(100)
            if (null != obtainMessage) {
                obtainMessage.sendToTarget()
            }
        }
    }
    /**
     * Keys are segment indexes from drawStickLine and are never 0, because the first segment gets
     * no icon. Values are icon rectangles carrying the zero value at which that segment starts.
     */
    private val expPoints = ArrayMap<Int, PLAPointF>() // key -> 点对象（几何）
    /**
     * Same layout as expPoints, filled when the drawn set is not labelled "exp".
     */
    private val platePoints = ArrayMap<Int, PLAPointF>()
    private val labelBgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint6 = Paint(Paint.ANTI_ALIAS_FLAG)
    private val linePaint3 = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Its text size is switched between labelTextSize and priceTextSize during measuring and
     * drawing, so each user sets the size before measuring or drawing.
     */
    private val labelTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Reused bounds of the current-price value pill in drawNowPriceLine.
     */
    private val labelRect = RectF()

    // 颜色
    private val primaryTextColor = ResourceUtils.getColor(R.color.hs_text_primary)
    private val yTextColor: Int = ResourceUtils.getColor(R.color.c_qt_pla_y_text)
    private val valueBgColor = ResourceUtils.getColor(R.color.c_qt_pla_value_bg)
    private val verticalLineColor = ResourceUtils.getColor(R.color.c_qt_pla_v_line)
    private val deepDarkColor = ResourceUtils.getColor(R.color.c_qt_pla_deep_dark)
    private val pointBgColor = ResourceUtils.getColor(R.color.c_qt_pla_point_bg)
    private val lineColor = ResourceUtils.getColor(R.color.c_qt_pla_line)

    // 字体大小等配置
    private val labelTextSize = 11f.spToPx()
    private val priceTextSize = 13f.spToPx()
    /**
     * Horizontal padding of the tap label; drawOverlay also uses it as the label's corner radius.
     */
    private val labelPaddingH = dpToPxInt(8)
    private val labelPaddingV = dpToPxInt(4)
    private val labelBounds = RectF()    // 在绘制中重用
    /**
     * Written by layoutLabel and read right after by drawOverlay to place the two text lines, so
     * layoutLabel must run before those texts are drawn.
     */
    private var labelTextHeight: Float = 0f
    private var priceTextHeight: Float = 0f

    // 文本与资源
    private val expPointText = ResourceUtils.getStringById(R.string.qt_pla_exp_e_point)
    private val platePointText = ResourceUtils.getStringById(R.string.qt_pla_plate_e_point)
    /**
     * Height of the x-axis tick marks. It is also added to the y of the bottom axis line, so that
     * line, the ticks and the price line all end at the same y.
     */
    private val tickLength = dpToPxInt(2)

    // 资源 bitmap
    private val expPointIcon = BitmapFactoryInstrumentation.decodeResource(ResourceUtils.getAppResources(), R.drawable.icon_pla_exp_point)
    private val platePointIcon = BitmapFactoryInstrumentation.decodeResource(ResourceUtils.getAppResources(), R.drawable.icon_pla_plate_point)
    private val nowPriceText = ResourceUtils.getStringById(R.string.qt_pla_now_price)
    private val priceText = ResourceUtils.getStringById(R.string.qt_pla_price)
    /**
     * Padding between the current-price value and the edge of its pill.
     */
    private val labelInnerPaddingH = dpToPxInt(5)
    private val labelInnerPaddingV = dpToPxInt(2)
    private val crossLineWidth = dpToPx(1f)
    private val valueBoxStrokeWidth = dpToPx(0.6f)

    /**
     * Measured in init from textPaint6. It is subtracted from the plot height in every value-to-y
     * mapping, which leaves that much room at the bottom of indexRect.
     */
    private var axisTextHeight = 0f
    private val yTextSize = 9f.spToPx()
    /**
     * Measured once in init from the base labelPaint. It raises the bottom axis line and the first
     * y label above the bottom of volumeRect.
     */
    private var yTextHeight = 0f
    /**
     * Reused by drawStickLine to read each segment's start and end points. tanArr is required by
     * getPosTan, but its values are not read.
     */
    var pathMeasure = PathMeasure()
    var startPosArr = floatArrayOf(0f, 0f)
    var endPosArr = floatArrayOf(0f, 0f)
    var tanArr = floatArrayOf(0f, 0f)
    /**
     * Current segment key while drawStickLine walks the entries. It also indexes the zero list, so
     * zeros are consumed one per segment, in order.
     */
    private var mSegmentIndex = 0
    /**
     * Segments of the set being drawn, keyed 0, 1, 2… in creation order; cleared at the start of
     * every drawStickLine call.
     */
    private val pathBeans = ArrayMap<Int, PathBean>()
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    // 绘制半透明区域的一侧：0 为 exp，1 为 plate，-1 为无
    private var defaultSide = -1

    // 零点数据（按区间分段）
    private var expZeros = ArrayList<ZeroBean>()
    /**
     * Replaced by refreshZeroPoint. The list for the drawn set is read by segment index, so its
     * entries must be in the order the line meets them.
     */
    private var plateZeros = ArrayList<ZeroBean>()

    /**
     * Configures the shared paints once. textPaint6 starts centred and bold; drawNowPriceLine
     * changes it and sets its alignment back to centre at the end.
     */
    init {
        textPaint6.apply {
            textSize = 11f.spToPx()
            color = (primaryTextColor)
            isFakeBoldText = true
            textAlign = Paint.Align.CENTER
        }
        axisTextHeight = PaintMetrics.textHeight(textPaint6)
        // This stroke width is also added to every computed y, shifting the whole plot down by one
        // line width.
        linePaint3.setStrokeWidth(dpToPxInt(1).toFloat())
        linePaint3.setStyle(Paint.Style.STROKE)
        bitmapPaint.apply {
            color = Color.BLUE
            strokeWidth = dpToPxInt(10).toFloat()
        }
        labelTextPaint.apply {
            color = deepDarkColor
            textSize = labelTextSize
        }
        labelBgPaint.color = pointBgColor
        yTextHeight = PaintMetrics.textHeight(labelPaint)
    }

    /**
     * Draws a vertical line at nowPrice, a pill holding its formatted value on the x-label row, a
     * caption above the pill, and then the right-aligned price caption. lineX is measured from 0,
     * not from contentRect.left: min 100, max 200, nowPrice 150 and width 600 give lineX 300.
     */
    private fun drawNowPriceLine(min: Float, max: Float, c: Canvas) {
        // Same baseline as the x-axis labels in drawXAxisLabels, so the value pill sits in that
        // row; the captions go one text height above it.
        var baseY = contentRect.bottom + Dimens.iconSize + Dimens.itemPadding / 2
        val textPadding = Dimens.itemPadding / 2
        val textHeight = PaintMetrics.textHeight(textPaint6)
        val textY: Float = baseY - textHeight

        if (nowPrice in min..max) {
            val range = max - min
            // Guards the division: when min equals max, no marker is drawn.
            if (range > 0f) {
                val lineX = (nowPrice - min) / range * contentRect.width()
                val valueStr = formatValue(nowPrice.toString())
                textPaint6.style = Paint.Style.STROKE
                textPaint6.color = verticalLineColor
                textPaint6.strokeWidth = crossLineWidth
                // Matches the y of the bottom axis line drawn in drawY, so the vertical line stops
                // on the axis.
                val endY = (volumeRect.bottom + textPadding - UiUtil.dipToPxInt(4) - yTextHeight + tickLength)
                c.drawLine(
                    lineX,
                    contentRect.top,
                    lineX,
                    endY,
                    textPaint6
                )

                textPaint6.apply {
                    isFakeBoldText = true
                }
                val valueWidth = PaintMetrics.textWidth(valueStr, textPaint6)
                val half = valueWidth * 0.5f
                // The pill spans the text width plus inner padding on each side, and the corner
                // radius of 1000 fully rounds its ends. The paint is still in STROKE style here,
                // so only the outline is drawn.
                labelRect.bottom = baseY + textPaint6.descent() + labelInnerPaddingV
                labelRect.top = labelRect.bottom - textHeight - labelInnerPaddingV
                labelRect.left = lineX - labelInnerPaddingH - half
                labelRect.right = lineX + labelInnerPaddingH + half
                textPaint6.color = valueBgColor
                textPaint6.strokeWidth = valueBoxStrokeWidth
                c.drawRoundRect(labelRect, 1000f, 1000f, textPaint6)

                // Price label text
                textPaint6.apply {
                    style = Paint.Style.FILL
                    color = primaryTextColor
                }
                // 绘制文字
                c.drawText(valueStr, lineX, baseY, textPaint6)
                textPaint6.apply {
                    color = yTextColor
                    isFakeBoldText = false   // 恢复默认字体
                }
                // The caption is drawn one text height above the value, in yTextColor and not
                // bold.
                c.drawText(nowPriceText, lineX, textY, textPaint6)
            }
        }


        // Drawn whether or not nowPrice is in range. Alignment is restored to CENTER afterwards
        // because textPaint6 is shared with the marker drawing.
        textPaint6.textAlign = Paint.Align.RIGHT

        c.drawText(
            priceText,
            contentRect.right,
            textY,
            textPaint6
        )
        textPaint6.textAlign = Paint.Align.CENTER
    }

    /**
     * 绘制X轴标签（四个均分点）
     */
    private fun drawXAxisLabels(min: Float, max: Float, c: Canvas) {
        // 计算四个均分点
        val range = max - min
        // Splits the range into thirds, giving four values: min 100 and max 130 give 100, 110, 120
        // and 130.
        val part = range / 3
        val point1 = min.toString()
        val point2 = (min + part).toString()
        val point3 = (max - part).toString()
        val point4 = max.toString()

        // 计算百分比位置
        val leftX = contentRect.width() / 3
        val rightX = contentRect.right
        // The inner labels sit one third of the width in from each edge, centred; the outer labels
        // are left- and right-aligned to the edges.
        val x1 = contentRect.left + leftX
        val x2 = rightX - leftX
        val x3 = rightX

        // 绘制文本
        val baseY: Float =
            contentRect.bottom + Dimens.iconSize + Dimens.itemPadding / 2

        // 对齐方式
        textPaint.textAlign = Paint.Align.LEFT
        // 格式化数值
        val valuePoint1 = formatValue(point1)
        val valuePoint2 = formatValue(point2)
        val valuePoint3 = formatValue(point3)
        val valuePoint4 = formatValue(point4)
        c.drawText(valuePoint1, contentRect.left, baseY, textPaint)
        textPaint.textAlign = Paint.Align.CENTER
        c.drawText(valuePoint2, x1, baseY, textPaint)
        c.drawText(valuePoint3, x2, baseY, textPaint)
        textPaint.textAlign = Paint.Align.RIGHT
        c.drawText(valuePoint4, x3, baseY, textPaint)

        textPaint.textAlign = Paint.Align.LEFT

        val point1Width = PaintMetrics.textWidth(valuePoint1, textPaint)
        val point4Width = PaintMetrics.textWidth(valuePoint4, textPaint)

        // The outer ticks sit under the centres of the edge-aligned labels rather than at the
        // edges themselves.
        val x11 = contentRect.left + (point1Width / 2)
        val x21 = x3 - (point4Width / 2)

        // Same y as the bottom axis line in drawY; each tick rises tickLength above it.
        val y =
            (volumeRect.bottom + Dimens.itemPadding / 2 - UiUtil.dipToPxInt(4) - yTextHeight + tickLength)


        c.drawLine(
            x11,
            y - tickLength,
            x11,
            y,
            borderPaint
        )

        // 对应点刻度
        c.drawLine(
            x1,
            y - tickLength,
            x1,
            y,
            borderPaint
        )

        c.drawLine(
            x2,
            y - tickLength,
            x2,
            y,
            borderPaint
        )

        c.drawLine(
            x21,
            y - tickLength,
            x21,
            y,
            borderPaint
        )
    }

    /**
     * 格式化显示的值
     */
    private fun formatValue(value: String): String {
        // The axis labels, the price pill and the tap labels all go through this method, so a
        // change here changes all of them together.
        var conved = AmountFormatter.formatAmount(value, 2)
        return conved
    }

    /**
     * True when zero lies between x and nextX, inclusive, in either direction. A NaN on either
     * side gives false, so the last entry, whose nextX is NaN, never starts a new segment.
     */
    private fun crossesZero(
        zero: Double,
        x: Double,
        nextX: Double
    ): Boolean {
        return !x.isNaN() && !nextX.isNaN() &&
                ((x <= zero && zero <= nextX) ||
                        (nextX <= zero && zero <= x))
    }

    /**
     * Maps offsetX to an entry index and clamps it to the visible entries. It then clamps offsetY
     * to contentRect, draws the cross and marker, and reports the position to touchListener and
     * touchCallback. Example: indexRect.left 0, stickSpace 10 and offsetX 35 give index 3.
     */
    override fun drawTouchHighlight() {
        val offset = offsetX
        var valueGetY = offsetY
        // Dividing by lastIndex spreads the entries so that index lastIndex lands exactly one full
        // width from the first point.
        val stickSpace = indexRect.width() / lastIndex
        var indexTouch =
            ((abs(offset) - indexRect.left) / stickSpace).toInt()
        val dataSet: CandleDataSet2<ChartEntry> = dataProvider.items[0] as CandleDataSet2<ChartEntry>
        val visibleLines = dataSet.visibleEntries
        if (visibleLines != null && visibleLines.size != 0) {
            val size = visibleLines.size
            // An offset left of the plot, or a negative index, selects entry 0; an index past the
            // end selects the last entry.
            if (!(offset < indexRect.left) && indexTouch >= 0) {
                if (indexTouch >= size) {
                    indexTouch = size - 1
                }
            } else {
                indexTouch = 0
            }
            // When lastIndex equals visibleCount - 1, points sit on step boundaries; otherwise
            // they are centred half a step in. Unlike drawStickLine, neither form adds
            // indexRect.left.
            val currentX: Float =
                if (lastIndex == visibleCount - 1) {
                    stickSpace * indexTouch
                } else {
                    stickSpace / 2 + indexTouch * stickSpace
                }
            if (valueGetY < contentRect.top) {
                valueGetY = contentRect.top
            } else if (valueGetY > contentRect.bottom) {
                valueGetY = contentRect.bottom
            }
            val currentLineList = getTouchList(indexTouch)
            drawCross(dataSet, ArrayList(currentLineList), currentX, valueGetY)
            onCrossDrawn(indexTouch, currentX, valueGetY)
            drawMarker(currentLineList)
            touchListener?.onTouched(currentLineList)
            touchCallback?.touchXY(currentX, valueGetY)
        }
    }

    override fun drawSeries(set: CandleDataSet2<ChartEntry>?, position: Int) {
        super.drawSeries(set, position)
    }

    /**
     * Colours borderPaint, which draws the axes, the tick marks and the zero line.
     */
    override fun onPrepare2() {
        borderPaint.color = lineColor
    }

    /**
     * Removing the pending runnable first restarts the one-second delay, so the label clears one
     * second after the last overlay pass that drew it.
     */
    private fun scheduleClearTouch() {
        uiHandler?.removeCallbacks(clearTouchRunnable)
        uiHandler?.postDelayed(clearTouchRunnable, 1000)
    }

    /**
     * Sizes the tap label to the wider of the caption and the formatted zero value plus padding,
     * and stacks both text heights. The label starts at the icon's left edge and flips to end
     * there when it would reach the chart width. It goes above the icon when there is room,
     * otherwise below the icon's bottom edge. labelTextPaint is left at priceTextSize.
     */
    private fun layoutLabel(
        desText: String,
        pointArea: PLAPointF
    ) {
        labelTextPaint.textSize = labelTextSize
        val labelTextWidth =
            PaintMetrics.textWidth(desText, labelTextPaint)
        labelTextHeight = PaintMetrics.textHeight(labelTextPaint)
        labelTextPaint.textSize = priceTextSize
        val priceTextWidth =
            PaintMetrics.textWidth(formatValue(pointArea.zero.toString()), labelTextPaint)
        priceTextHeight = PaintMetrics.textHeight(labelTextPaint)
        val labelHeight =
            (labelTextHeight + priceTextHeight) + (labelPaddingV * 2)
        val labelWidth =
            (if (labelTextWidth > priceTextWidth) labelTextWidth else priceTextWidth) + labelPaddingH * 2
        labelBounds.left = pointArea.sx
        labelBounds.right = labelBounds.left + labelWidth
        // With no chart, the width is 0 and the rightMax > 0 check leaves the label unflipped.
        val rightMax = chart?.width ?: 0
        // 超出屏幕检测
        if (labelBounds.right >= rightMax) {
            if (rightMax > 0) {
                labelBounds.right = labelBounds.left
                labelBounds.left = labelBounds.left - labelWidth
            }
        }
        //判断是否能放在点的上面
        if (pointArea.sy - labelPaddingV > labelHeight) {
            labelBounds.bottom = pointArea.sy - labelPaddingV
            labelBounds.top = labelBounds.bottom - labelHeight
        } else {
            labelBounds.top = pointArea.ey + labelPaddingV
            labelBounds.bottom = labelBounds.top + labelHeight
        }
    }

    /**
     * Walks the visible entries from left to right, maps each y to the screen, and cuts the line
     * into PathBean segments wherever the x values cross the next zero of the set's list. Each
     * segment is then stroked, and every segment after the first gets an icon rectangle at its
     * start. For the side chosen by defaultSide, each segment is also closed down to the y of
     * value 0 and filled.
     */
    override fun drawStickLine(set: CandleDataSet2<ChartEntry>?) {
        pathBeans.clear()
        mSegmentIndex = 0
        var currentPath: Path
        if (set != null && set.isVisible) {
            // Only the label "exp" selects the exp zeros and icon; any other label uses the plate
            // ones.
            val trendLine = TextUtils.equals(set.label, "exp")
            val yMin = set.getYMin2()
            val yMax = set.getYMax2()
            val dataSet = set.visibleEntries
            var accumulatedX: Float
            // Horizontal distance between entries: a width of 300 with lastIndex 30 gives 10.
            val stepX = indexRect.width() / lastIndex

            // 绘制连续线段
            // 起始位置
            accumulatedX = if (lastIndex == visibleCount - 1) {
                indexRect.left
            } else {
                indexRect.left + stepX / 2
            }

            val nodes: java.util.ArrayList<ZeroBean>
            val pointBitmap: Bitmap?
            if (trendLine) {
                nodes = expZeros
                pointBitmap = expPointIcon
            } else {
                nodes = plateZeros
                pointBitmap = platePointIcon
            }
            val count = dataSet.size
            val nonNullList = dataSet
            // 第一个点和最后一个点的 X
            val emptyCollection = CollectionUtils2.isEmptyCollection(dataSet)
            if (!emptyCollection) {
                minX = TextFormatUtils.parseDoubleOrZero(dataSet.get(0).x)
                maxX = TextFormatUtils.parseDoubleOrZero(dataSet.get(count - 1).x)
            }

            var currentZero = Double.NaN

            zeroPointsEmpty = CollectionUtils2.isEmptyCollection(nodes)

            for (i in 0 until count) {
                val current = dataSet[i]
                val currentX =
                    TextFormatUtils.parseDoubleOrZero(current.x)

                // For the last entry, nextX is NaN and nextValue is 0, so crossesZero cannot split
                // there.
                val nextX: Double = if (i < count - 1) {
                    TextFormatUtils.parseDoubleOrZero(
                        nonNullList[i + 1].x
                    )
                } else Double.NaN
                val nextValue: Double = if (i < count - 1) {
                    TextFormatUtils.parseDoubleOrZero(
                        nonNullList[i + 1].y
                    )
                } else 0.0

                val curValue =
                    TextFormatUtils.parseDoubleOrZero(
                        current.y
                    )

                // A NaN value is plotted as 0. The mapping below puts yMax at the top and yMin at
                // the bottom of the height minus axisTextHeight: with yMin -10 and yMax 10, the
                // value 0 lands halfway down.
                val trueValue = if (curValue.isNaN()) {
                    0.0
                } else {
                    curValue
                }
                // 计算Y位置（Y轴向下，画面向上更高）
                val valueGetY =
                    (1f - (trueValue - yMin) / (yMax - yMin)) * (indexRect.height() - axisTextHeight) + indexRect.top + linePaint3.strokeWidth

                // With isFiniteOnly set, an entry with a blank y is skipped but still advances x,
                // which leaves a gap at its position.
                if (set.isFiniteOnly && TextFormatUtils.isBlank(current.y)) {
                    accumulatedX += stepX
                    continue
                }

                // 第一段：从起点开始
                if (i == 0) {
                    // The first entry opens segment 0. That segment counts as up when the value is
                    // positive, or when it is zero and the next value is not negative.
                    currentPath = Path()
                    currentPath.moveTo(accumulatedX, valueGetY.toFloat())
                    val isGreaterThanZero =
                        trueValue > 0 || trueValue == 0.0 && nextValue >= 0
                    pathBeans[mSegmentIndex] =
                        PathBean(currentPath, isGreaterThanZero)
                }
                // The zero for the current segment is looked up by segment index. Once the list is
                // exhausted, every later point is simply joined to the current segment.
                run {
                    val current0Bean = nodes.getOrNull(mSegmentIndex)
                    if (current0Bean == null) {
                        pathBeans[mSegmentIndex]?.path?.lineTo(
                            accumulatedX,
                            valueGetY.toFloat()
                        )
                    } else {
                        currentZero = current0Bean.zero
                        if (crossesZero(currentZero, currentX, nextX)) {
                            // Linear interpolation between the two x values: accumulatedX 50,
                            // stepX 20, currentX 100, nextX 110 and zero 104 give 50 + 0.4 × 20 =
                            // 58.
                            val range = kotlin.math.abs(nextX - currentX)
                            val intersectX =
                                accumulatedX + (kotlin.math.abs(currentZero - currentX) / range) * stepX
                            // The current segment ends at the crossing, at the current point's y.
                            // The next segment starts there with the opposite up flag and the zero
                            // as its start value. At most one zero is consumed per entry.
                            pathBeans[mSegmentIndex]?.let { bean ->
                                bean.path.lineTo(
                                    intersectX.toFloat(),
                                    valueGetY.toFloat()
                                )
                                ++mSegmentIndex
                                currentPath = Path()
                                currentPath.moveTo(
                                    intersectX.toFloat(),
                                    valueGetY.toFloat()
                                )
                                pathBeans[mSegmentIndex] =
                                    PathBean(
                                        currentPath,
                                        !bean.isUp,
                                        currentZero
                                    )
                            }
                        } else {
                            pathBeans[mSegmentIndex]?.path?.lineTo(
                                accumulatedX,
                                valueGetY.toFloat()
                            )
                        }
                    }
                }
                // 更新下一个点的X位置
                accumulatedX += stepX
            }
            // 渲染所有路径
            val countSize: Int = pathBeans.size
            // ArrayMap keeps Integer keys in hash order, which for 0, 1, 2… is ascending, so i
            // here equals the segment key.
            for (i in 0 until countSize) {
                val bean: PathBean = pathBeans.valueAt(i)
                val path: Path = bean.path
                val shadowPath = Path(path)
                val color: Int = bean.color()

                linePaint3.setColor(set.color)
                canvas.drawPath(path, linePaint3)
                // 传入路径
                pathMeasure.setPath(path, false)
                // 得到起点坐标
                pathMeasure.getPosTan(0f, startPosArr, tanArr)
                // 得到终点坐标
                pathMeasure.getPosTan(pathMeasure.length, endPosArr, tanArr)
                //去掉第一个点
                if (i > 0) {
                    // The icon rectangle is centred on the segment start. Because of integer
                    // division, an odd icon width or height puts the extra pixel on the right or
                    // bottom.
                    val startX = startPosArr[0]
                    val startY = startPosArr[1]
                    if (pointBitmap != null) {
                        val iconWidth = pointBitmap.width
                        val iconHeight = pointBitmap.height
                        if (iconWidth > 0 && iconHeight > 0) {
                            // 计算以点为中心应放置的矩形坐标
                            val left = startX - iconWidth / 2
                            val top = startY - iconHeight / 2
                            val right = left + iconWidth
                            val bottom = top + iconHeight
                            if (trendLine) {
                                // Stored under the segment key. drawOverlay draws the icon at sx,
                                // sy, and selectPointAt hit-tests against this rectangle, whose
                                // zero is the segment's start value.
                                expPoints[i] =
                                    PLAPointF(
                                        left,
                                        top,
                                        right,
                                        bottom,
                                        bean.startValue
                                    )
                            } else {
                                platePoints[i] =
                                    PLAPointF(
                                        left,
                                        top,
                                        right,
                                        bottom,
                                        bean.startValue
                                    )
                            }
                        }
                    }
                }

                // defaultSide 0 shades only the exp set's segments, and 1 only the plate set's.
                if ((defaultSide == 0 && trendLine) || (defaultSide == 1 && !trendLine)) {
                    // 绘制线与零轴之间的半透明区域
                    val originValueGetY =
                        (1f - (0f - yMin) / (yMax - yMin)) * (indexRect.height() - axisTextHeight) + indexRect.top + linePaint3.strokeWidth

                    // Uses the same mapping as the points, with a value of 0, so the fill runs
                    // from the segment down or up to the zero baseline and back to its start x.
                    shadowPath.lineTo(endPosArr[0], originValueGetY.toFloat())
                    shadowPath.lineTo(startPosArr[0], originValueGetY.toFloat())
                    shadowPath.close()

                    val red = Color.red(color)
                    val green = Color.green(color)
                    val blue = Color.blue(color)

                    // An alpha of 40 out of 255 keeps the fill translucent in the segment's own
                    // colour.
                    gradientPaint.setColor(
                        Color.argb(
                            40,
                            red,
                            green,
                            blue
                        )
                    )
                    canvas.drawPath(shadowPath, gradientPaint)
                }
            }
        }
    }


    /**
     * 绘制Y轴标签和水平网格线
     */
    override fun drawY(
        dependency: AxisConfig.AxisSide?,
        maxMinTextList: ArrayList<String>?,
        side: CandleDataSet2.InOut?
    ) {
        // 区间个数
        val intervalNum = maxMinTextList!!.size
        // 间距
        val gap = volumeRect.height() / (intervalNum - 1)
        // The gap is volumeRect height divided by one less than the label count, so 5 labels over
        // 200 px step 50 px. Labels step up from the bottom of volumeRect by that gap, but only
        // the first (at the bottom) and the last (at the top) are drawn, both at x 0.
        var valueGetY: Float = volumeRect.bottom +
                Dimens.itemPadding / 2
        labelPaint.color = yTextColor
        labelPaint.textSize = yTextSize

        labelPaint.typeface = AppConfig.typefaceBold
        // Y 轴的 Label 值
        for (i in maxMinTextList.indices) {
            val value = maxMinTextList[i]
            if (i == 0) {
                canvas.drawText(
                    value,
                    0f,
                    valueGetY - UiUtil.dipToPxInt(4) - yTextHeight,
                    labelPaint
                ) // 第一个值
            } else if (i == maxMinTextList.size - 1) {
                canvas.drawText(
                    value,
                    0f,
                    valueGetY + UiUtil.dipToPxInt(5),
                    labelPaint
                ) // 最后一个值
            }
            valueGetY -= gap // 纵坐标相减（实际需要增加，往上走）
        }
        //底部x坐标轴
        val y =
            (volumeRect.bottom + Dimens.itemPadding / 2 - UiUtil.dipToPxInt(4) - yTextHeight + tickLength)
        // The bottom axis sits at the same y as the x ticks and the price line; the next call
        // draws the left axis at x 0, up to contentRect.top.
        canvas.drawLine(
            0f,
            y,
            contentRect.right,
            y,
            borderPaint
        )

        canvas.drawLine(
            0f,
            contentRect.top,
            0f,
            y,
            borderPaint
        )
        // The first and last labels are read back as the axis ends to place a horizontal line at
        // value 0, using drawStickLine's mapping. For example, -5 and 15 give a scale of 1 - 5/20
        // = 0.75, three quarters down the usable height. This line matches the shading baseline
        // only when these labels equal the set's yMin and yMax.
        val endpoint1 =
            TextFormatUtils.parseFloatOrZero(maxMinTextList.getOrNull(0))
        val endpoint2 = TextFormatUtils.parseFloatOrZero(maxMinTextList.getOrNull(maxMinTextList.size - 1))
        val scale: Float
        val startY: Float
        val denominator = (endpoint2 - endpoint1)
        scale = 1f - (0f - endpoint1) / denominator
        startY =
            scale * (indexRect.height() - axisTextHeight) + indexRect.top + linePaint3.strokeWidth
        canvas.drawLine(
            contentRect.left,
            startY,
            contentRect.right,
            startY,
            borderPaint
        )
    }

    fun getChart(): PLAChart? {
        return this.chart
    }

    /**
     * Without a chart, labels never flip left, the overlay cross-hair is skipped and clearing a
     * selection redraws nothing.
     */
    fun setChart(chart: PLAChart?) {
        this.chart = chart
    }

    fun setTouchCallback(callback: PLATouchCallback?) {
        this.touchCallback = callback
    }

    /**
     * Empties the icon maps before the base pass, so entries from an earlier pass do not carry
     * over into this one; drawStickLine adds them afresh.
     */
    override fun draw() {
        // 清空 touch key
        expPoints.clear()
        platePoints.clear()
        super.draw()
    }

    /**
     * 根据屏幕坐标记录选中的点
     * @param touchX 坐标屏幕x
     * @param touchY 坐标屏幕y
     */
    fun selectPointAt(touchX: Float, touchY: Float) {
        // Marks a touch as active even on a miss. Exp icons are tested before plate icons, so
        // where the two overlap the exp icon wins. Each test accepts bounds given in either order.
        touchActive = true
        // 暂时清除旧的 selection
        touchedIndex = -1
        // 先检查 exp 点（key 为路径索引）
        for (segIndex in expPoints.keys) {
            val pa = expPoints.get(segIndex) ?: continue
            val xmin1 = pa.sx
            val xmax1 = pa.ex
            val ymin1 = pa.sy
            val ymax1 = pa.ey
            if ((xmin1 <= touchX && touchX <= xmax1 || xmax1 <= touchX && touchX <= xmin1) && (ymin1 <= touchY && touchY <= ymax1 || ymax1 <= touchY && touchY <= ymin1)) {
                touchedSide = 0
                touchedIndex = segIndex
                return
            }
        }
        // 再检查 plate 点
        for (segIndex in platePoints.keys) {
            val pa = platePoints.get(segIndex) ?: continue
            val xmin2 = pa.sx
            val xmax2 = pa.ex
            val ymin2 = pa.sy
            val ymax2 = pa.ey
            if ((xmin2 <= touchX && touchX <= xmax2 || xmax2 <= touchX && touchX <= xmin2) && (ymin2 <= touchY && touchY <= ymax2 || ymax2 <= touchY && touchY <= ymin2)) {
                touchedSide = 1
                touchedIndex = segIndex
                return
            }
        }
        // 点击在空白处
        touchedSide = -1
    }

    /**
     * Takes the x of the first and last visible entry of the first data set, orders them into min
     * and max, and draws the x labels and the current-price marker from that range.
     */
    override fun drawDateLabels() {
        super.drawDateLabels()
        val data = dataProvider
        val dataSetList = data.items
        if (dataSetList != null && dataSetList.isNotEmpty()) {
            val currentFirstList: List<ChartEntry> = dataSetList[0].visibleEntries
            if (!CollectionUtils2.isEmptyCollection(currentFirstList)) {
                val first: ChartEntry? =
                    currentFirstList[0]
                val last: ChartEntry? =
                    currentFirstList[currentFirstList.size - 1]
                // A missing entry or an unparsable x counts as 0.
                val firstInt = if (first != null) TextFormatUtils.parseFloatOrZero(first.x) else 0f
                val lastInt = if (last != null) TextFormatUtils.parseFloatOrZero(last.x) else 0f

                val min = if (firstInt < lastInt) firstInt else lastInt
                val max = if (lastInt > firstInt) lastInt else firstInt
                // 绘制X轴标签
                drawXAxisLabels(min, max, canvas)
                // 绘制当前价格点
                drawNowPriceLine(min, max, canvas)
            }
        }
    }

    /**
     * 刷新指数零点数据
     */
    fun refreshZeroPoint(
        expZeros: java.util.ArrayList<ZeroBean>,
        plateZeros: java.util.ArrayList<ZeroBean>
    ) {
        // Elements are copied into the renderer's own lists, so later changes to the caller's
        // lists do not reach them. Nothing is redrawn here.
        this.expZeros.clear()
        this.plateZeros.clear()
        this.expZeros.addAll(expZeros)
        this.plateZeros.addAll(plateZeros)
        // Shading side: none when there are no data sets; the matching side for a single "exp" or
        // "plate" set; exp whenever there are two or more sets.
        if (!zeroPointsInitialized) {
            val provider = dataProvider
            if (provider != null) {
                val items = provider.items
                if (items != null) {
                    when (items.size) {
                        0 -> {
                            defaultSide = -1
                        }

                        1 -> {
                            val kDataSet = items[0] as CandleDataSet2<*>?
                            when (kDataSet?.label) {
                                "exp" -> {
                                    defaultSide = 0
                                }

                                "plate" -> {
                                    defaultSide = 1
                                }

                                else -> {
                                    defaultSide = -1
                                }
                            }
                        }

                        else -> {
                            defaultSide = 0
                        }
                    }
                }
            }
        }

    }

    /**
     * 在 overlays 时调用
     */
    override fun drawOverlay() {
        // 绘制点图标
        for (pointArea in expPoints.values) {
            // sx, sy is the top-left corner of the icon rectangle, so each icon is drawn centred
            // on its segment start.
            canvas.drawBitmap(
                expPointIcon,
                pointArea.sx,
                pointArea.sy,
                bitmapPaint
            )
        }
        for (pointArea in platePoints.values) {
            canvas.drawBitmap(
                platePointIcon,
                pointArea.sx,
                pointArea.sy,
                bitmapPaint
            )
        }
        //如果有点击则在点上画出点具体信息
        if (touchActive) {
            when {
                // Each branch lays out the label from the stored rectangle, draws the background,
                // caption and value, and restarts the clear timer. A missing entry for the index
                // draws nothing, as does a miss, where touchedSide is -1.
                touchedSide == 0 && touchedIndex != -1 -> {
                    val pointArea = expPoints.get(
                        touchedIndex
                    )
                    pointArea?.let {
                        layoutLabel(
                            expPointText,
                            pointArea
                        )
                        // 背景
                        canvas.drawRoundRect(
                            labelBounds,
                            labelPaddingH.toFloat(),
                            labelPaddingH.toFloat(),
                            labelBgPaint
                        )

                        // 描述文字
                        labelTextPaint.textSize = labelTextSize
                        canvas.drawText(
                            expPointText,
                            labelBounds.left + labelPaddingH,
                            labelBounds.top + labelPaddingV + labelTextHeight,
                            labelTextPaint
                        )

                        // 价格文字
                        labelTextPaint.textSize = priceTextSize
                        // The value shown is the zero at which this segment starts.
                        val param = formatValue(pointArea.zero.toString())

                        canvas.drawText(
                            param,
                            labelBounds.left + labelPaddingH,
                            labelBounds.top + labelPaddingV + labelTextHeight + priceTextHeight,
                            labelTextPaint
                        )
                        lastTouchedSide = touchedSide
                        // 1 秒后取消
                        scheduleClearTouch()
                    }
                }

                touchedSide == 1 && touchedIndex != -1 -> {
                    val pointArea = platePoints.get(touchedIndex)
                    pointArea?.let {
                        layoutLabel(
                            platePointText,
                            pointArea
                        )

                        // 背景
                        canvas.drawRoundRect(
                            labelBounds,
                            labelPaddingH.toFloat(),
                            labelPaddingH.toFloat(),
                            labelBgPaint
                        )
                        // 描述文字
                        labelTextPaint.textSize = labelTextSize
                        // Unlike the exp branch, the baselines here are lifted by the paint's
                        // descent.
                        canvas.drawText(
                            platePointText,
                            labelBounds.left + labelPaddingH,
                            labelBounds.top + labelPaddingV + labelTextHeight - labelTextPaint.descent(),
                            labelTextPaint
                        )
                        // 价格文字
                        labelTextPaint.textSize = priceTextSize
                        val param = formatValue(pointArea.zero.toString())
                        canvas.drawText(
                            param,
                            labelBounds.left + labelPaddingH,
                            labelBounds.top + labelPaddingV + labelTextHeight + priceTextHeight - labelTextPaint.descent(),
                            labelTextPaint
                        )
                        lastTouchedSide = touchedSide
                        scheduleClearTouch()
                    }
                }
            }
        }
        // Repeats drawTouchHighlight's index and y clamping, but only draws the cross and marker,
        // without notifying touchListener or touchCallback.
        if (chart != null && chart?.showCross!!) {
            val stickSpace = indexRect.width() / lastIndex // 【可视】每个条形的宽度,包括前面空隙距离


            val offset = offsetX
            var indexTouch =
                ((abs(offset) - indexRect.left) / stickSpace).toInt()

            val dataSet: CandleDataSet2<ChartEntry> = dataProvider.items[0] as CandleDataSet2<ChartEntry>
            val visibleLines = dataSet.visibleEntries
            if (null != visibleLines && visibleLines.isNotEmpty()) {
                val size = visibleLines.size
                if (offset < indexRect.left || indexTouch < 0) {
                    indexTouch = 0
                }
                if (indexTouch >= size) {
                    indexTouch = size - 1
                }
                var currentX: Float
                // 绘制点击的十字线
                currentX =
                    if (lastIndex == visibleCount - 1) {
                        stickSpace * indexTouch
                    } else {
                        stickSpace / 2 + indexTouch * stickSpace
                    }
                var valueGetY = offsetY
                if (valueGetY < contentRect.top) {
                    valueGetY = contentRect.top
                } else if (valueGetY > contentRect.bottom) {
                    valueGetY = contentRect.bottom
                }

                val currentLineList: List<ChartEntry> = getTouchList(indexTouch)
                drawCross(dataSet, ArrayList(currentLineList), currentX, valueGetY)
                drawMarker(ArrayList(currentLineList))
            }
        }
    }

    /**
     * Handles message 100 from clearTouchRunnable by clearing the selection and invalidating the
     * chart. It holds the renderer through a WeakReference, so a pending message does not keep it
     * reachable; if the renderer is already gone, the message is ignored.
     */
    @Instrumented
    private class UIHandler(operator: PLALineServer) : Handler() {
        private var operatorWeakReference: WeakReference<PLALineServer>

        init {
            this.operatorWeakReference = WeakReference(operator)
        }

        override fun handleMessage(msg: Message) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg)
            super.handleMessage(msg)
            if (msg.what == 100) {
                //取消点的点击
                operatorWeakReference.get()?.let { operator ->
                    operator.touchActive = false
                    // touchedSide is left as it is; with touchActive false, drawOverlay does not
                    // read it.
                    operator.touchedIndex = -1
                    operator.getChart()?.invalidate()
                }
            }
            AsynchronousInstrumentation.handlerMessageEnd()
        }
    }
}
