/*
 * Shows an account's stock positions as a list under a horizontally scrollable header whose
 * columns can be sorted and reordered. Each list from PositionsVM's position flow goes through
 * setData, which sorts, folds sections, hides rows and flattens them off the main thread, then
 * gives the adapter either a whole new list or a diff. Tab count, eye state and refresh signals
 * come from view models held by the parent fragment when there is one, so sibling fragments share
 * them. Event-bus messages start a reload only while the relevant page is visible. Listeners and
 * bus registrations are added when the view is created and removed in onDestroyView.
 */
package com.dordevo.trade.positions.account.ui

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.formatNumberWithGrouping
import com.hs.kmp.biz.flow.observeSticky
import com.hs.kmp.biz.trade.assets.presentation.stock.home.StockPositionUiModel
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.account.assetchange.change.vm.ReminderTipsVM
import com.dordevo.trade.account.assetchange.change.vm.StockExtNoticeVM
import com.dordevo.trade.account.assetinfo.vm.AccountEyeVM
import com.dordevo.trade.account.assetinfo.vm.TabCountVM
import com.dordevo.trade.common.bus.TransBizBusWrap
import com.dordevo.trade.common.bus.registerBus
import com.dordevo.trade.common.bus.unregisterBus
import com.dordevo.trade.common.ext.two.toInt
import com.dordevo.trade.common.utils.sort.dynamicOrderViews
import com.dordevo.trade.common.widget.scroll.ScrollDriver
import com.dordevo.trade.condorder.createcond.combination.getScopeViewModel
import com.dordevo.trade.coverstrategy.CoverStrategyMainFragment
import com.dordevo.trade.eventstatitics.EventStatisticsTrade
import com.dordevo.trade.eventstatitics.TransBuyStatistics
import com.dordevo.trade.futures.vm.ParamsChangedVM
import com.dordevo.trade.positions.account.vm.PositionSorter
import com.dordevo.trade.positions.account.vm.PositionsDiffCallback
import com.dordevo.trade.positions.account.vm.PositionsVM
import com.dordevo.trade.positions.account.vm.toBuyInPage
import com.dordevo.trade.positions.account.vm.toConditionPage
import com.dordevo.trade.positions.account.vm.toQuotationPage
import com.dordevo.trade.positions.account.vm.toShareOrderPage
import com.dordevo.trade.positions.positionset.vm.StockPositionSetVM
import com.dordevo.trade.account.positionset.ui.PositionSettingFragment
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.LoadingStatusView
import com.draledor.fragment.LazyFragment
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.guide.NewbieGuide
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.bus.BizNotifyBus
import com.draledor.stock.config.AppSession
import com.dordevo.trade.account.assetinfo.bean.StockExtNotice
import androidx.lifecycle.LiveData
import com.draledor.stock.config.getH5UrlConfigs
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.coroutine.lifecycleScopeLaunch
import com.draledor.common.tools.toResStr
import com.draledor.stock.ext.createVM
import com.draledor.viewmodel.InitLoadVM
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import app.log.Logger
import app.model3.IndexedEntry
import app.popup.ListPopupWindow2
import app.bus.ParsedInt
import app.bus.event.ChangeBusSubscriber
import app.bus.event.StockDeliverInfo
import events.EventBus2
import events.EventBusHelper
import event.ChangeEvent
import sort.SortIconClickListener
import router.ProviderHub
import trade.binding.TsFragmentPositionListBinding
import trade.binding.TransPostionsItemTopScrollBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Load states and the empty and failure views come from HsLoadDataFragment; the overrides below
 * route them to this fragment's LoadingStatusView and header.
 */
class PositionsListFragment : HsLoadDataFragment() {

    private lateinit var binding: TsFragmentPositionListBinding
    private lateinit var topBinding: TransPostionsItemTopScrollBinding
    /**
     * Built lazily by createPositionsVM, so arguments are read on first use; the viewModel
     * override hands the base class this same instance.
     */
    private val positionsVM: PositionsVM by lazy { createPositionsVM() }
    override val viewModel: PositionsVM get() = positionsVM

    /**
     * Store owner for the shared view models below: the parent fragment if attached to one,
     * otherwise this fragment.
     */
    private val ownerOrParent: Fragment
        get() = if (parentFragment != null) requireParentFragment() else this

    private val tabCountVM: TabCountVM by createViewModelLazy(
        TabCountVM::class,
        { ownerOrParent.viewModelStore },
        factoryProducer = { ownerOrParent.defaultViewModelProviderFactory }
    )
    private val accountEyeVM: AccountEyeVM by createViewModelLazy(
        AccountEyeVM::class,
        { ownerOrParent.viewModelStore },
        factoryProducer = { ownerOrParent.defaultViewModelProviderFactory }
    )
    private val paramsChangedVM: ParamsChangedVM by createViewModelLazy(
        ParamsChangedVM::class,
        { ownerOrParent.viewModelStore },
        factoryProducer = { ownerOrParent.defaultViewModelProviderFactory }
    )
    /**
     * Resolved through a named scope key rather than this fragment's own store, so other screens
     * using the same key get the same instance.
     */
    private val stockExtNoticeVM: StockExtNoticeVM by lazy { createStockExtNoticeVM() }
    /**
     * Unlike the view models above, this one is held only by this fragment.
     */
    private val reminderTipsVM: ReminderTipsVM by viewModels()
    private val positionSorter: PositionSorter by lazy { createPositionSorter() }
    /**
     * Starts true so the first list replaces the adapter contents outright. Hiding a row, folding
     * a section and changing column order set it again; a full refresh clears it.
     */
    private var needFullRefresh: Boolean = true
    /**
     * Fed the header's scroll view and the row child ids in initView so header and rows scroll
     * horizontally together.
     */
    private val scrollHelper11 = ScrollDriver()
    private val adapter: PositionsListAdapter by lazy { createAdapter() }
    /**
     * Both listeners only redraw the whole adapter. They are registered in onViewCreated and
     * removed in onDestroyView.
     */
    private val adapterRefreshListener = ChangeBusSubscriber { onAdapterRefresh(it) }
    private val refreshListener = EventBus2.Listener { notifyAdapterChanged() }
    /**
     * Last column order applied to header and adapter. It is cleared in onDestroyView so a
     * recreated view gets the order applied again.
     */
    private var fieldSortOrders: List<String> = emptyList()
    /**
     * Incremented by each setData call; a background result is applied only if no later call has
     * started. Example: calls 1 and 2 start close together; when call 1 finishes the counter is 2,
     * so its result is dropped.
     */
    private var setDataGeneration = 0

    private fun createAdapter(): PositionsListAdapter {
        return PositionsListAdapter(context, viewModel)
    }

    private fun createPositionSorter(): PositionSorter {
        return PositionSorter()

    }

    private fun onAdapterRefresh(it: ChangeEvent) {
        adapter.notifyDataSetChanged()
    }

    /**
     * Every data path funnels through here: the flow observer, sort tag changes, section toggles
     * and hide toggles.
     */
    private fun setData(positions: List<StockPositionUiModel>) {
        val generation = ++setDataGeneration
        lifecycleScopeLaunch(Dispatchers.Default) {
            // The steps run in order and each takes the previous step's output: sort, apply
            // section fold state, hide and re-sort, then flatten into the rows the adapter shows.
            val sortedList = positionSorter.sort(topBinding.root, positions)
            val setSectionUnfoldStatus = viewModel.setSectionUnfoldStatus(sortedList)
            val getHideAndReSort = viewModel.hideAndReSort(setSectionUnfoldStatus)
            val getFlatListById = viewModel.flatListForShow(getHideAndReSort)
            withContext(Dispatchers.Main) {
                // Drops results overtaken by a newer setData call (see setDataGeneration).
                if (generation != setDataGeneration) return@withContext
                // A full refresh replaces the data; otherwise PositionsDiffCallback works out the
                // changes against the current rows.
                if (needFullRefresh) {
                    HSKLog.instance.debug("PositionsListFragment", "全量刷新持仓")
                    adapter.setNewData(getFlatListById.toMutableList())
                    needFullRefresh = false
                } else {
                    HSKLog.instance.debug("PositionsListFragment", "部分刷新持仓")
                    val diffCallback =
                        PositionsDiffCallback(getFlatListById.toMutableList())
                    adapter.setNewDiffData(diffCallback)
                }
                // Asks for a new layout when the adapter's row count differs from the computed
                // list.
                if (adapter.data.size != getFlatListById.size || needFullRefresh) {
                    binding.recyclerView.requestLayout()
                }
            }
        }
    }

    /**
     * isShow is true when the row is currently shown, so the popup offers to hide it, with eye-off
     * icon and text; when false it offers to show it.
     */
    private fun showHidePopup(clickView: View, isShow: Boolean, uiModel: StockPositionUiModel) {
        val textList = ArrayList<String?>()
        val hideInfoString = getString(
            if (isShow) R.string.ts_position_value_invisible
            else R.string.ts_position_value_visible
        )
        textList.add(hideInfoString)
        val popupWidth = ResourceUtils.getDimensionOffset(R.dimen.pop_dialog_width)
        val hidePop = ListPopupWindow2.createWithBackground(
            activity,
            popupWidth,
            R.layout.c_pop_icon_item,
            textList
        )
        hidePop.setBackgroundDrawable(
            ResourceUtils.getDrawable(
                activity, R.drawable.position_hide_pop_bg
            )
        )
        hidePop.setItemBinder { view, _, item ->
            val textView = view.findViewById<View>(R.id.c_text) as TextView
            textView.text = item

            val iconView = view.findViewById<View>(R.id.c_icon) as ImageView
            iconView.setImageResource(
                if (isShow) R.drawable.ic_pop_eye_off
                else R.drawable.ic_pop_eye_on
            )
        }
        val popupHeight = ResourceUtils.getDimensionOffset(R.dimen.pop_item_height)
        // Anchor 60% across and halfway down the pressed view; for a 200x80 view that gives xoff
        // 120 and yoff 40.
        var xoff = (clickView.width * 0.6f).toInt()
        var yoff = (clickView.height * 0.5f).toInt()
        val location = IntArray(2)
        clickView.getLocationInWindow(location)
        // If the space from the press down to the bottom of the parent's view is less than popup
        // height plus yoff, the popup moves up by its own height. Example: parent top 100, height
        // 800, press at y 820: needHeight is 80; with popupHeight 60 and yoff 40, 80 < 100, so
        // yoff becomes -20.
        parentFragment?.run {
            view?.let {
                val location3 = IntArray(2)
                it.getLocationInWindow(location3)
                val needHeight = it.height + location3[1] - location[1]
                if (needHeight < popupHeight + yoff) yoff -= popupHeight
            }
        }
        // The y position is the pressed view's window y plus yoff; x is passed as xoff alone.
        hidePop.showAtLocation(clickView, Gravity.NO_GRAVITY, xoff, location[1] + yoff)
        // Hiding stores true for the code. Showing stores false, but when isFirstLoad is set the
        // entry is removed and isHideInfo reset to null instead. A row without a stock code
        // changes nothing; the click is still tracked.
        hidePop.setOnItemClickListener { parent, view, position, _ ->
            uiModel.stockCode?.let {
                if (isShow) {
                    viewModel.stockHideMap.put(it, true)
                    uiModel.isHideInfo = true
                } else {
                    if (!viewModel.isFirstLoad) {
                        viewModel.stockHideMap.put(it, false)
                        uiModel.isHideInfo = false
                    } else {
                        viewModel.stockHideMap.remove(it)
                        uiModel.isHideInfo = null
                    }
                }
                // Expanded state is cleared and a full refresh forced, since hiding changes which
                // rows exist; the list is rebuilt from the flow's current value.
                adapter.clearExpandedStock()
                needFullRefresh = true
                setData(viewModel.logic.positionUiFlow.value)
            }
            SensorsDataAutoTrackHelper.trackListView(parent, view, position)
        }

    }

    /**
     * The option-field guide (bus code 2) wins over the cover guide (bus code 0) when an option
     * row exists and that guide hasn't been shown. The cover guide needs a non-empty list and an
     * unseen guide. Both posts carry the header root.
     */
    fun updateGuides(isHasHold: Boolean) {
        val needShowCover = viewModel.logic.positionUiFlow.value.isNotEmpty()
                && !NewbieGuide.hadShowGuide("G_account_position_guide")
        val firstOption =
            viewModel.logic.positionUiFlow.value.firstOrNull { MarketTypeChecker.isUsOption(it.dataType) }
        if (firstOption != null && !NewbieGuide.hadShowGuide(
                "G_position_option_field_guide",
                false
            )
        ) {
            EventBus.getDefault()
                .post(TransBizBusWrap.getInstance(2, topBinding.root))
        } else if (needShowCover) {
            EventBus.getDefault()
                .post(TransBizBusWrap.getInstance(0, topBinding.root))
        }
    }

    /**
     * A one-shot check: the pending flag is cleared on the first call whether or not the list is
     * empty, and the toast appears only when it is empty.
     */
    fun showShareEmptyTip(isEmpty: Boolean) {
        if (AppSession.pendingShareCheck) {
            if (isEmpty) {
                ToastUtil.showShortToast(R.string.share_without_position)
            }
            AppSession.pendingShareCheck = false
        }
    }

    private fun notifyAdapterChanged() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Reloads only when isRefreshAllowed says the page is visible.
     */
    private fun refreshIfVisible() {
        if (isRefreshAllowed()) {
            viewModel.refreshData()
        }
    }

    /**
     * Returns early when the stored order is unchanged. Otherwise it reorders the header's views,
     * tells the adapter, and forces the next setData to replace the list rather than diff it.
     */
    private fun applyFieldSortOrder() {
        val orders = StockPositionSetVM.getOrders()
        if (orders == fieldSortOrders) return
        fieldSortOrders = orders

        needFullRefresh = true
        topBinding.container.dynamicOrderViews(orders)

        adapter.notifyFieldSortChange(orders)
    }

    /**
     * Click statistics are recorded only on the normal page type.
     */
    private fun trackStockClick(stockCode: String?) {
        if (viewModel.isNormalPage) {
            EventStatisticsTrade.accountTradeStockClick(
                viewModel.exchangeType, "持仓", stockCode
            )
        }
    }

    private fun createStockExtNoticeVM(): StockExtNoticeVM {
        return getScopeViewModel(
            "view_model_scope_account_home_fragment",
            StockExtNoticeVM::class.java
        )
    }

    private fun trackToolClick(stockCode: String?, toolName: String) {
        if (viewModel.isNormalPage) {
            EventStatisticsTrade.accountTradeStockFunctionClick(
                viewModel.exchangeType, "持仓", stockCode, toolName
            )
        }
    }

    /**
     * The web page opens only if the config holds a cost-price link, but the click is tracked
     * either way.
     */
    private fun openCostPriceTutorial() {
        if (getH5UrlConfigs().containsKey("costPrice")) {
            ProviderHub.openWebPage(
                activity,
                getH5UrlConfigs()["costPrice"]
            )
        }
        EventStatisticsTrade.accountTradePositionFunctionClick(viewModel.exchangeType, "成本价投教")
    }

    /**
     * Missing arguments default to type "K" and tag 0. With tag 0 and a parent fragment the view
     * model lives in the parent's store and is shared with it; otherwise it belongs to this
     * fragment. The factory ignores the requested class and always builds PositionsVM with these
     * two arguments.
     */
    private fun createPositionsVM(): PositionsVM {
        val transType = arguments?.getString("trans_type") ?: "K"
        val pageTag = arguments?.getInt("argsPageTag") ?: 0

        val owner: Fragment = if (parentFragment != null && pageTag == 0) {
            requireParentFragment()
        } else {
            this
        }

        return owner.createVM(PositionsVM::class.java, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return PositionsVM(transType, pageTag) as T
            }
        })
    }

    /**
     * The adapter's child click and long-click events for each row are handled here.
     */
    private fun setupAdapterListeners() {
        // Rows that aren't positions return false, leaving the long press unconsumed. Position
        // rows always consume it, but the hide popup opens only on the normal page.
        adapter.setOnItemChildLongClickListener { _, view, position ->
            val uiModel = adapter.getItem(position) as? StockPositionUiModel
            if (uiModel == null) return@setOnItemChildLongClickListener false
            if (viewModel.isNormalPage) {
                showHidePopup(view, viewModel.isItemVisibleStrictly(uiModel.isHideInfo), uiModel)
            }
            return@setOnItemChildLongClickListener true
        }
        adapter.setOnItemChildClickListener { quickAdapter, view, position ->
            val uiModel = adapter.getItem(position) as? StockPositionUiModel
            if (uiModel == null) return@setOnItemChildClickListener
            when (view.id) {
                // On the special page a row tap opens the stock through openStockFromList with no
                // expansion. Otherwise it toggles expansion and hides the cover guide of a row
                // that has collapsed.
                R.id.clItem, R.id.hsv_item -> {
                    if (viewModel.isSpecialPage) {
                        openStockFromList(uiModel)
                        return@setOnItemChildClickListener
                    }
                    adapter.expansionChanged(uiModel.stockCode, position, true) { expanded, pos ->
                        if (!expanded) {
                            quickAdapter.getViewByPosition(binding.recyclerView, pos, R.id.clCoverGuide)?.run {
                                visibility = View.GONE
                            }
                        }
                    }
                    trackStockClick(uiModel.stockCode)
                }
                R.id.includeSection, R.id.hsvItemSection -> {
                    // The new fold state is the opposite of the current one, keyed by stock code
                    // (empty string when absent). A full rebuild follows because folding changes
                    // the row count.
                    viewModel.sectionExpandCacheMap.put(uiModel.stockCode.orEmpty(), !uiModel.isUnfolded())
                    needFullRefresh = true
                    setData(viewModel.logic.positionUiFlow.value)
                }
                R.id.btn_buyIn -> {
                    uiModel.toBuyInPage(requireActivity(), 3)
                    trackToolClick(uiModel.stockCode, "下单")
                }
                R.id.btn_quotation -> {
                    uiModel.toQuotationPage(requireActivity())
                    trackToolClick(uiModel.stockCode, "行情")
                }
                R.id.btn_condition -> {
                    uiModel.toConditionPage(requireActivity())
                    trackToolClick(uiModel.stockCode, "条件单")
                }
                R.id.show_orders -> {
                    uiModel.toShareOrderPage(requireActivity())
                    trackToolClick(uiModel.stockCode, "晒单")
                }
                R.id.llCoverStrategy -> {
                    CoverStrategyMainFragment.startIntroOrCoverStrategyMainFragment(
                        childFragmentManager, uiModel.stockCode, uiModel.stockName, uiModel.dataType,
                        uiModel.lastPrice, uiModel.positionQuantityRaw, uiModel.costPriceRaw,
                        activity
                    )
                    // The cover guide on this row is hidden once the cover strategy screen has
                    // been opened.
                    quickAdapter.getViewByPosition(
                        binding.recyclerView, position, R.id.clCoverGuide
                    )?.run { visibility = View.GONE }
                    trackToolClick(uiModel.stockCode, "备兑")
                }
                R.id.ivCloseCoverGuide -> {
                    quickAdapter.getViewByPosition(
                        binding.recyclerView, position, R.id.clCoverGuide
                    )?.run { visibility = View.GONE }
                }
                R.id.flOption -> {
                    ProviderHub.openStock(context, StockBaseInfo(uiModel.stockName, uiModel.stockCode, uiModel.dataType.toInt()))
                    trackToolClick(uiModel.stockCode, "期权")
                }
                R.id.flWarnt -> {
                    ProviderHub.getWarrantProvider().openWarrantFromActivity(activity, bundleOf("name" to uiModel.stockName, "stock_code" to uiModel.stockCode, "stock_type" to uiModel.dataType.toInt(), "tab" to 1))
                    trackToolClick(uiModel.stockCode, "轮证")
                }
            }
        }
    }

    /**
     * Must run before observeData: initTopBar creates topBinding, which setData and the scroll
     * helper rely on.
     */
    private fun initView() {
        initTopBar(binding.layoutTop)
        scrollHelper11.addScrollView(topBinding.hsvHeader)
        scrollHelper11.bindChildScrollViews(binding.recyclerView, R.id.hsv_item,
            R.id.hsvItemSection)

        binding.recyclerView.setItemHorizontalScrollOptimize(true)

        binding.recyclerView.setHasFixedSize(true)

        binding.recyclerView.recycledViewPool.setMaxRecycledViews(0, 20) // 增加视图池大小

        binding.recyclerView.itemAnimator = null // 禁用动画

        binding.recyclerView.adapter = adapter
        // Placeholder tab text; observeData replaces it with the position quantity once a request
        // has finished.
        tabCountVM.appendPositionTabText(
            viewModel.exchangeType,
            R.string.default_value.toResStr()
        )
    }

    /**
     * Position lists are observed sticky, so the current value is delivered at once. Request state
     * is collected on IO, then switched to Main for UI work, and acted on only when true.
     */
    private fun observeData() {
        viewModel.logic.positionUiFlow.observeSticky(viewLifecycleOwner, ::onPositionsChanged)
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            viewModel.logic.requestState.collect { hasRequest ->
                withContext(Dispatchers.Main) {
                    HSKLog.instance.debug(this.javaClass.name, "thread: " + Thread.currentThread().name)
                    if (hasRequest == true) {
                        showShareEmptyTip(viewModel.logic.positionUiFlow.value.isEmpty())
                        updateGuides(viewModel.logic.positionUiFlow.value.isNotEmpty())
                        tabCountVM.appendPositionTabText(
                            viewModel.exchangeType,
                            formatNumberWithGrouping(viewModel.logic.showPositionQuantity).orEmpty()
                        )
                    }
                }
            }
        }
        paramsChangedVM.onRefreshLD.observe(viewLifecycleOwner, ::onRefreshSignal)
        // isFirstLoad and tabMode are seeded from the current eye values before the observers
        // start. isFirstLoad is true unless the open-eye value is explicitly false, so a null or
        // missing value counts as true; a missing option value gives tabMode 0.
        viewModel.run {
            val openEyeLD = accountEyeVM.getOpenEyeLD(exchangeType)
            isFirstLoad = openEyeLD?.value != false
            val eyeOptionLD = accountEyeVM.getEyeOptionLD(exchangeType)
            tabMode = eyeOptionLD?.value ?: 0
            accountEyeVM.getOpenEyeLD(exchangeType)?.observe(viewLifecycleOwner, ::onOpenEyeChanged)
            accountEyeVM.getEyeOptionLD(exchangeType)?.observe(viewLifecycleOwner, ::onEyeOptionChanged)
        }
        reminderTipsVM.exchangeType = viewModel.exchangeType
        // The notice list is passed to ReminderTipsVM, which produces a per-code notice map for
        // this exchange type.
        reminderTipsVM.getPositionCodeChangeNoticeLD(stockExtNoticeVM.stockExtAllNoticeListLD as LiveData<List<StockExtNotice>>)
            .observe(viewLifecycleOwner, ::onNoticeMapChanged)
    }

    private fun onNoticeMapChanged(map: Map<String, StockExtNotice>?) {
        // The adapter gets a mutable copy of the map.
        adapter.setStockExtNoticeMapAndUpdate(map!!.toMutableMap())
    }

    private fun onPositionsChanged(list: List<StockPositionUiModel>) {
        setData(list)
    }

    private fun onRefreshSignal(it: Boolean?) {
        onRefresh()
    }

    /**
     * Each eye change updates the view model and reapplies the adapter's eye rule together with
     * the current tab mode.
     */
    private fun onOpenEyeChanged(it: Boolean?) {
        viewModel.isFirstLoad = it!!
        Logger.info("dev-eye", "${viewModel.exchangeType} mAdapter设置")
        adapter.setEyeRule(it, viewModel.tabMode)
    }

    /**
     * Mirror of onOpenEyeChanged for the option value, paired with the current isFirstLoad.
     */
    private fun onEyeOptionChanged(integer: Int?) {
        viewModel.tabMode = integer!!
        Logger.info("dev-eye", "${viewModel.exchangeType} mAdapter option 设置")
        adapter.setEyeRule(viewModel.isFirstLoad, integer)
    }

    /**
     * The special page checks its own visibility; the normal page needs a visible LazyFragment
     * parent. Any other case returns false.
     */
    private fun isRefreshAllowed(): Boolean {
        if (viewModel.isSpecialPage && isVisibleToUser) return true

        if (viewModel.isNormalPage
            && parentFragment is LazyFragment<*>
            && (parentFragment as LazyFragment<*>).isVisibleToUser
        ) {
            return true
        }

        return false
    }

    /**
     * The header is inflated into the given container. Price title and icon both open the cost
     * price tutorial, and the sort listener covers the sorter's top tags. initSortTag runs after
     * the listener is attached.
     */
    private fun initTopBar(content: FrameLayout) {
        topBinding = TransPostionsItemTopScrollBinding.inflate(layoutInflater)
        topBinding.tvPrice.onMultiClickWithDefaults { onPriceTitleClick(it) }
        topBinding.imgPrice.onMultiClickWithDefaults { onPriceIconClick(it) }
        topBinding.fieldSortView.onMultiClickWithDefaults { onPositionSettingClick(it) }
        SortIconClickListener(
            positionSorter.getTopSortTag().toTypedArray(),
            topBinding.root,
        ) { tag, isAnim ->
            onSortTagChanged(tag, isAnim)
        }
        positionSorter.initSortTag(topBinding.root)
        content.addView(topBinding.root)
    }

    private fun onPriceTitleClick(it: View) {
        openCostPriceTutorial()
    }

    private fun onPriceIconClick(it: View) {
        openCostPriceTutorial()
    }

    private fun onPositionSettingClick(it: View) {
        PositionSettingFragment.launch(context)
        EventStatisticsTrade.accountTradePositionFunctionClick(viewModel.exchangeType, "持仓设置")
        EventStatisticsTrade.trackOrderClickDetailed(
            viewModel.exchangeType,
            "持仓位", "持仓设置"
        )
    }

    /**
     * The current flow value is re-sorted through setData, then the sort choice is saved through
     * the sorter.
     */
    private fun onSortTagChanged(tag: String, isAnim: Boolean?) {
        setData(viewModel.logic.positionUiFlow.value)
        positionSorter.saveSortWay(tag, isAnim)

        if (viewModel.isNormalPage) {
            sortTagNames[tag]?.let { tagName ->
                EventStatisticsTrade.accountTradePositionFunctionClick(
                    viewModel.exchangeType,
                    tagName
                )
            }
        }
    }

    /**
     * Only these four tags are reported to statistics; any other tag is sorted without tracking.
     */
    private val sortTagNames =
        mapOf(
            "sort_by_market_value" to "持有&市值排序",
            "sort_by_stock_code" to "名称排序",
            "sort_by_today_income" to "今日盈亏排序",
            "sort_by_position_percent" to "仓位占比排序"
        )

    /**
     * State is saved whenever the page is hidden; only the special page stops the asset timer.
     */
    override fun onInvisible2() {
        super.onInvisible2()
        viewModel.saveState()
        if (viewModel.isSpecialPage) {
            viewModel.logic.cancelAssetTimer()
        }
    }

    /**
     * Column order is applied on every visible event, so a change made on the settings page shows
     * on return; only the special page forwards visibility to the view model.
     */
    override fun notifyVisible(isFirstVisible: Boolean) {
        super.notifyVisible(isFirstVisible)
        applyFieldSortOrder()
        if (viewModel.isSpecialPage) {
            viewModel.onVisibilityChanged(isFirstVisible)
        }
    }

    /**
     * Preloading is off, so loading waits until the page is actually shown.
     */
    override fun isPreloadEnabled(): Boolean {
        return false
    }

    override fun showInitFailView(errorCode: String?, errorMsg: String?) {
        binding.loadingStatusView.failedOnlyText(errorMsg)
    }

    override fun showFinishRefresh(success: Boolean) {
        super.showFinishRefresh(success)
        if (success) {
            binding.loadingStatusView.success()
        }
    }

    override fun onAttachLoadStatusView(): LoadingStatusView = binding.loadingStatusView

    /**
     * The header is hidden for statuses 1, 3 and 4 and shown for any other, before the base class
     * handles the status.
     */
    override fun showLoadStatus(loadStatusBean: InitLoadVM.LoadStatus, activity: Activity) {
        topBinding.root.visibility = when (loadStatusBean.status) {
            1, 3, 4 -> View.GONE

            else -> View.VISIBLE
        }
        super.showLoadStatus(loadStatusBean, activity)
    }

    override fun showInitNoDataView() {
        binding.loadingStatusView.emptyOnlyText(ResourceUtils.getString(R.string.ts_empty_positions))
    }

    /**
     * Only value 55 starts a reload, and only while isRefreshAllowed holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(bus: ParsedInt) {
        if (!isRefreshAllowed()) return
        when (bus.value) {
            55 -> viewModel.refreshData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(bus: StockDeliverInfo) {
        refreshIfVisible()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBizNotify(bus: BizNotifyBus) {
        // Only business type "6" starts a reload; the log line is written even when the page is
        // hidden and no reload happens.
        if ("6" == bus.bizType) {
            refreshIfVisible()
            HSKLog.instance.debug("收到资产变更推送", "持仓列表")
        }
    }

    /**
     * EventBus registration here is paired with unregistration in onDestroyView, so bus events
     * reach the fragment only while its view exists.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TsFragmentPositionListBinding.inflate(inflater, container, false)
        EventBusHelper.register(this)
        return binding.root
    }

    override fun onDestroyView() {
        EventBusHelper.unregister(this)
        adapterRefreshListener.unregisterBus()
        EventBus2.getInstance().removeListener(refreshListener)
        fieldSortOrders = emptyList()
        super.onDestroyView()
    }

    /**
     * Order matters: initView builds the header and adapter first, the listeners and observers
     * that use them come next, and the bus listeners are registered last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setupAdapterListeners()
        observeData()
        adapterRefreshListener.registerBus()
        EventBus2.getInstance().addListener(refreshListener)
    }

    /**
     * Posts the chosen stock as an IndexedEntry on the default EventBus for its subscribers, then
     * records two statistics events.
     */
    private fun openStockFromList(uiModel: StockPositionUiModel) {
        EventBus.getDefault()
            .post(IndexedEntry(uiModel.stockCode, uiModel.stockName, uiModel.dataType.toInt()))
        TransBuyStatistics.orderPage_Stock_Click("持仓", uiModel.stockCode)
        TransBuyStatistics.orderPage_Stockfunction_Click(
            "持仓",
            uiModel.stockCode, "", uiModel.dataType.toString()
        )
    }

    /**
     * Builds the arguments createPositionsVM reads: the exchange type and the page tag, where tag
     * 0 shares the parent's view model.
     */
    companion object {
        fun config(exchangeType: String, from: Int) =
            bundleOf("trans_type" to exchangeType, "argsPageTag" to from)
    }
}
