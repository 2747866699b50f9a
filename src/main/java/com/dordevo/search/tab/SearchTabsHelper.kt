/*
 * Keeps the fixed, ordered list of search tabs and maps display positions to the enabled ones.
 * Call refreshEnabledTabs before any lookup; until then getTabAt returns null and enabledCount is
 * 0.
 */
package com.dordevo.search.tab

import android.util.SparseArray

object SearchTabsHelper {
    private val tabs = mutableListOf<SearchTab>()
    private val enabledTabs = SparseArray<SearchTab>()

    init {
        tabs.add(MergedTab())
        tabs.add(StockTab())
        tabs.add(NewsTab())
        tabs.add(CommunityTab())
        tabs.add(CourseTab())
        tabs.add(UserTab())
        tabs.add(HelpTab())
    }

    fun refreshEnabledTabs() {
        enabledTabs.clear()
        var enabledIndex = 0
        tabs.forEach {
            if (it.isEnabled) {
                // Keys run from 0 in list order with no gaps, so if StockTab were disabled,
                // NewsTab would get position 1.
                enabledTabs.put(enabledIndex++, it)
            }
        }
    }

    fun getTabAt(position: Int): SearchTab? {
        return enabledTabs.get(position)
    }

    val enabledCount: Int get() = enabledTabs.size()

    fun getPositionByTag(tag: String): Int {
        for (i in 0 until enabledTabs.size()) {
            // Because the keys have no gaps, the index i is the same as the tab's position key.
            if (enabledTabs.valueAt(i).name == tag) {
                return i
            }
        }
        return -1
    }

    fun getTabByTag(tag: String): SearchTab? {
        for (i in 0 until enabledTabs.size()) {
            val tab = enabledTabs.valueAt(i)
            if (tab.name == tag) return tab
        }
        return null
    }
}
