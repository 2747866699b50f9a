/*
 * Shows a securities asset screen made of an asset panel child fragment, a function entry view, a
 * teaching banner and a tab strip paired with a non-swipeable ViewPager2 of position pages. The
 * pager adapter's tabOrder decides which ExchangeType sits at each index, and tab titles, page
 * selection, default-tab restore and sub-page navigation all look up indices in it. Data comes in
 * through flows collected in the view lifecycle scope and through EventBus events received between
 * onCreateView and onDestroyView. Navigation requests for this account are published to a shared
 * scope VM and consumed after view creation and after each tab UI state. Most view-touching
 * methods return early when binding is null, so they do nothing outside the view's lifetime.
 */
package com.dordevo.trade.account.security.asset

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.ViewPager2
import binding2.SecurityAssetBinding
import com.google.android.material.tabs.TabLayout
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.functionConfig.presentation.FunctionItemUIModel
import com.hs.kmp.trade.account.positionset.presentation.model.TabItemUiModel
import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.SecurityPositionCountsUiModel
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.core.uikit.visibility.FragmentUserVisibleDelegate
import com.dordevo.trade.account.R
import com.dordevo.trade.account.accountcontainer.AccountContainerFragment
import com.dordevo.trade.account.common.banner.AccountTeachBannerFragment
import com.dordevo.trade.account.common.banner.AccountTeachBannerPosition
import com.dordevo.trade.account.positionset.ui.PositionSettingFragment
import com.dordevo.trade.account.security.asset.assetpanel.SecurityAssetPanelFragment
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.guide.TradeGuideHelper
import com.dordevo.trade.condorder.createcond.combination.getScopeViewModel
import com.dordevo.trade.core.accountpagenavigation.AccountContainerNavigationConsumer
import com.dordevo.trade.core.accountpagenavigation.AccountSubPageNavigationVM
import com.dordevo.trade.core.accountpagenavigation.NavigationStage
import com.dordevo.trade.core.accountpagenavigation.PageHandleResult
import com.dordevo.widget.manager.FontType
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.stock.bus.BizNotifyBus
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.InitLoadVM
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import com.hs.kmp.trade.account.common.presentation.RequestStateEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.bus.ParsedInt
import app.bus.event.EnabledFlag
import app.bus.event.StockDeliverInfo
import router.ProviderHub
import events.EventBusHelper

/**
 * 证券资产页面。
 *
 * 支持账户级子页面跳转和持仓 tab 默认展示。
 */
class SecurityAssetFragment : HsLoadDataFragment(), AccountContainerNavigationConsumer {

    companion object {

        /**
         * 创建证券资产 Fragment 并传入账户标识。
         *
         * @param accountKey 当前账户标识
         * @return Fragment 实例
         */
        fun newInstance(accountKey: String): SecurityAssetFragment {
            // The account key is stored under "arg_account_key", the same key onCreate reads back;
            // an empty key makes navigatePage reject every request.
            return SecurityAssetFragment().apply {
                arguments = Bundle().apply {
                    putString("arg_account_key", accountKey)
                }
            }
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView; requireBinding throws outside that
     * window, so callbacks that may run late read this with a null check instead.
     */
    private var binding: SecurityAssetBinding? = null

    /** 当前可见性代理。 */
    private var visibleDelegate: FragmentUserVisibleDelegate? = null

    /** 默认 tab 是否已经应用。 */
    internal var defaultTabApplied = false

    override val viewModel: SecurityAssetVM by viewModels()

    /**
     * 账户内子页导航 VM（账户容器共享的 Scope VM）。
     */
    internal val navigationVm: AccountSubPageNavigationVM by lazy {
        // Resolved lazily through getScopeViewModel with the key "account_container_view_mode";
        // the first access happens in navigatePage or in consumePendingNavigation after the view
        // is created.
        getScopeViewModel(this, "account_container_view_mode", AccountSubPageNavigationVM::class.java)
    }
    /**
     * Its init load is started from onLoadInitData, and its showSignFlow is collected in
     * observeData.
     */
    private val hbcanVm: HbcanVM by viewModels()

    /**
     * 持仓分页 Adapter，其 TabOrder 同时作为页签的配置源，
     * 保证页面内容与 Tab 标签来自同一组数据。
     */
    private lateinit var pagerAdapter: SecurityPositionsPagerAdapter
    /**
     * Last tab list bound to the tab strip; updateTabs compares new lists against it with == and
     * skips rebinding when they are equal. It starts empty and is first filled in initView from
     * the adapter's initial tabOrder.
     */
    private var tabItems: List<TabItemUiModel> = emptyList()
    /**
     * Read by buildTabTitle each time a tab is bound; applyPositionCounts replaces it before
     * rebinding, so rebound titles show the newest counts.
     */
    private var countsUiModel: SecurityPositionCountsUiModel = SecurityPositionCountsUiModel()

    /**
     * 账户标识，用于过滤子页导航请求。
     */
    private var accountKey: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments and a missing key both fall back to an empty string, which
        // navigatePage treats as having no account.
        accountKey = arguments?.getString("arg_account_key", "") ?: ""
    }

    override fun onAttachRefreshLayout(): SmartRefreshLayout {
        // requireBinding throws if the base class asks for the layout before onCreateView has set
        // binding; load-more is switched off so only pull-to-refresh remains.
        val refreshLayout = requireBinding().refreshLayout
        refreshLayout.setEnableLoadMore(false)
        return refreshLayout
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SecurityAssetBinding.inflate(inflater, container, false)
        // Paired with the unregister in onDestroyView, so the subscribers below receive events
        // only while a view exists, and a recreated view registers again.
        EventBusHelper.register(this)
        return requireBinding().root
    }

    override fun onLoadInitData() {
        super.onLoadInitData()
        hbcanVm.loadInitData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The delegate's visible flag is read by pageChangeCallback and refreshIfVisible, so it is
        // set up before any listener is registered.
        visibleDelegate = FragmentUserVisibleDelegate(
            this,
            UserVisibleHandler(this),
            UserInvisibleHandler(this)
        ).apply {
            bind(view, viewLifecycleOwner)
        }
        // Order matters: initView creates the lateinit pagerAdapter, which the listeners, the
        // collectors and consumePendingNavigation all dereference.
        initView()
        bindListeners()
        observeData()
        // Runs on each STARTED and stops on STOP; the call below covers requests that were
        // published before this view existed.
        observeSubPageNavigation()
        // 兜底：处理可能在 view 未创建时入队的导航请求
        consumePendingNavigation()
    }

    override fun onRefresh() {
        super.onRefresh()
        val binding = binding ?: return
        // The banner is refreshed together with pull-to-refresh; when the view is gone the step is
        // skipped.
        AccountTeachBannerFragment.refresh(childFragmentManager, binding.bannerContainer.id)
    }

    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN)
    fun onEventBus(transLogin: EnabledFlag) {
        // Only a disabled flag acts here, by stopping the timer; an enabled flag does not restart
        // it.
        if (!transLogin.isEnabled) {
            stopAssetRefresh()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(bus: StockDeliverInfo) {
        // refreshIfVisible restarts the timer only while the page is visible, so events arriving
        // in the background are dropped, not queued.
        refreshIfVisible()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(bus: ParsedInt) {
        // Any other value is ignored.
        if (bus.value == 55) {
            refreshIfVisible()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBizNotify(bus: BizNotifyBus) {
        // bizType is compared as a string; other business types are ignored.
        if (bus.bizType == "6") {
            refreshIfVisible()
            HSKLog.d("收到资产变更推送","持仓列表")
        }
    }

    override fun onDestroyView() {
        // The delegate is unbound while viewLifecycleOwner is still valid, and the tab and page
        // listeners are removed so the views stop calling into this fragment before binding is
        // cleared.
        visibleDelegate?.unbind(viewLifecycleOwner)
        visibleDelegate = null
        binding?.positionTabLayout?.removeOnTabSelectedListener(tabSelectedListener)
        binding?.positionViewPager?.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroyView()
        EventBusHelper.unregister(this)
        binding = null
    }

    /**
     * 账户容器子页导航入口。
     * 以当前账户标识发布导航请求，账户标识为空时拒绝处理。
     *
     * [pageKey] 目标子页面标识（如 "SECURITY_POSITION_CN"）
     * @return 导航请求的处理结果
     * @see handleSubPageNavigation 实际选中逻辑
     */
    override fun navigatePage(pageKey: String): PageHandleResult {
        // No tab is switched here: the request is only published, and the switch happens when
        // consumePendingNavigation reads it. HANDLED therefore means published, not that a tab
        // matched.
        if (accountKey.isEmpty()) return PageHandleResult.REJECTED
        navigationVm.publish(accountKey, pageKey)
        return PageHandleResult.HANDLED
    }

    /**
     * 根据账户容器传下来的页面标识切换到对应持仓 Tab。
     *
     * @return 是否命中当前账户的持仓 Tab 并完成切换
     */
    internal fun handleSubPageNavigation(): Boolean {
        // The request must exist, belong to this account, have no LEAF stage yet, map to an
        // ExchangeType and be present in the current tabOrder. Otherwise false is returned with no
        // side effects, and the request stays pending. Marking it handled is left to the caller.
        val request = navigationVm.requestFlow.value ?: return false
        if (request.accountKey != accountKey) return false
        if (NavigationStage.LEAF in request.handledStages) return false
        val exchangeType = subPageToExchangeType(request.pageKey) ?: return false
        val binding = binding ?: return false
        // Example: "SECURITY_POSITION_HK" maps to HK; with tabOrder [A, HK, US] the index is 1,
        // and page 1 is shown without animation.
        val index = pagerAdapter.tabOrder.indexOf(exchangeType)
        if (index < 0) return false
        // When the index differs from the current item, ViewPager2 calls onPageSelected, which
        // moves the tab indicator and switches the presenter's exchange type.
        binding.positionViewPager.setCurrentItem(index, false)
        return true
    }

    /**
     * 将账户容器子页面标识映射到证券资产内部 Tab 类型。
     */
    private fun subPageToExchangeType(subPage: String): ExchangeType? = when (subPage) {
        "SECURITY_POSITION_CN" -> ExchangeType.A
        "SECURITY_POSITION_HK" -> ExchangeType.HK
        "SECURITY_POSITION_US" -> ExchangeType.US
        "SECURITY_ASSET_BOND" -> ExchangeType.BOND
        "SECURITY_POSITION_FUND" -> ExchangeType.FUND
        else -> null
    }

    /**
     * 消费当前账户的子页导航请求，处理完成后标记 LEAF 阶段并清除请求。
     */
    internal fun consumePendingNavigation() {
        // Requests for other accounts, or ones already marked LEAF, are left untouched.
        val request = navigationVm.requestFlow.value ?: return
        if (request.accountKey != accountKey) return
        if (NavigationStage.LEAF in request.handledStages) return
        // 目标就是证券资产页本身，无需切换 Tab，直接标记完成
        if (request.pageKey == "SECURITY_ASSET") {
            // LEAF is marked first, then clearIfCurrent gets the same requestId, so the clear is
            // tied to this request only.
            navigationVm.markStageHandled(request.requestId, NavigationStage.LEAF)
            navigationVm.clearIfCurrent(request.requestId)
            return
        }
        // If the tabs are not ready yet, the request stays pending; the uiState collector in
        // observeData calls this again after every tab update.
        if (!handleSubPageNavigation()) return
        navigationVm.markStageHandled(request.requestId, NavigationStage.LEAF)
        navigationVm.clearIfCurrent(request.requestId)
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        /**
         * 分页切换时同步页签指示器，并按新 tab 拉取对应持仓数据。
         */
        override fun onPageSelected(position: Int) {
            // Tab selection, presenter switch and saving the last tab all follow any page change,
            // whether it came from a tap, the default tab, navigation or updateTabs.
            val binding = binding ?: return
            // getTabAt returns null when the strip has fewer tabs than the pager position; the
            // safe call skips selection then.
            binding.positionTabLayout.getTabAt(position)?.select()
            // getOrNull guards against positions outside tabOrder, for example while the order is
            // being replaced.
            val exchangeType = pagerAdapter.tabOrder.getOrNull(position) ?: return
            // While visible, the presenter gets switchExchangeType; while hidden it gets
            // updateExchangeTypeSilently instead.
            if (visibleDelegate?.visible == true) {
                viewModel.presenter.switchExchangeType(exchangeType.code)
            } else {
                viewModel.presenter.updateExchangeTypeSilently(exchangeType.code)
            }
            viewModel.positionDisplayPresenter.saveLastSelectedTab(exchangeType)
        }
    }

    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        /**
         * 页签点击时同步 ViewPager 页面，页面联动仍由 [pageChangeCallback] 处理。
         */
        override fun onTabSelected(tab: TabLayout.Tab) {
            // Taps only move the pager. Selecting the tab again from onPageSelected cannot start
            // another page change, because this check sees the pager is already there.
            if (requireBinding().positionViewPager.currentItem != tab.position) {
                requireBinding().positionViewPager.setCurrentItem(tab.position, false)
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab) = Unit

        override fun onTabReselected(tab: TabLayout.Tab) = Unit
    }

    /**
     * Throws IllegalStateException when no view exists.
     */
    private fun requireBinding(): SecurityAssetBinding = checkNotNull(binding)

    internal fun getBindingOrNull(): SecurityAssetBinding? = binding

    /**
     * 初始化资产面板、持仓分页、页签和教学 Banner。
     */
    private fun initView() {
        // commitAllowingStateLoss lets the panel be placed even after state is saved; replace
        // keeps one panel in the container when the view is recreated.
        childFragmentManager.beginTransaction()
            .replace(
                requireBinding().assetPanelContainer.id,
                SecurityAssetPanelFragment.newInstance()
            )
            .commitAllowingStateLoss()
        pagerAdapter = SecurityPositionsPagerAdapter(this)
        requireBinding().positionViewPager.adapter = pagerAdapter
        // Swiping is disabled, so page changes come only from tab taps and code; up to five pages
        // on each side of the current one stay alive.
        requireBinding().positionViewPager.isUserInputEnabled = false
        requireBinding().positionViewPager.offscreenPageLimit = 5
        // At start each tab's index equals its position in tabOrder.
        tabItems = pagerAdapter.tabOrder.mapIndexed { index, exchangeType ->
            TabItemUiModel(exchangeType, index)
        }
        requireBinding().positionTabLayout.setupFontScaleType(FontType.TRADE)
        bindTabs(tabItems)
        AccountTeachBannerFragment.attachTo(
            childFragmentManager,
            requireBinding().bannerContainer.id,
            AccountTeachBannerPosition.SECURITY
        )
    }

    /** 注册功能入口、标题栏点击、Tab 选中监听和 ViewPager 页面切换回调。 */
    private fun bindListeners() {
        requireBinding().functionPositionView.setOnItemClickListener { item ->
            handleFunctionClick(item)
        }
        requireBinding().positionTitleBar.ivPositionSetting.onMultiClickWithDefaults {
            openPositionSetting()
        }
        requireBinding().positionTitleBar.layoutTrade.onMultiClickWithDefaults {
            openTrade()
        }
        requireBinding().positionTabLayout.addOnTabSelectedListener(tabSelectedListener)
        requireBinding().positionViewPager.registerOnPageChangeCallback(pageChangeCallback)
    }

    /**
     * 处理功能入口点击。
     */
    private fun handleFunctionClick(item: FunctionItemUIModel) {
        // The two-argument handleFunctionClick is a different function from this one-argument
        // method; it runs in the view scope, so it is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            handleFunctionClick(this@SecurityAssetFragment, item)
        }
    }

    /**
     * 观察功能入口配置、Tab 数据计数与签署提示等数据流。
     */
    private fun observeData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops an unfinished apply when newer config arrives.
            viewModel.functionConfigManager.functionFlow.collectLatest { functionItems ->
                applyFunctionConfig(this@SecurityAssetFragment, functionItems)
            }
        }
        // 观察功能入口展示开关
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.accountSettingsPresenter.showFunctionPositionFlow
                .collectLatest { enabled ->
                    requireBinding().functionPositionView.isVisible = enabled
                }
        }
        // 观察请求状态流
        viewLifecycleOwner.lifecycleScope.launch {
            // Every state is collected and logged; any state that is not Loading, success or
            // failure alike, ends the pull-to-refresh animation.
            viewModel.dispatcher.requestStateFlow.collect { state ->
                HSKLog.d("观察请求状态", "$state")
                if (state !is RequestStateEvent.Loading) {
                    binding?.refreshLayout?.finishRefresh()
                }
            }
        }
        // 观察计数
        viewLifecycleOwner.lifecycleScope.launch {
            // Counts are handed to applyPositionCountsState together with this fragment.
            viewModel.dispatcher.positionCountsUiFlow.collectLatest { countsUiModel ->
                applyPositionCountsState(this@SecurityAssetFragment, countsUiModel)
            }
        }
        // 观察数据 ui 状态
        viewLifecycleOwner.lifecycleScope.launch {
            // Per state: rebuild the tabs if changed, apply the default tab until it succeeds,
            // then retry pending navigation. The navigation runs last, so its target wins over the
            // default tab.
            viewModel.positionDisplayPresenter.uiState.collectLatest { state ->
                updateTabs(state.tabItems)
                if (!defaultTabApplied) {
                    state.defaultTabType?.let { selectDefaultTab(defaultTabType = it) }
                }
                consumePendingNavigation()
            }
        }
        // 观察签署提示状态流
        viewLifecycleOwner.lifecycleScope.launch {
            hbcanVm.showSignFlow.collect(HbcanSignCollector(this@SecurityAssetFragment))
        }
    }

    /**
     * 在页面可见期间观察账户级子页跳转请求。
     */
    private fun observeSubPageNavigation() {
        viewLifecycleOwner.lifecycleScope.launch {
            // The fully qualified name calls the package-level function of the same name, not this
            // private method. Its block is cancelled on STOP and started again on each STARTED.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                com.dordevo.trade.account.security.asset.observeSubPageNavigation(this@SecurityAssetFragment)
            }
        }
    }

    /**
     * 选中默认持仓 Tab，成功后不再重复应用。
     */
    internal fun selectDefaultTab(
        defaultTabType: ExchangeType,
    ) {
        // The flag is set only on success, so a default type missing from the current tabs is
        // retried on the next UI state.
        if (selectTab(defaultTabType)) {
            defaultTabApplied = true
        }
    }

    /**
     * 命令性切换证券资产子 Tab。
     */
    private fun selectTab(exchangeType: ExchangeType): Boolean {
        // Example: with tabOrder [A, HK, US, FUND], FUND gives index 3; a type not in the list
        // returns false.
        val binding = binding ?: return false
        val index = pagerAdapter.tabOrder.indexOf(exchangeType)
        if (index < 0) return false
        binding.positionViewPager.setCurrentItem(index, false)
        return true
    }

    /**
     * 页面可见时启动资产轮询。
     *
     * [isFirstVisible] 是否是首次可见刷新
     */
    internal fun startAssetRefresh(isFirstVisible: Boolean) {
        // Only the first visibility posts a load status; later ones just restart the timer and
        // post the guide.
        if (isFirstVisible) viewModel.loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(1))
        viewModel.presenter.startRefreshTimer()
        HSKLog.d("资产定时刷新","启动：证券账户资产定时刷新")
        postDropdownGuide()
    }

    /**
     * 待页签布局完成后显示账户切换引导。
     */
    private fun postDropdownGuide() {
        val binding = binding ?: return
        // post runs after the messages already queued, letting the tab strip lay out before the
        // guide anchors to it.
        binding.positionTabLayout.post { showDropdownGuide() }
    }

    /**
     * 显示账户切换引导（顶部账户标题），完成后显示持仓 Tab 引导
     */
    private fun showDropdownGuide() {
        val binding = binding ?: return
        // Nothing shows without an AccountContainerFragment ancestor or its dropdown view; the
        // position tab guide is shown only from the dropdown guide's completion callback.
        findAccountContainer()?.getDropdownSwitchView()?.let { anchor ->
            TradeGuideHelper.showAccountDropdownGuide(this, anchor) {
                showPositionTabGuide(binding)
            }
        }
    }

    /**
     * 显示持仓 Tab 高亮引导蒙层
     */
    private fun showPositionTabGuide(binding: SecurityAssetBinding) {
        TradeGuideHelper.showAccountPositionTabGuide(this, binding.positionTabLayout)
    }

    /**
     * 向上查找父 Fragment 链获取 [AccountContainerFragment]。
     */
    private fun findAccountContainer(): AccountContainerFragment? {
        // Walks up the parent chain; the nearest matching ancestor is returned, or null at the
        // top.
        var p: Fragment? = parentFragment
        while (p != null) {
            if (p is AccountContainerFragment) return p
            p = p.parentFragment
        }
        return null
    }

    /**
     * 停止资产轮询，页面不可见或交易登录失效时调用。
     */
    internal fun stopAssetRefresh() {
        // Needs no view, so it also works from the EventBus handler after the view is gone.
        viewModel.presenter.stopRefreshTimer()
        HSKLog.d("资产定时刷新","停止：证券账户资产定时刷新")
    }

    /**
     * 根据新的 Tab 配置更新分页顺序与子 Tab。
     */
    internal fun updateTabs(tabItems: List<TabItemUiModel>) {
        val binding = binding ?: return
        if (this.tabItems == tabItems) return
        // The selected type is captured before the order changes. Example: tabs [A, HK, US] with
        // HK at 1; new order [HK, A, US] makes selectTab(HK) move to 0.
        val selectedTabType = pagerAdapter.tabOrder.getOrNull(binding.positionViewPager.currentItem)
        this.tabItems = tabItems
        val tabOrder = tabItems.map { it.tabType }
        pagerAdapter.updateTabOrder(tabOrder)
        HSKLog.d("refreshPositionTabs","重新设置标题")
        bindTabs(tabItems)
        // 优先处理子页导航，其次恢复之前选中的 Tab，否则回到第一个
        if (!handleSubPageNavigation() && (selectedTabType == null || !selectTab(selectedTabType))) {
            binding.positionViewPager.setCurrentItem(0, false)
        }
    }

    /**
     * 向页签控件提交 Tab 数量与选中位置，并绑定各页签标题。
     */
    private fun bindTabs(tabItems: List<TabItemUiModel>) {
        // The selected index is clamped into the new range: current 4 with 3 tabs gives 2; with no
        // tabs, (0 - 1) is raised to 0, giving 0.
        val binding = binding ?: return
        binding.positionTabLayout.submitTabs(
            tabItems.size,
            binding.positionViewPager.currentItem.coerceIn(0, (tabItems.size - 1).coerceAtLeast(0))
        ) { tabView, index, _ ->
            val textView = tabView as? TextView ?: tabView.findViewById<TextView>(R.id.tvTabItem)
            // The binder reads the countsUiModel field when called, so rebindAllTabs in
            // applyPositionCounts picks up new counts with the tab list captured here.
            textView.text = buildTabTitle(tabItems[index].tabType, countsUiModel)
        }
    }

    /**
     * 重建持仓分页。
     */
    fun refreshPositionPages() {
        val binding = binding ?: return
        // Posting defers the rebuild until after the current callback or layout pass.
        binding.positionViewPager.post { pagerAdapter.refresh() }
    }

    /**
     * 跳转到持仓设置页。
     */
    private fun openPositionSetting() {
        PositionSettingFragment.launch(context)
    }

    /**
     * 跳转到交易页。
     */
    private fun openTrade() {
        ProviderHub.getTradeProvider().openTradePage(activity, null, 0, null, null, null, false, null, false, null, 0)
    }

    /**
     * 根据计数模型生成指定页签标题。
     */
    private fun buildTabTitle(
        exchangeType: ExchangeType,
        countsUiModel: SecurityPositionCountsUiModel,
    ): String {
        val countText = countsUiModel.getCountText(exchangeType)
        val tabName = toLocal(exchangeType.exchangeNameId)
        // Example: a tab name N with count text "3" gives "N(3)"; an empty count text leaves just
        // N.
        return buildString {
            append(tabName)
            if (countText.isNotEmpty()) {
                append("(")
                append(countText)
                append(")")
            }
        }
    }

    /**
     * 刷新各证券页签计数。
     */
    internal fun applyPositionCounts(
        countsUiModel: SecurityPositionCountsUiModel,
    ) {
        val binding = binding ?: return
        // Counts are stored before rebinding, because the tab binder reads this field; when the
        // view is gone they are not stored.
        this.countsUiModel = countsUiModel
        binding.positionTabLayout.rebindAllTabs()
    }

    /**
     * 更新"证券"标题中的持仓总数量展示。
     */
    internal fun updateTotalCountTitle(countsUiModel: SecurityPositionCountsUiModel) {
        val binding = binding ?: return
        val title = toResStr(R.string.trade_app_10_37)
        // Same format as the tab titles: the title, then the total count in parentheses only when
        // it is not empty.
        binding.positionTitleBar.tvPositionTitle.text = buildString {
            append(title)
            if (countsUiModel.totalCountText.isNotEmpty()) {
                append("(")
                append(countsUiModel.totalCountText)
                append(")")
            }
        }
    }

    /**
     * 当前 Fragment 可见时重启资产定时刷新。
     */
    private fun refreshIfVisible() {
        // startRefreshTimer is called again whether or not the timer is already running; nothing
        // happens while hidden.
        if (visibleDelegate?.visible == true) {
            viewModel.presenter.startRefreshTimer()
            HSKLog.d("资产定时刷新","重启：证券账户资产定时刷新")
        }
    }
}
