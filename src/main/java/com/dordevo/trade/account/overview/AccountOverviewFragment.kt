/*
 * Renders an account overview screen: a total-asset figure, an asset-distribution list with two
 * ring charts, and one card per trading account, all fed by flows from the fragment-scoped view
 * model's presenter and from the maintenance flows of SysMaintenanceManager. Collectors run only
 * while the view is at least STARTED. The latest account list is kept in `accounts`, so changes to
 * currency, desensitization or maintenance status can redraw the cards without new data. Cards and
 * distribution rows are rebuilt from scratch on every render. A visibility delegate starts the
 * presenter's auto refresh when the page becomes visible and stops it when the page is hidden.
 */
package com.dordevo.trade.account.overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import binding2.AccountOverviewBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.trade.account.sysmaintenance.SysMaintenanceManager
import com.hs.kmp.trade.account.accountcontainer.TradeContainerTags
import com.hs.kmp.trade.account.accountoverview.presentation.uimodel.AccountUiModelSealed
import com.hs.kmp.trade.account.accountoverview.presentation.uimodel.AssetDataUiModel
import com.hs.kmp.trade.account.accountoverview.presentation.uimodel.CryptoAccountUiModel
import com.hs.kmp.trade.account.accountoverview.presentation.uimodel.FuturesAccountUiModel
import com.hs.kmp.trade.account.accountoverview.presentation.uimodel.SecuritiesAccountUiModel
import com.hs.kmp.trade.account.openstatus.OpenStatusQuery
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.core.uikit.visibility.FragmentUserVisibleDelegate
import com.dordevo.trade.account.R
import com.dordevo.trade.account.common.AccountPromoteTodoFragment
import com.dordevo.trade.account.common.CurrencySwitchHelper
import com.dordevo.trade.account.common.setTextWithDesensitize as setPercentageText
import com.dordevo.trade.account.common.setTextWithDesensitize
import com.dordevo.trade.account.common.banner.AccountTeachBannerFragment
import com.dordevo.trade.account.common.banner.AccountTeachBannerPosition
import com.dordevo.trade.account.tradecontainer.vm.TradeNavigationEventManager
import com.dordevo.trade.common.manager.TransAccountManager
import com.draledor.expand.resolveThemeColor
import com.draledor.expand.toResStr
import com.draledor.stock.config.getConfigByKey
import com.draledor.stock.ext.dpToPx
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.launch
import router.ProviderHub
import com.draledor.stock.bean.AppConfigBean

/**
 * 账户总览Fragment
 */
@Instrumented
class AccountOverviewFragment : HsLoadDataFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): AccountOverviewFragment {
            // Takes no arguments; all state comes from the view model and shared managers after
            // creation.
            return AccountOverviewFragment()
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; it is null outside that window.
     */
    private var binding: AccountOverviewBinding? = null

    /**
     * Created per view in onViewCreated and released in onDestroyView, so visibility callbacks
     * never outlive the view.
     */
    private var userVisibleDelegate: FragmentUserVisibleDelegate? = null

    /** Fragment级别的 ViewModel */
    private val accountViewModel: AccountOverviewVM by viewModels()

    // 当前账户数据列表（切换脱敏、币种及维护状态时重新渲染）
    private var accounts: List<AccountUiModelSealed> = emptyList()

    // 资产分布展开/折叠状态，默认展开
    private var isDistributionExpanded = true

    // 资产分布颜色，按序号取用
    private val colors = listOf(
        "#F5A623",
        "#A6E86C",
        "#FF5500",
        "#61B8EA",
        "#8165FF",
        "#F459A7",
        "#00A5BB",
        "#D745F1",
        "#999DAE"
    )

    /**
     * Throws if called before onCreateView or after onDestroyView, so only code tied to the view
     * lifecycle may use it.
     */
    private fun requireBinding(): AccountOverviewBinding {
        return binding!!
    }

    /**
     * Exposes the fragment-scoped view model to the base class under its expected property.
     */
    override val viewModel: AccountOverviewVM
        get() = accountViewModel

    /**
     * Disables load-more, which leaves pull-to-refresh as the only gesture on this layout.
     */
    override fun onAttachRefreshLayout(): SmartRefreshLayout {
        return requireBinding().refreshLayout.apply {
            setEnableLoadMore(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container, which is the usual contract for a
        // fragment's root view.
        binding = AccountOverviewBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    /**
     * The delegate is bound to the view lifecycle owner, so it is rebound each time the view is
     * recreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userVisibleDelegate = FragmentUserVisibleDelegate(
            fragment = this,
            onVisible = ::handleUserVisible,
            onInvisible = ::handleUserInvisible
        ).also { it.bind(view, viewLifecycleOwner) }

        // 待办胶囊
        AccountPromoteTodoFragment.attachTo(
            fragmentManager = childFragmentManager,
            containerId = requireBinding().promoteTodoContainer.id,
            teachBannerPositionId = AccountTeachBannerPosition.OVERVIEW_ROLLING_BANNER.positionId
        )
        // 页面级别banner托管
        AccountTeachBannerFragment.attachTo(
            fragmentManager = childFragmentManager,
            containerId = requireBinding().bannerContainer.id,
            position = AccountTeachBannerPosition.OVERVIEW,
            topMarginDp = 4
        )
        // Click handlers and collectors are set up after the child fragments are attached, and
        // only once per view.
        initView()
        // Setting up clicks also sets the arrow's initial rotation, which must match the initial
        // expanded state.
        setupClicks()
        // Collectors can render at once, so the binding must already exist here, as it does after
        // onCreateView.
        observeData()
    }

    private fun initView() {
    }

    private fun setupClicks() {
        // 眼睛图标点击事件
        requireBinding().eyeIcon.setOnClickListener {
            // Only the presenter's state changes here; the isDesensitized collector then redraws
            // the icon, total, cards and distribution.
            accountViewModel.presenter.toggleEyeState()
        }

        // 币种切换点击事件
        requireBinding().currencySwitchLayout.setOnClickListener {
            showCurrencySelector()
        }

        // 资产分布展开/折叠图标点击事件
        // 箭头默认旋转180度（展开态），点击切换展开/折叠
        requireBinding().expandArrowIcon.rotation = 180f
        // The arrow starts at 180 degrees to match isDistributionExpanded being true;
        // updateExpandState rotates between 180 and 0.
        requireBinding().expandArrowIcon.setOnClickListener {
            // The flag persists across data updates, and renderAssetDistribution reads it to
            // decide whether to show the list.
            isDistributionExpanded = !isDistributionExpanded
            updateExpandState()
        }
    }

    override fun onDestroyView() {
        // The delegate is released first, while the view lifecycle owner is still the one it was
        // bound to.
        userVisibleDelegate?.unbind(viewLifecycleOwner)
        userVisibleDelegate = null
        super.onDestroyView()
        // Cleared after super so any teardown in the base class can still reach the views.
        binding = null
    }

    private fun handleUserVisible(isFirstTime: Boolean) {
        // The to-do child is looked up by its container id, the same id used when it was attached
        // in onViewCreated.
        val fragment = childFragmentManager.findFragmentById(requireBinding().promoteTodoContainer.id)
        (fragment as? AccountPromoteTodoFragment)?.refreshTodoList()
        // Auto refresh runs only while the page is visible; handleUserInvisible stops it.
        accountViewModel.presenter.startAutoRefresh()
        // The open-status query runs in the view's scope, so it is cancelled if the view is
        // destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            OpenStatusQuery.queryAllMarketsOpenStatus()
        }
    }

    private fun handleUserInvisible() {
        accountViewModel.presenter.stopAutoRefresh()
    }

    /**
     * After the base refresh, the banner child is refreshed too; binding?.let skips this when
     * there is no view.
     */
    override fun onRefresh() {
        super.onRefresh()
        binding?.let {
            AccountTeachBannerFragment.refresh(childFragmentManager, it.bannerContainer.id)
        }
    }

    /**
     * Each collector runs in its own child coroutine, so a slow flow does not block the others,
     * and all of them stop when the view drops below STARTED.
     */
    private fun observeData() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // 请求状态
                launch {
                    // Any new request state ends the pull-to-refresh animation; the state value
                    // itself is not inspected.
                    accountViewModel.presenter.requestState.collect { state ->
                        binding?.refreshLayout?.finishRefresh()
                    }
                }

                // 资产卡片数据（总资产 + 资产分布）
                launch {
                    accountViewModel.presenter.assetCardFlow.collect { assetData ->
                        updateAssetCard(assetData)
                    }
                }

                // 账户列表数据
                launch {
                    // The list is stored before rendering so later re-renders driven by currency,
                    // eye or maintenance changes use the latest data.
                    accountViewModel.presenter.accountListFlow.collect { states ->
                        accounts = states
                        renderAccountCards(states)
                    }
                }

                // 脱敏状态变化
                launch {
                    accountViewModel.presenter.isDesensitized.collect { isDesensitized ->
                        updateDesensitizedState(isDesensitized)
                    }
                }

                // 币种变化时更新UI
                launch {
                    // The label changes, and the cards are redrawn because each card is bound with
                    // the selected currency code.
                    accountViewModel.presenter.selectedCurrencyFlow.collect { currency ->
                        updateCurrencyDisplay(currency)
                        renderAccountCards(accounts)
                    }
                }

                // 证券账户维护状态变化
                launch {
                    // The flow's value is ignored here; renderAccountCards reads the current
                    // maintenance state itself.
                    SysMaintenanceManager.securitySysMaintenanceFlow.collect {
                        renderAccountCards(accounts)
                    }
                }

                // 期货账户维护状态变化
                launch {
                    SysMaintenanceManager.futureSysMaintenanceFlow.collect {
                        renderAccountCards(accounts)
                    }
                }

                // 加密币账户维护状态变化
                launch {
                    SysMaintenanceManager.cryptocurrencySysMaintenanceFlow.collect {
                        renderAccountCards(accounts)
                    }
                }
            }
        }
    }

    /**
     * 显示币种选择器
     */
    private fun showCurrencySelector() {
        // The current value is passed so the dialog can show the active currency.
        val currentCurrency = accountViewModel.presenter.selectedCurrencyFlow.value

        CurrencySwitchHelper.showDialog(
            activity = requireActivity(),
            anchorView = requireBinding().currencySwitchLayout,
            currentCurrency = currentCurrency,
            accountType = null,
        ) { selectedCurrency ->
            onCurrencySelected(selectedCurrency)
        }
    }

    /**
     * 币种选择回调
     */
    private fun onCurrencySelected(currency: CurrencyType) {
        // The selectedCurrencyFlow collector reacts to the change, so no UI is updated here
        // directly.
        accountViewModel.presenter.switchCurrency(currency)
    }

    /**
     * Every call clears the container and builds new card views, so listeners from earlier renders
     * are dropped with their views.
     */
    private fun renderAccountCards(accounts: List<AccountUiModelSealed>) {
        requireBinding().accountCardsLayout.removeAllViews()
        // Desensitization and currency are read from the presenter's current values rather than
        // passed in, so every caller renders with the same state.
        val isDesensitized = accountViewModel.presenter.isDesensitized.value
        val selectedCurrency = accountViewModel.presenter.selectedCurrencyFlow.value.code
        for (account in accounts) {
            val cardView = AccountCardView(requireContext())
            // A card gets a tip only when its account type is under maintenance and a config is
            // present; otherwise the tip is null.
            val maintenanceTip = when (account) {
                is SecuritiesAccountUiModel -> {
                    val (isInMaintenance, maintenanceConfig) = SysMaintenanceManager.securitySysMaintenance
                    if (isInMaintenance && maintenanceConfig != null) maintenanceConfig.getTipForLanguage() else null
                }
                is FuturesAccountUiModel -> {
                    val (isInMaintenance, maintenanceConfig) = SysMaintenanceManager.futureSysMaintenance
                    if (isInMaintenance && maintenanceConfig != null) maintenanceConfig.getTipForLanguage() else null
                }
                is CryptoAccountUiModel -> {
                    val (isInMaintenance, maintenanceConfig) = SysMaintenanceManager.cryptocurrencySysMaintenanceFlow.value
                    if (isInMaintenance && maintenanceConfig != null) maintenanceConfig.getTipForLanguage() else null
                }
            }
            // Each card receives the account, the masking flag, the optional maintenance tip and
            // the selected currency code, such as "USD".
            cardView.bind(account, isDesensitized, maintenanceTip, selectedCurrency)
            cardView.onMultiClickWithDefaults {
                onAccountCardClick(account, it)
            }
            cardView.setOnActionClickListener {
                onAccountActionClick(account)
            }
            requireBinding().accountCardsLayout.addView(cardView)
        }
    }

    /**
     * 账户类型对应的资产类型Tag片段
     */
    private fun assetTypeOf(account: AccountUiModelSealed): String {
        // The when is exhaustive over the sealed model, so a new account subtype will not compile
        // until it is mapped here.
        return when (account) {
            is SecuritiesAccountUiModel -> "SECURITY_ASSET"
            is FuturesAccountUiModel -> "FUTURES_ASSET"
            is CryptoAccountUiModel -> "CRYPTO_ASSET"
        }
    }

    private fun onAccountCardClick(account: AccountUiModelSealed, view: View) {
        val tag = TradeNavigationEventManager.let {
            // The page tag combines the first account key for this account's type with the
            // asset-type fragment, for example a futures card yields a tag built with
            // "FUTURES_ASSET".
            TradeContainerTags.buildPageTag(it.getFirstAccountKey(account.base.accountType), assetTypeOf(account))
        }
        TradeNavigationEventManager.navigateTo(tag)
    }

    private fun onAccountActionClick(account: AccountUiModelSealed) {
        handleAccountAction(account)
    }

    /**
     * 处理账号操作按钮点击事件
     *
     * @param account UI账户数据
     */
    private fun handleAccountAction(account: AccountUiModelSealed) {
        // Only two cases act: opened with isIncome explicitly false, or closed; a null isIncome or
        // any other status falls through with no action.
        val baseInfo = account.base
        when {
            // 账户已开通
            baseInfo.isOpened() && baseInfo.isIncome == false -> when (account) {
                is CryptoAccountUiModel -> {
                    // Crypto and futures read their transfer URLs from config keys, while
                    // securities uses the charge-notify URL from the H5 config.
                    val url = getConfigByKey("Crypto_Fund_Transfer")
                    ProviderHub.openLiveUrl(activity, url)
                }

                is FuturesAccountUiModel -> {
                    val url = getConfigByKey("Cash_Transfer")
                    ProviderHub.openLiveUrl(activity, url)
                }

                is SecuritiesAccountUiModel -> {
                    ProviderHub.openLiveUrl(activity, AppConfigBean.getH5Url().chargeNotify)
                }
            }

            baseInfo.isClosed() -> when (account) {
                is CryptoAccountUiModel -> {
                    TransAccountManager.checkCryptoAccount(activity)
                }

                is FuturesAccountUiModel -> {
                    TransAccountManager.openFuturesAccount(activity)
                }

                is SecuritiesAccountUiModel -> {
                }
            }
        }
    }

    /**
     * 更新资产卡片UI
     * 使用 AssetDataUiModel，包含总资产和资产分布数据
     */
    private fun updateAssetCard(assetData: AssetDataUiModel?) {
        // A null payload leaves the previous total and distribution on screen unchanged.
        if (assetData == null) return
        requireBinding().totalAssetText.setTextWithDesensitize(
            isDesensitized = accountViewModel.presenter.isDesensitized.value,
            actualValue = assetData.totalAsset,
            shortDesensitizedString = false
        )

        // 渲染资产分布
        val distributions = assetData.assetDistributions ?: emptyList()
        // The list and both rings share the same distributions, so row colours line up with ring
        // segment colours by index.
        renderAssetDistribution(distributions)

        // 渲染环形图
        renderRingChart(distributions)
    }

    /**
     * 渲染资产分布列表
     * 默认展开，数据为空时整个分布列表区域隐藏
     */
    private fun renderAssetDistribution(distributions: List<com.hs.kmp.trade.account.accountoverview.presentation.uimodel.AssetDistributionUiModel>) {
        // Rows are rebuilt each time so masking and colour changes always apply to fresh views.
        requireBinding().assetDistributionLayout.removeAllViews()

        // 数据为空时隐藏整个资产分布列表区域和展开箭头
        if (distributions.isEmpty()) {
            // With no data the arrow is hidden too, so the user cannot toggle an empty section.
            requireBinding().assetDistributionContainer.isVisible = false
            requireBinding().expandArrowIcon.isVisible = false
            return
        }
        requireBinding().expandArrowIcon.isVisible = true

        // 根据展开状态显示内容
        if (isDistributionExpanded) {
            // When collapsed the container is left as updateExpandState set it, so new data does
            // not reopen a collapsed section.
            requireBinding().assetDistributionContainer.isVisible = true
        }

        val isDesensitized = accountViewModel.presenter.isDesensitized.value

        // The colour is chosen by list index, so the third row always gets the third colour
        // whatever its value.
        distributions.forEachIndexed { index, assetState ->
            val itemView = LayoutInflater.from(requireContext()).inflate(
                R.layout.item_asset_distribution,
                requireBinding().assetDistributionLayout,
                false
            )

            val colorIndicator = itemView.findViewById<View>(R.id.vColorIndicator)
            val accountNameText = itemView.findViewById<TextView>(R.id.tvAccountName)
            val percentageText = itemView.findViewById<TextView>(R.id.tvPercentage)

            accountNameText.text = assetState.accountName

            // 设置百分比文本
            percentageText.setPercentageText(isDesensitized, assetState.percentage)

            // 设置颜色
            val colorRes = if (index in colors.indices) colors[index] else "#999DAE"
            colorIndicator.backgroundTintList =
                android.content.res.ColorStateList.valueOf(android.graphics.Color.parseColor(colorRes))

            // 百分比为0时指示器透明，文字换用次要颜色
            if (assetState.isPercentageZero) {
                colorIndicator.alpha = 0f
                accountNameText.setTextColor(R.color.hs_text_content.resolveThemeColor())
                percentageText.setTextColor(R.color.hs_text_second.resolveThemeColor())
            } else {
                colorIndicator.alpha = 1f
                accountNameText.setTextColor(R.color.hs_text_primary.resolveThemeColor())
                percentageText.setTextColor(R.color.hs_text_primary.resolveThemeColor())
            }

            requireBinding().assetDistributionLayout.addView(itemView)
        }
    }

    /**
     * 更新币种显示文本
     * 格式：标题·币种
     */
    private fun updateCurrencyDisplay(currency: CurrencyType) {
        val currencyCode = currency.code
        // The label joins the localized title and the code with a middle dot, for example
        // title·HKD.
        requireBinding().totalAssetLabelText.text = "${R.string.trade_app_10_2.toResStr()}·$currencyCode"
    }

    /**
     * 更新脱敏状态
     */
    private fun updateDesensitizedState(isDesensitized: Boolean) {
        // 更新眼睛图标
        val eyeIconRes = if (isDesensitized) {
            R.drawable.ic_eye_close_1
        } else {
            R.drawable.ic_eye_open_1
        }
        requireBinding().eyeIcon.setImageResource(eyeIconRes)

        // The total is masked from the latest asset value, which may be null before the first
        // payload arrives.
        val assetData = accountViewModel.presenter.assetCardFlow.value
        // 更新总资产脱敏
        requireBinding().totalAssetText.setTextWithDesensitize(
            isDesensitized = isDesensitized,
            actualValue = assetData?.totalAsset,
            shortDesensitizedString = false
        )

        // 重新渲染账户卡片
        renderAccountCards(accounts)

        // 更新资产分布脱敏状态，重新渲染列表
        val distributions = assetData?.assetDistributions ?: emptyList()
        // Only the list is redrawn; the ring charts are not, since they show no masked text.
        renderAssetDistribution(distributions)
    }

    /**
     * 更新展开/折叠状态
     * 折叠状态下隐藏完全展开的分布列表，显示折叠版环形图
     */
    private fun updateExpandState() {
        // Only this method moves visibility between the full list and the collapsed ring, based on
        // the flag the click handler just flipped.
        if (isDistributionExpanded) {
            // 展开状态：显示资产分布列表，隐藏折叠版环形图
            requireBinding().assetDistributionContainer.visibility = View.VISIBLE
            requireBinding().ringChartViewCollapsed.visibility = View.GONE
        } else {
            // 折叠状态：隐藏资产分布列表，显示折叠版环形图
            requireBinding().assetDistributionContainer.visibility = View.GONE
            requireBinding().ringChartViewCollapsed.visibility = View.VISIBLE
        }

        // 箭头旋转动画
        // 展开时180度，折叠时0度
        requireBinding().expandArrowIcon.animate()
            .rotation(if (isDistributionExpanded) 180f else 0f)
            .setDuration(200)
            .start()
    }

    /**
     * 渲染环形图
     * 百分比为0的项不参与绘制，环的尺寸随分布项数量变化
     */
    private fun renderRingChart(distributions: List<com.hs.kmp.trade.account.accountoverview.presentation.uimodel.AssetDistributionUiModel>) {
        // Zero items are dropped, but mapIndexedNotNull keeps the original index so each segment
        // matches its list row's colour.
        val segments = distributions.mapIndexedNotNull { index, assetState ->
            assetState.takeUnless { it.isPercentageZero }?.let {
                // A text such as "12.5%" becomes 12.5f; text that will not parse counts as 0f.
                val percentage = assetState.percentage.replace("%", "").toFloatOrNull() ?: 0f
                val colorRes = if (index in colors.indices) colors[index] else "#999DAE"
                val color = android.graphics.Color.parseColor(colorRes)
                RingChartView.Segment(percentage, color)
            }
        }

        // 完全展开态
        requireBinding().ringChartView.setData(segments)
        // The size counts every item, zero ones included, so three rows with one zero still use
        // the 72/14 dp style.
        val dataCount = distributions.size
        // Fewer than two items use 40/8 dp, two to three use 72/14, four to nine use 100/20, and
        // ten or more drop back to 40/8.
        val (ringWidth, ringMargin) = when {
            dataCount < 2 -> 40f to 8f
            dataCount in 2..3 -> 72f to 14f
            dataCount in 4..9 -> 100f to 20f
            else -> 40f to 8f
        }
        requireBinding().ringChartView.setStyle(ringWidth.dpToPx, ringMargin.dpToPx)

        // 折叠态
        requireBinding().ringChartViewCollapsed.setData(segments)
        // The collapsed ring always uses the smallest style, whatever the item count.
        requireBinding().ringChartViewCollapsed.setStyle(40f.dpToPx, 8f.dpToPx)
    }
}
