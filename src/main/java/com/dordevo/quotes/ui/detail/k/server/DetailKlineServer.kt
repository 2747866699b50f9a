/*
 * Draws the detail K-line chart on top of the base KlineServer and adds three overlays: a price
 * line read from title, buy/sell trade markers, and one option marker with its label. setSelf
 * takes one StockQuote and its stick x, draws its range bar and calls setPoint, which turns that
 * quote's trade list and the configured OptionBean into screen positions stored in tradeBeans and
 * optionBeans. drawContent clears both lists, runs drawMainChart, then draws the trade points and
 * option lines from what setPoint has added since that clear. lastEntity and lastStickX carry the
 * previous quote across setPoint calls, so an option date that falls between two candles can be
 * placed on the earlier one.
 */
package com.dordevo.quotes.ui.detail.k.server

import android.content.Context
import android.graphics.Path
import android.graphics.RectF
import android.view.View
import app.chart5.ChartDimens
import app.chart5.ChartSizes
import chart.ChartPoint
import com.hs.kchart.config.Candle
import com.hs.kchart.rect.CandleMainRectF
import com.hs.kchart.util.AxisUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.kchart.biz.server.KlineServer
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.k.bean.BuySellPoint
import com.dordevo.quotes.ui.detail.k.bean.OptionBean
import com.dordevo.quotes.ui.detail.k.marker.OptionMarkerView
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.ext.formatDate
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.isBetween
import com.draledor.stock.ext.parseDate
import com.draledor.stock.ext.str2Date
import com.draledor.stock.ui.market.chart.util.SetUtil
import com.draledor.stock.ui.widget.kChart.entity.basebean.TradeListBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote
import com.draledor.stock.ui.widget.kChart.ext.kLine2yyyyMMdd
import com.draledor.stock.ui.widget.kChart.server.TouchEvent
import com.draledor.stock.ui.widget.kChart.utils.ChartDataWindow
import com.draledor.stock.ui.widget.kChart.utils.ChartSettings
import router.ProviderHub

class DetailKlineServer : KlineServer {
    /**
     * Reused for every option stem: drawOptionLines resets it and builds a new two-point vertical
     * path for each bean.
     */
    val optionPath = Path()
    /**
     * Option markers placed by addOptionPoint. drawContent clears the list each pass, and setPoint
     * adds an option only while the list is empty, so it holds at most one bean.
     */
    private val optionBeans = ArrayList<OptionBean>()

    /**
     * Height of the option label box. drawOptionLines also uses it as the offset between the box
     * and the stem's start.
     */
    private val optionLabelHeight = 14.dpToPxInt()
    private var optionMarkerView: OptionMarkerView? = null

    /**
     * The option to mark, set through setOptionBean. setPoint may rewrite its date and calculate
     * flag when it moves the mark onto the previous candle.
     */
    private var optionBean: OptionBean? = null

    /**
     * Trade beans whose x and y were set in setPoint. They are cleared at the start of drawContent
     * and drawn by drawTradePoints.
     */
    private val tradeBeans = ArrayList<TradeListBean>()

    private val buySellPointLazy by lazy { createBuySellPoint() }

    /**
     * Gates drawLastPriceLine2, which draws only while isLoading() is true.
     */
    private var tradeState = ProviderHub.getPositionCostCalc()
    /**
     * Returned by getCandleType. Candle.isLine on this value decides whether markers sit at the
     * stick x or half a bar to the right.
     */
    var candle_type: String = SetUtil.kLineType

    /**
     * Previous quote and its stick x seen by setPoint. They are updated at the end of every
     * setPoint call, including the early return after an option is placed.
     */
    private var lastEntity: StockQuote? = null

    private var lastStickX: Float = 0.0f

    /** The day's upper and lower price limits as text, read back by getUpperPriceValue/getLowerPriceValue. */
    var upperPrice: String? = null
    var lowerPrice: String? = null

    /**
     * Passes every argument to the base constructor and does no setup of its own.
     */
    constructor(
        touchEvent: TouchEvent?,
        isLand: Boolean,
        whenIndexFirst0Callback: ChartDataWindow.LoadCallback?,
        context: Context,
    ) : super(touchEvent, isLand, whenIndexFirst0Callback, context) {

    }

    private fun createBuySellPoint() = BuySellPoint()

    /**
     * Hands the trade beans collected in setPoint to the shared BuySellPoint, along with the
     * current K-line max and min.
     */
    private fun drawTradePoints() {
        val point = getBuySellPoint()
        val maxV = (data as IndexCandleEntity).maxValueK
        val minV = (data as IndexCandleEntity).minValueK
        point.drawTradePoint(
            canvas, tradeBeans, isCompact(), textPaint, maxV, minV
        )
    }

    private fun getBuySellPoint(): BuySellPoint {
        return buySellPointLazy
    }

    /**
     * Draws a horizontal line at the price parsed from title, in the accent colour. It returns
     * early unless tradeState is loading and title is non-blank.
     */
    private fun drawLastPriceLine2() {
        if (!tradeState.isLoading()) {
            return
        }

        if (!StringUtils2.isNonBlank(title)) {
            return
        }

        val newPrice = StringUtils2.parseFloatOrZero(title)
        dashLinePaint.color = ResourceUtils.getColor(R.color.hs_accent)
        drawHorizontalLine(newPrice, candleRect, dashLinePaint)
        // The label is drawn only while touching, and only for a price within [minValueK,
        // maxValueK], so its y stays inside candleRect. The line itself is drawn regardless.
        if (touched) {
            if (newPrice < (data as IndexCandleEntity).minValueK) {
                return
            }

            if (newPrice > (data as IndexCandleEntity).maxValueK) {
                return
            }

            val y = AxisUtil.getValue(
                newPrice, (data as IndexCandleEntity).maxValueK,
                (data as IndexCandleEntity).minValueK,
                candleRect
            )
            drawTouchLabel(title, y)
        }
    }

    /**
     * Shows the option marker for the touched quote. The view is hidden when SetUtil.isEnabled is
     * false or the quote has no items. A null quote leaves the view's visibility unchanged.
     */
    override fun drawMarker(tradeEntity: StockQuote?, valueX: Float, y: Float) {
        if (null == optionMarkerView) {
            return
        }

        if (!SetUtil.isEnabled) {
            optionMarkerView?.setVisibility(View.GONE)
            return
        }

        if (null != tradeEntity) {
            val optionList = tradeEntity.items
            if (CollectionUtils2.isEmptyCollection(optionList)) {
                optionMarkerView?.setVisibility(View.GONE)
                return
            }
            optionMarkerView?.refreshContent(optionList)

            // As in the base drawMarker, the marker gets the view width, not valueX.
            optionMarkerView?.draw(canvas, viewWidth, y)
        }
    }

    /**
     * For crypto data the time string is parsed as yyyyMMddHHmmssSSS and reduced to yyyy-MM-dd,
     * which drops the time of day. Other markets use the base format.
     */
    override fun formatTime(time: String): String {
        if (MarketTypeChecker.isCrypto((data as IndexCandleEntity).dataType.toString())) {
            return time.parseDate("yyyyMMddHHmmssSSS").formatDate("yyyy-MM-dd")
        }
        return super.formatTime(time)
    }

    /**
     * Without data the base drawing is used unchanged.
     */
    override fun drawContent() {
        if (!hasData()) {
            super.drawContent()
            return
        }

        val kRect = chartRect
        drawVerticalLine(kRect)
        drawAxisLines(chartRect)
        // Both lists must be empty before drawMainChart so that only positions set in this pass
        // are drawn, and so the optionBeans.size check in setPoint can place an option again.
        tradeBeans.clear()
        optionBeans.clear()
        drawMainChart()

        if (isShowExtremes) {
            dynamicLinePaint.color = ResourceUtils.getColor(R.color.hs_text_primary)
            dynamicLinePaint.textSize = ChartSizes.topMargin.toFloat()
            drawMax(canvas, dynamicLinePaint, candleRect, maxValue, maxX)
            drawMin(canvas, dynamicLinePaint, candleRect, minValue, minX)
        }

        drawTextDate(canvas, chartRect)

        // Overlays are drawn after the main chart and the date text, so they appear above the
        // candles.
        drawMaxMinText()
        drawLastPriceLine()
        drawLastPriceLine2()
        drawTradePoints()
        drawOptionLines()

        // When not touching, whatever getLastEntity() returns, if non-null, is sent to
        // notifyRelease, provided touchEvent is set.
        if (!touched) {
            val maxMinEntity = this.getLastEntity()
            if (maxMinEntity != null) {
                touchEvent?.notifyRelease(maxMinEntity)
            }
        }
    }

    /**
     * Draws each option bean as a label box at the top or bottom edge of the chart, a small
     * diamond next to the candle and a dashed stem joining them. Nothing is drawn when
     * SetUtil.isEnabled is false.
     */
    private fun drawOptionLines() {
        if (!SetUtil.isEnabled) {
            return
        }

        val title = ResourceUtils.getStringById(R.string.qt_k_add_option)
        if (optionBeans.size <= 0) {
            return
        }

        val size = optionBeans.size

        val end = size
        for (i in 0..end - 1) {
            val bean = optionBeans[i]
            val drawX = bean.x
            val highY = bean.highY
            val lowY = bean.lowY
            val textBaseline: Float
            val lineStart: Float
            val pointY: Float
            val lineEnd: Float
            val bgRectTop: Float
            //高点位于下半区时标签画在顶部，否则画在底部
            if (highY > candleRect.centerY()) {
                textBaseline = chartRect.top + ChartDimens.leftMargin + 10.dpToPxInt()
                lineStart = chartRect.top + ChartDimens.leftMargin + optionLabelHeight
                pointY = highY - 6.dpToPxInt()
                lineEnd = highY - 8.dpToPxInt()
                bgRectTop = chartRect.top + ChartDimens.leftMargin
            } else {
                textBaseline = chartRect.bottom - optionLabelHeight + 10.dpToPxInt()
                lineStart = chartRect.bottom - optionLabelHeight.toFloat()
                pointY = lowY + 6.dpToPxInt()
                lineEnd = lowY + 8.dpToPxInt()
                bgRectTop = chartRect.bottom - optionLabelHeight.toFloat()
            }
            dynamicLinePaint.color = ResourceUtils.getColor(R.color.qt_k_option_line)
            dynamicLinePaint.strokeWidth = 1f
            dashLinePaint.color = ResourceUtils.getColor(R.color.qt_k_option_line)
            val bgW = textPaint.measureText(title)
            val padding = 1.dpToPxInt()
            // The label is centred on drawX, then clamped. For example, drawX 20, bgW 60 and
            // padding 3 give 20 - 30 - 3 = -13. If that is left of chartRect.left, the box starts
            // at drawX. If the box would pass chartRect.right, it ends at drawX instead.
            var drawBeginX = drawX - bgW / 2f - padding
            drawBeginX = if (drawBeginX < chartRect.left) {
                drawX
            } else {
                drawBeginX
            }

            drawBeginX = if (drawBeginX + bgW + padding * 2 > chartRect.right) {
                drawX - bgW - padding * 2
            } else {
                drawBeginX
            }
            textPaint.color = ResourceUtils.getColor(R.color.qt_k_option_text)
            canvas.drawText(
                title,
                drawBeginX + padding,
                textBaseline,
                textPaint
            )

            // Sets textPaint back to the K-line text colour after the label text is drawn in the
            // option colour.
            textPaint.color = ResourceUtils.getColor(com.dordevo.kchart.R.color.klinetext)
            canvas.drawRoundRect(
                drawBeginX,
                bgRectTop,
                drawBeginX + bgW + padding * 2,
                bgRectTop + optionLabelHeight,
                1f,
                1f,
                dynamicLinePaint
            )
            dashLinePaint.strokeWidth = 0.5f

            // Rotating by 45° around the point turns the 3dp square into a diamond. The rotation
            // is undone straight away so the stem and later drawing are not rotated.
            canvas.rotate(45F, drawX, pointY)
            canvas.drawRect(
                drawX - 1.5f.dpToPx(),
                pointY - 1.5f.dpToPx(),
                drawX + 1.5f.dpToPx(),
                pointY + 1.5f.dpToPx(),
                dynamicLinePaint
            )
            canvas.rotate(-45F, drawX, pointY)

            optionPath.reset()
            optionPath.moveTo(drawX, lineStart)
            optionPath.lineTo(drawX, lineEnd)

            canvas.drawPath(optionPath, dashLinePaint)

            // The dash paint is set to 2f after each bean, having been 0.5f for the stem.
            dashLinePaint.strokeWidth = 2f
        }
    }

    /**
     * Parsed from the text fields above through StringUtils2.parseFloatOrZero.
     */
    fun getUpperPriceValue(): Float {
        return StringUtils2.parseFloatOrZero(upperPrice)
    }

    fun getLowerPriceValue(): Float {
        return StringUtils2.parseFloatOrZero(lowerPrice)
    }

    public override fun getCandleType(): String {
        return candle_type
    }

    /**
     * Sets the same field as setOptionMarkerView, but accepts only a non-null view.
     */
    fun setOptionMarker(optionMarkerView: OptionMarkerView) {
        this.optionMarkerView = optionMarkerView
    }

    fun setOptionMarkerView(optionMarkerView: OptionMarkerView?) {
        this.optionMarkerView = optionMarkerView
    }

    fun setOptionBean(optionBean: OptionBean?) {
        this.optionBean = optionBean
    }

    /**
     * Stores the option's screen x and the y of the quote's upperBound and lowerBound on the bean,
     * and adds it to optionBeans. The quote's items are then replaced by this bean alone. The
     * Boolean returned is the result of that add, which setPoint uses to tell that an option was
     * placed.
     */
    private fun addOptionPoint(
        stickX: Float,
        klineTradeEntity: StockQuote,
        kRect: RectF,
        optionBean: OptionBean
    ): Boolean {

        var drawX = stickX
        // Candle bars are marked at their centre, line charts at the stick x. For example, a
        // barWidth of 10 shifts x by 5.
        if (!Candle.isLine(candle_type)) {
            drawX += (barWidth / 2)
        }

        val highY = AxisUtil.getValue(
            klineTradeEntity.upperBound, (data as IndexCandleEntity).maxValueK,
            (data as IndexCandleEntity).minValueK,
            kRect
        )
        val lowY = AxisUtil.getValue(
            klineTradeEntity.lowerBound, (data as IndexCandleEntity).maxValueK,
            (data as IndexCandleEntity).minValueK,
            kRect
        )

        optionBean.x = drawX
        optionBean.highY = highY
        optionBean.lowY = lowY

        optionBeans.add(optionBean)
        val points = klineTradeEntity.items
        return if (points != null) {
            points.clear()
            points.add(optionBean)
        } else {
            val newPoints = ArrayList<ChartPoint>()
            klineTradeEntity.items = newPoints
            newPoints.add(optionBean)
        }
    }

    /**
     * Works out marker positions for one quote. It places the first trade bean when
     * ChartSettings.flagFive is set, and places the option when none has been placed yet in this
     * pass.
     */
    override fun setPoint(kRect: RectF, x: Float, klineTradeEntity: StockQuote?) {
        if (null == klineTradeEntity) {
            return
        }
        val dateString = klineTradeEntity.name.kLine2yyyyMMdd()
        //交易点
        if (ChartSettings.flagFive) {
            if (klineTradeEntity?.tradeList == null || klineTradeEntity.tradeList?.size in arrayOf(
                    0, null
                )
            ) {
            } else {
                val tradeBean =
                    klineTradeEntity.tradeList?.get(0)
                // Only the first entry of tradeList is used, and only when its trade flag is
                // non-blank.
                if (null != tradeBean && StringUtils2.isNonBlank(tradeBean.getTradeFlag())) {
                    var tradePoint = x
                    if (!Candle.isLine(candle_type)) {
                        tradePoint += (barWidth / 2)
                    }
                    val highY: Float
                    val gap: Int
                    // Line charts anchor the marker at numericValue, candles at upperBound. Both
                    // use a 12dp gap above that point.
                    if (Candle.isLine(candle_type)) {
                        highY = AxisUtil.getValue(
                            klineTradeEntity.numericValue, (data as IndexCandleEntity).maxValueK,
                            (data as IndexCandleEntity).minValueK,
                            kRect
                        )
                        gap = 12.dpToPxInt()
                    } else {
                        highY = AxisUtil.getValue(
                            klineTradeEntity.upperBound, (data as IndexCandleEntity).maxValueK,
                            (data as IndexCandleEntity).minValueK,
                            kRect
                        )
                        gap = 12.dpToPxInt()
                    }
                    // The marker is lifted by the gap and clamped to the chart top. For example,
                    // highY 100 with a 36px gap gives 64; if chartRect.top is 80, drawY becomes
                    // 80.
                    var drawY = highY - gap
                    if (drawY < chartRect.top) {
                        drawY = chartRect.top
                    }
                    // Shifted 5dp left of the marker centre.
                    tradeBean.x = tradePoint - 5.dpToPxInt()
                    tradeBean.y = drawY

                    // One scale ratio from the current spacing and bar widths is applied to both
                    // the sell and the buy point.
                    val buySellScale = getBuySellPoint().computeScaleRatio(baseSpacing, maxBarWidth, barWidth)

                    getBuySellPoint().setProperty(
                        tradeBean.getSell(),
                        tradePoint,
                        (data as IndexCandleEntity).maxValueK,
                        (data as IndexCandleEntity).minValueK,
                        kRect,
                        buySellScale
                    )
                    getBuySellPoint().setProperty(
                        tradeBean.getBuy(),
                        tradePoint,
                        (data as IndexCandleEntity).maxValueK,
                        (data as IndexCandleEntity).minValueK,
                        kRect,
                        buySellScale
                    )

                    tradeBeans.add(tradeBean)
                }
            }
        }

        if (optionBeans.size == 0) {
            val optionBean = this.optionBean
            if (optionBean != null) {
                // afterOption is null only when the option date falls between the two candles, is
                // not yet calculated and there is no previous candle. It is a Boolean only when an
                // option point was added; otherwise this candle's optionPoints are cleared below.
                val afterOption: Any? = if (dateString == optionBean.getDate()) {
                    addOptionPoint(x, klineTradeEntity, kRect, optionBean)
                } else {
                    val date = optionBean.getDate().str2Date("yyyyMMdd")
                    //期权日期落在上一根与当前K线之间时，标记在上一根K线上
                    if (date.isBetween(
                            this.lastEntity?.name.kLine2yyyyMMdd().str2Date("yyyyMMdd"),
                            dateString.str2Date("yyyyMMdd")
                        )
                    ) {
                        // When the option has already been moved once, nothing is placed here.
                        // When it has not, the option is placed on the previous quote and its date
                        // is set to that quote's date, so later passes match it through the
                        // equality check above.
                        if (optionBean.isCalculate()) {
                            Unit
                        } else {
                            lastEntity?.let {
                                optionBean.setCalculate(true)
                                optionBean.setDate(it.name.kLine2yyyyMMdd())
                                addOptionPoint(lastStickX, it, kRect, optionBean)
                            }
                        }
                    } else {
                        Unit
                    }
                }
                if (afterOption is Boolean) {
                    this.lastEntity = klineTradeEntity
                    this.lastStickX = x
                    return
                }
            }

            // Any option left in this quote's items from an earlier pass is removed.
            klineTradeEntity.items?.clear()
        }
        this.lastEntity = klineTradeEntity
        this.lastStickX = x

    }

    /**
     * Draws the quote's range bar first, then computes its trade and option marker positions via
     * setPoint.
     */
    override fun setSelf(
        klineTradeEntity: StockQuote?,
        candleRectF: CandleMainRectF,
        kRect: RectF,
        stickX: Float
    ) {
        drawRangeBar(klineTradeEntity, candleRectF)
        setPoint(kRect, stickX, klineTradeEntity)
    }

}
