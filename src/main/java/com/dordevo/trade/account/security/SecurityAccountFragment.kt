/*
 * Shows one security account's sub-pages: a second-tab bar, a ViewPager of tab pages and a
 * promotion to-do banner. Account number and suffix come in through the arguments bundle, and the
 * suffix alone forms the account key. Navigation requests are published to a shared navigation
 * view model and collected back here. Only requests whose account key matches are kept, and each
 * is mapped to a SecondTabType to select a tab. Tab order comes from TabSortConfigUseCase and is
 * re-read whenever the sort config changes. Becoming user-visible refreshes the banner, the tab
 * counts and two function configs.
 */
package com.dordevo.trade.account.security

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.callback2.Dismissable
import app.callback2.Refreshable
import binding2.SecurityAccountFragmentBinding
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.trade.account.secondtab.domain.model.SecondTabType
import com.hs.kmp.trade.account.secondtab.domain.usecase.TabSortConfigUseCase
import com.dordevo.core.uikit.visibility.FragmentUserVisibleDelegate
import com.dordevo.trade.account.common.AccountPromoteTodoFragment
import com.dordevo.trade.account.common.banner.AccountTeachBannerPosition
import com.dordevo.trade.account.secondtab.SecondTabFragment
import com.dordevo.trade.condorder.createcond.combination.getScopeViewModel
import com.dordevo.trade.core.accountpagenavigation.AccountContainerNavigationConsumer
import com.dordevo.trade.core.accountpagenavigation.AccountContainerNavigationRequester
import com.dordevo.trade.core.accountpagenavigation.AccountSubPageNavigationVM
import com.dordevo.trade.core.accountpagenavigation.NavigationStage
import com.dordevo.trade.core.accountpagenavigation.PageHandleResult
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 证券账户 Fragment
 */
class SecurityAccountFragment : HsLoadDataFragment(), AccountContainerNavigationConsumer, AccountContainerNavigationRequester, KoinComponent,
    Refreshable, Dismissable {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; it is null outside that
     * window.
     */
    private var binding: SecurityAccountFragmentBinding? = null
    /**
     * Throws if read while binding is null, so it may be used only while the view exists.
     */
    private val requireBinding: SecurityAccountFragmentBinding
        get() = binding!!

    /**
     * Assigned in setupPagerAdapter; observeTabSortChanged reads it only after that assignment.
     */
    lateinit var pagerAdapter: SecurityPagerAdapter
    private var userVisibleDelegate: FragmentUserVisibleDelegate? = null

    var secondTabFragment: SecondTabFragment? = null

    /**
     * Both default to an empty string when the argument is missing; accountNo goes to the tab
     * fragment and the adapter.
     */
    private var accountNo: String = ""
    private var accountNoSuffix: String = ""

    /**
     * Built from AccountType.SECURITY and the suffix only, so requests for another account or type
     * fail the match in observeSubPageNavigation.
     */
    private val accountKey: String
        get() = AccountType.buildAccountKey(AccountType.SECURITY, accountNoSuffix)

    /**
     * Resolved lazily through getScopeViewModel under a fixed scope key; both publishing and
     * collecting of navigation requests go through this instance.
     */
    private val navigationViewModel: AccountSubPageNavigationVM by lazy { createNavigationViewModel(this) }

    private val tabSortConfig: TabSortConfigUseCase by inject()

    override val viewModel: SecurityAccountVM by viewModels<SecurityAccountVM>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView, so both values are set before any child fragment or adapter is
        // built from them.
        arguments?.let { args ->
            accountNo = args.getString(ARG_ACCOUNT_NO, "")
            accountNoSuffix = args.getString(ARG_ACCOUNT_NO_SUFFIX, "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SecurityAccountFragmentBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        // Unbound while viewLifecycleOwner is still valid, before super tears the view down.
        userVisibleDelegate?.unbind(viewLifecycleOwner)
        userVisibleDelegate = null
        super.onDestroyView()
        // Cleared after super so that child teardown can still read the binding.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Calls handleUserVisible on each visibility event; the second callback does nothing.
        userVisibleDelegate = FragmentUserVisibleDelegate(
            this,
            ::handleUserVisible,
            {},
        ).also { delegate ->
            delegate.bind(view, viewLifecycleOwner)
        }
        // The banner position id selects which banner set the to-do fragment shows; it is placed
        // in promoteTodoContainer.
        AccountPromoteTodoFragment.attachTo(
            childFragmentManager,
            requireBinding.promoteTodoContainer.id,
            AccountTeachBannerPosition.SECURITY_ROLLING_BANNER.positionId
        )
        // setupSecondTab must run first, because setupPagerAdapter links secondTabFragment to the
        // ViewPager and would find it null otherwise.
        setupSecondTab()
        setupPagerAdapter()
        observeSubPageNavigation()
    }

    /**
     * Finds the banner fragment by container id rather than keeping a reference, so it works after
     * the child manager recreates it.
     */
    private fun handleUserVisible(isFirstVisible: Boolean) {
        val promoteFragment = binding?.let { currentBinding ->
            childFragmentManager.findFragmentById(currentBinding.promoteTodoContainer.id)
        }
        (promoteFragment as? AccountPromoteTodoFragment)?.refreshTodoList()
        secondTabFragment?.refreshTabCounts()
        // The two config loads run as separate coroutines in parallel and are cancelled when the
        // view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.moreFunctionConfigManager.getFunctionConfig()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.transferFunctionConfigManager.getFunctionConfig()
        }

    }

    private fun setupSecondTab() {
        val binding = binding ?: return
        // Each view creation replaces the container's fragment with a new instance. The commit is
        // asynchronous.
        secondTabFragment = SecondTabFragment.newInstance(
            AccountType.SECURITY,
            accountNo,
        ).also { tabFragment ->
            childFragmentManager.beginTransaction()
                .replace(binding.secondTabContainer.id, tabFragment)
                .commit()
        }

    }

    private fun setupPagerAdapter() {
        val binding = binding ?: return
        // The adapter uses childFragmentManager and the fragment lifecycle, and gets the tab order
        // read at this moment.
        pagerAdapter = SecurityPagerAdapter(
            childFragmentManager,
            lifecycle,
            accountNo,
            accountKey,
            loadTabOrder(),
        )
        binding.viewPager.adapter = pagerAdapter
        secondTabFragment?.setupWithViewPager(binding.viewPager)
        observeTabSortChanged()

    }

    private fun observeSubPageNavigation() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collection runs only while the view is at least STARTED and restarts on each
                // return to STARTED.
                navigationViewModel.requestFlow.collect { request ->
                    if (request?.accountKey != accountKey) {
                        return@collect
                    }

                    // Unmapped page keys are ignored and left in the view model untouched.
                    val mappedTab = request.pageKey.toTabType() ?: return@collect

                    // If another stage already chose the tab, it is not selected again.
                    if (NavigationStage.SECOND_TAB !in request.handledStages) {
                        secondTabFragment?.selectTab(mappedTab)
                    }
                    // For example, SECURITY_ORDER_HK selects ORDER, marks SECOND_TAB handled and
                    // stays pending. SECURITY_COND_US selects CONDITION and falls through to be
                    // cleared.
                    if (isSecurityPageKey(request.pageKey)) {
                        if (NavigationStage.SECOND_TAB !in request.handledStages) {
                            navigationViewModel.markStageHandled(request.requestId, NavigationStage.SECOND_TAB)
                        }
                        return@collect
                    }

                    // Clears only if this request is still the current one, so a newer request
                    // published meanwhile survives.
                    navigationViewModel.clearIfCurrent(request.requestId)
                }
            }
        }
    }

    private fun observeTabSortChanged() {
        viewLifecycleOwner.lifecycleScope.launch {
            // drop(1) skips the first emission, since the adapter already holds the order read at
            // setup. The collector runs until the view is destroyed, not only while STARTED.
            tabSortConfig.sortChangedFlow.drop(1).collect {
                pagerAdapter.submitTabOrder(loadTabOrder())
                // Returns to the first page after a reorder, because the old index may point to a
                // different tab.
                secondTabFragment?.setCurrentPage(0)
                HSKLog.d(TAG, "更新tab排序")
            }
        }
    }

    private fun loadTabOrder(): List<SecondTabType> {
        return tabSortConfig.getTabOrder(AccountType.SECURITY)
    }

    /**
     * Only publishes the request; the collector above does the tab selection.
     */
    override fun requestPageNavigation(pageKey: String) {
        navigationViewModel.publish(accountKey, pageKey)
    }

    /**
     * Returns DEFERRED without a view, REJECTED for keys toTabType cannot map, and otherwise
     * HANDLED once the adapter is attached.
     */
    override fun navigatePage(pageKey: String): PageHandleResult {
        val binding = binding ?: return PageHandleResult.DEFERRED
        val targetTabType = pageKey.toTabType() ?: return PageHandleResult.REJECTED
        secondTabFragment?.selectTab(targetTabType)

        // Also published so that the collector can mark or clear the request like any other.
        navigationViewModel.publish(accountKey, pageKey)
        if (binding.viewPager.adapter == null) {
            return PageHandleResult.DEFERRED
        }

        return PageHandleResult.HANDLED

    }

    override fun onRefreshed() {
        secondTabFragment?.refreshTabs()
    }

    override fun onDismissed() {
        secondTabFragment?.dismissTabs()
    }


    /**
     * Maps page keys to the tab that hosts them, for example SECURITY_POSITION_HK to ASSET;
     * unknown keys give null.
     */
    private fun String.toTabType(): SecondTabType? {
        return when (this) {
            "SECURITY_PNL", "SECURITY_PNL_STOCK_CN", "SECURITY_PNL_STOCK_HK",
            "SECURITY_PNL_STOCK_US", "SECURITY_PNL_ANALYSIS",
            "SECURITY_PNL_IPO_HK", "SECURITY_PNL_IPO_US" -> SecondTabType.PNL
            "SECURITY_POSITION_FUND", "SECURITY_POSITION_CN", "SECURITY_POSITION_HK", "SECURITY_POSITION_US",
            "SECURITY_ASSET_BOND", "SECURITY_ASSET"
                -> SecondTabType.ASSET
            "SECURITY_ORDER", "SECURITY_ORDER_BOND", "SECURITY_ORDER_HK", "SECURITY_ORDER_CN", "SECURITY_ORDER_US",
            "SECURITY_ORDER_FUND"
                -> SecondTabType.ORDER
            "SECURITY_COND", "SECURITY_COND_CN", "SECURITY_COND_HK", "SECURITY_COND_US"
                -> SecondTabType.CONDITION
            "SECURITY_SUB_MORE" -> SecondTabType.MORE
            "SECURITY_SUB_TRANSFER" -> SecondTabType.TRANSFER
            else -> null
        }
    }

    /**
     * True for every PNL, ASSET and ORDER key of toTabType. It is false for the COND keys,
     * SECURITY_SUB_MORE and SECURITY_SUB_TRANSFER.
     */
    private fun isSecurityPageKey(subPage: String): Boolean {
        return subPage == "SECURITY_PNL" || subPage == "SECURITY_PNL_STOCK_CN" || subPage == "SECURITY_PNL_STOCK_HK"
                || subPage == "SECURITY_PNL_STOCK_US" || subPage == "SECURITY_PNL_ANALYSIS"
                || subPage == "SECURITY_PNL_IPO_HK" || subPage == "SECURITY_PNL_IPO_US"
                || subPage == "SECURITY_POSITION_FUND" || subPage == "SECURITY_ASSET_BOND"
                || subPage == "SECURITY_ASSET" || subPage == "SECURITY_ORDER"
                || subPage == "SECURITY_ORDER_BOND" || subPage == "SECURITY_ORDER_HK"
                || subPage == "SECURITY_ORDER_CN" || subPage == "SECURITY_ORDER_US" || subPage == "SECURITY_POSITION_CN"
                || subPage == "SECURITY_POSITION_HK" || subPage == "SECURITY_POSITION_US"
                || subPage == "SECURITY_ORDER_FUND"
    }

    private fun createNavigationViewModel(fragment: SecurityAccountFragment): AccountSubPageNavigationVM {
        return fragment.getScopeViewModel("account_container_view_mode", AccountSubPageNavigationVM::class.java)
    }

    companion object {
        private const val TAG = "SecurityAccountFragment"
        private const val ARG_ACCOUNT_NO = "arg_account_no"
        private const val ARG_ACCOUNT_NO_SUFFIX = "arg_account_no_suffix"

        @JvmStatic
        fun newInstance(
            accountNo: String,
            accountNoSuffix: String,
        ): SecurityAccountFragment {
            // Values go into arguments so that onCreate reads them again after the fragment is
            // recreated.
            return SecurityAccountFragment().apply {
                arguments = bundleOf(
                    ARG_ACCOUNT_NO to accountNo,
                    ARG_ACCOUNT_NO_SUFFIX to accountNoSuffix,
                )
            }
        }
    }
}
