/*
 * Shows an account's stock positions as a list whose header columns scroll horizontally together
 * with each row, and lets the user sort, fold sections, hide rows and open trading tools from a
 * row. onViewCreated binds a visibility delegate, then initView builds the header and list,
 * initListeners wires the clicks, and observeFlows collects the view model's flows. Every position
 * list, whether emitted or re-applied after a click, goes through setData: it is sorted off the
 * main thread, gets section fold state, is hidden and re-sorted, then flattened and handed to the
 * adapter on the main thread. Clicks change positionsViewModel.sectionExpandStateMap or its
 * visibility helper and then re-run setData with the flow's current value. Trade mode, read from
 * the arguments, hides the market value header, makes a row click post an event instead of
 * expanding the row, and enables the count callback.
 */
package com.dordevo.trade.account.security.asset.positions.stock

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import binding2.PositionsHeaderScrollBinding
import binding2.StockPositionsFragmentBinding
import app.bus.event.ChangeBusSubscriber
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.trade.account.securityaccount.presentation.EyeStateManager
import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.StockPositionUiModel
import com.dordevo.core.uikit.itemdecoration.BottomSpaceItemDecoration
import com.dordevo.core.uikit.sharedhorizontalscroll.SharedHorizontalScrollState
import com.dordevo.core.uikit.visibility.FragmentUserVisibleDelegate
import com.dordevo.trade.account.R
import com.dordevo.trade.account.assetchange.change.vm.AssetChangeVM
import com.dordevo.trade.account.assetinfo.bean.ProfitShareBean
import com.dordevo.trade.account.assetinfo.ui.ProfitSharePageFragment
import com.dordevo.trade.account.positionset.vm.StockPositionSetVM
import com.dordevo.trade.account.security.asset.positions.stock.vm.PositionDueRemindUtil
import com.dordevo.trade.account.security.asset.positions.stock.vm.PositionSorter
import com.dordevo.trade.account.security.asset.positions.stock.vm.StockPositionsVM
import com.dordevo.trade.common.bus.registerBus
import com.dordevo.trade.common.bus.unregisterBus
import com.dordevo.trade.common.ext.two.toSafeInt
import com.dordevo.trade.common.utils.sort.dynamicOrderViews
import com.dordevo.trade.condorder.ConditionManager
import com.dordevo.trade.condorder.createcond.combination.getScopeViewModel
import com.dordevo.trade.coverstrategy.CoverStrategyMainFragment
import com.dordevo.trade.eventstatitics.EventStatisticsTrade
import com.dordevo.trade.placeorder.main.ui.CountListenable
import com.dordevo.trade.placeorder.main.ui.TransBuyActivity
import com.dordevo.trade.positions.account.ui.OrderSharePageFragment
import com.dordevo.widget.manager.FontManager
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.LoadingStatusView
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.config.AppSession
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.ext.collectWithLifecycle
import com.draledor.stock.ext.dpToPxInt
import com.draledor.viewmodel.InitLoadVM
import events.EventBus2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model3.IndexedEntry
import org.greenrobot.eventbus.EventBus
import router.ProviderHub
import sort.SortIconClickListener

class StockPositionsFragment : HsLoadDataFragment(), CountListenable {

    /**
     * Scoped to this fragment. The factory reads the self-refresh flag and "exchange_type" from
     * the arguments, using an empty string when the key is missing, so the arguments must be set
     * before first access, as newInstance does.
     */
    internal val positionsViewModel: StockPositionsVM by viewModels(
        ownerProducer = { this },
        factoryProducer = {
            object : ViewModelProvider.Factory {
                /**
                 * The factory ignores modelClass and always builds StockPositionsVM, so the cast
                 * only holds for requests of that type.
                 */
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    StockPositionsVM(CountListenable.isSelfRefreshEnabled(arguments), arguments?.getString("exchange_type").orEmpty()) as T
            }
        }
    )

    /**
     * Set in onCreateView and cleared after super.onDestroyView; outside that window
     * requireBinding throws.
     */
    internal var binding: StockPositionsFragmentBinding? = null
    /**
     * Assigned in setupTopView during initView; the sort callback and setData read
     * topBinding.root, so neither may run before initView.
     */
    private lateinit var topBinding: PositionsHeaderScrollBinding

    /**
     * StockPositionsFragment是否对用户可见
     */
    private var visibleDelegate: FragmentUserVisibleDelegate? = null

    /**
     * 持仓到期提醒工具类
     */
    private val dueRemindUtil by lazy {
        PositionDueRemindUtil(childFragmentManager, positionsViewModel.exchangeType)
    }

    /**
     * Stored by setCountListener and invoked only through notifyCountText, which passes text on
     * only in trade mode.
     */
    private var countListener: ((String) -> Unit)? = null

    /**
     * Looked up lazily under the key "ReminderTipsVM"; observeFlows feeds its position code
     * notices to the adapter.
     */
    private val assetChangeVm: AssetChangeVM by lazy {
        getScopeViewModel("ReminderTipsVM", AssetChangeVM::class.java)
    }

    /**
     * Created on first use with requireContext, so first access must happen while attached; it is
     * shared by the header scroller and the adapter's rows so they scroll together.
     */
    private val scrollState by lazy(LazyThreadSafetyMode.NONE) {
        SharedHorizontalScrollState(requireContext())
    }

    /**
     * The field sort is passed as a lambda, so the adapter reads the view model's current order
     * each time instead of a snapshot.
     */
    internal val adapter: StockPositionsAdapter by lazy {
        StockPositionsAdapter(
            context,
            positionsViewModel.visibilityHelper,
            { positionsViewModel.getFieldSort() },
            scrollState
        )
    }

    /**
     * 排序器
     */
    private val sorter by lazy {
        // Saves the chosen sort in the header callback and is called by setData on a background
        // dispatcher.
        PositionSorter()
    }

    /**
     * Throws a NullPointerException when called before onCreateView or after onDestroyView.
     */
    fun requireBinding(): StockPositionsFragmentBinding{
        return binding!!
    }

    /**
     * Holds the latest setData pipeline; withContext checks cancellation on entry, so a job
     * cancelled while still sorting never reaches updateList with an older list.
     */
    private var positionsJob: Job? = null

    /**
     * Redraws every row on a bus change; registered in onViewCreated and unregistered in
     * onDestroyView.
     */
    private val busSubscriber = ChangeBusSubscriber {
        adapter.notifyDataSetChanged()
    }

    /**
     * Redraws every row on a market event; added in onViewCreated and removed in onDestroyView.
     */
    private val marketListener = EventBus2.Listener {
        adapter.notifyDataSetChanged()
    }

    /**
     * Last column order applied to the header; onDestroyView resets it to empty so the next view
     * applies a non-empty order again.
     */
    private var orders: List<String> = emptyList()
    internal var needsRefresh = true

    /**
     * Maps header sort tags to statistics names; a tag missing from this map reports no event.
     */
    private val sortTagNames = mapOf(
        "sort_by_market_value" to "持有&市值排序",
        "sort_by_stock_code" to "名称排序",
        "sort_by_today_income" to "今日盈亏排序",
        "sort_by_position_percent" to "仓位占比排序",
    )

    /**
     * One-shot check: the session flag is cleared on the first position emission whether or not
     * the list is empty, and the toast appears only when it is empty.
     */
    private fun checkShareWithoutPosition(isEmpty: Boolean) {
        if (AppSession.pendingShareCheck) {
            if (isEmpty) {
                ToastUtil.showShortToast(R.string.share_without_position)
            }
            AppSession.pendingShareCheck = false
        }
    }

    /**
     * Compares by list equality: ["a","b"] against a stored ["a","b"] returns at once, while
     * ["b","a"] reorders the header views and the adapter's columns.
     */
    internal fun refreshOrders() {
        val newOrders = StockPositionSetVM.getOrders()
        if (newOrders == orders) {
            return
        }
        orders = newOrders
        needsRefresh = true

        topBinding.labelHoldsList.dynamicOrderViews(newOrders)
        adapter.notifyFieldSortChange(newOrders)
    }

    /**
     * Always refreshes silently; a full position reload happens only in trade mode.
     */
    internal fun onShownToUser() {
        positionsViewModel.refreshSilently()

        if (isTradeMode()) {
            positionsViewModel.reloadPositions()
        }
    }

    /**
     * Applies the current column order before reloading, so the first rows shown use the saved
     * order.
     */
    internal fun onFirstVisible(isFirstVisible: Boolean) {
        refreshOrders()

        if (isTradeMode()) {
            positionsViewModel.reloadPositions()
        }
    }

    private fun setupTopView(gParent: FrameLayout) {
        topBinding = PositionsHeaderScrollBinding.inflate(layoutInflater)
        // Applies the font width scale to every header column label and container listed.
        FontManager.updateWidthScale(
            topBinding.flName, topBinding.tvMV, topBinding.layoutPriceContainer,
            topBinding.tvPL, topBinding.tvTodayPL, topBinding.tvRatio,
            topBinding.tvInitialMargin, topBinding.tvCurrency, topBinding.tvIv,
            topBinding.tvDelta, topBinding.tvGamma, topBinding.tvVega,
            topBinding.tvTheta, topBinding.tvRho, topBinding.tvIntr,
            topBinding.tvTime
        )

        // The callback re-applies the current position list, saves the chosen tag and direction,
        // and reports statistics only for tags in sortTagNames.
        val sortTag = sorter.getTopSortTag()
        SortIconClickListener(
            sortTag.toTypedArray(),
            topBinding.root,
        ) { tag, isAsc ->
            setData(positionsViewModel.presenter.positionUiFlow.value)
            sorter.saveSortWay(tag, isAsc)
            sortTagNames[tag]?.let { tagName ->
                EventStatisticsTrade.accountTradePositionFunctionClick(positionsViewModel.exchangeType, tagName)
            }
        }
        sorter.initSortTag(topBinding.root)
        gParent.addView(topBinding.root)
    }

    /**
     * Uses the same arguments flag as the view model factory, so the fragment and its view model
     * always agree on the mode.
     */
    fun isTradeMode(): Boolean {
        return CountListenable.isSelfRefreshEnabled(arguments)
    }

    override fun showInitFailView(errorCode: String?, errorMsg: String?) {
        requireBinding().loadingStatusView.failed(errorMsg, true, false)
    }

    override fun onAttachLoadStatusView(): LoadingStatusView {
        return requireBinding().loadingStatusView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container.
        binding = StockPositionsFragmentBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    /**
     * Teardown reverses onViewCreated: the pending sort job, bus and market listeners, scroll and
     * visibility delegate are released before super runs, and the binding is cleared last.
     */
    override fun onDestroyView() {
        positionsJob?.cancel()
        positionsJob = null

        busSubscriber.unregisterBus()
        EventBus2.getInstance().removeListener(marketListener)

        orders = emptyList()
        scrollState.stopScroll()

        visibleDelegate?.unbind(viewLifecycleOwner)
        visibleDelegate = null

        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view lifecycle here and unbound in onDestroyView, so each new view gets a
        // fresh delegate.
        val delegate = FragmentUserVisibleDelegate(
            this,
            UserVisibleReference(this),
            UserInvisibleReference(this)
        )
        delegate.bind(view, viewLifecycleOwner)
        visibleDelegate = delegate
        // initView must run first: initListeners and observeFlows call setData, which needs
        // topBinding and an attached adapter.
        initView()
        initListeners()
        observeFlows()

        // Registered after the list exists so their redraw callbacks always reach a ready adapter.
        busSubscriber.registerBus()
        EventBus2.getInstance().addListener(marketListener)
    }

    companion object {

        /**
         * Stores "exchange_type" in the arguments, where the view model factory reads it on first
         * access.
         */
        fun newInstance(exchangeType: String): StockPositionsFragment {
            return StockPositionsFragment().apply {
                arguments = Bundle().apply { putString("exchange_type", exchangeType) }
            }
        }
    }

    override fun showInitNoDataView() {
        requireBinding().loadingStatusView.empty(ResourceUtils.getString(R.string.ts_no_position_yet))
    }

    override fun setCountListener(listener: ((String) -> Unit)?) {
        countListener = listener
    }

    /**
     * Outside trade mode the text is dropped even when a listener is set.
     */
    internal fun notifyCountText(text: String) {
        if (isTradeMode()) {
            countListener?.invoke(text)
        }
    }

    override fun showLoadStatus(loadStatusBean: InitLoadVM.LoadStatus, activity: Activity) {
        super.showLoadStatus(loadStatusBean, activity)
        // Logs each status after the base class has shown it.
        HSKLog.d("showLoadStatus", "loadStatusBean:${loadStatusBean}")

    }

    /**
     * Exposes the same view model instance to the base loading fragment.
     */
    override val viewModel: StockPositionsVM get() {
        return positionsViewModel
    }

    private fun initView() {
        requireBinding().marketValueHeader.setMarketType("STOCK")
        // The market value header is shown only outside trade mode.
        requireBinding().marketValueHeader.visibility = if (isTradeMode()) View.GONE else View.VISIBLE
        setupTopView(requireBinding().layoutTop)
        topBinding.hsvHeader.bindScrollState(scrollState)
        // Rows keep a fixed size, view type 0 gets a pool of 20 recycled views, and item
        // animations are off, so each setNewData redraws without animating.
        requireBinding().recyclerView.setItemHorizontalScrollOptimize(true)
        requireBinding().recyclerView.setHasFixedSize(true)
        requireBinding().recyclerView.recycledViewPool.setMaxRecycledViews(0, 20)
        requireBinding().recyclerView.itemAnimator = null
        requireBinding().recyclerView.adapter = adapter
        // Adds 40dp of space below the list.
        requireBinding().recyclerView.addItemDecoration(BottomSpaceItemDecoration(40.dpToPxInt()))
    }

    private fun initListeners() {
        requireBinding().marketValueHeader.setOnAccruedInterestClickListener {
            // Uses the current value of the market value flow for today's profit and loss, so the
            // page shows the last figure the header received.
            ProfitSharePageFragment.launch(context, ProfitShareBean(
                positionsViewModel.exchangeType,
                positionsViewModel.presenter.marketValueUiFlow.value.todayProfitLossFormatted,
                null,
                null,
                false
            ))
        }
        // Row and section views look up the raw adapter item, while child buttons use
        // getDisplayItem; a null item ends handling.
        adapter.setOnItemChildClickListener { quickAdapter, view, position ->
            // Row and section views carry the item itself; child buttons resolve their owning row
            val item =
                if (view.id == R.id.clItem || view.id == R.id.hsv_item || view.id == R.id.clName || view.id == R.id.includeSection || view.id == R.id.hsvItemSection) adapter.getItem(position) as StockPositionUiModel?
                else adapter.getDisplayItem(position)
            if (item == null) return@setOnItemChildClickListener
            if (view.id == R.id.clName) {
                // Combo headers fold by rowKey, while plain sections below fold by stockCode, so a
                // section with a null code changes no state but still re-applies the list.
                if (item.isComboHeader) {
                    positionsViewModel.sectionExpandStateMap[item.rowKey] = !item.isUnfolded
                    needsRefresh = true
                    setData(positionsViewModel.presenter.positionUiFlow.value)
                }
            } else if (view.id == R.id.clItem || view.id == R.id.hsv_item) {
                // In trade mode a row click posts an IndexedEntry on the default EventBus;
                // otherwise the row expands or collapses, and collapsing hides its cover guide.
                if (isTradeMode()) {
                    val async = IndexedEntry(item.stockCode, item.stockName, item.dataType.toSafeInt())
                    EventBus.getDefault()
                        .post(async)
                } else {
                    adapter.expansionChanged(item.rowKey, position, true) { expanded, itemPosition ->
                        if (!expanded) {
                            quickAdapter.getViewByPosition(requireBinding().recyclerView, itemPosition, R.id.clCoverGuide)?.visibility = View.GONE
                        }
                    }
                }
                // The position click is reported in both modes.
                reportPositionEvent(item.stockCode)
            } else if (view.id == R.id.includeSection || view.id == R.id.hsvItemSection) {
                val newExpand = !item.isUnfolded
                item.stockCode?.let { sectionKey ->
                    positionsViewModel.sectionExpandStateMap[sectionKey] = newExpand
                }
                needsRefresh = true
                setData(positionsViewModel.presenter.positionUiFlow.value)
            } else if (view.id == R.id.btn_buyIn) {
                // Passes 3 as the order source code.
                openBuyOrder(item, activity, 3)
                reportToolEvent(item.stockCode, "下单")
            } else if (view.id == R.id.btn_quotation) {
                openQuotation(item, activity)
                reportToolEvent(item.stockCode, "行情")
            } else if (view.id == R.id.btn_condition) {
                openConditionOrders(item, activity)
                reportToolEvent(item.stockCode, "条件单")
            } else if (view.id == R.id.show_orders) {
                openShareOrders(item, activity)
                reportToolEvent(item.stockCode, "晒单")
            } else if (view.id == R.id.llCoverStrategy) {
                CoverStrategyMainFragment.startIntroOrCoverStrategyMainFragment(
                    childFragmentManager,
                    item.stockCode,
                    item.stockName,
                    item.dataType,
                    item.lastPrice,
                    item.positionQuantityRaw,
                    item.costPriceRaw,
                    activity
                )
                // After the cover strategy page opens, this row's cover guide is hidden.
                quickAdapter.getViewByPosition(requireBinding().recyclerView, position, R.id.clCoverGuide)?.visibility = View.GONE
                reportToolEvent(item.stockCode, "备兑")
            } else if (view.id == R.id.ivCloseCoverGuide) {
                quickAdapter.getViewByPosition(requireBinding().recyclerView, position, R.id.clCoverGuide)?.visibility = View.GONE
            } else if (view.id == R.id.flOption) {
                ProviderHub.openStock(context, StockBaseInfo(item.stockName?:"", item.stockCode?:"", item.dataType.toSafeInt()))
                reportToolEvent(item.stockCode, "期权")
            } else if (view.id == R.id.flWarnt) {
                ProviderHub.getWarrantProvider().openWarrantFromActivity(activity, bundleOf("name" to item.stockName, "stock_code" to item.stockCode, "stock_type" to item.dataType.toSafeInt(), "tab" to 1))
                reportToolEvent(item.stockCode, "轮证")
            } else if (view.id == R.id.btnVisibilityToggle) {
                // Combo legs cannot be hidden; toggleVisibility returns the new state, which picks
                // the statistics label.
                if (item.isComboLeg) return@setOnItemChildClickListener
                val visible = positionsViewModel.visibilityHelper.toggleVisibility(item.rowKey)
                needsRefresh = true
                setData(positionsViewModel.presenter.positionUiFlow.value)
                reportToolEvent(item.stockCode, if (visible) "隐藏" else "显示")
            }
        }
    }

    /**
     * 打开行情页面
     */
    private fun openQuotation(
        item: StockPositionUiModel,
        context: Context
    ) {
        // Opening the quote page runs inside a coroutine launched through ScopeConfig.
        ScopeConfig.launch {
            ProviderHub.openQuotesDetail(
                context,
                StockBaseInfo(item.stockName ?: "", item.stockCode ?: "", item.dataType.toSafeInt())
            )
        }
    }

    /**
     * 打开条件单弹窗
     */
    private fun openConditionOrders(
        item: StockPositionUiModel,
        context: Context
    ) {
        // The context must be an Activity, or this cast throws; missing name and code become empty
        // strings.
        ConditionManager.startConditionOrdersDialog(
            context as Activity,
            item.stockCode ?: "",
            item.stockName ?: "",
            item.dataType.toSafeInt(),
            4
        )
    }
    /**
     * 打开晒单弹窗
     */
    private fun openShareOrders(
        item: StockPositionUiModel,
        context: Context
    ) {
        // Turns the row into the share order data, using the row's data type as an int.
        val shareOrderBean = StockPositionsVM.convert(
            item,
            item.dataType.toSafeInt()
        )
        OrderSharePageFragment.start(
            context,
            shareOrderBean
        )
    }


    private fun openBuyOrder(
        item: StockPositionUiModel,
        context: Context,
        from: Int,
    ) {
        // Opens the buy page with a fixed source label and the caller's source code.
        TransBuyActivity.start(
            context,
            item.dataType.toSafeInt(),
            item.stockCode ?: "",
            item.stockName ?: "",
            "交易_持仓_下单",
            from,
        )
    }

    private fun reportPositionEvent(code: String?) {
        // Reports a position click under the "持仓" page label for this exchange type.
        EventStatisticsTrade.accountTradeStockClick(positionsViewModel.exchangeType, "持仓", code)
    }

    private fun reportToolEvent(code: String?, name: String) {
        // Reports a tool click with the tool's name under the same page label.
        EventStatisticsTrade.accountTradeStockFunctionClick(positionsViewModel.exchangeType, "持仓", code, name)
    }

    private fun observeFlows() {
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // Like the other flow collectors below, collection runs only while the view is at
            // least STARTED.
            positionsViewModel.isMarginAccountFlow().collectWithLifecycle(owner, Lifecycle.State.STARTED) {
                adapter.notifyDataSetChanged()
            }
        }

        owner.lifecycleScope.launch {
            positionsViewModel.presenter.positionUiFlow.collectWithLifecycle(owner, Lifecycle.State.STARTED) { positions ->
                setData(positions)
                // Each emission re-applies the list and settles the pending share check.
                checkShareWithoutPosition(positions.isEmpty())
            }
        }
        owner.lifecycleScope.launch {
            positionsViewModel.getSelectedPositionCountsUiFlow().collectWithLifecycle(owner, Lifecycle.State.STARTED) { queryAccountPositionCount ->
                notifyCountText(positionsViewModel.getSelectedPositionRawCountText(queryAccountPositionCount).orEmpty())
            }
        }
        owner.lifecycleScope.launch {
            positionsViewModel.presenter.marketValueUiFlow.collectWithLifecycle(owner, Lifecycle.State.STARTED) { security ->
                requireBinding().marketValueHeader.setData(security)

            }
        }
        owner.lifecycleScope.launch {
            // Only a real change of the eye state refreshes the rows
            var isOpenEye = EyeStateManager.isOpenEye.value
            EyeStateManager.isOpenEye.collectLatest { openEye ->
                if (openEye != isOpenEye) {
                    isOpenEye = openEye
                    adapter.notifyDataSetChanged()
                }
            }
        }

        // The notice map is copied into a mutable map before it reaches the adapter.
        assetChangeVm.positionCodeChangeNoticeLD.observe(viewLifecycleOwner){ map ->
            adapter.setStockExtNoticeMapAndUpdate(map!!.toMutableMap())
        }
    }

    private fun setData(positions: List<StockPositionUiModel>) {
        // Cancels the previous pipeline first, so only the latest list can reach the adapter.
        positionsJob?.cancel()
        // Sorting by the header's sort state, adding section fold state, hiding with re-sorting,
        // and flattening all run on the Default dispatcher.
        positionsJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            val sortedPositions = sorter.sort(topBinding.root, positions)
            val withSectionState = positionsViewModel.setSectionUnfoldStatus(sortedPositions)
            val hideAndReSort = positionsViewModel.hideAndReSort(withSectionState)
            val flatList = positionsViewModel.flatListForShow(hideAndReSort)
            // The adapter is changed only on the main thread.
            withContext(Dispatchers.Main) {
                updateList(flatList)
            }
        }
    }

    private fun updateList(flatList: List<StockPositionUiModel>) {
        // Replaces the whole adapter list with the flattened rows.
        adapter.setNewData(flatList)
    }

}
