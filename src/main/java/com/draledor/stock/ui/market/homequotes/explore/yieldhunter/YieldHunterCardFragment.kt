/*
 * Hosts the yield hunter list inside an explore card by placing a YieldHunterListFragment in the
 * content container under the tag "yield_hunter_list". Pull-to-refresh finds the child by that
 * same tag and asks it to reload. A header tap opens the configured list page.
 */
package com.draledor.stock.ui.market.homequotes.explore.yieldhunter

import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import base.presenter.Presenter
import com.dordevo.quotes.R
import com.draledor.stock.config.getMainConfig
import com.draledor.stock.ui.market.homequotes.explore.base.ExploreModuleBaseFragment
import router.ProviderHub

class YieldHunterCardFragment : ExploreModuleBaseFragment<Presenter<*>>() {
    override fun getContentLayoutRes(): Int {
        return R.layout.fragment_explore_content
    }

    override fun onHeaderClicked() {
        val url = getMainConfig().getH5Urls()["profitHunterList"].orEmpty()
        // If the list URL is missing or empty, the header tap does nothing.
        if (url.isEmpty()) return
        ProviderHub.openLiveUrl(context, url)
    }

    override fun onContentViewBound(container: ViewGroup, binding: ViewBinding?) {
        childFragmentManager.beginTransaction()
            .replace(
                R.id.tab_fragment_container,
                YieldHunterListFragment.newInstance(getModuleBean()?.moduleCode, getModuleBean()?.moduleName),
                "yield_hunter_list",
            )
            .commitAllowingStateLoss()
    }

    /**
     * This relies on the tag used in onContentViewBound. If the child is not attached yet, the
     * cast yields null and the refresh is skipped.
     */
    override fun onPtrRefresh() {
        (childFragmentManager.findFragmentByTag("yield_hunter_list") as? YieldHunterListFragment)
            ?.onRefresh()
    }

    override fun timerDelayStart() = true

    override fun onTimingTick() = Unit

    companion object {
        fun instance() = YieldHunterCardFragment()
    }
}
