/*
 * Drives an instrument search screen. Each trimmed query from the search bar is stored in keyword
 * and passed to GexSearchVM.searchStocks. Each searchResultsLD update calls refreshContentState,
 * which shows the history area when keyword is empty and otherwise shows the result list or an
 * empty state. searchHistoryLD emissions are drawn as clickable tags, at most two lines of them.
 * Tapping a tag or a result opens the stock detail through ProviderHub. onViewCreated runs every
 * setup step before observeViewModel, so observers only ever see a ready binding and adapter.
 */
package com.dordevo.trade.placeorder.search

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import trade.binding.GexTradeSearchFragmentMainBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.hs.kmp.biz.cryptocurrency.CryptoCurrencyInfo
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.trade.R
import com.dordevo.trade.common.widget.RecyclerItemDivider
import com.dordevo.trade.condorder.girdextension.widget.SearchStockLayout
import com.draledor.common.tools.StatusBarUtils
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.db.StockBean
import com.draledor.stock.ext.dpToPxInt
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import router.ProviderHub

@Instrumented
class GexSearchFragment : HsLoadDataFragment() {

    /**
     * Assigned in onCreateView; any access before that throws, so all setup waits for
     * onViewCreated.
     */
    private lateinit var binding: GexTradeSearchFragmentMainBinding
    private val viewModelLazy: GexSearchVM by viewModels()
    /**
     * Built once on first use; setupResultList and showResultList share this instance, so click
     * handling and data live on the same adapter.
     */
    private val adapterLazy: StockResultAdapter by lazy { createResultAdapter() }
    /**
     * The last trimmed query. It is null before any input, and isKeywordEmpty treats null the same
     * as an empty string.
     */
    private var keyword: String? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = GexTradeSearchFragmentMainBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSearchBar()
        setupSearchCallbacks()
        setupClearButton()
        setupResultList()
        observeViewModel()
    }

    /**
     * Passes the first-visibility flag on so that only later returns to the screen reset the
     * input.
     */
    override fun notifyVisible(firstVisible: Boolean) {
        super.notifyVisible(firstVisible)
        resetSearchInput(firstVisible)
    }

    /**
     * Gives the base class the same instance that viewModels() created.
     */
    override val viewModel: GexSearchVM
        get() = viewModelLazy

    private fun createResultAdapter(): StockResultAdapter = StockResultAdapter()
    private fun getResultAdapter(): StockResultAdapter = adapterLazy

    // =================================================================================================================
    // UI Setup & Listeners
    // =================================================================================================================
    private fun setupSearchBar() {
        // Clearing the state list animator and the outline provider removes the app bar's
        // elevation shadow.
        binding.appBar.stateListAnimator = null
        binding.appBar.outlineProvider = null
        // The status bar inset adjustment on the search field is applied only from API 35 upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            StatusBarUtils.adjustForStatusBar(binding.etSearch)
        }
    }

    private fun setupSearchCallbacks() {
        binding.loadingLayout.empty(ResUtils.getString(R.string.trade_app_1000_1_41))

        binding.etSearch.apply {
            // Clearing goes through searchKeyword with an empty string, so keyword empties and the
            // history area returns on the next result update.
            setCallback(SearchStockLayout.CallbackType.OnClear) { searchKeyword("") }
            setCallback(SearchStockLayout.CallbackType.OnCancel) { getActivity()?.finish() }
            setCallback(SearchStockLayout.CallbackType.AfterTextChanged) {
                // Trimming makes whitespace-only input count as empty, so typing "   " searches ""
                // and keeps history visible.
                val query = it.toString().trim()
                searchKeyword(query)
            }
            focus()
        }
    }

    private fun setupClearButton() {
        binding.btnClearHistory.setOnClickListener {
            // The click body is bracketed by the MethodInfo enter and end calls, with Sensors
            // tracking inside.
            MethodInfo.onClickEventEnter(it, GexSearchFragment::class.java)
            viewModel.clearHistory()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            MethodInfo.onClickEventEnd()
        }
    }

    private fun setupResultList() {
        val adapter = getResultAdapter()
        // Passing false means a tap on a search result is always saved to history.
        adapter.setOnItemClickListener { _, _, position ->
            openStock(adapter.getItem(position), false)
        }

        binding.recyclerViewPositions.apply {
            layoutManager = LinearLayoutManager(requireContext())
            val spaceValue = resources.getDimensionPixelSize(R.dimen.content_padding)
            addItemDecoration(
                RecyclerItemDivider(spaceValue, false, true)
            )
            this.adapter = adapter
        }
    }

    // =================================================================================================================
    // LiveData Observers
    // =================================================================================================================
    private fun observeViewModel() {
        // The emitted list is ignored; refreshContentState reads searchResultsLD.value and keyword
        // itself.
        viewModel.searchResultsLD.observe(viewLifecycleOwner) {
            refreshContentState()
        }
        viewModel.searchHistoryLD.observe(viewLifecycleOwner) {
            renderHistory(it)
        }
    }

    private fun refreshContentState() {
        if (isKeywordEmpty()) showPlaceholder() else showResultList()
    }

    // =================================================================================================================
    // History Handling
    // =================================================================================================================

    private fun renderHistory(list: List<StockBean>) {
        // Old tags are removed first, so repeated emissions never stack duplicate tags.
        binding.layoutHistory.removeAllViews()
        if (list.isEmpty()) {
            binding.layoutHistoryBar.visibility = View.GONE
            binding.layoutHistory.visibility = View.GONE
        } else {
            // Posting defers the layout pass until the container has been laid out.
            // layoutHistoryTags depends on its measured width, and a width of 0 would wrap every
            // tag.
            binding.layoutHistory.post {
                layoutHistoryTags(list)
            }
        }
        binding.layoutHistory.requestLayout()
        binding.recyclerViewPositions.requestLayout()
    }

    // Adds history tags, at most two lines of them.
    private fun layoutHistoryTags(list: List<StockBean>) {
        binding.layoutHistoryBar.visibility = View.VISIBLE
        binding.layoutHistory.visibility = View.VISIBLE
        val itemMargin = 10.dpToPxInt()
        val maxWidth = binding.layoutHistory.width
        var currentLine = 0
        var currentWidth = 0
        list.forEach {
            val item = createHistoryTag(it)
            // Unspecified specs give each tag its natural width, unconstrained by the container.
            item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            val totalWidth = currentWidth + item.measuredWidth + itemMargin
            if (totalWidth >= maxWidth) {
                currentLine++
                currentWidth = 0 // Reset width for new line
            }
            if (currentLine <= 1) {
                currentWidth += (item.measuredWidth + itemMargin)
                binding.layoutHistory.addView(item)
            }
        }
    }

    /**
     * Inflated without attaching; layoutHistoryTags decides whether to add it.
     */
    private fun createHistoryTag(history: StockBean) =
        (XMLParseInstrumentation.inflate(
            LayoutInflater.from(requireContext()),
            R.layout.trade_search_history_item, binding.layoutHistory, false
        ) as TextView)
            .apply {
                this.tag = history.windCode
                // Crypto entries show their trading pair. Other entries show the code with a
                // market suffix derived from dataType.
                this.text = if (history.isCrypto()) {
                    CryptoCurrencyInfo.from(
                        history.dataType.toString(),
                        history.windCode,
                        history.stockName
                    ).pair
                } else {
                    MarketTypeChecker.appendMarketSuffix(history.windCode, history.dataType.toString())
                }
                setOnClickListener {
                    MethodInfo.onClickEventEnter(it, GexSearchFragment::class.java)
                    openStock(history, true)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    MethodInfo.onClickEventEnd()
                }
            }

    /**
     * A null item, such as a position with no adapter item, is ignored.
     */
    private fun openStock(stockBean: StockBean?, fromHistory: Boolean) {
        if (stockBean == null) return
        if (!fromHistory || !isKeywordEmpty()) {
            // 在搜索框还有内容时，点击是从搜索结果的查询，因此要存储关键词。
            // 在搜索的内容为空时，点击搜索看到的结果是历史记录，不需要再存储了。
            viewModel.addToHistory(stockBean)
        }
        // Only code, name and dataType are copied into the detail request. The hosting activity is
        // passed as-is and may be null.
        ProviderHub.getQuotesDetailProvider().openStockDetail(
            activity,
            StockBaseInfo().apply {
                stockCode = stockBean.windCode
                stockName = stockBean.stockName
                dataType = stockBean.dataType
            },
            null
        )
    }

    private fun resetSearchInput(isFirstVisible: Boolean) {
        // On first visibility the field was already focused in setupSearchCallbacks, so no reset
        // happens.
        if (isFirstVisible) return
        binding.etSearch.apply {
            clearSearchText()
            focus()
        }
    }

    private fun searchKeyword(keyword: String) {
        // keyword is stored before the request, so refreshContentState sees the new value when
        // results arrive.
        this.keyword = keyword
        if (keyword.isNotEmpty()) {
            // The view model is queried even for an empty string.
            viewModel.searchStocks(keyword)
        } else {
            viewModel.searchStocks("")
        }
    }

    private fun isKeywordEmpty() = (keyword.isNullOrEmpty())

    // =================================================================================================================
    // State Rendering
    // =================================================================================================================

    private fun showPlaceholder() {
        // The three states keep loadingScrollView, the result list and the history container
        // mutually exclusive.
        binding.loadingScrollView.visibility = View.GONE
        binding.recyclerViewPositions.visibility = View.GONE
        binding.layoutHistoryContainer.visibility = View.VISIBLE
    }

    private fun showEmptyResult() {
        binding.loadingScrollView.visibility = View.VISIBLE
        binding.recyclerViewPositions.visibility = View.GONE
        binding.layoutHistoryContainer.visibility = View.GONE
    }

    private fun showResultList() {
        // The list is shown first; showEmptyResult then hides it again when the value is null or
        // empty.
        binding.loadingScrollView.visibility = View.GONE
        binding.recyclerViewPositions.visibility = View.VISIBLE
        binding.layoutHistoryContainer.visibility = View.GONE
        val data = viewModel.searchResultsLD.value
        if (data.isNullOrEmpty()) {
            showEmptyResult()
        } else {
            val adapter = getResultAdapter()
            // The adapter receives the current keyword, or an empty string when it is null,
            // together with the new data.
            adapter.resultKeyword = keyword ?: ""
            adapter.setNewData(data)
        }
    }

}
