/*
 * Drives the trade search screen, which has a search bar, a chip area of recent searches, and one
 * RecyclerView that shows either held positions or search results. Keywords from the bar go to
 * TradeSearchVM. Its results, positions and history LiveData call refreshSearchState or
 * showSearchHistory, which switch the UI between the empty-keyword and keyword states. Picking a
 * row or a chip records it in history and hands the stock to TransStockVM, or opens quote detail
 * for options. It then asks PlaceOrderVM to hide the search page. All view models are
 * activity-scoped, so the selection is shared with the rest of the activity.
 */
package com.dordevo.trade.placeorder.search

import com.draledor.stock.db.StockBean
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.biz.cryptocurrency.CryptoCurrencyInfo
import com.hs.kmp.biz.gray.GrayScaleManager
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.trade.R
import com.dordevo.trade.common.widget.RecyclerItemDivider
import com.dordevo.trade.condorder.girdextension.widget.SearchStockLayout
import com.dordevo.trade.placeorder.component.futurevaliddate.FuturesTradeVM
import com.dordevo.trade.placeorder.component.futurevaliddate.isMainFuturesCode
import com.dordevo.trade.placeorder.component.stocksearch.vm.TransStockVM
import com.dordevo.trade.placeorder.main.vm.PlaceOrderVM
import com.draledor.common.tools.StatusBarUtils
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.db.OptionsChainBean
import com.draledor.stock.ext.dpToPxInt
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch
import router.ProviderHub
import trade.binding.TradeSearchFragmentBinding

/**
 * Keeps every entry when the crypto flag is on; otherwise it drops entries whose dataType is
 * 90000. For example, three entries with one such item shrink to two.
 */
fun visibleTradeSearchHistory(history: List<StockBean>, cryptoEnabled: Boolean): List<StockBean> {
    if (cryptoEnabled) return history
    return history.filter { it.dataType != 90000 }
}


/**
 * 交易模块证券搜索页。
 *
 * 页面职责：
 * - 维护搜索输入框与“取消”入口。
 * - 搜索为空时展示最近搜索与持仓列表。
 * - 输入关键词后根据查询结果列表切换搜索结果内容。
 * - 点击结果或历史后回写 [TransStockVM]，期权则跳转个股详情。
 *
 * 数据流说明：
 * - 搜索结果 / 持仓 / 历史记录都来自 [TradeSearchVM]。
 * - 页面只负责在空词与非空词两种态之间切换 UI。
 */
@Instrumented
class TradeSearchFragment : HsLoadDataFragment() {
    private lateinit var binding: TradeSearchFragmentBinding

    /**
     * Activity-scoped, so the search state outlives this fragment's view and is shared with the
     * activity's other fragments.
     */
    private val searchVmLazy: Lazy<TradeSearchVM> = activityViewModels()

    override val viewModel: TradeSearchVM
        get() = searchVmLazy.value

    private val placeOrderVmLazy: Lazy<PlaceOrderVM> = activityViewModels()
    private fun getPlaceOrderVM() = placeOrderVmLazy.value

    private val transStockVmLazy: Lazy<TransStockVM> = activityViewModels()
    fun getTransStockVM() = transStockVmLazy.value

    private val futuresVmLazy: Lazy<FuturesTradeVM> = activityViewModels()
    fun getFuturesTradeVM() = futuresVmLazy.value

    /**
     * One adapter serves both the positions list and the search results; only its data and
     * resultKeyword change.
     */
    private val resultAdapterLazy = lazy {
        createResultAdapter()
    }
    private fun getResultAdapter() =
        resultAdapterLazy.value

    /**
     * Last keyword sent to the view model; null or empty means the positions panel is shown.
     */
    private var searchKeyword: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TradeSearchFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAppBar()
        initSearchBar()
        initHistoryLayout()
        initResultsRecyclerView()
        startObservers()
    }

    /**
     * On later visits positions are refreshed and the old keyword is cleared, so the page reopens
     * in the empty-keyword state. On the first visit, initSearchBar has already focused the field.
     */
    override fun notifyVisible(isFirstVisible: Boolean) {
        super.notifyVisible(isFirstVisible)
        if (!isFirstVisible) {
            viewModel.updateSimplePositions()
        }
        // Redraws the chips from the current history value, or clears them when there is none yet.
        val newsList = viewModel.searchHistoryLD.value as List<StockBean>?
        showSearchHistory(newsList ?: emptyList())
        if (!isFirstVisible) {
            with(binding.searchStockLayout) {
                clearSearchText()
                focus()
            }
        }
    }

    private fun initAppBar() {
        binding.appBar.stateListAnimator = null
        binding.appBar.outlineProvider = null
        // From API 35 the app bar is padded by the status bar height, because apps targeting it
        // draw edge to edge under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            val statusBarHeight = StatusBarUtils.getStatusBarHeight(context)
            binding.appBar.setPadding(0, statusBarHeight, 0, 0)
        }
    }

    private fun initSearchBar() {
        // Text the loading view shows in its empty state, seen when a search returns nothing.
        binding.loadingStatusView.empty(ResUtils.getString(R.string.trade_app_1000_1_41))
        with(binding.searchStockLayout) {
            setCallback(SearchStockLayout.CallbackType.OnClear) {
                searchByKeyword("")
            }
            setCallback(SearchStockLayout.CallbackType.OnCancel) {
                hideSearchPage()
            }
            // Trimming makes whitespace-only input count as an empty keyword, which brings back
            // the positions panel.
            setCallback(SearchStockLayout.CallbackType.AfterTextChanged) {
                searchByKeyword(it.toString().trim())
            }
            focus()
        }
    }

    /**
     * 统一搜索词分发：记录关键词并交给 [TradeSearchVM.searchStocks]。
     */
    private fun searchByKeyword(keyword: String) {
        searchKeyword = keyword
        if (keyword.isNotEmpty()) {
            viewModel.searchStocks(keyword)
        } else {
            viewModel.searchStocks("")
        }
    }

    private fun initHistoryLayout() {
        binding.clearHistoryIcon.setOnClickListener {
            viewModel.clearSearchHistory()
        }
        // Redraws history whenever the gray-scale config refreshes or is cleared. onSubscription
        // emits once on each start, so history is also drawn every time the view reaches STARTED.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                merge(
                    GrayScaleManager.instance.refreshCompleteFlow.onSubscription { emit(true) },
                    GrayScaleManager.instance.clearFlow.onSubscription { emit(true) },
                ).collect {
                    val newsList = viewModel.searchHistoryLD.value as List<StockBean>?
                    showSearchHistory(newsList ?: emptyList())
                }
            }
        }

    }

    private var historyVersion: Int = 0
    /**
     * Each call bumps historyVersion, so a posted fill from an older call can see that it has been
     * superseded and do nothing.
     */
    private fun showSearchHistory(newsList: List<StockBean>) {
        val rootView = view ?: return
        val isTradeSearchHistoryAvailable = GrayScaleManager.instance.checkGrayScale("86")
        val validList = visibleTradeSearchHistory(newsList, isTradeSearchHistoryAvailable)
        val currentVersion = ++historyVersion

        binding.historyLayout.apply {
            // Old chips are removed at once. The fill waits for post so the container has had a
            // layout pass and a width.
            removeAllViews()

            if (validList.isEmpty()) {
                binding.historyBarLayout.visibility = View.GONE
                visibility = View.GONE
                return@apply
            }

            post {
                // 视图已重建或历史已再次刷新时放弃本次填充
                if (view !== rootView || currentVersion != historyVersion) return@post

                binding.historyBarLayout.visibility = View.VISIBLE
                visibility = View.VISIBLE

                // Falls back to the container width when the chip layout has no width yet, for
                // example right after being GONE.
                val parentWidth =
                    width.takeIf { it > 0 } ?: binding.historyContainer.width
                var curLineWidth = 0
                var lineCount = 0
                // 最多填充两行
                for (newsBean in validList) {
                    val textView = createHistoryChip(newsBean)

                    // measure(0, 0) passes UNSPECIFIED specs and gives the chip's natural width;
                    // 10dp is added for the gap between chips.
                    textView.measure(0, 0)
                    val measuredWidth = textView.measuredWidth + 10.dpToPxInt()

                    if (curLineWidth + measuredWidth >= parentWidth) {
                        lineCount++
                        curLineWidth = 0
                    }
                    if (lineCount <= 1) {
                        curLineWidth += measuredWidth
                        addView(textView)
                    }
                }
            }
        }
        binding.historyLayout.requestLayout()
        binding.positionsRecyclerView.requestLayout()
    }

    private fun createHistoryChip(newsBean: StockBean): TextView {
        return (LayoutInflater.from(requireContext()).inflate(
            R.layout.trade_search_history_item,
            binding.historyLayout,
            false
        ) as TextView).apply {
            // The tag holds windCode. Crypto entries show their pair, and all other entries show
            // the code with its market suffix.
            tag = newsBean.windCode
            text = if (newsBean.isCrypto) {
                CryptoCurrencyInfo.from(
                    newsBean.dataType.toString(),
                    newsBean.windCode,
                    newsBean.stockName
                ).pair
            } else {
                MarketTypeChecker.appendMarketSuffix(
                    newsBean.windCode,
                    newsBean.dataType.toString()
                )
            }
            // A chip tap always records the stock again, even though the keyword is empty at that
            // point.
            setOnClickListener { clickView ->
                selectStock(newsBean, true)
                hideSearchPage()
            }
        }
    }

    private fun initResultsRecyclerView() {
        // The item is read from the adapter's current data, which holds positions or results
        // depending on the state.
        getResultAdapter().setOnItemClickListener { adapter, view, position ->
            val stockBean = getResultAdapter().getItem(position)
            selectStock(stockBean)
            hideSearchPage()
        }
        with(binding.positionsRecyclerView){
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(
                RecyclerItemDivider(
                    resources.getDimensionPixelSize(com.dordevo.trade.R.dimen.content_padding),
                    false,
                    true
                )
            )
            adapter = getResultAdapter()
        }

    }

    private fun startObservers() {
        with(viewModel) {
            searchResultsLD.observe(viewLifecycleOwner) {
                refreshSearchState()
            }
            positionsLD.observe(viewLifecycleOwner) {
                refreshSearchState()
            }
            searchHistoryLD.observe(viewLifecycleOwner) {
                showSearchHistory(it)
            }
        }
    }

    /**
     * 处理选中的证券：记入搜索历史，期权跳转个股详情，其余回写 [TransStockVM]。
     */
    private fun selectStock(stockBean: StockBean?, isClickHistory: Boolean = false) {
        stockBean ?: return
        // Picking a position while the keyword is empty adds nothing to history; search results
        // and history chips do.
        if (isClickHistory || !isKeywordEmpty()) {
            viewModel.addToSearchHistory(stockBean)
        }
        if (stockBean is OptionsChainBean) {
            val stockBaseInfo = StockBaseInfo(
                stockBean.stockName,
                stockBean.windCode,
                stockBean.dataType
            )
            ProviderHub.openQuotesDetail(
                context,
                stockBaseInfo
            )
        } else {
            // For a main futures code the futures VM is asked to query it before the stock is
            // handed to TransStockVM.
            if (isMainFuturesCode(stockBean.dataType, stockBean.windCode)) {
                getFuturesTradeVM().queryMainFuturesCode(stockBean.windCode, stockBean.dataType)
            }
            getTransStockVM().setStock(stockBean)
        }
    }

    private fun isKeywordEmpty() = searchKeyword.isNullOrEmpty()

    /**
     * Both the results and positions observers land here. The keyword, not which LiveData changed,
     * decides which panel is shown.
     */
    private fun refreshSearchState() {
        if (isKeywordEmpty()) {
            showPositionsPanel()
        } else {
            showSearchResults()
        }
    }

    /**
     * The positions list is hidden first and shown again only if refreshPositionsVisibility finds
     * data.
     */
    private fun showPositionsPanel() {
        binding.loadingScrollView.visibility = View.GONE
        binding.positionsRecyclerView.visibility = View.GONE
        binding.historyContainer.visibility = View.VISIBLE
        binding.positionsTitle.visibility = View.VISIBLE
        // 有持仓数据时展示持仓列表
        refreshPositionsVisibility()
    }

    private fun refreshPositionsVisibility() {
        val results = viewModel.positionsLD.value as List<StockBean>?
        if (results.isNullOrEmpty()) {
            binding.positionsTitle.visibility = View.GONE
            binding.positionsRecyclerView.visibility = View.GONE
        } else {
            binding.positionsTitle.visibility = View.VISIBLE
            binding.positionsRecyclerView.visibility = View.VISIBLE
            // The keyword is cleared so position rows bind in the no-keyword form; for example,
            // crypto rows show their trade code.
            getResultAdapter().resultKeyword = ""
            getResultAdapter().setNewData(results)
        }
    }

    private fun hideResultsPanel() {
        binding.loadingScrollView.visibility = View.VISIBLE
        binding.positionsRecyclerView.visibility = View.GONE
        binding.historyContainer.visibility = View.GONE
        binding.positionsTitle.visibility = View.GONE
    }

    private fun showSearchResults() {
        binding.loadingScrollView.visibility = View.GONE
        binding.positionsRecyclerView.visibility = View.VISIBLE
        binding.historyContainer.visibility = View.GONE
        binding.positionsTitle.visibility = View.GONE
        // A null or empty result list switches to the loading area, which holds the empty text set
        // in initSearchBar, instead of showing a blank list.
        val results = viewModel.searchResultsLD.value as List<StockBean>?
        if (results.isNullOrEmpty()) {
            hideResultsPanel()
        } else {
            getResultAdapter().resultKeyword = searchKeyword ?: ""
            getResultAdapter().setNewData(results)
        }
    }

    private fun createResultAdapter() = StockResultAdapter()
    /**
     * Hiding goes through PlaceOrderVM, while this fragment resets itself to the positions panel
     * ready for the next visit.
     */
    private fun hideSearchPage() {
        lifecycleScope.launch {
            getPlaceOrderVM().logic.setValueShowHideStockSearchPage(false)
        }
        showPositionsPanel()
    }
}
