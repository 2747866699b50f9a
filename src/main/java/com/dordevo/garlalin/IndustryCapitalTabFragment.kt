/*
 * Shows industry capital flow as two tabs, an inflow list and a treemap, and makes the pager's
 * height follow the tab shown. Both child pages receive this fragment's own arguments. The tab
 * index stored under "CHECKED_INDEX" picks the opening page and its height, and each page
 * selection writes the index back. While the user swipes, the height moves between the two preset
 * heights in arrayList. A button opens the fuller block capital page at the current tab and
 * reports the click.
 */
package com.dordevo.garlalin

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.dordevo.garlalin.util.CapitalBlockGrowingIO
import com.draledor.common.tools.AppSettings
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.UiUtil
import com.draledor.fragment.TabBaseFragment
import com.draledor.stock.ui.market.PageContentBundles

class IndustryCapitalTabFragment : TabBaseFragment() {

    private var stockType: Int = 0
    /**
     * Pager heights in pixels for tab 0 (120dp) and tab 1 (215dp), indexed by the tab position.
     */
    val arrayList = arrayListOf<Int>(UiUtil.dipToPxInt(120), UiUtil.dipToPxInt(215))

    companion object {
        fun newInstance(industryType: Int): Fragment {
            val fragment = IndustryCapitalTabFragment()
            val bundle = Bundle()
            bundle.putInt("stock_type", industryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // Defaults to 10001 when the arguments carry no type.
        stockType = args.getInt("stock_type", 10001)
        return super.parseArgs(context, args)
    }

    override fun getFragmentArgs(position: Int): Bundle {
        // Gives both tabs the same bundle, or an empty one when there are no arguments.
        return arguments ?: Bundle()
    }

    override fun getFragmentName(position: Int): Class<out Fragment> {
        return if (position == 0) {
            BlockCapitalInflowFragment::class.java
        } else {
            SubTreemapFragment::class.java
        }
    }

    override fun getPageTitle(): String? {
        return "行业资金净流入"
    }

    override fun getTabTitles(): Array<String> {
        return arrayOf(
            ResourceUtils.getStringById(R.string.qt_industry_inflow),
            ResourceUtils.getStringById(R.string.qt_tree_map)
        )
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.qt_capital_industry_tab
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The stored tab index, parsed with parseIntOrZero; it picks both the opening height and
        // the opening page.
        val id = StringUtils2.parseIntOrZero(AppSettings.getStringValue("CHECKED_INDEX"))
        view.findViewById<View>(R.id.btn_next).setOnClickListener {
            val bundle = arguments
            PageContentBundles.putMap(bundle, PageContentBundles.getMapFromActivity(activity))
            BlockCapitalTabFragment.Launcher.start(currentFragment2, bundle, viewPager.currentItem)
            // Reports click position 2, with the flow type set to the tab position plus one, so 1
            // for the inflow list and 2 for the treemap.
            CapitalSensorManager.reportIndustryInflowClick(stockType, 2, null, viewPager.currentItem + 1)
        }
        viewPager.layoutParams.let {
            it.height = arrayList[id]
            viewPager.layoutParams = it
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Interpolates between the heights of the two pages being swiped. For example,
                // position 0 at offset 0.5 gives the midpoint of 120dp and 215dp, about 167.5dp.
                if (position != viewPager.childCount - 1 && arrayList.size > position) {
                    val begin = arrayList[position]
                    val end = arrayList[position + 1]
                    viewPager.layoutParams.let {
                        it.height = (begin * (1 - positionOffset) + end * positionOffset).toInt()
                        viewPager.layoutParams = it
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                // Saves the chosen tab so the next open starts on it at the matching height.
                AppSettings.putValue("CHECKED_INDEX", position.toString())
                CapitalBlockGrowingIO.trackIndustryTab(position)
            }
        })
        viewPager.currentItem = id
    }
}
