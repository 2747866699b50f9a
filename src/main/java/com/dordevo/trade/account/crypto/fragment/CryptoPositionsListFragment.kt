/*
 * Shows one exchange's crypto positions as a sortable list whose rows scroll sideways together
 * with a shared header. Position models come from the view model's positionUiFlow. Each emission
 * prunes the per-stock hide flags, then is sorted on a background dispatcher and handed to the
 * adapter, either as a full reset or as a diff. Eye state, refresh requests and tab counts come
 * from view models in the parent fragment's store when there is a parent, so sibling pages share
 * them. Bus and listener registrations made while the view is created are removed in
 * onDestroyView, and the hide flags are saved whenever the page becomes invisible.
 */
package com.dordevo.trade.account.crypto.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import trade.binding.TopScrollBinding
import trade.binding.TsFragmentPositionListBinding
import app.bus.event.ChangeBusSubscriber
import app.bus.event.StockDeliverInfo
import com.chad.library.adapter.base.BaseViewHolder
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.flow.observeSticky
import com.hs.kmp.biz.trade.assets.presentation.stock.home.StockPositionUiModel
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.account.assetinfo.vm.AccountEyeVM
import com.dordevo.trade.account.assetinfo.vm.TabCountVM
import com.dordevo.trade.account.crypto.adapter.CryptoPositionsQuickAdapter
import com.dordevo.trade.account.crypto.vm.CryptoPositionsVM
import com.dordevo.trade.common.bus.TransBizBusWrap
import com.dordevo.trade.common.bus.registerBus
import com.dordevo.trade.common.bus.unregisterBus
import com.dordevo.trade.common.widget.scroll.ScrollDriver
import com.dordevo.trade.eventstatitics.EventStatisticsTrade
import com.dordevo.trade.eventstatitics.TransBuyStatistics
import com.dordevo.trade.futures.vm.ParamsChangedVM
import com.dordevo.trade.positions.account.vm.PositionSorter
import com.dordevo.trade.positions.account.vm.PositionsDiffCallback
import com.dordevo.trade.positions.account.vm.toBuyInPage
import com.dordevo.trade.positions.account.vm.toQuotationPage
import com.dordevo.trade.positions.account.vm.toShareOrderPage
import com.dordevo.trade.positions.positionset.vm.CryptoPositionSetVM
import com.dordevo.trade.account.positionset.ui.PositionSettingFragment
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.parseIntValue
import com.draledor.controls.LoadingStatusView
import com.draledor.fragment.LazyFragment
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.guide.NewbieGuide
import com.draledor.stock.config.AppSession
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.ext.createVM
import com.draledor.stock.ext.getInvestStudy
import com.draledor.stock.ext.toResStr
import com.draledor.viewmodel.InitLoadVM
import events.EventBusHelper
import invest.InvestStudyCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import app.log.Logger
import app.bus.ParsedInt
import app.model3.IndexedEntry
import events.EventBus2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.ProviderHub
import user.settings.UserSettings
import sort.SortIconClickListener
import java.util.concurrent.ConcurrentHashMap

class CryptoPositionsListFragment : HsLoadDataFragment() {
    private lateinit var binding: TsFragmentPositionListBinding
    /**
     * Built with a factory so the exchange code and page tag reach the constructor; with tag 0 the
     * view model lives in the parent fragment's store when a parent exists, so the parent and this
     * page see the same data.
     */
    override val viewModel: CryptoPositionsVM by lazy {
        val code = ExchangeType.CRYPTO_HBL.code
        val pageTag = arguments?.getInt("argsPageTag") ?: 0
        // 页面标记为 0 时与父页面共用 ViewModel
        val owner: Fragment = if (pageTag == 0) parentFragment ?: this else this
        owner.createVM(CryptoPositionsVM::class.java, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                CryptoPositionsVM(code, pageTag) as T
        })
    }
    private val sorter by lazy {
        PositionSorter()
    }
    /**
     * Created on first use, which happens after scrollDriver and positionSetVm exist; stable ids
     * let the diff path keep row views across updates.
     */
    private val adapter by lazy {
        CryptoPositionsQuickAdapter(context, ::convert).apply {
            setHasStableIds(true)
            setScrollDriver(scrollDriver)
            setPositionSetVM(positionSetVm)
        }
    }
    // 收益是否隐藏
    private val hideInfoMap: ConcurrentHashMap<String, Boolean> by lazy {
        ConcurrentHashMap(UserSettings.getInstance().getPositionHideMap(viewModel.exchangeType))
    }
    /**
     * Scoped to the parent's store (or this fragment's if there is none), so the eye toggle on the
     * account page reaches this list.
     */
    private val accountEyeVm by createViewModelLazy(
        AccountEyeVM::class,
        { (parentFragment ?: this).viewModelStore },
        factoryProducer = { (parentFragment ?: this).defaultViewModelProviderFactory }
    )
    private val paramsVm by createViewModelLazy(
        ParamsChangedVM::class,
        { (parentFragment ?: this).viewModelStore },
        factoryProducer = { (parentFragment ?: this).defaultViewModelProviderFactory }
    )
    //持仓账户页眼睛状态
    private var eyeOpen = true
    //持仓账户页眼睛选项
    private var eyeOption = 0
    // 为 true 时整表重设数据，否则按差异更新
    private var dataDirty = true
    /**
     * Incremented for each sort request; a background sort applies its result only if no newer
     * request started meanwhile.
     */
    private var sortGeneration = 0
    private lateinit var topBinding: TopScrollBinding
    companion object {
        /**
         * Builds the arguments read elsewhere: "argsPageTag" selects the view model owner and page
         * behaviour.
         */
        fun config(exchangeType: String, from: Int): Bundle =
            bundleOf("trans_type" to exchangeType, "argsPageTag" to from)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TsFragmentPositionListBinding.inflate(inflater, container, false)
        // Registered here and unregistered in onDestroyView, so events are delivered only while a
        // view exists.
        EventBusHelper.register(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run before observeLiveData: a sticky emission may arrive at once, and
        // binding reads topBinding and the adapter set up in initView.
        initView()
        observeLiveData()
        busWrapper.registerBus()
        EventBus2.getInstance().addListener(priceListener)
    }

    private val positionSetVm by viewModels<CryptoPositionSetVM>()
    private var orderKey = ""

    private val tabCountVm by createViewModelLazy(
        TabCountVM::class,
        { (parentFragment ?: this).viewModelStore },
        factoryProducer = { (parentFragment ?: this).defaultViewModelProviderFactory }
    )

    private var priceUrl = ""

    /**
     * 初始化控件
     */
    private fun initView() {
        disableChangeAnimation()
        topBinding = TopScrollBinding.inflate(layoutInflater)
        topBinding.tvPrice.onMultiClickWithDefaults {
            // The cost price help URL loads asynchronously; taps before it arrives are ignored.
            if (priceUrl.isBlank()) return@onMultiClickWithDefaults
            ProviderHub.openLiveUrl(context, priceUrl)
            EventStatisticsTrade.accountTradePositionFunctionClick(viewModel.exchangeType, "成本价投教")
        }
        topBinding.imgPrice.onMultiClickWithDefaults {
            if (priceUrl.isBlank()) return@onMultiClickWithDefaults
            ProviderHub.openLiveUrl(context, priceUrl)
            EventStatisticsTrade.accountTradePositionFunctionClick(viewModel.exchangeType, "成本价投教")
        }
        // Hidden until getInvestStudy supplies a non-blank URL, then shown by the callback below.
        topBinding.imgPrice.visibility = if (priceUrl.isBlank()) View.GONE else View.VISIBLE
        topBinding.fieldSortView.onMultiClickWithDefaults {
            EventStatisticsTrade.accountTradePositionFunctionClick(viewModel.exchangeType, "持仓设置")
            EventStatisticsTrade.trackOrderClickDetailed(viewModel.exchangeType, "持仓位", "持仓设置")
            PositionSettingFragment.launch(context)
        }
        // The header's horizontal scroll view and each row's hsv_item are driven together, so
        // columns stay aligned when either is scrolled.
        scrollDriver.addScrollView(topBinding.hsvHeader)
        binding.layoutTop.addView(topBinding.root)
        getInvestStudy(InvestStudyCode.COST_PRICE) {
            priceUrl = it
            topBinding.imgPrice.visibility = if (priceUrl.isBlank()) View.GONE else View.VISIBLE
        }
        scrollDriver.bindChildScrollViews(
            binding.recyclerView,
            R.id.hsv_header,
            R.id.hsv_item
        )
        // Receives the header's sort tags and calls sortCallback when the user changes the sort
        // column or direction.
        sortHelper = SortIconClickListener(
            sorter.getTopSortTag().toTypedArray(),
            topBinding.root, sortCallback
        )
        sorter.initSortTag(topBinding.root)
        binding.recyclerView.apply {
            setItemHorizontalScrollOptimize(true)
            setHasFixedSize(true)
            itemAnimator = null
            adapter = this@CryptoPositionsListFragment.adapter
        }
        // A placeholder tab label is shown until the first successful request replaces it with the
        // position count.
        tabCountVm.appendPositionTabText(viewModel.exchangeType, R.string.default_value.toResStr())
    }

    /**
     * 禁用动画
     */
    private fun disableChangeAnimation() {
        val rvAnim = binding.recyclerView.itemAnimator
        rvAnim?.addDuration = 0
        binding.recyclerView.itemAnimator?.changeDuration = 0
        binding.recyclerView.itemAnimator?.moveDuration = 0
        binding.recyclerView.itemAnimator?.removeDuration = 0
        (binding.recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }

    private val scrollDriver = ScrollDriver()

    private var sortHelper: SortIconClickListener? = null
    /**
     * Redraws all rows when the change bus fires, without re-sorting.
     */
    private val busWrapper = ChangeBusSubscriber {
        adapter.notifyDataSetChanged()
    }
    /**
     * Re-sorts the latest emitted list under the new tag, saves the choice, and reports analytics
     * only on the first page.
     */
    private val sortCallback = SortIconClickListener.OrderChangeListener { tag, type ->
        bindHoldsList(viewModel.logic.positionUiFlow.value)
        sorter.saveSortWay(tag, type)
        if (viewModel.isFirstPage()) {
            when (tag) {
                "sort_by_gain" -> {
                }
                "sort_by_stock_code" -> {
                    EventStatisticsTrade.accountTradePositionFunctionClick(viewModel.exchangeType, "名称排序")
                }
                "sort_by_market_value" -> {
                    EventStatisticsTrade.accountTradePositionFunctionClick(viewModel.exchangeType, "持有&市值排序")
                }
                "sort_by_today_income" -> {
                    EventStatisticsTrade.accountTradePositionFunctionClick(viewModel.exchangeType, "今日盈亏排序")
                }
                "sort_by_currency_colon" -> {
                    EventStatisticsTrade.accountTradePositionFunctionClick(viewModel.exchangeType, "货币排序")
                }
                "sort_by_position_percent" -> {
                    EventStatisticsTrade.accountTradePositionFunctionClick(viewModel.exchangeType, "仓位占比排序")
                }
            }
        }
    }

    /**
     * 绑定数据
     */
    private fun bindHoldsList(holdsList: List<StockPositionUiModel>?) {
        // A null list is ignored; the toast and guide checks run right away, while sorting
        // completes later.
        holdsList?.let {
            ScopeConfig.launchOnUI {
                sortAndBind(it)
            }
            showEmptyToast(it.isEmpty())
            updateNewbieGuide(it.isNotEmpty())
        }

    }
    /**
     * 有持仓且未展示过持仓引导时，发送引导事件
     */
    private fun updateNewbieGuide(isHasHold: Boolean) {
        // The guide event is posted only when there is at least one holding, the guide has not
        // been shown, and the header is visible to anchor it.
        if (isHasHold && !NewbieGuide.hadShowGuide("G_account_position_guide")) {
            topBinding.root.takeIf { it.visibility == View.VISIBLE }?.let {
                EventBus.getDefault().post(TransBizBusWrap.getInstance(it))
            }
        }

    }

    private fun showEmptyToast(isEmpty: Boolean) {
        // One-shot check: the flag is cleared after the first list arrives, whether or not it was
        // empty, so the toast appears at most once per request.
        if (AppSession.pendingShareCheck) {
            if (isEmpty) {
                ToastUtil.showShortToast(R.string.share_without_position)
            }
            AppSession.pendingShareCheck = false
        }
    }

    /**
     * 异步排序和绑定数据
     */
    private fun sortAndBind(holdsList: List<StockPositionUiModel>) {
        // Example: emissions A and B arrive quickly and take generations 1 and 2; if A's sort
        // finishes last it sees sortGeneration 2 and is dropped, so B's order stays on screen.
        val generation = ++sortGeneration
        ScopeConfig.lifecycleScopeLaunch(this, Dispatchers.Default) {
            val sorted = applyHideInfo(sorter.sort(topBinding.root, holdsList))
            withContext(Dispatchers.Main) {
                ScopeConfig.launchOnUI {
                    if (generation != sortGeneration) return@launchOnUI
                    // Computed before dataDirty is cleared, so a full reset always counts as a
                    // size change and triggers a relayout.
                    val sizeChanged = adapter.data.size != sorted.size || dataDirty
                    // A full reset is used after the column order changes or when applyHideInfo
                    // finds a changed hide flag; otherwise PositionsDiffCallback updates only the
                    // rows that differ.
                    if (dataDirty) {
                        adapter.setNewData(sorted.toMutableList())
                        dataDirty = false
                    } else {
                        adapter.setNewDiffData(PositionsDiffCallback(sorted.toMutableList()))
                    }
                    if (sizeChanged) {
                        binding.recyclerView.requestLayout()
                    }
                }
            }
        }
    }

    private val priceListener = EventBus2.Listener {
        adapter.notifyDataSetChanged()
    }

    override fun onInvisible2() {
        super.onInvisible2()
        // Persisting here keeps the prunes and changes made while the page was shown for the next
        // time the map is loaded.
        UserSettings.getInstance().setPositionHideMap(hideInfoMap, viewModel.exchangeType)
        if (viewModel.isSecondPage()) viewModel.logic.stopAssetTimer()
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // Runs before the view model hears about visibility, so a changed column order from the
        // settings page is applied before fresh data is bound.
        applyOrderKey()
        viewModel.onVisibilityChanged(isFirst)
    }

    private fun applyOrderKey() {
        val newKey = positionSetVm.orderKey
        // Unchanged key means the header and rows already match; otherwise the header columns are
        // reordered and the next bind resets the whole list.
        if (newKey == orderKey) return
        orderKey = newKey
        dataDirty = true
        positionSetVm.sortPositionViews(topBinding.container)
        adapter.notifyDataSetChanged()
    }

    // 持仓项点击事件上报（第一页时）
    private fun trackSortEvent(stockCode: String?) {
        if (viewModel.isFirstPage()) {
            EventStatisticsTrade.accountTradeStockClick(viewModel.exchangeType, "持仓", stockCode)
        }
    }

    // 持仓工具按钮点击事件上报（第一页时）
    private fun trackClickEvent(stockCode: String?, toolName: String) {
        if (viewModel.isFirstPage()) {
            EventStatisticsTrade.accountTradeStockFunctionClick(viewModel.exchangeType, "持仓", stockCode, toolName)
        }
    }

    override fun showInitSuccessView() {
        super.showInitSuccessView()
        binding.loadingStatusView.success()
    }

    /**
     * 处理数据加载成功，但数据为空的情况
     */
    override fun showInitNoDataView() {
        binding.loadingStatusView.emptyOnlyText(ResourceUtils.getStringById(R.string.ts_empty_positions))
    }

    /**
     * 数据加载失败
     */
    override fun showInitFailView(errorCode: String?, errorMsg: String?) {
        binding.loadingStatusView.failedOnlyText(errorMsg)
    }

    override fun onAttachLoadStatusView(): LoadingStatusView =
        binding.loadingStatusView


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(bus: StockDeliverInfo) {
        if (!shouldHandleEvent()) return
        viewModel.refreshData()
    }

    private fun shouldHandleEvent(): Boolean {
        // A second page needs its own visibility; a first page depends on its parent, and a parent
        // that is not a LazyFragment never passes.
        val secondPageVisible = viewModel.isSecondPage() && isVisibleToUser()
        val firstPageVisible = viewModel.isFirstPage() && (parentFragment as? LazyFragment<*>)?.isVisibleToUser() == true
        return secondPageVisible || firstPageVisible
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(bus: ParsedInt) {
        if (!shouldHandleEvent()) return
        // Only this one value triggers a reload; other values are ignored.
        if (bus.value == 55) {
            viewModel.refreshData()
        }
    }

    override fun onDestroyView() {
        EventBusHelper.unregister(this)
        busWrapper.unregisterBus()
        EventBus2.getInstance().removeListener(priceListener)
        // Cleared so that a recreated view runs applyOrderKey with the current key instead of
        // treating it as already applied.
        orderKey = ""
        super.onDestroyView()
    }

    override fun showLoadStatus(loadStatusBean: InitLoadVM.LoadStatus, activity: Activity) {
        // Header visibility is set before the base class shows the matching loading, empty or
        // error state.
        topBinding.root.visibility = if (isTopVisible(loadStatusBean)) View.VISIBLE else View.GONE
        super.showLoadStatus(loadStatusBean, activity)
    }

    private fun isTopVisible(loadStatusBean: InitLoadVM.LoadStatus): Boolean {
        val status = loadStatusBean.status
        // The header is hidden for status values 1, 3 and 4 and shown for all others.
        return status != 1 && status != 3 && status != 4
    }

    private fun openStockDetail(item: StockPositionUiModel) {
        // Opens the detail page by posting an event with code, name and parsed data type instead
        // of navigating directly.
        val event = IndexedEntry(item.stockCode, item.stockName, item.dataType.parseIntValue())
        EventBus.getDefault().post(event)
        TransBuyStatistics.orderPage_Stock_Click("持仓", item.stockCode)
        TransBuyStatistics.orderPage_Stockfunction_Click("持仓", item.stockCode, "", item.dataType.toString())
    }

    private fun observeLiveData() {
        // Sticky, so a recreated view gets the latest list right away; stocks no longer held lose
        // their hide flags before the list is bound, and a null code counts as an empty key.
        viewModel.logic.positionUiFlow.observeSticky(viewLifecycleOwner) {
            pruneHideInfo(it.map { model -> model.stockCode ?: "" }.toSet())
            bindHoldsList(it)
        }

        viewModel.logic.requestState.onEach {
            // Only a true value updates the tab with the current list size; false or null leave it
            // unchanged.
            if (it != true) return@onEach
            tabCountVm.appendPositionTabText(viewModel.exchangeType, "${viewModel.logic.positionUiFlow.value.size}")
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        paramsVm.onRefreshLD.observe(viewLifecycleOwner) {
            this@CryptoPositionsListFragment.onRefresh()
        }
        //持仓账户页眼睛状态
        eyeOpen = accountEyeVm.getOpenEyeLD(viewModel.exchangeType)?.value ?: true
        eyeOption = accountEyeVm.getEyeOptionLD(viewModel.exchangeType)?.value ?: 0
        accountEyeVm.getOpenEyeLD(viewModel.exchangeType)?.observe(viewLifecycleOwner) { show ->
            eyeOpen = show
            Logger.debug("dev-eye", viewModel.toString() + ".exchangeType mAdapter设置")
            adapter.setEyeState(show, eyeOption)
        }
        accountEyeVm.getEyeOptionLD(viewModel.exchangeType)?.observe(viewLifecycleOwner) { option ->
            eyeOption = option
            Logger.debug("dev-eye", viewModel.toString() + ".exchangeType mAdapter option 设置")
            adapter.setEyeState(eyeOpen, option)
        }
    }

    private fun convert(helper: BaseViewHolder, item: StockPositionUiModel, show: Boolean) {
        // Listeners are reattached on every bind and capture the current item, so a recycled row
        // never acts on its previous stock.
        helper.getView<View>(R.id.btn_buyIn).setOnClickListener { v ->
            item.toBuyInPage(v.context, 3)
            trackClickEvent(item.stockCode, "下单")
        }
        helper.getView<View>(R.id.btn_quotation).setOnClickListener { v ->
            item.toQuotationPage(v.context)
            trackClickEvent(item.stockCode, "行情")
        }
        helper.getView<View>(R.id.show_orders).onMultiClickWithDefaults {
            item.toShareOrderPage(it.context)
            trackClickEvent(item.stockCode, "晒单")
        }
        // On the second page a tap opens the stock detail; on the first page it toggles the row's
        // expanded tools at its current adapter position and reports the tap.
        val onClickListener = View.OnClickListener {
            if (viewModel.isSecondPage()) {
                openStockDetail(item)
            } else {
                adapter.expansionChanged(item.stockCode, helper.bindingAdapterPosition, true) { }
                trackSortEvent(item.stockCode)
            }
        }
        helper.itemView.setOnClickListener(onClickListener)
        // The same listener goes on the horizontal scroll area, so taps on the scrolling part of
        // the row act like taps on the row.
        helper.getView<View>(R.id.hsv_item).setOnClickListener(onClickListener)
    }

    private fun pruneHideInfo(
        newStockList: Set<String>,
    ) {
        // Iterating keys while removing is allowed by the concurrent map, so entries are dropped
        // in place without a copy.
        for (key in hideInfoMap.keys) {
            if (!newStockList.contains(key)) hideInfoMap.remove(key)
        }
    }

    private fun applyHideInfo(holdsList: List<StockPositionUiModel>): List<StockPositionUiModel> {
        for (stockPositionUiModel in holdsList) {
            // When the map is empty the models keep their existing flags; otherwise each takes the
            // map's value, which is null for a code not in the map.
            if (holdsList.isNotEmpty() && hideInfoMap.isNotEmpty()) {
                // Any changed flag forces a full reset in sortAndBind, since a diff may not redraw
                // a hide state change.
                if (stockPositionUiModel.isHideInfo != hideInfoMap[stockPositionUiModel.stockCode]) dataDirty = true
                stockPositionUiModel.isHideInfo = hideInfoMap[stockPositionUiModel.stockCode]
            }
        }
        // 眼睛关闭且选项为 2 时保持原有顺序
        return if (eyeOpen || eyeOption != 2) {
            // sortedWith is stable, so the sorter's order holds within each group: [A hidden, B, C
            // hidden, D] becomes [B, D, A, C].
            holdsList.sortedWith(this::compareHideInfo)
        } else holdsList
    }

    /**
     * Hidden rows compare greater than the rest, so they move to the end; a null flag counts as
     * not hidden, and two rows with the same state compare equal.
     */
    private fun compareHideInfo(o1: StockPositionUiModel, o2: StockPositionUiModel): Int {
        if (o1.isHideInfo == true) return if (o2.isHideInfo == true) 0 else 1
        return if (o2.isHideInfo == true) -1 else 0
        // 把隐藏信息的放在列表最下面。从0 ~ 1 递增。
    }
}
