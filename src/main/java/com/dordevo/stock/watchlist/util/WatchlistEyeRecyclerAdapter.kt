/*
 * Extends the watchlist adapter with a second row layout that is used while
 * QuotesModeChecker.isAdvancedQuotes is true. In that mode getDefaultViewType returns eyeViewType,
 * getItemLayoutId picks item_user_stock_eye, and bindStockItem routes to convertEye. convertEye
 * fills the bid and ask prices, a pre/after-market or roll line, the increase cell and the row
 * click handlers. Tapping the bid or ask logs an event and opens a trade order prefilled with that
 * price. Outside advanced mode the parent binding, view type 257 and the minute layout apply, and
 * only then does onBindViewHolder run the payload flicker animation.
 */
package com.dordevo.stock.watchlist.util

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.quotes.settings.QuotesModeChecker
import app.stock.watchlist.WatchlistMarkManager
import app.ui.click.SingleClickListener
import adapter.HeaderFooterAdapter.Holder
import adapter.ItemViewHolder
import com.hs.quotes.common.util.KmpFunctionUtil
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.stock.bean.QuotesSnapshot
import com.dordevo.stock.watchlist.R
import com.dordevo.stock.watchlist.fragment.WatchlistRecyclerAdapter
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.FlikerSettings
import com.draledor.common.tools.MultiplierResolver
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.controls.layout.RippleBackgroundLayout
import com.draledor.controls.recycler.BooleanHolder
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.db.StockBean
import com.draledor.stock.ext.setVisible
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.tool.TradeOrderLauncher
import com.draledor.stock.ui.watchlist.header.PrefWatchHeaderProvider
import com.draledor.stock.ui.widget.StockBaseInfoView
import com.draledor.common.tools.TextFormatUtils

class WatchlistEyeRecyclerAdapter : WatchlistRecyclerAdapter() {
    /**
     * Row view type used in advanced mode; getItemLayoutId compares incoming view types against it
     * to choose the eye layout.
     */
    private var eyeViewType = 0

    override fun bindStockItem(helper: ItemViewHolder, item: QuotesSnapshot) {
        if (QuotesModeChecker.isAdvancedQuotes) {
            convertEye(helper, item)
        } else {
            super.bindStockItem(helper, item)
        }
    }

    fun convertEye(helper: ItemViewHolder, item: QuotesSnapshot) {
        val baseInfo = helper.findView<StockBaseInfoView>(R.id.stock_base)
        // Passes the real-time permission result, preIpo as true only for the string "1", the mark
        // state, a flag that is false for tabType "4", and a flag that is true when the alias has
        // a non-empty remark or stockDesc; a null alias gives false.
        baseInfo.setWatchlistStockBaseInfo(
            item.stockName, item.securityCode, item.dataType,
            null, KmpFunctionUtil.checkRealTimePermission(item.dataType.toString(), item.securityCode, item.quotesRealTime), item.preIpo == "1", WatchlistMarkManager.isMarked(item.securityCode), tabType != "4", (item.stockAlias?.let { !TextUtils.isEmpty(it.remark) || !TextUtils.isEmpty(it.stockDesc) } ?: false)
        )

        val increaseTV = helper.findView<RiseFallTextView>(R.id.increaseTV)
        val zdfPriceCompose = helper.findView<TextView>(R.id.zdfPriceCompose)
        val tvRollCompose = helper.findView<RiseFallTextView>(R.id.tvRollCompose)
        val bidPrice = helper.findView<RiseFallTextView>(R.id.tvBuyPrice)
        bidPrice.text = StringUtils2.orDoubleDash(item.bidPrice)
        val bidPriceVaule = StringUtils2.parseFloatOrZero(item.bidPrice)
        // A bid that parses to 0 gets the neutral dark colour; any other value is coloured by
        // comparison with the previous close.
        if (bidPriceVaule != 0f) {
            bidPrice.setTextColor(
                ColorUtils2.getRateColor(
                    bidPrice.context,
                    item.preClosingPrice,
                    item.bidPrice
                )
            )
        } else {
            bidPrice.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark))
        }
        // The click is rebound on each bind, so a recycled row always acts on the item it
        // currently shows.
        bidPrice.onMultiClickWithDefaults {
            buyPriceClick(item, bidPrice)
        }

        val priPrice = helper.findView<RiseFallTextView>(R.id.tvSellPrice)
        priPrice.text = StringUtils2.orDoubleDash(item.askPrice)
        val priPriceVaule = StringUtils2.parseFloatOrZero(item.askPrice)
        if (priPriceVaule != 0f) {
            priPrice.setTextColor(
                ColorUtils2.getRateColor(
                    priPrice.context,
                    item.preClosingPrice,
                    item.askPrice
                )
            )
        } else {
            priPrice.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark))
        }
        priPrice.onMultiClickWithDefaults {
            sellPriceClick(item, priPrice)
        }

        // The sort key of the header column chosen by optionalIndex drives both the roll text and
        // the value shown in the increase cell.
        val sortParam = PrefWatchHeaderProvider.getOptionals()[optionalIndex].sortKey
        val split = BackgroundColorUtil.createSplictRoll(sortParam, item)
        val hasPre = item.hasPre()
        zdfPriceCompose.setVisible(hasPre)
        tvRollCompose.setVisible(hasPre.not())
        // The composed pre/after-market view and the roll view are mutually exclusive, chosen by
        // hasPre.
        if (hasPre) {
            val line1 = StringBuilder()
            // preMarketType -1 adds the pre-market label, -2 adds the after-market label, and any
            // other value adds no label.
            if (item.preMarketType == -1) {
                line1.append(ResourceUtils.getStringById(R.string.qt_stock_pre_market)).append("  ")
            } else if (item.preMarketType == -2) {
                // no after-market label for data types 20003 and 20005
                if (item.dataType != 20003 && item.dataType != 20005) {
                    line1.append(ResourceUtils.getStringById(R.string.qt_stock_aft_market))
                        .append("  ")
                }
            }
            line1.append(" ").append(item.pHqData?.pLast).append("  ")
            // Sorting by "highAndLow" shows the signed change amount preZd; any other key shows
            // the signed percent preZdf, with "--" as the fallback for either.
            if ("highAndLow" == sortParam) {
                line1.append(TextFormatUtils.signedOrFallback(item.preZd, "--"))
            } else {
                line1.append(TextFormatUtils.signedPercentOrFallback(item.preZdf, "--"))
            }
            zdfPriceCompose.text = line1.toString()
        } else {
            // Uses parts 1 and 2 of the split roll, coloured from status and highAndLow.
            tvRollCompose.text = split[1] + "  " + split[2]
            tvRollCompose.setTextColor(
                BackgroundColorUtil.getHighAndLowColor(
                    item.status,
                    item.highAndLow
                )
            )
        }

        val valueIndex = BackgroundColorUtil.value(item, sortParam)
        // Rows with dataType 0 pass a null value, so the increase cell gets no value to show for
        // them.
        val value = if (item.dataType == 0) null else valueIndex
        BackgroundColorUtil.setIncreaseValueAndBackground(
            item.status,
            value,
            item.highAndLow,
            item.dataType,
            item.securityCode,
            increaseTV,
            sortParam
        )
        // The whole layoutIncrease area, not only increaseTV, forwards taps to increaseTvClick
        // along with the row view.
        helper.findView<View>(R.id.layoutIncrease).onMultiClickWithDefaults {
            increaseTvClick(helper.itemView, it)
        }

        helper.itemView.setOnClickListener(object : SingleClickListener() {
            override fun onMultiClick(v: View?) {
                // helper.position is read when the click happens rather than when the row is
                // bound.
                itemClickListener?.onItemClick(v, item, helper.position)
            }
        })

        helper.itemView.setOnLongClickListener {
            // Returns false when no listener is set, so the long press is not consumed.
            itemClickListener?.onItemLongClick(it, item, helper.position) ?: false
        }
    }

    override fun getDefaultViewType(position: Int): Int {
        return if (QuotesModeChecker.isAdvancedQuotes) {
            eyeViewType
        } else {
            // 257 differs from eyeViewType, so getItemLayoutId maps it to the minute layout.
            257
        }
    }

    override fun getItemLayoutId(viewType: Int): Int {
        return if (viewType == eyeViewType) R.layout.item_user_stock_eye else R.layout.item_user_stock_minute
    }

    private fun buyPriceClick(it: QuotesSnapshot, view: RiseFallTextView) {

        // The event is logged before the order screen opens, and module_var marks the bid level.
        EventTracker2.logEventArgs(
            "BidAskPriceClick",
            "买卖价格点击",
            arrayOf("module_var", "买一档"),
            arrayOf("positionName_var", "自选股买卖报价页面")
            )

        val stockBean = StockBean()
        stockBean.dataType = it.dataType
        stockBean.windCode = it.stockCode
        stockBean.stockCnName = it.stockName
        val multiplier: String =
            MultiplierResolver.resolveMultiplier(it.dataType, it.multiplier, it.lotSize)
        TradeOrderLauncher.showTradeOrder(
            view.context as? FragmentActivity,
            stockBean,
            false,
            it.bidPrice,
            multiplier,
            it.status
        )
    }

    private fun sellPriceClick(it: QuotesSnapshot, view: RiseFallTextView) {

        EventTracker2.logEventArgs(
            "BidAskPriceClick",
            "买卖价格点击",
            arrayOf("module_var", "卖一档"),
            arrayOf("positionName_var", "自选股买卖报价模式页面")

        )

        val stockBean = StockBean()
        stockBean.dataType = it.dataType
        stockBean.windCode = it.stockCode
        stockBean.stockCnName = it.stockName
        val multiplier: String =
            MultiplierResolver.resolveMultiplier(it.dataType, it.multiplier, it.lotSize)
        // Mirrors buyPriceClick but passes true and the ask price.
        TradeOrderLauncher.showTradeOrder(
            view.context as? FragmentActivity,
            stockBean,
            true,
            it.askPrice,
            multiplier,
            it.status
        )
    }

    override fun onBindViewHolder(
        holder: Holder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Delegates to the two-argument overload, so a full bind runs even when only a payload
        // changed.
        super.onBindViewHolder(holder, position)
        // Advanced mode returns here, so its rows never get the payload animation.
        if (QuotesModeChecker.isAdvancedQuotes) {
            return
        }
        if (payloads.isNotEmpty()) {
            val payload = payloads[0]
            // Only the first payload is inspected; when flicker is on and that payload is a
            // BooleanHolder, its enabled flag drives the ripple animation.
            if (FlikerSettings.isFlikerOn && payload is BooleanHolder) {
                (holder.itemView as RippleBackgroundLayout).startAnimation(payload.isEnabled())
            }
        }
    }

}
