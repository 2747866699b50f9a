/*
 * Shows a tab strip over a pager with one TradeFragment page per ShareTag passed in the arguments.
 * initContentView reads the tags, getTabTitles turns their names into titles, and getFragmentArgs
 * hands each page its tag id, tag name and the market type from a view model owned by the parent
 * fragment. When a page is selected, currentPosition is updated and every tab is restyled, and the
 * selected tab is reported to the tracker.
 */
package com.dordevo.real_trades

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewpager.widget.ViewPager
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.fragment.TabBaseFragment
import com.draledor.stock.weibo.bean.ShareTag
import com.ogaclejapan.smarttablayout.SmartTabLayout
import app.analytics.community.CommunityTradeTracker

class TradeTabFragment : TabBaseFragment() {

    // The view model is shared with the parent fragment
    private val viewModelLazy = viewModels<RealTradeViewModel>({ getParentViewModelOwner(this) })

    /**
     * Index of the selected page. The custom tab factory reads it to style new tabs, and
     * onPageSelected updates it.
     */
    private var currentPosition = 0
    /**
     * Filled by getTabTitles, so tab positions index this list in step with shareTags.
     */
    private var tabTitles: ArrayList<String> = ArrayList()
    private var shareTags: ArrayList<ShareTag> = arrayListOf()

    /**
     * Walks every tab, giving the checked look to position and the unchecked look to the rest. The
     * tracker gets one event per call with a 1-based label, so position 0 is reported as the first
     * tag.
     */
    private fun updateTabStyles(tabLayout: SmartTabLayout, position: Int) {
        for (i in 0 until tabTitles.size) {
            val tabView = tabLayout.getTabAt(i)
            val tabName = tabView.findViewById<TextView>(R.id.tabName)
            if (i == position) {
                CommunityTradeTracker.trackTradeClickWithPara(
                    "主题实盘tab位", tabTitles[i], "${i + 1}位标签"
                )
                tabName.setTextColor(ResourceUtils.getColor(R.color.second_tab_text_checked))
                tabName.setBackgroundResource(R.drawable.sc_bg_social_tab_check)
                tabName.paint.isFakeBoldText = true
            } else {
                tabName.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
                tabName.setBackgroundResource(R.drawable.sc_bg_social_tab_uncheck)
                tabName.paint.isFakeBoldText = false
            }
        }
    }


    override fun initContentView(view: View?) {
        @Suppress("UNCHECKED_CAST")
        shareTags = arguments?.getStringArrayList("real_trade_title") as ArrayList<ShareTag>
        // shareTags is assigned before the base setup runs, so anything that setup builds from the
        // tags sees them.
        super.initContentView(view)
    }

    override fun initTabLayout(tabLayout: SmartTabLayout?) {

        // Gives each new tab the same checked or unchecked style as updateTabStyles, based on
        // currentPosition, so both places must stay in step.
        tabLayout?.setCustomTabView { group, position, _ ->
            val tabContainer = LayoutInflater.from(activity)
                .inflate(R.layout.sc_item_tab_hs_course, group, false) as LinearLayout
            val tabName = tabContainer.findViewById<TextView>(R.id.tabName)
            tabName.text = tabTitles[position]
            tabName.setPadding(
                UiUtil.dipToPxInt(12), UiUtil.dipToPxInt(8), UiUtil.dipToPxInt(12), UiUtil.dipToPxInt(8)
            )

            // Inflating with the group as parent and attachToRoot false gives the view
            // LinearLayout params, so this cast and the 8dp end margin have something to work on.
            val layoutParams = tabContainer.layoutParams as LinearLayout.LayoutParams
            layoutParams.marginEnd = UiUtil.dipToPxInt(8)
            if (position == currentPosition) {
                tabName.paint.isFakeBoldText = true
                tabName.setTextColor(ResourceUtils.getColor(R.color.second_tab_text_checked))
                tabName.setBackgroundResource(R.drawable.sc_bg_social_tab_check)
            } else {
                tabName.paint.isFakeBoldText = false
                tabName.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
                tabName.setBackgroundResource(R.drawable.sc_bg_social_tab_uncheck)
            }
            tabContainer.layoutParams = layoutParams
            tabContainer
        }

        tabLayout?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                currentPosition = position
                updateTabStyles(tabLayout, position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

    }

    override fun getContentLayoutRes(): Int {
        return R.layout.sc_fragment_trade_tab
    }

    override fun getTabTitles(): Array<String> {
        shareTags.forEach { topic ->
            tabTitles.add(topic.name.orEmpty())
        }
        return tabTitles.toTypedArray()
    }

    override fun getFragmentArgs(position: Int): Bundle {
        val bundle = Bundle()
        // Position indexes shareTags, and the market type is read from the view model when the
        // page is created.
        bundle.putString("real_trade_title_id", shareTags[position].id)
        bundle.putString("real_trade_title_name", shareTags[position].name)
        bundle.putString("real_trade_market_type", realModel.realMarketType.value)
        return bundle
    }

    override fun getFragmentName(position: Int): Class<TradeFragment> {
        return TradeFragment::class.java
    }

    val realModel: RealTradeViewModel
        get() = viewModelLazy.value

    fun refresh() {
        // The cast holds because getFragmentName returns TradeFragment for every position.
        if (isLive) {
            (getCurrentFragment2() as TradeFragment).refresh()
        }
    }

    companion object {

        /**
         * Scopes the view model to the parent fragment. requireParentFragment throws if this
         * fragment has no parent.
         */
        private fun getParentViewModelOwner(fragment: TradeTabFragment): ViewModelStoreOwner {
            return fragment.requireParentFragment()
        }

    }
}
