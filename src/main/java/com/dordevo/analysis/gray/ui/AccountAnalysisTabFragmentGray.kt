/*
 * A fragment that shows three analysis tabs (asset, stock profit/loss and IPO profit) in a pager
 * that can't be swiped, and moves between them through a radio group. It also routes page keys to
 * those tabs, either through a direct navigatePage call or through requests on a shared navigation
 * view model. Both paths map the key to a tab index with resolvePnlTarget, select that tab, commit
 * pending child transactions, then pass the key on to the matching child consumer. Flow requests
 * are acted on only when their account key matches the one in this fragment's arguments and the
 * leaf stage is still open.
 */
package com.dordevo.analysis.gray.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ui.binding.AccountAnalysisTabFragmentGrayBinding
import base.presenter.Presenter
import com.hs.kmp.biz.login_vb.cache.UserCache
import com.dordevo.analysis.R
import com.dordevo.analysis.gray.ui.asset.AssetAnalysisFragmentGray
import com.dordevo.analysis.gray.ui.stock.StocksProfitLossTabFragmentGray
import com.dordevo.analysis.home.vm.EventStatisticsVM
import com.dordevo.analysis.home.vm.GuideVM
import com.dordevo.analysis.ipoprofit.ui.IPOProfitTabFragment
import com.dordevo.trade.common.baseactivity.TransCommonActivity
import com.dordevo.trade.condorder.createcond.combination.getScopeViewModel
import com.dordevo.trade.core.accountpagenavigation.AccountContainerNavigationConsumer
import com.dordevo.trade.core.accountpagenavigation.AccountSubPageNavigationVM
import com.dordevo.trade.core.accountpagenavigation.NavigationStage
import com.dordevo.trade.core.accountpagenavigation.PageHandleResult
import com.dordevo.trade.placeorder.entrust.OrderDialogUtil
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ext.toResStr
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import pager.FragmentInfo
import pager.FragmentPagerItemAdapter
import kotlinx.coroutines.launch

class AccountAnalysisTabFragmentGray : LazyFragment<Presenter<IView>>(), AccountContainerNavigationConsumer {

    private lateinit var binding: AccountAnalysisTabFragmentGrayBinding
    /**
     * Looked up lazily through getScopeViewModel with a fixed key. It is first touched in
     * observeSubPageNavigation, after the view exists.
     */
    private val subPageNavigationVM: AccountSubPageNavigationVM by lazy {
        createScopedViewModel()
    }
    /**
     * Stays empty for instances built through start, which never puts ARG_ACCOUNT_KEY. While it is
     * empty, handlePendingNavigation ignores every flow request.
     */
    private var accountKey: String = ""
    private val guideVM: GuideVM by activityViewModels()
    /**
     * 事件统计埋点
     */
    private val eventStatisticsVM: EventStatisticsVM by activityViewModels()

    companion object {
        const val MARKET_TAB_INDEX = "marketTabIndex"

        const val TYPE_TAB_INDEX = "typeTabIndex"


        /** 搜索条件 */
        const val SEARCH_CONDITION = "searchCondition"
        const val STATUS = "locating"
        // User-cache flag for the first-enter dialog. A missing entry reads as true, meaning the
        // dialog is still due.
        private const val FIRST_ENTER_PROFIT_LOSS_TAB = "first_enter_profit_loss_tab_dialog"
        private const val ARG_ACCOUNT_KEY = "arg_account_key"

        @JvmStatic
        fun getArgs(
            marketTabIndex: Int,
            typeTabIndex: Int,
            searchCondition: String?,
            locating: String?,
        ): Bundle {
            // typeTabIndex is read back in applyInitialTab. The whole bundle is also handed to
            // every child tab by getFragmentArgs.
            val bundle = Bundle()
            bundle.putInt(MARKET_TAB_INDEX, marketTabIndex)
            bundle.putInt(TYPE_TAB_INDEX, typeTabIndex)
            bundle.putString(SEARCH_CONDITION, searchCondition)
            bundle.putString(STATUS, locating)
            return bundle
        }

        @JvmStatic
        fun start(
            context: Context?,
            marketTabIndex: Int,
            typeTabIndex: Int,
            searchCondition: String?,
            locating: String?,
        ) {
            // A null context is ignored silently.
            if (context == null) return
            TransCommonActivity.TransCommonConfigBuilder()
                .setTargetClass(AccountAnalysisTabFragmentGray::class.java)
                .setBundle(getArgs(marketTabIndex, typeTabIndex, searchCondition, locating))
                .setTitleBar(true)
                .start(context)
        }
        
        // Only the account key is stored, so TYPE_TAB_INDEX is absent and the initial tab falls
        // back to 0.
        fun newInstance(accountKey: String): AccountAnalysisTabFragmentGray {
            return AccountAnalysisTabFragmentGray().apply {
                arguments = Bundle().apply {
                    putString(ARG_ACCOUNT_KEY, accountKey)
                }
            }
        }

        private fun Fragment.createScopedViewModel(): AccountSubPageNavigationVM {
            return getScopeViewModel(
                this,
                "account_container_view_mode",
                AccountSubPageNavigationVM::class.java
            )
        }
    }

    private fun initPlaceholder() {
    }
    private data class PnlNavigationTarget(
        val typeTabIndex: Int,
        val pageKey: String
    )

    /**
     * Unknown keys give REJECTED. Known keys give DEFERRED when the binding isn't ready or the
     * child doesn't handle them. For example, "SECURITY_PNL_IPO_US" before onCreateView maps to
     * tab 2, navigateToTab returns false, and the result is DEFERRED.
     */
    override fun navigatePage(pageKey: String): PageHandleResult {
        val target = resolvePnlTarget(pageKey) ?: return PageHandleResult.REJECTED
        return if (navigateToTab(target)) {
            PageHandleResult.HANDLED
        } else {
            PageHandleResult.DEFERRED
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // A missing argument becomes an empty string.
        accountKey = arguments?.getString(ARG_ACCOUNT_KEY) ?: ""
        binding = AccountAnalysisTabFragmentGrayBinding.inflate(inflater, container, false)
        // setupTabs needs binding assigned first. It also applies the initial tab before the view
        // is returned.
        setupTabs()
        initPlaceholder()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeSubPageNavigation()
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // Runs on every visible notification, but the cache flag lets the dialog through only once
        // per user cache.
        showFirstEnterDialog()
        eventStatisticsVM.reportStatistics()
    }

    private fun navigateToTab(target: PnlNavigationTarget): Boolean {
        if (!::binding.isInitialized) return false

        selectTab(target.typeTabIndex)
        // Commits pending pager transactions so that the child for the selected tab can be found
        // in childFragmentManager.fragments.
        childFragmentManager.executePendingTransactions()

        return when (target.typeTabIndex) {
            // The asset tab counts as handled once it is selected, and no key is forwarded.
            0 -> true
            1 -> {
                val consumer = childFragmentManager.fragments
                    .filterIsInstance<AccountContainerNavigationConsumer>()
                    .firstOrNull { it is StocksProfitLossTabFragmentGray }
                // If no matching child consumer exists yet, the result is false.
                consumer?.navigatePage(target.pageKey) == PageHandleResult.HANDLED
            }
            2 -> {
                val consumer = childFragmentManager.fragments
                    .filterIsInstance<AccountContainerNavigationConsumer>()
                    .firstOrNull { it is IPOProfitTabFragment }
                consumer?.navigatePage(target.pageKey) == PageHandleResult.HANDLED
            }
            else -> false
        }
    }

    private fun observeSubPageNavigation() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The emitted item is not used, because handlePendingNavigation reads
                // requestFlow.value itself. repeatOnLifecycle restarts collection each time the
                // view reaches STARTED.
                subPageNavigationVM.requestFlow.collect {
                    handlePendingNavigation()
                }
            }
        }
    }

    private fun handlePendingNavigation() {
        val request = subPageNavigationVM.requestFlow.value ?: return
        if (accountKey.isEmpty()) return
        // Requests meant for another account are left for the fragment that owns that key.
        if (request.accountKey != accountKey) return
        if (NavigationStage.LEAF in request.handledStages) return

        val target = resolvePnlTarget(request.pageKey) ?: return
        // If this fails, the request stays in place and is tried again on a later emission.
        val handled = navigateToTab(target)
        if (handled) {
            subPageNavigationVM.markStageHandled(
                request.requestId,
                NavigationStage.LEAF,
            )
            // Clearing by requestId keeps a newer request from being wiped out.
            subPageNavigationVM.clearIfCurrent(request.requestId)
        }
    }

    private fun resolvePnlTarget(pageKey: String): PnlNavigationTarget? {
        // Stock market keys map to tab 1, IPO keys to tab 2, and the two top-level keys to tab 0.
        // Anything else returns null.
        return when (pageKey) {
            "SECURITY_PNL_STOCK_HK" -> PnlNavigationTarget(1, pageKey)
            "SECURITY_PNL_STOCK_US" -> PnlNavigationTarget(1, pageKey)
            "SECURITY_PNL_STOCK_CN" -> PnlNavigationTarget(1, pageKey)
            "SECURITY_PNL_IPO_HK" -> PnlNavigationTarget(2, pageKey)
            "SECURITY_PNL_IPO_US" -> PnlNavigationTarget(2, pageKey)
            "SECURITY_PNL" -> PnlNavigationTarget(0, pageKey)
            "SECURITY_PNL_ANALYSIS" -> PnlNavigationTarget(0, pageKey)
            else -> null
        }
    }

    private fun setupTabs() {
        getHsTitleBar()?.setTitleText(R.string.ts_account_stock_analyze.toResStr())
        // Indexes 0 to 2 are read directly, so the string array needs at least three entries.
        val tabTitles = getTabTitles()
        binding.rbAsset.text = tabTitles[0]
        binding.rbStock.text = tabTitles[1]
        binding.rbIpo.text = tabTitles[2]

        val adapter = FragmentPagerItemAdapter(
            childFragmentManager,
            FragmentPagerItems(activity).apply {
                // One page is made per title. Every position past 1 uses the IPO fragment class.
                for (i in tabTitles.indices) {
                    val fragment = getFragmentName(i)
                    val bundle = getFragmentArgs(i)
                    add(FragmentInfo.create(tabTitles[i], fragment, bundle))
                }
            }
        )

        binding.viewPager.adapter = adapter
        // The limit equals the page count, so every page stays alive once it has been created.
        binding.viewPager.offscreenPageLimit = tabTitles.size
        // With swiping off, the radio group and selectTab are the only ways to change page.
        binding.viewPager.setPagingEnable(false)

        binding.rgTabs.setOnCheckedChangeListener { _, checkedId ->
            val position = when (checkedId) {
                R.id.rbAsset -> 0
                R.id.rbStock -> 1
                R.id.rbIpo -> 2
                else -> 0
            }
            binding.viewPager.setCurrentItem(position)
            updateTabButtons(position)
            eventStatisticsVM.setTab(position)
        }
        // Runs after the listener is set, so a check() call from selectTab reaches the pager and
        // the statistics.
        applyInitialTab()
        guideVM.addGuideView(0, binding.rgTabs)
        guideVM.addGuideView(4, binding.highlightView)
    }


    private fun applyInitialTab() {
        // Missing arguments or a missing key both give 0.
        val requestedTabIndex = arguments?.getInt(TYPE_TAB_INDEX, 0) ?: 0
        selectTab(requestedTabIndex)
    }

    private fun selectTab(position: Int) {
        val checkedId = when (position) {
            0 -> R.id.rbAsset
            1 -> R.id.rbStock
            2 -> R.id.rbIpo
            else -> R.id.rbAsset
        }
        // If the radio button changes, the listener moves the pager and records the tab.
        // Otherwise, if the pager is out of step, it is moved directly without a statistics call.
        // For example, with rbStock checked but the pager on 0, position 1 calls
        // setCurrentItem(1).
        if (binding.rgTabs.checkedRadioButtonId != checkedId) {
            binding.rgTabs.check(checkedId)
        } else if (binding.viewPager.currentItem != position) {
            binding.viewPager.setCurrentItem(position)
            updateTabButtons(position)
        } else {
            updateTabButtons(position)
        }
    }

    private fun getTabTitles(): Array<String> {
        return resources.getStringArray(R.array.ts_account_analysis_tabs)
    }

    private fun getFragmentName(position: Int): Class<out Fragment> {
        return when (position) {
            0 -> AssetAnalysisFragmentGray::class.java
            1 -> StocksProfitLossTabFragmentGray::class.java
            else -> IPOProfitTabFragment::class.java
        }
    }

    private fun getFragmentArgs(position: Int): Bundle {
        // Every child receives the same bundle: this fragment's arguments, including the account
        // key and tab indexes, or an empty bundle.
        return arguments ?: Bundle()
    }


    private fun updateTabButtons(position: Int) {
        val views = listOf(binding.rbAsset, binding.rbStock, binding.rbIpo)
    }

    private fun showFirstEnterDialog() {
        // Without a user cache, no dialog is shown.
        val cache = UserCache.getOrOpenUserCache() ?: return
        val showFirst = cache.getBoolean(FIRST_ENTER_PROFIT_LOSS_TAB, true)
        if (showFirst) {
            // The flag is cleared before the activity is checked. If the activity is null at this
            // point, later notifications skip the dialog anyway.
            cache.putBoolean(FIRST_ENTER_PROFIT_LOSS_TAB, false)
            val activity = activity ?: return
            OrderDialogUtil.showOneBtnAndTitleDialog(
                activity,
                R.string.trade_app_12_1.toResStr(),
                R.string.trade_app_12_2.toResStr(),
                R.string.trade_app_12_3.toResStr()
            )
        }
    }
}
