/*
 * Hosts one tab per market the account has open (HK, US, A-share, fund, bond) for security orders,
 * each tab showing a child order-list fragment tagged with its exchange code. Pending-order counts
 * from an activity-scoped view model drive each tab's badge, and when the first counts arrive they
 * can also pick the opening tab. Page keys from account navigation map to exchange tags, either
 * through navigatePage or through a navigation request flow collected while the view is started.
 * Account number and key are read from the arguments that newInstance sets, and the same arguments
 * are handed to every child tab.
 */
package com.dordevo.trade.order.order.security

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.trade.account.secondtab.data.remote.dto.MarketPendingDto
import com.hs.kmp.trade.account.secondtab.data.remote.dto.OrderCountSummaryDto
import com.hs.quotes.common.fragment.ClickTabFragment
import com.hs.quotes.common.widget.ClickTabLayout
import com.dordevo.trade.common.ext.ResourceToolExt
import com.dordevo.trade.condorder.createcond.combination.getScopeViewModel
import com.dordevo.trade.core.accountpagenavigation.AccountContainerNavigationConsumer
import com.dordevo.trade.core.accountpagenavigation.AccountSubPageNavigationVM
import com.dordevo.trade.core.accountpagenavigation.NavigationStage
import com.dordevo.trade.core.accountpagenavigation.PageHandleResult
import com.dordevo.trade.core.vm.OrderCountViewModel
import com.dordevo.trade.order.order.security.bond.BondOrderListEmbeddedFragment
import com.dordevo.trade.order.order.security.fund.FundOrderListEmbeddedFragment
import com.dordevo.trade.order.order.security.stock.AStockOrderListEmbeddedFragment
import com.dordevo.trade.order.order.security.stock.HKStockOrderListEmbeddedFragment
import com.dordevo.trade.order.order.security.stock.USStockOrderListEmbeddedFragment
import com.draledor.expand.resolveThemeColor as resolveColor
import com.draledor.expand.toResStr
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.utils.TradeTimeHelper
import kotlinx.coroutines.launch

class SecurityOrderListEmbeddedFragment : ClickTabFragment(),
    AccountContainerNavigationConsumer {

    /**
     * Ensures the automatic default-tab choice runs at most once per view; onViewCreated resets it
     * so a recreated view can choose again.
     */
    private var initialTabSelected = false

    private val orderCountViewModelLazy: OrderCountViewModel by activityViewModels()

    /**
     * Empty when there are no arguments, in which case handleNavigationRequest ignores every
     * request.
     */
    private val accountKey: String
        get() = arguments?.getString(ARG_ACCOUNT_KEY).orEmpty()

    private val accountNo: String
        get() = arguments?.getString(ARG_ACCOUNT_NO).orEmpty()

    /**
     * Created on first access, after the view exists, via getScopeViewModel with a fixed key
     * string.
     */
    private val navigationViewModelLazy by lazy {
        createNavigationViewModel()
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reset before the observers start, so the first count emission after view recreation can
        // still pick a default tab.
        initialTabSelected = false
        tabLayout.autoShowTab = true
        styleTabLayout()

        // Counts are observed before navigation requests are collected; both bind to the view
        // lifecycle, so this must run in onViewCreated or later.
        observeOrderCounts()
        observeSubPageNavigation()
    }

    /**
     * Tabs keep the fixed order HK, US, A, fund, bond, and appear only for exchanges that are
     * open. Each tag is the exchange code, which badges, default selection and navigation all
     * match on. The list is empty when no exchange is open.
     */
    override fun getTabs(): List<ClickTabLayout.TabItem2> {
        val openedTabs = arrayListOf<ClickTabLayout.TabItem2>()
        if (HSAccountManager.isExchangeOpen(ExchangeType.HK.code)) {
            openedTabs.add(
                ClickTabLayout.TabItem2(
                    toResStr(com.dordevo.common.R.string.cm_stock_label_hk),
                    ExchangeType.HK.code,
                    HKStockOrderListEmbeddedFragment::class.java
                )
            )
        }
        if (HSAccountManager.isExchangeOpen(ExchangeType.US.code)) {
            openedTabs.add(
                ClickTabLayout.TabItem2(
                    toResStr(com.dordevo.common.R.string.cm_stock_label_us),
                    ExchangeType.US.code,
                    USStockOrderListEmbeddedFragment::class.java
                )
            )
        }
        if (HSAccountManager.isExchangeOpen(ExchangeType.A.code)) {
            openedTabs.add(
                ClickTabLayout.TabItem2(
                    toResStr(com.dordevo.common.R.string.cm_stock_label_cn),
                    ExchangeType.A.code,
                    AStockOrderListEmbeddedFragment::class.java
                )
            )
        }
        if (HSAccountManager.isExchangeOpen(ExchangeType.FUND.code)) {
            openedTabs.add(
                ClickTabLayout.TabItem2(
                    toResStr(com.dordevo.trade.order.R.string.ts_fund),
                    ExchangeType.FUND.code,
                    FundOrderListEmbeddedFragment::class.java
                )
            )
        }
        if (HSAccountManager.isExchangeOpen(ExchangeType.BOND.code)) {
            openedTabs.add(
                ClickTabLayout.TabItem2(
                    toResStr(com.dordevo.trade.order.R.string.ts_bond),
                    ExchangeType.BOND.code,
                    BondOrderListEmbeddedFragment::class.java
                )
            )
        }
        return openedTabs
    }

    /**
     * Unknown keys give REJECTED. A known key whose tab exists gives HANDLED, even if that tab is
     * already selected. A known key whose tab is absent gives DEFERRED; for example,
     * "SECURITY_ORDER_US" when US is not open.
     */
    override fun navigatePage(pageKey: String): PageHandleResult {
        val targetTag = tagForSubPage(pageKey) ?: return PageHandleResult.REJECTED
        return if (selectTabByTag(targetTag)) {
            PageHandleResult.HANDLED
        } else {
            PageHandleResult.DEFERRED
        }
    }

    /**
     * Returns true when the tab exists, even if it is already selected, and only calls selectTab
     * when the selection actually changes.
     */
    private fun selectTabByTag(targetTag: String): Boolean {
        val targetIndex = tabs.indexOfFirst { it.tag == targetTag }
        if (targetIndex < 0) return false
        if (selectedIndex != targetIndex) {
            tabLayout.selectTab(targetIndex)
        }
        return true
    }

    private fun styleTabLayout() {
        tabLayout.layoutParams = tabLayout.layoutParams.apply {
            height = 53.dpToPxInt()
        }
        // ColorStateList uses the first state set that matches, so the empty set must stay last as
        // the fallback for unselected tabs.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_selected),
            intArrayOf(android.R.attr.state_activated),
            intArrayOf()
        )
        // Colours pair with states by index: primary text for checked, selected or activated,
        // secondary text otherwise.
        val colors = intArrayOf(
            com.dordevo.trade.order.R.color.hs_text_primary.resolveColor(),
            com.dordevo.trade.order.R.color.hs_text_primary.resolveColor(),
            com.dordevo.trade.order.R.color.hs_text_primary.resolveColor(),
            com.dordevo.trade.order.R.color.hs_text_second.resolveColor(
            )
        )
        val colorStateList = ColorStateList(states, colors)
        // If the container is missing, styling stops after the height change and requestLayout is
        // not called.
        val container =
            tabLayout.findViewById<ViewGroup>(com.hs.quotes.common.R.id.container) ?: return
        for (i in 0 until container.childCount) { 
            val view = container.getChildAt(i)
            view.findViewById<View>(com.hs.quotes.common.R.id.tabContainer)?.let {
                val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.topMargin = 15.dpToPxInt()
                layoutParams.bottomMargin = 15.dpToPxInt()
                it.layoutParams = layoutParams
                // Tabs without a text view keep the new margins but skip the background and text
                // colour.
                val tab = view.findViewById<View>(com.hs.quotes.common.R.id.text) ?: return@let
                it.background =
                    ResourceToolExt.toResDrawable(
                        com.dordevo.common.R.drawable.bg_tab_second_style2,
                        requireContext()
                    )
                if (tab is TextView) {
                    // Lets the text view take its checked or selected state from the tab
                    // container, so the colour state list follows the tab.
                    tab.isDuplicateParentStateEnabled = true
                    tab.setTextColor(colorStateList)
                } 
            }
        }
        tabLayout.requestLayout()
    }

    /**
     * Runs on every count emission but acts only once. It skips when an explicit initial tag was
     * given, or when the selection has already moved off the initial tab.
     */
    private fun selectPendingTab(dto: OrderCountSummaryDto?) {
        if (initialTabSelected) return
        if (!initialTag.isNullOrBlank()) return
        if (selectedIndex != findInitialTabIndex()) return
        // Set before picking the tag, so a null pick is not retried on later emissions.
        initialTabSelected = true
        val targetTag = pickDefaultTag(dto) ?: return
        val targetIndex = tabs.indexOfFirst { it.tag == targetTag }
        if (targetIndex >= 0 && targetIndex != selectedIndex) {
            tabLayout.selectTab(targetIndex)
        }
    }

    /**
     * Sums pending counts per exchange code and skips items with no code. A null count marks the
     * code as failed, removes any partial sum and ignores later items for that code. Example: HK
     * 2, HK 3, US null, US 4 gives countMap {HK=5} and failedTags {US}.
     */
    private fun buildBadgeState(
        marketPendingList: List<MarketPendingDto>?
    ): BadgeState {
        val countMap = linkedMapOf<String, Int>()
        val failedTags = mutableSetOf<String>()
        marketPendingList.orEmpty().forEach { item ->
            val tag = item.exchangeType ?: return@forEach
            val count = item.pendingCount
            if (count == null) {
                failedTags.add(tag)
                countMap.remove(tag)
                return@forEach
            }
            if (tag in failedTags) return@forEach
            countMap[tag] = (countMap[tag] ?: 0) + count
        }
        return BadgeState(
            countMap = countMap,
            failedTags = failedTags
        )
    }

    /**
     * Reads the flow's current value rather than the emitted item. It acts only for this account
     * and only if the LEAF stage is not yet handled. If the tab is missing, the request is left as
     * it is.
     */
    private fun handleNavigationRequest() {
        val request = navigationViewModelLazy.requestFlow.value ?: return
        if (accountKey.isEmpty() || request.accountKey != accountKey) return
        if (request.handledStages.contains(NavigationStage.LEAF)) return
        val targetTag = tagForSubPage(request.pageKey) ?: return
        if (!selectTabByTag(targetTag)) return
        // The request is marked handled before it is cleared, and clearing is keyed by requestId.
        navigationViewModelLazy.markStageHandled(request.requestId, NavigationStage.LEAF)
        navigationViewModelLazy.clearIfCurrent(request.requestId)
    }

    private fun observeOrderCounts() {
        // Counts are keyed by the security account type and accountNo. Each emission updates the
        // badges first, then may pick the default tab.
        orderCountViewModelLazy.getOrderCountSummaryLD(AccountType.SECURITY.code, accountNo)
            .observe(viewLifecycleOwner) { dto ->
                applyBadgeCounts(dto)
                selectPendingTab(dto)
            }
    }

    private fun observeSubPageNavigation() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and is cancelled when it
            // stops.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                navigationViewModelLazy.requestFlow.collect {
                    handleNavigationRequest()
                }
            }
        }
    }

    private fun applyBadgeCounts(dto: OrderCountSummaryDto?) {
        val badgeState = buildBadgeState(
            marketPendingList = dto?.marketPendingList
        )
        // Every tab gets a badge: the summed count, 0 if its market is not reported, or -1 if it
        // failed.
        tabs.forEach { tab ->
            val tag = tab.tag ?: return@forEach
            // -1 marks a market whose pending count could not be loaded
            val count = if (tag in badgeState.failedTags) -1
            else badgeState.countMap[tag] ?: 0
            updateTabBadge(tag, count)
        }
    }

    /**
     * "SECURITY_ORDER" resolves to the first tab's tag, or null when there are no tabs. The market
     * keys resolve to exchange codes whether or not that tab exists.
     */
    private fun tagForSubPage(pageKey: String): String? {
        return when (pageKey) {
            "SECURITY_ORDER" -> tabs.firstOrNull()?.tag
            "SECURITY_ORDER_CN" -> ExchangeType.A.code
            "SECURITY_ORDER_HK" -> ExchangeType.HK.code
            "SECURITY_ORDER_US" -> ExchangeType.US.code
            "SECURITY_ORDER_BOND" -> ExchangeType.BOND.code
            "SECURITY_ORDER_FUND" -> ExchangeType.FUND.code
            else -> null
        }
    }

    private fun createNavigationViewModel(): AccountSubPageNavigationVM {
        return getScopeViewModel(
            this,
            "account_container_view_mode",
            AccountSubPageNavigationVM::class.java
        )
    }

    private data class BadgeState(
        val countMap: Map<String, Int>,
        val failedTags: Set<String>
    )

    /**
     * With no pending list, or any failed market, the choice follows defaultTabOrder. Otherwise a
     * single market with a positive count and a tab wins. If there are several or none, the
     * session-based priority decides. Example: counts US=2, A=1 give A when the session type is
     * "2" (cnFirstTabOrder) and US otherwise.
     */
    private fun pickDefaultTag(dto: OrderCountSummaryDto?): String? {
        val availableTags = tabs.mapNotNull { it.tag }
        if (availableTags.isEmpty()) return null
        val badgeState = buildBadgeState(
            marketPendingList = dto?.marketPendingList
        )
        val marketPendingList = dto?.marketPendingList
        if (marketPendingList.isNullOrEmpty() || badgeState.failedTags.isNotEmpty()) {
            return firstAvailableTag(defaultTabOrder, availableTags)
        }
        val exchangesWithCount = badgeState.countMap
            .filterValues { it > 0 }
            .keys
            .filter { it in availableTags }
        if (exchangesWithCount.size == 1) {
            return exchangesWithCount.first()
        }
        val priority = if (isAltTabOrder()) cnFirstTabOrder else usFirstTabOrder
        val priorityTag = priority.firstOrNull { it in exchangesWithCount }
        return priorityTag ?: firstAvailableTag(priority, availableTags)
    }

    private fun firstAvailableTag(
        priority: List<String>,
        availableTags: List<String>
    ): String? {
        // Falls back to the first tab when no priority code has a tab.
        return priority.firstOrNull { it in availableTags } ?: availableTags.firstOrNull()
    }

    /**
     * Session type "2" selects cnFirstTabOrder; any other value selects usFirstTabOrder.
     */
    private fun isAltTabOrder(): Boolean {
        return TradeTimeHelper.getTradeSessionType() == "2"
    }

    /**
     * Every child tab receives this fragment's arguments bundle, including the account number and
     * key, whatever its position or tag.
     */
    override fun getFragmentArgs(position: Int, tag: String?): Bundle? {
        return arguments
    }

    companion object {
        private const val ARG_ACCOUNT_NO = "arg_account_no"
        private const val ARG_ACCOUNT_KEY = "arg_account_key"

        /**
         * Used when counts are absent or any market failed to load.
         */
        private val defaultTabOrder = listOf(
            ExchangeType.HK.code,
            ExchangeType.US.code,
            ExchangeType.A.code,
            ExchangeType.BOND.code,
            ExchangeType.FUND.code
        )
        private val cnFirstTabOrder = listOf(
            ExchangeType.HK.code,
            ExchangeType.A.code,
            ExchangeType.US.code,
            ExchangeType.BOND.code,
            ExchangeType.FUND.code
        )
        private val usFirstTabOrder = listOf(
            ExchangeType.US.code,
            ExchangeType.HK.code,
            ExchangeType.A.code,
            ExchangeType.BOND.code,
            ExchangeType.FUND.code
        )
        /**
         * Fragment arguments are restored when the fragment is recreated, so accountNo and
         * accountKey survive it.
         */
        @JvmStatic
        fun newInstance(accountNo: String, accountKey: String): SecurityOrderListEmbeddedFragment {
            return SecurityOrderListEmbeddedFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_ACCOUNT_NO, accountNo)
                    putString(ARG_ACCOUNT_KEY, accountKey)
                }
            }
        }
    }
}
