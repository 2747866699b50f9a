/*
 * Binds watchlist quote rows for the landscape list. A full bind fills the base-info view and the
 * scrolling quote columns and installs a click handler. A partial bind, driven by a
 * WatchlistPayload tag, refreshes only the part that changed. A click either stops early (no
 * helper, unavailable quote, futures type) or opens the detail screen through the quotes provider,
 * passing a list of every available row. attachItemPositions follows the attach and detach
 * callbacks so outside code can tell which adapter positions are on screen.
 */
package com.dordevo.stock.watchlist.new_.adapter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.SparseIntArray
import app.chart2.WatchlistHelper
import app.stock.watchlist.WatchlistMarkManager
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import com.hs.quotes.common.util.KmpFunctionUtil
import com.dordevo.quotes.ui.detail.util.putDetailList
import com.dordevo.stock.bean.QuotesSnapshot
import com.dordevo.stock.core.WatchList
import com.dordevo.stock.watchlist.R
import com.dordevo.stock.watchlist.new_.helper.WatchlistItemHelper
import com.dordevo.stock.watchlist.new_.helper.emptyQuoteWatchlistStock
import com.dordevo.stock.watchlist.new_.helper.isFutureDataType
import com.dordevo.stock.watchlist.new_.helper.isUnavailableWatchlistQuote
import com.dordevo.stock.watchlist.new_.payload.WatchlistPayload
import com.draledor.common.tools.FlikerSettings
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.layout.RippleBackgroundLayout
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ui.widget.StockBaseInfoView
import router.ProviderHub
import com.draledor.stock.ui.widget.scroll.ScrollItemRecyclerView

class WatchlistLandAdapter(
    private val activity: Activity?,
    private val groupId: String?
) : HeaderFooterAdapter<QuotesSnapshot>(activity, -1) {

    /**
     * Used as a set of on-screen adapter positions: key and value are both the holder's
     * absoluteAdapterPosition, added on attach and removed on detach.
     */
    val attachItemPositions = SparseIntArray()

    /**
     * Null when the adapter is built without an activity, and the click handler then does nothing.
     */
    private val itemHelper = activity?.let { WatchlistItemHelper(it, groupId, null) }

    /**
     * Every view type inflates the same row layout.
     */
    override fun getItemLayoutId(type: Int): Int = R.layout.item_stock_land_layout

    override fun onBindViewHolder(holder: Holder, position: Int, payloads: MutableList<Any>) {
        // No payload means a full rebind through the base class; only payload lists reach the
        // partial refresh below.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position)
            return
        }
        // Only the first payload is used. Anything that is not a WatchlistPayload leaves the row
        // as it is, and so does a tag not listed below.
        val payload = payloads[0]
        val item = getItem(position) ?: return
        if (payload !is WatchlistPayload) return

        // partial refresh, chosen by the payload's key
        when (payload.tag) {
            "lastPrice" -> {

                holder.itemView.findViewById<ScrollItemRecyclerView>(com.dordevo.stock.watchlist.R.id.scroll_recycler)
                    ?.setValues(item)
                // The flash runs only when the setting is on and the payload carries a rising
                // state; the row's root view must be a RippleBackgroundLayout or the cast throws.
                if (FlikerSettings.isFlikerOn()) {
                    val state = payload.rising
                    if (state != null) {
                        holder.itemView.let {
                            val flikerLayout = (it as RippleBackgroundLayout)
                            flikerLayout.startAnimation(state)
                        }
                    }
                }
                // Each branch recycles the payload only after it has read from it, so no field is
                // read from a payload once it has been handed back.
                payload.recycle()
            }

            "increase", "kline", "buy_sell_stall" -> {
                holder.itemView.findViewById<ScrollItemRecyclerView>(com.dordevo.stock.watchlist.R.id.scroll_recycler)
                    ?.setValues(item)
                payload.recycle()
            }

            "over_night", "before_after" -> {
                // These tags refresh the columns through setValuesOfItems rather than setValues.
                holder.itemView.findViewById<ScrollItemRecyclerView>(com.dordevo.stock.watchlist.R.id.scroll_recycler)
                    ?.setValuesOfItems(item)
                payload.recycle()
            }

            "baseInfo" -> {
                // Only the name block is rebound here; the scrolling columns are left untouched.
                val baseInfoLayout =
                    holder.itemView.findViewById<StockBaseInfoView>(com.dordevo.stock.watchlist.R.id.stock_base)
                bindBaseInfo(baseInfoLayout, item)
                payload.recycle()
            }
        }
    }

    override fun onViewAttachedToWindow(holder: Holder) {
        attachItemPositions.put(holder.absoluteAdapterPosition, holder.absoluteAdapterPosition)
    }

    override fun onViewDetachedFromWindow(holder: Holder) {
        // Removes the entry only when the position was recorded, so a detach without a matching
        // attach is ignored.
        val index = attachItemPositions.indexOfKey(holder.absoluteAdapterPosition)
        if (index >= 0) {
            attachItemPositions.removeAt(index)
        }
    }

    override fun convert(helper: ItemViewHolder, item: QuotesSnapshot) {
        val baseInfoLayout =
            helper.findView(com.dordevo.stock.watchlist.R.id.stock_base) as StockBaseInfoView
        bindBaseInfo(baseInfoLayout, item)

        val recycler =
            helper.findView(com.dordevo.stock.watchlist.R.id.scroll_recycler) as ScrollItemRecyclerView?
        recycler?.setValues(item)

        // The checks run in order: missing helper, then unavailable quote (the helper decides and
        // may consume the click), then futures types, which get a dialog instead of the detail
        // screen.
        helper.itemView.setOnClickListener {
            if (itemHelper == null) return@setOnClickListener

            if (itemHelper.interceptUnavailableClick(item)) {
                return@setOnClickListener
            }
            if (item.dataType?.let { isFutureDataType(it) } == true) {
                val text = ResourceUtils.getStringById(R.string.qt_future_permission_out_date)
                WatchlistHelper.createNotBuyDialog(activity, text, false)
                return@setOnClickListener
            }

            // The detail screen receives the clicked stock, two landscape flags and the list from
            // buildStockList. The list name joins the option-list text and the group name with a
            // hyphen, so a group named Tech gives that text followed by "-Tech". A group not found
            // by getGroup puts "null" after the hyphen, through Kotlin string templates.
            val extras = Bundle()
            extras.putParcelable(
                "stock_base_info",
                StockBaseInfo(item.name, item.securityCode, item.dataType)
            )
            extras.putBoolean("isLand", true)
            extras.putBoolean("isFromLandActivity", true)
            extras.putDetailList(buildStockList())
            val content = ResourceUtils.getStringById(R.string.qt_option_list)
            val groupBean = WatchList.getGroup(groupId)
            extras.putString("extra_stock_list_name", "$content-${groupBean?.groupName}")

            val intent = Intent()
            intent.putExtras(extras)
            ProviderHub.getQuotesProvider().handleIntent(activity, intent)
        }
    }

    /**
     * Collects the name, code and data type of each row in the adapter's data that is not an
     * unavailable quote, keeping row order; with no data the list is empty.
     */
    private fun buildStockList(): ArrayList<StockBaseInfo> {
        val stockList = arrayListOf<StockBaseInfo>()
        data?.forEach {
            if (!it!!.isUnavailableWatchlistQuote) {
                val baseInfo = StockBaseInfo()
                baseInfo.dataType = it.dataType
                baseInfo.stockCode = it.securityCode
                baseInfo.stockName = it.name
                stockList.add(baseInfo)
            }
        }

        return stockList
    }

    private fun bindBaseInfo(baseInfoLayout: StockBaseInfoView, item: QuotesSnapshot){
        // Missing alias fields become empty strings, and the remark flag is set when either one is
        // non-empty; for example, remark "" and description "note" gives true.
        val marker = item.stockAlias?.remark ?: ""
        val title = item.stockAlias?.stockDesc ?: ""
        val remarkForDisplay = marker.isNotEmpty() || title.isNotEmpty()
        // When emptyQuoteWatchlistStock returns a stock, its name and data type replace the item's
        // for those two arguments; the other arguments always come from the item itself.
        val displayStock = item?.emptyQuoteWatchlistStock(groupId)
        val dataType = displayStock?.dataType ?: item.dataType
        val securityCode = displayStock?.name ?: item.name

        // Besides the texts, the view receives flags computed here: real-time permission for this
        // code and data type, preIpo equal to "1", the mark state of the code, groupId not equal
        // to "4", the remark flag, and dataType equal to 0.
        baseInfoLayout?.setWatchlistStockBaseInfoWithRemark(
            marker,
            securityCode,
            item.securityCode,
            item.dataType,
            item.status,
            KmpFunctionUtil.checkRealTimePermission(dataType = item.dataType.toString(), code = item.securityCode, isRealTime = item.quotesRealTime),
            item.preIpo == "1",
            WatchlistMarkManager.isMarked(item.securityCode),
            groupId != "4",
            remarkForDisplay,
            item.dataType == 0,
            dataType
        )
    }
}
