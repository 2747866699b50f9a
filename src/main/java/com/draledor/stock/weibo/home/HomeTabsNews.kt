/*
 * Holds a fixed ordered list of six home tabs and a compacted index of the enabled ones, which
 * pager code reads by position. The enabled index starts empty, so rebuildEnabledTabs or
 * refreshTabs must run before count, position or name lookups return anything.
 */
package com.draledor.stock.weibo.home

import android.util.SparseArray
import androidx.viewpager.widget.PagerAdapter
import com.draledor.stock.ui.information.fragments.CommunityTabFragment

object HomeTabsNews {

    private val tabs: MutableList<SNSTab> =  mutableListOf()
    private val enabledTabs = SparseArray<SNSTab>()



    fun getEnabledTabCount(): Int {
        return enabledTabs.size()
    }

    fun getTab(position: Int): SNSTab? {
        return enabledTabs[position]
    }

    fun refreshTabs(fragment: CommunityTabFragment?, adapter: PagerAdapter?, loginChanged: Boolean) {
        rebuildEnabledTabs()
        adapter?.notifyDataSetChanged()
    }

    fun release() {

    }

    fun rebuildEnabledTabs() {
        enabledTabs.clear()
        var enabledPosition = 0
        for (tab in tabs) {
            if (tab.isEnabled()) {
                // Positions are assigned one after another, so a disabled tab leaves no gap: with
                // RealTradeTab off and AIInvestTab on, AIInvestTab lands at 4 rather than 5.
                enabledTabs.put(enabledPosition++, tab)
            }
        }
    }


    fun getPositionByName(name: String): Int {
        for (i in 0 until enabledTabs.size()) {
            val tab = enabledTabs.valueAt(i)
            if (tab?.getName() == name) {
                return i
            }
        }
        return -1
    }

    init {
        tabs.add(FocusTab())
        tabs.add(RecommendTab())
        tabs.add(LiveTab())
        tabs.add(CourseTab())
        tabs.add(RealTradeTab())
        tabs.add(AIInvestTab())
    }
}
