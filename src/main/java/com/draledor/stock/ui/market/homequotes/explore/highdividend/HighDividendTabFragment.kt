/*
 * Compact two-tab variant embedded in HighDividendCardFragment. It has the same HK and US tabs
 * backed by HighDividendListFragment, but pagination is disabled. It exposes the selected tab's
 * tag so the card can open the full page on the same market.
 */
package com.draledor.stock.ui.market.homequotes.explore.highdividend

import android.os.Bundle
import com.hs.quotes.common.fragment.ClickTabFragment
import com.hs.quotes.common.widget.ClickTabLayout
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import `in`.srain.cube.views.ptr.PtrRefresh

class HighDividendTabFragment : ClickTabFragment(), PtrRefresh {
    override fun getTabs(): List<ClickTabLayout.TabItem2> {
        return listOf(
            ClickTabLayout.TabItem2(ResourceUtils.getStringById(R.string.qt_market_tab_hk), "0", HighDividendListFragment::class.java),
            ClickTabLayout.TabItem2(ResourceUtils.getStringById(R.string.qt_market_tab_us), "1", HighDividendListFragment::class.java),
        )
    }

    override fun getFragmentArgs(position: Int, tag: String?): Bundle {
        val bundle = Bundle()
        arguments?.let {
            bundle.putAll(it)
        }
        bundle.putString("market_type", tag)
        bundle.putBoolean("enable_pagination", false)
        return bundle
    }

    /**
     * Refresh reaches the tab only when it is a HighDividendListFragment, and calls that
     * fragment's onRefresh.
     */
    override fun onPtrRefresh() {
        (getCurrentFragment() as? HighDividendListFragment)?.onRefresh()
    }

    /**
     * getOrNull returns null when selectedIndex is outside 0..1 instead of throwing. The card then
     * falls back to "0".
     */
    fun getCurrentTabTag() = getTabs().getOrNull(selectedIndex)?.tag

    override fun getLayoutRes(): Int {
        return R.layout.explore_tab_indicator_fragment
    }

    companion object {

    }
}
