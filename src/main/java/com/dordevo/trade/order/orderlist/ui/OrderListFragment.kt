/*
 * Shows a paged list of entrust orders for one exchange type, with a header that filters by order
 * status, opens history orders and shows a column header row, and with live quote prices merged
 * into the rows. initViewModel reads the arguments built by getArgs. onViewCreated then runs
 * setupRecyclerView before addObserver. Each list emitted by OrderListVM goes through
 * onOrderListChanged into OrderListAdapter, and its stocks are registered with
 * PositionsQuotationVM, whose quote map is pushed back through the view model into the adapter.
 * ParamsChangedVM, TabCountVM and FuturesStatisticsVM live in the parent fragment's store when
 * there is one, so refresh signals and status counts reach sibling pages.
 */
package com.dordevo.trade.order.orderlist.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.gray.GrayScaleManager
import com.hs.kmp.biz.quote.permisson.bean.RealtimeNotifyData
import com.hs.kmp.biz.trade.assets.data.remote.dto.StockQuotesDto
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.lib.basekit.utils.onMultiClick
import com.dordevo.trade.R
import com.dordevo.trade.account.assetinfo.vm.TabCountVM
import com.dordevo.trade.common.basefragment.TsRecyclerFragment
import com.dordevo.trade.common.ext.ResourceToolExt
import com.dordevo.trade.common.widget.RecyclerItemDivider
import com.dordevo.trade.eventstatitics.EventStatisticsTrade
import com.dordevo.trade.eventstatitics.TransBuyStatistics
import com.dordevo.trade.futures.bean.IStatusCount
import com.dordevo.trade.futures.vm.FuturesStatisticsVM
import com.dordevo.trade.futures.vm.ParamsChangedVM
import com.dordevo.trade.order.orderlist.ui.adapter.OrderListAdapter
import com.dordevo.trade.order.orderlist.ui.widget.OrderStatusFilterPopupWindow
import com.dordevo.trade.order.orderlist.vm.OrderHelper
import com.dordevo.trade.order.orderlist.vm.OrderListVM
import com.dordevo.trade.order.orderlist.vm.PositionsQuotationVM
import com.dordevo.trade.order.orderlist.vm.withOrderComboLegs
import com.dordevo.widget.StatusItem
import com.draledor.common.tools.LanguageUtils
import com.draledor.stock.coroutine.lifecycleScopeLaunch
import com.draledor.stock.ext.createVM
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.permission.monitorHKRealTime
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import trade.binding.OrderInfoBinding
import trade.binding.OrderListHeaderBinding
import app.bus.event.StockDeliverInfo
import kotlinx.coroutines.Dispatchers

/**
 * 订单列表 公共页
 */
class OrderListFragment : TsRecyclerFragment<OrderListVM, EntrustOrderNewBean>() {

    /**
     * Scoped to this fragment only, unlike the three view models below, so each order page runs
     * its own quote subscription.
     */
    private val positionsQuotationVM by viewModels<PositionsQuotationVM>()

    /**
     * Both bindings are assigned in addHeader; every header setter below reads them, so none may
     * run before the header is built.
     */
    private lateinit var headerBinding: OrderListHeaderBinding
    private lateinit var headerListBinding: OrderInfoBinding

    // 以下ViewModel优先与父Fragment共享
    private val paramsChangedVM: ParamsChangedVM by createViewModelLazy(
        ParamsChangedVM::class,
        { (parentFragment ?: this).viewModelStore },
        factoryProducer = { (parentFragment ?: this).defaultViewModelProviderFactory }
    )
    /**
     * Supplies the per-status order counts shown in the filter popup, and is asked to requery them
     * on every onRefresh.
     */
    private val tabCountVM: TabCountVM by createViewModelLazy(
        TabCountVM::class,
        { (parentFragment ?: this).viewModelStore },
        factoryProducer = { (parentFragment ?: this).defaultViewModelProviderFactory }
    )
    /**
     * Records the selected order status and turns it into the tab name reported to analytics.
     */
    private val futuresStatisticsVM: FuturesStatisticsVM by createViewModelLazy(
        FuturesStatisticsVM::class,
        { (parentFragment ?: this).viewModelStore },
        factoryProducer = { (parentFragment ?: this).defaultViewModelProviderFactory }
    )


    companion object {
        // The keys must match those read in initViewModel. A page tag of 2 routes analytics to
        // TransBuyStatistics and any other value to EventStatisticsTrade; tags 0 and 2 also attach
        // combo legs in addStockQuotation.
        fun getArgs(exchangeType: String, pageTag: Int): Bundle {
            return Bundle().apply {
                putString("exchangeType", exchangeType)
                putInt("argsPageTag", pageTag)
            }
        }
    }

    //设置头部文字
    private fun onHeaderTextChanged(text: String) {
        setHeaderText(text)
    }

    private fun onStatusFilterSelected(
        statusFilterPopupWindow: OrderStatusFilterPopupWindow,
        status: StatusItem
    ) {
        // The column header row stays hidden until the reload delivers a non-empty list through
        // onOrderListChanged.
        setHeaderListVisible(false)
        // A null status type is stored as an empty string, and the whole list is reloaded from its
        // first page with that filter.
        viewModel.mergeOrderStatus = status.statusType.orEmpty()
        viewModel.loadData()
        futuresStatisticsVM.setOrderStatus(status.statusType)
        val orderTabName = futuresStatisticsVM.getOrderStatusName(status.statusType)
        if (statusFilterPopupWindow.getPageTag() != 2) {
            EventStatisticsTrade.accountTradeOrderTabClick(orderTabName)
        } else {
            TransBuyStatistics.orderPageOrderTabClick(orderTabName)
        }
    }

    // 设置头部列表可见性
    private fun setHeaderListVisible(isVisible: Boolean) {
        headerListBinding.root.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    // 设置筛选文本
    private fun setHeaderText(text: String?) {
        headerBinding.statusText.text = text
    }

    /**
     * Touching statusFilterPopupWindow here forces its lazy creation, which reads exchangeType and
     * pageIndex, so it relies on initViewModel having already run.
     */
    private fun setupRecyclerView() {
        headerBinding.orderStatusLayer.setOnClickListener {
            onFilterButtonClick(it)
        }
        headerBinding.historyOrderLayer.onMultiClick {
            onHistoryOrderClick(it)
        }
        // The today-order label is hidden only for CRYPTO_HBL. The initial filter text is the name
        // of the popup item whose statusType equals mergeOrderStatus, or null if no item matches.
        headerBinding.todayOrderText.visibility =
            if (viewModel.exchangeType != ExchangeType.CRYPTO_HBL.code) View.VISIBLE else View.GONE
        //默认隐藏
        setHeaderListVisible(false)
        //默认文本
        setHeaderText(
            statusFilterPopupWindow.itemList.find { it.statusType == viewModel.mergeOrderStatus }?.statusName
        )
        // 初始化RecyclerView
        initRecyclerView2()
        // 设置BMP模式
        positionsQuotationVM.setBmp(viewModel.isQuotesAvailable())
    }

    private fun onHistoryOrderClick(view: View) {
        HistoryOrderListFragment.launch(context, viewModel.exchangeType, null)
        // Same page-tag routing as the status filter: tag 2 reports a today-order page event, and
        // other tags report an account trade event with the exchange type.
        if (viewModel.pageIndex != 2) {
            EventStatisticsTrade.accountTradeStockFunctionClick(
                viewModel.exchangeType,
                "订单",
                "",
                "历史订单"
            )
        } else {
            TransBuyStatistics.orderPage_Stockfunction_Click(
                "今日订单",
                "",
                "历史订单"
            )
        }
    }

    /**
     * ListItem点击事件
     */
    override fun onItemChildClick(
        childView: View,
        item: EntrustOrderNewBean,
        position: Int
    ) {
        when (childView.id) {
            R.id.stockNameView -> {
                // A plain order is highlighted like any row tap. An option combination instead
                // toggles its legs, and the scroll call after expanding does nothing because this
                // fragment overrides scrollToPositionWhenReady as empty.
                if (!item.isOptionCombine) {
                    onOrderItemClick(item, position)
                } else {
                    val orderListAdapter = adapter as OrderListAdapter
                    orderListAdapter.expandChildChanged(item, position)
                    if (orderListAdapter.isOptionCombineLegsExpanded(item)) {
                        scrollToPositionWhenReady(position + orderListAdapter.headerLayoutCount)
                    }
                }
            }

            // Taps on the row body or on the legs container are handled as an order tap.
            R.id.layerContent, R.id.containerOptionCombineLegs -> {
                onOrderItemClick(item, position)
            }
        }
    }

    /**
     * 订单观察者
     */
    private fun onOrderListChanged(orders: List<EntrustOrderNewBean>?) {
        // While loading more, a non-empty page is appended and only its stocks are subscribed; an
        // empty extra page changes nothing.
        if (viewModel.isLoadingMore()) {
            if (!orders.isNullOrEmpty()) {
                adapter.addData(orders)
                addStockQuotation(orders)
            }
        } else {
            // A fresh load replaces all rows and passes the current quote map, so known prices
            // render without waiting for the next quote update.
            val stockList = orders?.toMutableList()
            (adapter as? OrderListAdapter)?.setData(
                stockList,
                positionsQuotationVM.observerQuotationMap.value
            )
            if (viewModel.isLastPage()) {
                adapter.loadMoreEnd()
            }
            addStockQuotation(orders)
            // The header row is shown only when this load returned orders, and the nav layout is
            // told whether the adapter ended up empty.
            setHeaderListVisible(!orders.isNullOrEmpty())
            updateNavLayoutExcept(adapter.data.isEmpty())
        }
    }

    // 交易所类型变化处理方法
    private fun onExchangeTypeChanged(exchangeType: String) {
        (adapter as OrderListAdapter).exchangeType = exchangeType
        // Keeps the popup's exchange type in step with the adapter's when the view model reports a
        // switch.
        statusFilterPopupWindow.setExchangeType(exchangeType)
    }

    // 行情数据变化处理方法
    private fun onQuotationMapChanged(quotations: Map<String, StockQuotesDto>) {
        // Applying prices runs in a lifecycle-bound coroutine, so an update arriving after the
        // view is destroyed does not touch the adapter.
        lifecycleScopeLaunch {
            viewModel.setStockLastPrice(quotations, adapter as OrderListAdapter)
        }
    }

    // 刷新触发处理方法
    private fun onRefreshRequested(shouldRefresh: Boolean?) {
        // Only the page the user currently sees reloads on a shared refresh signal; hidden pages
        // reload through notifyVisible when shown again.
        if (isVisibleToUser()) {
            onRefresh()
        }
    }

    // 实时通知处理方法
    private fun onRealtimeNotify(data: RealtimeNotifyData) {
        // 更新BMP模式
        positionsQuotationVM.setBmp(viewModel.isQuotesAvailable())
    }

    /**
     * 添加行情数据
     */
    private fun addStockQuotation(stockList: List<EntrustOrderNewBean>?) {
        if (!stockList.isNullOrEmpty()) {
            // Runs on the IO dispatcher. On pages 0 and 2, the request at each index gets the
            // combo legs of the order at the same index, so the request list must match stockList
            // in order and length.
            lifecycleScopeLaunch(Dispatchers.IO) {
                val reqStockList = OrderHelper.getReqQuotationList(stockList)
                if (viewModel.pageIndex == 0 || viewModel.pageIndex == 2) {
                    reqStockList.forEachIndexed { index, it ->
                        it.withOrderComboLegs(stockList[index])
                    }
                }
                positionsQuotationVM.addStocks(reqStockList)
            }
        }
    }

    /**
     * 点击item监听
     */
    private fun onOrderItemClick(item: EntrustOrderNewBean, position: Int) {
        (adapter as OrderListAdapter).setHighlightEntrustId(item.entrustId)
        // Analytics routing by page tag, as in onHistoryOrderClick.
        if (viewModel.pageIndex != 2) {
            EventStatisticsTrade.accountTradeStockClick(
                viewModel.exchangeType,
                "订单",
                item.stockCode
            )
        } else {
            TransBuyStatistics.orderPage_Stock_Click(
                "今日订单",
                item.stockCode
            )
        }
        // Like the combo-leg case, this scroll is a no-op because of the empty override.
        scrollToPositionWhenReady(position + adapter.headerLayoutCount)
    }

    //参数重置刷新空列表
    private fun onParamsReset() {
        // The adapter calls this through its onRefresh hook. The signal goes to every observer of
        // the shared onRefreshLD, including this page when it is visible.
        paramsChangedVM.notifyRefresh()
    }


    /**
     * 实例化筛选弹窗
     */
    private fun createStatusFilterPopup(): OrderStatusFilterPopupWindow {
        // Status keys "1" to "4" map to the all, pending, filled and revoked labels.
        return OrderStatusFilterPopupWindow(
            context,
            mapOf(
                "1" to R.string.ts_order_status_all,
                "2" to R.string.ts_order_status_pending,
                "3" to R.string.ts_order_status_filled,
                "4" to R.string.ts_order_status_revoked,
            ),
        ).apply {
            setExchangeType(viewModel.exchangeType)
            // A null pageIndex, which only happens when there were no arguments, falls back to tag
            // 0.
            setPageTag(viewModel.pageIndex ?: 0)
            setOnStatusNameChangeListener(::onHeaderTextChanged)
            // The popup passes itself along so the handler can read its page tag.
            setOnStatusSelectListener { onStatusFilterSelected(this, it) }
        }
    }

    /**
     * Created on first use, which is setupRecyclerView, after the view model is ready.
     */
    private val statusFilterPopupWindow: OrderStatusFilterPopupWindow by lazy {
        createStatusFilterPopup()
    }

    /**
     * 观察者事件
     */
    private fun addObserver() {
        // 设置BMP模式
        positionsQuotationVM.setBmp(viewModel.isQuotesAvailable())
        // All observers use viewLifecycleOwner, so they detach when the view is destroyed and are
        // added again on each onViewCreated.
        viewModel.orderListLD.observe(viewLifecycleOwner, ::onOrderListChanged)
        // 交易所类型切换观察
        viewModel.exchangeTypeChangedLD.observe(viewLifecycleOwner, ::onExchangeTypeChanged)
        // 股票行情结果返回观察者
        positionsQuotationVM.observerQuotationMap.observe(
            viewLifecycleOwner,
            ::onQuotationMapChanged
        )
        // Counts are applied only for this page's exchange type, and "--" is the placeholder used
        // when the count list is empty.
        observeStatusCounts(tabCountVM.orderStatusCountLD, "--")
        paramsChangedVM.onRefreshLD.observe(viewLifecycleOwner, ::onRefreshRequested)
        // A real-time permission notice recomputes the BMP flag from isQuotesAvailable.
        monitorHKRealTime(callback = ::onRealtimeNotify)
    }

    override fun isLoadMoreEnabled(): Boolean {
        return true
    }

    //非首次时刷新
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // The first show is skipped; every later show reloads both the list and the status counts.
        if (!isFirst) {
            onRefresh()
        }
    }

    //停止行情
    override fun onInvisible2() {
        super.onInvisible2()
        // Quote polling stops while the page is hidden.
        positionsQuotationVM.stopQuotationLoop()
    }


    override fun showEmpty() {
        loadingStatusView.emptyOnlyText(ResourceToolExt.toResStr(R.string.c_empty_data))
    }

    /**
     * Bus registration is what delivers onStockDeliverNotify.
     */
    override fun needsBusRegistration(): Boolean = true

    @SensorsDataInstrumented
    private fun onFilterButtonClick(view: View) {
        statusFilterPopupWindow.showAtAnchor(
            view,
            offsetY = 8.dpToPxInt
        )
    }


    override fun addHeader(headerLayout: LinearLayout, inflater: LayoutInflater) {
        // Add the header layout to the container using ViewBinding
        headerBinding = OrderListHeaderBinding.inflate(inflater, headerLayout, true)
        // Gray-scale check "107" chooses between two header layouts. Both are bound with
        // OrderInfoBinding, so both must contain the views it expects.
        val headerInflate =
            if (GrayScaleManager.checkGrayScale("107")) {
                inflater
                    .inflate(
                        R.layout.trade_include_order_list_header,
                        headerLayout,
                        false
                    )
            } else {
                inflater
                    .inflate(
                        R.layout.ts_header_order_list,
                        headerLayout,
                        false
                    )
            }

        headerLayout.addView(headerInflate)
        // Now you can bind the newly added view
        headerListBinding = OrderInfoBinding.bind(headerInflate)
        // English text may wrap the price header to two lines; other languages keep one.
        headerListBinding.tvPrice.maxLines = if (LanguageUtils.isEnglishSelected()) 2 else 1
    }

    override fun showFailed(errorCode: String?, errorMsg: String?) {
        loadingStatusView.failedOnlyText(errorMsg)
        // After a failure, the header row stays visible only if rows from an earlier load are
        // still shown.
        setHeaderListVisible(adapter.data.isNotEmpty())
    }

    override fun getCustomAdapter(): BaseQuickAdapter<EntrustOrderNewBean, *> {
        return OrderListAdapter(this, viewModel.exchangeType).apply {
            // The page tag doubles as the adapter's sort type.
            sortType = viewModel.pageIndex
            onRefresh = { onParamsReset() }
        }
    }

    override fun onRefresh() {
        super.onRefresh()
        // Besides the base reload, status counts are requeried for the current exchange type.
        tabCountVM.queryOrderCount(viewModel.exchangeType)
    }

    //股票交易 刷新
    override fun onStockDeliverNotify(bus: StockDeliverInfo) {
        onRefresh()
    }

    override fun scrollToPositionWhenReady(position: Int) {
        // 此页面不做滚动
    }

    override fun initViewModel(): OrderListVM {
        return createVM(OrderListVM::class.java).apply {
            exchangeType = arguments?.getString("exchangeType")
            // With arguments present, a missing tag reads as 0; only missing arguments leave
            // exchangeType and pageIndex null.
            pageIndex = arguments?.getInt("argsPageTag")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        addObserver()
    }

    private fun initRecyclerView2() {
        // Setting all animation durations to zero makes the frequent quote-driven row changes
        // apply instantly.
        recyclerView.itemAnimator?.addDuration = 0
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.itemAnimator?.moveDuration = 0
        recyclerView.itemAnimator?.removeDuration = 0
        val itemDecoration = RecyclerItemDivider(
            recyclerView.resources.getDimensionPixelSize(R.dimen.content_padding)
        )
        recyclerView.addItemDecoration(itemDecoration)
    }

    /**
     * 观察状态数量变化
     */
    private fun observeStatusCounts(
        liveData : LiveData<Pair<String, List<IStatusCount>?>>,
        defaultVal : String
    ) {
        // A result for another exchange type or with a null list is ignored. An empty list shows
        // the placeholder, while each entry in a non-empty list sets its status count as text.
        liveData.observe(viewLifecycleOwner) { result ->
            result?.let {
                when {
                    viewModel.exchangeType == it.first -> {
                        val list = it.second ?: return@let
                        list.forEach { statusCount ->
                            statusFilterPopupWindow.setStatusCount(statusCount.status, statusCount.count.toString())
                        }
                        if (list.isEmpty()) statusFilterPopupWindow.showPlaceholder(defaultVal)
                    }
                }
            }
        }
    }
}
