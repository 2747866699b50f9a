/*
 * A stock picker for conditional orders: a search box, a popup of grouped results and an
 * expandable chart of the chosen stock. Focus and text events on the box drive searches that come
 * back through bindSearchResult, which groups combination stocks, holdings and search hits into
 * the popup. Taps on the quote rows go through setMinutesFragment, which shows or hides the chart
 * container and swaps its fragment through showStockFragment; layoutChange then tells the fragment
 * and the host about the visibility change. fragmentManager has to be set through the
 * three-argument setMinutesFragment before any path commits a fragment transaction. Analytics
 * calls carry condType and combinationChildCond with every event.
 */
package com.dordevo.trade.condorder.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.dordevo.trade.R
import com.dordevo.trade.common.bean.quote.StockInfoBean
import com.dordevo.trade.common.utils.StockInfoUtil
import com.dordevo.trade.common.utils.iStockType
import com.dordevo.trade.common.utils.isOptionDataType
import com.dordevo.trade.condorder.createcond.combination.data.CellContentBean
import com.dordevo.trade.condorder.createcond.utils.CondStatisticsUtil
import com.dordevo.trade.placeorder.component.stocksearch.BaseTransStockSearchLayout
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.text.ClearEditText
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.db.StockBean
import com.draledor.stock.permission.monitorHKRealTime
import quote.QuoteCallback
import quote.StockCallback
import router.ProviderHub
import stock2.Market2
import trade.binding.StockSearchConditionBinding

/**
 * Supplies the base search layout with views from StockSearchConditionBinding, a popup of grouped
 * results and a chart fragment hosted in the minus layout.
 */
@Suppress("LeakingThis")
class SearchLayoutForCondition @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseTransStockSearchLayout(context, attr, defStyleAttr) {

    /**
     * Used by every showStockFragment call, so it must be assigned before a stock change or a tap
     * reaches the chart code.
     */
    lateinit var fragmentManager: FragmentManager
    /**
     * Stock whose fragment was last committed; showStockFragment compares against it to skip
     * redundant transactions.
     */
    var prevStockBean: StockBean? = null
    /**
     * Current chart fragment as a callback; it gets cleared, refreshed and fed the latest price.
     * It is null when no chart is attached.
     */
    var kLineFragment: QuoteCallback? = null
    /**
     * When non-null, the holdings group is reordered so this market comes first; when null,
     * holdings keep their incoming order.
     */
    var mainStockType: Market2? = null

    var binding: StockSearchConditionBinding =
        StockSearchConditionBinding.inflate(LayoutInflater.from(context), this, true)

    var linearEditLayout: LinearLayout = binding.linearEditLayout
    /**
     * Container id for fragment transactions; it is the same view as kLineFrameLayout.
     */
    val kLineLayoutId: Int = R.id.minusLayout
    /**
     * Its visibility is the single record of whether the chart is expanded; toggles and
     * layoutChange read it.
     */
    val kLineFrameLayout: FrameLayout = getMinusLayout()

    override fun getStockEditLayout(): FrameLayout = binding.stockEditLayout

    /**
     * Writes the text into the box and moves the cursor to the end.
     */
    override fun getOnFocusForSmoothSlidingUpPanelRun(): (CharSequence) -> Unit = {
        getEtSearch().setText(it)
        getEtSearch().setSelection(it.length)
    }

    override fun attachSearchPopupWindow(): PopupWindow {
        // Takes the width of the box's parent at call time, so the popup matches the input row;
        // before layout this is 0.
        val width = (getEtSearch().parent as ViewGroup).width
        // Choosing a row in the popup calls selectStock.
        return StockSearchPopwindow(context, width, ::selectStock)
    }

    override fun bindSearchResult(stocks: List<StockBean>?, isHold: Boolean) {
        // Each pair is a section title and its stocks; the popup shows the sections in the order
        // they are added.
        val listData = mutableListOf<Pair<String, List<StockBean>>>()
        if (isHold) {
            // For holdings, the combination section comes first and appears even when the holdings
            // list is empty.
            if (combinationStocks.isNotEmpty()) {
                listData.add((ResourceUtils.getStringById(R.string.ts_in_combination) to combinationStocks.toList()))
            }
            // Example with mainStockType set: holdings [HK1, US1, HK2] where HK is the main market
            // become [HK1, HK2, US1].
            if (!stocks.isNullOrEmpty()) {
                mainStockType?.let {
                    listData.add(
                        (ResourceUtils.getStringById(R.string.ts_tab_holding) to sortStocks(
                            stocks
                        ))
                    )
                } ?: listData.add((ResourceUtils.getStringById(R.string.ts_tab_holding) to stocks))
            }
        } else {
            // For non-holding results only the search section is shown, and only when it has
            // entries.
            if (!stocks.isNullOrEmpty()) {
                listData.add((ResourceUtils.getStringById(R.string.text_search) to stocks))
            }
        }

        if (listData.isNotEmpty()) {
            (searchPopup as StockSearchPopwindow).apply {
                setStocks(listData)
                // Only the contents are replaced while the popup is already visible, so it is not
                // shown a second time.
                if (!isShowing) {
                    getSearchPopupWindowLocation().let { location ->
                        showAtLocation(getEtSearch(), Gravity.NO_GRAVITY, location[0], location[1])
                    }
                }
            }
        } else {
            // With no section to show, the popup is closed rather than left open and empty.
            dismissSearchPopupWindow()
        }
    }

    override fun onViewClicked(view: View) {
        if (view.id == R.id.mkLayout || view.id == R.id.preMkLayout || view.id == R.id.tv_stockName) {
            // Tapping the name of an option stock opens its quote detail instead of toggling the
            // chart; the other rows, and the name of non-options, toggle.
            if (view.id == R.id.tv_stockName && stockBean?.let { it.dataType.isOptionDataType() } == true) {
                stockBean?.takeIf { it.dataType.isOptionDataType() }?.let {
                    ProviderHub.getQuotesProvider().openStockDetail(
                        context, StockBaseInfo(it.stockName, it.windCode, it.dataType), null
                    )
                }
            } else {
                // Visible chart collapses; hidden chart expands to the K-line view.
                if (kLineFrameLayout.visibility == View.VISIBLE) {
                    setMinutesFragment(MINUS_SINK)
                } else {
                    setMinutesFragment(MINUS_K_LINE)
                }
                transStockVM?.selectedMinuteLiveData?.postValue(MINUS_K_LINE)
                // Runs after the toggle, so the analytics read the new minShow.
                growingIOForTradeChartClick()
            }
        }
    }

    override fun performSearch(s: CharSequence) {
        // Whitespace-only input counts as empty.
        if (s.isNotBlank()) {
            fakeViewModel.performSearch(TextFormatUtils.toStringOrEmpty(s))
        } else {
            dismissSearchPopupWindow()
            // After the popup closes, holdings are reloaded 300 ms later on the box's UI thread.
            getEtSearch().postDelayed({ fakeViewModel.loadHolds() }, 300L)
        }
    }

    /**
     * Comparator that ranks mainStockType first. Within that group the order is kept, because
     * sortedWith is stable. Other stocks follow in ascending dataType order. Null entries, if any
     * reach it, go first.
     */
    private fun sortStocks(stocks: List<StockBean>) =
        stocks.sortedWith { t1, t2 ->
            when {
                t1 == null && t2 == null -> 0
                t1 == null -> -1
                t2 == null -> 1
                else -> {
                    when {
                        // Two stocks of the main market compare equal; a main-market stock beats
                        // any other.
                        mainStockType == t1.iStockType -> {
                            when {
                                t2.iStockType == mainStockType -> 0
                                else -> -1
                            }
                        }

                        mainStockType == t2.iStockType -> 1
                        else -> {
                            // Neither stock is in the main market. Example: dataTypes 5 and 3 give
                            // 3 before 5.
                            t1.dataType.compareTo(t2.dataType)
                        }
                    }
                }
            }
        }


    /**
     * Filled asynchronously by setStockFromCombination. A set, so equal StockBeans appear once in
     * the combination section.
     */
    private val combinationStocks: MutableSet<StockBean> = mutableSetOf()
    var combinationChildCond = false
    var condType: Int? = null
    override fun getEtSearch(): ClearEditText = binding.etSearch

    override fun getMinusLayout(): FrameLayout = binding.minusLayout
    override fun getPreMinusLayout(): FrameLayout = binding.preMinusLayout

    override fun getShowMinBtn(): ImageView = binding.showMinBtn
    override fun getShowPreMkMinBtn(): ImageView = binding.showPreMkMinBtn

    override fun getMkLayout(): LinearLayout = binding.mkLayout
    override fun getPreMkLayout(): LinearLayout = binding.preMkLayout

    override fun getDelayIcon(): View? = binding.iconDelay
    override fun getTvStockName(): TextView = binding.tvStockName

    override fun getTvLatestPrice(): TextView = binding.tvLatestPrice
    override fun getTvRiseFall(): TextView = binding.tvRiseFall
    override fun getTvRiseFallRate(): TextView = binding.tvRiseFallRate


    override fun getTvPreMkLatestPrice(): TextView = binding.tvPreMkLatestPrice
    override fun getTvPreMkRiseFall(): TextView = binding.tvPreMkRiseFall
    override fun getTvPreMkRiseFallRate(): TextView = binding.tvPreMkRiseFallRate
    override fun getTvPreMkTime(): TextView = binding.tvPreMkTime
    override fun getViewGrabFocus(): ViewGroup = binding.viewGrabFocus

    init {
        // Base setup runs first, so the listeners below are added to a box the base class has
        // already configured.
        setup()
        getEtSearch().isFocusable = true
        getEtSearch().isFocusableInTouchMode = true
        // The tag can hold a fuller form of the stock text than the field shows; the text field is
        // the fallback when there is no tag.
        getEtSearch().setOnFocusChangeListener { view, isFocus ->
            if (isFocus) {//输入框获取焦点
                CondStatisticsUtil.trackCondItemClick(combinationChildCond, condType, "输入")
                growingIO("股票输入框", "点击")
            }
            val copyTag = getEtSearch().tag?.toString()
            val copyTxt = getEtSearch().text?.toString()
            // A non-null tag wins even when the field text differs.
            val tagTxt = copyTag ?: copyTxt.orEmpty()
            if (copyTag.isNullOrBlank().not() || copyTxt.isNullOrBlank().not()) {
                if (isFocus) {//输入框获取焦点
                    // On focus, the exchange suffix is stripped for editing. The slide-up panel
                    // callback takes the text if one is set; otherwise it is written straight into
                    // the field with the cursor at the end.
                    onFocusForSmoothSlidingUpPanel?.invoke(
                        getEtSearch(),
                        getFocusSmoothSlidingUpPanel(StockCodeUtils.stripExchangeSuffix(tagTxt))
                    ) ?: kotlin.run {
                        getEtSearch().setText(StockCodeUtils.stripExchangeSuffix(tagTxt))
                        getEtSearch().setSelection(getEtSearch().length())
                    }
                } else {
                    // On blur, the full tag or text is put back and the popup is closed.
                    getEtSearch().setText(tagTxt)
                    dismissSearchPopupWindow()
                }
            } else {
                if (isFocus) {
                    // An empty box on focus closes the popup and reloads holdings after 300 ms.
                    performSearch("")
                } else {
                    dismissSearchPopupWindow()
                }

            }
        }
        //监听输入的变化
        getEtSearch().addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Fires on any change that leaves the box empty, including programmatic setText
                // with null or an empty string, and records it as a clear.
                if (s?.length?.equals(0) == true) {
                    CondStatisticsUtil.trackCondItemClick(combinationChildCond, condType, "清除")
                    growingIO("股票输入框", "清空")
                }
            }
        })
        // Market-data status changes are watched only when the hosting context has a lifecycle.
        if (context is LifecycleOwner) {
            context.monitorHKRealTime { onStatusChanged() }
        }
    }

    override fun setMinutesFragment(fragmentManager: FragmentManager, mkFragment: StockCallback, preMkFragment: StockCallback) {
        // The two fragment arguments are not kept; only the manager is stored. The chart then
        // starts collapsed.
        this.fragmentManager = fragmentManager
        //设置默认分时类型
        setMinutesFragment(MINUS_SINK)
    }

    /**------------------选中股票后，分时展示Start---------------------*/


    override fun setMinutesFragment(showMinutesStatus: Int) {
        // A repeated request is ignored, so tapping the same state twice does nothing.
        if (minShow == showMinutesStatus) return
        // A negative status such as REFRESH_MINUS leaves minShow unchanged and only skips the
        // fragment replacement below.
        minShow = if (showMinutesStatus >= 0) {
            showMinutesStatus
        } else {
            minShow
        }
        //之前的状态
        val oldMk = kLineFrameLayout.visibility
        val stockBean2 = stockBean
        // Without a stock, the toggle button and chart are hidden and any fragment is removed,
        // whatever status was asked for.
        if (stockBean2 == null) {
            getShowMinBtn().visibility = View.GONE
            kLineFrameLayout.visibility = View.GONE
            showStockFragment(null, false)
            layoutChange(oldMk)
            return
        }
        getShowMinBtn().visibility = View.VISIBLE
        when (minShow) {
            MINUS_SINK -> {
                // Collapsing only hides the container; the fragment stays attached, and
                // layoutChange calls onClear on it.
                kLineFrameLayout.visibility = View.GONE
            }

            MINUS_DELAY, MINUS_K_LINE -> {
                // Example: from collapsed, MINUS_K_LINE replaces the fragment and shows the frame.
                // oldMk GONE versus VISIBLE makes layoutChange call onRefresh2 and the height
                // callback.
                if (showMinutesStatus != REFRESH_MINUS) {
                    showStockFragment(stockBean, false)
                }
                kLineFrameLayout.visibility = View.VISIBLE
            }

            else -> {
                // Unknown statuses hide the chart and also remove its fragment.
                kLineFrameLayout.visibility = View.GONE
                showStockFragment(null, false)
            }
        }
        // Arrow points up while the chart is expanded and down while it is collapsed.
        getShowMinBtn().setBackgroundResource(
            if (
                kLineFrameLayout.visibility == View.VISIBLE
            ) {
                R.drawable.selection_index_arrow_up_pro

            } else {
                R.drawable.selection_index_arrow_down_pro
            }
        )
        layoutChange(oldMk)
    }

    fun refreshCostPrice(stockCode: String?, costPrice: String?, currentAmount: Long) {
        // Updates that belong to another stock are dropped. A null code passes only while no stock
        // is selected.
        if (stockCode != stockBean?.windCode) {
            return
        }
        // Example: an empty cost, or a held amount of 0, hides the line; cost "12.5" with amount
        // 100 shows the label, a colon and 12.5.
        if (costPrice.isNullOrBlank() || currentAmount == 0L) {
            binding.tvCostPrice.visibility = View.GONE
            return
        }
        binding.tvCostPrice.visibility = View.VISIBLE
        binding.tvCostPrice.text =
            ResourceUtils.getStringById(R.string.ts_orders_cost_price) + ":" + costPrice
    }

    private fun showStockFragment(
        stockBean: StockBean?,
        isForce: Boolean,
    ) {
        // The same stock compared with == is skipped unless forced, so repeated calls do not
        // recreate the fragment.
        if (stockBean == prevStockBean && !isForce) return
        val transaction = fragmentManager.beginTransaction()
        if (stockBean == null) {
            kLineFragment?.also {
                // The stored callback is cast to Fragment for removal.
                transaction.remove(it as Fragment)
            }
            kLineFragment = null
        } else {
            // The provider returns a new chart object for the stock. It is kept even when it is
            // not a Fragment, but it is only placed in the container when it is one.
            val fragment = ProviderHub.getQuotesProvider().getStockViewModel(stockBean)
            kLineFragment = fragment
            (fragment as? Fragment)?.also {
                transaction.replace(kLineLayoutId, it)
            }
        }
        // Allows the commit after the host has saved state, at the cost of the change being lost
        // if that state is restored.
        transaction.commitAllowingStateLoss()
        prevStockBean = stockBean
    }

    /**
     * Reacts only to an actual visibility flip. The fragment is refreshed or cleared first, then
     * the host is asked to recompute the top view height.
     */
    fun layoutChange(oldMk: Int) {
        val newMk = kLineFrameLayout.visibility
        val changed = oldMk != newMk
        if (changed) {
            if (newMk == View.VISIBLE) {
                kLineFragment?.onRefresh2()
            } else {
                kLineFragment?.onClear()
            }
        }
        if (changed) {
            notifyToChangTopViewHeight?.invoke()
        }
    }

    /**
     * 实时行情状态变化后重新加载分时
     */
    fun onStatusChanged() {
        // While the chart is expanded, a click is performed on the market layout before the
        // fragment is rebuilt.
        if (kLineFrameLayout.visibility == View.VISIBLE) {
            getMkLayout().performClick()
        }
        // Forced, so the fragment is recreated even though the stock has not changed.
        showStockFragment(stockBean, true)
    }

    /**------------------选中股票后，分时展示end---------------------*/

    override fun setStock(oldStock: StockBean?, stockBean: StockBean?) {
        super.setStock(oldStock, stockBean)
        // Hides the cost line until refreshCostPrice is called again for the new stock.
        binding.tvCostPrice.visibility = View.GONE
    }

    override fun bindStockInfo(info: StockInfoBean?) {
        super.bindStockInfo(info)
        // Kept for the chart-click analytics, where it selects the session label.
        mktTmType2 = info?.mktTmType
        // 最新价
        if (info != null && info.lastPrice.isNotEmpty()) {
            // An empty price is not forwarded to the chart.
            kLineFragment?.onLastPriceChanged(info.lastPrice)
        }
    }

    private var mktTmType2: Int? = null

    /**
     * Host hook for search-row analytics: the stock, whether the results were holdings, and the
     * position name.
     */
    var clickGrowningIOForCondition: ((StockBean, Boolean, String) -> Unit)? = null
    override fun clickGrowningIO(stock: StockBean, positionName: String) {
        clickGrowningIOForCondition?.invoke(
            stock, fakeViewModel.getStocksLD().value?.isHold == true, positionName
        )
    }


    /**
     * Source label sent with the base class's analytics.
     */
    override fun getGrowingIOParamFrom(): String {
        return "条件单"
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun growingIO(module_var: String, positionName: String) {
        CondStatisticsUtil.trackCondClick(
            getStockTypeCNName(),
            stockBean?.dataType.toString(),
            condType,
            module_var,
            positionName,
            combinationChildCond = combinationChildCond
        )
    }

    override fun growingIOForTradeChartClick() {
        // Chart clicks inside a combination child condition are not tracked.
        if (combinationChildCond) {
            return
        }
        // US stocks are labelled by session: mktTmType2 1 is intraday, -1 pre-market, anything
        // else, null included, after-hours. Other markets use one fixed label.
        val minStatus = if (StockCodeUtils.isUsMarket(stockBean?.dataType ?: 0)) {
            when {
                mktTmType2 == 1 -> "盘中"
                mktTmType2 == -1 -> "盘前"
                else -> "盘后"
            }
        } else {
            "分时图"
        }
        // Delay and K-line count as expanded; every other status counts as collapsed.
        val minStatus2 = when (minShow) {
            MINUS_DELAY, MINUS_K_LINE -> "展开"
            else -> "收起"
        }
        CondStatisticsUtil.trackTimeShareChartClick(
            combinationChildCond, condType, minStatus2, stockBean?.dataType, minStatus
        )
    }

    fun setStockFromCombination(stocks: Collection<CellContentBean>) {
        // Lookups run in a coroutine. The set is emptied at its start and filled only after every
        // request finishes, so the combination section is empty until then.
        ScopeConfig.launch {
            combinationStocks.clear()
            val stockList = mutableListOf<StockBean>()
            stocks.forEach {
                // Missing fields are sent as empty strings; stocks that resolve to null are
                // dropped.
                val stock = StockInfoUtil.performRequest(
                    it.dataType ?: "",
                    it.exchangeType ?: "",
                    it.stockCode ?: "",
                    it.stockName
                )
                stock?.let { stockList.add(it) }
            }
            combinationStocks.addAll(stockList)
        }
    }

    fun setChangeUI(securityName: String?) {
        // Change mode locks the box so the stock can't be edited, and shows the name.
        isChangeBuy = true
        getEtSearch().isEnabled = false
        getEtSearch().setText(securityName)
    }

    fun setCopyUI(securityName: String?) {
        // Re-enables editing but does not reset isChangeBuy.
        getEtSearch().isEnabled = true
        getEtSearch().setText(securityName)
    }

    companion object {
        /**
         * 收起
         */
        private const val MINUS_SINK = 0

        /**
         * Shown expanded in the same way as MINUS_K_LINE.
         */
        private const val MINUS_DELAY = 1

        /**
         * K线图
         */

        private const val MINUS_K_LINE = 2

        /**
         * 刷新股票
         */
        private const val REFRESH_MINUS = -2
    }
}
