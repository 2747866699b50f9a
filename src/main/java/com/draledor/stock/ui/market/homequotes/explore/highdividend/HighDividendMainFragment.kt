/*
 * Full-page high-dividend view with two tabs, HK and US, each showing a HighDividendListFragment.
 * It is normally opened as an activity through start, whose bundle supplies the initial tab tag,
 * the title and the recommendation text. Each tab's list receives a copy of these arguments, plus
 * market_type set to that tab's tag and pagination switched on. When the view is created, the
 * title bar text is set and the recommendation tip is shown or hidden. Pull-to-refresh is passed
 * on only if the current tab implements PtrRefresh.
 */
package com.draledor.stock.ui.market.homequotes.explore.highdividend

import android.content.Context
import android.os.Bundle
import android.view.View
import com.hs.kmp.biz.quote.explore.ExploreModuleVisibility
import com.hs.quotes.common.fragment.ClickTabFragment
import com.hs.quotes.common.widget.ClickTabLayout
import com.dordevo.quotes.R
import com.dordevo.quotes.R.ViewIds
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ui.market.homequotes.explore.base.ExploreModuleDetailPageTipView
import `in`.srain.cube.views.ptr.PtrRefresh

/**
 * 高股息子TAB
 *
 */
class HighDividendMainFragment : ClickTabFragment(), PtrRefresh {

    /**
     * The tags "0" and "1" become each list's market_type and are the same tags the card passes in
     * as tabTag.
     */
    override fun getTabs(): List<ClickTabLayout.TabItem2> {
        return listOf(
            ClickTabLayout.TabItem2(ResourceUtils.getStringById(R.string.qt_market_tab_hk), "0", HighDividendListFragment::class.java),
            ClickTabLayout.TabItem2(ResourceUtils.getStringById(R.string.qt_market_tab_us), "1", HighDividendListFragment::class.java),
        )
    }

    override fun getFragmentArgs(position: Int, tag: String?): Bundle {
        val bundle = Bundle()
        arguments?.let {
            bundle.putAll(it)
        }
        // market_type is written after putAll, so each tab's own tag replaces any market_type in
        // the incoming arguments. Pagination is true here but false in the embedded
        // HighDividendTabFragment.
        bundle.putString("market_type", tag)
        bundle.putBoolean("enable_pagination", true)
        return bundle
    }

    override fun onPtrRefresh() {
        (getCurrentFragment() as? PtrRefresh)?.onPtrRefresh()
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_high_dividend_main
    }

    private fun bindRecommendTip(view: View) {
        val recommendTip = arguments?.getString("recommend_text")
        val tipView = view.findViewById<ExploreModuleDetailPageTipView>(ViewIds.stock_recommend_tip)
        // The tip appears only when ExploreModuleVisibility accepts the "HIGH_DIVIDEND" key with
        // this text. A null text is shown as an empty string.
        if (ExploreModuleVisibility.isVisibleModule("HIGH_DIVIDEND", recommendTip)) {
            tipView?.visibility = View.VISIBLE
            tipView?.setContent(recommendTip ?: "")
        } else {
            tipView?.visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title bar keeps its default text when no "title" argument was given.
        arguments?.getString("title")?.let {
            getHsTitleBar()?.setTitleText(it)
        }
        bindRecommendTip(view)
    }

    companion object {

        fun newInstance(): HighDividendMainFragment {
            return HighDividendMainFragment()
        }

        /**
         * Each key written here is read elsewhere: "title" is read in onViewCreated and
         * "recommend_text" in bindRecommendTip.
         */
        fun start(context: Context, tabTag: String, title: String?,recommendText : String?) {
            val bundle = Bundle()
            bundle.putString("TAB_SECOND", tabTag)
            bundle.putString("title", title)
            bundle.putString("recommend_text", recommendText)
            bundle.putBoolean("is_show_as_activity", true)
            CommonActivity.ActivityBuilder()
                .setTargetClass(HighDividendMainFragment::class.java)
                .setTitleBar(true)
                .setBundle(bundle)
                .start3(context)
        }

        /**
         * Only "TAB_SECOND" is set, so no title is applied and the tip depends on a null
         * recommendation text.
         */
        fun newInstance(secondTab: String): HighDividendMainFragment {
            return HighDividendMainFragment().apply {
                arguments = Bundle().apply {
                    putString("TAB_SECOND",secondTab)
                }
            }
        }
    }
}
