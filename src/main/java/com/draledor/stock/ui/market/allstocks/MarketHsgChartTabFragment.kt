/*
 * Hosts bar chart pages in a tabbed pager whose page type depends on a direction argument: 1
 * selects north-bound chart fragments, anything else south-bound ones. parseArgs reads the
 * direction, and getFragmentName and getFragmentArgs then use it to choose each page's class and
 * pass it on. Chart refresh and tab-click calls from outside are forwarded to every page, cast to
 * the type the direction picked. Pull-to-refresh reaches the child fragments that implement
 * PtrRefresh.
 */
package com.draledor.stock.ui.market.allstocks

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.dordevo.quotes.R
import com.dordevo.widget.manager.FontManager
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.TabBaseFragment
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.market.homequotes.marketfragment.MarketOnlyNorthBarChartFragment
import com.draledor.stock.ui.market.homequotes.marketfragment.MarketOnlySouthBarChartFragment

import `in`.srain.cube.views.ptr.PtrRefresh

import app.log.Logger

class MarketHsgChartTabFragment : TabBaseFragment(), PtrRefresh {
    private var direction: Int = 0
    /**
     * Bound in onViewCreated; reading it earlier throws, since it is lateinit.
     */
    lateinit var tv_update_time: TextView
    /**
     * Only stored and returned through the setter and getter; nothing else in this class reads it.
     */
    private var selectedTab: Int = 0

    override fun getContentLayoutRes(): Int {
        return R.layout.market_hsgt_tb_chart_layout
    }

    fun getSelectedTab(): Int {
        return selectedTab
    }

    /**
     * The cast must match the class getFragmentName returns for the same direction, or it throws
     * ClassCastException. North pages refresh their tab selection; south pages reset their chart.
     */
    fun refreshChartData() {
        var count: Int
        var i: Int
        if (direction == 1) {
            count = pagerAdapter.count
            i = 0
            while (i < count) {
                val frag = pagerAdapter.getFragment(i) as MarketOnlyNorthBarChartFragment
                frag.refreshTabSelection()
                i++
            }
        } else {
            count = pagerAdapter.count
            i = 0
            while (i < count) {
                val frag = pagerAdapter.getFragment(i) as MarketOnlySouthBarChartFragment
                frag.resetChart()
                i++
            }
        }
    }

    fun setSelectedTab(i: Int) {
        selectedTab = i
    }

    override fun getFragmentArgs(position: Int): Bundle {
        val args = Bundle()
        args.putInt("direction", direction)
        // Page 0 receives 1 under key "1" and every later page receives 2, alongside the shared
        // direction.
        if (position == 0) {
            args.putInt("1", 1)
        } else {
            args.putInt("1", 2)
        }
        return args
    }

    override fun getFragmentName(position: Int): Class<out Fragment> {
        if (direction == 1) {
            return MarketOnlyNorthBarChartFragment::class.java
        }
        return MarketOnlySouthBarChartFragment::class.java
    }


    override fun getTabTitles(): Array<String> {
        val hs_lt = ResourceUtils.getStringById(R.string.qt_buy_turnover)
        return arrayOf<String>(hs_lt)
    }

    override fun onPtrRefresh() {
        Logger.debug(MarketHsgChartTabFragment::class.java.simpleName, "onPtrRefresh()")
        // Forwards the refresh to each child fragment that implements PtrRefresh; other children
        // are skipped.
        val list = childFragmentManager.fragments
        for (fragment in list) {
            if (fragment is PtrRefresh) {
                fragment.onPtrRefresh()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tv_update_time = view.findViewById(R.id.tv_update_time)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Logs the exposure event with a tabID built from the page and the direction, e.g.
            // position 1 with direction 1 gives "净流入(北向资金)".
            override fun onPageSelected(position: Int) {
                EventTracker2.logEventArgs(
                    "capNetCalPattern_click", "沪深港通页面-资金净值计算方式tab曝光",
                    *arrayOf(arrayOf("tabID", "${if (position == 0)"净买入" else"净流入" }" +
                        if (direction == 0)"(南向资金)" else"(北向资金)")))
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // A missing direction defaults to 0, the south-bound case.
        direction = args.getInt("direction", 0)
        FontManager.changeAllQuoteFragment(this)
        return super.parseArgs(context, args)
    }

    /**
     * Passes the clicked bottom tab to every page, cast by direction in the same way as
     * refreshChartData.
     */
    fun refreshOnTabClickListenerChildView(tab: String) {
        var count: Int
        var i: Int
        if (direction == 1) {
            count = pagerAdapter.count
            i = 0
            while (i < count) {
                val frag = pagerAdapter.getFragment(i) as MarketOnlyNorthBarChartFragment
                frag.onTabBottomClickListener(tab)
                i++
            }
        } else {
            count = pagerAdapter.count
            i = 0
            while (i < count) {
                val frag = pagerAdapter.getFragment(i) as MarketOnlySouthBarChartFragment
                frag.onTabBottomClickListener(tab)
                i++
            }
        }
    }

    companion object {
    }
}
