/*
 * Hosts ranking list pages in a tabbed pager whose page set depends on the direction argument.
 * When HsFundUtil.isZero(direction) holds there are three pages (clinch, high/low, AH), otherwise
 * two (high/low, AH), and getFragmentName and getTabTitles must agree on that order. Each page is
 * given the direction, and pull-to-refresh is forwarded to child fragments implementing
 * PtrRefresh. Page changes resize the auto-height pager and log an exposure event.
 */
package com.draledor.stock.ui.market.allstocks

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.dordevo.quotes.R
import com.dordevo.widget.manager.FontManager
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.viewPager.AutoViewPager
import com.draledor.fragment.TabBaseFragment
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.market.homequotes.marketfragment.server.HsFundUtil

import `in`.srain.cube.views.ptr.PtrRefresh

import app.log.Logger

class MarketHsgListTabFragment : TabBaseFragment(), PtrRefresh {
    private var direction: Int = 0

    /**
     * Casts the base pager, so it throws ClassCastException if the layout's pager is not an
     * AutoViewPager.
     */
    fun getViewPager(): AutoViewPager {
        return viewPager as AutoViewPager
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.market_hsgt_tb_fixed_layout
    }

    /**
     * Every page receives the same direction, whatever its position.
     */
    override fun getFragmentArgs(position: Int): Bundle {
        val args = Bundle()
        args.putInt("direction", direction)
        return args
    }

    override fun getFragmentName(position: Int): Class<out Fragment> {
        // Any position past the listed ones falls back to the AH fragment, e.g. position 2 in the
        // zero case or position 1 otherwise.
        if (HsFundUtil.isZero(direction)) {//zero
            when (position) {
                0 -> return MarketHsgtNorthClinchFgment::class.java
                1 -> return MarketHsgtNorthHighLowFragment::class.java
            }
            return MarketHsgtAHFragmentNew::class.java
        }
        when (position) {
            0 -> return MarketHsgtNorthHighLowFragment::class.java
        }
        return MarketHsgtAHFragmentNew::class.java
    }

    override fun getTabTitles(): Array<String> {
        var newHigh: String? = null
        var newLow: String? = null
        var ah: String? = null
        // The titles follow the same order as the fragments chosen in getFragmentName.
        if (HsFundUtil.isZero(direction)) {//zero
            newHigh = ResourceUtils.getStringById(R.string.qt_top_traded)
            newLow = ResourceUtils.getStringById(R.string.qt_top_gained)
            ah = ResourceUtils.getStringById(R.string.stock_ah)
            return arrayOf<String>(newHigh, newLow, ah)
        } else {
            newHigh = ResourceUtils.getStringById(R.string.qt_top_gained)
            ah = ResourceUtils.getStringById(R.string.stock_ah)
            return arrayOf<String>(newHigh, ah)
        }
    }

    override fun onPtrRefresh() {
        Logger.debug(MarketHsgListTabFragment::class.java.simpleName, "onPtrRefresh()")
        val list = childFragmentManager.fragments
        for (fragment in list) {
            if (fragment is PtrRefresh) {
                fragment.onPtrRefresh()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Resizes the pager to the selected page before logging. The tabID label comes from
            // the position alone: 0 and 1 by name, and any other position as "AH股".
            override fun onPageSelected(position: Int) {
                (viewPager as AutoViewPager).resetHeight(position)
                EventTracker2.logEventArgs("rankingList_click", "沪深港通页面-榜单类型tab曝光",
                    *arrayOf(arrayOf("tabID", "${when(position){
                        0-> "成交榜"
                        1-> "涨跌榜"
                        else-> "AH股"
                    }}")))
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        FontManager.changeAllQuoteFragment(this)
        // A missing direction defaults to 0 before the base class parses the rest of the
        // arguments.
        direction = args.getInt("direction", 0)
        return super.parseArgs(context, args)
    }
}
