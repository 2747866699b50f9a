/*
 * Shows the current day's orders for one stock as a paged list that can be filtered by status and
 * shows live quotes. Arguments built by getArgs are copied into a list view model that is shared
 * with the parent fragment, and onViewCreated then builds the header, the status filter popup and
 * the observers. Each list result from orderListLD either replaces or extends the adapter data,
 * and the orders' securities are then subscribed on quotationVM, whose quote map flows back into
 * the adapter. Per-status counts from tabCountVm label the popup entries, and a chosen filter
 * reloads the list and is handed back as the activity result on back press.
 */
package com.dordevo.trade.stockdetail.orderoftoday

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import trade.binding.OrderInfoBinding
import trade.binding.OrderOfTodayListHeaderBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hs.kmp.biz.gray.GrayScaleManager
import com.hs.kmp.biz.trade.assets.data.remote.api.SecurityCodeParam
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.lib.basekit.utils.onMultiClick
import com.dordevo.trade.R
import com.dordevo.trade.account.assetinfo.vm.TabCountVM
import com.dordevo.trade.common.basefragment.TsRecyclerFragment
import com.dordevo.trade.common.ext.ResourceToolExt
import com.dordevo.trade.common.widget.RecyclerItemDivider
import com.dordevo.trade.futures.ui.FuturesAccountFragment
import com.dordevo.trade.futures.vm.FuturesStatisticsVM
import com.dordevo.trade.futures.vm.ParamsChangedVM
import com.dordevo.trade.order.orderdetail.ui.OrderDetailLauncher
import com.dordevo.trade.order.orderlist.ui.HistoryOrderListFragment
import com.dordevo.trade.order.orderlist.ui.adapter.OrderListAdapter
import com.dordevo.trade.order.orderlist.ui.adapter.OrderViewHolder
import com.dordevo.trade.order.orderlist.ui.widget.OrderStatusFilterPopupWindow
import com.dordevo.trade.order.orderlist.vm.PositionsQuotationVM
import com.dordevo.trade.order.orderlist.vm.withOrderComboLegs
import com.dordevo.trade.stockdetail.StockDetailOrderStatistics
import com.dordevo.widget.StatusItem
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.parseIntValue
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.ext.createVM
import com.draledor.stock.ext.dpToPxInt
import kotlinx.coroutines.Dispatchers
import router.ProviderHub

/**
 * 委托Tab， 需要传入 "exchangeType"， "showHeaderRow"（是否显示列表头）， "filterStatus"（默认显示全部订单的状态值："1"）
 */
class TodayAllOrderListFragment : TsRecyclerFragment<TodayAllOrderListVM, EntrustOrderNewBean>() {

    /**
     * Inflated in addHeader, so it must not be read before the base class has called addHeader.
     */
    private lateinit var headerBinding: OrderOfTodayListHeaderBinding

    /**
     * Bound to one of two column-header layouts in addHeader. It stays hidden while the list is
     * empty or reloading.
     */
    private lateinit var headerListBinding: OrderInfoBinding

    /**延时加载 */
    lateinit var quotationVM: PositionsQuotationVM

    /** 由外部传入的 UI标签对应的ParamsChangedViewModel */
    private val paramsChangedVm by createViewModelLazy(
        ParamsChangedVM::class,
        { (parentFragment ?: this).viewModelStore },
        factoryProducer = { (parentFragment ?: this).defaultViewModelProviderFactory }
    )
    /**
     * Scoped like paramsChangedVm, so sibling fragments under the same parent share one instance.
     * This is why the count observer checks the stock code.
     */
    private val tabCountVm by createViewModelLazy(
        TabCountVM::class,
        { (parentFragment ?: this).viewModelStore },
        factoryProducer = { (parentFragment ?: this).defaultViewModelProviderFactory }
    )
    private val futuresStatisticsVm by createViewModelLazy(
        FuturesStatisticsVM::class,
        { (parentFragment ?: this).viewModelStore },
        factoryProducer = { (parentFragment ?: this).defaultViewModelProviderFactory }
    )

    /** 当前筛选的状态 */
    private var selectedFilterStatus: StatusItem? = null

    /**
     * Built on first access, which happens in setupRecyclerView through itemList. Its initial
     * selection is whatever mergeOrderStatus holds at that moment.
     */
    private val statusFilterWindow: OrderStatusFilterPopupWindow by lazy {
        // Typed as Any, so the lookup in the select listener has to cast the value back to a
        // resource id.
        val morePageHeaderStatusName: Map<String, Any> = mapOf(
            "1" to R.string.ts_order_status_all,
            "2" to R.string.ts_order_status_pending,
            "3" to R.string.ts_order_status_filled,
            "4" to R.string.ts_order_status_revoked,
        )
        OrderStatusFilterPopupWindow(context, morePageHeaderStatusName).apply {
            setSelectedStatus(viewModel.mergeOrderStatus)
            setSelectedIndex(3)
            setOnStatusNameChangeListener { title ->
                setHeaderStatusText(title)
            }
            setOnStatusSelectListener { selectedItem ->
                selectedFilterStatus = selectedItem
                // Hides the column header until the reload arrives. The orderListLD observer shows
                // it again only if rows come back.
                setHeaderListVisible(false)
                // A null statusType is stored as an empty string, which matches none of the four
                // keys.
                viewModel.mergeOrderStatus = selectedItem.statusType ?: ""
                viewModel.loadData()

                if (selectedItem.statusType == "1") {
                    StockDetailOrderStatistics.reportOrderTabFilterClick("全部订单")
                } else {
                    // The label is taken from the Chinese resources, so the reported name does not
                    // depend on the device locale.
                    val chineseResources: Resources = ResourceUtils.getChineseResources(this@TodayAllOrderListFragment.context)
                    // A status type that is not in the map gives null, and then no click is
                    // reported.
                    val rid = morePageHeaderStatusName[selectedItem.statusType] as Int?
                    if (rid != null && rid != 0) {
                        // 去掉数量占位符后上报
                        val label = chineseResources.getString(rid)
                        // For example, a label of the form "Name(%s)" is reported as "Name".
                        val name = label.replace("(%s)", "")
                        StockDetailOrderStatistics.reportOrderTabFilterClick(name)
                    }
                }
            }
        }
    }

    /** @param keyTitle 当前选中项的名称 */
    private fun setHeaderStatusText(keyTitle: String?) {
        headerBinding.tvStatus.text = keyTitle
    }

    private fun setHeaderListVisible(isVisible: Boolean) {
        headerListBinding.root.isVisible = isVisible
    }

    override fun getPageTitle(): String {
        return ResourceToolExt.toResStr(R.string.ts_today_order)
    }

    override fun getCustomAdapter(): BaseQuickAdapter<EntrustOrderNewBean, OrderViewHolder> {
        // The adapter takes the exchange type at creation. Later changes arrive through
        // exchangeTypeChangedLD.
        return OrderListAdapter(this, viewModel.exchangeType, false).apply {
            sortType = 3
            // Inside a FuturesAccountFragment the refresh goes through the shared paramsChangedVm.
            // Each tab observing it then refreshes only if it is visible to the user.
            onRefresh = {
                if (parentFragment is FuturesAccountFragment) paramsChangedVm.notifyRefresh()
                else this@TodayAllOrderListFragment.onRefresh()
            }
        }
    }

    override fun isLoadMoreEnabled(): Boolean = true

    override fun onItemClick(
        item: EntrustOrderNewBean,
        position: Int
    ) {
        // The hsDataFlag and tradeDate strings are converted with parseIntValue before they go to
        // the detail launcher.
        OrderDetailLauncher.Builder(requireContext())
            .withExchangeType(viewModel.exchangeType)
            .withHsDataFlag(item.hsDataFlag.parseIntValue())
            .withStockCode(item.stockCode)
            .withOrderId(item.entrustId)
            .withTradeDate(item.tradeDate.parseIntValue())
            .launch()
    }

    override fun onLoadMore() {
        if (viewModel.isHasMore) return
        super.onLoadMore()
    }

    /**
     * After the base refresh, the per-status counts are queried again so the popup numbers match
     * the reloaded list.
     */
    override fun onRefresh() {
        super.onRefresh()
        tabCountVm.queryStockCounts(viewModel.stockCode, viewModel.exchangeType, viewModel.dataType)
    }

    /**
     * The first visibility only loads the counts. Later visibility changes refresh the list as
     * well, in notifyVisible.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        // 初始化委托数量
        tabCountVm.queryStockCounts(viewModel.stockCode, viewModel.exchangeType, viewModel.dataType)
    }

    private fun setupRecyclerView() {
        // The header row is shown when the argument is missing or there are no arguments at all.
        headerBinding.root.isVisible = arguments?.getBoolean("showHeaderRow", true) ?: true

        headerBinding.layerOrderStatus.setOnClickListener {
            // The popup is shown 10 dp below the status area it is anchored to.
            statusFilterWindow.showAtAnchor(it, offsetY = 10.dpToPxInt())
        }

        headerBinding.layerHistoryOrder.onMultiClick {
            HistoryOrderListFragment.launch(
                context,
                viewModel.exchangeType,
                viewModel.stockCode,
                viewModel.dataType
            )

            // 历史订单点击埋点
            val market:String = viewModel.exchangeType ?: "K"
            val code = viewModel.stockCode ?: ""
            StockDetailOrderStatistics.dispatchStockFunctionClick("订单",market,code,"历史订单")
        }

        setTitle(pageTitle)
        // The column header starts hidden and is revealed by the first non-empty list result.
        headerListBinding.root.isVisible = false
        // 查询筛选列表中是否有入参，有的话，将入参作为作为最初状态显示的列表名称
        val curStatus = statusFilterWindow.itemList.firstOrNull { it.statusType == viewModel.mergeOrderStatus }?.statusName
        setHeaderStatusText(curStatus)

        configRecyclerView()
    }

    /** 关闭列表动画并添加分割线 */
    private fun configRecyclerView() {
        recyclerView.apply {
            // With all durations at zero, repeated quote updates redraw rows immediately instead
            // of running the item animations.
            itemAnimator?.addDuration = 0L
            itemAnimator?.changeDuration = 0L
            itemAnimator?.moveDuration = 0L
            itemAnimator?.removeDuration = 0L
            addItemDecoration(
                RecyclerItemDivider(
                    resources.getDimensionPixelSize(R.dimen.content_padding),
                    lastDividerDisable = false
                )
            )
        }
    }

    override fun needsBusRegistration(): Boolean {
        return true
    }

    override fun showEmpty() {
        // Only text is shown for the empty state.
        loadingStatusView.emptyOnlyText(ResourceToolExt.toResStr(R.string.c_empty_data))
    }

    fun isInterceptNetStatusView(): Boolean = true

    override fun showFailed(code: String?, desc: String?) {
        loadingStatusView.failedOnlyText(desc)
        // After a failed load the column header stays visible only if rows from an earlier load
        // are still in the adapter.
        setHeaderListVisible(adapter.data.isNotEmpty())
    }

    private fun subscribeStockQuotation(stockList: List<EntrustOrderNewBean>?) {
        // A null or empty list starts no coroutine, so nothing is subscribed.
        if (!stockList.isNullOrEmpty()) {
            // The request list is built on the IO dispatcher inside the fragment's lifecycle
            // scope.
            ScopeConfig.lifecycleScopeLaunch(this, Dispatchers.IO) {
                // 订阅行情
                val stockListRequest = stockList.map {
                    // Missing codes and exchange types become empty strings. The data type is
                    // normalised by parsing it to an int and formatting it back to a string.
                    SecurityCodeParam(
                        it.stockCode ?: "", it.dataType.parseIntValue().toString(),
                        it.exchangeType ?: "",
                        ProviderHub.isQuotesAvailable(it.stockCode)
                    ).withOrderComboLegs(it)
                }.toMutableList()
                quotationVM.addStocks(stockListRequest)
            }
        }
    }

    private fun observeLoginAndPageBottom() {
        // During load-more only the new page is appended and subscribed. Otherwise the whole
        // adapter content is replaced and the header and navigation are updated from the new data.
        viewModel.orderListLD.observe(viewLifecycleOwner) { list ->
            if (viewModel.isLoadingMore()) {
                if (!list.isNullOrEmpty()) {
                    // Null entries are dropped before the rows are appended and before quotes are
                    // subscribed.
                    adapter.addData(list.filterNotNull())
                    subscribeStockQuotation(list.filterNotNull())
                }
                return@observe
            }
            adapter.setNewData(list?.filterNotNull())
            if (viewModel.isHasMore) adapter.loadMoreEnd()
            subscribeStockQuotation(list?.filterNotNull())
            setHeaderListVisible(!list.isNullOrEmpty())
            updateNavLayoutExcept(adapter.data.isEmpty())
        }

        viewModel.exchangeTypeChangedLD.observe(viewLifecycleOwner) {
            (adapter as OrderListAdapter).exchangeType = it
        }
        // The same quote map is given to the view model and to the adapter, so both see the same
        // prices.
        quotationVM.observerQuotationMap.observe(viewLifecycleOwner) {
            viewModel.setQuotationMap(it)
            (adapter as OrderListAdapter).updateQuotes(it)
        }

        tabCountVm.stockOrderStatusCountLD.observe(viewLifecycleOwner) {
            val curStockCode = viewModel.stockCode
            // Counts are ignored if they are null or belong to a different stock code than this
            // fragment's.
            if (it == null || curStockCode != it.first) return@observe
            // A pair with a null count list is skipped, and the popup keeps its previous numbers.
            val resultList = it.second ?: return@observe
            // ↓ 更新列表筛选的数量
            resultList.forEach {
                // Each count is written to the popup entry for its status and stored as a string.
                statusFilterWindow.setStatusCount(it.status, it.count.toString())
            }
        }

        paramsChangedVm.onRefreshLD.observe(viewLifecycleOwner) {
            // Hidden tabs ignore the shared refresh signal. They refresh again when they become
            // visible, in notifyVisible.
            if (isVisibleToUser) onRefresh()
        }
    }

    override fun onItemChildClick(
        childView: View,
        item: EntrustOrderNewBean,
        position: Int,
    ) {
        when (childView.id) {
            R.id.stockNameView -> {
                val orderListAdapter = adapter as OrderListAdapter
                // For orders with option combination legs, tapping the stock name expands or
                // collapses the legs. For any other order it only highlights the row.
                if (item.hasOptionCombineLegs()) orderListAdapter.expandChildChanged(item, position)
                else orderListAdapter.setHighlightEntrustId(item.entrustId)
            }

            R.id.layerContent, R.id.containerOptionCombineLegs -> {
                (adapter as OrderListAdapter).setHighlightEntrustId(adapter.data[position].entrustId)
            }
        }
    }

    override fun addHeader(headerLayout: LinearLayout, inflater: LayoutInflater) {
        headerBinding = OrderOfTodayListHeaderBinding.inflate(inflater, headerLayout, true)
        // Title 设置
        headerBinding.hsTitleBar.apply {
            setLeftViewOnclickListener {
                // The left title button goes through the back dispatcher, so the callback
                // registered in onViewCreated also runs for it.
                activity?.onBackPressedDispatcher?.onBackPressed()
            }
            setHsTitleBar(this)
        }
        // 订单列表表头
        val isGraySkin = GrayScaleManager.instance.checkGrayScale("107")
        // The column-header layout is chosen by the gray-scale check. Both layouts are bound with
        // OrderInfoBinding, so they must share its view ids.
        val layoutId = if (isGraySkin) R.layout.trade_include_order_list_header else R.layout.ts_header_order_list
        val orderListHeadView = inflater.inflate(layoutId, headerLayout, false)
        headerLayout.addView(orderListHeadView)
        headerListBinding = OrderInfoBinding.bind(orderListHeadView)
        // The layout request is posted so that it runs after the newly added header view has been
        // attached.
        headerLayout.post { headerLayout.requestLayout() }
    }

    override fun initViewModel(): TodayAllOrderListVM {
        // 当前Fragment共享的ViewModel
        quotationVM = createVM(this, PositionsQuotationVM::class.java)
        // The list view model lives in the parent's store, but its fields are overwritten from
        // this fragment's arguments each time this method runs. When filterStatus is missing, the
        // status defaults to "1".
        return createVM(parentFragment ?: this, TodayAllOrderListVM::class.java).apply {
            exchangeType = arguments?.getString("exchangeType")
            mergeOrderStatus = arguments?.getString("filterStatus") ?: "1"
            stockCode = arguments?.getString("stockCode")
            dataType = arguments?.getString("dataType")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity
        if (activity != null) {
            // 返回时把筛选状态传回上级页面
            activity.onBackPressedDispatcher.addCallback(
                viewLifecycleOwner, // 绑定Observer的Fragment生命周期拥有者
                object : OnBackPressedCallback(true) {
                    // The result carries selectedFilterStatus, which is still null if the user
                    // never picked a filter. The activity is then finished instead of continuing
                    // with the default back handling.
                    override fun handleOnBackPressed() {
                        val activity = this@TodayAllOrderListFragment.activity ?: return
                        val data = Intent()
                        data.putExtra("filterStatus", selectedFilterStatus)
                        activity.setResult(Activity.RESULT_OK, data)
                        activity.finish()
                    }
                })
        }
        // setupRecyclerView reads headerBinding, viewModel and statusFilterWindow, so it has to
        // run after the base class has built the header and the view model.
        setupRecyclerView()
        observeLoginAndPageBottom()
    }

    override fun notifyVisible(isFirstVisibleCall: Boolean) {
        super.notifyVisible(isFirstVisibleCall)
        // Every visibility after the first refreshes the list and restarts quote polling.
        // onInvisible2 stops the polling again.
        if (!isFirstVisibleCall) {
            onRefresh()
            quotationVM.startQuotationLoop()
        }
    }

    override fun onInvisible2() {
        super.onInvisible2()
        quotationVM.stopQuotationLoop()
    }

    companion object {
        /**
         * Builds the argument bundle read by initViewModel and setupRecyclerView. A null
         * orderStatus leaves filterStatus unset, so the "1" default applies.
         */
        fun getArgs(
            exchangeType: String,
            showHeaderRow: Boolean,
            orderStatus: String?,
            stockCode: String?,
            dataType: String?,
        ): Bundle {
            val bundle = Bundle()
            // 默认交易类型
            bundle.putString("exchangeType", exchangeType)
            // 是否显示列表头
            bundle.putBoolean("showHeaderRow", showHeaderRow)
            // 默认显示全部订单的状态值："1"
            bundle.putString("filterStatus", orderStatus)
            // 股票代码
            bundle.putString("stockCode", stockCode)
            // 数据类型
            bundle.putString("dataType", dataType)
            return bundle
        }
    }
}
