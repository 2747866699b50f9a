/*
 * Shows a horizontal order-book panel: two scroll-locked RecyclerViews for bid and ask levels,
 * plus a progress bar and two percentage labels for the buy/sell split. setupListeners registers
 * the lot-size observer and then calls initView. initView picks stallMode from the market, finds
 * the views, attaches buyAdapter and sellAdapter, and sizes the list areas. Order-book updates
 * arrive through receiveOrderBook and are applied on the UI thread, while setData turns the
 * level-one volumes into the split display. lotSize and stallMode are shared by the observer, the
 * adapter factories and the layout sizing.
 */
package com.draledor.stock.ui.market.detail

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.quotes.R.ViewIds
import com.dordevo.quotes.ui.detail.k.right.KRightHorizontalFragment
import com.dordevo.quotes.ui.detail.stall.BaseStallFragment
import com.dordevo.quotes.ui.detail.stall.StallUtil
import com.dordevo.quotes.ui.detail.util.DetailGlobalVM
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.UiUtil
import com.draledor.stock.bean.StockTradeBean
import com.draledor.stock.tool.FutureDataTypeUtil
import com.draledor.stock.ui.market.detail.widget.CustomLayoutManager
import com.draledor.stock.ui.market.fragment.OrderBookAdapter
import com.draledor.stock.ui.market.detail.OrderBookAdapter as HorizontalOrderBookAdapter
import com.draledor.stock.ui.widget.kChart.entity.basebean.BuySellEntity
import `in`.srain.cube.views.ptr.PtrRefresh

class HorizontalTradeFragment :
    BaseStallFragment(),
    PtrRefresh {

    private var buyRateText: TextView? = null
    private var sellRateText: TextView? = null
    private lateinit var progressBar: ProgressBar

    private lateinit var buyStallList: RecyclerView
    private lateinit var sellStallList: RecyclerView
    private lateinit var buyListArea: LinearLayout
    private lateinit var sellListArea: LinearLayout
    /**
     * Percent of level-one volume on the buy side, as shown by the bar. 50 means an even split,
     * which is the value refreshDisplay restores.
     */
    private var progress = 50

    /**
     * Last lot size from DetailGlobalVM, 100 until the observer fires. It is kept so adapters
     * created later get the same aggregate threshold, and 0 means no threshold is set.
     */
    private var lotSize: Long = 100

    private fun initView() {
        // The market decides stallMode. Hong Kong uses "1" when StallUtil enables the switch for
        // this stock and "5" otherwise, US and category-Z use "1", and third market uses "5". Any
        // other market keeps the mode already set, for example through stallLevel.
        if (StockCodeUtils.isHkMarket(stockType)) {
            stallMode = if (StallUtil.isStallSwitchEnabled(stockType, stockCode)) "1" else "5"
        } else if (
            StockCodeUtils.isUsMarket(stockType) ||
                    FutureDataTypeUtil.isCategoryZ(stockType)
        ) {
            stallMode = "1"
        } else if (StockCodeUtils.isThirdMarket(stockType)) {
            stallMode = "5"
        }
        var parent = getParentFragment()
        if (parent is KRightHorizontalFragment) {
            parent.updateArrow()
        }

        buyRateText = rootView.findViewById<View>(ViewIds.progress_buy_rate) as TextView
        sellRateText = rootView.findViewById<View>(ViewIds.progress_sell_rate) as TextView
        progressBar = rootView.findViewById<View>(ViewIds.progress_bar) as ProgressBar

        buyStallList = rootView.findViewById(ViewIds.buy_stall_list)
        sellStallList = rootView.findViewById(ViewIds.sell_stall_list)

        // No item animator, so frequent level replacements redraw in place instead of animating.
        buyStallList.setItemAnimator(null)
        sellStallList.setItemAnimator(null)

        // Scrolling is disabled in both managers and nested scrolling is off, so the lists stay
        // fixed inside the area whose height refreshAdapters sets.
        val buyLayoutManager = CustomLayoutManager(getActivity())
        buyLayoutManager.setScrollEnabled(false)
        buyStallList.setLayoutManager(buyLayoutManager)
        buyStallList.setNestedScrollingEnabled(false)
        val sellLayoutManager = CustomLayoutManager(getActivity())
        sellLayoutManager.setScrollEnabled(false)
        sellStallList.setLayoutManager(sellLayoutManager)
        sellStallList.setNestedScrollingEnabled(false)

        buyListArea = rootView.findViewById(ViewIds.buy_list_area)
        sellListArea = rootView.findViewById(ViewIds.sell_list_area)

        buyStallList.setAdapter(buyAdapter)
        sellStallList.setAdapter(sellAdapter)

        // Must run after the list areas are found, since refreshAdapters reads their layoutParams.
        refreshAdapters()

        buyStallList.setNestedScrollingEnabled(false)
        sellStallList.setNestedScrollingEnabled(false)
    }

    /**
     * Bid-side adapter over bidLevels with true as the side flag. getSellAdapter mirrors it with
     * askLevels and false.
     */
    override fun getBuyAdapter(): OrderBookAdapter {
        var adapter =
            HorizontalOrderBookAdapter(
                getActivity(),
                bidLevels,
                com.dordevo.quotes.R.layout.item_tenstalls_buy_sell,
                stockType, true
            )
        if (lotSize != 0L) {
            adapter.setAggregateThreshold(lotSize)
        }
        return adapter
    }

    override fun getSellAdapter(): OrderBookAdapter {
        var adapter =
            HorizontalOrderBookAdapter(
                getActivity(),
                askLevels,
                com.dordevo.quotes.R.layout.item_tenstalls_buy_sell,
                stockType, false
            )
        if (lotSize != 0L) {
            adapter.setAggregateThreshold(lotSize)
        }
        return adapter
    }

    //外部控制档位
    var stallLevel: String?
        get() = stallMode
        set(level) {
            stallMode = level
            // The areas are only assigned in initView. Before that, the new mode is stored and
            // applied when initView runs, unless that market's rules replace it.
            if (!this::buyListArea.isInitialized || !this::sellListArea.isInitialized) {
                return
            }
            refreshAdapters()
        }

    override fun updateMktTmType(mktTmType: String?) {
    }

    // The views are looked up in initView, once setupListeners has the lot size observer.
    override fun bindViews() {}

    fun reloadData() {
    }

    override fun refreshAdapters() {
        super.refreshAdapters()
        val buyParams = buyListArea.layoutParams
        val sellParams = sellListArea.layoutParams
        // Mode "1" gives each area 20dp and "5" gives 100dp; any other mode leaves the heights as
        // they were. Reassigning layoutParams makes the view lay out again.
        if (stallMode == "1") {
            buyParams.height = UiUtil.dipToPxInt(20)
            sellParams.height = UiUtil.dipToPxInt(20)
        } else if (stallMode == "5") {
            buyParams.height = UiUtil.dipToPxInt(100)
            sellParams.height = UiUtil.dipToPxInt(100)
        }
        buyListArea.layoutParams = buyParams
        sellListArea.layoutParams = sellParams
    }

    override fun setData(tradeBean: StockTradeBean) { //  成交单  trade  不处理
        // Returning when both volumes are zero keeps total from being zero in the division below.
        if (buyLevelOneVolume == 0.0 && sellLevelOneVolume == 0.0) {
            return
        }
        val total: Double = buyLevelOneVolume + sellLevelOneVolume
        val buyPer: Double = buyLevelOneVolume / total
        buyRateText!!.text = TextFormatUtils.formatPercentFromRatio(buyPer, 2)
        sellRateText!!.text = TextFormatUtils.formatPercentFromRatio(1 - buyPer, 2)
        // Example: buy 300 and sell 100 give total 400, buyPer 0.75, labels from 0.75 and 0.25,
        // and progress 75. Buy 3 and sell 997 give p 0.3, raised to 1 so the buy side never shows
        // as empty. toInt truncates, so 75.9 becomes 75.
        var p = buyPer * 100
        if (p < 1) p = 1.0
        progress = p.toInt()
        progressBar.setProgress(progress)
    }

    override fun setupListeners() {
        val viewModel: DetailGlobalVM = ViewModelProvider(activity).get<DetailGlobalVM>(
            DetailGlobalVM::class.java
        )
        // Bound to viewLifecycleOwner, so updates stop with the view. The adapters may not exist
        // yet, hence the safe calls, but lotSize is still stored for getBuyAdapter and
        // getSellAdapter.
        viewModel.lotSizeOption.observe(viewLifecycleOwner, Observer { value: Long ->
            lotSize = value
            if (value != 0L) {
                buyAdapter?.setAggregateThreshold(value)
                sellAdapter?.setAggregateThreshold(lotSize)
            }
        })
        initView()
    }

    override fun refreshDisplay() {
        progressBar.setProgress(50)
    }

    override fun getLayoutRes(): Int {
        return com.dordevo.quotes.R.layout.fragment_tenstalls_horizontal
    }

    override fun onPtrRefresh() {
        reloadStall(stockCode, stockType)
    }

    override fun receiveOrderBook(isBid: Boolean, data: List<BuySellEntity>) {
        // Posting to the list's queue applies the new levels and publishes trade data together on
        // the UI thread. buyStallList must already be set by initView.
        buyStallList.post {
            replaceLevels(isBid, data)
            publishTradeData()
        }
    }
}
