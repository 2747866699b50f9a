/*
 * Shows a stock order list with two sections, unfinished and finished, stacked in one RecyclerView
 * through a ConcatAdapter, while copies of each section header outside the list are kept in sync.
 * The subclass's view model publishes display lists, expanded flags, sort states and filter counts
 * as LiveData. Each observer pushes the change into the item, placeholder and footer adapters and
 * the external header views, then posts a header update to the coordinator. List changes also
 * rebuild the set of quoted securities held in subscribedStocks, and quotes flow back into both
 * order adapters. onViewCreated must run initView before observeViewModel and initData, because
 * observers use adapters that initView creates.
 */
package com.dordevo.trade.order.order.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.trade.assets.data.remote.api.SecurityCodeParam
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.trade.common.enums.DataTypeStrategy
import com.dordevo.trade.core.vm.OrderCountViewModel
import com.dordevo.trade.order.R
import com.dordevo.trade.order.order.OrderListIndependentFragment
import com.dordevo.trade.order.order.adapter.CommonFootAdapter
import com.dordevo.trade.order.order.adapter.EmptyPlaceholderAdapter
import com.dordevo.trade.order.order.adapter.OrderActionProvider
import com.dordevo.trade.order.order.base.adapter.FinishedHeaderAdapter
import com.dordevo.trade.order.order.base.adapter.FinishedOrderAdapter
import com.dordevo.trade.order.order.base.adapter.UnfinishedHeaderAdapter
import com.dordevo.trade.order.order.base.adapter.UnfinishedOrderAdapter
import com.dordevo.trade.order.order.widget.CommonFilterPopupWindow
import com.dordevo.trade.order.order.widget.OrderHeaderCoordinator
import com.dordevo.trade.order.orderlist.ui.HistoryOrderListFragment
import com.dordevo.trade.order.orderlist.vm.PositionsQuotationVM
import com.dordevo.trade.order.orderlist.vm.withOrderComboLegs
import com.draledor.controls.text.OrderIconTextView
import com.draledor.expand.toResStr
import com.draledor.stock.ext.dpToPxInt
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import app.callback2.Dismissable
import router.ProviderHub
import app.fund.binding.FragmentOrderStockListBinding

/**
 * 股票订单列表 Fragment 基类
 * 使用 ConcatAdapter 依次拼接：未完成表头、未完成列表、未完成脚注、未完成空占位、已完成表头、已完成列表、已完成空占位、已完成脚注
 * - 表头吸顶由 OrderHeaderCoordinator 实现
 * - 排序功能：需重写 [isSortEnabled] 返回 true 启用
 */
abstract class BaseStockOrderFragment : BaseOrderFragment(), OrderActionProvider {

    /** 主 RecyclerView 的适配器集合 */
    private lateinit var concatAdapter: ConcatAdapter
    /**
     * The eight adapters are created in initAdapters, and their order inside concatAdapter fixes
     * every item position; getFinishedHeaderPosition depends on that order.
     */
    private lateinit var unfinishedHeaderAdapter: UnfinishedHeaderAdapter
    private lateinit var unfinishedOrderAdapter: UnfinishedOrderAdapter
    private lateinit var unfinishedFootAdapter: CommonFootAdapter
    private lateinit var unfinishedPlaceholderAdapter: EmptyPlaceholderAdapter
    private lateinit var finishedHeaderAdapter: FinishedHeaderAdapter
    private lateinit var finishedOrderAdapter: FinishedOrderAdapter
    private lateinit var finishedPlaceholderAdapter: EmptyPlaceholderAdapter
    private lateinit var finishedFootAdapter: CommonFootAdapter

    /** 表头吸顶协调者 */
    private lateinit var coordinator: OrderHeaderCoordinator
    /**
     * Scoped to the host activity, so it is shared with other fragments there; it is used here
     * only to refresh the order count summary.
     */
    private val orderCountViewModelLazy: OrderCountViewModel by activityViewModels()
    /**
     * Scoped to this fragment; it owns the quote subscriptions added by syncSubscribedStocks and
     * the quote map observed in observeViewModel.
     */
    private val positionsViewModelLazy: PositionsQuotationVM by viewModels()

    /** 当前订阅的行情标的 */
    private var subscribedStocks: List<SecurityCodeParam> = emptyList()
    /**
     * Assigned in onCreateView; every view method below reads it, so none of them may run before
     * the view exists.
     */
    lateinit var binding: FragmentOrderStockListBinding

    /** 获取交易所类型（由子类提供） */
    abstract val exchangeType: String

    /** 获取 ViewModel（由子类提供） */
    abstract val viewModel: BaseStockOrderViewModel

    /** 获取账户类型（子类可重写，默认证券账户） */
    open val accountType: AccountType get() = AccountType.SECURITY


    /** 绑定视图，使用 ViewBinding */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = FragmentOrderStockListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Removes this fragment's quote subscriptions while the view and binding still exist,
        // before the base class tears the view down.
        if (isQuotationEnabled()) unsubscribeStocks()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run first: it creates the adapters and the coordinator that the observers and the
        // delayed header update below use.
        initView()
        if (isSortEnabled()) {
            // Sort preferences are loaded only for subclasses that enable sorting; the sort-state
            // observers are registered under the same condition.
            viewModel.loadSortPrefs()
        }
        observeViewModel()
        initData()
        // 延迟 100ms 刷新表头位置
        binding.recyclerView.postDelayed({
            coordinator.updateHeaders()
        }, 100L)
    }

    /** 初始化视图 */
    private fun initView() {
        // initAdapters also constructs the coordinator, which must exist before the next line
        // registers it as a pull-to-refresh UI handler.
        initAdapters()
        binding.ptrFrame.addPtrUIHandler(coordinator)
        // Position layout, top to bottom: unfinished header at index 0, unfinished orders, its
        // footer, its placeholder, then finished header, orders, placeholder and footer.
        concatAdapter = ConcatAdapter(
            unfinishedHeaderAdapter,
            unfinishedOrderAdapter,
            unfinishedFootAdapter,
            unfinishedPlaceholderAdapter,
            finishedHeaderAdapter,
            finishedOrderAdapter,
            finishedPlaceholderAdapter,
            finishedFootAdapter,
        )
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = concatAdapter
        // 注册分割线
        binding.recyclerView.addItemDecoration(
            OrderListDividerDecoration(
                15.dpToPxInt(),
                R.color.hs_divider,
                resources.getDimensionPixelSize(R.dimen.trade_order_divider_height)
                    .toFloat(),
                accountType == AccountType.SECURITY,
                ::getFinishedHeaderPosition
            ))

        // 下拉刷新
        binding.ptrFrame.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(
                frame: PtrFrameLayout, content: View, header: View
            ): Boolean {
                // Refresh starts only when the list cannot scroll further up, that is when it is
                // at the top, and auto refresh is enabled, which this class always returns true
                // for.
                return !binding.recyclerView.canScrollVertically(-1) && isAutoRefreshEnabled()
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // The pull animation is not ended here; the display list observers call
                // refreshComplete when new data arrives.
                onRefresh()
            }
        })

        // 主 RecyclerView 滚动状态变化监听器，配合 coordinator 实现表头吸顶
        binding.recyclerView.apply {
            // 列表内容变化时也刷新表头位置
            concatAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                // Header updates are posted so that the coordinator measures after the
                // RecyclerView has laid out the changed items.
                override fun onChanged() {
                    binding.recyclerView.post { coordinator.updateHeaders() }
                }

                // Only onChanged, range inserts and range removals are handled here; item range
                // changes and moves do not trigger a header update.
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    binding.recyclerView.post { coordinator.updateHeaders() }
                }

                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                    binding.recyclerView.post { coordinator.updateHeaders() }
                }
            })
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                    // Runs synchronously on every scroll delta so the sticky headers track the
                    // list without a frame of lag.
                    coordinator.updateHeaders()
                }
            })

        }
        // 设置加载中状态
        binding.loadingStatusView.loading()
        // These listeners target the header copies outside the list; the in-list headers get their
        // callbacks through the adapter constructors above.
        initClickListeners()
    }


    /** 初始化各 Adapter */
    private fun initAdapters() {
        // 未完成表头
        unfinishedHeaderAdapter = UnfinishedHeaderAdapter(
            onSortClick = if (isSortEnabled()) ({ viewModel.cycleUnfinishedSort() }) else null,
            onToggle = { expanded ->
                viewModel.isUnfinishedExpanded.value = expanded
            })
        // 未完成列表
        unfinishedOrderAdapter = UnfinishedOrderAdapter(exchangeType, this@BaseStockOrderFragment)
        // 未完成加载更多
        unfinishedFootAdapter = CommonFootAdapter(
            com.dordevo.common.R.string.lookMore, R.color.order_look_more
        ) {
            // 跳转到独立页面显示完整未完成订单列表
            OrderListIndependentFragment.start(context, Bundle().apply {
                // The bundle keys are plain strings, so the receiving page has to read exactly
                // these names.
                putString("extra_exchange_type", viewModel.exchangeType)
                putBoolean("extra_is_finished", false)
                putString("extra_business_type", viewModel.businessType)
                // Empty string when the fragment has no arguments or no account number argument.
                putString("extra_account_no", getAccountNo())
            })
        }
        // 未完成空占位
        unfinishedPlaceholderAdapter = EmptyPlaceholderAdapter(toLocal(MR.strings.trade_app_11_27))
        // 已完成表头
        finishedHeaderAdapter = FinishedHeaderAdapter(
            onToggle = { expanded ->
                viewModel.isFinishedExpanded.value = expanded
            },
            onFilterClick = { anchor -> showFilterPopup(anchor) },
            onHistoryClick = {
                HistoryOrderListFragment.launch(activity, viewModel.exchangeType, null)
            },
            onSortClick = if (isSortEnabled()) ({ viewModel.cycleFinishedSort() }) else null
        )
        // 已完成列表
        finishedOrderAdapter = FinishedOrderAdapter(exchangeType, this@BaseStockOrderFragment)
        // 已完成空占位
        finishedPlaceholderAdapter = EmptyPlaceholderAdapter(toLocal(MR.strings.trade_app_11_28))
        // 已完成加载更多
        finishedFootAdapter = CommonFootAdapter(
            com.dordevo.common.R.string.lookMore, R.color.order_look_more
        ) {
            // 跳转到独立页面显示完整已完成订单列表
            OrderListIndependentFragment.start(context, Bundle().apply {
                putString("extra_exchange_type", viewModel.exchangeType)
                putBoolean("extra_is_finished", true)
                // Only the finished-list page receives a status code; getFilterStatusCode sends
                // "ALL" when the view model's filter is blank.
                putString("extra_status_code", getFilterStatusCode())
                putString("extra_business_type", viewModel.businessType)
                putString("extra_account_no", getAccountNo())
            })
        }
        // 初始化表头协调者，用于表头吸顶效果
        coordinator = OrderHeaderCoordinator(
            binding.recyclerView,
            binding.stickyHeaderContainer,
            binding.stickyFinishedHeaderContainer,
            binding.fixedBottomHeaderContainer,
            ::getFinishedHeaderPosition)
    }

    /**
     * 已完成表头在 ConcatAdapter 中的位置
     */
    internal fun getFinishedHeaderPosition(): Int {
        // The trailing 1 counts the unfinished header at index 0. Example: 3 unfinished orders,
        // footer showing (1), placeholder hidden (0) gives 3+1+0+1 = 5. When the section is
        // collapsed, all three counts are 0, so the result is 1. The divider decoration and the
        // coordinator take this as a function reference, so they get a fresh value on every call.
        return unfinishedOrderAdapter.itemCount + unfinishedFootAdapter.itemCount + unfinishedPlaceholderAdapter.itemCount + 1
    }

    /** 初始化点击事件 */
    private fun initClickListeners() {
        binding.stickyHeaderContainer.findViewById<View>(R.id.layoutUnfinishedTitle)?.setOnClickListener {
            // A null flag is treated as expanded, so the first tap before any value is set
            // collapses the section; the isUnfinishedExpanded observer then updates the adapters
            // and the arrow.
            viewModel.isUnfinishedExpanded.value = !(viewModel.isUnfinishedExpanded.value ?: true)
        }

        // Both finished header copies get identical handlers because either one can be the visible
        // copy, depending on scroll position.
        for (root in listOf(
            binding.fixedBottomHeaderContainer,
            binding.stickyFinishedHeaderContainer,
        )) {
            // 标题区域只消费点击，不做处理
            root.findViewById<View>(R.id.layoutFinishedTitle)?.setOnClickListener { }
            // Only the arrow toggles the finished section; the title area above swallows taps
            // without acting on them.
            root.findViewById<View>(R.id.ivArrowFinished)?.setOnClickListener {
                viewModel.isFinishedExpanded.value = !(viewModel.isFinishedExpanded.value ?: true)
            }
            root.findViewById<View>(R.id.tvFilter)?.setOnClickListener {
                // The tapped view becomes the popup anchor, so the popup opens next to whichever
                // header copy was used.
                showFilterPopup(it)
            }
            root.findViewById<View>(R.id.layoutHistory)?.setOnClickListener {
                // Opens the history page for the view model's exchange type, the same action as
                // the in-list header's history callback.
                HistoryOrderListFragment.launch(activity, viewModel.exchangeType, null)
            }
        }
        // Without sorting enabled no listener is set, so taps on layoutNameDirection in the
        // external headers do nothing from this class.
        if (isSortEnabled()) {
            binding.stickyHeaderContainer.findViewById<View>(R.id.layoutNameDirection)?.setOnClickListener {
                viewModel.cycleUnfinishedSort()
            }
            for (root in listOf(
                binding.fixedBottomHeaderContainer, binding.stickyFinishedHeaderContainer
            )) {
                root.findViewById<View>(R.id.layoutNameDirection)?.setOnClickListener {
                    viewModel.cycleFinishedSort()
                }
            }
        }
    }

    /** 初始化数据，调用 ViewModel 加载订单 */
    private fun initData() {
        // Results come back only through the LiveData observers registered in observeViewModel,
        // not as a return value.
        viewModel.loadOrders()
    }

    /** 刷新回调：重新加载订单并刷新订单数量 */
    override fun onRefresh() {
        initData()
        // Unlike refreshOrders, a pull or a return to visibility also refreshes the order counts
        // and notifies a parent.
        refreshOrderCount()
    }

    /** 通知最近的父级页面，并刷新订单数量统计 */
    private fun refreshOrderCount() {
        // Walks up the parent chain until parentFragment is null; only the nearest Dismissable
        // ancestor is notified, and nothing happens if there is none.
        generateSequence(parentFragment) { it.parentFragment }
            .filterIsInstance<Dismissable>()
            .firstOrNull()
            ?.onChildRefresh()
        // The summary is keyed by this fragment's account type and by the account number from its
        // arguments.
        orderCountViewModelLazy.refreshOrderCountSummary(accountType, getAccountNo())
    }

    /** 解析单条订单的 dataType：优先使用订单值，缺失时按市场类型兜底 */
    private fun resolveItemDataType(item: EntrustOrderNewBean): String {
        // Option combination orders return a fixed code before any other field of the order is
        // read.
        if (item.isOptionCombine) {
            return "20005"
        }
        // The order's own exchange type wins; when it is null or blank, the fragment's
        // exchangeType is used instead. It only matters if dataType is missing.
        val exchangeValue = item.exchangeType?.takeIf { it.isNotBlank() } ?: exchangeType
        val dataType = item.dataType?.takeIf { it.isNotBlank() }
        // A non-blank dataType on the order is returned unchanged, whatever the exchange.
        if (dataType != null) return dataType
        // Fallback by market. Futures use the futures strategy's market code as a string, the
        // crypto exchange uses a fixed code, and any other exchange gets an empty string. Example:
        // blank dataType with exchange FUTURE returns the strategy code.
        return when (exchangeValue) {
            ExchangeType.FUTURE.code -> {
                DataTypeStrategy.getFuturesStrategy().getMarketCode().toString()
            }
            ExchangeType.CRYPTO_HBL.code -> {
                "90000"
            }
            else -> ""
        }
    }

    /** 构建订阅标的列表 */
    private fun buildSecurityCodeParams(vararg lists: List<EntrustOrderNewBean>?): List<SecurityCodeParam> {
        // Null lists are skipped and both lists are flattened into one sequence. Orders without a
        // stockCode are dropped. distinct relies on SecurityCodeParam's equals, as does the
        // comparison in syncSubscribedStocks.
        return lists.asSequence().filterNotNull().flatMap { it.asSequence() }.mapNotNull { item ->
            val stockCode = item.stockCode ?: return@mapNotNull null
            // Same fallback as in resolveItemDataType. Option combos ignore it and are sent with
            // the US exchange code.
            val marketCode = (item.exchangeType?.takeIf { it.isNotBlank() } ?: exchangeType)
            val param = SecurityCodeParam(
                securityCode = stockCode,
                dataType = resolveItemDataType(item),
                exchangeType = if (item.isOptionCombine) ExchangeType.US.code
                else marketCode,
                isGrayMarket = ProviderHub.isQuotesAvailable(stockCode)
            )
            // The value returned by withOrderComboLegs, not param itself, is the element kept in
            // the result.
            param.withOrderComboLegs(item)
        }.distinct().toList()
    }

    /** 监听数据变化，更新 UI */
    private fun observeViewModel() {
        if (isQuotationEnabled()) {
            // Each new quote map is applied to both order adapters, whether or not a section is
            // expanded.
            positionsViewModelLazy.observerQuotationMap.observe(viewLifecycleOwner) {
                unfinishedOrderAdapter.updateStockQuotes(it)
                finishedOrderAdapter.updateStockQuotes(it)
            }
        }
        // The display list drives the visible rows. The unfinished header count here is the
        // display list size, not the full list size.
        viewModel.displayUnfinishedListLD.observe(viewLifecycleOwner) { list ->
            binding.ptrFrame.refreshComplete()
            // A missing expanded value counts as expanded, here and in every other observer.
            val expanded = viewModel.isUnfinishedExpanded.value ?: true
            updateAdapterState(
                unfinishedOrderAdapter, unfinishedPlaceholderAdapter, unfinishedFootAdapter, list, expanded, toLocal(MR.strings.trade_app_11_27)
            )
            val count = list?.size ?: 0
            unfinishedHeaderAdapter.setCount(count)
            syncExternalHeader(
                binding.stickyHeaderContainer, R.id.tvUnfinishedTitle,
                R.string.txt_incomplete, count, expanded,
                hasDisplayList = !list.isNullOrEmpty()
            )
            // Any change to the displayed orders may change the set of securities that need
            // quotes.
            syncSubscribedStocks()
            // 下一帧再刷新表头吸顶状态
            binding.recyclerView.post {
                coordinator.updateHeaders()
            }
        }
        // The full unfinished list only ends the loading state and sets the footer; the header
        // count still comes from the display list through getUnfinishedCount.
        viewModel.unfinishedListLD.observe(viewLifecycleOwner) { list ->
            binding.loadingStatusView.success()
            val size = list?.size ?: 0
            val count = getUnfinishedCount()
            unfinishedHeaderAdapter.setCount(count)
            val expanded = viewModel.isUnfinishedExpanded.value ?: true
            val hasData = !list.isNullOrEmpty()
            syncExternalHeader(
                binding.stickyHeaderContainer, R.id.tvUnfinishedTitle,
                R.string.txt_incomplete, count, expanded
            )
            // updateUnfinishedFooter measures the full list, so the "check all" footer depends on
            // the full size, not the displayed size.
            updateUnfinishedFooter(expanded, hasData)
        }
        // The finished section is rendered in the same way as the unfinished one, but its count
        // comes from the filter statistics.
        viewModel.displayFinishedListLD.observe(viewLifecycleOwner) { list ->
            binding.loadingStatusView.success()
            binding.ptrFrame.refreshComplete()
            val expanded = viewModel.isFinishedExpanded.value ?: true
            updateAdapterState(
                finishedOrderAdapter, finishedPlaceholderAdapter, finishedFootAdapter, list, expanded, toLocal(MR.strings.trade_app_11_28)
            )
            // 从筛选统计中读取已完成订单的总数量（而非展示列表长度）
            val count = viewModel.filterCounts.firstOrNull()?.countNum ?: 0
            // Example: if filterCounts is empty, the count is 0 even when the display list has
            // rows.
            finishedHeaderAdapter.setCount(count)
            // Tells the in-list finished header whether any rows are shown.
            finishedHeaderAdapter.setHasData(!list.isNullOrEmpty())

            val hasData = !list.isNullOrEmpty()

            // The bottom copy passes isBottomTask = true, so its includeHeader visibility is left
            // untouched; the sticky copy below does toggle it.
            syncExternalHeader(
                binding.fixedBottomHeaderContainer,
                R.id.tvFinishedTitle,
                R.string.txt_completed,
                count,
                expanded,
                isBottomTask = true,
                hasDisplayList = hasData
            )
            updateFinishedFooter(expanded, hasData)
            syncExternalHeader(
                binding.stickyFinishedHeaderContainer,
                R.id.tvFinishedTitle,
                R.string.txt_completed,
                count,
                expanded,
                isBottomTask = false,
                hasDisplayList = hasData
            )
            // The filter label is refreshed after each finished list update so that its number
            // follows the latest filterCounts.
            updateFinishedFilterLabel()
            syncSubscribedStocks()
            // 下一帧再刷新表头吸顶状态
            binding.recyclerView.post {
                coordinator.updateHeaders()
            }
        }
        // Collapsing clears the adapters, so expanding must reapply the stored display list; the
        // observer does this instead of relying on new data arriving.
        viewModel.isUnfinishedExpanded.observe(viewLifecycleOwner) { expanded ->
            unfinishedHeaderAdapter.setExpanded(expanded)
            // 展开/折叠时需手动刷新适配器状态
            val list = viewModel.displayUnfinishedListLD.value
            updateAdapterState(
                unfinishedOrderAdapter,
                unfinishedPlaceholderAdapter,
                unfinishedFootAdapter,
                list,
                expanded,
                toLocal(MR.strings.trade_app_11_27)
            )
            updateUnfinishedFooter(expanded, !list.isNullOrEmpty())
            val count = getUnfinishedCount()
            syncExternalHeader(
                binding.stickyHeaderContainer,
                R.id.tvUnfinishedTitle,
                R.string.txt_incomplete,
                count,
                expanded,
                hasDisplayList = !list.isNullOrEmpty()
            )
            val arrow =
                binding.stickyHeaderContainer.findViewById<View>(R.id.ivArrowUnfinished)
            // 0 degrees when expanded and 180 degrees when collapsed; only the external copy is
            // rotated here, and the in-list header is updated through setExpanded.
            arrow?.rotation = if (expanded) 0f else 180f
            // The subscription set is built from the display lists regardless of expanded state,
            // so a toggle usually finds the same set and only pushes the current quotes again.
            syncSubscribedStocks()
            binding.recyclerView.post {
                coordinator.updateHeaders()
            }
        }
        viewModel.isFinishedExpanded.observe(viewLifecycleOwner) { expanded ->
            finishedHeaderAdapter.setExpanded(expanded)
            // 展开/折叠时需手动刷新适配器状态
            val list = viewModel.displayFinishedListLD.value
            updateAdapterState(
                finishedOrderAdapter, finishedPlaceholderAdapter, finishedFootAdapter, list, expanded, toLocal(MR.strings.trade_app_11_28)
            )
            updateFinishedFooter(expanded, !list.isNullOrEmpty())
            // 从筛选统计中读取已完成订单的总数量
            val count = viewModel.filterCounts.firstOrNull()?.countNum ?: 0
            val hasData = !list.isNullOrEmpty()
            syncExternalHeader(
                binding.fixedBottomHeaderContainer,
                R.id.tvFinishedTitle,
                R.string.txt_completed,
                count,
                expanded,
                isBottomTask = true,
                hasDisplayList = hasData
            )
            syncExternalHeader(
                binding.stickyFinishedHeaderContainer,
                R.id.tvFinishedTitle,
                R.string.txt_completed,
                count,
                expanded,
                isBottomTask = false,
                hasDisplayList = hasData
            )
            // Both finished header copies get the same arrow rotation so they match whichever one
            // is showing.
            listOf(binding.fixedBottomHeaderContainer, binding.stickyFinishedHeaderContainer).forEach {
                val arrow = it.findViewById<View>(R.id.ivArrowFinished)
                arrow?.rotation = if (expanded) 0f else 180f
            }
            syncSubscribedStocks()
            binding.recyclerView.post {
                coordinator.updateHeaders()
            }
        }
        // Sort state is a nullable Boolean that is passed unchanged to the icons. The finished
        // state is applied to both external copies and to the in-list header.
        if (isSortEnabled()) {
            viewModel.unfinishedSortStateLD.observe(viewLifecycleOwner) { state ->
                unfinishedHeaderAdapter.setOrderState(state)
                updateOrderTypeIcon(binding.stickyHeaderContainer, state)
            }
            viewModel.finishedSortStateLD.observe(viewLifecycleOwner) { state ->
                finishedHeaderAdapter.setOrderState(state)
                updateOrderTypeIcon(binding.fixedBottomHeaderContainer, state)
                updateOrderTypeIcon(binding.stickyFinishedHeaderContainer, state)
            }
        }
    }

    /** 是否启用排序功能（由子类重写，默认 false） */
    open fun isSortEnabled(): Boolean = false

    /** 是否启用行情订阅 */
    private fun isQuotationEnabled(): Boolean = true

    /** 是否允许下拉刷新 */
    override fun isAutoRefreshEnabled(): Boolean = true

    override fun isBusy(): Boolean = true

    /**
     * The first visibility is covered by initData in onViewCreated; later ones reload, refresh
     * counts and restart the quote loop.
     */
    override fun notifyVisible(isFirstVisible: Boolean) {
        super.notifyVisible(isFirstVisible)
        if (!isFirstVisible) {
            onRefresh()
            resubscribeStocks()
        }
    }

    override fun onInvisible2() {
        super.onInvisible2()
        // Only the loop stops; subscribedStocks is kept so that resubscribeStocks can restart
        // quotes for the same set.
        if (isQuotationEnabled()) {
            positionsViewModelLazy.stopQuotationLoop()
        }
    }

    private fun syncSubscribedStocks() {
        if (!isQuotationEnabled()) return
        val newStocks = buildSecurityCodeParams(
            viewModel.displayUnfinishedListLD.value, viewModel.displayFinishedListLD.value
        )
        // Example: if the lists change but yield the same securities, nothing is re-subscribed,
        // and the current quotes are only pushed to the adapters again.
        if (newStocks == subscribedStocks) {
            updateQuotationAdapters()
            return
        }
        // The old set is removed before the new one is added, so securities common to both are
        // removed and then added back.
        if (subscribedStocks.isNotEmpty()) {
            positionsViewModelLazy.removeStocks(subscribedStocks.toMutableList())
        }
        subscribedStocks = newStocks
        // An empty new set stops the loop rather than leaving it polling with no securities.
        if (newStocks.isEmpty()) {
            positionsViewModelLazy.stopQuotationLoop()
        } else {
            positionsViewModelLazy.addStocks(newStocks.toMutableList())
            updateQuotationAdapters()
        }
    }

    /** 重新订阅已记录的股票（从后台返回时） */
    private fun resubscribeStocks() {
        // No-op when nothing is subscribed, so returning to a page with no orders never starts the
        // loop.
        if (!isQuotationEnabled() || subscribedStocks.isEmpty()) return
        positionsViewModelLazy.startQuotationLoop()
        updateQuotationAdapters()
    }

    /** 取消订阅所有已添加的股票（销毁时清理） */
    private fun unsubscribeStocks() {
        // The record is cleared after removal, so a later sync starts from an empty set.
        if (subscribedStocks.isEmpty()) return
        positionsViewModelLazy.removeStocks(subscribedStocks.toMutableList())
        subscribedStocks = emptyList()
    }

    /** 更新行情数据到各个适配器 */
    private fun updateQuotationAdapters() {
        // Read directly from the LiveData value, which may be null before the first quote arrives;
        // it is passed to the adapters as is.
        val map = positionsViewModelLazy.observerQuotationMap.value
        unfinishedOrderAdapter.updateStockQuotes(map)
        finishedOrderAdapter.updateStockQuotes(map)
    }

    /** 更新空状态 / 收起状态 */
    @Suppress("UNCHECKED_CAST")
    private fun updateAdapterState(
        orderAdapter: BaseQuickAdapter<*, *>,
        placeholderAdapter: EmptyPlaceholderAdapter,
        footAdapter: CommonFootAdapter?,
        list: List<*>?,
        expanded: Boolean,
        emptyText: String
    ) {
        // Three cases. Collapsed clears rows, placeholder and footer. Expanded but empty shows the
        // placeholder text. Example: an expanded list of 0 items shows the placeholder and no
        // rows.
        when {
            !expanded -> {
                orderAdapter.setNewData(null)
                placeholderAdapter.setNewData(null)
                footAdapter?.setNewData(null)
            }

            // The empty case covers both a null list and an empty list.
            list.isNullOrEmpty() -> {
                orderAdapter.setNewData(null)
                placeholderAdapter.setNewData(arrayListOf(emptyText))
                footAdapter?.setNewData(null)
            }

            else -> {
                (orderAdapter as? BaseQuickAdapter<Any, *>)?.setNewData(list.toMutableList() as MutableList<Any>)
                // With data present, the footer is not touched here; updateFootAdapter decides it
                // separately.
                placeholderAdapter.setNewData(null)
            }
        }
    }

    /** 更新脚注（查看全部 / 没有更多了） */
    private fun updateFootAdapter(
        footAdapter: CommonFootAdapter,
        expanded: Boolean,
        hasData: Boolean,
        count: Int,
        showNoMoreFooter: Boolean,
    ) {
        // Rules in order. Collapsed or empty hides the footer. A count of at least 100 shows a
        // clickable "check all". Otherwise only the finished section, which passes
        // showNoMoreFooter, shows a non-clickable "no more" line. Example: 120 finished orders
        // give "check all"; 40 give "no more"; 40 unfinished give no footer.
        when {
            !expanded || !hasData -> footAdapter.setNewData(null)
            count >= 100 -> {
                footAdapter.setClickEnabled(true)
                footAdapter.setNewData(listOf(toResStr(R.string.txt_check_all)))
                footAdapter.setTextColorOverride(R.color.order_look_more)
            }
            showNoMoreFooter -> {
                footAdapter.setClickEnabled(false)
                // The text comes from resolveFinishedFooterText for the current exchange type,
                // with the given string as its input.
                val noMore = resolveFinishedFooterText(viewModel.exchangeType, toLocal(MR.strings.trade_app_11_23))
                footAdapter.setNewData(listOf(noMore))
                footAdapter.setTextColorOverride(R.color.hs_text_second)
            }
            else -> footAdapter.setNewData(null)
        }
    }

    /** 更新未完成列表脚注 */
    private fun updateUnfinishedFooter(expanded: Boolean, hasData: Boolean) {
        // Uses the full unfinished list size, not the displayed size, for the 100 threshold.
        val count = viewModel.unfinishedListLD.value?.size ?: 0
        updateFootAdapter(unfinishedFootAdapter, expanded, hasData, count, false)
    }

    /** 更新已完成列表脚注 */
    private fun updateFinishedFooter(expanded: Boolean, hasData: Boolean) {
        // The finished threshold uses the displayed list size.
        val count = getFinishedCount()
        updateFootAdapter(finishedFootAdapter, expanded, hasData, count, true)
    }

    /**
     * 更新表头文案（标题 + 数量），同时控制 includeHeader 可见性
     * @param isBottomTask 是否为底部任务区域，为 true 时 includeHeader 保持当前状态
     * @param hasDisplayList 是否有展示数据
     */
    private fun syncExternalHeader(
        headerView: View,
        titleViewId: Int,
        titleResId: Int,
        count: Int,
        expanded: Boolean,
        isBottomTask: Boolean = false,
        hasDisplayList: Boolean = true,
    ) {
        // Only the unfinished title shows a number. Example: 150 gives "title(99+)" and 0 gives
        // the bare title. The finished title stays plain, and its count appears in the filter
        // label instead.
        val cappedCount = formatCountWithCap(count)
        val text = when (titleResId) {
            R.string.txt_incomplete -> {
                if (count > 0) "${toResStr(titleResId)}($cappedCount)"
                else toResStr(titleResId)
            }
            else -> toResStr(titleResId)
        }
        // If the header view lacks the title view, it is silently skipped.
        headerView.findViewById<TextView>(titleViewId)?.text = text
        // includeHeader is shown only when the section is both expanded and has displayed rows.
        if (!isBottomTask) {
            val includeHeader = headerView.findViewById<View>(R.id.includeHeader)
            // 展开且有实际列表数据时显示表头，否则隐藏
            includeHeader?.visibility =
                if (expanded && hasDisplayList) View.VISIBLE else View.GONE
        }
    }

    /** 更新已完成筛选按钮的标签文字（格式：状态名(数量)） */
    private fun updateFinishedFilterLabel() {
        val filterCounts = viewModel.filterCounts
        val currentFilter = viewModel.currentFilterStatus
        // The entry for the current filter is preferred, with the first entry as fallback; with no
        // entries at all, the label keeps its old text.
        val matched = filterCounts.firstOrNull { it.statusCode == currentFilter } ?: filterCounts.firstOrNull()
        if (matched == null) return
        // Example: statusName "S" with countNum 120 gives "S(99+)"; a null count shows as 0.
        val label = "${matched.statusName}(${formatCountWithCap(matched.countNum ?: 0)})"
        updateFilterLabel(label)
    }

    /** 获取已完成列表项总数 */
    private fun getFinishedCount(): Int = viewModel.displayFinishedListLD.value?.size ?: 0

    /** 获取未完成列表项总数 */
    private fun getUnfinishedCount(): Int = viewModel.displayUnfinishedListLD.value?.size ?: 0

    /** 获取 fragment 携带的账户编码 */
    private fun getAccountNo(): String {
        // The default value and orEmpty together make the result an empty string when the
        // arguments or the key are missing.
        return arguments?.getString("arg_account_no", "").orEmpty()
    }

    /** 获取当前筛选状态码（默认 ALL） */
    private fun getFilterStatusCode(): String {
        // A blank status is sent as "ALL".
        return viewModel.currentFilterStatus.takeIf { it.isNotBlank() } ?: "ALL"
    }

    /** 格式化数量（超过 99 显示 99+） */
    private fun formatCountWithCap(count: Int): String {
        // Example: 99 gives "99" and 100 gives "99+".
        return if (count > 99) "99+" else count.toString()
    }

    /** 更新订单类型图标（根据升序/降序状态） */
    private fun updateOrderTypeIcon(headerView: View, orderState: Boolean?) {
        // If the header view has no direction icon, the state is not applied.
        val icon = headerView.findViewById<OrderIconTextView>(R.id.tvNameDirection)
        icon?.setOrderType(orderState)
    }

    /** 显示筛选弹窗 */
    private fun showFilterPopup(anchor: View) {
        val filters = viewModel.filterCounts
        // Entries use the same "name(capped count)" format as updateFinishedFilterLabel, so the
        // label matches the selected entry.
        val names = filters.map { filter ->
            "${filter.statusName}(${formatCountWithCap(filter.countNum ?: 0)})"
        }
        // A null status code is treated as "ALL", both for matching the selection and for the code
        // sent on click.
        val codes = filters.map { it.statusCode ?: "ALL" }
        // If the current filter is not in the list, indexOf returns -1, which is raised to 0 so
        // the first entry is preselected.
        val selectedIndex = codes.indexOf(viewModel.currentFilterStatus).coerceAtLeast(0)

        // The click maps the index back to its code, with "ALL" for an out-of-range index, and
        // passes it to filterFinishedOrders.
        CommonFilterPopupWindow(context = requireContext(), items = names, selectedIndex = selectedIndex, onItemClick = { which, _ ->
            val code = codes.getOrElse(which) { "ALL" }
            viewModel.filterFinishedOrders(code)
        }).showSmart(anchor)
    }

    /** 更新筛选标签 */
    private fun updateFilterLabel(text: String) {
        // Writes the same text to both external copies and to the in-list header so the three
        // never disagree.
        listOf(binding.fixedBottomHeaderContainer, binding.stickyFinishedHeaderContainer).forEach {
            it.findViewById<TextView>(R.id.tvFilter)?.text = text
        }
        finishedHeaderAdapter.setFilterLabel(text)
    }

    override fun refreshOrders() {
        // Reloads orders only, without the count refresh and parent notification that onRefresh
        // adds.
        initData()
    }

    override fun needsEventBus(): Boolean = true

    override fun getLifecycleOwner(): LifecycleOwner {
        // This is the view's lifecycle, not the fragment's; reading it outside the span between
        // onCreateView and onDestroyView throws.
        return viewLifecycleOwner
    }
}
