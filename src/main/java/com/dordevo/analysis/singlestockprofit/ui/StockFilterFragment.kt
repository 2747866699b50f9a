/*
 * Shows a searchable stock list for one exchange type, opened through a generic host activity that
 * passes the type in its arguments. Each text change in the search box goes through applyKeyword
 * to the view model's search, and the filtered list comes back through LiveData into
 * onStocksFiltered. A non-empty result fills the single adapter; an empty one makes the same
 * adapter show the stored search history instead, or a not-found message when that is empty too.
 * Tapping a row records it in history and opens the position detail screen. The binding is set in
 * onCreateView and used only from onViewCreated on.
 */
package com.dordevo.analysis.singlestockprofit.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.StockSearchFragmentBinding
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.analysis.R
import com.dordevo.analysis.singlestockprofit.bean.StockSelectBean
import com.dordevo.analysis.singlestockprofit.vm.StockFilterVM
import com.dordevo.trade.common.utils.OptionUtils
import com.dordevo.trade.positions.historypositionsdetail.ui.HistoryPositionDetailActivity
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.text.ClearEditText
import com.draledor.fragment.HsInitLoadFragment
import com.draledor.stock.ext.createVM
import com.draledor.stock.ui.widget.SimpleTextWatcher
import trade.binding.StockCodeNameBinding

/**
 * 个股筛选列表
 */
class StockFilterFragment : HsInitLoadFragment<StockFilterVM>() {

    companion object {
        /**
         * The exchange type is stored under the key that initViewModel reads back, where a missing
         * value falls back to "K".
         */
        fun start(context: Context, exchangeType: String) {
            CommonActivity.ActivityBuilder()
                .setTargetClass(StockFilterFragment::class.java)
                .setBundle(Bundle().apply {
                    putString("exchangeType", exchangeType)
                })
                .setTitleBar(true)
                .start(context)
        }
    }

    private lateinit var mBinding: StockSearchFragmentBinding
    /**
     * Built on first use in initViews, so it takes the fragment's context at that moment; results
     * and history rows share this one adapter.
     */
    private val mAdapter: StockResultAdapter by lazy { createAdapter() }
    private var keyword: String? = null

    private fun initViews() {
        // 顶部标题
        hsTitleBar?.apply {
            setTitleText(ResourceUtils.getStringById(R.string.text_search))
        }

        // 搜索编辑框
        mBinding.editSearch.apply {
            hint = ResourceUtils.getStringById(R.string.search_for_detail)
            // Focus and the soft keyboard are requested 300 ms later through the view's post queue
            // rather than at once.
            postDelayed({
                focusAndShowKeyboard(this)
            }, 300L)
            addTextChangedListener(object :SimpleTextWatcher(){
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    val newKeyword = s.toString()
                    // Runs on every keystroke, including deletions down to an empty string.
                    applyKeyword(newKeyword)
                }
            })
            // The edit box's callback resets the list by searching with an empty string.
            setCallback {
                clearSearch()
            }
        }

        // 结果列表
        mBinding.resultRecyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }

        // 清空历史按钮
        mBinding.clearBtn.setOnClickListener {
            // History is cleared in the view model and redrawn at once; with no entries left,
            // showResults shows the not-found message.
            viewModel.clearHistory()
            showSearchHistory()
        }
    }

    /**
     * 应用查询
     */
    private fun applyKeyword(newKeyword: String?) {

        // A repeat of the stored keyword only redraws the current rows instead of searching again.
        if (keyword != null && keyword == newKeyword) {
            mAdapter.notifyDataSetChanged()
            return
        }

        // An empty or null keyword drops the stored one, yet the search below still runs with it.
        if (newKeyword.isNullOrEmpty()) {
            keyword = null
        }

        viewModel.search(newKeyword)
    }

    /**
     * 聚焦并显示键盘
     */
    private fun focusAndShowKeyboard(
        it: ClearEditText
    ) {
        it.requestFocus()
        it.showKeyboard()
    }

    /**
     * 清空查询
     */
    private fun clearSearch() {
        viewModel.search("")
    }

    /**
     * 数据观察
     */
    private fun observeViewModelData() {
        viewModel.filterStocks.observe(viewLifecycleOwner) { stocks ->
            onStocksFiltered(stocks)

        }
        viewModel.historyListLD.observe(viewLifecycleOwner) {
            // The history payload is ignored: the history view always rereads
            // viewModel.searchHistoryList.
            onHistoryChanged(null)
        }
    }

    /**
     * 股票过滤
     */
    private fun onStocksFiltered(stocks: List<StockSelectBean>?) {
        // 查询到结果
        if (!stocks.isNullOrEmpty()) {
            showResults(stocks)
            // Results replace history, so the history header is hidden.
            mBinding.historyLayout.visibility = View.GONE
            return
        }

        // 无结果时展示搜索历史
        showSearchHistory()
    }

    /**
     * 历史记录集合改变
     */
    private fun onHistoryChanged(it: MutableSet<String>?) {
        showSearchHistory()
    }

    /**
     * 展示查询结果
     */
    fun showResults(stockBeans: List<StockSelectBean>?) {
        mAdapter.setData(stockBeans)
        // Example: an empty list hides the RecyclerView and shows loadingView with the not-found
        // text; a list of 3 shows the RecyclerView and hides loadingView.
        val hasData = stockBeans != null && stockBeans.isNotEmpty()
        mBinding.resultRecyclerView.isVisible = hasData
        mBinding.loadingView.isVisible = !hasData
        if (hasData) return
        // 无数据展示
        mBinding.loadingView.empty(ResourceUtils.getStringById(R.string.stock_not_find))
    }

    /**
     * 显示搜索历史
     */
    private fun showSearchHistory() {
        // toList takes a snapshot of the view model's history, so the adapter gets its own list.
        val historyList = viewModel.searchHistoryList.toList()
        showResults(historyList)
        // The history header shows only when there are entries; the rows themselves are drawn by
        // showResults.
        mBinding.historyLayout.isVisible = historyList.isNotEmpty()
    }

    private fun createAdapter() = StockResultAdapter(
        this,
        context,
        R.layout.item_stock_filter
    )

    /**
     * 创建 viewmodel
     */
    override fun initViewModel(): StockFilterVM {
        return createVM(
            this, StockFilterVM::class.java
        ).apply {
            // Falls back to "K" both when there are no arguments and when the key is absent.
            val exchangeType = arguments?.getString("exchangeType", "K") ?: "K"
            initData(exchangeType)
        }
    }

    /**
     * 创建 View
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        mBinding = StockSearchFragmentBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    /**
     * view 创建完成
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeViewModelData()
    }

    /**
     * 个股筛选列表 adapter
     */
    class StockResultAdapter(
        val fragment: StockFilterFragment,
        context: Context?,
        layoutResId: Int
    ) : HeaderFooterAdapter<StockSelectBean>(context, layoutResId) {
        override fun convert(helper: ItemViewHolder, item: StockSelectBean) {
            // Rows are recycled, so both branches set the code's visibility.
            val binding = StockCodeNameBinding.bind(helper.itemView)
            // 期权
            if (MarketTypeChecker.isUsOption(item.dataType)) {
                // 解析期权名称
                binding.stockName.text = OptionUtils.parseOptionWithSeparator(item.stockName, "_").displayString
                // 隐藏代码
                binding.stockCode.isGone = true
            } else {
                // The display name follows the selected app language, falling back to stockName.
                binding.stockName.text = when {
                    LanguageUtils.isTraditionalChineseSelected() -> item.stockNameTc
                    LanguageUtils.isEnglishSelected() -> item.stockNameEn
                    else -> item.stockName
                }
                binding.stockCode.isGone = false
                binding.stockCode.text = item.stockCode
            }

            helper.itemView.setOnClickListener {
                // 添加搜索历史
                fragment.viewModel.addHistory(item)
                // The detail screen always gets the untranslated stockName and the view model's
                // exchange type, tagged with the source "PLSearchList".
                HistoryPositionDetailActivity.start(
                    fragment.context,
                    item.stockName,
                    item.stockCode,
                    item.dataType,
                    fragment.viewModel.exchangeType,
                    item.id,
                    "PLSearchList"
                )
            }
        }
    }
}
