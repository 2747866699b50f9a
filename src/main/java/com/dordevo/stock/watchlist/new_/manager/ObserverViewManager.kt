/*
 * Binds a quote snapshot to an observer-mode row that shows the best bid and ask, a rolling line
 * of extended-session or summary quotes, and the change figure. A full bind fills every view and
 * attaches the click handlers. Partial binds branch on the WatchlistPayload tag, redraw only the
 * affected views, and call recycle after reading payload fields. Tapping the bid or ask price logs
 * a tracking event and opens a trade order prefilled from the snapshot. updateRollText chooses
 * what the rolling line shows from session flags, the pre-trade setting and the header sort key.
 */
package com.dordevo.stock.watchlist.new_.manager

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.hs.kmp.biz.quote.biz.basic.priceShow
import com.hs.quotes.common.util.ColorUtil
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.stock.bean.QuotesSnapshot
import com.dordevo.stock.watchlist.R
import com.dordevo.stock.watchlist.new_.payload.WatchlistPayload
import com.dordevo.stock.watchlist.util.BackgroundColorUtil
import com.dordevo.stock.watchlist.util.canShowOverNight
import com.draledor.common.config.SettingSwitch
import com.draledor.common.tools.MultiplierResolver
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.db.StockBean
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.tool.TradeOrderLauncher
import com.draledor.stock.ui.widget.StockBaseInfoView
import com.draledor.common.tools.TextFormatUtils

// 观察者模式：买一/卖一价 + 滚动行情 + 涨幅
class ObserverViewManager : ViewManager<ObserverViewManager.ObserverVH>() {

    override val layoutRes: Int get() = R.layout.qt_item_observer_mode

    override fun convert(holder: ObserverVH, item: QuotesSnapshot, realPosition: Int) {
        setStockBaseInfo(holder.stockBase, item)

        // The full bind shows a missing price as a double dash through orDoubleDash. The
        // buy_sell_stall update below formats the price through priceShow with the data type and
        // security code instead.
        holder.tvBuyPrice.run {
            text = StringUtils2.orDoubleDash(item.bidPrice)
            setPriceColor(this, item.bidPrice, item.preClosingPrice, item.dataType)
            // bsFlag is false for the bid tap and true for the ask tap; openOrderDialog uses it to
            // choose which price reaches the order screen.
            setPriceClickListener(this, "买一档", item, false)
        }
        holder.tvSellPrice.run {
            text = StringUtils2.orDoubleDash(item.askPrice)
            setPriceColor(this, item.askPrice, item.preClosingPrice, item.dataType)
            setPriceClickListener(this, "卖一档", item, true)
        }

        updateRollText(holder, item)
        setIncreaseInfo(holder.increaseTV, item)
        setItemOnclickListener(holder.itemView, realPosition, item, holder.increaseTV, holder.layoutIncrease)
    }

    override fun onBindViewHolder(
        holder: ObserverVH,
        item: QuotesSnapshot?,
        payloads: MutableList<Any>
    ) {
        // Only the first payload drives the update, so the list must not be empty.
        val payload = payloads[0]
        if (payload !is WatchlistPayload || item == null) return
        when (payload.tag) {
            "increase" -> {
                updateRollText(holder, item)
                setIncreaseInfo(
                    holder.increaseTV, item
                )
            }

            "lastPrice" -> {
                updateRollText(holder, item)
                setIncreaseInfo(
                    holder.increaseTV, item
                )
                payload.recycle()
            }
            "buy_sell_stall" -> {
                // side 0 refreshes the bid view; any other value refreshes the ask view.
                if (payload.side == 0) {
                    // 买一档更新
                    holder.tvBuyPrice.text = priceShow(item.bidPrice, item.dataType.toString(), item.securityCode)
                    setPriceColor(holder.tvBuyPrice, item.bidPrice, item.preClosingPrice, item.dataType)
                } else {
                    // 卖一档更新
                    holder.tvSellPrice.text = priceShow(item.askPrice, item.dataType.toString(), item.securityCode)
                    setPriceColor(holder.tvSellPrice, item.askPrice, item.preClosingPrice, item.dataType)
                }
                payload.recycle()
                return
            }

            "over_night",
            "before_after" -> {
                updateRollText(holder, item)
                payload.recycle()
                return
            }

            "baseInfo" -> {
                setStockBaseInfo(
                    holder.stockBase,
                    item
                )
                payload.recycle()
                return
            }

            else -> return

        }

    }

    override fun createViewHolder(itemView: View) = ObserverVH(itemView)

    /**
     * The handler receives the clicked view as it and forwards that view to openOrderDialog.
     */
    private fun setPriceClickListener(
        tv: RiseFallTextView, bsName: String, item: QuotesSnapshot, bsFlag: Boolean
    ) = tv.onMultiClickWithDefaults {
        openOrderDialog(bsName, item, tv, bsFlag, it)
    }

    private fun openOrderDialog(
        bsName: String, item: QuotesSnapshot, tv: RiseFallTextView, bsFlag: Boolean, view: View
    ) {
        EventTracker2.logEventArgs(
            "BidAskPriceClick",
            "买卖价格点击",
            arrayOf("module_var", bsName),
            arrayOf("positionName_var", "自选股买卖报价页面")
        )
        // Only the data type, code and name are copied into the StockBean that identifies the
        // security for the order screen.
        val select = StockBean().apply {
            dataType = item.getDataType()
            windCode = item.getStockCode()
            stockCnName = item.getStockName()
        }
        val multiplierResolver =
            MultiplierResolver.resolveMultiplier(item.dataType, item.multiplier, item.lotSize)
        // The activity comes from the price view's context through a safe cast, so a context that
        // is not a FragmentActivity is passed as null. With bsFlag true the ask price is passed,
        // otherwise the bid price, together with the resolved multiplier and the snapshot's
        // status.
        TradeOrderLauncher.showTradeOrder(tv.context as? FragmentActivity, select, bsFlag,
            if (bsFlag) item.askPrice else item.bidPrice,
            multiplierResolver, item.status)
    }

    /**
     * Each child view is looked up once, when the holder is created, and later binds reuse these
     * references.
     */
    open class ObserverVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val stockBase: StockBaseInfoView = itemView.findViewById(R.id.stock_base)
        val tvBuyPrice: RiseFallTextView = itemView.findViewById(R.id.tvBuyPrice)
        val tvSellPrice: RiseFallTextView = itemView.findViewById(R.id.tvSellPrice)
        val increaseTV: RiseFallTextView = itemView.findViewById(R.id.increaseTV)
        val tvRollCompose: RiseFallTextView = itemView.findViewById(R.id.tvRollCompose)
        val layoutIncrease: View = itemView.findViewById(R.id.layoutIncrease)
    }

    /**
     * 买价/卖价颜色：
     *  - dataType 为 20005 时使用 ColorUtil.getColorByPrice；
     *  - 其余价格为 0 时用默认文字色，否则使用 ColorUtil.getColorByZsj。
     */
    private fun setPriceColor(
        tv: RiseFallTextView, buy: String?, pre: String?, dataType: Int?
    ) {
        // Example: for a type other than 20005 with buy "0", parseFloatOrZero gives 0f and the
        // text takes the normal dark color. With buy "12.5" the color comes from getColorByZsj,
        // using the previous close and that price.
        if (dataType == 20005) {
            tv.setTextColor(ColorUtil.getColorByPrice(tv.context, pre, buy))
        } else if (StringUtils2.parseFloatOrZero(buy) == 0f) {
            tv.setTextColor(com.draledor.common.tools.ResourceUtils.getColor(R.color.hszq_text_normal_dark))
        } else {
            tv.setTextColor(ColorUtil.getColorByZsj(tv.context, pre, buy))
        }
    }

    private fun updateRollText(holder: ObserverVH, item: QuotesSnapshot) {
        val sortKey = headerPref?.sortKey
        val sbRoll = StringBuilder()
        // Extended quotes qualify when an overnight view can be shown, or when the item is outside
        // the overnight session and has pre-data. The pre-trade setting must also be on; otherwise
        // the first branch falls back to the summary roll.
        val rollShowQuotes = item.canShowOverNight() || (!item.isOverNight && item.hasPre())
        if (!rollShowQuotes || !SettingSwitch.isNeedShowPreTrade()) {
            // Only entries 1 and 2 of the split result are shown, two spaces apart. The color
            // follows the quote status and highAndLow.
            val rollSplit = BackgroundColorUtil.createSplictRoll(sortKey, item)
            sbRoll.append(rollSplit[1]).append("  ").append(rollSplit[2])
            holder.tvRollCompose.setTextColor(BackgroundColorUtil.getColor(item.status, item.highAndLow))
        } else {
            // An overnight quote gets only padding; other quotes get a pre-market or post-market
            // label. The post-market label is skipped for data types 20003 and 20005, which leaves
            // no prefix.
            if (item.isOverNight) {
                sbRoll.append("  ")
            } else {
                if (item.hasPre() && item.isMarketPre) {
                    sbRoll.append(ResourceUtils.getString(R.string.qt_stock_pre_market)).append(" ")
                } else if (item.hasPre() && item.isMarketPost && item.dataType != 20003 && item.dataType != 20005) {
                    sbRoll.append(ResourceUtils.getString(R.string.qt_stock_aft_market)).append(" ")
                }
            }

            // Overnight quotes read from overnightData and the others from the pre-data fields, so
            // one text layout serves both cases.
            val rollPrice =
                if (item.isOverNight) item.overnightData?.lastPrice else item.pHqData?.pLast
            sbRoll.append(" ").append(rollPrice).append("  ")

            // The sort key picks absolute change or percentage. Example: a pre-market quote with
            // sort key highAndLow yields the pre-market label, two spaces, pLast, two spaces, then
            // the signed preZd, with "--" as the fallback.
            if (sortKey == "highAndLow") {
                val rollHighLow =
                    if (item.isOverNight) item.overnightData?.highAndLow else item.preZd
                sbRoll.append(TextFormatUtils.signedOrFallback(rollHighLow, "--"))
            } else {
                val rollLow =
                    if (item.isOverNight) item.overnightData?.highAndLowLimited else item.preZdf
                sbRoll.append(TextFormatUtils.signedPercentOrFallback(rollLow, "--"))
            }
            holder.tvRollCompose.setTextColor(com.draledor.common.tools.ResourceUtils.getColor(R.color.hs_text_second))
        }

        holder.tvRollCompose.text = sbRoll.toString()
    }

}
