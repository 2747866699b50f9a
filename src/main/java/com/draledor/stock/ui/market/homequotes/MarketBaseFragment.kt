/*
 * Hosts one MarketTabFragment as the market tab's child page and forwards tab selections to it by
 * position. If no child exists yet, selectTab waits for a child to resume and then forwards the
 * position.
 */
package com.draledor.stock.ui.market.homequotes

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dordevo.quotes.R
import com.dordevo.router.ui.ITabSelector
import com.dordevo.router.ui.TabPath

class MarketBaseFragment : QuotesBaseFragment(), ITabSelector {

    private fun selectChildTab(selectedPos: Int) {
        if (childFragmentManager.fragments.isNotEmpty()) {
            (childFragmentManager.fragments[0] as? MarketTabFragment)?.selectTabByType(selectedPos)
        }
    }

    /**
     * 切换到指定位置的子tab，子fragment尚未添加时等其resume后再切换
     */
    override fun selectTab(tab: TabPath?, extras: Bundle?, tabPath: String?, position: Int) {
        if (childFragmentManager.fragments.isNotEmpty()) {
            val fragment = childFragmentManager.fragments[0] as? MarketTabFragment
            fragment?.selectTabByType(position)
        }
        if (childFragmentManager.fragments.isEmpty()) {
            // This one-shot callback fires for the first child fragment of any type that resumes.
            // It then unregisters, so later resumes do not reset the tab.
            childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                    super.onFragmentResumed(fm, f)
                    selectChildTab(position)
                    childFragmentManager.unregisterFragmentLifecycleCallbacks(this)
                }
            }, false)
        }
        // With no child this call does nothing, and with a child it repeats the selection made
        // above.
        selectChildTab(position)
    }

    override fun openTab(tab: TabPath?, extras: Bundle?, tabPath: String?) {

    }

    override fun getFragmentName(position: Int): Class<out Fragment> {
        return MarketTabFragment::class.java
    }

    override fun getTabTitles(): Array<String> {
        val result = arrayListOf<String>().apply {
            add(getString(R.string.tab_market))
        }
        return result.toTypedArray()
    }

    override fun resetPagerLimit() {

    }

    override fun selectTab(parentPosition: Int, childPosition: Int) {
        // Only parent position 2 is forwarded; all other parent positions are ignored.
        if (parentPosition == 2) {
            if (childFragmentManager.fragments.isNotEmpty()) {
                val fragment = childFragmentManager.fragments[0] as? MarketTabFragment
                fragment?.selectTabByType(childPosition)
            }
        }
    }
}
