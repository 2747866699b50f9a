/*
 * Builds a tab strip of crypto ETF concepts from the cached concept lists. A Hong Kong tab tagged
 * "0" and a US tab tagged "1" are added only when their list has entries. Each tab hosts the same
 * list fragment and receives its tag as the "type" argument. Visibility and pull-to-refresh calls
 * are passed on to the current child. The title bar's more action opens the detail screen with the
 * selected tab's tag, which that screen maps to its own tab.
 */
package com.bravodex.quotes.crypto.fragment.etf

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import com.hs.kmp.biz.cryptocurrency.ConceptListBean
import com.hs.kmp.biz.cryptocurrency.CryptoConceptUtil
import com.hs.kmp.biz.quote.stockCenter.bean.StockBaseBean
import com.hs.quotes.common.fragment.ClickTabFragment
import com.hs.quotes.common.widget.ClickTabLayout
import com.bravodex.quotes.crypto.R
import com.bravodex.quotes.crypto.fragment.VisibilityListener
import com.bravodex.quotes.option.market.widget.MarketOptionTittle
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.setVisible

import `in`.srain.cube.views.ptr.PtrRefresh

class MarketCryptoETFMainFragment : ClickTabFragment(), PtrRefresh, VisibilityListener {
    /**
     * Reassigned from the cache on every getTabs call, so it holds the latest cached value rather
     * than one fixed at creation.
     */
    private var conceptList: ConceptListBean? = null
    /**
     * Forwards only when the current child implements VisibilityListener. Otherwise the call is dropped.
     */
    override fun setUserVisible(isVisible: Boolean) {
        if (getCurrentFragment() is VisibilityListener) {
            (getCurrentFragment() as VisibilityListener).setUserVisible(isVisible)
        }
    }

    override fun getFragmentArgs(position: Int, tag: String?): Bundle? {
        val bundle = Bundle()
        // The tabs are rebuilt here, so position indexes into a fresh list; an out-of-range
        // position yields a bundle with no type.
        val tabItem = getTabs().getOrNull(position)
        if (tabItem != null) {
            bundle.putString("type", tabItem.tag)
        }
        return bundle
    }

    override fun getLayoutRes(): Int = R.layout.market_crypto_fragment_list_tab

    override fun getTabs(): List<ClickTabLayout.TabItem2> {
        val conceptListBean = CryptoConceptUtil.getCachedConcepts()
        conceptList = conceptListBean?.etfConcept
        val result: MutableList<ClickTabLayout.TabItem2> = ArrayList()
        if (conceptList != null) {
            val hkConcept: List<StockBaseBean>? = conceptList!!.hkConcept
            if (!hkConcept.isNullOrEmpty()) {
                result.add(
                    ClickTabLayout.TabItem2(
                        ResourceUtils.getStringById(R.string.qt_market_tab_hk),
                        "0",
                        MarketCryptoETFMainListFragment::class.java
                    )
                )
            }
        }
        if (conceptList != null) {
            val usConcept: List<StockBaseBean>? = conceptList!!.usConcept
            if (!usConcept.isNullOrEmpty()) {
                result.add(
                    ClickTabLayout.TabItem2(
                        ResourceUtils.getStringById(R.string.qt_market_tab_us),
                        "1",
                        MarketCryptoETFMainListFragment::class.java
                    )
                )
            }
        }
        // Hide the whole section when there is no ETF concept to show
        if(result.isEmpty()){
            // view is null before the view is created, so an empty result at that point hides
            // nothing.
            view?.setVisible(false)
        }
        return result
    }

    companion object

    private fun openDetailTab(view: View) {
        // The tabs are rebuilt here too; if the selected index no longer exists, a null tag is
        // passed and the detail screen opens on its first tab.
        val type = getTabs().getOrNull(selectedIndex)
        MarketCryptoETFDetailTabFragment.start(activity, type?.tag)
    }

    override fun onPtrRefresh() {
        // When the current child does not implement PtrRefresh, the refresh does nothing.
        if (getCurrentFragment() is PtrRefresh) {
            (getCurrentFragment() as PtrRefresh).onPtrRefresh()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tittle = view.findViewById<ViewGroup>(R.id.tittle)
        val marketOptionTittle = MarketOptionTittle(activity)
        marketOptionTittle.setTittleText(ResourceUtils.getStringById(R.string.qt_title_crypto_etf))
        marketOptionTittle.setOnMoreClickListener { openDetailTab(it) }
        tittle.addView(marketOptionTittle)
    }
}
