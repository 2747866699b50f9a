/*
 * The whole view is built in code. It refreshes the tabs, then makes one page per available tab
 * from its title and fragment class. A ViewPager shows those pages through the child fragment
 * manager, and a SmartTabLayout bound to the pager shows the tab strip. The strip is stacked above
 * the pager in a vertical layout.
 */
package com.draledor.stock.ui.information.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.draledor.fragment.BaseFragment
import com.dordevo.community.R
import com.draledor.stock.weibo.home.HomeTabsNews
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import pager.FragmentPagerItemAdapter

/**
 * The community tab: a tab strip over the enabled SNS tabs of HomeTabsNews (focus, recommend,
 * live, ...), each page made from its tab's fragment class.
 */
class CommunityTabFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val pages = FragmentPagerItems(context)
        // This runs before the loop, which reads the tab count and the tabs from HomeTabsNews
        // right after.
        HomeTabsNews.refreshTabs(this, null, false)
        for (i in 0 until HomeTabsNews.getEnabledTabCount()) {
            // A missing tab is skipped, so there can be fewer pages than the enabled count.
            val tab = HomeTabsNews.getTab(i) ?: continue
            // The cast is unchecked, so the class is not checked against Fragment here.
            @Suppress("UNCHECKED_CAST")
            pages.add(FragmentPagerItem.of(getString(tab.getTitleResId()), tab.getFragmentClass() as Class<out Fragment>))
        }
        // A view built in code has no id, and a ViewPager saves its state under its id.
        val pager = ViewPager(context).apply { id = R.id.community_tab_pager }
        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        pager.adapter = FragmentPagerItemAdapter(childFragmentManager, pages)
        val tabs = SmartTabLayout(context)
        tabs.setViewPager(pager)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(tabs, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // A height of 0 with weight 1 gives the pager all the room below the tab strip.
            addView(pager, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }
}
