/*
 * Shows a crypto order book as buy and sell depth lists, fed by a parent fragment that implements
 * ITradeQuote. onPrepareView observes two parent flows for the view's lifetime. Stall emissions
 * either rewrite one side through receiveOrderBook or replace everything through setAllData.
 * Trade-quote emissions push a parsed lot size into the base class's cached buy and sell adapters.
 * Picking a depth in the dialog passes a permission check, saves the choice through
 * TradeStallUtil, refreshes the adapters, records a tracking event and notifies the change
 * listener.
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
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.biz.flow.observeFlow
import com.hs.kmp.biz.flow.observeSticky
import com.hs.kmp.biz.quote.biz.stall.bean.StallBean
import com.hs.kmp.biz.quote.biz.stall.bean.StallDetailBean
import com.hs.kmp.biz.quote.biz.trade.TradeQuoteBeanWrapper
import com.hs.kmp.biz.quote.util.TradeSessionType
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.detail.stall.adapter.StallAdapter
import com.hs.quotes.detail.stall.adapter.TradeCryptoStallAdapter
import com.hs.quotes.detail.widget.SelectDialog
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.stall.StallUtil
import com.dordevo.quotes.ui.detail.util.StockDetailTracker
import com.dordevo.quotes.util.TypeUtil
import com.dordevo.trade.buy.ITradeQuote
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.parseLongValue
import com.draledor.controls.dialog.DialogWidget
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ext.toInt
import router.ProviderHub

@Instrumented
class TradeCryptoStallFragment : BaseStallFragment() {

    /**
     * Nullable view references are bound in initContent; until then every `?.` call on them does
     * nothing.
     */
    private var progress_buy_rate: TextView? = null
    private var progress_sell_rate: TextView? = null
    private var buy_stalls: TextView? = null
    private var sell_stalls: TextView? = null
    private var stalls_change: TextView? = null
    private var icon_delay: ImageView? = null
    private var stalls_change_layout: LinearLayout? = null
    private var show_change_layout: RelativeLayout? = null
    /**
     * These lateinit views are set only in initContent, so calling receiveOrderBook before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var progress_bar: ProgressBar
    private lateinit var buy_stall_list: RecyclerView
    private lateinit var sell_stall_list: RecyclerView

    /**
     * Starts at 100 and stays there until handleLotSize gets a parsed value different from the
     * current one.
     */
    private var lotSize: Long = 100

    override fun getLayoutRes() = com.hs.quotes.detail.R.layout.qt_fragment_stall_trade

    /**
     * Stall data arrives only through the flows observed in onPrepareView, so this hook and
     * requestData do nothing here.
     */
    override fun setData(tradeBean: StallBean) = Unit

    protected override fun requestData() = Unit

    /**
     * Returns null when the parent is not an ITradeQuote, and then every `getTradeQuote()?.` call
     * in this class is skipped.
     */
    private fun getTradeQuote() = parentFragment as? ITradeQuote

    /**
     * Both arguments are ignored; the parent is only told to reset its quote state.
     */
    override fun refreshStockData(stockCode: String?, stockType: Int) {
        getTradeQuote()?.reset()
    }

    /**
     * Both observers use viewLifecycleOwner, so they stop with the view. A null emission returns
     * early and changes nothing.
     */
    override fun onPrepareView() {
        super.onPrepareView()
        getTradeQuote()?.apply {
            getStallQuoteFlow()?.observeFlow(viewLifecycleOwner) {
                handleOrderBookState(it ?: return@observeFlow)
            }
        }
        getTradeQuote()?.run {
            getTradeQuoteFlow()?.observeSticky(viewLifecycleOwner) {
                handleLotSize(it ?: return@observeSticky)
            }
        }
    }

    /**
     * The flag picks the path. When it is true, only one side is rewritten: isBid exactly true
     * selects the bid list, while false or null selects the ask list. Otherwise the full bean is
     * applied, the titles follow mktTmType, and the delay icon shows only when delayTag is exactly
     * true.
     */
    private fun handleOrderBookState(data: Pair<StallBean?, Boolean>) {
        val (state, isReset) = data
        val bean = state ?: return
        if (isReset) {
            // incremental update
            val sideList = if (bean.isBid == true) {
                bean.getBidList()
            } else bean.getAskList()
            receiveOrderBook(bean.isBid == true, sideList)
        } else {
            //全量返回更新
            setAllData(bean)
            updateSessionTitles(bean.mktTmType)
            icon_delay?.setVisible(bean.delayTag == true)
        }
    }

    /**
     * Returns early when the wrapper, its bean or the parsed lot size is null. For example, with
     * lotSize at 100 a parsed 100 changes nothing, while a parsed 1000 stores 1000 and passes it
     * to both adapters.
     */
    private fun handleLotSize(data: Pair<TradeQuoteBeanWrapper?, Boolean>) {
        val quotes = data.first ?: return
        val tradePz = quotes.bean?.lotSize?.parseLongValue() ?: return
        if (lotSize != tradePz) {
            lotSize = tradePz
            cachedBuyAdapter?.setLotSize(lotSize)
            cachedSellAdapter?.setLotSize(lotSize)
        }
    }

    /**
     * The buy side is built over bidList with a final `true`, and the sell side mirrors it with
     * askList and `false`. A lotSize of 0 is not passed on, so the adapter keeps its own value.
     */
    override fun getBuyAdapter(): StallAdapter {
        val adapter = TradeCryptoStallAdapter(
            activity,
            bidList,
            com.hs.quotes.detail.R.layout.qd_item_trade_stall,
            stockType,
            true
        )
        adapter.setUnitSymbol(stockCode)
        if (lotSize != 0L) {
            adapter.setLotSize(lotSize)
        }
        return adapter
    }

    override fun getSellAdapter(): StallAdapter {
        val adapter = TradeCryptoStallAdapter(
            activity,
            askList,
            com.hs.quotes.detail.R.layout.qd_item_trade_stall,
            stockType,
            false
        )
        adapter.setUnitSymbol(stockCode)
        if (lotSize != 0L) {
            adapter.setLotSize(lotSize)
        }
        return adapter
    }

    /**
     * Reads the saved depth keyed by the stock type string and the stock code, the same key that
     * onStallSelected writes with saveStall.
     */
    override fun getStall() = TradeStallUtil.getTradeStall(stockType.toString(), stockCode)

    /**
     * Binds views first, then wires the lists to the cached adapters, sets the titles and
     * visibility, and only then refreshes the adapters and registers click listeners.
     */
    override fun initContent(view: View) {
        progress_buy_rate = view.findViewById(com.hs.quotes.detail.R.id.progress_buy_rate)
        progress_sell_rate = view.findViewById(com.hs.quotes.detail.R.id.progress_sell_rate)
        buy_stalls = view.findViewById(com.hs.quotes.detail.R.id.buy_stalls)
        sell_stalls = view.findViewById(com.hs.quotes.detail.R.id.sell_stalls)
        progress_bar = view.findViewById(com.hs.quotes.detail.R.id.progress_bar)
        icon_delay = view.findViewById(com.hs.quotes.detail.R.id.icon_delay)
        val progress: View = view.findViewById(com.hs.quotes.detail.R.id.progress)
        progress.setVisible(false)
        buy_stall_list = view.findViewById(com.hs.quotes.detail.R.id.buy_stall_list)
        sell_stall_list = view.findViewById(com.hs.quotes.detail.R.id.sell_stall_list)
        stalls_change = view.findViewById(com.hs.quotes.detail.R.id.stalls_change)
        stalls_change_layout = view.findViewById(com.hs.quotes.detail.R.id.stalls_change_layout)
        show_change_layout = view.findViewById(com.hs.quotes.detail.R.id.show_change_layout)
        // Turning off item animators means a frequent order-book refresh redraws rows without
        // change animations.
        buy_stall_list.itemAnimator = null
        sell_stall_list.itemAnimator = null
        buy_stall_list.layoutManager = LinearLayoutManager(activity)
        // Turning off nested scrolling leaves scroll gestures to the enclosing scrolling
        // container.
        buy_stall_list.setNestedScrollingEnabled(false)
        sell_stall_list.layoutManager = LinearLayoutManager(activity)
        sell_stall_list.setNestedScrollingEnabled(false)
        buy_stall_list.adapter = cachedBuyAdapter
        sell_stall_list.adapter = cachedSellAdapter
        // For crypto, each of "1", "5" and "10" shows the depth in stalls_change and sets the
        // plain buy and sell titles. Any other value leaves the texts as the layout has them.
        if (MarketTypeChecker.isCrypto(stockType.toString())) {
            when (defaultStallChecked) {
                "1" -> {
                    buy_stalls?.text = ResourceUtils.getStringById(R.string.ts_buy_tittle)
                    sell_stalls?.text = ResourceUtils.getStringById(R.string.ts_sell_tittle)
                    stalls_change?.text = defaultStallChecked
                }

                "5" -> {
                    stalls_change?.text = defaultStallChecked
                    buy_stalls?.text = ResourceUtils.getStringById(R.string.ts_buy_tittle)
                    sell_stalls?.text = ResourceUtils.getStringById(R.string.ts_sell_tittle)
                }

                "10" -> {
                    stalls_change?.text = defaultStallChecked
                    buy_stalls?.text = ResourceUtils.getStringById(R.string.ts_buy_tittle)
                    sell_stalls?.text = ResourceUtils.getStringById(R.string.ts_sell_tittle)
                }
            }
        }
        // Missing base info falls back to dataType 0 and a null code. The layout stays hidden
        // unless the permission check passes.
        if (TypeUtil.hasSecurityPermission(
                stockBaseInfo?.dataType ?: 0,
                stockBaseInfo?.stockCode
            )
        ) {
            show_change_layout?.setVisible(true)
        } else show_change_layout?.setVisible(false)

        refreshAdapters()
        registerListeners()
    }

    private fun registerListeners() {
        // Clicking the switch area always invokes the switch listener with `true`.
        show_change_layout?.onMultiClickWithDefaults {
            getSwitchListener()?.invoke(true)
        }
        stalls_change_layout?.onMultiClickWithDefaults {
            showStallDialog()
        }
        // Item clicks forward a side flag (true for buy, false for sell) together with the
        // position paired with the adapter item at that position, read when the click happens.
        cachedBuyAdapter?.setOnItemClickListener(object : StallAdapter.OnItemClickListener2 {
            override fun onItemClick(view: View?, position: Int) {
                getStallClickListener()?.invoke(true, position to cachedBuyAdapter?.getItem(position))
            }
        })
        cachedSellAdapter?.setOnItemClickListener(object : StallAdapter.OnItemClickListener2 {
            override fun onItemClick(view: View?, position: Int) {
                getStallClickListener()?.invoke(false, position to cachedSellAdapter?.getItem(position))
            }
        })
    }

    /**
     * Posting to buy_stall_list's queue runs the update later on the main thread. updateLevels
     * must come before pushCurrentData so the pushed data includes the new levels.
     */
    fun receiveOrderBook(isBid: Boolean, data: List<StallDetailBean>?) {
        buy_stall_list.post {
            updateLevels(isBid, data)
            pushCurrentData()
        }
    }

    protected fun updateSessionTitles(sessionTypeStr: String?) {
        // A null or empty session leaves the current titles unchanged.
        if (sessionTypeStr.isNullOrEmpty()) return
        val sessionType = sessionTypeStr.toInt()
        // Branches are checked in order. For example, -1 gives the "before" titles, -2 or 9 the
        // "after" titles, and the NIGHT type value the night titles; anything else falls back to
        // the plain titles.
        when {

            sessionType == -1 -> {
                buy_stalls?.text = ResourceUtils.getStringById(R.string.ts_buy_before)
                sell_stalls?.text = ResourceUtils.getStringById(R.string.ts_sell_before)
            }

            sessionType == -2 || sessionType == 9 -> {
                buy_stalls?.text = ResourceUtils.getStringById(R.string.ts_buy_after)
                sell_stalls?.text = ResourceUtils.getStringById(R.string.ts_sell_after)
            }

            sessionType == TradeSessionType.NIGHT.type -> {
                buy_stalls?.text = ResourceUtils.getStringById(R.string.ts_buy_night)
                sell_stalls?.text = ResourceUtils.getStringById(R.string.ts_sell_night)
            }

            else -> {
                buy_stalls?.text = ResourceUtils.getStringById(R.string.ts_buy_tittle)
                sell_stalls?.text = ResourceUtils.getStringById(R.string.ts_sell_tittle)
            }
        }
    }

    /**
     * A blocked depth returns before defaultStallChecked, the tracking event and the listener are
     * touched.
     */
    private fun onStallSelected(stall: String) {
        if (checkStallPermission(stall.toInt())) return
        defaultStallChecked = stall
        var depthLabel = ""
        // For "5": the label becomes "5档", the depth text and titles are set, the choice is saved
        // and the adapters are refreshed. A value outside 1/5/10 is still stored in
        // defaultStallChecked, but nothing is saved, the label stays empty, and tracking and the
        // listener still fire.
        when (defaultStallChecked) {
            "1" -> {
                depthLabel = "1档"
                stalls_change?.text = defaultStallChecked
                buy_stalls?.text = ResourceUtils.getStringById(R.string.ts_buy_tittle)
                sell_stalls?.text = ResourceUtils.getStringById(R.string.ts_sell_tittle)

                TradeStallUtil.saveStall(defaultStallChecked, stockType.toString(), stockCode)
                refreshAdapters()
            }

            "5" -> {
                depthLabel = "5档"

                stalls_change?.text = defaultStallChecked
                buy_stalls?.text = ResourceUtils.getStringById(R.string.ts_buy_tittle)
                sell_stalls?.text = ResourceUtils.getStringById(R.string.ts_sell_tittle)
                TradeStallUtil.saveStall(defaultStallChecked, stockType.toString(), stockCode)
                refreshAdapters()
            }

            "10" -> {
                depthLabel = "10档"

                stalls_change?.text = defaultStallChecked
                buy_stalls?.text = ResourceUtils.getStringById(R.string.ts_buy_tittle)
                sell_stalls?.text = ResourceUtils.getStringById(R.string.ts_sell_tittle)
                TradeStallUtil.saveStall(defaultStallChecked, stockType.toString(), stockCode)
                refreshAdapters()
            }
        }
        StockDetailTracker.reportStockModuleClick(stockBaseInfo, TITLE_NAME, depthLabel)
        getStallChangeListener()?.invoke(defaultStallChecked)
    }

    private fun showStallDialog() {
        // Non-crypto stocks get an empty option list. The dialog's returned position is mapped
        // back to a depth through getStallByPosition.
        val canSelectValues = if (MarketTypeChecker.isCrypto(stockType.toString())) listOf("1", "5", "10") else emptyList()
        val position = getPositionByStall(defaultStallChecked)
        SelectDialog.showStallSelectDialog(
            activity,
            canSelectValues,
            position,
            stalls_change,
            stockType,
            stockBaseInfo?.stockCode
        ) {
            onStallSelected(getStallByPosition(it))
        }
    }

    /**
     * Returns true when the depth is blocked, after showing a dialog. Depth 1 is never blocked;
     * for example, depth 5 is blocked only when StallUtil.isStallSwitchEnabled returns true.
     */
    private fun checkStallPermission(stall: Int): Boolean {
        if (stall > 1 && StallUtil.isStallSwitchEnabled(stockType, stockCode)) {
            val widget = DialogWidget(context)
            widget.addNoTitleView(ResourceUtils.getStringById(R.string.qt_hq_pemission_mall), true)
            widget.setLeftButton(ResourceUtils.getStringById(R.string.cancel)) {
                widget.dismiss()
            }
            // The confirm button closes the dialog and opens the quotes mall page from the app
            // config.
            widget.setRightButton(ResourceUtils.getStringById(R.string.qt_hq_pemission_go)) {
                widget.dismiss()
                ProviderHub.openLiveUrl(activity, AppConfigBean.getH5Url().VIP_QUOTES_MALL) // 行情商城
            }
            widget.show()
            return true
        } else {
            return false
        }
    }

    companion object {
        /**
         * Sent as the module name with every depth-change tracking event.
         */
        private const val TITLE_NAME = "盘口-买卖档"
    }

    /**
     * Only visibility after the first one asks the parent to clear its data; the first visibility
     * leaves it alone.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        if (!isFirst) {
            getTradeQuote()?.clearData()
        }
    }
}
