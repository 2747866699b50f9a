/*
 * Shows one back-test trade as a marker over the chart and records where it was drawn, so touch
 * code can hit-test it. refreshContent picks the first TradeListBean among the entries and keeps
 * it as the selected bean. It then fills the price, count and turnover texts from the bean's sell
 * or buy side, chosen by whether tradeFlag is "S". draw places the marker through
 * getOffsetForDrawingAtPoint and stores the resulting bounds in markerRect. clickDetail passes the
 * selected bean to the callback set by setClickCallback, and the showing flag is simply set and
 * read through ShowableMarker.
 */
package com.dordevo.trade.condorder.girdextension.ui.kchart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.text.TextUtils
import android.view.MotionEvent
import android.widget.TextView
import com.dordevo.trade.R
import com.dordevo.trade.R.ViewIds
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.DecimalUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.widget.kChart.entity.basebean.TradeListBean
import com.draledor.stock.ui.widget.kChart.marker.MarkerView
import java.text.DecimalFormat
import geometry.OffsetPoint
import marker.ShowableMarker
import chart.ChartPoint

class ResultMarkerView : MarkerView<ChartPoint>, ShowableMarker {
    /**
     * Translates the canvas by posX and posY plus the offset, draws the layout there and restores
     * the canvas. markerRect gets the same top-left corner and the view's width and height, so it
     * matches the drawn area. c must not be null.
     */
    override fun draw(c: Canvas?, posX: Float, posY: Float) {
        val offset = getOffsetForDrawingAtPoint(posX, posY)
        val saveId: Int = c!!.save()
        // translate to the correct position and draw
        val finalPosX = posX + offset.x
        val finalPosY = posY + offset.y
        c.translate(finalPosX, finalPosY)
        markerRect.left = finalPosX.toInt()
        markerRect.right = markerRect.left + width
        markerRect.top = finalPosY.toInt()
        markerRect.bottom = markerRect.top + height
        draw(c)
        c.restoreToCount(saveId)
    }

    private val logTag: String = "ResultMarkerView"

    constructor(context: Context?) : super(context, R.layout.ts_grid_result_marker) {
        initViews()
    }
    //   UI元素
    private var detailView: TextView? = null
    private var priceView: TextView? = null//持仓均价
    private var numberView: TextView? = null//持仓数量
    private var turnOverView: TextView? = null//市值
    private var priceTitleView: TextView? = null//持仓均价标题
    private var numberTitleView: TextView? = null//持仓数量标题

    /**
     * Changed only through setShowing; BackTestGesture reads it to decide whether a tap may reach
     * the marker.
     */
    private var showing = false

    /**
     * unitShares is used for counts above 1 and unitShare otherwise.
     */
    private val unitShare = ResourceUtils.getStringById(R.string.ts_unit_gu)
    private val unitShares = ResourceUtils.getStringById(R.string.ts_unit_gu_s)
    private val buyPriceLabel = ResourceUtils.getStringById(R.string.ts_price_buy)
    private val sellPriceLabel = ResourceUtils.getStringById(R.string.ts_price_sell)
    private val buyAmountLabel = ResourceUtils.getStringById(R.string.ts_amount_buy)
    private val sellAmountLabel = ResourceUtils.getStringById(R.string.ts_amount_sell)
    /**
     * Set by the latest refreshContent that found a TradeListBean, and kept when a later refresh
     * finds none.
     */
    private var selectedBean: TradeListBean? = null
    private var clickCallback: ClickCallback? = null
    /**
     * Zero-sized until the first draw; after that it holds the bounds from the last draw, in the
     * coordinates of the canvas before translation.
     */
    var markerRect = Rect()

    private fun initViews() {
        detailView = findViewById(ViewIds.check_detail)
        priceView = findViewById(ViewIds.price_value)//持仓均价
        numberView = findViewById(ViewIds.number_value)//持仓数量
        turnOverView = findViewById(ViewIds.turn_over_value)//市值
        priceTitleView = findViewById(ViewIds.price_tittle)//持仓均价
        numberTitleView = findViewById(ViewIds.number_tittle)
    }


    /**
     * Does nothing until a bean has been selected, or when no callback is set.
     */
    fun clickDetail() {
        selectedBean?.let {
            clickCallback?.onClick(it)
        }
    }


    override fun isShowing(): Boolean {
        return showing;
    }

    override fun setShowing(show: Boolean) {
        showing = show;
    }

    /**
     * 给定坐标点就可以获取该坐标点的偏移量 偏移量用来调整视图显示的位置，保证整个视图不会超过屏幕边界
     */
    override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float): OffsetPoint {
        // Mutates and returns the base class's offset object instead of creating a new one.
        val offset: OffsetPoint = offset

        // posY + offset.y is always 0, so the marker is drawn at the top of the canvas whatever y
        // was touched.
        offset.y = -posY
        val chartView = chartView


        val width = width
        // A touch in the left half puts the marker's right edge 7dp from the chart's right edge,
        // and a touch in the right half puts its left edge 7dp from the left. Example with 7dp as
        // 21 px, chart width 1080 and marker width 300: posX 200 gives an offset of 559, so the
        // marker spans 759 to 1059. posX 800 gives -779, so it starts at 21.
        if (posX < (chartView.width shr 1)) {
            offset.x = chartView.width - width - posX - 7.dpToPxInt()
        } else {
            offset.x = -posX + 7.dpToPxInt()
        }
        return offset
    }

    /**
     * ACTION_UP is consumed here without calling the base handler; every other action goes to the
     * base class.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_UP -> {
                return true
            }

            else -> {}
        }
        return super.onTouchEvent(event)
    }


    /**
     * Groups by thousands and keeps at most two decimals, using the default locale. For example,
     * 1234567.891 becomes 1,234,567.89 where commas group digits.
     */
    fun formatPrice(number: Double): String? {
        val decimalFormat = DecimalFormat()
        // 设置保留两位小数
        decimalFormat.maximumFractionDigits = 2
        // 设置千位符
        decimalFormat.groupingSize = 3
        return decimalFormat.format(number)
    }

    override fun refreshContent(entries: java.util.ArrayList<ChartPoint>) {

        // An empty list leaves the texts and selectedBean unchanged and skips the base refresh.
        if (CollectionUtils2.isEmptyCollection(entries)) {
            return
        }
        var tradeListBean: TradeListBean? = null
        for (bean in entries) {
            if (bean is TradeListBean) {
                tradeListBean = bean
                break
            }
        }
        if (tradeListBean == null) {
            return
        } else {
            selectedBean = tradeListBean
        }
        var sellBuyBean: TradeListBean.SellBuyBean? = null
        if (TextUtils.equals(
                "S",
                tradeListBean.tradeFlag
            )
        ) {
            sellBuyBean = tradeListBean.sell

        } else {
            sellBuyBean = tradeListBean.buy
        }

        // Any tradeFlag other than "S", including null, is shown as a buy.
        if (TextUtils.equals(
                "S",
                tradeListBean.tradeFlag
            )
        ) {
            sellBuyBean = tradeListBean.sell
            priceTitleView?.text = sellPriceLabel
            numberTitleView?.text = sellAmountLabel

        } else {
            sellBuyBean = tradeListBean.buy
            priceTitleView?.text = buyPriceLabel
            numberTitleView?.text = buyAmountLabel
        }

        // A null side leaves the price, count and turnover texts from the previous refresh,
        // although the titles above have already changed.
        if (null != sellBuyBean) {
            priceView?.text = sellBuyBean.avgPrice
            // 转换为浮点数
            val floatValue = StringUtils2.parseFloatOrZero(sellBuyBean.count)

            // A count that does not parse becomes 0 and gets the singular unit. For example,
            // "1500" shows as 1,500 with unitShares and "1" shows with unitShare.
            val countTxt = if (floatValue > 1f) {
                formatPrice(floatValue.toDouble()) + unitShares
            } else {
                formatPrice(floatValue.toDouble()) + unitShare
            }
            numberView?.text = countTxt
            // Turnover combines avgPrice and count through DecimalUtils.product. The result is
            // rounded to two places as a string, then parsed again and formatted with grouping.
            val m_profit_amount = StringUtils2.formatStringRounded(
                DecimalUtils.product(
                    StringUtils2.parseDoubleOrZero(sellBuyBean.avgPrice),
                    StringUtils2.parseDoubleOrZero(sellBuyBean.count)
                )
                    .toString(), 2
            )

            val m_profit_amountTxt =
                formatPrice(StringUtils2.parseDoubleOrZero(m_profit_amount))
            turnOverView?.text = m_profit_amountTxt

        }

        // The base refresh runs only after a TradeListBean has been found.
        super.refreshContent(entries)
    }

    interface ClickCallback {
        fun onClick(item: TradeListBean)
    }

    fun setClickCallback(clickCallback: ClickCallback) {
        this.clickCallback = clickCallback
    }
}
