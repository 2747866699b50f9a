/*
 * Shows a titled 24-hour crypto ranking block whose tabs are supplied to ClickTabFragment through
 * getTabs and getFragmentArgs. Its three tabs all use MarketCrypto24hRankingTabFragment with tags
 * "0", "1" and "2", and each tag reaches its child as "type_ranking". The title's more action
 * opens MarketCrypto24AllStocksFragment through its start method, while refresh and visibility
 * changes are passed to whichever child getCurrentFragment returns.
 */
package com.bravodex.quotes.crypto.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.hs.quotes.common.fragment.ClickTabFragment
import com.hs.quotes.common.widget.ClickTabLayout
import com.bravodex.quotes.crypto.R
import com.bravodex.quotes.option.market.widget.MarketOptionTittle
import com.draledor.common.tools.ResourceUtils
import `in`.srain.cube.views.ptr.PtrRefresh

class MarketCrypto24HRankingFragment : ClickTabFragment(), PtrRefresh, VisibilityListener {

    private fun openAllStocks(fragment: MarketCrypto24HRankingFragment, view: View) {
        MarketCrypto24AllStocksFragment.start(fragment.activity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title view is built in code and appended to the R.id.tittle container inside the
        // layout that getLayoutRes returns.
        val root = view.findViewById<ViewGroup>(R.id.tittle)
        val tittle = MarketOptionTittle(activity)
        tittle.setTittleText(ResourceUtils.getString(R.string.qt_title_crypto_rank24h))
        tittle.setOnMoreClickListener { openAllStocks(this, it) }
        root.addView(tittle)
    }

    override fun onPtrRefresh() {
        // With no current child, or one that is not PtrRefresh, the refresh does nothing.
        val currentFragment: Fragment? = getCurrentFragment()
        if (currentFragment is PtrRefresh) {
            (currentFragment as PtrRefresh).onPtrRefresh()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.market_crypto_fragment_list_tab
    }

    override fun getTabs(): List<ClickTabLayout.TabItem2> {
        val tabs: MutableList<ClickTabLayout.TabItem2> = ArrayList()
        tabs.add(ClickTabLayout.TabItem2(ResourceUtils.getString(R.string.qt_top_gainers), "0", MarketCrypto24hRankingTabFragment::class.java))
        tabs.add(ClickTabLayout.TabItem2(ResourceUtils.getString(R.string.qt_top_losers), "1", MarketCrypto24hRankingTabFragment::class.java))
        tabs.add(ClickTabLayout.TabItem2(ResourceUtils.getString(R.string.cm_turnOver), "2", MarketCrypto24hRankingTabFragment::class.java))
        return tabs
    }

    override fun getFragmentArgs(position: Int, tag: String?): Bundle {
        // None of this fragment's own arguments are copied in: a null tag yields an empty bundle,
        // and otherwise type_ranking is the only entry.
        val args = Bundle()
        if (tag != null) {
            args.putString("type_ranking", tag)
        }
        return args
    }

    override fun setUserVisible(isVisible: Boolean) {
        // Visibility reaches only the current child, and only when it implements
        // VisibilityListener.
        val currentFragment: Fragment? = getCurrentFragment()
        if (currentFragment is VisibilityListener) {
            (currentFragment as VisibilityListener).setUserVisible(isVisible)
        }
    }

    companion object
}
