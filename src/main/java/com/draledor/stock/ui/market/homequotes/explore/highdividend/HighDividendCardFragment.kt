/*
 * Shows the high-dividend module inside an explore card. Once the base class has bound the content
 * view, a HighDividendTabFragment is placed in the tab container under a fixed tag and given a
 * copy of this fragment's arguments. Pull-to-refresh and header clicks find that child again by
 * the same tag. Refresh is forwarded to the child, and a header click opens
 * HighDividendMainFragment on the tab the child has selected.
 */
package com.draledor.stock.ui.market.homequotes.explore.highdividend

import android.os.Bundle
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import base.presenter.Presenter
import com.dordevo.quotes.R
import com.dordevo.quotes.R.ViewIds
import com.draledor.stock.ui.market.homequotes.explore.base.ExploreModuleBaseFragment

class HighDividendCardFragment : ExploreModuleBaseFragment<Presenter<*>>() {
    override fun getContentLayoutRes(): Int {
        return R.layout.fragment_explore_content
    }

    override fun onContentViewBound(container: ViewGroup, binding: ViewBinding?) {
        // The tag given here must match the lookups in onPtrRefresh and onHeaderClicked.
        // commitAllowingStateLoss lets the replace run even after state has been saved, at the
        // cost of the change possibly being lost on restore.
        childFragmentManager.beginTransaction()
            .replace(ViewIds.tab_fragment_container, HighDividendTabFragment().also {
                it.arguments = Bundle().apply {
                    putAll(arguments)
                }
            }, "HighDividendCardFragment_tab")
            .commitAllowingStateLoss()
    }

    override fun onTimingTick() {

    }

    override fun onPtrRefresh() {
        // The safe cast yields null until the child has been added, so an early refresh is
        // silently skipped.
        val tabFragment = childFragmentManager.findFragmentByTag("HighDividendCardFragment_tab") as? HighDividendTabFragment
        tabFragment?.onPtrRefresh()
    }

    override fun timerDelayStart(): Boolean {
        return true
    }

    override fun onHeaderClicked() {
        var curTab = childFragmentManager.findFragmentByTag("HighDividendCardFragment_tab") as? HighDividendTabFragment
        // If the child is missing or has no valid selection, the tag falls back to "0", the first
        // (HK) tab tag.
        var curTabTag = curTab?.getCurrentTabTag() ?: "0"
        HighDividendMainFragment.start(requireContext(), curTabTag, getModuleBean()?.moduleName, getModuleBean()?.moduleDesc)
    }

    companion object {
        fun instance(): HighDividendCardFragment {
            return HighDividendCardFragment()
        }
    }
}
