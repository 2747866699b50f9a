/*
 * Builds the chart drawing server for the current page and handles touches on the chart it draws.
 * getDrawServer creates the server once per fragment, based on pageIndex. It gives it a fresh
 * TouchEvent wired to one of two listeners: klineTouchListener for pages 3 and 4, and
 * min5TouchListener for the minute-style pages. The listeners update the detail header, the
 * gesture layout and the top views, then place floating views in floatWindow: a time tag and trade
 * list for kline touches, and trade-list helpers for minute touches. priceScale, set by
 * applyPriceScale, flows into each server's touchIndex, and the pause and resume hooks turn the
 * server's point listener off and on.
 */
package com.dordevo.quotes.ui.detail.k

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout

import app.quotation.LastDayDealHelper
import router.ProviderHub
import com.hs.kchart.server.BaseServer
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.kchart.biz.ext.kTouch
import com.dordevo.quotes.ui.detail.k.marker.OptionMarkerView
import com.dordevo.quotes.ui.detail.k.server.DetailAllDayMinServer
import com.dordevo.quotes.ui.detail.k.server.DetailKlineServer
import com.dordevo.quotes.ui.detail.k.server.DetailMin5Server
import com.dordevo.quotes.ui.detail.k.server.DetailMinuteServer
import com.dordevo.quotes.ui.detail.k.server.DetailPreMinServer
import com.dordevo.quotes.ui.detail.k.server.DetailSessionMinServer
import com.dordevo.quotes.ui.detail.k.server.MinuteChartServer
import com.dordevo.quotes.ui.detail.k.server.MinutePointController
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.stock.tool.FutureDataTypeUtil
import com.draledor.stock.ui.market.chart.FloatWindowUtil
import com.draledor.stock.ui.utils.ExchangeTypeFormatter
import com.draledor.stock.ui.utils.QtBondIndexUtil
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity
import com.draledor.stock.ui.widget.kChart.entity.chartbean.LastDayQuote
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote
import com.draledor.stock.ui.widget.kChart.ext.min2MMddHHmm
import com.draledor.stock.ui.widget.kChart.server.AbstractChartServer
import com.draledor.stock.ui.widget.kChart.server.AbstractIndicatorChartServer
import com.draledor.stock.ui.widget.kChart.server.TouchEvent
import com.draledor.stock.ui.widget.kChart.utils.ChartSettings
import com.draledor.stock.ui.widget.kChart.views.ShinePointView

import java.math.BigDecimal
import java.util.Calendar

/**
 * Subclasses supply onKlineTouch and onMinuteTouch, which the two listeners call after the shared
 * header and top-view updates.
 */
abstract class ServerFragment : ViewFragment() {

    /**
     * Scale of the last future or crypto price passed to applyPriceScale, for example 3 for
     * "12.340". It stays -1 until then, and resolvePriceScale returns -1 for other markets
     * regardless.
     */
    private var priceScale = -1
    /**
     * Last touchNum reported by the kline listener, which changePosition uses as its base.
     */
    private var touchIndex = 0


    /**
     * Installed by getDrawServer for pageIndex 3 (DetailKlineServer) and 4 (DetailMinuteServer).
     */
    private val klineTouchListener: TouchEvent.TouchListener<StockQuote> =
        object : TouchEvent.TouchListener<StockQuote> {
            override fun onTouch(
                entity: StockQuote?,
                touchNum: Int,
                touchX: Float,
                touchY: Float,
                touchIndicatorName: String
            ) {
                // Stored first so a later changePosition call offsets from the point just touched.
                touchIndex = touchNum
                detailContainer.setTopValue(entity)
                detailContainer.setTouchX(touchX, touchY)
                gestureLayout.setTouchXY(entity, touchX, touchY)
                // Bond index types show bondKlineTopView instead of klineTopView, and each is only
                // made visible when it is not already shown.
                if (QtBondIndexUtil.isBondIndexType(dataType)) {
                    if (!bondKlineTopView.isShown) {
                        bondKlineTopView.visibility = View.VISIBLE
                    }
                } else {
                    if (!klineTopView.isShown) {
                        klineTopView.visibility = View.VISIBLE
                    }
                }

                onKlineTouch(entity)
                val server = getDrawServer()
                // The history row shows start or end tags only on the kline server, when the
                // touched entity's name matches the first or last of allKlineTradeEntities.
                // Touching the first candle gives showStartTag true. Other servers, or an empty
                // list, pass false and false.
                chartHolder?.let { holder ->
                    entity?.let {
                        var showStartTag = false
                        var showEndTag = false
                        if (server is DetailKlineServer) {
                            val klineChartData = (server.getData() as IndexCandleEntity?)
                            val allQuotes = klineChartData?.allKlineTradeEntities
                            if (allQuotes != null && allQuotes.isNotEmpty()) {
                                showStartTag = TextUtils.equals(allQuotes[0].name, it.name)
                                showEndTag = TextUtils.equals(allQuotes[allQuotes.size - 1].name, it.name)
                            }
                        }
                        holder.onUpdateHistory(it, showStartTag, showEndTag)
                    }
                }

                // A negative touchNum returns here, so currentEntity, the time tag and the trade
                // list keep their previous state and hasTouchDate is not set.
                if (server is DetailKlineServer || server is DetailMinuteServer) {
                    if (touchNum < 0) {
                        return
                    }
                    currentEntity = entity
                    if (server is DetailKlineServer) {
                        showTimeTag(touchX)
                    }

                    // tradeListView is added only when floatWindow has no child tagged
                    // "trade_list".
                    if (floatWindow.findViewWithTag<View>("trade_list") == null) {
                        floatWindow.addView(tradeListView)
                    }
                    // The trade list shows only when the touched entity has trades and the trade
                    // provider reports a logged-in user; otherwise it is hidden.
                    if (currentEntity!!.tradeList != null && currentEntity!!.tradeList.isNotEmpty() && ProviderHub.getTradeProvider().isTradeLoggedIn()) {
                        tradeListView.apply {
                            visibility = View.VISIBLE
                            setData(currentEntity!!.tradeList)
                            (layoutParams as RelativeLayout.LayoutParams).apply {
                                width = RelativeLayout.LayoutParams.WRAP_CONTENT
                                height = RelativeLayout.LayoutParams.WRAP_CONTENT
                                // Measuring with UNSPECIFIED gives the view's natural width, which
                                // the centring below needs before layout.
                                val specSize =
                                    View.MeasureSpec.makeMeasureSpec(
                                        0,
                                        View.MeasureSpec.UNSPECIFIED
                                    )
                                measure(specSize, specSize)
                                val measuredWidth = measuredWidth
                                // Centres the list on touchX, shifted by the chart's top-rect
                                // left, then clamps it to [0, right - width]. With touchX 100,
                                // width 80 and left 10 the margin is 70. With touchX 20 it would
                                // be -10 and becomes 0.
                                var margin =
                                    (touchX - measuredWidth / 2 + multiStockView.quotaView.topRect.left).toInt()
                                when {
                                    margin < 0 -> {
                                        margin = 0
                                    }
                                    margin > (multiStockView.quotaView.topRect.right - measuredWidth) -> {
                                        margin =
                                            (multiStockView.quotaView.topRect.right - measuredWidth).toInt()
                                    }
                                }
                                leftMargin = margin
                                marginStart = margin
                                topMargin = UiUtil.dipToPxInt(36)
                                // Width is pinned to the measured value so the clamped margin
                                // matches the drawn size.
                                width = measuredWidth
                            }
                        }
                    } else {
                        tradeListView.visibility = View.GONE
                    }

                }

                // Set only on paths that reach the end, which excludes the negative-touchNum
                // return above.
                hasTouchDate = true

            }

            // On release only the header is refreshed; floating views are left as they are.
            override fun onRelease(entity: StockQuote?) {
                detailContainer.setTopValue(entity)
            }
        }

    /**
     * Requires currentEntity to be non-null; the kline listener sets it just before calling. The
     * tag text is the entity name formatted by kTouch for the current dataType.
     */
    private fun showTimeTag(touchX: Float) {
        if (floatWindow.findViewWithTag<View>("time") == null) {
            floatWindow.addView(touchDateView)
        }
        touchDateView.visibility = View.VISIBLE
        touchDateView.setText(currentEntity!!.name.kTouch(dataType))
        (touchDateView.layoutParams as RelativeLayout.LayoutParams).apply {
            width = RelativeLayout.LayoutParams.WRAP_CONTENT
            val specSize = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            touchDateView.measure(specSize, specSize)
            val measuredWidth = touchDateView.measuredWidth
            // Same centring and clamping as the trade list, measured against the chart's top rect,
            // with a fixed 15dp height and 20dp top margin.
            var margin = (touchX - measuredWidth / 2 + multiStockView.quotaView.topRect.left).toInt()
            when {
                margin < 0 -> {
                    margin = 0
                }
                margin > (multiStockView.quotaView.topRect.right - measuredWidth) -> {
                    margin = (multiStockView.quotaView.topRect.right - measuredWidth).toInt()
                }
            }
            leftMargin = margin
            marginStart = margin
            height = UiUtil.dipToPxInt(15)
            topMargin = UiUtil.dipToPxInt(20)
            // Reassigning layoutParams applies the new margins and size to the tag.
            touchDateView.layoutParams = this
        }
    }

    abstract fun onKlineTouch(entity: StockQuote?)

    /**
     * Moves the detail position relative to the last kline touch; with touchIndex 10 and position
     * -1, the container receives 9.
     */
    open fun changePosition(position: Int) {
        detailContainer.setPositionChange(touchIndex + position)
    }

    /**
     * Installed by getDrawServer for pageIndex -1, 0, 1, 5 and 6.
     */
    private val min5TouchListener: TouchEvent.TouchListener<LastDayQuote> =
        object : TouchEvent.TouchListener<LastDayQuote> {
            override fun onTouch(
                entity: LastDayQuote?,
                touchNum: Int,
                touchX: Float,
                touchY: Float,
                touchIndicatorName: String
            ) {
                // Kept in a field because the min5 deal callback below reads it later rather than
                // capturing entity.
                pendingEntity = entity
                detailContainer.setTopValue(entity)
                detailContainer.setTouchX(touchX, touchY)
                gestureLayout.setTouchXY(entity, touchX, touchY)
                // For dataType 50001 the bond top view is used instead of minsTopView.
                if (dataType == 50001) {
                    if (!bondKlineTopView.isShown) {
                        bondKlineTopView.visibility = View.VISIBLE
                    }
                } else {
                    if (!minsTopView.isShown) {
                        minsTopView.visibility = View.VISIBLE
                    }
                }

                onMinuteTouch(entity)
                val server = getDrawServer()
                // Indicator servers other than DetailMin5Server draw the minute trade list through
                // LastDayDealHelper, and only while ChartSettings.flagFive is set.
                // DetailMin5Server goes through FloatWindowUtil instead.
                if (server is AbstractIndicatorChartServer<*> && server !is DetailMin5Server) {
                    if (ChartSettings.flagFive) {
                        LastDayDealHelper.getInstance().drawMinTradeList(server,
                            multiStockView.getQuotaView(),
                            floatWindow,
                            activity,
                            touchX,
                            touchY)
                    }
                } else if (server is DetailMin5Server) {
                    // When the callback runs it uses pendingEntity, the latest touched entity. It
                    // returns without action if that entity has no trades, a blank name, or there
                    // is no minute data with Day5DateStrings.
                    FloatWindowUtil.util.addTouchMin5Deal(server, entity, touchNum, multiStockView.quotaView, floatWindow, activity, touchX, touchY) {
                        if (CollectionUtils2.isEmptyCollection(pendingEntity!!.tradeItems)) {
                            return@addTouchMin5Deal
                        }
                        val ts = pendingEntity!!.name
                        if (TextFormatUtils.isBlank(ts)) {
                            return@addTouchMin5Deal
                        }

                        val time = ts.min2MMddHHmm()
                        val data = detailContainer.minsEntity ?: return@addTouchMin5Deal
                        if (CollectionUtils2.isEmptyCollection(data.Day5DateStrings)) {
                            return@addTouchMin5Deal
                        }
                        val strings = arrayOf("", "")
                        // The date is the year of the touched day followed by the first four
                        // characters of the formatted time, read as MMdd. An MMdd later than today
                        // belongs to the previous year. Start and end are the same day, so the
                        // trade screen opens for that single day.
                        val mmdd = TextFormatUtils.substringRange(time, 0, 4)
                        val now = Calendar.getInstance()
                        // Today as an MMdd number; March 5 gives 305, so a touched 1230 on January
                        // 3 (103) falls in the previous year.
                        val today = (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH)
                        val touchedDay = mmdd?.toIntOrNull()
                        val year = now.get(Calendar.YEAR) - if (touchedDay != null && touchedDay > today) 1 else 0
                        strings[0] = year.toString() + mmdd
                        strings[1] = strings[0]
                        val bundle = Bundle()
                        // The trade screen receives the stock code and a two-element DATE array
                        // holding the same yyyyMMdd string twice.
                        bundle.putString("CODE", stockCode)
                        bundle.putStringArray("DATE", strings)
                        // The exchange label derived from dataType chooses where openTrade routes.
                        val exchangeCode = ExchangeTypeFormatter.getExchangeLabel(dataType)
                        ProviderHub.openTrade(activity, exchangeCode, bundle)
                    }
                }

                hasTouchDate = true
            }

            // Mirrors the kline listener: release only refreshes the header.
            override fun onRelease(entity: LastDayQuote?) {
                detailContainer.setTopValue(entity)
            }
        }

    /**
     * Only acts for non-null prices on future or crypto data. The scale comes from the price text,
     * so "12.340" gives 3. A price that BigDecimal cannot parse throws and is ignored, which
     * leaves priceScale unchanged. If no server exists yet, the stored value reaches the server
     * through resolvePriceScale when getDrawServer builds it.
     */
    fun applyPriceScale(price: String?) {
        if (price == null || !FutureDataTypeUtil.isFutureDataType(dataType) &&
            !MarketTypeChecker.isCrypto(dataType.toString())) {
            return
        }
        try {
            val scale = (BigDecimal(price)).scale()
            priceScale = scale
            val server = drawServer
            if (server is BaseServer<*>) {
                // An unchanged scale skips the write to the server.
                if (scale == server.touchIndex) {
                    return
                }
            }
            if (drawServer is BaseServer<*>) {
                (drawServer as BaseServer<*>).touchIndex = priceScale
            }
        } catch (e: Exception) {
            // ignored
        }

    }

    /**
     * Feeds each newly built server's touchIndex; markets other than futures and crypto always get
     * -1.
     */
    private fun resolvePriceScale() = if (FutureDataTypeUtil.isFutureDataType(dataType) ||
            MarketTypeChecker.isCrypto(dataType.toString())) {
        priceScale
    } else {
        -1
    }

    /**
     * Builds the server only on the first call, or after drawServer is cleared, choosing the type
     * from pageIndex. Each branch replaces the shared touchEvent with a new one bound to the
     * matching listener.
     */
    override fun getDrawServer(): AbstractChartServer<*>? {
        if (drawServer == null) {
            try {
                val server: BaseServer<*>?
                when (pageIndex) {
                    -1 -> {
                        touchEvent = TouchEvent(activity)
                        touchEvent.setListener(min5TouchListener)
                        server = DetailPreMinServer(touchEvent, fromLandActivity)
                        server.touchIndex = resolvePriceScale()
                        drawServer = server
                        // quotaView's child views are cleared for each new server; the
                        // minute-style servers then get a new ShinePointView.
                        multiStockView.quotaView.removeAllViews()
                        server.setMinutePointView(ShinePointView(activity))
                    }
                    0 -> {
                        touchEvent = TouchEvent(activity)
                        touchEvent.setListener(min5TouchListener)
                        server = MinuteChartServer.Builder2().setTouchEvent(touchEvent)
                            .setPointEnabled(fromLandActivity).setContext(activity).build()
                        server.touchIndex = resolvePriceScale()
                        multiStockView.quotaView.removeAllViews()
                        server.setMinutePointView(ShinePointView(activity))
                        drawServer = server
                    }
                    1 -> {
                        touchEvent = TouchEvent(activity)
                        touchEvent.setListener(min5TouchListener)
                        server = DetailMin5Server(touchEvent, fromLandActivity, activity)
                        server.touchIndex = resolvePriceScale()
                        multiStockView.quotaView.removeAllViews()
                        server.setMinutePointView(ShinePointView(activity))
                        drawServer = server
                    }
                    3 -> {
                        touchEvent = TouchEvent(activity)
                        touchEvent.setListener(klineTouchListener)
                        server =
                            DetailKlineServer(touchEvent, fromLandActivity, null, activity).apply {
                                touchIndex = resolvePriceScale()
                                // The kline page gets an OptionMarkerView bound to quotaView
                                // instead of a point view.
                                setOptionMarkerView(OptionMarkerView(activity).apply {
                                    chartView = multiStockView.quotaView
                                })
                            }
                        multiStockView.quotaView.removeAllViews()
                        drawServer = server
                    }
                    4 -> {
                        touchEvent = TouchEvent(activity)
                        touchEvent.setListener(klineTouchListener)
                        multiStockView.quotaView.removeAllViews()
                        server = DetailMinuteServer(touchEvent, fromLandActivity, null, activity)
                        server.touchIndex = resolvePriceScale()
                        drawServer = server
                    }
                    5 -> {
                        touchEvent = TouchEvent(activity)
                        touchEvent.setListener(min5TouchListener)
                        server = DetailAllDayMinServer(touchEvent, fromLandActivity)
                        server.touchIndex = resolvePriceScale()
                        drawServer = server
                        multiStockView.quotaView.removeAllViews()
                        server.setMinutePointView(ShinePointView(activity))
                    }
                    6 -> {
                        touchEvent = TouchEvent(activity)
                        touchEvent.setListener(min5TouchListener)
                        server = DetailSessionMinServer(touchEvent, fromLandActivity)
                        server.touchIndex = resolvePriceScale()
                        drawServer = server
                        multiStockView.quotaView.removeAllViews()
                        server.setMinutePointView(ShinePointView(activity))
                    }
                    else -> {
                    }
                }
            } catch (e: NullPointerException) {
                // A NullPointerException while building returns whatever drawServer holds. For
                // pages -1, 5 and 6 that can be a server assigned before the failure, left without
                // the setup below.
                HSKLog.debug("ServerFragment", "getDrawServer: $e")
                return drawServer
            }
            // The post-build setup runs once per new server: view type, the "MAIN" extra text, the
            // cost-price title, and registration with quotaView.
            detailContainer.setViewType(pageIndex, dataType, stockCode)

            drawServer!!.setExtraText("MAIN")
            drawServer!!.setTitle(getCostPriceVM().costPrice.value)
            multiStockView.quotaView.setBaseDrawServer(drawServer)
        }

        // Runs on every call, not only when building, so dataType 50001 keeps the line candle
        // style on kline and minute servers.
        if (dataType == 50001) {
            val server = drawServer
            if (server is DetailKlineServer) {
                server.candle_type = "CANDLE_LINE"
            }
            if (server is DetailMinuteServer) {
                server.candle_type = "CANDLE_LINE"
            }
        }

        return drawServer
    }

    /**
     * The point listener is disabled before the fragment pauses.
     */
    override fun onPause() {
        (drawServer as? MinutePointController.PointListener)?.onDisable()
        super.onPause()
    }

    /**
     * After resuming, the point listener is re-enabled and the chart is redrawn.
     */
    override fun onResume() {
        super.onResume()
        (drawServer as? MinutePointController.PointListener)?.onEnable()
        multiStockView.quotaView.invalidate()
    }

    /**
     * Called from min5TouchListener after the header, gesture layout and top view are updated,
     * before the trade-list handling.
     */
    abstract fun onMinuteTouch(entity: LastDayQuote?)


}
