/*
 * Shows a preview of today's orders for the stock currently open in the stock-detail screen, with
 * a status filter, a history shortcut and a footer that opens the full order list. The
 * activity-scoped StockDetailTradeHomeVM supplies the stock code, which is copied into the list
 * view model, and each new code triggers a page load. Loaded pages reach the adapter through
 * orderListLD, and the quote view model then streams live prices for those orders. Several view
 * models are scoped to the parent fragment when there is one, so filter counts, refresh requests
 * and list data are shared with sibling fragments. A status picked here or in the full list is
 * written back to the list view model, which reloads.
 */
package com.dordevo.trade.stockdetail.orderoftoday

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.RecyclerView
import trade.binding.ItemStockDetailOrderHasMoreBinding
import binding.TodayOrderHeaderBinding
import binding.TsHeaderOrderListBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.hs.kmp.biz.gray.GrayScaleManager
import com.hs.kmp.biz.trade.assets.data.remote.api.SecurityCodeParam
import com.hs.kmp.biz.util.isCryptoHbl
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.lib.basekit.utils.onMultiClick
import com.dordevo.trade.R
import com.dordevo.trade.account.assetinfo.vm.TabCountVM
import com.dordevo.trade.common.baseactivity.TransCommonActivity
import com.dordevo.trade.common.basefragment.TsRecyclerFragment
import com.dordevo.trade.common.ext.ResourceToolExt
import com.dordevo.trade.common.widget.RecyclerItemDivider
import com.dordevo.trade.futures.ui.FuturesAccountFragment
import com.dordevo.trade.futures.vm.FuturesStatisticsVM
import com.dordevo.trade.futures.vm.ParamsChangedVM
import com.dordevo.trade.order.orderdetail.ui.OrderDetailLauncher
import com.dordevo.trade.order.orderlist.ui.HistoryOrderListFragment
import com.dordevo.trade.order.orderlist.ui.adapter.OrderListAdapter
import com.dordevo.trade.order.orderlist.ui.widget.OrderStatusFilterPopupWindow
import com.dordevo.trade.order.orderlist.vm.PositionsQuotationVM
import com.dordevo.trade.order.orderlist.vm.withOrderComboLegs
import com.dordevo.trade.stockdetail.StockDetailOrderStatistics
import com.dordevo.trade.stockdetail.StockDetailTradeHomeVM
import com.dordevo.widget.StatusItem
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.parseIntValue
import com.draledor.stock.coroutine.lifecycleScopeLaunch
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.createVM
import com.draledor.stock.ext.setValueAnyway
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlinx.coroutines.Dispatchers
import router.ProviderHub
import java.util.Objects

@Instrumented
class TodayPartOrderListFragment : TsRecyclerFragment<TodayPartOrderListVM, EntrustOrderNewBean>() {
    /**
     * Uses the parent fragment's store when hosted in one, so every child of that parent gets the
     * same instance; without a parent the fragment owns it.
     */
    private val paramsChangedVMLazy = createViewModelLazy(
        ParamsChangedVM::class,
        { (parentFragment ?: this).viewModelStore },
        factoryProducer = { (parentFragment ?: this).defaultViewModelProviderFactory }
    )
    private val tabCountVMLazy = createViewModelLazy(
        TabCountVM::class,
        { (parentFragment ?: this).viewModelStore },
        factoryProducer = { (parentFragment ?: this).defaultViewModelProviderFactory }
    )
    private val futuresStatisticsVMLazy = createViewModelLazy(
        FuturesStatisticsVM::class,
        { (parentFragment ?: this).viewModelStore },
        factoryProducer = { (parentFragment ?: this).defaultViewModelProviderFactory }
    )
    /**
     * Activity-scoped source of the current stock code, exchange type and data type.
     */
    private val stockDetailTradeHomeVMLazy = activityViewModels<StockDetailTradeHomeVM>()
    private val statusFilterPopupLazy =
        lazy {
            // Status types "1" to "4" mapped to label resources; "1" is handled below as the
            // all-orders choice.
            val statusNameMap = mapOf(
                "1" to R.string.ts_order_status_all,
                "2" to R.string.ts_order_status_pending,
                "3" to R.string.ts_order_status_filled,
                "4" to R.string.ts_order_status_revoked
            )
            OrderStatusFilterPopupWindow(context, statusNameMap).apply {
                setSceneType(3)
                setOnStatusNameChangeListener {
                    // Keeps the header label in step with the popup's selection.
                    setHeaderStatusText(it)
                }
                setOnStatusSelectListener {
                    applyStatusFilter(it)
                    if (it.statusType == "1") {
                        StockDetailOrderStatistics.reportOrderTabFilterClick("全部订单")
                    } else {
                        // Labels for statistics are read from the Chinese resources so the
                        // reported value does not change with the UI language, and a literal
                        // "(%s)" count placeholder is stripped.
                        val resources = ResourceUtils.getChineseResources(this@TodayPartOrderListFragment.context)
                        val statusNameRes = statusNameMap[it.statusType]
                        // A status type missing from the map gives null and is not reported.
                        if (statusNameRes != null && statusNameRes != 0) {
                            StockDetailOrderStatistics.reportOrderTabFilterClick(
                                resources.getString(statusNameRes).replace("(%s)", "")
                            )
                        }
                    }
                }
            }
        }

    private lateinit var mHeaderBind: TodayOrderHeaderBinding

    private lateinit var mHeaderListBind: TsHeaderOrderListBinding

    private val paramsVm: ParamsChangedVM get() = paramsChangedVMLazy.value

    private val stockDetailVM: StockDetailTradeHomeVM get() = stockDetailTradeHomeVMLazy.value

    private val statusFilterPopup: OrderStatusFilterPopupWindow get() = statusFilterPopupLazy.value

    private val tabCountVM: TabCountVM get() = tabCountVMLazy.value

    private lateinit var quotationVM: PositionsQuotationVM

    private lateinit var fullOrderStarter: ActivityResultLauncher<Intent>

    companion object {
        fun getArgs(showHeaderRow: Boolean) = Bundle().apply {
            putBoolean("showHeaderRow", showHeaderRow)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before super.onCreate, while the fragment is still being created, as result
        // launchers require.
        fullOrderStarter =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) result@{
                it.data ?: return@result
                // Results without data or without RESULT_OK leave the current filter unchanged.
                if (it.resultCode != Activity.RESULT_OK) return@result
                val filterStatus = it.data?.getSerializableExtra("filterStatus")
                (filterStatus as? StatusItem)?.let { filterStatus ->
                    setHeaderStatusText(filterStatus.statusName)
                    // Applies the status chosen in the full list to the label, the popup selection
                    // and the query, so both screens show the same filter.
                    statusFilterPopup.setSelectedStatus(filterStatus.statusType)
                    applyStatusFilter(filterStatus)
                }
            }
        super.onCreate(savedInstanceState)
    }

    /**
     * The quote view model belongs to this fragment, while the list view model is shared through
     * the parent when there is one.
     */
    override fun initViewModel(): TodayPartOrderListVM = run {
        quotationVM = this.createVM(PositionsQuotationVM::class.java)

        (parentFragment ?: this).createVM(TodayPartOrderListVM::class.java)
    }

    private fun setupRecyclerView() {
        // Header row is shown unless the argument explicitly sets it to false; missing arguments
        // count as true.
        mHeaderBind.root.isVisible = arguments?.getBoolean("showHeaderRow", true) ?: true
        mHeaderBind.tvTodayOrder.isVisible = !isCryptoHbl(stockDetailVM.exchangeType)

        mHeaderBind.orderStatusLayer.setOnClickListener {
            MethodInfo.onClickEventEnter(it, TodayPartOrderListFragment::class.java)
            statusFilterPopup.showAtAnchor(
                it,
                offsetY = 10.dpToPxInt(),
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            MethodInfo.onClickEventEnd()
        }
        mHeaderBind.layerHistoryOrder.onMultiClick {
            HistoryOrderListFragment.launch(
                context,
                viewModel.exchangeType,
                viewModel.stockCode.value ?: return@onMultiClick,
                viewModel.dataType.value
            )
            StockDetailOrderStatistics.dispatchStockFunctionClick(
                "订单",
                viewModel.exchangeType ?: "K",
                viewModel.stockCode.value ?: "",
                "历史订单"
            )
        }

        // Order column headers stay hidden until a non-empty page arrives.
        mHeaderListBind.root.isGone = true
        // Label starts at the popup item whose type matches the saved status; if none matches, the
        // text is cleared.
        setHeaderStatusText(
            statusFilterPopup.itemList.firstOrNull { it.statusType == viewModel.mergeOrderStatus }?.statusName
        )

        // disable item animations and add a divider between items
        recyclerView.configureRecyclerAnimator()

    }

    /**
     * Zero durations make rows change in place without animation; the divider uses the content
     * padding and is also drawn after the last row.
     */
    private fun RecyclerView.configureRecyclerAnimator() {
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

    /**
     * Drives loading: a new stock code from the activity is copied into the list view model, whose
     * stockCode observer then loads a page, and the result arrives through orderListLD.
     */
    private fun observeLoginAndPageBottom() {
        stockDetailVM.stockCode.observe(viewLifecycleOwner) {
            // Exchange type is assigned before stockCode is set, so it is already in place when
            // the stockCode observer starts a load.
            viewModel.exchangeType = stockDetailVM.exchangeType
            viewModel.stockCode.setValueAnyway(it)
            viewModel.dataType.setValueAnyway(stockDetailVM.dataType.toString())
        }

        viewModel.stockCode.observe(viewLifecycleOwner) {
            viewModel.onLoadMore()
        }

        // While loading more, a page is appended; otherwise it replaces the list and also updates
        // the column headers and the empty-state view. In both cases the "more" footer follows
        // hasMore.
        viewModel.orderListLD.observe(viewLifecycleOwner) {
            if (viewModel.isLoadingMore()) {
                if (viewModel.hasMore) {
                    addFooterView()
                } else {
                    adapter.removeAllFooterView()
                }
                // An empty or null extra page leaves the rows as they are.
                if (!it.isNullOrEmpty()) {
                    adapter.addData(it)
                    addStockQuotation(it)
                }
            } else {
                if (viewModel.hasMore) {
                    addFooterView()
                } else {
                    adapter.removeAllFooterView()
                }
                adapter.setNewData(it)
                addStockQuotation(it)
                setHeaderListVisible(!it.isNullOrEmpty())
                // The loading view is shown only when the adapter is left with no rows.
                this.updateNavLayoutExcept(loadingStatusViewVisible = adapter.data.isEmpty())
            }
        }

        viewModel.exchangeTypeChangedLD.observe(viewLifecycleOwner) {
            (adapter as OrderListAdapter).exchangeType = it
        }

        // Quotes go to the view model and the adapter so the prices shown follow the live quote
        // map.
        quotationVM.observerQuotationMap.observe(viewLifecycleOwner) {
            viewModel.updateQuotationMap(it)
            (adapter as OrderListAdapter).updateQuotes(it)
        }

        tabCountVM.stockOrderStatusCountLD.observe(viewLifecycleOwner) {
            val stockCode = viewModel.stockCode.value
            // Counts arrive as a stock code and list pair in a possibly shared view model, so
            // counts for a different stock are ignored.
            if (it == null || stockCode != it.first) return@observe

            val value = it.second ?: return@observe
            value.forEach { countBean ->
                statusFilterPopup.setStatusCount(countBean.status, countBean.count.toString())
            }
        }

        paramsVm.onRefreshLD.observe(viewLifecycleOwner) {
            // Refresh requests broadcast through the shared view model are acted on only by the
            // visible fragment.
            if (isVisibleToUser) {
                onRefresh()
            }
        }
    }

    private fun addStockQuotation(dataList: List<EntrustOrderNewBean>?) {
        if (dataList.isNullOrEmpty()) return
        // Builds the quote subscriptions off the main thread; a missing code or exchange becomes
        // an empty string, and combo legs are attached to each order's entry.
        lifecycleScopeLaunch(Dispatchers.IO) {
            quotationVM.addStocks(dataList.map {
                val securityCodeParam = SecurityCodeParam(
                    it.stockCode ?: "",
                    it.dataType.parseIntValue().toString(),
                    it.exchangeType ?: "",
                    ProviderHub.isQuotesAvailable(it.stockCode),
                )
                securityCodeParam.withOrderComboLegs(it)
            }.toMutableList())
        }
    }

    override fun onInvisible2() {
        super.onInvisible2()
        // Quote polling runs only while the page is visible.
        quotationVM.stopQuotationLoop()
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // The first showing is loaded through the stockCode observer; later showings refresh and
        // restart polling.
        if (!isFirst) {
            onRefresh()
            quotationVM.startQuotationLoop()
        }
    }

    /**
     * Requests nothing itself: it only prepares the empty-state text and hidden headers and ends
     * the refresh indicator. Rows come from orderListLD.
     */
    override fun loadData() {
        setHeaderListVisible(false)
        loadingStatusView.emptyOnlyText(ResourceToolExt.toResStr(R.string.c_empty_data))
        finishRefresh(true)
    }

    override fun onRefresh() {
        super.onRefresh()
        // Status counts are fetched only when both stock code and exchange type are known;
        // otherwise onRefresh returns after the base refresh.
        tabCountVM.queryStockOrderCount(
            viewModel.stockCode.value ?: return,
            viewModel.exchangeType ?: return,
            viewModel.dataType.value
        )
    }

    override fun needsBusRegistration() = true

    /**
     * Scroll paging is off; further orders are reached through the footer that opens the full
     * list.
     */
    override fun isLoadMoreEnabled() = false

    override fun onLoadMore() {
        // Once the view model reports the last page, no further load starts.
        if (viewModel.lastPage) {
            return
        }
        super.onLoadMore()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupRecyclerView reads the header bindings created in addHeader, so they must exist
        // before it runs.
        setupRecyclerView()
        observeLoginAndPageBottom()
    }

    override fun onItemClick(item: EntrustOrderNewBean, position: Int) {
        // Opens the order detail with trade date and data flag parsed to integers.
        OrderDetailLauncher.Builder(requireContext())
            .withExchangeType(viewModel.exchangeType)
            .withSceneType(item.scene)
            .withHsDataFlag(item.hsDataFlag.parseIntValue())
            .withStockCode(item.stockCode)
            .withOrderId(item.entrustId)
            .withTradeDate(item.tradeDate.parseIntValue())
            .launch()

    }

    override fun showFailed(errorCode: String?, errorMsg: String?) {
        loadingStatusView.failedOnlyText(errorMsg)
        // On failure the column headers stay visible only if earlier rows are still shown.
        setHeaderListVisible(adapter.data.isNotEmpty())
    }

    override fun addHeader(headerLayout: LinearLayout, inflater: LayoutInflater) {
        mHeaderBind = TodayOrderHeaderBinding.inflate(inflater, headerLayout, true)

        // A gray-scale switch picks one of two header layouts; both are bound through
        // TsHeaderOrderListBinding, so each must hold the views that binding expects.
        val headerListLayout = if (GrayScaleManager.instance.checkGrayScale("107")) {
            R.layout.trade_include_order_list_header
        } else {
            R.layout.ts_header_order_list
        }
        val headerListView = if (!Objects.nonNull(inflater)) {
            inflater.inflate(headerListLayout, headerLayout, false)
        } else {
            XMLParseInstrumentation.inflate(inflater, headerListLayout, headerLayout, false)
        }

        // Inflated without attaching, then added here, so it appears after the order header row.
        headerLayout.addView(headerListView)

        mHeaderListBind = TsHeaderOrderListBinding.bind(headerListView)

    }

    override fun getCustomAdapter() = OrderListAdapter(this, viewModel.exchangeType, false).apply {
        sortType = 3
        // Inside a FuturesAccountFragment the refresh goes through the shared view model so the
        // visible sibling handles it; elsewhere this fragment refreshes itself.
        onRefresh = {
            if (parentFragment is FuturesAccountFragment) {
                paramsVm.notifyRefresh()
            } else {
                onRefresh()
            }
        }
    }

    override fun onItemChildClick(childView: View, item: EntrustOrderNewBean, position: Int) {
        when (childView.id) {
            R.id.stockNameView -> {
                (adapter as OrderListAdapter).let {
                    // Tapping the name highlights a single-leg order, while an option combination
                    // expands or collapses its legs.
                    if (!item.hasOptionCombineLegs()) {
                        it.setHighlightEntrustId(item.entrustId)
                    } else {
                        it.expandChildChanged(item, position)
                    }
                }
            }

            R.id.layerContent, R.id.containerOptionCombineLegs -> {
                // 点击高亮背景
                (adapter as OrderListAdapter).setHighlightEntrustId(adapter.data[position].entrustId)
            }
        }
    }

    /**
     * Each call sets a fresh footer view. Tapping it opens the full today list with the current
     * exchange, status, stock and data type. It is launched through fullOrderStarter, so the
     * status picked there comes back to this page.
     */
    private fun addFooterView() {
        val footerView = ItemStockDetailOrderHasMoreBinding.inflate(
            layoutInflater,
            recyclerView,
            false
        ).apply {
            root.setOnClickListener { view ->
                MethodInfo.onClickEventEnter(view, TodayPartOrderListFragment::class.java)
                val intent = TransCommonActivity.TransCommonConfigBuilder()
                    .setBundle(
                        TodayAllOrderListFragment.getArgs(
                            viewModel.exchangeType ?: "K",
                            true,
                            viewModel.mergeOrderStatus,
                            viewModel.stockCode.value,
                            viewModel.dataType.value,
                        )
                    )
                    .setTitleBar(false)
                    .setTargetClass(TodayAllOrderListFragment::class.java)
                    .createIntent(context)

                fullOrderStarter.launch(intent)
                StockDetailOrderStatistics.dispatchStockFunctionClick(
                    "订单",
                    viewModel.exchangeType ?: "K",
                    viewModel.stockCode.value ?: "",
                    "查看全部"
                )
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                MethodInfo.onClickEventEnd()
            }
        }
        adapter.setFooterView(footerView.root)
    }

    private fun setHeaderStatusText(text: String?) {
        mHeaderBind.statusText.text = text
    }

    private fun setHeaderListVisible(visible: Boolean) {
        if (visible) {
            mHeaderListBind.root.visibility = View.VISIBLE
        } else {
            mHeaderListBind.root.visibility = View.GONE
        }
    }

    /**
     * Column headers are hidden until the reloaded list proves non-empty; a null status type is
     * stored as an empty string.
     */
    private fun applyStatusFilter(statusItem: StatusItem) {
        setHeaderListVisible(false)
        viewModel.mergeOrderStatus = statusItem.statusType ?: ""
        viewModel.loadData()
    }
}
