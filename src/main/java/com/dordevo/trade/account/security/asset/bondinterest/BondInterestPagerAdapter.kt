/*
 * Supplies one page per currency in a fixed HKD, USD, CNH order, each page built from that
 * currency's code.
 */
package com.dordevo.trade.account.security.asset.bondinterest

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.hs.kmp.biz.common.constant.CurrencyType

class BondInterestPagerAdapter(
    fragment: Fragment,
) : FragmentStateAdapter(fragment) {
    companion object {
        val SUPPORTED_CURRENCY_TABS: List<CurrencyType> = listOf(
            CurrencyType.HKD,
            CurrencyType.USD,
            CurrencyType.CNH,
        )
    }

    private val currencies: List<CurrencyType> = SUPPORTED_CURRENCY_TABS

    override fun createFragment(position: Int): Fragment {
        return BondInterestPageFragment.newInstance(currencies[position].code)
    }

    override fun getItemCount(): Int = currencies.size

    /**
     * Ids come from the code's hash, so a page keeps its id even if the list order changes;
     * containsItem below must use the same formula or the fragment state is dropped.
     */
    override fun getItemId(position: Int): Long {
        return currencies[position].code.hashCode().toLong()
    }

    override fun containsItem(itemId: Long): Boolean {
        return currencies.any { it.code.hashCode().toLong() == itemId }
    }
}
