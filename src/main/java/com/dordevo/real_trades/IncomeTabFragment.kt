/*
 * Shows an income page with two tabs, daily and monthly, where each page is an IncomeFragment.
 * initContentView fills the two titles and then hands off to the base tab setup, which reads
 * getTabTitles, getFragmentName and getFragmentArgs. initTabLayout builds each tab view and
 * listens for page changes. currentPosition is the shared state: the tab builder reads it to style
 * the first set of tabs, and onPageSelected writes it and restyles every tab. The market type
 * given to each page comes from a ViewModel that the parent fragment owns.
 */
package com.dordevo.real_trades

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewpager.widget.ViewPager
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.fragment.TabBaseFragment
import com.ogaclejapan.smarttablayout.SmartTabLayout
import java.util.ArrayList
import java.util.Objects

/**
 * 简介：收益页，包含日收益和月收益两个标签
 */
@Instrumented
class IncomeTabFragment : TabBaseFragment() {

    /**
     * Index of the selected tab. It starts at 0, so the first tab is styled as checked when the
     * tabs are first built.
     */
    private var currentPosition = 0

    /**
     * Titles indexed by tab position. Both the tab builder and updateTabStyles read this list, so
     * its size sets how many tabs get styled.
     */
    private val tabTitles = ArrayList<String>()

    override fun getContentLayoutRes(): Int = R.layout.sc_fragment_income_tab

    // 与父 Fragment 共用同一个 ViewModel
    val realModel: RealTradeViewModel by viewModels(ownerProducer = { requireParentOwner() })
    /**
     * requireParentFragment throws if this fragment has no parent, so realModel may only be read
     * while this fragment is attached inside a parent fragment.
     */
    private fun requireParentOwner(): ViewModelStoreOwner = requireParentFragment()

    /**
     * Builds the arguments for page i. The income type is the 1-based position as a string, so
     * page 0 gets "1" and page 1 gets "2". The market type is read from the shared ViewModel at
     * the moment the page's arguments are built.
     */
    override fun getFragmentArgs(i: Int): Bundle {
        return Bundle().apply {
            putString(IncomeFragment.KEY_INCOME_TYPE, (i + 1).toString())
            putString(IncomeFragment.KEY_MARKET_TYPE, realModel.realMarketType.value)
        }
    }


    override fun initContentView(view: View?) {
        tabTitles.clear()
        tabTitles.add(ResourceUtils.getStringById(R.string.sc_text_daily_income))
        tabTitles.add(ResourceUtils.getStringById(R.string.sc_text_monthly_income))
        // The titles must be filled before the super call, because tab building reads them through
        // getTabTitles and tabTitles[i]. Each call refills the list with two entries.
        super.initContentView(view)
    }

    override fun initTabLayout(tabLayout: SmartTabLayout?) {
        tabLayout?.setCustomTabView { container, i, _ ->
            val inflater = LayoutInflater.from(activity)
            val inflated = if (!Objects.nonNull(inflater)) {
                inflater.inflate(R.layout.sc_item_tab_hs_course, container, false)
            } else {
                XMLParseInstrumentation.inflate(inflater, R.layout.sc_item_tab_hs_course, container, false)
            }
            // These casts throw if the inflated root is not a LinearLayout, or if the params the
            // container gave it are not LinearLayout params.
            val tabView = inflated as LinearLayout
            val textView = tabView.findViewById<TextView>(R.ViewIds.tabName)
            textView.text = tabTitles[i]
            textView.setPadding(
                UiUtil.dipToPxInt(12),
                UiUtil.dipToPxInt(8),
                UiUtil.dipToPxInt(12),
                UiUtil.dipToPxInt(8)
            )

            val layoutParams = tabView.layoutParams as LinearLayout.LayoutParams
            layoutParams.marginEnd = UiUtil.dipToPxInt(8)

            // This only sets how tabs look when they are built. Later selection changes are styled
            // by updateTabStyles, so both places must set the same color, background and bold for
            // each state.
            if (i == currentPosition) {
                textView.paint.setFakeBoldText(true)
                textView.setTextColor(ResourceUtils.getColor(R.color.second_tab_text_checked))
                textView.setBackgroundResource(R.drawable.sc_bg_social_tab_check)
            } else {
                textView.paint.setFakeBoldText(false)
                textView.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
                textView.setBackgroundResource(R.drawable.sc_bg_social_tab_uncheck)
            }
            tabView.layoutParams = layoutParams
            tabView
        }

        if (tabLayout != null) {
            tabLayout.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                // The new index is stored before restyling, so any tab views built later still
                // mark the right tab as selected.
                override fun onPageSelected(position: Int) {
                    currentPosition = position
                    updateTabStyles(tabLayout, position)
                }

                override fun onPageScrollStateChanged(state: Int) {

                }
            })
        }

    }

    /**
     * Only the page currently shown is refreshed. The cast holds because getFragmentName returns
     * IncomeFragment for every position.
     */
    fun refresh() {
        if (isLive) {
            (getCurrentFragment2() as IncomeFragment).refresh()
        }
    }

    /**
     * Goes through every title index and styles the tab at that index as checked or unchecked. For
     * example, with position 1, tab 0 gets the second-text color and the unchecked background, and
     * tab 1 gets the checked color, the checked background and fake bold.
     */
    private fun updateTabStyles(tabLayout: SmartTabLayout, position: Int) {
        val tabCount = tabTitles.size
        for (i in 0 until tabCount) {
            val tabView = tabLayout.getTabAt(i)

            val textView = tabView.findViewById<TextView>(R.ViewIds.tabName)
            if (i == position) {
                textView.setTextColor(ResourceUtils.getColor(R.color.second_tab_text_checked))
                textView.setBackgroundResource(R.drawable.sc_bg_social_tab_check)
                textView.paint.setFakeBoldText(true)
            } else {
                textView.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
                textView.setBackgroundResource(R.drawable.sc_bg_social_tab_uncheck)
                textView.paint.setFakeBoldText(false)
            }

        }
    }

    override fun getFragmentName(position: Int): Class<out Fragment> {
        return IncomeFragment::class.java
    }

    /**
     * Returns a new array built from the current titles, so it is empty if read before
     * initContentView fills the list.
     */
    override fun getTabTitles(): Array<String> = tabTitles.toTypedArray()

}
