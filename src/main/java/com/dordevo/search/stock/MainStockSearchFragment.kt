/*
 * Shows stock search results as rows with a market icon, a name and code that can be highlighted,
 * a watchlist toggle and, on at most one of the first three rows, a quick-order strip with live
 * best bid and ask. Binding that strip row points SearchStallVM at the row's stock. The VM's
 * pushData and simpleSnapshot LiveData, observed from initViews, then write prices into the view
 * held in quickOrderView. quickOrderPosition pins the strip to one row until onSearchResult resets
 * it. A guide popup is posted 500 ms after the strip binds and is cancelled on keyword change and
 * on destroy, and permission changes either blank the prices or rebind every row.
 */
package com.dordevo.search.stock

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import adapter.ItemViewHolder
import app.api2.WhiteListManager
import app.tracking.search.SearchResultTracker
import app.ui.click.SingleClickListener
import com.hs.kmp.biz.ext.formatHashKeyPair
import com.hs.kmp.biz.quote.permisson.PermissionType
import com.hs.kmp.biz.quote.util.FunctionPermissions
import com.dordevo.search.R
import com.dordevo.search.base.GrowingEventSearchUtil
import com.dordevo.search.base.StockSearchFragment
import com.dordevo.search.guide.CommonGuideHelper
import com.dordevo.stock.core.WatchList
import com.draledor.common.config.QuotesConfig
import com.draledor.common.tools.MultiplierResolver
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.SpanTextUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.text.RiseFallTextView
import com.draledor.guide.core.Controller
import com.draledor.stock.bean.StockEntity
import com.draledor.stock.bean.StockGroup
import com.draledor.stock.bean.StockTradeBean
import com.draledor.stock.db.OptionsChainBean
import com.draledor.stock.db.StockBean
import com.draledor.stock.permission.monitorPermissions
import com.draledor.stock.tool.DrawableUtils2
import com.draledor.stock.tool.MarketIconMapper
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.tool.StockTypeCatalog
import com.draledor.stock.tool.TradeOrderLauncher
import router.ProviderHub
import handler.HandlerUtil
import theme.ThemeUtils

/**
 * Main search stock fragment
 * Displays stock search results with quick order functionality
 */
class MainStockSearchFragment : StockSearchFragment() {

    /**
     * Fragment-scoped view model, created on first access; all reads go through getStallViewModel.
     */
    private val viewModelLazy: SearchStallVM by viewModels()
    /**
     * The ll_flash_content view of the row that last claimed the strip. Both LiveData handlers
     * write prices into it, and its tag tells onTradeBeanUpdated whether it still acts as the
     * strip.
     */
    private var quickOrderView: View? = null
    /**
     * -1 means no row has claimed the strip yet. The first eligible row to bind stores its adapter
     * position here.
     */
    private var quickOrderPosition: Int = -1
    /**
     * Read once when the fragment is constructed; showGuideRunnable checks the whitelist again
     * when it runs.
     */
    private val quickOrderEnabled = WhiteListManager.isWhiteListedSync(WhiteListManager.bizType)
    /**
     * Kept so onKeywordChanged can dismiss a guide that is still showing.
     */
    private var guideController: Controller? = null
    /**
     * Item view of the most recently bound strip row; showGuideRunnable anchors the guide here.
     */
    private var guideAnchorView: View? = null

    companion object {
        /**
         * Create new instance with configuration
         */
        fun newInstance(countLimit: Int, showLabel: Boolean, highLight: Boolean): MainStockSearchFragment {
            val fragment = MainStockSearchFragment()
            // The bundle built by the base class becomes the fragment arguments, so the values are
            // restored if the system recreates the fragment.
            val bundle = StockSearchFragment.config(countLimit, showLabel, highLight)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initViews(parent: View?) {
        super.initViews(parent)

        // Both observers use the fragment as lifecycle owner, so updates stop arriving once it is
        // destroyed.
        tradeBeanPushLiveData().observe(this) { t ->
            onTradeBeanUpdated(this@MainStockSearchFragment, t)
        }
        quoteUpdateLiveData().observe(this) { stockEntity ->
            onSnapshotUpdated(this@MainStockSearchFragment, stockEntity)
        }
        registerPermissionMonitor()
    }

    override fun getItemLayoutRes(): Int = R.layout.search_item_main_search_stock

    override fun convertItem(helper: ItemViewHolder, item: StockBean?) {
        // A null item leaves the recycled row exactly as it was last bound.
        if (item == null) return

        (helper.findView(R.id.label) as ImageView)
            .setImageResource(MarketIconMapper.getMarketIcon(item.dataType, item.marketType))

        // Cast to CharSequence? so the highlight helpers can hand back spanned text in place of
        // the plain strings.
        var name = item.stockName as CharSequence?
        var code = StockCodeUtils.stripSuffixByMarket(item.dataType, item.windCode) as CharSequence?

        if (highLight) {
            val highlightColor = ThemeUtils.getAttrColor(activity, R.attr.colorAccent)
            name = SpanTextUtils.highlightFirst(highlightColor, name, keyword)
            code = SpanTextUtils.highlightLast(highlightColor, code, keyword)
        }

        // The code is turned into a String before formatHashKeyPair; a null code leaves the code
        // text null.
        val codeText = code?.toString()?.formatHashKeyPair(item.dataType)
        helper.setText3(R.id.search_stock_code, codeText)
        helper.setText3(R.id.search_stock_name, name)

        val codeView = helper.findView(R.id.search_stock_code) as TextView
        applyItemTextStyle(item, codeView)

        val windCode = item.windCode
        // On click the detail page opens first, then onItemSelected tracks the adapter position
        // current at click time.
        helper.itemView.setOnClickListener { v ->
            openStockDetail(item, windCode)
            onItemSelected(helper.position, item)
        }

        // Quick order and watchlist controls
        if (mode != 1) {
            setupQuickOrderSection(helper, item, windCode)
            updateWatchlistStatus(helper, item, windCode)
        }
    }

    /**
     * Setup quick order section
     */
    private fun setupQuickOrderSection(helper: ItemViewHolder, item: StockBean, windCode: String?) {
        // All four must hold: quick trade supported by the trade provider, whitelist on, adapter
        // position 0 to 2, and a data type in the default type set.
        val isQuickOrderVisible = ProviderHub.getTradeProvider().isQuickTradeSupported() && quickOrderEnabled &&
                helper.position < 3 && StockTypeCatalog.getDefaultTypes().contains(item.dataType)

        // Only one row keeps the strip. Example: rows 0, 1 and 2 are all eligible and row 0 binds
        // first, so quickOrderPosition becomes 0. Rows 1 and 2 then fall to the else branch and
        // hide their strips, while a rebind of row 0 passes again.
        if (isQuickOrderVisible && (quickOrderPosition == -1 || quickOrderPosition == helper.position)) {
            quickOrderPosition = helper.position

            quickOrderView = helper.findView(R.id.ll_flash_content).also {
                // The "quick_order" tag marks this view as the live strip; the else branch clears
                // it when a recycled view stops being the strip.
                it.tag = "quick_order"
            }
            // Runs on every bind of the strip row; the pending post is replaced each time, so the
            // guide appears only once binding settles.
            scheduleGuideAt(helper.itemView)

            helper.setViewVisibility(R.id.ll_flash_content, View.VISIBLE)

            val quotesProvider = ProviderHub.getQuotesCommonProvider()
            // The previous quote is stopped before init so the VM never streams two stocks at
            // once. For an unsupported type it is only stopped, and the strip keeps placeholders.
            if (quotesProvider != null && quotesProvider.isDataTypeSupported(item.dataType, item.windCode)) {
                getStallViewModel().stopQuote()
                getStallViewModel().init(item.windCode, item.dataType)
                getStallViewModel().scheduleRefresh()
            } else {
                getStallViewModel().stopQuote()
            }

            // Update snapshot data if available
            val snapshot = quoteUpdateLiveData().value
            // The cached snapshot is shown only if it belongs to this row's code and data type.
            // Otherwise both prices show "--" in the secondary colour until a fresh update
            // arrives.
            if (snapshot != null && TextUtils.equals(windCode, snapshot.securityCode) &&
                item.dataType == snapshot.dataType &&
                ProviderHub.getQuotesCommonProvider()?.isDataTypeSupported(item.dataType, item.windCode) == true
            ) {
                helper.setText3(R.id.tv_buy_first, snapshot.bidPrice)
                helper.setText3(R.id.tv_sell_first, snapshot.askPrice)
            } else {
                helper.setText3(R.id.tv_buy_first, "--")
                helper.setTextColor2(R.id.tv_buy_first, ResourceUtils.getColor(R.color.hs_text_second))
                helper.setText3(R.id.tv_sell_first, "--")
                helper.setTextColor2(R.id.tv_sell_first, ResourceUtils.getColor(R.color.hs_text_second))
            }

            // Setup buy button
            helper.findView(R.id.cl_buy_first).apply {
                // The buy and sell buttons get mirrored corner radii (4dp, 0, 0, 4dp against 0,
                // 4dp, 4dp, 0).
                background = DrawableUtils2.solidRoundRectRadii(
                    ResourceUtils.getColor(R.color.hszq_recycler_left_first_bg),
                    UiUtil.dipToPxInt(4).toFloat(),
                    0f,
                    0f,
                    UiUtil.dipToPxInt(4).toFloat()
                )
                setOnClickListener(object : SingleClickListener() {
                    override fun onMultiClick(v: View) {
                        // false opens the panel on the buy side, priced from the VM's bid.
                        showQuickOrderPanel(item, false)
                    }
                })
            }

            // Setup sell button
            helper.findView(R.id.cl_sell_first).apply {
                background = DrawableUtils2.solidRoundRectRadii(
                    ResourceUtils.getColor(R.color.hszq_recycler_right_first_bg),
                    0f,
                    UiUtil.dipToPxInt(4).toFloat(),
                    UiUtil.dipToPxInt(4).toFloat(),
                    0f
                )
                setOnClickListener(object : SingleClickListener() {
                    override fun onMultiClick(v: View) {
                        // true opens the panel on the sell side, priced from the VM's ask.
                        showQuickOrderPanel(item, true)
                    }
                })
            }
        } else {
            helper.setViewVisibility(R.id.ll_flash_content, View.GONE)
            // Clearing the tag makes onTradeBeanUpdated ignore this view if it was the strip
            // before being recycled.
            helper.findView(R.id.ll_flash_content).tag = ""
        }
    }

    /**
     * Show the holding mark and the add/remove watchlist button
     */
    private fun updateWatchlistStatus(helper: ItemViewHolder, item: StockBean, windCode: String?) {
        val holdView = helper.findView(R.id.iv_hold_position)
        // The hold icon is shown only when WatchList reports a position in this code and data
        // type.
        if (WatchList.hasPosition(windCode, item.dataType)) {
            holdView.visibility = View.VISIBLE
        } else {
            holdView.visibility = View.GONE
        }
        helper.setViewVisibility(R.id.search, View.VISIBLE)
        helper.setViewVisibility(R.id.search_image, View.VISIBLE)
        val watchlistButton = helper.findView(R.id.search)
        // A null tag marks a stock already in the watchlist
        if (ProviderHub.getWatchlistProvider().isInWatchlist(windCode, item.dataType)) {
            helper.setImageResource(R.id.search_image, R.drawable.icon_delete_stock)
            watchlistButton.tag = null
        } else {
            // A non-null tag tells onWatchlistButtonClick to add the stock rather than remove it.
            watchlistButton.tag = Any()
            helper.setImageResource(R.id.search_image, R.drawable.icon_add_stock)
        }
        // The listener reads the tag at click time, so it follows the state set just above.
        watchlistButton.setOnClickListener { v ->
            onWatchlistButtonClick(item, windCode, v)
        }
        // Option-chain rows still get the listener but hide both the button and the hold icon.
        if (item is OptionsChainBean) {
            watchlistButton.visibility = View.GONE
            holdView.visibility = View.GONE
            return
        }
        watchlistButton.visibility = View.VISIBLE
    }

    private fun onWatchlistButtonClick(item: StockBean, windCode: String?, v: View) {
        // Tracked with "0" for a removal and "1" for an add.
        if (v.tag == null) {
            removeFromWatchlist(item)
            GrowingEventSearchUtil.trackWatchlistClick(item, "0")
        } else {
            // Stored before the add call starts, for the base class to use.
            pendingStock = item
            // Special data types go through addSpecialStock; all others use addStock.
            if (MarketIconMapper.isSpecialDataType(item.dataType)) {
                getWatchlistHelper().addSpecialStock(activity, windCode, item.stockName, item.dataType)
            } else {
                getWatchlistHelper().addStock(activity, windCode, item.stockName, item.dataType)
            }
            GrowingEventSearchUtil.trackWatchlistClick(item, "1")
        }
    }

    private fun scheduleGuideAt(target: View) {
        guideAnchorView = target
        // Any pending guide post is removed first, so only the latest anchor can show a guide.
        HandlerUtil.getMainHandler().removeCallbacks(showGuideRunnable)
        HandlerUtil.postDelayed(showGuideRunnable, 500L)
    }

    private val showGuideRunnable = Runnable {
        // The whitelist is checked again at run time, not taken from the value read at
        // construction.
        if (!WhiteListManager.isWhiteListedSync(WhiteListManager.bizType)) {
            return@Runnable
        }
        guideAnchorView?.let { anchor ->
            guideController = CommonGuideHelper.showSearchStockQuickOrderGuide(
                this,
                anchor,
                "qt_search_stock_show_quick_order"
            )
        }
    }
    /**
     * Handle trade bean updates (quick order prices)
     */
    private fun onTradeBeanUpdated(fragment: MainStockSearchFragment, t: StockTradeBean) {
        // Push updates change only one side per call, chosen by isBid, and only while the held
        // view is tagged "quick_order".
        fragment.quickOrderView?.let { quickOrderView ->
            if ("quick_order" == quickOrderView.tag) {
                // Without a snapshot there is no previous close to compare against, so the push is
                // dropped.
                val snapshot = fragment.quoteUpdateLiveData().value ?: return
                if (t.isBid) {
                    val preClose = TextFormatUtils.parseFloatOrZero(snapshot.realPreClosePrice)
                    val currentPrice = TextFormatUtils.parseFloatOrZero(t.buyFirstPrice)
                    // Example: previous close "10.00" and bid "10.05" give a change of about 0.05.
                    // That string drives the rise/fall colour, and a missing bid shows "--".
                    val change = currentPrice - preClose

                    val tvBuyFirst = quickOrderView.findViewById<RiseFallTextView>(R.id.tv_buy_first)
                    tvBuyFirst.setText(TextFormatUtils.fallbackIfEmpty(t.buyFirstPrice, "--"))
                    tvBuyFirst.setTextColorByRefer(TextFormatUtils.toStringOrEmpty(change))
                    // Runs after the rise/fall colour so it can override it for "--" or zero
                    // prices.
                    applyPriceColor(tvBuyFirst, t.buyFirstPrice, snapshot.realPreClosePrice)
                } else {
                    val preClose = TextFormatUtils.parseFloatOrZero(snapshot.realPreClosePrice)
                    val currentPrice = TextFormatUtils.parseFloatOrZero(t.sellFirstPrice)
                    val change = currentPrice - preClose

                    val tvSellFirst = quickOrderView.findViewById<RiseFallTextView>(R.id.tv_sell_first)
                    tvSellFirst.setText(TextFormatUtils.fallbackIfEmpty(t.sellFirstPrice, "--"))
                    tvSellFirst.setTextColorByRefer(TextFormatUtils.toStringOrEmpty(change))
                    applyPriceColor(tvSellFirst, t.sellFirstPrice, snapshot.realPreClosePrice)
                }
            }
        }
    }

    /**
     * Handle snapshot updates
     */
    private fun onSnapshotUpdated(fragment: MainStockSearchFragment, stockEntity: StockEntity) {
        // Snapshot updates refresh both sides against the same previous close, with no tag check.
        fragment.quickOrderView?.let { quickOrderView ->
            val tvBuyFirst = quickOrderView.findViewById<RiseFallTextView>(R.id.tv_buy_first)
            val tvSellFirst = quickOrderView.findViewById<RiseFallTextView>(R.id.tv_sell_first)

            val preClose = TextFormatUtils.parseFloatOrZero(stockEntity.realPreClosePrice)
            val bidPrice = TextFormatUtils.parseFloatOrZero(stockEntity.bidPrice)
            val bidChange = bidPrice - preClose

            tvBuyFirst.setText(TextFormatUtils.fallbackIfEmpty(stockEntity.bidPrice, "--"))
            tvBuyFirst.setTextColorByRefer(TextFormatUtils.toStringOrEmpty(bidChange))
            applyPriceColor(tvBuyFirst, stockEntity.bidPrice, stockEntity.realPreClosePrice)

            val askPrice = TextFormatUtils.parseFloatOrZero(stockEntity.askPrice)
            val askChange = askPrice - preClose

            tvSellFirst.setText(TextFormatUtils.fallbackIfEmpty(stockEntity.askPrice, "--"))
            tvSellFirst.setTextColorByRefer(TextFormatUtils.toStringOrEmpty(askChange))
            applyPriceColor(tvSellFirst, stockEntity.askPrice, stockEntity.realPreClosePrice)
        }
    }

    /**
     * Show quick order panel
     */
    private fun showQuickOrderPanel(item: StockBean, isSelling: Boolean) {
        // Multiplier and status come from the current snapshot, resolved with its lot size;
        // without a snapshot both are passed as "".
        val snapshot = quoteUpdateLiveData().value as? StockEntity
        val (multiplier, status) = if (snapshot != null) {
            val multiplierStr = MultiplierResolver.resolveMultiplier(
                item.dataType, snapshot.multiplier, TextFormatUtils.toStringOrEmpty(snapshot.lotSize)
            )
            multiplierStr to (snapshot.status ?: "")
        } else {
            "" to ""
        }

        // The price is the VM's current ask when selling and its bid when buying, and may be null.
        val priceOfOrder = if (isSelling) {
            getStallViewModel().askPrice.value
        } else {
            getStallViewModel().bidPrice.value
        }

        TradeOrderLauncher.showTradeOrder(
            activity,
            item,
            isSelling,
            priceOfOrder,
            multiplier,
            status,
            1,
            2
        )

        // Logs a tracking event whose module argument names the side that was tapped.
        EventTracker2.logEventArgs(
            "BidAskPriceClick",
            "买卖价格点击",
            arrayOf("module_var", if (isSelling) "卖一档" else "买一档"),
            arrayOf("positionName_var", "搜索结果页")
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the VM's quote stream and drops a pending guide so neither outlives the fragment.
        getStallViewModel().stopQuote()
        HandlerUtil.getMainHandler().removeCallbacks(showGuideRunnable)
    }

    override fun onKeywordChanged(keyword: String?) {
        // A pending guide is cancelled and a showing one dismissed before the base class handles
        // the new keyword.
        HandlerUtil.getMainHandler().removeCallbacks(showGuideRunnable)
        guideController?.takeIf { it.isShowing() }?.dismiss()
        super.onKeywordChanged(keyword)
    }

    private fun getStallViewModel(): SearchStallVM {
        return viewModelLazy
    }

    private fun tradeBeanPushLiveData() = getStallViewModel().pushData
    private fun quoteUpdateLiveData() = getStallViewModel().simpleSnapshot

    private fun registerPermissionMonitor() {
        // The bit mask subscribes to permission changes of any type.
        monitorPermissions(
            this,
            FunctionPermissions.PermissionChangeForAnyType.bitMask
        ) { permissionType, enabled ->
            onPermissionChanged(this@MainStockSearchFragment, permissionType, enabled)
        }
    }

    private fun onPermissionChanged(
        fragment: MainStockSearchFragment,
        permissionType: PermissionType,
        enabled: Boolean,
    ) {
        // The two US permission types call refreshHkQuoteState and the two HK types call
        // refreshAQuoteState; every other type is ignored.
        when (permissionType) {
            PermissionType.CurrentUsAll,
            PermissionType.CurrentUsBasic -> fragment.refreshHkQuoteState()

            PermissionType.CurrentHkLv1,
            PermissionType.CurrentHkLv2 -> fragment.refreshAQuoteState()

            else -> Unit
        }
    }

    private fun refreshAQuoteState() {
        // Does nothing unless isLive() is true.
        if (!isLive()) return
        // A missing snapshot counts as data type 0 here. When realtime is off and the snapshot is
        // HK, quotes stop and the strip is blanked.
        if (QuotesConfig.instance.isNoRealtime &&
            StockCodeUtils.isHkMarket(quoteUpdateLiveData().value?.dataType ?: 0)
        ) {
            getStallViewModel().stopQuote()
            resetQuickOrderPrices()
            return
        }
        if (!QuotesConfig.instance.isNoRealtime) {
            // Rebinding every row reruns convertItem, which re-initialises the VM for the strip
            // row. With realtime off and a non-HK snapshot, nothing happens.
            adapter?.notifyItemRangeChanged(0, adapter!!.itemCount)
        }
    }

    private fun refreshHkQuoteState() {
        if (!isLive()) return
        // Mirrors refreshAQuoteState, using the HK-delayed flag and a US market check.
        if (QuotesConfig.instance.isHkDelayed &&
            StockCodeUtils.isUsMarket(quoteUpdateLiveData().value?.dataType ?: 0)
        ) {
            getStallViewModel().stopQuote()
            resetQuickOrderPrices()
            return
        }
        if (!QuotesConfig.instance.isHkDelayed) {
            adapter?.notifyItemRangeChanged(0, adapter!!.itemCount)
        }
    }

    private fun applyPriceColor(tv: TextView, priceText: String?, preCloseText: String?) {
        // "--" always gets the secondary colour.
        if (TextUtils.equals("--", tv.text)) {
            tv.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
            return
        }

        val price = TextFormatUtils.parseFloatOrZero(priceText)
        val preClose = TextFormatUtils.parseFloatOrZero(preCloseText)
        // A zero price or zero previous close gets the primary colour; otherwise the rise/fall
        // colour already set is kept.
        if (price == 0f || preClose == 0f) {
            tv.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
        }
    }

    private fun resetQuickOrderPrices() {
        // Does nothing if no row has claimed the strip yet.
        val quickOrderView = quickOrderView ?: return
        val tvBuyFirst = quickOrderView.findViewById<TextView>(R.id.tv_buy_first)
        val tvSellFirst = quickOrderView.findViewById<TextView>(R.id.tv_sell_first)
        tvBuyFirst.text = "--"
        tvSellFirst.text = "--"
        tvBuyFirst.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
        tvSellFirst.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
    }

    override fun onItemSelected(position: Int, bean: StockBean?) {
        // A null bean is still tracked: code and name go as null and the data type as the string
        // "null".
        SearchResultTracker.trackSearchResultClick(
            keyword,
            "行情",
            position,
            bean?.windCode,
            bean?.stockName,
            (bean?.dataType).toString(),
        )
    }

    override fun onSearchResult(group: StockGroup?) {
        // Reset before the base class renders the new results, so the first eligible row of the
        // new list can claim the strip.
        quickOrderPosition = -1
        super.onSearchResult(group)
    }

}
