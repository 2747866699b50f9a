/*
 * Shows the crypto holdings list: it observes the view model's position flow, sorts each snapshot
 * off the main thread, moves hidden rows to the end and hands the result to the adapter, which
 * binds each row through bindItem. A header row shares one horizontal scroll state with the rows
 * and holds the sort icons. Tapping a sort icon re-sorts the list and records an analytics event.
 * The firstBind flag and the sortGeneration counter are shared by the sort, hide and
 * column-reorder paths: they choose between a full data reset and a diff update, and they drop
 * stale results. Bus listeners are registered in onCreateView and onViewCreated and removed in
 * onDestroyView, and binding is nulled last so late async work can tell that the view is gone.
 */
package com.dordevo.trade.account.crypto.asset.positions

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.chad.library.adapter.base.BaseViewHolder
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.trade.account.crypto.presentation.uimodel.CryptoPositionUiModel
import com.hs.kmp.trade.account.securityaccount.presentation.EyeStateManager
import com.dordevo.common.utils.onMultiClick
import com.dordevo.core.uikit.itemdecoration.BottomSpaceItemDecoration
import com.dordevo.core.uikit.sharedhorizontalscroll.SharedHorizontalScrollState
import com.dordevo.trade.account.R
import com.dordevo.trade.account.crypto.asset.positions.vm.CryptoPositionSorter
import com.dordevo.trade.account.crypto.asset.positions.vm.CryptoPositionsVM
import com.dordevo.trade.common.bus.registerBus
import com.dordevo.trade.common.bus.unregisterBus
import com.dordevo.trade.core.accountpagenavigation.AccountContainerNavigationConsumer
import com.dordevo.trade.core.accountpagenavigation.PageHandleResult
import com.dordevo.trade.eventstatitics.EventStatisticsTrade
import com.dordevo.trade.placeorder.main.ui.CountListenable
import com.dordevo.trade.placeorder.main.ui.TransBuyActivity
import com.dordevo.trade.positions.account.ui.OrderSharePageFragment
import com.dordevo.trade.positions.positionset.vm.CryptoPositionSetVM
import com.dordevo.widget.manager.FontManager
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.parseIntValue
import com.draledor.controls.LoadingStatusView
import com.draledor.fragment.LazyFragment
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.config.AppSession
import com.draledor.stock.coroutine.globalLaunch as launchGlobal
import com.draledor.stock.coroutine.launchOnUI
import com.draledor.stock.coroutine.lifecycleScopeLaunch
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.market.PageContentBundles
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.bus.ParsedInt
import app.bus.event.ChangeBusSubscriber
import app.bus.event.StockDeliverInfo
import events.EventBus2
import events.EventBusHelper
import app.model3.IndexedEntry
import binding2.CryptoPositionsListBinding
import binding2.CryptoPositionsTopScrollBinding
import binding2.ItemTradeHoldingBinding
import router.ProviderHub
import sort.SortIconClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as a loading-state fragment and can report a position count to a host through
 * CountListenable. As an account navigation target it accepts only the CRYPTO_ASSET page key.
 */
@Instrumented
class CryptoPositionsFragment : HsLoadDataFragment(), CountListenable, AccountContainerNavigationConsumer {

    /**
     * Nullable so async callbacks can bail out after onDestroyView clears it; it is non-null only
     * between onCreateView and onDestroyView.
     */
    private var binding: CryptoPositionsListBinding? = null
    override val viewModel by viewModels<CryptoPositionsVM>()
    /**
     * Position-set view model that supplies the custom column order through orderKey and reorders
     * header columns; it is also handed to the adapter.
     */
    private val vm by viewModels<CryptoPositionSetVM>()
    private val sorter by lazy { CryptoPositionSorter() }
    /**
     * True means the next bind replaces the adapter data wholesale instead of diffing. It is set
     * again whenever the hide state or the column order changes, so every row rebinds.
     */
    private var firstBind = true
    /**
     * Incremented on each sort request, and a finished sort applies only if no newer request has
     * started. For example, if requests 3 and 4 overlap and 3 finishes last, it sees
     * sortGeneration 4 and is discarded.
     */
    private var sortGeneration = 0
    /**
     * The last column order applied. It starts empty and is reset in onDestroyView, so the first
     * visibility after the view is recreated always re-sorts.
     */
    private var orderKey: String = ""
    /**
     * One scroll state shared by the header and every row, so their horizontal offsets stay
     * aligned. It is created on first use through requireContext, so that first access must happen
     * while the fragment is attached.
     */
    private val scrollState by lazy(LazyThreadSafetyMode.NONE) {
        SharedHorizontalScrollState(requireContext())
    }
    /**
     * Stable ids keep row identity across diff updates and notifyDataSetChanged. The adapter calls
     * bindItem for each bound row along with its expanded state.
     */
    private val adapter by lazy {
        CryptoPositionsAdapter(
            cxt = context,
            visibilityHelper = viewModel.visibilityHelper,
            convertCallback = { helper, itemBinding, item, expanded ->
                bindItem(helper, itemBinding, item, expanded)
            },
            horizontalScrollState = scrollState
        ).apply {
            setHasStableIds(true)
            setPositionSetVm(vm)
        }
    }
    /**
     * Rebinds every row whenever this bus subscriber fires; it is registered in onViewCreated and
     * unregistered in onDestroyView.
     */
    private val binder = ChangeBusSubscriber {
        adapter.notifyDataSetChanged()
    }
    /**
     * Re-sorts the latest snapshot from the position flow, stores the chosen tag and state through
     * the sorter, then records an analytics event for the tag.
     */
    private val orderChangeListener =
        SortIconClickListener.OrderChangeListener { tag, currentState ->
            bindHoldsList(viewModel.presenter.positionUiFlow.value)
            sorter.saveSortWay(tag, currentState)
            // Each tag maps to its own analytics label; sort_by_gain records nothing.
            when (tag) {
                "sort_by_stock_code" -> {
                    //名称排序
                    EventStatisticsTrade.accountTradePositionFunctionClick(
                        ExchangeType.CRYPTO_HBL.code,
                        "名称排序"
                    )
                }

                "sort_by_market_value" -> {
                    //持有&市值排序
                    EventStatisticsTrade.accountTradePositionFunctionClick(
                        ExchangeType.CRYPTO_HBL.code,
                        "持有&市值排序"
                    )
                }

                "sort_by_today_income" -> {
                    //今日盈亏排序
                    EventStatisticsTrade.accountTradePositionFunctionClick(
                        ExchangeType.CRYPTO_HBL.code,
                        "今日盈亏排序"
                    )
                }

                "sort_by_gain" -> {}
                "sort_by_currency_colon" -> {
                    //货币排序
                    EventStatisticsTrade.accountTradePositionFunctionClick(
                        ExchangeType.CRYPTO_HBL.code,
                        "货币排序"
                    )
                }

                "sort_by_position_percent" -> {
                    //仓位占比排序
                    EventStatisticsTrade.accountTradePositionFunctionClick(
                        ExchangeType.CRYPTO_HBL.code,
                        "仓位占比排序"
                    )
                }
            }
        }
    /**
     * A second bus listener that also rebinds all rows; it is added in onViewCreated and removed
     * in onDestroyView.
     */
    private val dataChangeListener = EventBus2.Listener {
        adapter.notifyDataSetChanged()
    }
    /**
     * True when the fragment arguments enable self refresh. In that mode counts go to
     * countListener, row taps are posted instead of expanding rows, assets refresh when the
     * fragment is shown and load when it is hidden.
     */
    private val isEmbedded: Boolean
        get() = CountListenable.isSelfRefreshEnabled(arguments)


    /**
     * Set by the host through setCountListener and called only while isEmbedded.
     */
    private var countListener: ((String) -> Unit)? = null
    /**
     * Initialised in inflateTopLayout during initView. sortAndBindData and resortIfOrderChanged
     * read it, so they must not run before the view is set up.
     */
    private lateinit var topBinding: CryptoPositionsTopScrollBinding
    private var sortPopup: SortIconClickListener? = null

    /**
     * Refreshes assets on a delivery event, but only while the parent lazy fragment is visible to
     * the user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(info: StockDeliverInfo) {
        if (isParentVisible()) {
            if (isEmbedded) {
                viewModel.refreshAssets()
            } else {
                viewModel.refreshAssets()
            }
        }
    }

    /**
     * Same refresh for integer bus events, limited to value 55 and to times when the parent is
     * visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(busEvent: ParsedInt) {
        if (isParentVisible() && busEvent.value == 55) {
            if (isEmbedded) {
                viewModel.refreshAssets()
            } else {
                viewModel.refreshAssets()
            }
        }
    }

    /**
     * 处理实际仓位数据
     */
    private fun sortAndBindData(
        holdsList: List<CryptoPositionUiModel>
    ) {
        // Claims a new generation before starting, so any earlier in-flight sort becomes stale.
        val generation = ++sortGeneration
        // Sorting and hide-state work run on the Default dispatcher, and sorter.sort receives the
        // header root.
        lifecycleScopeLaunch(Dispatchers.Default) {
            val sortedList = sorter.sort(topBinding.root, holdsList)
            // applyHideState may set firstBind here, on the background thread, before the
            // main-thread bind below reads it.
            val list = applyHideState(sortedList)

            withContext(Dispatchers.Main) {
                // 视图已销毁/解绑时直接退出，避免访问绑定导致异常。
                val currentBinding = binding ?: return@withContext
                // The generation check runs inside a further UI launch, so a sort started even
                // after this one finished still supersedes it.
                launchOnUI {
                    if (generation != sortGeneration) return@launchOnUI
                    // A relayout is requested when the row count changes or on a full reset, for
                    // example going from 5 rows to 6. The RecyclerView has fixed size set, so it
                    // would not remeasure for a content change on its own.
                    val needRelayout =
                        adapter.data.size != list.size || firstBind
                    // A full reset is used for the first bind and after hide or order changes;
                    // otherwise a diff callback updates only the rows that changed.
                    if (firstBind) {
                        adapter.setNewData(list.toMutableList())
                        firstBind = false
                    } else {
                        adapter.setNewDiffData(
                            CryptoPositionsDiffCallback(
                                list.toMutableList()
                            )
                        )
                    }
                    if (needRelayout) {
                        currentBinding.recyclerView.requestLayout()
                    }
                }
            }
        }
    }

    /**
     * 将隐藏的数据置为正确显示状态，并排序到列表最后。
     */
    private fun applyHideState(holdsList: List<CryptoPositionUiModel>): List<CryptoPositionUiModel> {
        // Copies the visibility helper's state into each row's isHideInfo, inverted, with null
        // passing through as null.
        holdsList.takeIf { it.isNotEmpty() }?.forEach {
            // If a row's stored hide flag disagrees with the helper, a full reset is forced so the
            // next bind replaces all data instead of diffing.
            if (!firstBind) {
                if (it.isHideInfo != viewModel.visibilityHelper.getVisibility(it.stockCode)?.not()) firstBind = true
            }
            it.isHideInfo = viewModel.visibilityHelper.getVisibility(it.stockCode)?.not()
        }
        // Hidden rows are moved to the end, keyed by stock code, with a null code treated as an
        // empty string.
        return viewModel.visibilityHelper.sortHiddenToLast(holdsList) { it.stockCode.orEmpty() }
    }

    /**
     * 自定义列表排序设置改了，刷新仓位列表
     */
    private fun resortIfOrderChanged() {
        // Does nothing when the custom column order is unchanged since the last check.
        val currentKey = vm.orderKey
        if (currentKey == orderKey) return

        orderKey = currentKey
        // Forces the next list bind to reset all data, then reorders the header columns and
        // rebinds the rows to match.
        firstBind = true
        vm.sortPositionViews(topBinding.container)
        adapter.notifyDataSetChanged()
    }

    /**
     * 统一点击埋点字段
     */
    private fun trackPositionClick(stockCode: String?) {
        EventStatisticsTrade.accountTradeStockClick(
            ExchangeType.CRYPTO_HBL.code,
            "持仓",
            stockCode
        )
    }

    /**
     * 统一功能点击埋点字段
     */
    private fun trackPositionAction(stockCode: String?, action: String) {
        EventStatisticsTrade.accountTradeStockFunctionClick(
            ExchangeType.CRYPTO_HBL.code,
            "持仓",
            stockCode,
            action
        )
    }

    /**
     * 下单按钮点击
     */
    private fun openBuyPage(item: CryptoPositionUiModel, context: Context, actionFrom: Int) {
        // Opens the order page with the parsed market type, code, name, a source label and the
        // caller's actionFrom value.
        TransBuyActivity.start(
            context,
            item.dataType.parseIntValue(),
            item.stockCode,
            item.stockName,
            "交易_持仓_下单",
            actionFrom
        )
    }

    /**
     * 行情按钮点击
     */
    private fun openQuotation(item: CryptoPositionUiModel, context: Context) {
        // Builds the stock info and opens the detail page through the global launcher, not the
        // view lifecycle scope.
        launchGlobal(block = {
            val info = StockBaseInfo(
                item.stockName,
                item.stockCode,
                item.dataType.parseIntValue()
            )
            PageContentBundles.openStockDetail(context, info, "账户页", "持仓列表")
        })
    }

    /**
     * 晒单按钮点击
     */
    private fun openShare(item: CryptoPositionUiModel, context: Context) {
        // Converts the row into the share model using the parsed market type, then opens the share
        // page.
        val model = CryptoPositionsVM.convert(item, item.dataType.parseIntValue())
        OrderSharePageFragment.start(context, model)
    }

    /**
     * 订阅持仓列表、持仓数量、请求状态与显隐状态
     */
    private fun addObservers() {
        // Each position emission first drops visibility records for codes no longer held, then
        // re-sorts and rebinds, then reports the shown quantity. All these collectors are tied to
        // the view lifecycle scope.
        viewModel.presenter.positionUiFlow
            .onEach { data ->
                // 最新持仓代码集合，用于清理无效的显隐记录
                pruneVisibility(data.mapNotNullTo(mutableSetOf()) { it.stockCode })
                bindHoldsList(data)
                notifyCountText(viewModel.presenter.getShowPositionQuantity())
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // A separate count flow also reports its count when present; null counts are ignored.
        viewModel.dispatcher.positionCountUiFlow
            .onEach { countInfo ->
                countInfo.countNum?.let {
                    notifyCountText(it.toString())
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.dispatcher.requestStateFlow
            .onEach { }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Every change of the eye toggle state is forwarded to the adapter.
        EyeStateManager.isOpenEye
            .onEach {
                adapter.notifyEyeChanged(it)
            }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Null lists are ignored. Otherwise the sort is queued on the UI, and the empty-share tip is
     * checked right away using the unsorted list's emptiness.
     */
    private fun bindHoldsList(holdsList: List<CryptoPositionUiModel>?) {
        holdsList?.let {
            launchOnUI {
                sortAndBindData(holdsList)
            }
            showShareEmptyTip(it.isEmpty())
        }
    }

    /**
     * Counts reach the host only in embedded mode.
     */
    private fun notifyCountText(countText : String){
        if (isEmbedded) {
            countListener?.invoke(countText)
        }
    }

    /**
     * 判断父容器是否可见，用于事件过滤。
     */
    private fun isParentVisible(): Boolean {
        // Returns false when the parent is not a LazyFragment, so bus events are then ignored.
        val parentLazy = parentFragment as? LazyFragment<*>
        return parentLazy?.isVisibleToUser ?: false
    }

    /**
     * 同步可见性存储与最新持仓，清理无效代码避免脏数据堆积。
     */
    private fun pruneVisibility(newStockList: Set<String>) {
        viewModel.visibilityHelper.removeInvalidKeys(newStockList)
    }

    /**
     * 关闭列表的变化动画
     */
    private fun disableItemAnimations() {
        (binding!!.recyclerView.itemAnimator)?.addDuration = 0
        (binding!!.recyclerView.itemAnimator)?.changeDuration = 0
        (binding!!.recyclerView.itemAnimator)?.moveDuration = 0
        (binding!!.recyclerView.itemAnimator)?.removeDuration = 0
        (binding!!.recyclerView.itemAnimator as? SimpleItemAnimator)?.apply {
            // Turns off change animations, which would otherwise cross-fade rows on each rebind.
            supportsChangeAnimations = false
        }
    }

    /**
     * Valid only while the view exists.
     */
    override fun onAttachLoadStatusView(): LoadingStatusView {
        return binding!!.loadingStatusView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // EventBus registration here is paired with unregistration in onDestroyView, so it follows
        // the view lifecycle rather than the fragment's.
        binding = CryptoPositionsListBinding.inflate(inflater, container, false)
        EventBusHelper.register(this)
        return binding!!.root
    }

    private fun initView() {
        // Needs binding to exist. The header is inflated before the sort listener and sort icons
        // are created, because both need topBinding.
        disableItemAnimations()

        //列表头部
        inflateTopLayout(binding!!.layoutTop)

        // Given the sorter's tags and the header root, the listener calls orderChangeListener when
        // a sort icon is tapped.
        sortPopup = SortIconClickListener(
            sorter.topSortTag.toTypedArray(),
            topBinding.root,
            orderChangeListener
        )

        //排序图标初始化
        sorter.initSortTag(topBinding.root)

        // Reading adapter here creates it lazily, which also creates the shared scroll state.
        binding!!.recyclerView.apply {
            setItemHorizontalScrollOptimize(true)
            setHasFixedSize(true)
            itemAnimator = null
            adapter = this@CryptoPositionsFragment.adapter
            addItemDecoration(BottomSpaceItemDecoration(40.dpToPxInt()))
        }
    }

    /**
     * 加载列表头部并绑定横向滚动状态
     */
    private fun inflateTopLayout(container: FrameLayout) {
        // The header is inflated without a parent and then added to the container. Binding its
        // scroll view to scrollState keeps the header columns in step with the rows.
        topBinding = CryptoPositionsTopScrollBinding.inflate(layoutInflater)
        //头部添加column
        topBinding.headerScroll.bindScrollState(scrollState)
        container.addView(topBinding.root)
        // Applies the font width scale to the header frame and its column titles.
        FontManager.updateWidthScale(
            topBinding.frame,
            topBinding.tvMV,
            topBinding.tvPrice,
            topBinding.tvPL,
            topBinding.tvTodayPL,
            topBinding.tvRatio,
            topBinding.tvCurrency
        )
    }


    @SensorsDataInstrumented
    private fun onItemClick(item: CryptoPositionUiModel, helper: BaseViewHolder, view: View?) {
        // The enter and end calls wrap the click handling for instrumentation. Embedded mode posts
        // the tapped instrument on the default EventBus for the host; standalone mode asks the
        // adapter to change this row's expansion.
        MethodInfo.onClickEventEnter(view, CryptoPositionsFragment::class.java)
        if (isEmbedded) {
            val indexedEntry =
                IndexedEntry(item.stockCode, item.stockName, item.dataType.parseIntValue())
            EventBus.getDefault().post(indexedEntry)
        } else {
            adapter.expansionChanged(item.stockCode, helper.bindingAdapterPosition, true) {}
        }
        trackPositionClick(item.stockCode)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

    /**
     * 绑定item数据
     */
    private fun bindItem(
        helper: BaseViewHolder,
        binding: ItemTradeHoldingBinding,
        item: CryptoPositionUiModel,
        isExpanded: Boolean
    ) {
        // 下单
        binding.btnBuyIn.onMultiClick {
            // The trade alert check and the order page both use action source 3.
            ProviderHub.getTradeProvider()
                .checkTradeAlert(activity, item.stockCode, item.stockName, null, null, 3)
            openBuyPage(item, it.context, 3)
            trackPositionAction(item.stockCode, "下单")

        }
        //行情
        binding.btnQuotation.onMultiClick {
            openQuotation(item, it.context)
            trackPositionAction(item.stockCode, "行情")
        }
        //晒单
        binding.showOrders.onMultiClick {
            openShare(item, it.context)
            trackPositionAction(item.stockCode, "晒单")
        }
        //隐藏
        binding.btnVisibilityToggle.onMultiClick {
            // toggleVisibility returns the new hidden state. firstBind forces a full reset so the
            // toggled row rebinds, then the latest snapshot is re-sorted with hidden rows moved to
            // the end.
            val currentlyHidden = viewModel.visibilityHelper.toggleVisibility(item.stockCode)
            firstBind = true
            bindHoldsList(viewModel.presenter.positionUiFlow.value)
            trackPositionAction(item.stockCode, if (currentlyHidden) "隐藏" else "显示")
        }
        // The whole row and its horizontal scroll area share one listener, so taps inside the
        // scroll view also count as row clicks.
        val clickListener = View.OnClickListener { onItemClick(item, helper, it) }
        helper.itemView.setOnClickListener(clickListener)
        binding.hsvItem.setOnClickListener(clickListener)
    }

    /**
     * 标记待检查时，无持仓则提示一次无可分享持仓
     *
     * @param isEmpty
     */
    private fun showShareEmptyTip(isEmpty: Boolean) {
        // The pending flag is cleared on the first list bind after it is set, so the toast shows
        // at most once per check.
        if (AppSession.pendingShareCheck) {
            if (isEmpty) {
                ToastUtil.showShortToast(R.string.share_without_position)
            }
            AppSession.pendingShareCheck = false
        }
    }

    /**
     * 按最新的排序设置刷新列表
     */
    override fun notifyVisible(isFirstVisible: Boolean) {
        // On each visibility the list re-sorts only if the custom column order changed; embedded
        // mode also refreshes assets.
        super.notifyVisible(isFirstVisible)
        resortIfOrderChanged()
        if (isEmbedded) {
            viewModel.refreshAssets()
        }
    }

    /**
     * On hide, stored visibility is refreshed, and embedded mode loads assets.
     */
    override fun onInvisible2() {
        super.onInvisible2()
        viewModel.refreshVisibility()
        if (isEmbedded) {
            viewModel.loadAssets()
        }
    }

    /**
     * Only the crypto asset page key is handled here; every other key is rejected.
     */
    override fun navigatePage(pageKey: String): PageHandleResult {
        return when (pageKey) {
            "CRYPTO_ASSET" -> PageHandleResult.HANDLED

            else -> PageHandleResult.REJECTED
        }
    }

    /**
     * Shows the failure state with the error message; the error code is not used.
     */
    override fun showInitFailView(errorCode: String?, errorMsg: String?) {
        binding!!.loadingStatusView.failed(errorMsg, true, false)
    }

    override fun showInitNoDataView() {
        binding!!.loadingStatusView.empty(ResourceUtils.getStringById(R.string.ts_no_position_yet))
    }

    /**
     * Unregisters the bus listeners, clears orderKey so the next view re-applies the column order,
     * and stops the shared scroll before the superclass runs. binding is cleared last, so pending
     * sort callbacks exit.
     */
    override fun onDestroyView() {
        EventBusHelper.unregister(this)
        binder.unregisterBus()
        EventBus2.getInstance().removeListener(dataChangeListener)
        orderKey = ""
        scrollState.stopScroll()
        super.onDestroyView()
        binding = null
    }

    override fun setCountListener(listener: ((String) -> Unit)?) {
        countListener = listener
    }


    /**
     * Order matters here: initView builds the header and adapter before the observers start
     * binding data, and the bus listeners are added last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        addObservers()
        binder.registerBus()
        EventBus2.getInstance().addListener(dataChangeListener)
    }

    companion object {
        /**
         * 创建持仓列表 Fragment 实例。
         */
        fun newInstance(): CryptoPositionsFragment = CryptoPositionsFragment()
    }
}
