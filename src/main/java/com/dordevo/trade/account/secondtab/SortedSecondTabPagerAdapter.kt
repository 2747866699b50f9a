/*
 * ViewPager2 adapter whose pages follow a replaceable list of SecondTabType values, with the
 * subclass building each page's fragment from its tab type. Item ids are the enum ordinals.
 * Because of this, FragmentStateAdapter ties each fragment and its saved state to its tab rather
 * than to its position, so a reorder through submitTabOrder keeps existing pages.
 */
package com.dordevo.trade.account.secondtab

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.hs.kmp.trade.account.secondtab.domain.model.SecondTabType

/**
 * 可对第二级 Tab 重新排序的 Pager2 适配器。
 *
 * 使用 [SecondTabType.ordinal] 作为 item id。
 */
abstract class SortedSecondTabPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    initialTabOrder: List<SecondTabType>
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    private val fragmentManager = fragmentManager
    /**
     * Copied so later changes to the caller's list cannot alter the pages without a notify.
     */
    private var tabOrder = initialTabOrder.toList()

    override fun getItemCount(): Int = tabOrder.size

    /**
     * Out-of-range positions give -1, which containsItem never matches because ordinals are
     * non-negative.
     */
    override fun getItemId(position: Int): Long = tabOrder.getOrNull(position)?.ordinal?.toLong() ?: -1L

    override fun containsItem(itemId: Long): Boolean = tabOrder.any { it.ordinal.toLong() == itemId }

    /**
     * The subclass receives null when the position is out of range.
     */
    final override fun createFragment(position: Int): Fragment = createFragment(tabOrder.getOrNull(position))

    protected abstract fun createFragment(tabType: SecondTabType?): Fragment

    /**
     * Returns null when the page for this tab has not been created yet.
     */
    fun getFragment(tabType: SecondTabType): Fragment? {
        // FragmentStateAdapter 以 "f" + itemId 作为 Fragment 的 tag
        return fragmentManager.findFragmentByTag("f${tabType.ordinal.toLong()}")
    }

    fun submitTabOrder(newTabOrder: List<SecondTabType>) {
        tabOrder = newTabOrder.toList()
        notifyDataSetChanged()
    }
}
