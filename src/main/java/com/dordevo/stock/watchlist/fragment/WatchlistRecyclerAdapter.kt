/*
 * Binds QuotesSnapshot rows into watchlist list items: the base info (name, code, remark, marks),
 * a last price coloured by status and change, an optional pre/after-market group, a switchable
 * indicator cell and an intraday minute chart. The indicator shown is the header preference at
 * optionalIndex in PrefWatchHeaderProvider.getOptionals(). The same entry decides the pre-market
 * change format, the indicator cell value and the analytics sent on its click. Row clicks, long
 * clicks and indicator taps are all forwarded to itemClickListener. Partial rebinds carrying a
 * BooleanHolder payload also start a flash animation on the row.
 */
package com.dordevo.stock.watchlist.fragment

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.view.isGone

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.hs.quotes.common.util.KmpFunctionUtil
import com.dordevo.stock.bean.QuotesSnapshot
import com.dordevo.stock.watchlist.R
import com.dordevo.stock.watchlist.util.BackgroundColorUtil
import com.dordevo.stock.watchlist.util.MinuteChartHelper
import com.dordevo.stock.watchlist.util.MinuteKHelper
import com.draledor.common.tools.FlikerSettings
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.layout.RippleBackgroundLayout
import com.draledor.controls.recycler.BooleanHolder
import com.draledor.controls.text.CustomTextView
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.watchlist.header.HeaderPrefBean
import com.draledor.stock.ui.watchlist.header.PrefWatchHeaderProvider
import com.draledor.stock.ui.widget.StockBaseInfoView
import com.draledor.stock.ui.widget.chart.view.LineView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import app.quotes.settings.QuotesModeChecker
import app.stock.watchlist.WatchlistMarkManager
import app.ui.click.SingleClickListener

@Instrumented
open class WatchlistRecyclerAdapter protected constructor() : HeaderFooterAdapter<QuotesSnapshot>(null, 0) {
    private val tabType: String? = null
    private var optionalIndex: Int = 0
    var itemClickListener: OnItemClickListener? = null

    override fun convert(holder: ItemViewHolder, item: QuotesSnapshot) {
        val baseInfoView = holder.findView<View>(R.ViewIds.stock_base) as StockBaseInfoView
        val stockAlias = item.getStockAlias()
        val remark = stockAlias?.getRemark() ?: ""
        // A remark flag is raised when the alias has either a remark or a description, even though
        // only the remark text is displayed.
        val hasRemark = if (stockAlias != null) !TextUtils.isEmpty(stockAlias.getRemark()) || !TextUtils.isEmpty(stockAlias.getStockDesc()) else false
        // The pre-IPO flag is the string "1", and the mark state is looked up by security code in
        // WatchlistMarkManager.
        baseInfoView.setWatchlistStockBaseInfoWithRemark(remark, item.getName(), item.getSecurityCode(), item.getDataType(), null, KmpFunctionUtil.checkRealTimePermission(item.getDataType().toString(), item.securityCode, item.getQuotesRealTime()), item.getPreIpo() == "1", WatchlistMarkManager.isMarked(item.getSecurityCode()), tabType != "4", hasRemark)

        val increaseView = holder.findView<View>(R.ViewIds.increaseTV) as RiseFallTextView
        val preLabelView = holder.findView<View>(R.ViewIds.pre_label) as TextView
        val preValueView = holder.findView<View>(R.ViewIds.pre_price) as CustomTextView
        val preIncreaseView = holder.findView<View>(R.ViewIds.pre_zd_zdf) as CustomTextView
        val lastPriceView = holder.findView<View>(R.ViewIds.lastPriceTV) as RiseFallTextView

        val value: String?

        lastPriceView.text = TextFormatUtils.formatPrice(item.getLastPrice())
        lastPriceView.setTextColor(BackgroundColorUtil.getColor(item.getStatus(), item.getHighAndLow()))
        val isPreGroupVisible = item.hasPre()
        with(holder.findView<View>(R.ViewIds.pre_group)) {
            isGone = !isPreGroupVisible
            if (isPreGroupVisible) {
                // -1: pre-market session, -2: after-hours session
                item.preMarketType?.let {
                    if (it == -1) {
                        preLabelView.setText(R.string.home_stock_pre_market)
                    } else if (it == -2){
                        // For data types 20003 and 20005 the after-hours label is not set, so the
                        // label keeps its previous text.
                        if (item.dataType != 20003 && item.dataType != 20005) {
                            preLabelView.setText(R.string.home_stock_aft_market)
                        }
                    }
                }
                val pHqData = item.pHqData
                preValueView.setText(pHqData?.pLast)
                // If the current indicator is "highAndLow", the pre-market change is shown as a
                // signed amount, otherwise as a signed percent; "--" is passed as the fallback in
                // both cases.
                if ((PrefWatchHeaderProvider.getOptionals().get(optionalIndex) as HeaderPrefBean).sortKey.equals("highAndLow")) {
                    preIncreaseView.text = TextFormatUtils.signedOrFallback(item.preZd,"--")
                } else {
                    preIncreaseView.text = TextFormatUtils.signedPercentOrFallback(item.preZdf,"--")
                }
            }
        }

        val indicator = (PrefWatchHeaderProvider.getOptionals().get(optionalIndex) as HeaderPrefBean).sortKey
        // For data type 0 the value becomes null before it is handed to the background helper.
        value = BackgroundColorUtil.value(item, indicator).takeIf { item.getDataType() != 0 }
        BackgroundColorUtil.setIncreaseValueAndBackground(item.getStatus(), value, item.getHighAndLow(), item.getDataType(), item.getSecurityCode(), increaseView, indicator)

        // The onClickEventEnter and onClickEventEnd calls bracket the real handler and the Sensors
        // click tracking.
        increaseView.setOnClickListener { v: View? ->
            MethodInfo.onClickEventEnter(v, WatchlistRecyclerAdapter::class.java)
            increaseTvClick(holder.itemView, v)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            MethodInfo.onClickEventEnd()
        }

        holder.itemView.setOnClickListener(object : SingleClickListener() {
            override fun onMultiClick(v: View) {
                // The position is read when the click happens, not when the row was bound.
                itemClickListener?.onItemClick(v, item, holder.getPosition())
            }
        })
        // With no listener this returns false, so the long click is not consumed.
        holder.itemView.setOnLongClickListener { v: View? -> itemClickListener?.onItemLongClick(v!!, item, holder.getPosition()) ?: false }

        val stockLineView = holder.findView<LineView?>(R.ViewIds.mStockLineView)
        stockLineView?.let { lineView ->
            lineView.setCanScroll(false)
            // The chart is shown only in basic-quotes mode; otherwise it stays INVISIBLE and keeps
            // its space.
            lineView.visibility = if (QuotesModeChecker.isBasicQuotes()) View.VISIBLE else View.INVISIBLE
            if (QuotesModeChecker.isBasicQuotes()) {
                val minuteKBean = MinuteKHelper.getCached(item.stockCode)
                if (minuteKBean == null || MinuteKHelper.canShow(
                        item.dataType,
                        item.securityCode
                    )
                ) {
                    lineView.visibility = View.INVISIBLE
                } else {
                    MinuteChartHelper.drawMinuteChart(
                        minuteKBean,
                        lineView,
                        BackgroundColorUtil.getColor(
                            item.getStatus(),
                            item.getHighAndLow(),
                            R.color.hs_text_second
                        ),
                        isPre = item.getPreIpo() == "1"
                    )
                }

            }
        }
    }

    fun getTabType(): String? {
        return tabType
    }

    fun getOptionalIndex(): Int {
        return optionalIndex
    }

    /**
     * Tells the listener which indicator index was active, then logs the switch with that header's
     * orgName. It logs an extra colour-block event only when the sort key is "highAndLow" or
     * "kYearHighAndLowLimited", each with its own parameter value.
     */
    protected fun increaseTvClick(parent: View, v: View?) {
        if (itemClickListener != null) {
            itemClickListener!!.onItemTypeChanged(parent, v, optionalIndex)
        }
        EventTracker2.logEventArgs(
            "QuotationIndexSwitchClick",
            "自选指标轮换按钮点击",
            arrayOf(
                "positionName_var",
                (PrefWatchHeaderProvider.getOptionals().get(optionalIndex) as HeaderPrefBean).orgName
            )
        )
        if ((PrefWatchHeaderProvider.getOptionals().get(optionalIndex) as HeaderPrefBean).sortKey.equals(
                "highAndLow"
            )
        ) {
            EventTracker2.logEventArgs(
                "HQ_Watchlists_Colorblock",
                "自选列表-第三列色块点击",
                arrayOf("para", "涨跌额")
            )
        } else if ((PrefWatchHeaderProvider.getOptionals().get(optionalIndex) as HeaderPrefBean).sortKey.equals(
                "kYearHighAndLowLimited"
            )
        ) {
            EventTracker2.logEventArgs(
                "HQ_Watchlists_Colorblock",
                "自选列表-第三列色块点击",
                arrayOf("para", "年初至今")
            )
        }
    }

    /**
     * The payload overload still performs a full bind through the two-argument super call. Only
     * the first payload is inspected, and the row flashes only when flicker is enabled and that
     * payload is a BooleanHolder. The cast assumes the item view is a RippleBackgroundLayout.
     */
    override fun onBindViewHolder(holder: HeaderFooterAdapter.Holder, position: Int, payloads: MutableList<Any?>) {
        super.onBindViewHolder(holder, position)
        if (payloads.isNotEmpty()) {
            val flash = payloads[0]
            if (FlikerSettings.isFlikerOn() && flash is BooleanHolder) {
                (holder.itemView as RippleBackgroundLayout).startAnimation(flash.isEnabled)
            }
        }
    }

    /**
     * Receives row clicks, long clicks (the Boolean says whether the event was consumed) and
     * indicator taps, along with the current optionalIndex.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View?, item: QuotesSnapshot, position: Int)

        fun onItemLongClick(view: View, item: QuotesSnapshot, position: Int): Boolean

        fun onItemTypeChanged(parent: View, target: View?, showType: Int)
    }
}
