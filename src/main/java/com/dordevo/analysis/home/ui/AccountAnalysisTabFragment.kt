/*
 * Builds a tabbed account-analysis screen whose page count equals the length of a string array,
 * and maps each page index to a child fragment. The screen is opened inside a common host activity
 * through start, and the same arguments bundle is handed to every child page. Tab and highlight
 * views are registered with an activity-scoped GuideVM. When GuideVM's view list emits, a guide is
 * shown, and dismissing it jumps the pager to the requested tab. Page changes and each visibility
 * event go to an activity-scoped EventStatisticsVM.
 */
package com.dordevo.analysis.home.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import app.ui.binding.AccountAnalysisTabFragmentBinding
import base.presenter.Presenter
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordevo.analysis.R
import com.dordevo.analysis.assetanalysis.AssetAnalysisFragment
import com.dordevo.analysis.home.vm.EventStatisticsVM
import com.dordevo.analysis.home.vm.GuideVM
import com.dordevo.analysis.ipoprofit.ui.IPOProfitTabFragment
import com.dordevo.analysis.singlestockprofit.ui.StocksProfitLossTabFragment
import com.dordevo.annotation.Redirect
import com.dordevo.trade.common.baseactivity.TransCommonActivity
import com.dordevo.trade.common.guide.TradeGuideHelper
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment
import com.draledor.guide.core.Controller
import com.dordevo.trade.common.ext.ResourceToolExt
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import pager.FragmentInfo
import pager.FragmentPagerItemAdapter

/**
 * 账户分析 tabFragment
 */
@Redirect(
    androidType = "/accountAnalysis/accountAnalysis", redirectType = ["""
            accountAnalysis
            交易-账户分析
            {
                "marketType": "",
                "tab": ""
            }
            androidValue
            {
                "params": [
                    {
                        "classType": "Int",
                        "key": "marketTabIndex",
                        "value": "#{marketType}"
                    },
                    {
                        "classType": "Int",
                        "key": "typeTabIndex",
                        "value": "#{tab}"
                    }
                ],
                "hasTitle": true,
                "childCommonActivityPath":"/trade/transCommonActivity"
            }
        """]
)
/**
 * The route path matches the Redirect androidType, and the redirect maps marketType and tab onto
 * the Int keys marketTabIndex and typeTabIndex that getArgs writes.
 */
@Route(path = "/accountAnalysis/accountAnalysis")
class AccountAnalysisTabFragment() : LazyFragment<Presenter<IView>>() {
    /**
     * Assigned in onCreateView, so setupTabs and selectTypeTab may only run after that assignment.
     */
    private lateinit var binding: AccountAnalysisTabFragmentBinding
    /**
     * Activity-scoped, so guide views and guide state are shared with other fragments in the same
     * activity.
     */
    private val guideVM by activityViewModels<GuideVM>()
    /**
     * Re-read from resources on every access, and its length sets how many pages are built.
     */
    private val tabTitles: Array<String>
        get() = resources.getStringArray(R.array.ts_account_analysis_tabs)

    companion object {
        @JvmStatic
        fun start(
            context: Context?,
            marketTabIndex: Int,
            typeTabIndex: Int,
            searchCondition:String?,
            locating:String?
        ) {
            // With a null context the call returns without opening anything.
            if (context == null) {
                return
            }
            TransCommonActivity.TransCommonConfigBuilder().setTargetClass(AccountAnalysisTabFragment::class.java)
                .setBundle(getArgs(marketTabIndex, typeTabIndex, searchCondition, locating))
                .setTitleBar(true)
                .start(context)
        }

        // These keys must match the ones read in selectTypeTab, since this same bundle becomes
        // each child page's arguments.
        @JvmStatic
        fun getArgs(marketTabIndex: Int, typeTabIndex: Int, searchCondition:String?, locating:String?): Bundle {
            val args = Bundle()
            args.putInt("marketTabIndex", marketTabIndex)
            args.putInt("typeTabIndex", typeTabIndex)
            args.putString("searchCondition", searchCondition)
            args.putString("locating", locating)
            return args
        }
    }
    /**
     * Activity-scoped like guideVM; it receives setTab on page changes and reportStatistics on
     * visibility.
     */
    private val eventStatisticsVM by activityViewModels<EventStatisticsVM>()
    private fun observeGuideViewList(){
        // Bound to the view lifecycle, and null entries are filtered out of the list before it
        // reaches the guide helper.
        guideVM.getGuideViewListLD().observe(
            viewLifecycleOwner
        ){
            TradeGuideHelper.showAccountAnalysisGuide(this,it!!.filterNotNull(),this::selectGuideItem){
                onGuideDismissed(it)
            }
        }
    }

    /**
     * The guide helper calls this for the chosen item, which is forwarded unchanged to guideVM.
     */
    private fun selectGuideItem(it:Any?){
        guideVM.setGuideShow(it)
    }
    /**
     * Whatever controller closed the guide, the pager then moves to the requested type tab.
     */
    private fun onGuideDismissed(it: Controller) {
        selectTypeTab()
    }
    private fun setupTabs() {
        hsTitleBar?.setTitleText(ResourceToolExt.toResStr(R.string.ts_account_stock_analyze))
        // A local copy reads the resource array once instead of once per loop step.
        val tabTitles = tabTitles
        val tabBuilder = FragmentPagerItems(activity)
        val size = tabTitles.size
        // With three titles, index 0 becomes AssetAnalysisFragment, 1 becomes
        // StocksProfitLossTabFragment, and 2 or any higher index becomes IPOProfitTabFragment.
        for (i in 0 until size) {
            tabBuilder.add(
                FragmentInfo.of(
                    tabTitles[i], getFragmentName(i), getFragmentArgs(i)
                )
            )
        }
        val tabAdapter = FragmentPagerItemAdapter(childFragmentManager, tabBuilder)
        binding.viewPager.adapter = tabAdapter
        // A limit equal to the page count keeps every page alive after it is created.
        binding.viewPager.offscreenPageLimit = size
        binding.tabLayout.setViewPager(binding.viewPager)
        binding.viewPager.addOnPageChangeListener(object :
            ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                eventStatisticsVM.setTab(position)
            }
        })
        // When the new-account guide is due, the requested tab is selected now, and it is selected
        // again when a guide is dismissed.
        if (guideVM.shouldShowNewAccountGuide()) {
            selectTypeTab()
        }
        // Slots 0 and 4 in GuideVM feed the list that observeGuideViewList reacts to.
        guideVM.addGuideView(0, binding.tabLayout)
        guideVM.addGuideView(4, binding.vGuideHighlight)
    }
    private fun selectTypeTab() {
        // A missing bundle or key falls back to page 0, and typeTabIndex 1 opens the stocks
        // profit/loss page.
        val position = arguments?.getInt("typeTabIndex", 0)?:0
        val viewPager = binding.viewPager
        viewPager.setCurrentItem(position)
    }

    /**
     * Every page receives this fragment's own arguments whatever the position, or an empty bundle
     * when there are none.
     */
    private fun getFragmentArgs(position: Int): Bundle {
        return arguments?:Bundle()
    }

    private fun getFragmentName(position: Int): Class<out Fragment> {
        val fragment: Class<out Fragment> = when (position) {
            0 -> AssetAnalysisFragment::class.java
            1 -> StocksProfitLossTabFragment::class.java
            else -> IPOProfitTabFragment::class.java
        }
        return fragment
    }

    /**
     * Runs on every visibility, not only the first, so statistics are reported each time.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        eventStatisticsVM.reportStatistics()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must exist before setupTabs registers guide views and before the observer
        // starts.
        binding = AccountAnalysisTabFragmentBinding.inflate(inflater, container, false)
        setupTabs()
        observeGuideViewList()
        return binding.root
    }
}
