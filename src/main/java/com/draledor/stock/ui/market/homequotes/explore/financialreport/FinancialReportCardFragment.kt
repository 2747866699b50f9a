/*
 * Shows a financial-report list as a card inside an explore module. When the content view is
 * bound, it places a card-style FinancialReportListFragment under a fixed tag and gives it this
 * fragment's arguments. Pull-to-refresh finds that child by the same tag. A header click opens the
 * full page with the module name, description and raw module-bean string.
 */
package com.draledor.stock.ui.market.homequotes.explore.financialreport

import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import base.presenter.Presenter
import com.dordevo.quotes.R
import com.draledor.common.tools.UiUtil
import com.draledor.stock.ui.market.homequotes.explore.base.ExploreModuleBaseFragment

class FinancialReportCardFragment : ExploreModuleBaseFragment<Presenter<*>>() {

    override fun onHeaderClicked() {
        FinancialReportPageFragment.start(
            requireContext(),
            getModuleBean()?.moduleName,
            getModuleBean()?.moduleDesc,
            arguments?.getString("explore_module_bean")
        )
    }

    override fun getContentLayoutRes(): Int = R.layout.fragment_explore_content

    override fun onContentViewBound(container: ViewGroup, binding: ViewBinding?) {
        // 顶部 padding 设为 10dp
        container.setPadding(
            container.paddingLeft,
            UiUtil.dipToPxInt(10),
            container.paddingRight,
            container.paddingBottom
        )
        childFragmentManager.beginTransaction()
            .replace(
                R.id.tab_fragment_container,
                FinancialReportListFragment.newCardInstance().apply {
                    // Copies all of the card's arguments, including the module-bean string, into
                    // the child's bundle; if the child has no bundle, the safe call skips the
                    // copy.
                    arguments?.putAll(this@FinancialReportCardFragment.arguments)
                },
                "financial_report_card_list"
            )
            .commitAllowingStateLoss()
    }

    override fun onPtrRefresh() {
        // 刷新内部列表
        val frag = childFragmentManager.findFragmentByTag("financial_report_card_list")
        (frag as? FinancialReportListFragment)?.onRefresh()
    }

    override fun timerDelayStart(): Boolean = true
    override fun onTimingTick() {}

    companion object {
        fun instance(): FinancialReportCardFragment = FinancialReportCardFragment()
    }
}
