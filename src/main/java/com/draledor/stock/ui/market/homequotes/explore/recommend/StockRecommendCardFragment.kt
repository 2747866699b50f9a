/*
 * Hosts the stock recommendation list as a child fragment inside an explore module card. When the
 * content view is bound, a StockRecommendCardListFragment built from the module bean's code and
 * name is placed in tab_fragment_container under a fixed tag. Pull-to-refresh finds the child by
 * that same tag and forwards to its onRefresh, and a header click opens StockRecommendFragment
 * with the module's description, name and code.
 */
package com.draledor.stock.ui.market.homequotes.explore.recommend

import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import base.presenter.Presenter
import com.hs.kmp.biz.quote.explore.bean.ExploreModuleBean
import com.dordevo.quotes.R
import com.draledor.stock.ui.market.homequotes.explore.base.ExploreModuleBaseFragment

/**
 * 股票推荐卡片模块
 */
class StockRecommendCardFragment : ExploreModuleBaseFragment<Presenter<*>>() {

    companion object {
        fun instance(): StockRecommendCardFragment {
            return StockRecommendCardFragment()
        }
    }

    override fun timerDelayStart(): Boolean = true

    override fun onHeaderClicked() {
        // Without a module bean the header click does nothing.
        val bean: ExploreModuleBean = getModuleBean() ?: return
        StockRecommendFragment.start(requireContext(), bean.moduleDesc, bean.moduleName, bean.moduleCode)
    }

    override fun getContentLayoutRes(): Int = R.layout.fragment_explore_content_compact

	override fun onContentViewBound(container: ViewGroup, binding: ViewBinding?) {
		// A missing bean or field becomes an empty string, so the child always gets non-null
		// arguments.
		val code = getModuleBean()?.moduleCode.orEmpty()
		val name = getModuleBean()?.moduleName.orEmpty()
		childFragmentManager.beginTransaction()
			.replace(R.id.tab_fragment_container, StockRecommendCardListFragment.newInstance(code, name), "stock_recommend_card_list")
			.commitAllowingStateLoss()
	}

	override fun onTimingTick() {
	}

	override fun onPtrRefresh() {
		// The tag must match the one used in onContentViewBound; if the child is not found, the
		// refresh does nothing.
		val frag = childFragmentManager.findFragmentByTag("stock_recommend_card_list") as? StockRecommendCardListFragment
		frag?.onRefresh()
	}
}
