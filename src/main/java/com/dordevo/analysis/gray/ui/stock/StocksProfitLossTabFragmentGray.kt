/*
 * Shows a stock profit-and-loss screen as a radio-button tab bar over a pager that cannot be
 * swiped, with one StocksProfitLossFragmentGray page per open market. The HK tab is always
 * present, and the US and A-share tabs are added only when TransAccountManager reports those
 * markets open. The radio group and the pager follow each other, and each page change is also
 * reported to ParamsChangedVM and the activity's EventStatisticsVM. The starting tab comes from a
 * pending navigation request in the shared scope view model, or else from the "marketTabIndex"
 * argument. Later navigation requests reach the pager only after the views exist.
 */
package com.dordevo.analysis.gray.ui.stock

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import app.market2.MarketTabResolver
import app.ui.binding.AccountAnalysisStocksProfitLossTabFragmentGrayBinding
import com.dordevo.analysis.R
import com.dordevo.analysis.home.vm.EventStatisticsVM
import com.dordevo.analysis.home.vm.ParamsChangedVM
import com.dordevo.trade.common.manager.TransAccountManager
import com.dordevo.trade.condorder.createcond.combination.getScopeViewModel
import com.dordevo.trade.core.accountpagenavigation.AccountContainerNavigationConsumer
import com.dordevo.trade.core.accountpagenavigation.AccountSubPageNavigationVM
import com.dordevo.trade.core.accountpagenavigation.NavigationStage
import com.dordevo.trade.core.accountpagenavigation.PageHandleResult
import base.presenter.Presenter
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.LazyFragment
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import pager.FragmentInfo
import pager.FragmentPagerItemAdapter

/**
 * @Description  股票盈亏查询页面
 */
class StocksProfitLossTabFragmentGray : LazyFragment<Presenter<IView?>>(),
    AccountContainerNavigationConsumer {

    /** 港股的文案 */
    private val hkTitle = ResourceUtils.getStringById(R.string.analysis_hk_title)
    /** 美股的文案 */
    private val usTitle = ResourceUtils.getStringById(R.string.analysis_us_title)
    /** A股的文案 */
    private val agtTitle = ResourceUtils.getStringById(R.string.analysis_a_title)
    /** 一级界面viewmodel */
    private val eventStatsVM: EventStatisticsVM by activityViewModels()
    /**
     * Resolved lazily on first use, which is during onCreateView through
     * resolvePendingNavigationTab.
     */
    private val accountVM: AccountSubPageNavigationVM by lazy { createAccountVM(this) }

    /**
     * Set only in onCreateView, so selectMarketTab checks isInitialized before touching it.
     */
    private lateinit var binding: AccountAnalysisStocksProfitLossTabFragmentGrayBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AccountAnalysisStocksProfitLossTabFragmentGrayBinding.inflate(
            inflater,
            container,
            false
        )
        initViews()
        return binding.root
    }

    /**
     * Order matters: applyInitialTab calls setCurrentItem, which needs the adapter that
     * setupViewPager installs.
     */
    private fun initViews() {
        initTabButtons()
        setupViewPager()
        applyInitialTab()
    }

    /**
     * 根据获取的交易所,标签文案进行UI
     */
    private fun initTabButtons() {
        val titles = buildTabTitles()
        // Hides all three buttons first, so only those with a title become visible.
        listOf(binding.rbHK, binding.rbUS, binding.rbA).forEach { it.visibility = View.GONE }
        titles.forEachIndexed { index, title ->
            val radio = listOf(binding.rbHK, binding.rbUS, binding.rbA)[index]
            radio.visibility = View.VISIBLE
            radio.text = title
        }
        binding.rgTabs.setOnCheckedChangeListener { _, checkedId ->
            val position = when (checkedId) {
                R.id.rbHK -> 0
                R.id.rbUS -> 1
                R.id.rbA  -> 2
                else -> null
            }
            position?.let {
                // buildTabTitles is recomputed here, so an id whose position is past the current
                // tab count is ignored. Skipping the current item avoids a redundant page change.
                if (it < buildTabTitles().size && binding.viewPager.currentItem != it) {
                    binding.viewPager.setCurrentItem(it, false)
                }
            }
        }
    }

    /**
     * viewpager setup
     */
    private fun setupViewPager() {
        val titles = buildTabTitles()
        val pages = FragmentPagerItems(activity).apply {
            titles.forEachIndexed { i, title ->
                add(FragmentInfo.create(title, getFragmentName(i), getFragmentArgs(i)))
            }
        }
        binding.viewPager.adapter = FragmentPagerItemAdapter(childFragmentManager, pages)
        // Equal to the tab count, so every market page stays alive once created.
        binding.viewPager.offscreenPageLimit = titles.size
        // With paging and horizontal scrolling off, only the radio buttons and navigation calls
        // can change the page.
        binding.viewPager.setPagingEnable(false)
        binding.viewPager.setScrollHorizontally(false)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                binding.rgTabs.check(
                    when (position) {
                        0 -> R.id.rbHK
                        1 -> R.id.rbUS
                        else -> R.id.rbA
                    }
                )
                // Both receivers get the raw pager position, which is an index into the
                // open-market list, not a fixed market.
                ParamsChangedVM.setStocksPLMarketTabIndex(position)
                getEventStatisticsVM().setMarketRegion(position)
            }
        })
    }

    private fun applyInitialTab() {
        // A pending navigation request wins over the argument. The argument falls back to -1 when
        // it is absent, and nothing is selected if the resolver returns null.
        val targetTab = resolvePendingNavigationTab() ?: getMarketTabIndexArg()
        MarketTabResolver.resolveMarketTab(
            targetTab,
            buildTabTitles().size
        )?.let { validTab ->
            binding.viewPager.setCurrentItem(validTab, false)
        }
    }

    /**
     * Unknown keys are REJECTED. Known keys are DEFERRED when selectMarketTab cannot act yet, for
     * example before the views are created.
     */
    override fun navigatePage(pageKey: String): PageHandleResult {
        val targetTab = when (pageKey) {
            "SECURITY_PNL_STOCK_HK" -> 0
            "SECURITY_PNL_STOCK_US" -> 1
            "SECURITY_PNL_STOCK_CN" -> 2
            else -> return PageHandleResult.REJECTED
        }
        return if (selectMarketTab(targetTab)) {
            PageHandleResult.HANDLED
        } else {
            PageHandleResult.DEFERRED
        }
    }

    fun selectMarketTab(marketTabIndex: Int): Boolean {
        // Before onCreateView there is no pager to move, so the caller gets false.
        if (!::binding.isInitialized) return false
        val targetTab = MarketTabResolver.resolveMarketTab(
            marketTabIndex,
            buildTabTitles().size
        ) ?: return false
        binding.viewPager.setCurrentItem(targetTab, false)
        return true
    }

    private fun resolvePendingNavigationTab(): Int? {
        val request = accountVM.requestFlow.value ?: return null
        // A request already handled at the LEAF stage must not be applied again.
        if (request.handledStages.contains(NavigationStage.LEAF)) return null
        val currentAccountKey = arguments?.getString("arg_account_key").orEmpty()
        // Applies only to a request for this fragment's account. An empty or missing
        // "arg_account_key" never matches.
        if (currentAccountKey.isEmpty() || request.accountKey != currentAccountKey) return null
        val marketTabIndex = when (request.pageKey) {
            "SECURITY_PNL_STOCK_HK" -> 0
            "SECURITY_PNL_STOCK_US" -> 1
            "SECURITY_PNL_STOCK_CN" -> 2
            else -> return null
        }
        // Marks the request handled and clears it, so it is used once and not replayed on a later
        // view creation.
        accountVM.markStageHandled(request.requestId, NavigationStage.LEAF)
        accountVM.clearIfCurrent(request.requestId)
        return marketTabIndex
    }

    private fun getFragmentName(position: Int): Class<out Fragment> =
        StocksProfitLossFragmentGray::class.java

    private fun getFragmentArgs(position: Int): Bundle =
        Bundle().apply {
            // Every page gets the same account key, plus the exchange type at its own position.
            putString("arg_account_key", arguments?.getString("arg_account_key"))
            // buildExchangeTypes uses the same open-market conditions and order as buildTabTitles,
            // so the same index refers to the same market in both lists.
            putString("exchangeType", buildExchangeTypes()[position])
            // Only the page at the requested marketTabIndex gets the search condition and locating
            // values. For example, an index of 0 gives them to the HK page alone.
            if (position == getMarketTabIndexArg()) {
                putString("searchCondition", arguments?.getString("searchCondition"))
                putString("locating", arguments?.getString("locating"))
            }
        }

    private fun getEventStatisticsVM(): EventStatisticsVM = eventStatsVM

    /**
     * Returns -1 when arguments are null or the key is missing.
     */
    private fun getMarketTabIndexArg(): Int = arguments?.getInt("marketTabIndex", -1) ?: -1

    /**
     * 根据是否开通获取标题文案
     */
    private fun buildTabTitles(): MutableList<String> =
        mutableListOf<String>().apply {
            // HK is always index 0, and the optional markets follow in a fixed order.
            add(hkTitle)
            if (TransAccountManager.isUsStockOpen()) add(usTitle)
            if (TransAccountManager.isAgtStockOpen()) add(agtTitle)
        }

    /**
     * 根据是否开通获取交易所
     */
    private fun buildExchangeTypes(): MutableList<String> {
        return mutableListOf<String>().apply {
            // The order matches buildTabTitles, one entry per visible tab.
            add("K")
            if (TransAccountManager.isUsStockOpen()) add("P")
            if (TransAccountManager.isAgtStockOpen()) add("v,t")
        }
    }

    private fun createAccountVM(fragment: StocksProfitLossTabFragmentGray): AccountSubPageNavigationVM {
        // Fetched by the scope key "account_container_view_mode", so it is shared with other users
        // of that scope rather than owned by this fragment.
        return fragment.getScopeViewModel("account_container_view_mode", AccountSubPageNavigationVM::class.java)
    }
}
