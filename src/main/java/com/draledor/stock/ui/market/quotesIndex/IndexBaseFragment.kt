/*
 * Shows three MarketIndexFragment pages in a ViewPager with a circle indicator, one page per code
 * in indexTypes and in that order. parseArgs stores the requested type, onViewCreated builds the
 * pages, and notifyVisible moves the pager to the page for that type. The when in
 * restoreCurrentItem repeats the order of indexTypes, so the two must change together.
 */
package com.draledor.stock.ui.market.quotesIndex

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import base.presenter.Presenter
import com.dordevo.quotes.R
import com.dordevo.widget.manager.FontManager
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ui.home.viewpager.CircleIndicator
import com.draledor.stock.ui.utils.TradeTimeHelper
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import pager.FragmentInfo
import androidx.viewpager.widget.PagerAdapter
import pager.FragmentPagerItemAdapter

class IndexBaseFragment : LazyFragment<Presenter<IView>?>() {
    private var mViewPager: ViewPager? = null

    private var indexType = 0
    /**
     * Position i in the pager shows indexTypes[i]; for example, 30001 is page 1.
     */
    private val indexTypes: List<Int> = listOf(10001, 30001, 20001)

    // 根据指数类型选中对应页面，页面顺序与 indexTypes 一致
    private fun restoreCurrentItem() {
        // An unknown type falls back on the trade session: session "3" selects page 2 and any
        // other session selects page 0.
        val item = when (indexType) {
            20001 -> {
                2
            }

            30001 -> {
                1
            }

            10001 -> {
                0
            }

            else -> if ("3" == TradeTimeHelper.getTradeSessionType()) {
                2
            } else {
                0
            }
        }
        // Passing false jumps without animation; before onViewCreated the pager is null and
        // nothing happens.
        mViewPager?.setCurrentItem(item, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewPager = view!!.findViewById<View>(R.ViewIds.viewpager) as ViewPager?
        val mIndicator = view.findViewById<View>(R.ViewIds.indicator) as CircleIndicator
        val pages = FragmentPagerItems.with(activity)
            .create()
        for (i in indexTypes.indices) {
            val index = indexTypes[i]
            pages.add(
                FragmentInfo.create(
                    null,
                    MarketIndexFragment::class.java,
                    getPageArgs(index)
                )
            )
        }
        val adapter = ItemsAdapter(pages, this.childFragmentManager)
        // A limit equal to the page count keeps all three pages alive while swiping.
        mViewPager?.offscreenPageLimit = pages.size
        mViewPager?.adapter = adapter
        mIndicator.setViewPager(mViewPager)
    }

    private fun getPageArgs(indexType: Int): Bundle {
        return MarketIndexFragment.getArguments(indexType, true)
    }

    private class ItemsAdapter(pages: FragmentPagerItems?, fm: FragmentManager?) :
        FragmentPagerItemAdapter(fm, pages) {
        /**
         * POSITION_NONE makes notifyDataSetChanged rebuild every page instead of reusing it.
         */
        override fun getItemPosition(obj: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // Each call selects the indexType page again, replacing whatever page the user swiped to.
        restoreCurrentItem()
    }

    override fun parseArgs(context: Context, args: Bundle): Boolean {
        // A missing key defaults to 10001, which is page 0.
        indexType = args.getInt("index_type", 10001)
        FontManager.changeAllQuoteActivityForbid(this)
        return true
    }

    override fun getLayoutRes(): Int {
        return R.layout.home_index
    }

    companion object {
        fun newInstance(indexType: Int): IndexBaseFragment {
            val fragment = IndexBaseFragment()
            val args = Bundle()
            args.putInt("index_type", indexType)
            fragment.arguments = args
            return fragment
        }
    }
}
