/*
 * Shows the full financial-report page inside a CommonActivity. start packs the title,
 * recommendation text and module-bean string into the bundle. onViewCreated reads them back to set
 * the title bar, toggle the recommendation tip and embed a list-style FinancialReportListFragment.
 * The key strings used in start must stay identical to those read here and in bindRecommendTip.
 */
package com.draledor.stock.ui.market.homequotes.explore.financialreport

import android.content.Context
import android.os.Bundle
import android.view.View
import base.presenter.Presenter
import com.hs.kmp.biz.quote.explore.ExploreModuleVisibility
import com.dordevo.quotes.R
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ui.market.homequotes.explore.base.ExploreModuleDetailPageTipView

class FinancialReportPageFragment : LazyFragment<Presenter<IView>>() {

    override fun getLayoutRes(): Int = R.layout.fragment_financial_report_page

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.getString("title")?.let { getHsTitleBar()?.setTitleText(it) }
        getHsTitleBar()?.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background))
        bindRecommendTip(view)
        val bean = FinancialReportListFragment.newListInstance().apply {
            // Only the module-bean string is forwarded to the child; if that string is absent, or
            // the child has no bundle, nothing is copied.
            this@FinancialReportPageFragment.arguments?.getString("explore_module_bean")?.let { exBean ->
                this.arguments?.putString("explore_module_bean", exBean)
            }
        }
        childFragmentManager.beginTransaction()
            .replace(R.id.list_container, bean)
            .commitAllowingStateLoss()
    }

    /**
     * 仅当 EARNINGS_TRADING 校验通过时显示推荐提示。
     */
    private fun bindRecommendTip(rootView: View) {
        val recommendText = arguments?.getString("recommend_text")
        val tipView = rootView.findViewById<ExploreModuleDetailPageTipView>(R.id.stock_recommend_tip)
        // The raw text, possibly null, goes into the visibility check, and a null that passes is
        // shown as an empty string.
        if (ExploreModuleVisibility.isVisibleModule("EARNINGS_TRADING", recommendText)) {
            tipView.visibility = View.VISIBLE
            tipView.setContent(recommendText ?: "")
        } else {
            tipView.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Every parameter may be null; putString stores the null under its key, and getString then
         * returns null, so the readers treat it like an absent value.
         */
        fun start(context: Context, title: String?, recommendText: String?, moduleBeanJson: String?) {
            CommonActivity.ActivityBuilder()
                .setTargetClass(FinancialReportPageFragment::class.java)
                .setTitleBar(true)
                .setDecorViewBackground(R.color.hs_background)
                .setBundle(Bundle().apply {
                    putString("title", title)
                    putString("recommend_text", recommendText)
                    putString("explore_module_bean", moduleBeanJson)
                })
                .start3(context)
        }
    }
}
