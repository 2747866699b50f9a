/*
 * Hosts a tab strip with one profit-and-loss page for each market the account can trade. Tab
 * titles and exchange types are built separately from the same TransAccountManager checks in the
 * same order, so index i of one list matches index i of the other. setupViewPager pairs them into
 * pager items, and each page receives its exchange type as an argument. Page changes are pushed to
 * ParamsChangedVM and to the activity-scoped EventStatisticsVM, and the tab named by the
 * marketTabIndex argument is selected first.
 */
package com.dordevo.analysis.singlestockprofit.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import base.presenter.Presenter
import com.hs.kmp.biz.gray.GrayScaleManager
import com.dordevo.analysis.R
import com.dordevo.analysis.gray.ui.stock.StocksProfitLossFragmentGray
import com.dordevo.analysis.home.vm.EventStatisticsVM
import com.dordevo.analysis.home.vm.ParamsChangedVM
import com.dordevo.trade.common.manager.TransAccountManager
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.LazyFragment
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import app.market2.MarketTabResolver
import app.ui.binding.ProfitLossTabFragmentBinding
import pager.FragmentInfo
import pager.FragmentPagerItemAdapter

class StocksProfitLossTabFragment : LazyFragment<Presenter<IView>>() {


    private lateinit var viewBinding: ProfitLossTabFragmentBinding
    /**
     * 港股标题
     */
    private val hkTitle = ResourceUtils.getStringById(R.string.analysis_hk_title)
    /**
     * 美股标题
     */
    private val usTitle = ResourceUtils.getStringById(R.string.analysis_us_title)
    /**
     * A股标题
     */
    private val aTitle = ResourceUtils.getStringById(R.string.analysis_a_title)

    /**
     * Returns -1 when there are no arguments or the key is absent.
     */
    private val getMarketTabIndex:Int
        get() {
            return arguments?.getInt("marketTabIndex",-1)?:-1
        }

    /**
     * "K" is always first. With US closed but A-share open the list is ["K", "v,t"], which matches
     * the titles [hkTitle, aTitle] at the same indices.
     */
    private val getExchangeTypes:List<String>
        get() {
            return mutableListOf<String>().apply {
                add("K")
                if (TransAccountManager.isUsStockOpen()) {
                    add("P")
                }
                if (TransAccountManager.isAgtStockOpen()) {
                    add("v,t")
                }
            }
        }


    private val eventStatisticsVM: EventStatisticsVM by activityViewModels()

    private fun getEventViewModel(): EventStatisticsVM {
        return eventStatisticsVM
    }


    /**
     * 获取title列表
     */
    private val getTabTitleList :List<String>
        get() {
            return  mutableListOf<String>().apply {
                add(hkTitle)
                if (TransAccountManager.isUsStockOpen()){
                    add(usTitle)
                }
                if (TransAccountManager.isAgtStockOpen()){
                    add(aTitle)
                }
            }
        }

    private fun setupViewPager() {
        val tabTitles = getTabTitleList.toTypedArray()
        // 创建页面适配器
        val fragmentPagerItems = FragmentPagerItems(activity)
        tabTitles.forEachIndexed { index, title ->
            fragmentPagerItems.add(
                FragmentInfo.createItem(
                    title,
                    getFragmentName(index),
                    getFragmentArgs(index)
                )
            )
        }
        val pagerAdapter = FragmentPagerItemAdapter(childFragmentManager, fragmentPagerItems)

        // Paging and horizontal scrolling are switched off on this pager. offscreenPageLimit equal
        // to the tab count keeps every market page alive once it has been created.
        viewBinding.viewPager.apply {
            setPagingEnable(false)
            setScrollHorizontally(false)
            adapter = pagerAdapter
            offscreenPageLimit = tabTitles.size
        }

        viewBinding.tabLayout.setViewPager(viewBinding.viewPager)

        // Each selection stores the position as the stocks market tab index and forwards it as the
        // market region. Both receive a plain index, not an exchange type.
        viewBinding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                ParamsChangedVM.setStocksPLMarketTabIndex(position)
                getEventViewModel().setMarketRegion(position)
            }
        })

        selectInitialTab()
    }

    private fun selectInitialTab() {
        val markTab = getMarketTabIndex
        // The resolver gets the requested index and the tab count. When it returns null,
        // setCurrentItem is skipped and the pager stays on its default page.
        MarketTabResolver.resolveMarketTab(markTab,getTabTitleList.size)?.let {
            viewBinding.viewPager.setCurrentItem(it, false)
        }
    }

    /**
     * Only the page whose index equals marketTabIndex also receives searchCondition and locating.
     * With the default of -1, no page gets them.
     */
    private fun getFragmentArgs(position: Int): Bundle {
        val bundle= Bundle()
        bundle.putString("exchangeType", getExchangeTypes[position])
        if (position==getMarketTabIndex){
            bundle.putString("searchCondition",arguments?.getString("searchCondition"))
            bundle.putString("locating",arguments?.getString("locating"))
        }
        return  bundle
    }

    /**
     * 按灰度选择页面Fragment
     */
    private fun getFragmentName(position: Int): Class<out Fragment> {
        return if(GrayScaleManager.instance.checkGrayScale("107")) {
            StocksProfitLossFragmentGray::class.java
        }else{
            StocksProfitLossFragment::class.java
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The pager is rebuilt each time the view is created, so the account opening checks are
        // read again on every rebuild.
        viewBinding = ProfitLossTabFragmentBinding.inflate(inflater, container, false)
        setupViewPager()
        return viewBinding.root
    }


}
