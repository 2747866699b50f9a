/*
 * Shows a tabbed preview of crypto-concept lists built from cached concept data, with a title bar
 * whose more action opens the full detail screen. getTabs reads the cache and adds a tab only for
 * each non-empty concept list, so there can be zero, one or two tabs. With none, the whole view is
 * hidden. Refresh and visibility calls go to the current child only when it implements the
 * matching interface. Each child receives its tab's tag as its "type" argument.
 */
package com.bravodex.quotes.crypto.fragment.concept

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.hs.kmp.biz.cryptocurrency.ConceptListBean
import com.hs.kmp.biz.cryptocurrency.CryptoConceptUtil
import com.hs.quotes.common.fragment.ClickTabFragment
import com.hs.quotes.common.widget.ClickTabLayout
import com.bravodex.quotes.crypto.R
import com.bravodex.quotes.crypto.fragment.VisibilityListener
import com.bravodex.quotes.option.market.widget.MarketOptionTittle
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.setVisible
import `in`.srain.cube.views.ptr.PtrRefresh

class MarketCryptoConceptMainFragment : ClickTabFragment(), PtrRefresh, VisibilityListener {
    /**
     * Overwritten from the cache on every getTabs call, and null when nothing is cached.
     */
    private var concept: ConceptListBean? = null

    companion object {}

    /**
     * This is forwarded only when the current child implements VisibilityListener; otherwise it is
     * ignored.
     */
    override fun setUserVisible(isVisible: Boolean) {
        if (getCurrentFragment() is VisibilityListener) {
            (getCurrentFragment() as VisibilityListener).setUserVisible(isVisible)
        }
    }

    override fun getFragmentArgs(position: Int, tag: String?): Bundle? {
        val bundle = Bundle()
        // An out-of-range position still yields a bundle, just one without "type".
        tabs.getOrNull(position)?.let { item ->
            bundle.putString("type", item.tag)
        }
        return bundle
    }

    override fun getLayoutRes() = R.layout.market_crypto_fragment_list_tab

    override fun getTabs(): List<ClickTabLayout.TabItem2> {
        concept = CryptoConceptUtil.getCachedConcepts()?.concept
        val tabs = ArrayList<ClickTabLayout.TabItem2>()
        // "isNullOrEmpty() == false" holds only for a non-null, non-empty list. A null concept or
        // list gives null, which isn't false, so the tab is skipped.
        if (concept?.hkConcept?.isNullOrEmpty() == false) {
            tabs.add(
                ClickTabLayout.TabItem2(
                    ResourceUtils.getStringById(R.string.qt_market_tab_hk),
                    "0",
                    MarketCryptoConceptMainListFragment::class.java
                )
            )
        }
        if (concept?.usConcept?.isNullOrEmpty() == false) {
            tabs.add(
                ClickTabLayout.TabItem2(
                    ResourceUtils.getStringById(R.string.qt_market_tab_us),
                    "1",
                    MarketCryptoConceptMainListFragment::class.java
                )
            )
        }
        // If the view doesn't exist yet when this runs, the safe call does nothing and the view is
        // not hidden here.
        if (tabs.isEmpty()) {
            view?.setVisible(false)
        }
        return tabs
    }

    override fun onPtrRefresh() {
        if (getCurrentFragment() is PtrRefresh) {
            (getCurrentFragment() as PtrRefresh).onPtrRefresh()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hides the tab strip when getTabs found no concept lists.
        tabLayout.setVisible(tabs.isNotEmpty())

        val gp = view.findViewById<ViewGroup>(R.id.tittle)
        gp.addView(
            MarketOptionTittle(activity).apply {
                setTittleText(ResourceUtils.getStringById(R.string.qt_title_crypto_stocks))
                // The tag passed is "0" or "1", so the detail screen opens on the same market. If
                // selectedIndex has no tab, null is passed and the detail screen stays on its
                // first tab.
                setOnMoreClickListener {
                    MarketCryptoConceptDetailTabFragment.start(
                        activity,
                        tabs.getOrNull(selectedIndex)?.tag
                    )
                }
            }
        )
    }

}
