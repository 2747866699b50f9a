/*
 * Shows a stock pool as a list that can be sorted by three header columns and keeps its prices
 * live. onAttach injects the router arguments, creates the adapter and registers observers on
 * GridStockPoolListVM; onCreateView inflates the binding once and wires the headers and row
 * clicks. When a non-empty list arrives, the adapter gets it and the stocks are subscribed on a
 * SimpleQuotationVM. Price maps from that feed go back to the list VM, and its refresh signal
 * rebinds only the visible rows. Subscriptions stop when the fragment is hidden, and the observers
 * are removed in onDetach.
 */
package com.dordevo.trade.condorder.girdextension.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.dordevo.trade.R
import com.dordevo.trade.common.guide.TradeGuideHelper
import com.dordevo.trade.common.manager.ConditionOrderTracker
import com.dordevo.trade.common.vm.SimpleQuotationVM
import com.dordevo.trade.condorder.ConditionManager
import com.dordevo.trade.condorder.createcond.utils.CondStatisticsUtil
import com.dordevo.trade.condorder.girdextension.bean.GridStockPoolListBean.GridStockPoolBean
import com.dordevo.trade.condorder.girdextension.ui.adapter.GridStockPoolAdapter
import com.dordevo.trade.condorder.girdextension.vm.GridStockPoolListVM
import com.dordevo.trade.condorder.girdextension.vm.GridStockPoolVM
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.LoadingStatusView
import com.draledor.controls.text.OrderIconTextView
import com.draledor.fragment.HsInitLoadFragment
import com.draledor.stock.bean.IndustryBlockVo
import com.draledor.stock.bean.StockEntity
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.tool.EventTracker2
import router.ProviderHub
import trade.binding.FragmentStockPoolListBinding

class GridStockPoolListFragment : HsInitLoadFragment<GridStockPoolListVM>() {

    /**
     * Filled by ARouter from the "mark_type" argument that newInstance writes. It is copied to the
     * list VM's marketType, and a null or blank value turns quotation syncing off.
     */
    @JvmField
    @Autowired(name = "mark_type")
    var markType: String? = null

    /**
     * Stock to highlight each time a new list is delivered. Filled from the "stock_code" argument.
     */
    @JvmField
    @Autowired(name = "stock_code")
    var stockCode: String? = null

    /**
     * Activity-scoped, so it is shared with other fragments of the same activity. Its sortType
     * gates partial refreshes, and it receives the update time.
     */
    private val gridViewModel: GridStockPoolVM by activityViewModels()
    /**
     * Fragment-scoped quote feed for the listed stocks.
     */
    private val quotationViewModel: SimpleQuotationVM by viewModels()

    /**
     * Observers are kept as fields because they are registered with observeForever and must be
     * removed with the same instances in onDetach.
     */
    private lateinit var stockListObserver: Observer<MutableList<GridStockPoolBean>>
    private lateinit var stockSortObserver: Observer<MutableList<GridStockPoolBean>>
    private lateinit var stockRefreshObserver: Observer<MutableList<GridStockPoolBean>>
    private lateinit var updateTimeObserver: Observer<String>
    private lateinit var updatePriceObserver: Observer<Map<String, StockEntity>>
    private lateinit var adapter: GridStockPoolAdapter
    private lateinit var binding: FragmentStockPoolListBinding

    // recyclerview position
    private var firstVisiblePosition = 0 // 第一个可见的viewPosition
    private var visibleItemCount = 0 // 当前可见的item个数
    /**
     * Kept current by the scroll listener; partial refreshes are skipped unless the list is idle.
     */
    private var scrollState = RecyclerView.SCROLL_STATE_IDLE

    /**
     * Each time the fragment becomes visible, it resubscribes the quotes and rebinds the visible
     * rows with the TYPE_VOL payload.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        syncStocksToQuotation()
        refreshVisibleItems(GridStockPoolAdapter.TYPE_VOL)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshVisibleItems(refreshType: Int) {
        // Does nothing while gridViewModel.sortType is non-zero or the list is scrolling.
        // Otherwise, with first visible 3 and last visible 9, the count is 9 - 3 + 1 = 7, so
        // positions 3..9 are rebound with the payload. If the layout manager is not a
        // LinearLayoutManager, the values from the previous call are reused.
        if (gridViewModel.sortType != 0 || scrollState != RecyclerView.SCROLL_STATE_IDLE) {

        } else {
            (binding.recyclerView.layoutManager as? LinearLayoutManager)?.let {
                firstVisiblePosition = it.findFirstVisibleItemPosition()
                visibleItemCount = it.findLastVisibleItemPosition() - firstVisiblePosition + 1
            }
            adapter.notifyItemRangeChanged(firstVisiblePosition, visibleItemCount, refreshType)
        }
    }

    private fun syncStocksToQuotation() {
        // Proceeds only while the quote VM reports paused. stockListObserver calls
        // stopSubscription just before this, so a new list is always resubscribed.
        if (!quotationViewModel.paused) return
        if (!markType.isNullOrBlank()) {
            val observableList = ArrayList<IndustryBlockVo>()
            // If the list value is null, an empty list is added and start is still called.
            viewModel.stockListLiveData.value?.forEach { item ->
                observableList.add(IndustryBlockVo.obtain(item.stockCode, item.dataType)!!)
            }
            quotationViewModel.addStocks(observableList)
            quotationViewModel.start()
        }
    }

    /**
     * The VM is owned by this fragment. markType must already be injected, which onAttach does
     * before super.onAttach.
     */
    override fun initViewModel(): GridStockPoolListVM {
        return ViewModelProvider(this).get(GridStockPoolListVM::class.java).apply {
            marketType = markType
        }
    }

    /**
     * The router injection and adapter creation come before super.onAttach, and the observers are
     * registered after it. observeData needs both viewModel and adapter to be ready.
     */
    override fun onAttach(context: Context) {
        initRouterAndAdapter()
        super.onAttach(context)
        observeData()
    }

    /**
     * Requires onCreateView to have run first, because binding is lateinit.
     */
    override fun onAttachLoadStatusView(): LoadingStatusView = binding.loadingStatusView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding survives view recreation, so the footer, adapter and listeners are set up
        // only once.
        if (!::binding.isInitialized) {
            binding = FragmentStockPoolListBinding.inflate(inflater, container, false).apply {
                initView()
                bindClickListeners()
            }
        }
        return binding.root
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // The guide anchors to tvBestYield and is posted on that view with a 100 ms delay rather
        // than shown directly.
        binding.tvBestYield.postDelayed({ showGuide() }, 100)
    }

    override fun onInvisible2() {
        super.onInvisible2()
        // Quotes stop while the fragment is hidden; notifyVisible restarts them.
        quotationViewModel.stopSubscription()
    }

    override fun onDetach() {
        super.onDetach()
        // These observers were added with observeForever and are not bound to a lifecycle. Without
        // this removal they keep firing and keep the fragment reachable.
        viewModel.stockListLiveData.removeObserver(stockListObserver)
        viewModel.stockSortLiveData.removeObserver(stockSortObserver)
        viewModel.stockRefreshLiveData.removeObserver(stockRefreshObserver)
        viewModel.updateTimeLiveData.removeObserver(updateTimeObserver)
        quotationViewModel.stockListLiveData_2.removeObserver(updatePriceObserver)
    }

    private fun FragmentStockPoolListBinding.initView() {
        addFooterView()
        recyclerView.adapter = adapter
    }

    private fun FragmentStockPoolListBinding.bindClickListeners() {
        // The three headers are exclusive. The clicked one cycles its direction, and the other two
        // are cleared. sortStockList receives column 1, 2 or 3 together with the new direction,
        // where null means no order.
        tvLastPrice.setOnClickListener { v ->
            val orderType: Boolean? = tvLastPrice.toggleOrderType()
            tvBestYield.setOrderType(null)
            tvAmplitude.setOrderType(null)
            viewModel.sortStockList(1, orderType)
        }
        tvBestYield.setOnClickListener { v ->
            val orderType: Boolean? = tvBestYield.toggleOrderType()
            tvLastPrice.setOrderType(null)
            tvAmplitude.setOrderType(null)
            viewModel.sortStockList(2, orderType)
        }
        tvAmplitude.setOnClickListener { v ->
            val orderType: Boolean? = tvAmplitude.toggleOrderType()
            tvLastPrice.setOrderType(null)
            tvBestYield.setOrderType(null)
            viewModel.sortStockList(3, orderType)
        }
        // adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as? GridStockPoolBean
            this@GridStockPoolListFragment.adapter.setSelectedStock(bean?.stockCode)
            EventTracker2.logEventArgs("Gridpool_Stock", "股票池-股票点击", *arrayOf(arrayOf("code", bean?.stockCode)))
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            (adapter.data[position] as GridStockPoolBean).apply {
                when (view.id) {
                    // 看行情
                    R.id.fl_look_quote -> {
                        // A null dataType becomes 0 here; elsewhere it is parsed with
                        // parseIntOrZero.
                        val stock = StockBaseInfo(stockName, stockCode, dataType?.toInt() ?: 0)
                        ProviderHub.openQuotesDetail(activity, stock)
                        // The last argument tells the three actions apart: 1 for quote, 2 for back
                        // test, 3 for create grid.
                        ConditionOrderTracker.reportGridCondClick(stockCode, CondStatisticsUtil.toStatType(TextFormatUtils.parseIntOrZero(dataType)), 1)
                    }
                    // 查看回测
                    R.id.fl_grid_back_test -> {
                        GridBackTestFragment.start(activity, stockCode, stockName, TextFormatUtils.parseIntOrZero(dataType), startDate, endDate, cyclicalLow, cyclicalHigh)
                        ConditionOrderTracker.reportGridCondClick(stockCode, CondStatisticsUtil.toStatType(TextFormatUtils.parseIntOrZero(dataType)), 2)
                    }
                    // 创建网格
                    R.id.fl_new_grid -> {
                        // Note the argument order here: high comes before low, while the back-test
                        // call above passes low first.
                        ConditionManager.startGridCreatePage(activity, stockCode, stockName, dataType, cyclicalHigh, cyclicalLow, 10)
                        ConditionOrderTracker.reportGridCondClick(stockCode, CondStatisticsUtil.toStatType(TextFormatUtils.parseIntOrZero(dataType)), 3)
                    }
                }
            }
        }
        // 记录recyclerview滚动状态
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Only the state is recorded, and refreshVisibleItems reads it.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                scrollState = newState
            }
        })
    }

    private fun observeData() {
        stockListObserver = Observer { refreshList ->
            if (!CollectionUtils2.isEmptyCollection(refreshList)) {
                adapter.setNewData(refreshList)
                adapter.setSelectedStock(stockCode)
                quotationViewModel.stopSubscription()
                syncStocksToQuotation()
            }
        }
        viewModel.stockListLiveData.observeForever(stockListObserver)
        // 排序后的数据
        stockSortObserver = Observer { sortList ->
            adapter.notifyDataSetChanged()
        }
        // The emitted list is not used; all rows are rebound, unlike the partial price refresh.
        viewModel.stockSortLiveData.observeForever(stockSortObserver)
        // 刷新后的数据
        stockRefreshObserver = Observer { refreshList ->
            refreshVisibleItems(GridStockPoolAdapter.TYPE_LAST_PRICE)
        }
        // Price refreshes rebind only the visible rows, using the TYPE_LAST_PRICE payload.
        viewModel.stockRefreshLiveData.observeForever(stockRefreshObserver)
        // 更新当前时间
        updateTimeObserver = Observer { time ->
            gridViewModel.updateTimeLiveData.value = time
        }
        // Forwards the list VM's time to the activity-scoped VM so other views can show it.
        viewModel.updateTimeLiveData.observeForever(updateTimeObserver)
        // 价格更新
        updatePriceObserver = Observer { map ->
            viewModel.updateLastPrice(map)
        }
        // Each quote map is handed to the list VM to update last prices.
        quotationViewModel.stockListLiveData_2.observeForever(updatePriceObserver)
    }

    private fun initRouterAndAdapter() {
        // Fills the @Autowired fields from the fragment arguments.
        ARouter.getInstance().inject(this)
        adapter = GridStockPoolAdapter()
    }

    /** 显示 用户指引 */
    private fun showGuide() {
        TradeGuideHelper.showGridStockPoolGuide(this, binding.tvBestYield)
    }

    /**
     * Cycles the direction null → true → false → null. For example, the first click sets true, the
     * second false, and the third clears the order. The new value is applied to the view and
     * returned.
     */
    private fun OrderIconTextView.toggleOrderType(): Boolean? {
        var orderType = isDescending()
        when (orderType) {
            null -> orderType = true
            true -> orderType = false
            false -> orderType = null
        }
        setOrderType(orderType)
        return orderType
    }

    private fun addFooterView() {
        val tvRiskExplain = TextView(activity)
        // The footer is 89 dp tall and full width, and it holds the risk notice under the last
        // row.
        tvRiskExplain.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dipToPxInt(89))
        tvRiskExplain.setPadding(UiUtil.dipToPxInt(15), UiUtil.dipToPxInt(10), UiUtil.dipToPxInt(15), 0)
        tvRiskExplain.textSize = 10f
        tvRiskExplain.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
        tvRiskExplain.text = ResourceUtils.getStringById(R.string.ts_grid_stock_pool_risk_explain)
        adapter.addFooterView(tvRiskExplain)
    }

    companion object {

        fun newInstance(markType: String?, stockCode: String?): GridStockPoolListFragment =
            GridStockPoolListFragment().apply {
                arguments = Bundle().apply {
                    putString("mark_type", markType)
                    putString("stock_code", stockCode)
                }
            }
    }

}
