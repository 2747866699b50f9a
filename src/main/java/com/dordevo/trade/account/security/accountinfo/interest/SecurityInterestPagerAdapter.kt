/*
 * Supplies one interest list page per market tab to a ViewPager2, passing each page the tab's
 * exchange type and the shared page type. submitTabs replaces both values and refreshes every
 * position. Item ids are derived from each tab's currency code, and containsItem checks against
 * the same values.
 */
package com.dordevo.trade.account.security.accountinfo.interest

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dordevo.trade.account.security.accountinfo.interest.vm.SecurityInterestDetailVM

class SecurityInterestPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    private var tabs: List<SecurityInterestDetailVM.MarketTab> = emptyList()
    private var pageType: Int = 1

    override fun getItemCount(): Int = tabs.size

    override fun createFragment(position: Int): Fragment {
        return SecurityInterestListPageFragment.newInstance(
            exchangeType = tabs[position].exchangeType,
            pageType = pageType
        )
    }

    override fun getItemId(position: Int): Long {
        // Tabs with equal currency codes produce equal ids.
        return tabs[position].currencyCode.hashCode().toLong()
    }

    override fun containsItem(itemId: Long): Boolean {
        // Uses the same hash as getItemId so retained fragments are matched to current tabs.
        return tabs.any { it.currencyCode.hashCode().toLong() == itemId }
    }

    fun submitTabs(newTabs: List<SecurityInterestDetailVM.MarketTab>, newPageType: Int) {
        tabs = newTabs
        pageType = newPageType
        notifyDataSetChanged()
    }
}
