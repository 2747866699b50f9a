/*
 * Hosts two clickable tabs of option movers, one up and one down, under a title bar built in code.
 * The title's more button opens the option chain screen with a tab preselected and sends a
 * tracking event that names the selected direction. Pull-to-refresh is forwarded to whichever
 * child fragment is current, as long as it supports refreshing.
 */
package com.bravodex.quotes.option.market

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.hs.quotes.common.fragment.ClickTabFragment
import com.hs.quotes.common.widget.ClickTabLayout
import com.bravodex.quotes.option.R
import com.bravodex.quotes.option.market.widget.MarketOptionTittle
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ui.market.optionchain.OptionChainTabFragment
import com.draledor.stock.ui.market.optionchain.util.OptionSensorManager
import `in`.srain.cube.views.ptr.PtrRefresh

internal class MarketOptionChangeTabFragment : ClickTabFragment(), PtrRefresh {

    override fun getLayoutRes(): Int {
        return R.layout.qo_fragment_market_option_change_tab
    }

    /**
     * The order of this list fixes the tab indexes, so index 0 is the up tab, and getDirectionText
     * relies on that.
     */
    override fun getTabs(): List<ClickTabLayout.TabItem2> {
        return listOf(
            ClickTabLayout.TabItem2(
                ResourceUtils.getStringById(R.string.qo_option_up),
                "0",
                MarketOptionUpFragment::class.java
            ),
            ClickTabLayout.TabItem2(
                ResourceUtils.getStringById(R.string.qo_option_down),
                "1",
                MarketOptionDownFragment::class.java
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tittleLayout = view.findViewById<ViewGroup>(R.id.tittle)
        // The title view is created in code and added into the layout's title container.
        val tittle = MarketOptionTittle(activity)
        tittle.setTittleText(ResourceUtils.getStringById(R.string.qo_option_rank))
        tittle.setOnMoreClickListener { onMoreClicked(it) }
        tittleLayout.addView(tittle)
    }

    private fun onMoreClicked(it: View) {
        // Opens the option chain screen with "checked_tab" set to 1.
        OptionChainTabFragment.start(
                activity,
                0,
                bundleOf(
                    "checked_tab" to 1
                )
            )
        OptionSensorManager.trackOptionEvent(
            "期权异动榜",
            getDirectionText()
        )
    }

    /**
     * 看涨 / 看跌（埋点用，与 [ClickTabLayout] 选中项一致）。
     */
    private fun getDirectionText(): String {
        // Any index other than 0 reports the down direction.
        return if (selectedIndex == 0) {
            "看涨"
        } else {
            "看跌"
        }
    }

    /**
     * A current child that doesn't implement PtrRefresh makes the refresh a no-op.
     */
    override fun onPtrRefresh() {
        if (getCurrentFragment() is PtrRefresh) {
            (getCurrentFragment() as PtrRefresh).onPtrRefresh()
        }
    }

    companion object
}
