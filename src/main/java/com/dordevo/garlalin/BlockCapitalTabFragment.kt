/*
 * Hosts a two-tab pager: position 0 shows CapitalInflowDetailFragment, and any other position
 * shows TreeMapChartFragment. The launcher stores the requested tab under CHECKED_INDEX in the
 * argument bundle. parseArgs reads that index and a string map, and onViewCreated moves the pager
 * to the stored tab. Each child page gets this fragment's own arguments with the map put back in,
 * and each page selection is reported to CapitalBlockGrowingIO.
 */
package com.dordevo.garlalin

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.dordevo.garlalin.util.CapitalBlockGrowingIO
import com.dordevo.widget.manager.FontManager
import com.draledor.activity.CommonActivity
import com.draledor.fragment.TabBaseFragment
import com.draledor.stock.ui.market.MapProvider
import com.draledor.stock.ui.market.PageContentBundles
import com.draledor.stock.ui.utils.MenuTabUtils
import com.ogaclejapan.smarttablayout.SmartTabLayout

class BlockCapitalTabFragment : TabBaseFragment(), MapProvider {

    /**
     * Read from the arguments in parseArgs, then shared with child pages and with callers of
     * getMap.
     */
    private var map: Map<String, String>? = null

    private var checkedIndex = 0

    class PageSelectListener : ViewPager.SimpleOnPageChangeListener() {

        override fun onPageSelected(position: Int) {
            CapitalBlockGrowingIO.trackIndustryTab(position)
        }
    }

    override fun getFragmentArgs(position: Int): Bundle? {
        // Every position gets the same arguments object rather than a new bundle, so both pages
        // see the map added here.
        val bundle = arguments
        PageContentBundles.putMap(bundle, map)
        return bundle
    }

    override fun getFragmentName(position: Int): Class<out Fragment?> {
        // Any position other than 0 falls through to the tree map, so the two titles in
        // getTabTitles keep tabs and pages aligned.
        return when (position) {
            0 -> CapitalInflowDetailFragment::class.java
            else -> TreeMapChartFragment::class.java
        }
    }

    override fun getTabTitles(): Array<String> {
        return arrayOf(getString(R.string.qt_industry_inflow), getString(R.string.qt_tree_map))
    }

    override fun initTabLayout(tabLayout: SmartTabLayout) {
        super.initTabLayout(tabLayout)
        tabLayout.setCustomTabView(MenuTabUtils.createMenuTabProvider())
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.fragment_block_capital
    }

    public override fun getMap(): Map<String, String>? {
        return map
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewPager.addOnPageChangeListener(PageSelectListener())

        // Uses the index stored by parseArgs; if no index was stored it stays 0, which is the
        // first tab.
        viewPager.currentItem = checkedIndex
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // getInt returns 0 when the key is absent.
        checkedIndex = args.getInt("CHECKED_INDEX")
        map = PageContentBundles.getMapFromBundle(args)
        FontManager.changeAllQuoteFragment(this)
        return super.parseArgs(context, args)
    }

    companion object Launcher {
        fun start(targetFragment: Fragment?, args: Bundle?, tabIndex: Int) {
            // With null args the tab index cannot be stored, so the fragment opens on tab 0.
            if (null != args) {
                args.putInt("CHECKED_INDEX", tabIndex)
            }
            // Opens the host activity for a result with request code 1 and no title bar.
            CommonActivity.ActivityBuilder()
                    .setTargetClass(BlockCapitalTabFragment::class.java)
                    .setBundle(args)
                    .setTitleBar(false)
                    .startFragmentForResult(targetFragment, 1)
        }
    }
}
