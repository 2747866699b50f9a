/*
 * Binds a SmartTabLayout2 and a ViewPager with bind, then setupTabs builds one fragment page per
 * Params entry and connects the pager to the tab strip. updateTab later rewrites one tab's label
 * by finding its key in the stored list. bind must run before setupTabs, or setupTabs stores the
 * list but returns before building any pages.
 */
package com.dordevo.trade.common.utils

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.dordevo.trade.R
import com.draledor.common.domain.IBean
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.SmartTabLayout2
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import pager.FragmentInfo
import pager.FragmentPagerItemAdapter

/**
 * 绑定 SmartTabLayout2 与 ViewPager，并按 key 更新 Tab 文本
 */
class TabViewPagerHelper {

    /**
     * Set by setupTabs; an entry's index in this list is its tab position.
     */
    private var tabParams: List<Params>? = null
    private var tabLayout: SmartTabLayout2? = null
    private var viewPager: ViewPager? = null

    @JvmOverloads
    fun updateTab(tabKey: Int, append: String?, @IdRes tabTextViewId: Int = R.id.tv_tabItem) {
        // Uses the stored list and layout, so nothing changes until setupTabs has stored a list.
        updateTabText(tabParams, tabLayout, tabKey, append, tabTextViewId)
    }

    companion object {
        fun setTabText(
            smartTabLayout: SmartTabLayout2?,
            position: Int,
            text: String?,
            @IdRes tabTextViewId: Int
        ) {
            // A null layout, a missing tab, or a tab without the given text view id leaves
            // everything unchanged.
            val tabAt: View? = smartTabLayout?.getTabAt(position)
            if (tabAt != null) {
                val tv_tabItem = tabAt.findViewById<TextView>(tabTextViewId)
                tv_tabItem?.text = text
            }
        }

        /**
         * Same lookup as the SmartTabLayout2 overload, for the older SmartTabLayout type.
         */
        fun setTabText(
            smartTabLayout: SmartTabLayout?,
            position: Int,
            text: String?,
            @IdRes tabTextViewId: Int
        ) {
            val tabAt: View? = smartTabLayout?.getTabAt(position)
            if (tabAt != null) {
                val tv_tabItem = tabAt.findViewById<TextView>(tabTextViewId)
                tv_tabItem?.text = text
            }
        }
    }

    @JvmOverloads
    fun updateTabText(
        tabParams: List<Params>?,
        tabLayout: SmartTabLayout2?,
        tabKey: Int,
        append: String?,
        @IdRes tabTextViewId: Int = R.id.tv_tabItem
    ) {
        if (tabParams != null) {
            // Only the first entry with a matching key is updated, so later entries that share
            // that key are never changed.
            for ((index, params) in tabParams.withIndex()) {
                if (tabKey == params.key) {
                    // The stored title acts as a format pattern that append fills, e.g. "持仓(%s)"
                    // with "3" becomes "持仓(3)".
                    val title = String.format(params.title, append)
                    setTabText(tabLayout, index, title, tabTextViewId)
                    return
                }
            }
        }
    }

    /**
     * 绑定 TabLayout
     */
    fun bind(tabLayout: SmartTabLayout2?, viewPager: ViewPager?) {
        // 绑定 TabLayout
        this.tabLayout = tabLayout
        this.viewPager = viewPager
    }

    /**
     * 设置 Tabs
     */
    fun setupTabs(fm: FragmentManager?, params: List<Params>?) {
        // With no FragmentManager the previous list stays stored.
        if (fm == null) return

        // Stored before the layout and pager checks, so updateTab can find keys even when no pages
        // get built.
        this.tabParams = params

        val tabLayout = tabLayout
        val viewPager = viewPager

        if (tabLayout == null || viewPager == null) return

        if ((params == null) || (params.isEmpty())) return

        // 初始化 viewPager
        val adapter = FragmentPagerItems(tabLayout.context)

        for (params in params) {
            val tabTitle = params.title
            val fragmentClass = params.fragmentClass
            // A null args is replaced by an empty Bundle.
            val args = params.args ?: Bundle()
            adapter.add(
                FragmentInfo.create(tabTitle, fragmentClass, args)
            )
        }

        // 设置 viewPager
        val fragmentPagerItemAdapter = FragmentPagerItemAdapter(
            fm, adapter
        )

        viewPager.adapter = fragmentPagerItemAdapter
        // A limit equal to the page count keeps every page alive, e.g. 4 tabs give a limit of 4.
        viewPager.offscreenPageLimit = params.size

        // 设置 TabLayout
        tabLayout.setViewPager(viewPager)
    }

    /**
     * key is matched by updateTab, and title serves as both the initial tab title and the pattern
     * for later updates.
     */
    class Params(
        var key: Int,

        var title: String,

        val fragmentClass: Class<out Fragment>,

        var args: Bundle? = Bundle()
    ) : IBean {

    }


}
