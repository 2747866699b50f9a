/*
 * Shows the buy-side and sell-side broker queues of one stock in two RecyclerViews, each backed by
 * its own TradeBrokerAdapter. All live data comes from the parent fragment when it implements
 * ITradeQuote: a sticky previous close price, stall quotes, full broker snapshots and per-side
 * broker pushes. Pushes are posted to the buy list's message queue and applied only when the host
 * is not scrolling and the fragment is visible; otherwise they are parked in buyBrokerEntities or
 * sellBrokerEntities. Mode "C" swaps both lists to 4-column grids and locks the level switch,
 * while other modes use linear lists sized by the chosen level of 5, 10 or 40, which is saved
 * through BrokerUtil.
 */
package com.hs.quotes.detail.broker

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hs.kmp.biz.flow.observeFlow
import com.hs.kmp.biz.flow.observeSticky
import com.hs.kmp.biz.quote.biz.broker.BrokerUtil
import com.hs.kmp.biz.quote.biz.broker.bean.BrokerBean
import com.hs.kmp.biz.quote.biz.broker.bean.BrokerEntity
import com.hs.kmp.biz.quote.biz.stall.bean.StallBean
import com.hs.quotes.detail.R
import com.hs.quotes.detail.broker.adapter.TradeBrokerAdapter
import com.hs.quotes.detail.widget.SelectDialog
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.ui.detail.util.StockDetailTracker
import com.dordevo.trade.buy.ITradeQuote
import com.draledor.common.config.AppConfig
import com.draledor.controls.scroll.ScrollStateProvider
import com.draledor.stock.ext.toInt
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.widget.recyclerview.WrapContentLinearLayoutManager

/**
 * Setup happens in initView, called from initContentView, so the lateinit views, adapters and
 * managers exist only after the base class has inflated getLayoutRes.
 */
class TradeBrokerFragment : BaseBrokerFragment() {

    private lateinit var buyBrokerList : RecyclerView
    private lateinit var sellBrokerList : RecyclerView

    private lateinit var buyStallAdapter : TradeBrokerAdapter
    private lateinit var sellStallAdapter :TradeBrokerAdapter

    /**
     * Both a linear and a grid manager are created once per list, so a mode change only swaps
     * which manager is attached instead of building new ones.
     */
    private lateinit var buyManager : WrapContentLinearLayoutManager
    private lateinit var buyGridManager : GridLayoutManager
    private lateinit var sellManager : WrapContentLinearLayoutManager
    private lateinit var sellGridManager : GridLayoutManager


    private lateinit var brokerSet : ImageView
    private lateinit var brokersChange : TextView //档位变化
    private lateinit var centerToastText : TextView
    private lateinit var brokersChangeLayout : LinearLayout
    private var showChangeLayout:RelativeLayout? = null

    /**
     * Pending push payloads for each side; postBrokerData sets them when an update is held back
     * and resets them to null once an update is applied.
     */
    private var buyBrokerEntities : List<BrokerEntity>? = null     //买方经纪
    private var sellBrokerEntities : List<BrokerEntity>? = null    //卖方经纪

    /**
     * Invoked with true when showChangeLayout is tapped; set from outside through
     * setShowChangeCallback.
     */
    private var showChangeCallback:((Boolean) -> Unit)? = null //摆盘、经纪显示状态改变回调
    /**
     * Nothing here reassigns it, so while it stays true a push is held back only when the fragment
     * is not visible or the host is scrolling.
     */
    private var deferBrokerUpdate = true

    override fun initContentView(view: View) {
        initView(view)
    }

    override fun getLayoutRes(): Int {
        return R.layout.qd_fragment_broker_trade
    }

    private fun initView(view:View){
        centerToastText = view.findViewById(R.id.center_toast_text)
        brokersChange = view.findViewById(R.id.brokers_change)
        brokersChangeLayout = view.findViewById(R.id.brokers_change_layout)
        // The cast assumes the show_change_layout view is a RelativeLayout; bindShowChange later
        // tolerates the field being null.
        showChangeLayout = view.findViewById<View>(R.id.show_change_layout) as RelativeLayout
        brokersChangeLayout.onMultiClickWithDefaults {
            //档位显示调节
            showLevelDialog()
        }
        // defaultBrokers is expected to be filled by loadDefaultBrokers before the view is built,
        // so the label shows the saved level.
        brokersChange.text = defaultBrokers
        brokerSet = view.findViewById(com.dordevo.quotes.R.id.icon_broker_set)
        brokerSet.onMultiClickWithDefaults {
            showSetDialog(brokerSet)
        }
        // The two adapters differ only in alignment: buy rows align left, sell rows align right.
        buyStallAdapter = TradeBrokerAdapter(activity)
        buyStallAdapter.setLeftAligned(true)
        buyStallAdapter.setStockCode(stockCode)
        buyStallAdapter.setDataType(dataType)
        buyStallAdapter.setLotSizeOption(lotSize)
        sellStallAdapter = TradeBrokerAdapter(activity)
        sellStallAdapter.setLeftAligned(false)
        sellStallAdapter.setStockCode(stockCode)
        sellStallAdapter.setDataType(dataType)
        sellStallAdapter.setLotSizeOption(lotSize)
        // getOrNull means a click position outside the adapter's current data passes null to
        // showCenterText instead of throwing.
        buyStallAdapter.setItemClickListener { position, _ ->
            showCenterText(
                buyStallAdapter.data.getOrNull(position.toInt()),
                centerToastText
            )
        }
        sellStallAdapter.setItemClickListener { position, _ ->
            showCenterText(
                sellStallAdapter.data.getOrNull(position.toInt()),
                centerToastText
            )
        }
        buyBrokerList = view.findViewById(com.dordevo.quotes.R.id.buy_broker_list)
        sellBrokerList = view.findViewById(com.dordevo.quotes.R.id.sell_broker_list)
        // Fixed size and no item animator keep frequent full refreshes from animating or
        // re-measuring each row; nested scrolling is off so an outer scroller handles scrolling.
        buyBrokerList.isFocusable = false
        sellBrokerList.isFocusable = false
        buyBrokerList.isNestedScrollingEnabled = false
        buyBrokerList.setHasFixedSize(true)
        buyBrokerList.itemAnimator = null
        sellBrokerList.isNestedScrollingEnabled = false
        sellBrokerList.setHasFixedSize(true)
        sellBrokerList.itemAnimator = null

        buyManager = WrapContentLinearLayoutManager(activity)
        buyGridManager = GridLayoutManager(activity, 4)
        sellManager = WrapContentLinearLayoutManager(activity)
        sellGridManager = GridLayoutManager(activity, 4)
        buyBrokerList.adapter = buyStallAdapter
        sellBrokerList.adapter = sellStallAdapter
        // Managers are attached before the first refreshList so the first data set is laid out for
        // the current mode.
        updateLayoutManagers()
        refreshList()
        bindShowChange()
    }

    /**
     * Returns null when the parent fragment is not an ITradeQuote, and every safe call on it then
     * skips observing, subscribing or refreshing.
     */
    private fun getTradeQuote(): ITradeQuote? {
        return parentFragment as? ITradeQuote
    }

    private fun bindShowChange(){
        showChangeLayout?.onMultiClickWithDefaults{
            showChangeCallback?.invoke(true)
        }
    }

    /**
     * Reads the saved level that setBrokerLevel writes with saveTradeBroker.
     */
    override fun loadDefaultBrokers() {
        defaultBrokers = BrokerUtil.getTradeBroker()
    }

    // Mode "C" shows the brokers as a grid and disables the level switch
    private fun updateLayoutManagers(){
        if (mode == "C"){
            brokersChange.alpha = 0.5f
            brokersChangeLayout.isClickable = false
            buyBrokerList.layoutManager = buyGridManager
            sellBrokerList.layoutManager = sellGridManager
        }else{
            brokersChange.alpha = 1.0f
            brokersChangeLayout.isClickable = true
            buyBrokerList.layoutManager = buyManager
            sellBrokerList.layoutManager = sellManager
        }
    }


    /**
     * Re-applies the current mode through the base class, which is expected to end in
     * onModeApplied.
     */
    override fun onModeChanged() {
        setMode(mode)
    }

    override fun setVMModel(mode: String) {
    }

    /**
     * Copies the previous close price only into an adapter whose own price is still blank, so the
     * first non-blank value stays; the isInitialized checks cover calls made before initView has
     * built the adapters.
     */
    private fun syncPreClosePrice(){
        if (::sellStallAdapter.isInitialized && sellStallAdapter.preClosePrice.isBlank()){
            sellStallAdapter.preClosePrice = preClosePrice
            sellStallAdapter.notifyDataSetChanged()
        }
        if (::buyStallAdapter.isInitialized && buyStallAdapter.preClosePrice.isBlank()){
            buyStallAdapter.preClosePrice = preClosePrice
            buyStallAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Positions 0, 1 and 2 select 5, 10 and 40 levels: each saves the choice, updates the label
     * and rebuilds the lists. Any other position changes nothing but still reports a click with an
     * empty scm.
     */
    private fun setBrokerLevel(position:Int){
        var scm = ""
        when (position) {
            0 -> {
                defaultBrokers = "5"
                brokersChange.text = defaultBrokers
                BrokerUtil.saveTradeBroker(defaultBrokers)
                refreshList()
                scm = "5档"
            }

            1 -> {
                defaultBrokers = "10"
                brokersChange.text = defaultBrokers
                BrokerUtil.saveTradeBroker(defaultBrokers)
                refreshList()
                scm = "10档"
            }

            2 -> {
                defaultBrokers = "40"
                brokersChange.text = defaultBrokers
                BrokerUtil.saveTradeBroker(defaultBrokers)
                refreshList()
                scm = "40档"
            }
        }
        StockDetailTracker.reportStockModuleClick(
            stockBaseInfo,
            "盘口-买卖经纪",
            scm
        )
    }

    /**
     * Only "5" and "10" are offered, so a saved level of "40" preselects index 0, the "5" entry.
     */
    private fun showLevelDialog(){
        val i = when (defaultBrokers){
            "5" -> 0
            "10" -> 1
            else -> 0
        }
        SelectDialog
            .showSelectDialog(activity, listOf("5", "10"), i, brokersChange) { value ->
                setBrokerLevel(value)
            }
    }

    /**
     * The sticky price observer is registered first, then the stall flow's current value is
     * handled once before observing later emissions, so the first stall shown needs no new
     * emission.
     */
    override fun observeLotSize() {
        super.observeLotSize()

        setVMModel(mode)
        getTradeQuote()?.getTradeQuoteFlow()?.observeSticky(viewLifecycleOwner) { value ->
            val price = value?.first?.bean?.preClosePrice//昨日收盘价
            if (price != null) preClosePrice = price
        }

        getTradeQuote()?.getStallQuoteFlow()?.value?.first?.let {
            updateStall(it)
        }

        getTradeQuote()?.getStallQuoteFlow()?.observeFlow(viewLifecycleOwner){ value->
            value?.let { (it: StallBean?, isResume: Boolean) ->
                if (it == null) return@let
                // A resumed push while the fragment is hidden is ignored; when visible, the stall
                // is handed back to the parent through selectStall instead of updateStall.
                if (isResume) {//恢复推送需要走复位逻辑
                    if (!isVisibleToUser()) return@let
                    getTradeQuote()?.selectStall(it)
                }else{
                    updateStall(it)
                }
            }
        }

        getTradeQuote()?.getBrokerLiveData()?.observe(viewLifecycleOwner) { brokerBean: BrokerBean? ->
            setData(brokerBean!!)
            // The timer is started only when AppConfig reports disabled and the timer is stopped,
            // so repeated snapshots do not restart a running timer.
            if (AppConfig.isDisabled()&& timer.isStopped()){
                timer.start()
            }
        }
        getTradeQuote()?.getBrokerPushData()?.observe(viewLifecycleOwner) { rel ->
            postBrokerData(rel.first, rel.second)
        }
    }

    /**
     * side equal to 1 means the buy side and any other value the sell side. Both paths use
     * buyBrokerList.post, so every assignment and redraw runs later on the main thread. While the
     * host scrolls, the payload is only stored; after a successful update the stored payload for
     * that side is cleared.
     */
    protected fun postBrokerData(side: Int, brokerEntities: List<BrokerEntity>?){
        val hostActivity = activity
        if (hostActivity is ScrollStateProvider && hostActivity.isScrolling) {
            buyBrokerList.post {
                if (side == 1) buyBrokerEntities = brokerEntities else sellBrokerEntities = brokerEntities
            }
            return
        }
        buyBrokerList.post {
            if (!deferBrokerUpdate || !isVisibleToUser()){
                if (side == 1) buyBrokerEntities = brokerEntities else sellBrokerEntities = brokerEntities
                return@post
            }
            updateBrokers(side, brokerEntities)
            refreshList()
            if (side == 1) buyBrokerEntities = null else sellBrokerEntities = null
        }
    }

    /**
     * Passing null removes the callback, and later taps on showChangeLayout then do nothing.
     */
    fun setShowChangeCallback(callback: ((Boolean) -> Unit)?) {
        showChangeCallback = callback
    }

    /**
     * Maps a level string to setBrokerLevel's position, for example "40" to 2; null or unknown
     * strings are ignored.
     */
    override fun onChange(check: String?) {
        check?.let {
            val position = when (it) {
                "5" -> 0
                "10" -> 1
                "40" -> 2
                else -> -1
            }
            if (position >= 0) {
                setBrokerLevel(position)
            }
        }
    }

    /**
     * Only syncPreClosePrice affects the adapters here; the copied stall lists are not passed on.
     */
    private fun updateStall(stockTradeBean: StallBean){
        val stallBean = StallBean()
        stallBean.askLevelList = ArrayList(stockTradeBean.askLevelList ?: emptyList())
        stallBean.bidLevelList = ArrayList(stockTradeBean.bidLevelList ?: emptyList())
        syncPreClosePrice()
    }

    /**
     * A level that converts to 0 falls back to 5 rows per side; otherwise "10" gives ten rows on
     * each side.
     */
    override fun showList() {
        var brokerNum = defaultBrokers.toInt()
        if (brokerNum == 0) brokerNum = 5
        buyStallAdapter.setDataChange(buildBrokerList(bidBrokers, brokerNum, false), mode, brokerNum, preClosePrice)
        sellStallAdapter.setDataChange(buildBrokerList(askBrokers, brokerNum, false), mode, brokerNum, preClosePrice)
    }

    override fun showGrid() {
        // Grid mode sizes both sides by gridSize, laid out in the 4 columns set up in
        // initView.
        buyStallAdapter.setDataChange(buildBrokerList(bidBrokers, gridSize, true), mode, gridSize, preClosePrice)
        sellStallAdapter.setDataChange(buildBrokerList(askBrokers, gridSize, true), mode, gridSize, preClosePrice)
    }

    override fun onModeApplied() {
        updateLayoutManagers()
    }

    /**
     * Fixed model identifier reported to the base class.
     */
    override fun getBrokerModel(): String {
        return "A"
    }
    /**
     * Keeps both adapters' lot-size option in step with the base class value after data changes.
     */
    override fun onDataChanged() {
        buyStallAdapter.setLotSizeOption(lotSize)
        sellStallAdapter.setLotSizeOption(lotSize)
    }

    override fun onInvisible2() {
        super.onInvisible2()
        getTradeQuote()?.subscribe()
    }

    override fun loadData() {
        getTradeQuote()?.stop()
    }


    /**
     * A pending highlight flag makes both adapters rebuild their highlight lists and redraw once,
     * then the flag is cleared. Visibility is logged for both tracker keys each time, and the
     * parent is refreshed only on visits after the first.
     */
    protected override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        if (highlightSet) {
            buyStallAdapter.refreshHighLightList()
            sellStallAdapter.refreshHighLightList()
            buyStallAdapter.notifyDataSetChanged()
            sellStallAdapter.notifyDataSetChanged()
            highlightSet = false
        }
        EventTracker2.logStart("Tradeelement_evar", "买卖经纪")
        EventTracker2.logStart("Collectelement_evar", "买卖经纪")
        if (!isFirst){
            getTradeQuote()?.refresh()
        }
    }
}
