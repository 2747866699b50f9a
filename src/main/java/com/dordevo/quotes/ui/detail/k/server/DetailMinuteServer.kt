/*
 * Draws the detail-page minute chart on top of MinuteServer. After the base axes and main series
 * it adds max/min markers, the date row, a dashed position-cost line with a drag label, buy/sell
 * trade markers and shaded US pre/post-market bands. setPoint is called with each bar and its
 * index pos. It gives trade markers screen coordinates and collects them in visibleTrades, and it
 * turns changes of the us_pre_status extra into (bar index, status) transitions, dropping the old
 * ones when pos is 0. drawContent then draws from what setPoint recorded, and it reports the last
 * entity to the touch listener when no finger is down.
 */
package com.dordevo.quotes.ui.detail.k.server

import android.content.Context
import android.graphics.Bitmap
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF

import com.welvilio.sdk.agent.engine.external.BitmapFactoryInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kchart.config.Candle
import com.hs.kchart.util.AxisUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.kchart.biz.ext.getExtraData
import com.dordevo.kchart.biz.server.MinuteServer
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.k.bean.BuySellPoint
import com.dordevo.trade.positions.PositionService
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.UiUtil
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.formatDate
import com.draledor.stock.ext.parseDate
import com.draledor.stock.ui.market.chart.util.SetUtil
import com.draledor.stock.ui.widget.kChart.entity.basebean.TradeListBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinuteTradeEntity
import com.draledor.stock.ui.widget.kChart.entity.chartbean.TechnicalIndexEntity
import com.draledor.stock.ui.widget.kChart.server.TouchEvent
import com.draledor.stock.ui.widget.kChart.utils.ChartDataWindow
import com.draledor.stock.ui.widget.kChart.utils.ChartPaintUtils
import com.draledor.stock.ui.widget.kChart.utils.ChartSettings

import app.chart5.ChartSizes
import router.ProviderHub

@Instrumented
class DetailMinuteServer(touchEvent: TouchEvent?, isLand: Boolean, whenIndexFirst0Callback: ChartDataWindow.LoadCallback?, context: Context?) :
    MinuteServer(touchEvent, isLand, whenIndexFirst0Callback, context) {

    /**
     * Trade rows that setPoint has given screen coordinates. drawContent clears the list when
     * there is data, and drawTradePoints draws whatever setPoint added after that.
     */
    private val visibleTrades = ArrayList<TradeListBean>()
    /**
     * Created on first use. setPoint uses it to place markers and drawTradePoints uses it to draw
     * them.
     */
    private val buySellPointLazy = lazy { BuySellPoint() }

    /**
     * Off by default. While it is false drawAllDayArea draws nothing, but setPoint still records
     * the transitions.
     */
    private var showAllDayArea = false
    /**
     * drawLatestPrice draws the cost line only while its isLoading() returns true.
     */
    var costOfPositions: PositionService = ProviderHub.getPositionCostCalc()

    /**
     * Checked with Candle.isLine in setPoint and returned by getCandleType, so it decides how
     * markers are anchored.
     */
    var candle_type: String = SetUtil.kLineType
    private val sunBitmap: Bitmap =
        BitmapFactoryInstrumentation.decodeResource(ResourceUtils.getAppResources(), R.drawable.qt_icon_sun)
    private val moonBitmap: Bitmap =
        BitmapFactoryInstrumentation.decodeResource(ResourceUtils.getAppResources(), R.drawable.qt_icon_moon)
    /**
     * A 1 px stroke with 3 dp dashes and 3 dp gaps, used for the vertical edges of the bands.
     */
    private val allDayEffectPaint: Paint = ChartPaintUtils.createStrokePaint(ResourceUtils.getColor(R.color.qt_k_all_day_effect)).apply {
        setStrokeWidth(1f)
        setPathEffect(
            DashPathEffect(
                floatArrayOf(UiUtil.dipToPxInt(3).toFloat(), UiUtil.dipToPxInt(3).toFloat()),
                0f
            )
        )
    }

    // 标记美股盘前盘后状态
    private var lastUsStatus: String = ""

    // 标记美股盘前盘后状态索引范围(key 起始位置索引, value 美股盘前盘后状态)
    private val allDayStates = ArrayList<Pair<Int, String>>()

    // 标记美股盘前盘后状态结束位置
    private val skippedIndexes = ArrayList<Int>()

    /**
     * True at zoom 0.3 or below; passed to drawTradePoint with the markers.
     */
    val isLowZoom: Boolean
        get() = zoom <= 0.3f

    /**
     * Fill outline of the band being built. It is reset whenever a band opens, so each band is
     * drawn from its own path.
     */
    var allDayAreaPath: Path = Path()

    var allDayEffectPath: Path = Path()

    fun setShowAllDayArea(show: Boolean) {
        this.showAllDayArea = show
    }

    private fun getBuySellPoint(): BuySellPoint = buySellPointLazy.value

    override fun getCandleType(): String {
        return candle_type
    }

    /**
     * Shades the bands across area, with x = area.left + bar index × barWidth. Example: barWidth
     * 4, left 10 and transitions (0,"-1"), (20,"1"), (100,"-2") over 150 bars. That shades 10 to
     * 90, then opens at 410 and, with no close after it, shades to 10 + 150×4 = 610. Dashed edges
     * are drawn at 90, 410 and 610.
     */
    private fun drawAllDayArea(area: RectF) {
        if (!showAllDayArea)
            return
        if (allDayStates.size == 0)
            return

        // 原始宽度
        val currentBarWidth = barWidth
        // 横坐标开始点
        val startX = area.left
        dynamicLinePaint.setColor(ResourceUtils.getColor(R.color.qt_k_all_day_area))
        // 当前是否有未闭合的盘前盘后区域
        var areaOpen = false
        for ((index, state) in allDayStates.withIndex()) {
            when {
                // The first transition only decides whether a band is already open at the left
                // edge. Its bar index is not used, and "1" starts with no band.
                index == 0 -> {
                    when (state.second) {
                        "1" -> areaOpen = false
                        "-1", "-2" -> areaOpen = true
                    }
                    if (areaOpen) {
                        allDayAreaPath.reset()
                        allDayEffectPath.reset()
                        allDayAreaPath.moveTo(startX, area.bottom)
                        allDayAreaPath.lineTo(startX, area.top)
                    }
                }
                // A band is open, so this entry closes it at its bar and the fill is drawn. A
                // dashed edge is added unless the index is in skippedIndexes, where one band hands
                // straight over to the next.
                areaOpen -> {
                    val x = startX + state.first * currentBarWidth
                    allDayAreaPath.lineTo(x, area.top)
                    allDayAreaPath.lineTo(x, area.bottom)
                    canvas.drawPath(allDayAreaPath, dynamicLinePaint)
                    if (!skippedIndexes.contains(state.first)) {
                        allDayEffectPath.moveTo(x, area.top)
                        allDayEffectPath.lineTo(x, area.bottom)
                        canvas.drawPath(allDayEffectPath, allDayEffectPaint)
                    }
                    areaOpen = false
                }
                else -> {
                    areaOpen = true
                    allDayAreaPath.reset()
                    allDayEffectPath.reset()
                    val x = startX + state.first * currentBarWidth
                    allDayAreaPath.moveTo(x, area.bottom)
                    allDayAreaPath.lineTo(x, area.top)
                    if (!skippedIndexes.contains(state.first)) {
                        allDayEffectPath.moveTo(x, area.bottom)
                        allDayEffectPath.lineTo(x, area.top)
                        canvas.drawPath(allDayEffectPath, allDayEffectPaint)
                    }
                }
            }
        }
        // A band still open after the last transition runs to the right end of the data, bar count
        // × barWidth from the left edge, with a dashed edge there.
        if (areaOpen) {
            val tech = data as TechnicalIndexEntity?
            val size = tech?.cellTradeEntities?.size ?: 0
            allDayAreaPath.lineTo(startX + size * currentBarWidth, area.top)
            allDayAreaPath.lineTo(startX + size * currentBarWidth, area.bottom)
            canvas.drawPath(allDayAreaPath, dynamicLinePaint)

            allDayEffectPath.reset()
            allDayEffectPath.moveTo(startX + size * currentBarWidth, area.bottom)
            allDayEffectPath.lineTo(startX + size * currentBarWidth, area.top)
            canvas.drawPath(allDayEffectPath, allDayEffectPaint)
        }
    }

    /**
     * 持仓成本, 虚线高亮
     */
    private fun drawLatestPrice() {
        // Nothing is drawn unless isLoading() is true and title has text. The title is parsed as
        // the price, or 0 when it is not a number.
        if (!costOfPositions.isLoading())
            return
        if (!StringUtils2.isNonBlank(title))
            return
        val profitPrice = StringUtils2.parseFloatOrZero(title)
        // 虚线高亮
        dashLinePaint.color = ResourceUtils.getColor(R.color.hs_accent)
        drawHorizontalLine(profitPrice,
            candleRect, dashLinePaint)
        // 拖动按标签
        if (!touched)
            return
        val data = data as TechnicalIndexEntity
        // Prices outside minValueK..maxValueK get no drag label.
        if (profitPrice < data.minValueK || profitPrice > data.maxValueK)
            return
        val value = profitPrice - data.minValueK
        val range = (data.maxValueK - data.minValueK)
        // Maps the price into candleRect. Example: min 10, max 20, price 15, height 200, top 30 gives
        // y = 130.
        val y = candleRect.height() * (1 - (value / range)) + candleRect.top
        drawTouchLabel(title, y)
    }

    /**
     * Draws the markers setPoint collected, scaled with the same K value range as the bars. data
     * must be non-null here.
     */
    private fun drawTradePoints() {
        getBuySellPoint().drawTradePoint(
            canvas,
            visibleTrades,
            isLowZoom,
            textPaint,
            data!!.maxValueK,
            data!!.minValueK
        )
    }

    /**
     * Crypto data types carry times as yyyyMMddHHmmssSSS and are shown as month-day. A null data
     * passes the string "null" to isCrypto.
     */
    override fun formatTime(time: String): String {
        val beanEntity = data
        if (MarketTypeChecker.isCrypto(beanEntity?.dataType.toString())) {
            return parseDate(time, "yyyyMMddHHmmssSSS").formatDate("MM-dd")
        } else {
            return super.formatTime(time)
        }
    }

    override fun drawContent() {
        // 无数据时
        if (!hasData()) {
            super.drawContent()
            return
        }

        // setPoint refills visibleTrades, so clearing it here stops markers from an earlier frame
        // being drawn again.
        visibleTrades.clear()

        drawAxisLines(chartRect)
        drawMain()

        if (hasMaxMin) {
            // Max/min labels use the primary text colour at topMargin size. drawAllDayArea
            // recolours this paint again later.
            dynamicLinePaint.setColor(ResourceUtils.getColor(R.color.hs_text_primary))
            dynamicLinePaint.setTextSize(ChartSizes.topMargin.toFloat())
            drawMax(canvas, dynamicLinePaint, candleRect, maxPrice, maxPriceX)
            drawMin(canvas, dynamicLinePaint, candleRect, minPrice, minPriceX)
        }

        drawTextDate(canvas, chartRect)

        drawMaxMinText()
        drawLastPriceLine()
        // The cost line, trade markers and bands are drawn after the main series and price lines,
        // so they are painted over them.
        drawLatestPrice()
        drawTradePoints()
        drawAllDayArea(chartRect)

        notifyRelease()
    }

    private fun notifyRelease() {
        // Skipped while touched. Otherwise each frame reports the last entity, if there is one, to
        // touchEvent.
        if (touched)
            return
        // 手指离开后，显示最后一个数据
        val last = getLastEntity() ?: return
        touchEvent?.notifyRelease(last)
    }

    /**
     * A null entity records nothing.
     */
    override fun setPoint(rect: RectF, startX: Float, minuteTradeEntity: MinuteTradeEntity?, pos: Int) {
        if (minuteTradeEntity != null) {
            // Markers are placed only when ChartSettings.flagFive is set, and only from a first
            // tradeList entry whose tradeFlag is non-blank.
            if (ChartSettings.flagFive) {
                //交易标记
                val tradeList = minuteTradeEntity.tradeList
                if (tradeList?.isNotEmpty() == true) {
                    val tradeListBean = tradeList[0]
                    if (tradeListBean != null && StringUtils2.isNonBlank(tradeListBean.tradeFlag)) {
                        // Candle types centre the marker on the bar, half a barWidth in, and
                        // anchor it 12 dp above the high. Line types use the bar x and the price.
                        val offset = if (!Candle.isLine(candle_type)) barWidth / 2 else 0f
                        val x = startX + offset
                        val y = if (Candle.isLine(candle_type)) {
                            AxisUtil.getValue(
                                minuteTradeEntity.price,
                                data!!.maxValueK,
                                data!!.minValueK,
                                rect
                            ) - dpToPxInt(12)
                        } else {
                            AxisUtil.getValue(
                                minuteTradeEntity.getHighPrice(),
                                data!!.maxValueK,
                                data!!.minValueK,
                                rect
                            ) - dpToPxInt(12)
                        }

                        // The marker sits 12 dp above the price. It is clamped to chartRect.top
                        // so it never goes above the chart.
                        val yF = if (y < chartRect.top) chartRect.top else y
                        // The stored x is shifted 5 dp left, while the unshifted x goes to
                        // setProperty for sell and buy.
                        tradeListBean.x = x - dpToPxInt(5)
                        tradeListBean.y = yF
                        // One ratio from gap, max and current bar width is shared by the sell and
                        // buy markers.
                        val xScale =
                            getBuySellPoint().computeScaleRatio(gapWidth, maxBarWidth, barWidth)
                        getBuySellPoint().setProperty(
                            tradeListBean.sell,
                            x,
                            data!!.maxValueK,
                            data!!.minValueK,
                            rect,
                            xScale
                        )
                        getBuySellPoint().setProperty(
                            tradeListBean.buy,
                            x,
                            data!!.maxValueK,
                            data!!.minValueK,
                            rect,
                            xScale
                        )
                        visibleTrades.add(tradeListBean)
                    }
                }
            }

            // 美股盘前、盘后
            if (pos == 0) {
                // pos 0 starts a new pass, so earlier transitions and the last status are dropped.
                lastUsStatus = ""
                allDayStates.clear()
                skippedIndexes.clear()
            }
            val usState = minuteTradeEntity.getExtraData("us_pre_status")
            // Bars without us_pre_status change nothing, so the current state carries over them.
            if (usState != null) {
                // Each change of status adds a transition, and a repeat adds none. Example:
                // statuses -1,-1,1,1,-2 at pos 0..4 give (0,"-1"), (2,"1"), (4,"-2").
                when (usState) {
                    "-1" -> if (pos == 0) {
                        allDayStates.add(Pair(pos, "-1"))
                    } else {
                        if (lastUsStatus != usState) {
                            // A switch from -2 straight to -1 adds a closing -2 and an opening -1
                            // at the same bar and marks that bar as skipped. The shading then
                            // stays continuous with no dashed edge between the two bands.
                            if (lastUsStatus == "-2") {
                                allDayStates.add(Pair(pos, "-2"))
                                skippedIndexes.add(pos)
                            }
                            allDayStates.add(Pair(pos, "-1"))
                        }
                    }
                    "-2" -> if (pos == 0) {
                        allDayStates.add(Pair(pos, "-2"))
                    } else {
                        if (lastUsStatus != usState) {
                            allDayStates.add(Pair(pos, "-2"))
                        }
                    }
                    else -> if (lastUsStatus != usState) {
                        allDayStates.add(Pair(pos, "1"))
                    }
                }
                if (lastUsStatus != usState) {
                    lastUsStatus = usState
                }
            }
        }
    }
}
