/*
 * Draws a candlestick chart of back-test results, with buy and sell icons on candles whose time
 * matches a back-test order, plus the limit lines it inherits from UpDownServer. Callers pass the
 * orders through setOrder and pick the time key format with setShortTime. setSelf hands each
 * candle to setPoint, which looks up its order, records an icon position in tradeMarks and
 * attaches a TradeListBean to the candle's tradeList. drawContent empties tradeMarks before the
 * parent draws; onDrawExtras then paints the top line, the limit lines and the icons, and
 * drawMarker shows the marker view only for candles that carry trade entries.
 */
package com.dordevo.trade.condorder.girdextension.ui.kchart

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Path
import android.graphics.RectF
import android.text.TextUtils
import android.view.View
import app.chart5.ChartSizes
import com.welvilio.sdk.agent.engine.external.BitmapFactoryInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kchart.rect.CandleMainRectF
import com.dordevo.trade.R
import com.dordevo.trade.condorder.girdextension.bean.BackTestBuySellDetailBean
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.stock.ui.widget.kChart.entity.basebean.TradeListBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote
import com.draledor.stock.ui.widget.kChart.server.TouchEvent
import com.draledor.stock.ui.widget.kChart.utils.ChartDataWindow
import com.draledor.stock.ui.widget.kChart.utils.ChartPaintUtils
import marker.ShowableMarker
import java.util.ArrayList
import java.util.HashMap

//回测交易标记
@Instrumented
class ResultStockServer(

    touchEvent: TouchEvent?,
    isLand: Boolean,
    whenIndexFirst0Callback: ChartDataWindow.LoadCallback?,
    context: Context

) : UpDownServer(touchEvent, isLand, whenIndexFirst0Callback, context) {

    /**
     * Icon positions collected by setPoint for the current pass; read by drawTradeIcons and
     * emptied in drawContent.
     */
    private val tradeMarks = ArrayList<TradeListBean>()
    /**
     * Keys must match the time key built in setPoint: the first 10 characters in short-time mode,
     * or the first 16 characters after replacing "&nbsp;" with a space otherwise.
     */
    private var orderMap: Map<String, ArrayList<BackTestBuySellDetailBean>> = HashMap()
    /**
     * The icon bitmaps are decoded once in init and reused on every draw; the letter in a mark's
     * tradeFlag picks which one is drawn.
     */
    private val sellIcon: Bitmap
    private val buyIcon: Bitmap
    private val tradeIcon: Bitmap
    /**
     * True selects the 10-character time key and the parent's time formatting; false selects the
     * 16-character key with "&nbsp;" turned into spaces. It must match how the orderMap keys were
     * built, or no marks appear.
     */
    private var shortTime = true

    /**
     * Stroke paint for the vertical touch line drawn in drawSelfTouch.
     */
    private val centerLabelPaint = ChartPaintUtils.createStrokePaint(
        ResourceUtils.getColor(
            R.color.ts_bg_grid_marker
        )
    )

    private val bottomTextColor: Int

    init {
        sellIcon = BitmapFactoryInstrumentation.decodeResource(context.resources, R.drawable.qt_k_trade_s)
        buyIcon = BitmapFactoryInstrumentation.decodeResource(context.resources, R.drawable.qt_k_trade_b)
        tradeIcon = BitmapFactoryInstrumentation.decodeResource(context.resources, R.drawable.qt_k_trade_t)
        // touchRectPaint comes from the parent; its colour is set here for the box behind the
        // touch time label.
        touchRectPaint.apply {
            color = ResourceUtils.getColor(R.color.ts_bg_bond_marker)
        }
        bottomTextColor = ResourceUtils.getColor(R.color.ts_text_bottom)
    }

    /**
     * 绘制已记录的买卖标记图标
     */
    private fun drawTradeIcons() {
        if (tradeMarks.size > 0) {
            for (i in 0 until tradeMarks.size) {
                val mark = tradeMarks[i]
                // The flag is upper-cased so a lower-case letter still picks an icon, and other
                // flags are skipped. The stored x and y give the bitmap's top-left corner.
                val tag = mark.tradeFlag.uppercase()
                val x = mark.x
                val y = mark.y
                if (TextUtils.equals(tag, "S")) {
                    canvas.drawBitmap(sellIcon, x, y, axisPaint)
                } else if (TextUtils.equals(tag, "B")) {
                    canvas.drawBitmap(buyIcon, x, y, axisPaint)
                } else if (TextUtils.equals(tag, "T")) {
                    canvas.drawBitmap(tradeIcon, x, y, axisPaint)
                }
            }
        }
    }

    override fun drawMaxMinText() {
        //回测不需要最大最小值文字
    }

    override fun onDrawExtras() {
        drawTopLine()
        drawLimitLines()
        drawTradeIcons()
    }

    override fun drawMarker(tradeEntity: StockQuote, valueX: Float, y: Float) {
        if (markerView != null) {
            // The marker is shown only for candles that setPoint gave a trade entry; otherwise it
            // is hidden and, where supported, flagged as not showing, so no old content stays on
            // screen.
            if (!CollectionUtils2.isEmptyCollection(tradeEntity.tradeList)) {
                if (markerView is ShowableMarker) {
                    (markerView as ShowableMarker).setShowing(true)
                }
                markerView?.refreshContent(tradeEntity.items)
                markerView?.draw(canvas, viewWidth, y)
            } else {
                markerView?.visibility = View.GONE
                if (markerView is ShowableMarker) {
                    (markerView as ShowableMarker).setShowing(false)
                }
            }
        }
    }

    override fun drawSelfTouch(klineTradeEntity: StockQuote, valueX: Float, y: Float) {
        val path = Path()
        // The line is shifted by the viewport offset, or by 0 with no viewport, while the label
        // box below is placed from chartRect.left plus valueX.
        var x = (viewport?.offset ?: 0f) + valueX
        path.moveTo(x, chartRect.top)
        path.lineTo(x, chartRect.bottom)
        canvas.drawPath(path, centerLabelPaint)

        val des = formatTime(klineTradeEntity.name)
        val width = axisPaint.measureText(des)

        // The label box is centred on the touch x and then pushed inside the chart. With chartRect
        // from 0 to 1000, a label 80 wide and valueX 10, left is about -30 and clamps to 0. At
        // valueX 990 right would pass 1000, so the box is moved to end at 1000.
        var left = chartRect.left + valueX - width / 2 - ChartSizes.axisStrokeWidth

        if (left < chartRect.left)
            left = chartRect.left

        var right = left + width + 2 * ChartSizes.axisStrokeWidth


        if (right > chartRect.right) {
            left = chartRect.right - width - 2 * ChartSizes.axisStrokeWidth
            right = chartRect.right
        }

        // The box fills a strip leftMargin tall just under chartRect.bottom.
        val top = chartRect.bottom
        val bottom = chartRect.bottom + ChartSizes.leftMargin

        //填充颜色
        canvas.drawRect(left, top, right, bottom, touchRectPaint)

        // axisPaint is shared with the icon drawing, so its colour stays at bottomTextColor after
        // this call.
        axisPaint.color = bottomTextColor
        //绘制文本
        canvas.drawText(
            des,
            left + ChartSizes.axisStrokeWidth,
            top + ChartSizes.topMargin,
            axisPaint
        )
    }

    override fun formatTime(time: String?): String {
        val value = if (shortTime) {
            super.formatTime(time)
        } else {
            time?.replace("&nbsp;", " ").toString()
        }
        // Both branches drop the last two characters, so a formatted value of length 19 keeps its
        // first 17.
        return TextFormatUtils.substringRange(value, 0, value!!.length - 2)
    }

    override fun drawContent() {
        // setPoint appends to tradeMarks each time it runs, so the list is emptied before drawing
        // to stop icons from an earlier pass from piling up.
        tradeMarks.clear()
        super.drawContent()
    }

    fun setShortTime(shortTime: Boolean) {
        this.shortTime = shortTime
    }

    /**
     * On reset the marker is only flagged as not showing; its visibility is left as it is.
     */
    override fun onReset() {
        if (markerView != null && markerView is ShowableMarker) {
            (markerView as ShowableMarker).setShowing(false)
        }
    }

    /**
     * The map is stored as passed, not copied, so changes the caller makes to it show on the next
     * draw.
     */
    fun setOrder(order: Map<String, ArrayList<BackTestBuySellDetailBean>>) {
        orderMap = order
    }

    /**
     * 按K线时间匹配回测订单，生成买卖标记
     */
    override fun setPoint(kRect: RectF, stickX: Float, klineTradeEntity: StockQuote) {
        val time = if (shortTime) {
            TextFormatUtils.substringRange(klineTradeEntity.name, 0, 10)
        } else {
            TextFormatUtils.substringRange(klineTradeEntity.name.replace("&nbsp;", " "), 0, 16)
        }
        val order = orderMap[time]
        if (!order.isNullOrEmpty()) {
            // Only the first order for a time key is used. A buyOrSell of 1 makes a buy mark; any
            // other value, null included, makes a sell mark.
            val orderBean = order[0]
            val bean = TradeListBean()
            val type = orderBean.buyOrSell
            val tradeBean = TradeListBean.SellBuyBean()
            tradeBean.avgPrice = orderBean.orderPrice //均价
            tradeBean.count = orderBean.orderVolume //数量
            if (type != null && type == 1) {
                bean.tradeFlag = "B"
                bean.buy = tradeBean
            } else {
                bean.tradeFlag = "S"
                bean.sell = tradeBean
            }
            // The icon's left edge is placed 5dp left of the bar centre.
            val x = stickX + barWidth / 2 - UiUtil.dipToPxFloat(5f)
            val candle = data as IndexCandleEntity
            // Price maps linearly to height. With kRect.top 100, height 200, minValueK 10,
            // maxValueK 20 and a value of 15, the ratio is 0.5 and y is 200, less 12dp to lift the
            // icon. A y above chartRect.top is clamped to it.
            var y =
                kRect.top + kRect.height() * (1f - (klineTradeEntity.numericValue - candle.minValueK) / (candle.maxValueK - candle.minValueK)) - UiUtil.dipToPxInt(12)   //图标的比例位置
            y = if (y < chartRect.top) {
                chartRect.top
            } else {
                y
            }
            bean.x = x
            bean.y = y
            bean.tradeDate = time
            bean.tradeTime = time
            // When zoomed out no icon is recorded, but the candle's tradeList is still updated, so
            // the marker can still show the trade.
            if (!isZoomedOut) {
                tradeMarks.add(bean)
            }
            //设置种类
            if (klineTradeEntity.tradeList == null) {
                klineTradeEntity.tradeList = java.util.ArrayList()
            }
            // An entry with the same time key is removed first, so repeated draws keep one mark
            // per candle instead of adding a copy each time.
            klineTradeEntity.tradeList!!.removeAll { TextUtils.equals(it.tradeDate, time) }
            klineTradeEntity.tradeList!!.add(bean)
        }
    }

    override fun setSelf(
        klineTradeEntity: StockQuote,
        candleReckF: CandleMainRectF,
        kRect: RectF,
        stickX: Float
    ) {
        // candleReckF is not used; only the price rectangle and the bar x are needed to place the
        // mark.
        setPoint(kRect, stickX, klineTradeEntity)
    }


}
