/*
 * Draws a K-line chart's content layer: the grid, either candles or a price line with an optional
 * gradient area, the MA/EMA/BOLL index lines, the highest and lowest labels with arrows, the first
 * and last date labels, and a touch overlay with a marker. drawContent drives each frame. It draws
 * the grid and calls drawMainChart, which picks drawScale or drawKline from getCandleType and
 * zoom. It then uses the maxValue/minValue and maxX/minX those passes recorded to place the
 * extreme labels. drawScale also rebuilds linePath, which drawArea fills, so drawScale must run
 * first in a frame. Subclasses change behaviour through the open hooks such as getCandleType,
 * setSelf, setPoint, formatTime, drawSelfTouch and drawExtra.
 */
package com.hs.kchart.server

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Shader

import com.hs.kchart.config.Candle
import com.hs.kchart.rect.CandleMainRectF
import com.hs.kchart.util.AxisUtil
import com.dordevo.kchart.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ui.widget.kChart.entity.chartbean.BOLLItem
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MainIndexCalculator
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote
import com.draledor.stock.ui.widget.kChart.marker.MarkerView
import com.draledor.stock.ui.widget.kChart.server.CandleServer
import com.draledor.stock.ui.widget.kChart.server.TouchEvent
import com.draledor.stock.ui.widget.kChart.utils.ChartColors
import com.draledor.stock.ui.widget.kChart.utils.ChartDataWindow
import com.draledor.stock.ui.widget.kChart.utils.ChartPaintUtils
import app.chart5.ChartDimens
import app.chart5.ChartSizes
import app.format.NumberFormatter
import chart.ChartPoint

/**
 * 通用K线图服务类，支持数据显示与手势交互。
 */
open class CommonKlineServer<M : MainIndexCalculator<*>>(
    touchEvent: TouchEvent?,
    isLand: Boolean,
    whenIndexFirst0Callback: ChartDataWindow.LoadCallback?,
    context: Context?
) : CandleServer<M, StockQuote>(touchEvent, isLand, whenIndexFirst0Callback, context) {



    /**
     * 获取K线蜡烛类型（实心 / 空心等）
     * @return 蜡烛类型字符串
     */
    open fun getCandleType(): String {
        // Default style. drawMainChart, drawMax and drawMin pass this value to Candle.isLine and
        // Candle.isLineArea, so a subclass that returns a line type switches the main chart to
        // drawScale and turns off the extreme labels.
        return "CANDLE_STROKE"
    }

    /**
     * X position of the chosen highest point, rewritten by drawKline or drawScale on each pass and
     * read by drawContent for drawMax. Both passes first reset it to KRect.left + barWidth, so
     * when no bar matches it stays at the right edge of the first bar.
     */
    var maxX = 0f
        private set
    /**
     * Counterpart of maxX for the lowest point, passed to drawMin.
     */
    var minX = 0f
        private set
    /**
     * True when data.preMinValueK differs from data.preMaxValueK; drawContent draws the extreme
     * labels only when it is set.
     */
    var isShowExtremes = false
        private set
    private var markerView: MarkerView<ChartPoint>? = null
    /**
     * Value of the chosen highest point; drawArea also uses it as the top of the gradient.
     */
    var maxValue = 0f
        private set
    /**
     * Value of the chosen lowest point, labelled by drawMin.
     */
    var minValue = 0f
        private set

    /**
     * 设置十字光标时显示的标记视图。
     * @param view 标记视图
     */
    fun setMarkerView(view: MarkerView<ChartPoint>?) {
        // A null view makes drawMarker draw nothing.
        markerView = view
    }

    // 区域填充画笔，延迟创建
    private val areaPaintLazy = lazy {
        // Created on the first getAreaPaint call and reused across frames; drawArea sets its
        // shader or colour before each fill.
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
        }
    }

    /**
     * 获取区域填充画笔（Lazy 初始化）。
     * @return 区域填充画笔
     */
    fun getAreaPaint(): Paint = areaPaintLazy.value

    /**
     * Closed outline under the price line. drawScale resets and rebuilds it, then drawArea fills
     * it; it is a var, so a subclass can replace it.
     */
    var linePath = Path()

    /**
     * 是否处于紧凑模式（缩放过小时简化显示）。
     * @return 是否紧凑模式
     */
    fun isCompact(): Boolean = zoom <= 0.3f

    /**
     * 绘制BOLL（布林带）指标。
     * @param canvas 画布
     * @param topRect 内容区域
     */
    override fun drawBOLL(canvas: Canvas, topRect: RectF) {
        // Each visible default BOLL item is drawn as its own polyline from indexValues5, keyed by
        // the item's key, with one point per bar at the bar centre. A missing value only advances
        // x and keeps prePosition, so the line bridges over it. A value outside
        // minValueK..maxValueK draws nothing but pins prePosition to the bottom or top edge at
        // that x, so the next in-range point draws a segment from that edge.
        val dataList = data.cellTradeEntities

        for (bollItem in BOLLItem.getDefaultItems()) {
            if (!bollItem.visible) continue
            // centerLabelPaint is shared with the other line drawers, so its colour is set again
            // for every line.
            centerLabelPaint.color = bollItem.color
            var prePosition: PointF? = null
            // Starts at the centre of the first bar; x advances by one barWidth per entry in every
            // branch, so points stay aligned with the candles. With KRect.left 0 and barWidth 10,
            // bar 3 sits at x 35.
            var x = topRect.left + barWidth / 2

            for (i in dataList.indices) {
                val entity = dataList[i]
                // A null entity or a missing map gives an empty map, so the value reads as null
                // and the bar is skipped.
                val indexValues = entity?.indexValues5 ?: mapOf()
                val value = indexValues[bollItem.key]

                if (value == null) {
                    x += barWidth
                } else {
                    val pointY: Float

                    if (value < data.minValueK) {
                        prePosition = PointF(x, topRect.bottom)
                    } else if (value > data.maxValueK) {
                        prePosition = PointF(x, topRect.top)
                    } else {
                        // Maps the value into topRect's vertical range according to the current
                        // yAxisType.
                        pointY = AxisUtil.getValue(
                            value,
                            data.maxValueK,
                            data.minValueK,
                            topRect,
                            yAxisType
                        )
                        // No segment is drawn for the first bar or while no previous point exists.
                        if (i > 0 && prePosition != null) {
                            canvas.drawLine(
                                prePosition.x,
                                prePosition.y,
                                x,
                                pointY,
                                centerLabelPaint
                            )
                        }

                        prePosition = PointF(x, pointY)
                    }

                    x += barWidth
                }
            }
        }
    }

    /**
     * 绘制EMA（指数移动均线）。
     * @param canvas 画布
     * @param KRect 内容区域
     */
    override fun drawEMA(canvas: Canvas, KRect: RectF) {
        // Uses the same drawing rules as drawBOLL, but the lines come from data.emaTypes, disabled
        // items are skipped, and values are read from indexValues6 keyed by the item's period.
        // Nothing is drawn when emaTypes is null.
        val dataList = data.cellTradeEntities
        if (data.emaTypes != null) {
            for (emaLineItem in data.emaTypes) {
                if (!emaLineItem.enabled) continue
                centerLabelPaint.color = emaLineItem.color
                var prePosition: PointF? = null
                var x = KRect.left + barWidth / 2
                for (i in dataList.indices) {
                    val entity = dataList[i]
                    val indexValues = entity?.indexValues6 ?: mapOf()
                    val value = indexValues[emaLineItem.period]
                    if (value == null) {
                        x += barWidth
                    } else {
                        var pointY: Float
                        if (value < data.minValueK) {
                            prePosition = PointF(x, KRect.bottom)
                        } else if (value > data.maxValueK) {
                            prePosition = PointF(x, KRect.top)
                        } else {
                            pointY = AxisUtil.getValue(
                                value,
                                data.maxValueK,
                                data.minValueK,
                                KRect,
                                yAxisType
                            )
                            if (i > 0 && prePosition != null) {
                                canvas.drawLine(
                                    prePosition.x,
                                    prePosition.y,
                                    x,
                                    pointY,
                                    centerLabelPaint
                                )
                            }
                            prePosition = PointF(x, pointY)
                        }
                        x += barWidth
                    }
                }
            }
        }
    }

    /**
     * 绘制K线蜡烛图的核心实现。
     * @param canvas 画布
     * @param KRect 内容区域
     */
    open fun drawKline(canvas: Canvas?, KRect: RectF) {
        // Draws one CandleMainRectF per entity from left to right, each barWidth wide. In the same
        // pass it finds the bar holding the highest and lowest values for drawMax and drawMin. A
        // null entity leaves an empty slot one barWidth wide.
        var left = KRect.left
        // Each candle receives the colors result of the candle before it; the first candle starts
        // from ChartColors.upColor.
        var color = ChartColors.upColor

        maxX = left + barWidth
        minX = left + barWidth

        // These count the matches against preMaxValueK and preMinValueK seen so far. The match
        // whose count equals data.maxNum or data.minNum is the one labelled. Three fields are
        // checked per bar in a fixed order, so if data.maxNum is 2 and the first bar matches on
        // both lowerBound and numericValue, that bar's numericValue is chosen.
        var maxNum = 0
        var minNum = 0

        for (klineEntity in data.cellTradeEntities) {
            if (klineEntity == null) {
                left += barWidth
                continue
            }

            // 构建蜡烛矩形并绘制

            val candleMain = CandleMainRectF(
                klineEntity, KRect, left, barWidth,
                data.maxValueK, data.minValueK, color, getCandleType()
            )
            candleMain.yaxisType = yAxisType

            // Throws when canvas is null, even though the parameter type allows null.
            candleMain.draw(canvas!!)

            // Hook called after each candle is drawn; by default it draws that candle's range bar.
            setSelf(klineEntity, candleMain, KRect, left)

            left += barWidth
            color = candleMain.colors

            // When preMinValueK equals preMaxValueK there is no range to mark, so the labels are
            // turned off.
            if (data.preMinValueK != data.preMaxValueK) {
                isShowExtremes = true
                if (klineEntity.lowerBound == data.preMaxValueK) {
                    maxNum++
                    if (maxNum == data.maxNum) {
                        maxValue = klineEntity.lowerBound
                        // left has already been advanced, so maxX is the right edge of this bar.
                        // With KRect.left = 0 and barWidth = 10, the bar at index 2 gives maxX =
                        // 30, as drawScale does by adding half a bar to the centre (25).
                        maxX = left
                    }
                }
                if (klineEntity.numericValue == data.preMaxValueK) {
                    maxNum++
                    if (maxNum == data.maxNum) {
                        maxValue = klineEntity.numericValue
                        maxX = left
                    }
                }
                if (klineEntity.changeRate == data.preMaxValueK) {
                    maxNum++
                    if (maxNum == data.maxNum) {
                        maxValue = klineEntity.changeRate
                        maxX = left
                    }
                }

                // The minimum search compares upperBound, numericValue and changeRate against
                // preMinValueK in that order, with its own counter.
                if (klineEntity.upperBound == data.preMinValueK) {
                    minNum++
                    if (minNum == data.minNum) {
                        minValue = klineEntity.upperBound
                        minX = left
                    }
                }
                if (klineEntity.numericValue == data.preMinValueK) {
                    minNum++
                    if (minNum == data.minNum) {
                        minValue = klineEntity.numericValue
                        minX = left
                    }
                }
                if (klineEntity.changeRate == data.preMinValueK) {
                    minNum++
                    if (minNum == data.minNum) {
                        minValue = klineEntity.changeRate
                        minX = left
                    }
                }
            } else {
                isShowExtremes = false
            }
        }
    }

    /**
     * 绘制MA（移动均线）。
     * @param canvas 画布
     * @param KRect 内容区域
     */
    override fun drawMA(canvas: Canvas, KRect: RectF) {
        // Works like drawEMA but reads indexValues4 and draws every entry of maTypes, with no
        // enabled check. Out-of-range values are handled differently: they advance x and continue
        // without touching prePosition, so the next in-range point joins straight to the last
        // in-range one rather than to the chart edge.
        val dataList = data.cellTradeEntities
        if (data.maTypes != null) {
            for (maLineItem in data.maTypes) {
                centerLabelPaint.color = maLineItem.color
                var prePosition: PointF? = null
                var x = KRect.left + barWidth / 2
                for (i in dataList.indices) {
                    val entity = dataList[i]
                    val indexValues = entity?.indexValues4 ?: mapOf()
                    val value = indexValues[maLineItem.period]
                    if (value == null) {
                        x += barWidth
                    } else {
                        var pointY: Float
                        if (value < data.minValueK) {
                            x += barWidth
                            continue
                        } else if (value > data.maxValueK) {
                            x += barWidth
                            continue
                        } else {
                            pointY = AxisUtil.getValue(
                                value,
                                data.maxValueK,
                                data.minValueK,
                                KRect,
                                yAxisType
                            )
                            if (i > 0 && prePosition != null) {
                                canvas.drawLine(
                                    prePosition.x,
                                    prePosition.y,
                                    x,
                                    pointY,
                                    centerLabelPaint
                                )
                            }

                            prePosition = PointF(x, pointY)
                        }
                        x += barWidth
                    }
                }
            }
        }
    }

    /**
     * 绘制十字光标时的标记视图。
     * @param tradeEntity 当前K线数据实体
     * @param valueX 十字光标的x坐标
     * @param y 内容区域高度
     */
    open fun drawMarker(tradeEntity: StockQuote?, valueX: Float, y: Float) {
        // Nothing is drawn without both a marker view and an entity. The marker takes its content
        // from the entity's getItems and is drawn on the server's canvas using viewWidth and y.
        if (markerView != null && tradeEntity != null) {
            markerView!!.refreshContent(tradeEntity.getItems())
            markerView!!.draw(canvas, viewWidth, y)
        }
    }


    /**
     * 绘制最高价标签和连线。
     * @param canvas 画布
     * @param paint 画笔
     * @param KRect 内容区域
     * @param high 最高价值
     * @param start 最高价的x坐标
     */
    open fun drawMax(canvas: Canvas, paint: Paint, KRect: RectF, high: Float, start: Float) {
        // Line-type charts get no extreme labels.
        if (Candle.isLine(getCandleType())) return

        // The label line sits MARGIN_BOTTOM above the high's y, and the text baseline sits half of
        // ChartSizes.bottomMargin below that line.
        val y = AxisUtil.getValue(high, data.maxValueK, data.minValueK, KRect, yAxisType)
        val lineY = y - ChartPaintUtils.MARGIN_BOTTOM
        val textY = lineY + ChartSizes.bottomMargin / 2
        // Decimal places come from the data type and touchIndex, so the label follows the chart's
        // price format.
        val scale = NumberFormatter.scaleForDataType(data.dataType, touchIndex)

        val highText = TextFormatUtils.formatFixedFloat(high, scale)

        // In the right half of the chart, the text goes left of the bar with the arrow pointing
        // right; otherwise it goes right with the arrow pointing left, which keeps the label
        // inside the chart. Here lx = start - textWidth - TITLE_HEIGHT - barWidth/2 -
        // TITLE_PADDING and rx = lx + textWidth + TITLE_PADDING, so the shaft ends at rx +
        // TITLE_HEIGHT = start - barWidth/2. With start 30 and barWidth 10, the tip is at 25.
        if (start - KRect.left > KRect.width() / 2) {
            val lx = start - paint.measureText(highText) - ChartPaintUtils.TITLE_HEIGHT - barWidth / 2 - ChartPaintUtils.TITLE_PADDING
            val rx = paint.measureText(highText) + lx + ChartPaintUtils.TITLE_PADDING

            canvas.drawText(highText, lx, textY, paint)

            //右边
            canvas.drawLine(rx, lineY, rx + ChartPaintUtils.TITLE_HEIGHT, lineY, arrowPaint)
            // The two short lines ending at the tip form the arrowhead, reaching MARGIN_LEFT back
            // along the shaft and MARGIN_RIGHT above and below it.
            canvas.drawLine(
                rx + ChartPaintUtils.TITLE_HEIGHT - ChartPaintUtils.MARGIN_LEFT,
                lineY - ChartPaintUtils.MARGIN_RIGHT,
                rx + ChartPaintUtils.TITLE_HEIGHT,
                lineY,
                arrowPaint
            )
            canvas.drawLine(
                rx + ChartPaintUtils.TITLE_HEIGHT - ChartPaintUtils.MARGIN_LEFT,
                lineY + ChartPaintUtils.MARGIN_RIGHT,
                rx + ChartPaintUtils.TITLE_HEIGHT,
                lineY,
                arrowPaint
            )
        } else {
            // The arrow tip is at lx, half a bar left of start, and the text begins past the shaft
            // plus TITLE_PADDING.
            val lx = start - barWidth / 2
            canvas.drawText(highText, lx + ChartPaintUtils.TITLE_HEIGHT + ChartPaintUtils.TITLE_PADDING, textY, paint)

            //左边
            canvas.drawLine(lx, lineY, lx + ChartPaintUtils.TITLE_HEIGHT, lineY, arrowPaint)
            canvas.drawLine(
                lx,
                lineY,
                lx + ChartPaintUtils.MARGIN_LEFT,
                lineY - ChartPaintUtils.MARGIN_RIGHT,
                arrowPaint
            )
            canvas.drawLine(
                lx,
                lineY,
                lx + ChartPaintUtils.MARGIN_LEFT,
                lineY + ChartPaintUtils.MARGIN_RIGHT,
                arrowPaint
            )
        }
    }

    /**
     * Mirror of drawMax for the lowest value: the layout and arrow rules are the same, but the
     * line sits MARGIN_BOTTOM below the value's y instead of above it.
     */
    open fun drawMin(canvas: Canvas, paint: Paint, KRect: RectF, low: Float, start: Float) {
        if (Candle.isLine(getCandleType())) return
        val y = AxisUtil.getValue(low, data.maxValueK, data.minValueK, KRect, yAxisType)
        val lineY = y + ChartPaintUtils.MARGIN_BOTTOM
        val textY = lineY + ChartSizes.bottomMargin / 2


        val scale = NumberFormatter.scaleForDataType(data.dataType, touchIndex)


        val lowText = TextFormatUtils.formatFixedFloat(low, scale)

        if (start - KRect.left > KRect.width() / 2) {
            val lx = start - paint.measureText(lowText) - ChartPaintUtils.TITLE_HEIGHT - barWidth / 2 - ChartPaintUtils.TITLE_PADDING
            val rx = paint.measureText(lowText) + lx + ChartPaintUtils.TITLE_PADDING

            canvas.drawText(lowText, lx, textY, paint)

            //右边
            canvas.drawLine(rx, lineY, rx + ChartPaintUtils.TITLE_HEIGHT, lineY, arrowPaint)
            canvas.drawLine(
                rx + ChartPaintUtils.TITLE_HEIGHT - ChartPaintUtils.MARGIN_LEFT,
                lineY - ChartPaintUtils.MARGIN_RIGHT,
                rx + ChartPaintUtils.TITLE_HEIGHT,
                lineY,
                arrowPaint
            )
            canvas.drawLine(
                rx + ChartPaintUtils.TITLE_HEIGHT - ChartPaintUtils.MARGIN_LEFT,
                lineY + ChartPaintUtils.MARGIN_RIGHT,
                rx + ChartPaintUtils.TITLE_HEIGHT,
                lineY,
                arrowPaint
            )
        } else {
            val lx = start - barWidth / 2
            canvas.drawText(lowText, lx + ChartPaintUtils.TITLE_HEIGHT + ChartPaintUtils.TITLE_PADDING, textY, paint)

            //左边
            canvas.drawLine(lx, lineY, lx + ChartPaintUtils.TITLE_HEIGHT, lineY, arrowPaint)
            canvas.drawLine(
                lx,
                lineY,
                lx + ChartPaintUtils.MARGIN_LEFT,
                lineY - ChartPaintUtils.MARGIN_RIGHT,
                arrowPaint
            )
            canvas.drawLine(
                lx,
                lineY,
                lx + ChartPaintUtils.MARGIN_LEFT,
                lineY + ChartPaintUtils.MARGIN_RIGHT,
                arrowPaint
            )
        }
    }

    /**
     * 绘制分时线下方的渐变面积
     */
    protected fun drawArea() {
        // The gradient runs from the y of maxValue down to the chart bottom, so its top colour
        // lines up with the highest point. linePath and maxValue must already have been set by
        // drawScale in the same frame.
        val top = AxisUtil.getValue(maxValue, data.maxValueK, data.minValueK, candleRect, yAxisType)
        val bottom = candleRect.bottom
        val left = candleRect.left

        // If the gradient cannot be built, the paint falls back to the plain lower colour.
        val shader: Shader? = try {
            LinearGradient(
                left, top, left, bottom,
                ResourceUtils.getColor(R.color.klineminsup),
                ResourceUtils.getColor(R.color.klineminsdown),
                Shader.TileMode.CLAMP
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        // 设置渐变画笔
        if (shader != null) {
            getAreaPaint().setShader(shader)
        } else {
            getAreaPaint().color = ResourceUtils.getColor(R.color.klineminsdown)
        }

        // Errors during the fill are printed and swallowed, so one failed fill does not stop the
        // rest of the frame.
        try {
            canvas.drawPath(linePath, getAreaPaint())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Draws the price line through each bar's numericValue, records the extreme points the same
     * way drawKline does, and builds linePath as a closed outline for drawArea. maxX and minX are
     * set to the bar centre plus half a bar, which is the same right edge drawKline produces.
     */
    open fun drawScale(canvas: Canvas, KRect: RectF) {
        val dataList = data.cellTradeEntities
        centerLabelPaint.color = ResourceUtils.getColor(R.color.minsline)
        var prePosition: PointF? = null
        var x = KRect.left + barWidth / 2
        val nums = dataList.size
        maxX = KRect.left + barWidth
        minX = KRect.left + barWidth
        // Set once here, whereas drawKline sets it on each non-null bar.
        isShowExtremes = data.preMinValueK != data.preMaxValueK
        var maxNum = 0
        var minNum = 0

        // 复用 path, 避免重复创建
        linePath.reset()
        var y: Float
        for (i in 0 until nums) {
            val kLineEntity = dataList[i]
            // A null entry adds an outline point at the chart bottom, one bar left of the current
            // centre, and leaves prePosition unchanged.
            if (kLineEntity == null) {
                if (i == 0) {
                    // 首个点使用 moveTo
                    linePath.moveTo(x - barWidth, chartRect.bottom)
                } else {
                    linePath.lineTo(x - barWidth, chartRect.bottom)
                }

                x += barWidth
                continue
            }

            val value = kLineEntity.numericValue
            if (data.preMinValueK != (data.preMaxValueK)) {
                if (kLineEntity.lowerBound == (data.preMaxValueK)) {
                    maxNum++
                    if (maxNum == data.maxNum) {
                        maxValue = kLineEntity.lowerBound
                        maxX = x + barWidth / 2
                    }
                }
                if (kLineEntity.numericValue == (data.preMaxValueK)) {
                    maxNum++
                    if (maxNum == data.maxNum) {
                        maxValue = kLineEntity.numericValue
                        maxX = x + barWidth / 2
                    }
                }
                if (kLineEntity.changeRate == (data.preMaxValueK)) {
                    maxNum++
                    if (maxNum == data.maxNum) {
                        maxValue = kLineEntity.changeRate
                        maxX = x + barWidth / 2
                    }
                }

                if (kLineEntity.upperBound == data.preMinValueK) {
                    minNum++
                    if (minNum == data.minNum) {
                        minValue = kLineEntity.upperBound
                        minX = x + barWidth / 2
                    }
                }
                if (kLineEntity.numericValue == data.preMinValueK) {
                    minNum++
                    if (minNum == data.minNum) {
                        minValue = kLineEntity.numericValue
                        minX = x + barWidth / 2
                    }
                }
                if (kLineEntity.changeRate == data.preMinValueK) {
                    minNum++
                    if (minNum == data.minNum) {
                        minValue = kLineEntity.changeRate
                        minX = x + barWidth / 2
                    }
                }
            }

            // Out-of-range values are skipped entirely: no segment, no setPoint call and no
            // outline point, and prePosition stays at the last drawn point.
            if (value < data.minValueK) {
                x += barWidth
                continue
            } else if (value > data.maxValueK) {
                x += barWidth
                continue
            } else {
                y = AxisUtil.getValue(
                    value,
                    data.maxValueK,
                    data.minValueK,
                    KRect,
                    yAxisType
                )

                if (i > 0 && prePosition != null) {
                    //画线
                    canvas.drawLine(
                        prePosition.x,
                        prePosition.y,
                        x,
                        y,
                        centerLabelPaint
                    )
                }

                // Per-point hook; the default does nothing.
                setPoint(KRect, x, kLineEntity)
            }

            // 轮廓线
            if (i == 0) {
                // The outline starts on the chart bottom under the first point and rises to it.
                linePath.moveTo(x, chartRect.bottom)
                linePath.lineTo(x, y)
            } else if (i == nums - 1) {
                // The outline closes down to the bottom at the last point. When the list fills the
                // visible count, it extends to KRect.right so the area reaches the right edge.
                // With count 60, 60 entries give KRect.right, while 40 entries give the last bar
                // centre.
                val endX = if (nums == count) KRect.right else x
                linePath.lineTo(endX, y)
                linePath.lineTo(endX, chartRect.bottom)
            } else {
                linePath.lineTo(x, y)
            }
            prePosition = PointF(x, y)
            x += barWidth
        }
    }

    /**
     * Called by drawScale for each in-range point, with that bar's centre x.
     */
    open fun setPoint(kRect: RectF, x: Float, klineTradeEntity: StockQuote?) {
    }


    /**
     * Called by drawKline after each candle with the left x of its bar; an override that skips
     * super also skips the range bar.
     */
    open fun setSelf(
        klineTradeEntity: StockQuote?,
        candleRectF: CandleMainRectF,
        kRect: RectF,
        stickX: Float
    ) {
        drawRangeBar(klineTradeEntity, candleRectF)
    }


    open fun drawTextDate(canvas: Canvas, topBorder: RectF) {
        // The date row sits below topBorder by the grid spacing plus the axis label spacing.
        val y = topBorder.bottom + ChartSizes.gridSpacing + ChartDimens.axisLabelSpacing

        val dataList = data.cellTradeEntities
        // Returns before indexing when there are no entries; a null first or last entry yields an
        // empty label.
        if (dataList.isNullOrEmpty()) return

        val startTime = dataList[0]?.name ?: ""
        val endTime = dataList[dataList.size - 1]?.name ?: ""

        val firstText = formatTime(startTime)
        val lastText = formatTime(endTime)

        labelPaint.color = ResourceUtils.getColor(R.color.klinetext)
        // The first label is left-aligned and the last right-aligned, both inset by pointRadius,
        // so they stay inside the border.
        canvas.drawText(firstText, topBorder.left + ChartDimens.pointRadius, y, labelPaint)
        canvas.drawText(
            lastText,
            topBorder.right - labelPaint.measureText(lastText) - ChartDimens.pointRadius,
            y,
            labelPaint
        )
    }

    /**
     * Returns the name unchanged by default; subclasses can reformat it.
     */
    open fun formatTime(time: String): String {
        return time
    }

    /**
     * 绘制垂直分时线
     */
    open fun drawVerticalLine(borderRect: RectF) {
        // Draws gridCount lines that split the width into gridCount + 1 equal gaps, starting
        // viewport.topOffset below the top. With a width of 400 and 3 lines, the spacing is 100
        // and the lines fall at left + 100, 200 and 300. A count of zero or less draws nothing.
        val lineCount = viewport.gridCount
        if (lineCount < 1) return

        val spacing = borderRect.width() / (lineCount + 1)
        var lineX = borderRect.left + spacing
        val lineY = borderRect.top + viewport.topOffset

        for (i in 0 until lineCount) {
            canvas.drawLine(lineX, lineY, lineX, borderRect.bottom, gridPaint)
            lineX += spacing
        }
    }


    /**
     * 绘制主图（K线或分时线）
     * 根据蜡烛类型选择绘制面积图/分时线或K线。
     */
    open fun drawMainChart() {
        // Line types draw the line plus the optional area. In compact mode (zoom <= 0.3) only
        // the line is drawn, with no area and no main index. drawScale must precede drawArea
        // because it builds linePath and sets maxValue.
        if (Candle.isLine(getCandleType())) {
            drawScale(canvas, candleRect)
            if (Candle.isLineArea(getCandleType())) drawArea()

            drawMainIndex()
        } else if (isCompact()) {
            // 缩放过小时只绘制分时线

            drawScale(canvas, candleRect)
        } else {
            // drawKline runs only when the type is not a line and zoom is above 0.3.
            drawKline(canvas, candleRect)

            drawMainIndex()
        }
    }

    /**
     * 绘制叠加层后续操作（子类可覆写）。
     */
    open fun drawExtra() {}

    /**
     * 绘制内容区域（网格、图表、标注等）。
     */
    override fun drawContent() {
        // Without data only the base is drawn, so no extreme or date labels appear.
        if (!hasData()) {
            // 无数据时绘制空状态
            drawBase()
            return
        }

        // Grid
        val rect = chartRect

        drawVerticalLine(rect)
        drawAxisLines(chartRect)

        //绘制图型
        drawMainChart()

        // maxX, minX, maxValue and minValue are the values drawMainChart has just set, so this
        // block must come after it.
        if (isShowExtremes) {
            touchTextPaint.setColor(ResourceUtils.getColor(R.color.hs_text_primary))
            // The label text size follows ChartSizes.topMargin.
            touchTextPaint.textSize = ChartSizes.topMargin.toFloat()
            drawMax(canvas, touchTextPaint, candleRect, maxValue, maxX)
            drawMin(canvas, touchTextPaint, candleRect, minValue, minX)
        }

        drawTextDate(canvas, chartRect)
        drawMaxMinText()
        drawLastPriceLine()

        drawExtra()

        // While no touch is active, every frame that has data reports the last entity through
        // notifyRelease.
        if (!touched) {
            val klineTradeEntity = lastEntity
            if (klineTradeEntity != null) {
                touchEvent?.notifyRelease(klineTradeEntity)
            }
        }
    }

    override fun drawOverlay() {
        // Returns when pageIndex is not a valid index into the entries. The x is the bar centre
        // measured from 0, not from candleRect.left: pageIndex 3 with barWidth 10 gives 35.
        if (data == null || pageIndex < 0 || pageIndex > data.cellTradeEntities.size - 1) return
        val x = (pageIndex * barWidth + barWidth / 2)
        val klineTradeEntity = data.cellTradeEntities[pageIndex]

        // The subclass hook draws first, then the marker, then the touchEvent price overlay, so
        // each layer is drawn over the one before.
        drawSelfTouch(klineTradeEntity, x, viewHeight)
        drawMarker(klineTradeEntity, x, viewHeight)
        touchEvent?.drawPriceTouch(
            canvas,
            klineTradeEntity,
            x,
            viewHeight,
            data,
            fullScreen,
            pageIndex,
            touchIndex
        )
    }

    /**
     * Empty hook that lets subclasses draw their own touch decoration at the bar centre.
     */
    open fun drawSelfTouch(tradeEntity: StockQuote?, valueX: Float, y: Float) {

    }
}
