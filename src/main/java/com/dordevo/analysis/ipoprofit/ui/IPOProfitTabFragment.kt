/*
 * Shows IPO profit as a two-page ViewPager (pages built with "K" and "P") with a date-range picker
 * and a tab strip whose layout depends on the white list result. Navigation to a page arrives two
 * ways: through navigatePage from the account container, or as a pending request in the scoped
 * navigation VM, read once the tab strip is bound. Both map the HK key to index 0 and the US key
 * to index 1, and both pass through MarketTabResolver. Picking a date updates the view model, and
 * each page change is reported to ParamsChangedVM and EventStatisticsVM.
 */
package com.dordevo.analysis.ipoprofit.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.ViewPager
import com.dordevo.analysis.R
import com.dordevo.analysis.gray.widget.AccountAnalysisCommonFilterPopupWindow
import com.dordevo.analysis.home.vm.EventStatisticsVM
import com.dordevo.analysis.home.vm.ParamsChangedVM
import com.dordevo.analysis.ipoprofit.vm.IPOProfitTabVM
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.condorder.createcond.combination.getScopeViewModel
import com.dordevo.trade.core.accountpagenavigation.AccountContainerNavigationConsumer
import com.dordevo.trade.core.accountpagenavigation.AccountSubPageNavigationVM
import com.dordevo.trade.core.accountpagenavigation.NavigationStage
import com.dordevo.trade.core.accountpagenavigation.PageHandleResult
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.ogaclejapan.smarttablayout.SmartTabLayout2
import app.ui.binding.IpoProfitTabBinding
import app.market2.MarketTabResolver
import app.api2.WhiteListManager

/**
 * IPO 收益 TabFragment
 */
class IPOProfitTabFragment : HsLoadDataFragment() , AccountContainerNavigationConsumer {

    private lateinit var binding: IpoProfitTabBinding

    // 账户容器作用域内共享的子页导航 VM
    private val navigationVM: AccountSubPageNavigationVM by lazy {
        // Resolved lazily, so the scope lookup under this key happens only when
        // consumePendingTabIndex first reads it.
        getScopeViewModel(this, "account_container_view_mode", AccountSubPageNavigationVM::class.java)
    }

    // ViewModel
    override val viewModel: IPOProfitTabVM by viewModels()

    private val eventStatisticsVM: EventStatisticsVM by activityViewModels()

    // 时间选择选项：((显示名称, 日期名称), 日期类型)
    private val dateOptions: List<Pair<Pair<String, String>, String>> = listOf(
        Pair(toResStr(R.string.txt_recent_month) to toResStr(R.string.ipo_recent_month), "1"),
        Pair(toResStr(R.string.txt_recent_3_month) to toResStr(R.string.ipo_recent_3_month), "2"),
        Pair(toResStr(R.string.txt_recent_6_month) to toResStr(R.string.ipo_recent_6_month), "3"),
        Pair(toResStr(R.string.ts_txt_ytd) to toResStr(R.string.ts_txt_ytd), "6"),
        Pair(toResStr(R.string.txt_till_now) to toResStr(R.string.txt_till_now), "5")
    )

    // 适配器
    private lateinit var adapter: MyPagerAdapter

    /**
     * DEFERRED is returned whenever selectMarketTab fails, such as before the view exists or when
     * the resolver rejects the index. Keys other than the two IPO pages are REJECTED.
     */
    override fun navigatePage(pageKey: String): PageHandleResult {
        return when (pageKey) {
            "SECURITY_PNL_IPO_HK" ->
                if (selectMarketTab(0)) PageHandleResult.HANDLED else PageHandleResult.DEFERRED

            "SECURITY_PNL_IPO_US" ->
                if (selectMarketTab(1)) PageHandleResult.HANDLED else PageHandleResult.DEFERRED

            else -> PageHandleResult.REJECTED
        }
    }

    fun selectMarketTab(marketTabIndex: Int): Boolean {
        // Calls can arrive before onCreateView or initView has run. Returning false here makes
        // navigatePage answer DEFERRED instead of touching unset fields.
        if (!::binding.isInitialized || !::adapter.isInitialized) {
            return false
        }
        // The resolver gets the requested index and the page count, which is 2. A null result
        // stops here without moving the pager.
        val targetTabIndex =
            MarketTabResolver.resolveMarketTab(marketTabIndex, adapter.count) ?: return false
        binding.viewPager.setCurrentItem(targetTabIndex, false)
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = IpoProfitTabBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setupListeners()
    }

    private fun initView() {
        // childFragmentManager nests the page fragments under this fragment's lifecycle.
        adapter = MyPagerAdapter(childFragmentManager)
        binding.viewPager.adapter = adapter
        binding.viewPager.setScrollHorizontally(false)

        // The view stub can be inflated only once, so exactly one of the two layouts is used. On
        // the HK-only branch no initial tab is selected, and the pager stays on page 0 unless
        // navigatePage moves it.
        WhiteListManager.whenWhiteListReady { whiteInit ->
            if (whiteInit) {
                binding.viewStubTabs.layoutResource = R.layout.ipo_layout_profit_tab_tabs
                val view = binding.viewStubTabs.inflate()
                view.requestLayout()
                val tabLayout = view.findViewById<SmartTabLayout2>(R.id.tabLayout)
                tabLayout?.apply {
                    setViewPagerSmoothScroll(false)
                    setViewPager(binding.viewPager)
                    // This runs after setViewPager so that the pending request or the argument can
                    // pick the starting page.
                    selectInitialTab()
                }
            } else {
                binding.viewStubTabs.layoutResource = R.layout.ipo_layout_profit_tab_hk_ipo
                binding.viewStubTabs.inflate()
            }
        }
    }

    private fun setupListeners() {
        // 时间选择
        binding.tvDate.onMultiClickWithDefaults {
            // 根据 tvDate 当前文本判断选中项
            val currentSelectIndex =
                dateOptions.indexOfFirst { option -> option.first.first == binding.tvDate.text.toString() }

            // 创建并显示Popup
            val popup = createDatePopup(currentSelectIndex.coerceAtLeast(0))
            // The current selection is found by matching tvDate's text against the display names.
            // If nothing matches, indexOfFirst gives -1 and coerceAtLeast(0) preselects the first
            // option.
            popup.showSmart(binding.tvDate)
        }

        // ViewPager 页面切换监听
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // The page position, 0 or 1, is pushed to both the shared params and the
                // statistics VM on every swipe or programmatic switch.
                ParamsChangedVM.setStocksPLMarketTabIndex(position)
                eventStatisticsVM.setMarketRegion(position)
            }
        })
    }

    /**
     * 创建日期选择Popup
     * @param currentSelectIndex 当前选中项的索引
     */
    private fun createDatePopup(currentSelectIndex: Int): AccountAnalysisCommonFilterPopupWindow {
        // Choosing index 1, for example, sets tvDate to the three-month display name, which later
        // restores the selection. It also pushes "2" into dateTypeLD, through a cast to
        // MutableLiveData, and stores the matching date name.
        return AccountAnalysisCommonFilterPopupWindow(
            requireContext(),
            dateOptions.map { it.first.first },
            currentSelectIndex
        ) { selectIndex, _ ->
            val option = dateOptions[selectIndex]
            binding.tvDate.text = option.first.first
            (viewModel.dateTypeLD as MutableLiveData<String>).value = option.second
            // This is assigned after the LiveData value. Observers dispatched synchronously by
            // that assignment therefore still see the previous dateName.
            viewModel.dateName = option.first.second
        }
    }


    /**
     * ViewPager 适配器
     */
    private class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * Titles are indexed by page position, so the array needs at least as many entries as
         * there are fragments.
         */
        private val fragmentTitles: Array<String> =
            ResourceUtils.getStringArray2(R.array.statements_tabs_without_A)

        private val fragments = mutableListOf<Fragment>()

        /**
         * Both pages are created once, when the adapter is built, and getItem hands back these
         * same instances.
         */
        init {
            fragments.add(IPOProfitFragment.newInstance("K"))
            fragments.add(IPOProfitFragment.newInstance("P"))
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return fragmentTitles[position]
        }
    }

    /**
     * A tab index is returned only when the request is not yet handled at the LEAF stage, targets
     * this fragment's account key and names an IPO page. It then marks LEAF as handled and clears
     * the request, so the request applies once.
     */
    private fun consumePendingTabIndex(): Int? {
        // 读取发给当前账户、且叶子页尚未处理的导航请求。
        val pendingRequest = navigationVM.requestFlow.value ?: return null
        val pendingRequestNavigation = pendingRequest.handledStages.contains(NavigationStage.LEAF)
        if (pendingRequestNavigation) {
            return null
        }
        // A missing argument becomes the empty string, which is rejected rather than matched.
        val currentAccountKey = arguments?.getString("arg_account_key").orEmpty()
        if (currentAccountKey.isEmpty() || pendingRequest.accountKey != currentAccountKey) {
            return null
        }
        val tabIndex = when (pendingRequest.pageKey) {
            "SECURITY_PNL_IPO_HK" -> 0
            "SECURITY_PNL_IPO_US" -> 1
            else -> return null
        }
        // Marking and clearing are both keyed by this request's id.
        navigationVM.markStageHandled(pendingRequest.requestId, NavigationStage.LEAF)

        // 消费后立即清除这条请求。
        navigationVM.clearIfCurrent(pendingRequest.requestId)
        return tabIndex
    }

    private fun selectInitialTab() {
        val pendingTabIndex = consumePendingTabIndex()

        // 没有待处理的导航请求时，兜底读取 arguments。
        val fallbackTabIndex = pendingTabIndex ?: arguments?.getInt("marketTabIndex", -1) ?: -1
        //  通过 MarketTabResolver 解析的市场子页索引。
        val resolvedMarketTabIndex =
            MarketTabResolver.resolveMarketTab(fallbackTabIndex, adapter.count)
        // On a null result the pager is left on its current page.
        if (resolvedMarketTabIndex != null) {
            binding.viewPager.setCurrentItem(resolvedMarketTabIndex, false)
        }
    }
}
