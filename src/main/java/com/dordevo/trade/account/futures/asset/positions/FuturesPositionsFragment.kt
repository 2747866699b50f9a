/*
 * Shows the futures positions list under a sortable header whose columns scroll sideways together
 * with the rows, and keeps it in step with the view model's position, count and eye-state flows.
 * Each position list gets per-item hide flags from the view model's visibility helper, is sorted
 * on a background dispatcher, then reaches the adapter as a full reset or a diff depending on
 * needsReload. Header taps go through TextViewSortController into onSortSelected, which stores the
 * sort, resubmits the latest list and saves the choice in the sorter. Bus listeners are added
 * while the view is created and removed in onDestroyView, which also clears both bindings, so late
 * async work must re-check them. Embedded mode is read from the arguments through
 * CountListenable.isSelfRefreshEnabled; in that mode the fragment reloads asset data on
 * notifications and reports counts, and a row tap posts an event instead of expanding the row.
 */
package com.dordevo.trade.account.futures.asset.positions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import binding2.FuturesPositionsListHeaderBinding
import binding2.PositionsListBinding
import app.bus.event.ChangeBusSubscriber
import app.bus.event.StockDeliverInfo
import events.EventBusHelper
import event.ChangeEvent
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.trade.account.common.presentation.uimodel.PositionCountUiModel
import com.hs.kmp.trade.account.futures.presentation.uimodel.FuturesPositionUiModel
import com.hs.kmp.trade.account.securityaccount.presentation.EyeStateManager
import com.dordevo.core.uikit.itemdecoration.BottomSpaceItemDecoration
import com.dordevo.core.uikit.sharedhorizontalscroll.SharedHorizontalScrollState
import com.dordevo.core.uikit.sort.TextViewSortController
import com.dordevo.trade.account.R
import com.dordevo.trade.account.futures.asset.positions.vm.FuturesPositionSorter
import com.dordevo.trade.account.futures.asset.positions.vm.FuturesPositionsVM
import com.dordevo.trade.account.positionset.vm.FuturesPositionFieldOrderHelper
import com.dordevo.trade.common.bus.registerBus
import com.dordevo.trade.common.bus.unregisterBus
import com.dordevo.trade.common.ext.two.toInt
import com.dordevo.trade.common.utils.sort.dynamicOrderViews
import com.dordevo.trade.common.manager.StockInfoNavigator
import com.dordevo.trade.core.accountpagenavigation.AccountContainerNavigationConsumer
import com.dordevo.trade.core.accountpagenavigation.PageHandleResult
import com.dordevo.trade.eventstatitics.EventStatisticsTrade
import com.dordevo.trade.futures.vm.FuturesTradeHelper
import com.dordevo.trade.placeorder.main.ui.CountListenable
import com.dordevo.widget.manager.FontManager
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.LoadingStatusView
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.stock.coroutine.lifecycleScopeLaunch
import com.draledor.stock.ext.dpToPxInt
import app.model3.IndexedEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import events.EventBus2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.bus.ParsedInt

class FuturesPositionsFragment :
    HsLoadDataFragment(), CountListenable, AccountContainerNavigationConsumer {

    companion object {
        fun newInstance() = FuturesPositionsFragment()
    }

    override val viewModel: FuturesPositionsVM by viewModels()

    /**
     * Stored by setCountListener and invoked only in embedded mode, so count updates are dropped
     * otherwise.
     */
    private var countListener: ((count: String) -> Unit)? = null
    /**
     * First touched in initView, where the saved sort key and direction are read back from it.
     */
    private val sorter: FuturesPositionSorter by lazy {
        createSorter()
    }

    /**
     * When true, the next applied submission replaces the adapter data with setNewData and
     * requests a layout, then clears the flag; when false, a diff is applied. The toggle handler
     * and applyFieldOrder set it back to true.
     */
    var needsReload = true
    private var _binding: PositionsListBinding? = null
    val binding: PositionsListBinding? get() = _binding
    /**
     * Throws IllegalStateException if read after onDestroyView has cleared _binding; async code
     * uses the nullable binding instead.
     */
    private val internalBinding: PositionsListBinding
        get() = checkNotNull(_binding)
    private var _innerBinding: FuturesPositionsListHeaderBinding? = null
    /**
     * Current sort key and direction, restored from the sorter and read by the background sort in
     * submitPositions.
     */
    private var sortKey: String? = null
    private var sortDescending: Boolean? = null
    private var sortController: TextViewSortController? = null
    /**
     * Created on the main thread at first use and passed to both the header scroller and the
     * adapter, so header and rows share one scroll position; requireContext means first use must
     * come after attach.
     */
    private val scrollState: SharedHorizontalScrollState by lazy(LazyThreadSafetyMode.NONE) {
        createScrollState()
    }

    val innerBinding: FuturesPositionsListHeaderBinding? get() = _innerBinding
    private val innerBindingNonNull: FuturesPositionsListHeaderBinding
        get() = checkNotNull(_innerBinding)
    /**
     * Held by the fragment and not cleared in onDestroyView, so the same adapter instance is set
     * on each new RecyclerView.
     */
    private val adapter: FuturesPositionsAdapter by lazy { createAdapter() }
    /**
     * Last column order applied to the header; reset to empty in onDestroyView so the next
     * applyFieldOrder always reorders the new header.
     */
    private var fieldOrders: List<String> = emptyList()
    /**
     * Raised by one per submitPositions call; a sort result is applied only if no newer call
     * began. Example: calls 3 and 4 start, and if call 3 finishes after call 4 was issued, it sees
     * 3 != 4 and is dropped.
     */
    private var submitGeneration = 0

    /**
     * Any change event from this subscriber rebinds every row; the event content is ignored.
     */
    private val busRegistrar = ChangeBusSubscriber { event -> onBusEvent(event) }
    private val visibilityListener = EventBus2.Listener { onVisibilityChanged() }
    /**
     * Sort callback from the header controller; forwardSortChange passes the field name and
     * ascending flag to onSortSelected.
     */
    private val sortChangeListener: (String, Boolean?) -> Unit = { fieldName, isAsc ->
        onSortSelected(
            fieldName,
            isAsc
        )
    }

    /** 点击排序后上报的事件名 */
    private val sortEvents = mapOf(
        "Name" to "名称排序",
        "Number" to "数量排序",
        "Unrealizd_P_L" to "未实现盈亏排序",
        "Realizd_P_L" to "已实现盈亏排序",
        "Unrealizd_P_L_HKD" to "未实现盈亏HKD排序",
        "Realizd_P_L_HKD" to "已实现盈亏HKD排序",
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the root is returned to the fragment manager, which
        // attaches it.
        _binding = PositionsListBinding.inflate(inflater, container, false)
        // Registers the @Subscribe handlers below; paired with the unregister at the start of
        // onDestroyView.
        EventBusHelper.register(this)
        return internalBinding.root
    }

    /**
     * Listeners are removed and the shared scroll is stopped before super, then the per-view
     * fields are cleared so nothing keeps the old views.
     */
    override fun onDestroyView() {
        EventBusHelper.unregister(this)
        busRegistrar.unregisterBus()
        EventBus2.getInstance().removeListener(visibilityListener)
        scrollState.stopScroll()
        super.onDestroyView()

        fieldOrders = emptyList()
        sortController = null
        _binding = null
        _innerBinding = null
    }

    /**
     * In embedded mode a push message triggers an asset reload; the ParsedInt payload is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPushMsg(notify: ParsedInt) {
        if (isEmbedded()) viewModel.loadAssetData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockDeliverNotify(notify: StockDeliverInfo) {
        if (isEmbedded()) viewModel.loadAssetData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        bindItemClicks()
        observeFlows()
        busRegistrar.registerBus()
        EventBus2.getInstance().addListener(visibilityListener)
    }

    private fun initView() {
        // With no item animator, full resets and diff updates change rows without animation.
        disableItemAnimator()
        bindInnerLayout()
        // 从 Sorter 恢复上次保存的排序方式
        val (savedKey, savedDesc) = sorter.getSavedSortState()
        sortKey = savedKey
        sortDescending = savedDesc
        sortController = TextViewSortController(
            this.innerBindingNonNull.root,
            sorter.topSortTag,
        ) { fieldName, isAsc -> forwardSortChange(fieldName, isAsc) }.apply {
            // 恢复保存的排序状态到 Controller，保证 UI 指示器正确
            setSortState(sortKey, sortDescending)
        }
        // initView runs on each view creation, so the adapter and decoration are attached to each
        // new RecyclerView once.
        internalBinding.recyclerView.adapter = adapter
        internalBinding.recyclerView.setHasFixedSize(true)
        internalBinding.recyclerView.addItemDecoration(BottomSpaceItemDecoration(dpToPxInt(40)));
    }

    private fun disableItemAnimator() {
        internalBinding.recyclerView.itemAnimator = null
    }

    private fun observeFlows() {
        // Collected only while the view lifecycle is alive. Keys of contracts no longer present
        // are dropped from the visibility helper before the list is sorted and shown.
        viewModel.presenter.positionUiFlow.onEach { positions ->
            // 当持仓数据列表变化时，通知 Helper 清理已消失标的的缓存映射
            viewModel.visibilityHelper.removeInvalidKeys(positions.map {
                positionKey(it)
            }.toSet())
            submitPositions(positions)
            dispatchPositionCount(viewModel.presenter.getShowPositionQuantity())
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // A model with a null countNum leaves the displayed count unchanged.
        viewModel.dispatcher.positionCountUiFlow
            .onEach { model: PositionCountUiModel ->
                model.countNum?.let {
                    dispatchPositionCount(it.toString())
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)
        // Eye-state changes go straight to the adapter without resubmitting the list.
        EyeStateManager.isOpenEye.onEach { open ->
            adapter.onEyeStateChanged(open)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun submitPositions(positions: List<FuturesPositionUiModel>) {
        // Sorting runs on the default dispatcher. By the time it switches back to the main thread
        // the view may already be destroyed, which is why both bindings are checked again before
        // the adapter is touched. Only the most recent submission is applied to the adapter.
        val generation = ++submitGeneration
        lifecycleScopeLaunch(Dispatchers.Default) {

            // isHideInfo is the inverse of the helper's visibility for each key, and stays null
            // when the helper has no entry; sorting then uses the sortKey and sortDescending seen
            // when this coroutine runs.
            val sortedPositions = sorter.sort(
                sortKey, sortDescending,
                positions.map {
                    it.copy(
                        isHideInfo = viewModel.visibilityHelper.getVisibility(
                            positionKey(it)
                        )?.not()
                    )
                })
            // After sorting, hidden positions are moved behind the visible ones.
            val mutableList = viewModel.visibilityHelper.sortHiddenToLast(sortedPositions) {
                positionKey(it)
            }.toMutableList()
            withContext(Dispatchers.Main) {
                if (generation != submitGeneration) return@withContext
                val bindingLocal = binding ?: return@withContext
                if (_innerBinding == null) return@withContext
                // Copied because the reset branch clears needsReload, yet a layout request is
                // still needed after a full reset.
                val oldNeedsReload = needsReload
                if (needsReload) {
                    adapter.setNewData(mutableList)
                    needsReload = false
                } else {
                    adapter.setNewDiffData(FuturesPositionsDiffCallback(mutableList))
                }
                if (oldNeedsReload) {
                    bindingLocal.recyclerView.requestLayout()
                }
            }
        }
    }

    private fun dispatchPositionCount(countText: String) {
        if (isEmbedded()) countListener?.invoke(countText)
    }

    /**
     * Reads the current column order each time; the adapter gets this as a function reference so
     * rows follow later changes.
     */
    fun getFieldSort(): List<String> = FuturesPositionFieldOrderHelper.getOrders()

    private fun bindInnerLayout() {
        // attachToParent is true, so the header becomes a child of topLayout right away.
        _innerBinding =
            FuturesPositionsListHeaderBinding.inflate(layoutInflater, internalBinding.topLayout, true)
        FontManager.updateWidthScale(
            innerBindingNonNull.frame,
            innerBindingNonNull.tvQuantity,
            innerBindingNonNull.tvPrice,
            innerBindingNonNull.tvUnrealized,
            innerBindingNonNull.tvRealized,
            innerBindingNonNull.tvCurrency,
            innerBindingNonNull.tvUnrealizedHKD,
            innerBindingNonNull.tvRealizedHKD,
            innerBindingNonNull.tvBuyPrice,
            innerBindingNonNull.tvSellPrice,
            innerBindingNonNull.tvHoldPrice,
            innerBindingNonNull.tvYesterdayHold,
            innerBindingNonNull.tvContract,
            innerBindingNonNull.tvPrevClose
        )
        // Binds the header scroller to the same state the adapter rows use.
        innerBindingNonNull.headerScroll.bindScrollState(scrollState)
    }

    private fun createScrollState(): SharedHorizontalScrollState =
        SharedHorizontalScrollState(requireContext())

    private fun bindItemClicks() {
        adapter.setOnItemChildClickListener { _, view, position ->
            val model = adapter.getItem(position) ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.clItem, R.id.hsv_item -> {
                    // Embedded mode posts the contract code, name and integer data type on the
                    // default EventBus; otherwise the row's expansion is toggled in the adapter.
                    if (isEmbedded()) {
                        EventBus.getDefault().post(
                            IndexedEntry(
                                model.contractCode,
                                model.contractName,
                                model.dataType.toInt()
                            )
                        )
                    } else {
                        adapter.expansionChanged(model, position)
                    }
                    return@setOnItemChildClickListener
                }

                R.id.btn_quotation -> {
                    // A null or non-numeric dataType is passed as null.
                    StockInfoNavigator.openStockDetail(context, model.contractName, model.contractCode, model.dataType?.toIntOrNull())
                }

                R.id.btn_buyIn -> {
                    buyPosition(model)
                }

                R.id.btn_close -> {
                    FuturesTradeHelper(this, toHoldBean(model)).onStartClose()
                }

                R.id.btn_condition -> {
                    openConditionOrders(model)
                }

                R.id.show_orders -> {
                    // toShareModel is an extension reached through the FuturesPositionsVM
                    // companion scope.
                    val shareModel = with(FuturesPositionsVM) { model.toShareModel() }
                    FuturesPositionSharePageFragment.start(
                        requireContext(), shareModel
                    )
                }

                R.id.btnVisibilityToggle -> {
                    val key = positionKey(model)
                    val isNowHidden =
                        viewModel.visibilityHelper.toggleVisibility(key)
                    // A full reset is forced because the toggled row can move between the visible
                    // and hidden groups; the latest flow value is then resubmitted and the action
                    // reported as hide or show.
                    needsReload = true
                    submitPositions(viewModel.presenter.positionUiFlow.value)
                    reportToolClick(model.contractCode.orEmpty(), if (isNowHidden) "隐藏" else "显示")
                }
            }
        }
    }

    private fun createAdapter(): FuturesPositionsAdapter = FuturesPositionsAdapter(
        context,
        viewModel.visibilityHelper,
        ::getFieldSort, scrollState
    )

    private fun forwardSortChange(tag: String, b1: Boolean?) = sortChangeListener.invoke(tag, b1)

    private fun createSorter(): FuturesPositionSorter = FuturesPositionSorter()

    /**
     * Rebinds every visible row; the event itself is not read.
     */
    private fun onBusEvent(event: ChangeEvent) {
        adapter.notifyDataSetChanged()
    }

    private fun onVisibilityChanged() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Does nothing when the header is gone or the order is unchanged. Otherwise it reorders the
     * header views, tells the adapter, marks the next submission as a full reset and reapplies the
     * sort indicator; it does not resubmit the list itself.
     */
    private fun applyFieldOrder() {
        val b = innerBinding ?: return
        val order: List<String> = getFieldSort()
        if (order != fieldOrders) {
            fieldOrders = order
            needsReload = true
            b.container.dynamicOrderViews(fieldOrders)
            adapter.notifyFieldSortChange(order)
            sortController?.setSortState(sortKey, sortDescending)
        }
    }

    /** 工具类按钮统一埋点 */
    private fun reportToolClick(contractCode: String, toolName: String) {
        EventStatisticsTrade.accountTradeStockFunctionClick(
            ExchangeType.FUTURE.code,
            "持仓",
            contractCode,
            toolName,
        )
    }

    /**
     * Read from the fragment arguments on each call, so it follows whatever arguments are set.
     */
    private fun isEmbedded() = CountListenable.isSelfRefreshEnabled(arguments)

    override fun setCountListener(listener: ((String) -> Unit)?) {
        countListener = listener
    }

    /**
     * Visibility state is refreshed each time the page is hidden; positions are reloaded only in
     * embedded mode.
     */
    override fun onInvisible2() {
        super.onInvisible2()
        viewModel.refreshVisibility()
        if (isEmbedded()) viewModel.reloadPositions()
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // Column order is rechecked on every visible call, so order changes made elsewhere show
        // when the page returns.
        applyFieldOrder()
        if (isEmbedded()) {
            viewModel.loadAssetData()
        }
    }

    override fun showInitFailView(code: String?, msg: String?) {
        // The error code is not shown; only the message is passed on.
        internalBinding.loadingStatusView.failed(msg, true, false,)
    }

    override fun showInitNoDataView() {
        internalBinding.loadingStatusView.empty(
            ResourceUtils.getStringById(R.string.ts_no_position_yet)
        )
    }

    override fun onAttachLoadStatusView(): LoadingStatusView {
        return internalBinding.loadingStatusView
    }

    /**
     * The new sort is applied to the latest list before it is saved. Only keys in sortEvents are
     * reported; for example "Name" logs its event, while any other key logs nothing.
     */
    private fun onSortSelected(tag: String, value: Boolean?) {
        sortKey = tag
        sortDescending = value
        submitPositions(viewModel.presenter.positionUiFlow.value)
        sorter.saveSortWay(tag, value)
        // 上报对应的排序事件名
        sortEvents[tag]?.let { eventName ->
            EventStatisticsTrade.accountTradePositionFunctionClick(
                ExchangeType.FUTURE.code,
                eventName,
            )
        }
    }

    override fun navigatePage(pageKey: String): PageHandleResult {
        // Only the exact key "FUTURES_ASSET" is handled; every other key is rejected.
        if (pageKey == "FUTURES_ASSET") {
            return PageHandleResult.HANDLED
        }
        return PageHandleResult.REJECTED
    }
}
