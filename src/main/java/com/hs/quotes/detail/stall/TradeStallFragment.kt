/*
 * Shows the trading screen's order book for one instrument as a buy list and a sell list, with a
 * chooser for how many depth levels to show. The data is not requested here: it comes from the
 * parent fragment, when that parent implements ITradeQuote, through two flows subscribed in
 * onPrepareView. The stall flow delivers either a full snapshot or one side's levels. The
 * trade-quote flow supplies the session type, which picks the list headers, and the lot size,
 * which is pushed to both adapters. The chosen depth is kept per stock through TradeStallUtil, and
 * a choice above 1 can be stopped by a permission dialog before anything is saved.
 */
package com.hs.quotes.detail.stall

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hs.kmp.biz.flow.observeFlow
import com.hs.kmp.biz.flow.observeSticky
import com.hs.kmp.biz.quote.biz.stall.bean.StallBean
import com.hs.kmp.biz.quote.biz.stall.bean.StallDetailBean
import com.hs.kmp.biz.quote.util.TradeSessionType
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.common.util.KmpQuotesPermissionUtil
import com.hs.quotes.detail.R.ViewIds
import com.hs.quotes.detail.stall.adapter.StallAdapter
import com.hs.quotes.detail.stall.adapter.TradeStallAdapter
import com.hs.quotes.detail.trade.filterMarketType
import com.hs.quotes.detail.widget.SelectDialog
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.stall.StallUtil
import com.dordevo.quotes.ui.detail.util.StockDetailTracker
import com.dordevo.quotes.util.TypeUtil
import com.dordevo.trade.buy.ITradeQuote
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.parseLongValue
import com.draledor.controls.dialog.DialogWidget
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ext.toInt
import com.draledor.stock.tool.FutureDataTypeUtil
import router.ProviderHub

/**
 * Fills the base stall fragment's layout and adapters with trade-screen rows, and routes clicks
 * and depth changes to the listeners the base class exposes.
 */
class TradeStallFragment : BaseStallFragment() {
    private var buyRateText: TextView? = null
    private var sellRateText: TextView? = null
    private var buyStallsText: TextView? = null
    private var sellStallsText: TextView? = null
    private var stallsChangeText: TextView? = null
    private var stallsChangeLayout: LinearLayout? = null
    private var showChangeLayout: RelativeLayout? = null

    /**
     * Made visible only when a full snapshot arrives with delayTag set to true.
     */
    private var delayIcon: ImageView? = null

    /**
     * These are assigned in initContent, and reading them earlier throws; receiveOrderBook depends
     * on buyStallList being set.
     */
    private lateinit var progressBar: ProgressBar
    private lateinit var buyStallList: RecyclerView
    private lateinit var sellStallList: RecyclerView

    /**
     * Starts at 100 and is replaced by the lot size from the trade-quote flow; new adapters only
     * receive it when it is non-zero.
     */
    private var lotSize: Long = 100L

    /**
     * Null when there is no parent or the parent does not implement ITradeQuote, in which case
     * every flow, clear and reset call below does nothing.
     */
    private fun getTradeQuote(): ITradeQuote? = parentFragment as? ITradeQuote

    override fun getLayoutRes(): Int = com.hs.quotes.detail.R.layout.qt_fragment_stall_trade

    override fun getSellAdapter(): StallAdapter {
        // Sell rows use askList and pass false for the buy flag; getBuyAdapter mirrors this with
        // bidList and true.
        val adapter = TradeStallAdapter(activity, askList, com.hs.quotes.detail.R.layout.qd_item_trade_stall, stockType, false)
        if (lotSize != 0L) {
            adapter.setLotSize(lotSize)
        }
        return adapter
    }

    override fun getBuyAdapter(): StallAdapter {
        val adapter = TradeStallAdapter(activity, bidList, com.hs.quotes.detail.R.layout.qd_item_trade_stall, stockType, true)
        if (lotSize != 0L) {
            adapter.setLotSize(lotSize)
        }
        return adapter
    }

    /**
     * Reads the depth previously saved for this stock type and code; onStallSelected writes it
     * back through TradeStallUtil.saveStall.
     */
    override fun getStall(): String = TradeStallUtil.getTradeStall(stockType.toString(), stockCode)

    override fun initContent(view: View) {
        // The layout must contain each of these ids with the matching view type, or the casts
        // throw.
        buyRateText = view.findViewById<View>(ViewIds.progress_buy_rate) as TextView
        sellRateText = view.findViewById<View>(ViewIds.progress_sell_rate) as TextView
        buyStallsText = view.findViewById<View>(ViewIds.buy_stalls) as TextView
        sellStallsText = view.findViewById<View>(ViewIds.sell_stalls) as TextView
        progressBar = view.findViewById<View>(ViewIds.progress_bar) as ProgressBar
        delayIcon = view.findViewById<View>(ViewIds.icon_delay) as ImageView
        view.findViewById<View>(ViewIds.progress).setVisible(false)
        buyStallList = view.findViewById(ViewIds.buy_stall_list)
        sellStallList = view.findViewById(ViewIds.sell_stall_list)

        stallsChangeText = view.findViewById<View>(ViewIds.stalls_change) as TextView
        stallsChangeLayout = view.findViewById<View>(ViewIds.stalls_change_layout) as LinearLayout
        showChangeLayout = view.findViewById<View>(ViewIds.show_change_layout) as RelativeLayout

        // Without an item animator, each refresh redraws rows in place instead of running change
        // animations.
        buyStallList.itemAnimator = null
        sellStallList.itemAnimator = null

        buyStallList.layoutManager = LinearLayoutManager(getActivity())
        // The lists do not scroll on their own; they move with the surrounding scroll container.
        buyStallList.isNestedScrollingEnabled = false
        sellStallList.layoutManager = LinearLayoutManager(getActivity())
        sellStallList.isNestedScrollingEnabled = false
        buyStallList.adapter = cachedBuyAdapter
        sellStallList.adapter = cachedSellAdapter

        // HK accepts depths 1, 5 and 10, and any other saved value leaves the texts unchanged;
        // markets that match no branch keep the layout's own texts.
        if (StockCodeUtils.isHkMarket(stockType)) {
            when (defaultStallChecked) {
                "1" -> {
                    buyStallsText?.text = ResourceUtils.getStringById(R.string.ts_buy_tittle)
                    sellStallsText?.text = ResourceUtils.getStringById(R.string.ts_sell_tittle)
                    stallsChangeText?.text = defaultStallChecked
                }
                "5" -> {
                    stallsChangeText?.text = defaultStallChecked
                    buyStallsText?.text = ResourceUtils.getStringById(R.string.ts_buy_tittle)
                    sellStallsText?.text = ResourceUtils.getStringById(R.string.ts_sell_tittle)
                }
                "10" -> {
                    stallsChangeText?.text = defaultStallChecked
                    buyStallsText?.text = ResourceUtils.getStringById(R.string.ts_buy_tittle)
                    sellStallsText?.text = ResourceUtils.getStringById(R.string.ts_sell_tittle)
                }
                else -> {}
            }
        } else if (StockCodeUtils.isUsMarket(stockType) || FutureDataTypeUtil.isCategoryZ(stockType)) {
            buyStallsText?.text = ResourceUtils.getStringById(R.string.ts_buy_tittle)
            sellStallsText?.text = ResourceUtils.getStringById(R.string.ts_sell_tittle)
            stallsChangeText?.text = "1"
            stallsChangeLayout?.setEnabled(false)
            stallsChangeLayout?.visibility = View.GONE
        } else if (StockCodeUtils.isThirdMarket(stockType)) {
            when (defaultStallChecked) {
                "1" -> {
                    buyStallsText?.text = ResourceUtils.getStringById(R.string.ts_buy_tittle)
                    sellStallsText?.text = ResourceUtils.getStringById(R.string.ts_sell_tittle)
                    stallsChangeText?.text = defaultStallChecked
                }
                "5" -> {
                    stallsChangeText?.text = defaultStallChecked
                    buyStallsText?.text = ResourceUtils.getStringById(R.string.ts_buy_tittle)
                    sellStallsText?.text = ResourceUtils.getStringById(R.string.ts_sell_tittle)
                }
                else -> {
                    defaultStallChecked = "5"
                    stallsChangeText?.text = defaultStallChecked
                    buyStallsText?.text = ResourceUtils.getStringById(R.string.ts_buy_tittle)
                    sellStallsText?.text = ResourceUtils.getStringById(R.string.ts_sell_tittle)
                }
            }
        }

        // The switch layout appears only when TypeUtil grants permission for the data type and
        // code; a null stockBaseInfo checks data type 0 and a null code.
        if (TypeUtil.hasSecurityPermission(stockBaseInfo?.dataType ?: 0, stockBaseInfo?.stockCode)) {
            showChangeLayout?.setVisible(true)
        } else {
            showChangeLayout?.setVisible(false)
        }

        refreshAdapters()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        // A tap asks the host, through the base class's switch listener, to switch views, always
        // passing true.
        showChangeLayout?.onMultiClickWithDefaults {
            getSwitchListener()?.invoke(true)
        }

        stallsChangeLayout?.onMultiClickWithDefaults {
            showStallSelectDialog()
        }

        // The callback receives true for the buy side, the row position and that row's item; for
        // example, tapping the third sell row sends false with Pair(2, item).
        cachedBuyAdapter?.setOnItemClickListener(object : StallAdapter.OnItemClickListener2 {
            override fun onItemClick(view: View?, position: Int) {
                getStallClickListener()?.invoke(true, Pair(position, cachedBuyAdapter?.getItem(position) as StallDetailBean?))
            }
        })
        cachedSellAdapter?.setOnItemClickListener(object : StallAdapter.OnItemClickListener2 {
            override fun onItemClick(view: View?, position: Int) {
                getStallClickListener()?.invoke(false, Pair(position, cachedSellAdapter?.getItem(position) as StallDetailBean?))
            }
        })
    }

    /**
     * The permission check comes first, so a blocked choice changes no text, saves nothing, and
     * fires neither tracking nor the change listener. An accepted value outside 1, 5 and 10 is
     * still stored and reported, but with an empty page name and no refresh.
     */
    private fun onStallSelected(stall: String) {
        if (showPermissionDialogIfNeeded(stall.toInt())) {
            return
        }
        defaultStallChecked = stall
        var pageName = ""
        when (defaultStallChecked) {
            "1" -> {
                pageName = "1档"
                stallsChangeText?.text = defaultStallChecked
                buyStallsText?.text = ResourceUtils.getStringById(R.string.ts_buy_tittle)
                sellStallsText?.text = ResourceUtils.getStringById(R.string.ts_sell_tittle)
                TradeStallUtil.saveStall(defaultStallChecked, stockType.toString(), stockCode)
                refreshAdapters()
            }
            "5" -> {
                pageName = "5档"
                stallsChangeText?.text = defaultStallChecked
                buyStallsText?.text = ResourceUtils.getStringById(R.string.ts_buy_tittle)
                sellStallsText?.text = ResourceUtils.getStringById(R.string.ts_sell_tittle)
                TradeStallUtil.saveStall(defaultStallChecked, stockType.toString(), stockCode)
                refreshAdapters()
            }
            "10" -> {
                pageName = "10档"
                stallsChangeText?.text = defaultStallChecked
                buyStallsText?.text = ResourceUtils.getStringById(R.string.ts_buy_tittle)
                sellStallsText?.text = ResourceUtils.getStringById(R.string.ts_sell_tittle)
                TradeStallUtil.saveStall(defaultStallChecked, stockType.toString(), stockCode)
                refreshAdapters()
            }
            else -> {}
        }
        // Tracking and the change listener run for every selection that passes the permission
        // check.
        StockDetailTracker.reportStockModuleClick(stockBaseInfo, "盘口-买卖档", pageName)
        getStallChangeListener()?.invoke(defaultStallChecked)
    }

    private fun showStallSelectDialog() {
        // The options offered match initContent: three for HK, two for the third market, none
        // otherwise.
        val stalls: List<String> = when {
            StockCodeUtils.isHkMarket(stockType) -> listOf("1", "5", "10")
            StockCodeUtils.isThirdMarket(stockType) -> listOf("1", "5")
            else -> emptyList()
        }
        // The current depth is turned into a list index for the dialog, and the tapped index is
        // turned back into a depth string through the base class's mapping.
        val selectedIndex = getPositionByStall(defaultStallChecked)
        SelectDialog.showStallSelectDialog(
            activity,
            stalls,
            selectedIndex,
            stallsChangeText,
            stockType,
            stockBaseInfo?.stockCode
        ) { position -> onStallSelected(getStallByPosition(position)) }
    }

    /**
     * Returns true after showing an upgrade dialog when the requested depth is above 1 and
     * StallUtil reports stall switching enabled for this stock. Depth 1 therefore always passes;
     * for example, choosing 5 while switching is enabled shows the dialog and the caller returns
     * without change.
     */
    private fun showPermissionDialogIfNeeded(stall: Int): Boolean {
        if (stall > 1 && StallUtil.isStallSwitchEnabled(stockType, stockCode)) {
            val widget = DialogWidget(context)
            widget.addNoTitleView(ResourceUtils.getStringById(R.string.qt_hq_pemission_mall), true)
            widget.setLeftButton(ResourceUtils.getStringById(R.string.cancel)) {
                widget.dismiss()
            }
            widget.setRightButton(ResourceUtils.getStringById(R.string.qt_hq_pemission_go)) {
                widget.dismiss()
                // Confirming closes the dialog and opens the VIP quotes mall URL from the app's H5
                // configuration.
                ProviderHub.openLiveUrl(activity, AppConfigBean.getH5Url().VIP_QUOTES_MALL)
            }
            widget.show()
            return true
        }
        return false
    }

    /**
     * Each time the fragment becomes visible again after its first showing, the parent's quote
     * data is cleared.
     */
    override fun notifyVisible(firstVisible: Boolean) {
        super.notifyVisible(firstVisible)
        if (!firstVisible) {
            getTradeQuote()?.clearData()
        }
    }

    override fun onPrepareView() {
        super.onPrepareView()
        // The stall flow has two kinds of payload: when the pair's second value is true,
        // bean.isBid picks whether its bid list or ask list replaces one side. Otherwise the whole
        // bean is applied and the headers and delay icon are updated.
        getTradeQuote()?.getStallQuoteFlow()?.observeFlow(viewLifecycleOwner) { pair ->
            val bean = pair?.first
            val clear = pair?.second
            if (bean != null) {
                if (clear == true) {
                    receiveOrderBook(bean.isBid == true, if (bean.isBid == true) bean.getBidList() else bean.getAskList())
                } else {
                    setAllData(bean)
                    updateStallLabels(bean.mktTmType)
                    delayIcon?.setVisible(bean.delayTag == true)
                }
            }
        }
        // This flow reports the session type through filterMarketType, which gets the US-option
        // check and the clear flag, and it also carries the lot size.
        getTradeQuote()?.getTradeQuoteFlow()?.observeSticky(viewLifecycleOwner) { pair ->
            val bean = pair?.first
            val clear = pair?.second
            updateStallLabels(
                filterMarketType(
                    MarketTypeChecker.isUsOption(stockType.toString()),
                    clear,
                    bean?.bean?.mktTmType
                )
            )
            // Adapters are only told about a changed lot size; for example, "100" matches the
            // default and does nothing, while "500" sets 500 on both adapters.
            bean?.bean?.lotSize?.let { lotSize ->
                val lot = lotSize.parseLongValue()
                if (this.lotSize != lot) {
                    this.lotSize = lot
                    cachedBuyAdapter?.setLotSize(lot)
                    cachedSellAdapter?.setLotSize(lot)
                }
            }
        }
    }

    /**
     * These stay empty because all data arrives through the parent's flows; a stock change only
     * asks the parent to reset, and its arguments are ignored.
     */
    override fun requestData() {
    }
    override fun refreshStockData(stockCode: String?, stockType: Int) {
        getTradeQuote()?.reset()
    }

    override fun setData(tradeBean: StallBean) {
    }

    /**
     * Posting to the buy list's queue makes the update run on the UI thread after any work already
     * queued there; updateLevels and pushCurrentData come from the base class.
     */
    fun receiveOrderBook(isBid: Boolean, data: List<StallDetailBean?>?) {
        buyStallList.post {
            updateLevels(isBid, data)
            pushCurrentData()
        }
    }

    /**
     * Null or empty session types leave the headers unchanged. Otherwise -1 selects the "before"
     * texts, -2 or 9 the "after" texts, the night session type the "night" texts, and any other
     * value the default buy and sell titles.
     */
    protected fun updateStallLabels(mktTmType: String?) {
        if (mktTmType.isNullOrEmpty()) {
            return
        }

        val isUsOption = MarketTypeChecker.isUsOption(stockType.toString())
        when (mktTmType.toInt()) {
            -1 -> {
                // US options show the "before" texts only when the user has pre-market option
                // permission and this option is pre-tradeable; a null stockCode returns and leaves
                // the headers as they were.
                if (isUsOption) {
                    if (KmpQuotesPermissionUtil.hasPreMarketOptionPermission() && KmpQuotesPermissionUtil.isOptionPreTradeable(stockCode ?: return)) {
                        buyStallsText?.text = ResourceUtils.getStringById(R.string.ts_buy_before)
                        sellStallsText?.text = ResourceUtils.getStringById(R.string.ts_sell_before)
                    } else {
                        buyStallsText?.text = ResourceUtils.getStringById(R.string.ts_buy_tittle)
                        sellStallsText?.text = ResourceUtils.getStringById(R.string.ts_sell_tittle)
                    }
                } else {
                    buyStallsText?.text = ResourceUtils.getStringById(R.string.ts_buy_before)
                    sellStallsText?.text = ResourceUtils.getStringById(R.string.ts_sell_before)
                }
            }
            -2, 9 -> {
                // US options keep the default titles in the after-hours and night sessions.
                if (isUsOption) {
                    buyStallsText?.text = ResourceUtils.getStringById(R.string.ts_buy_tittle)
                    sellStallsText?.text = ResourceUtils.getStringById(R.string.ts_sell_tittle)
                } else {
                    buyStallsText?.text = ResourceUtils.getStringById(R.string.ts_buy_after)
                    sellStallsText?.text = ResourceUtils.getStringById(R.string.ts_sell_after)
                }
            }
            TradeSessionType.NIGHT.type -> {
                if (isUsOption) {
                    buyStallsText?.text = ResourceUtils.getStringById(R.string.ts_buy_tittle)
                    sellStallsText?.text = ResourceUtils.getStringById(R.string.ts_sell_tittle)
                } else {
                    buyStallsText?.text = ResourceUtils.getStringById(R.string.ts_buy_night)
                    sellStallsText?.text = ResourceUtils.getStringById(R.string.ts_sell_night)
                }
            }
            else -> {
                buyStallsText?.text = ResourceUtils.getStringById(R.string.ts_buy_tittle)
                sellStallsText?.text = ResourceUtils.getStringById(R.string.ts_sell_tittle)
            }
        }
    }
}
