/*
 * Supplies the tab strip for a MagicIndicator: one title per BackTestIndicatorTabBean, plus a
 * rounded line indicator. Titles turn bold and use the primary colour when selected. A tap on a
 * title moves the indicator itself and then reports the index through the OnTabSelectListener. The
 * owner learns of tab changes only through that callback.
 */
package com.dordevo.trade.condorder.girdextension.ui

import android.content.Context
import com.dordevo.trade.R
import com.dordevo.trade.condorder.girdextension.bean.BackTestIndicatorTabBean
import com.dordevo.trade.condorder.widget.magicindicator.MagicIndicator
import com.dordevo.trade.condorder.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.dordevo.trade.condorder.widget.magicindicator.buildins.commonnavigator.titles.BoldPagerTitleView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import navigator.NavigatorAdapter
import navigator.PagerIndicator
import navigator.PagerTitleView

class MyCommonNavigatorAdapter(
    var magicIndicator: MagicIndicator,
    var tabs: List<BackTestIndicatorTabBean>,
    private var onItemClickListener: GridBackTestEditFragment.OnTabSelectListener?,
) : NavigatorAdapter() {

    override fun getCount(): Int {
        return tabs.size
    }

    override fun getIndicator(context: Context): PagerIndicator {
        val indicator = LinePagerIndicator(context)
        // Sizes are given in dp and converted to pixels: a 28 dp tall line with 4 dp corner
        // radius, offset by 2 dp on the y axis.
        indicator.lineHeight = UiUtil.dipToPxInt(28).toFloat()
        indicator.roundRadius = UiUtil.dipToPxInt(4).toFloat()
        indicator.yOffset = UiUtil.dipToPxInt(2).toFloat()
        indicator.setColors(ResourceUtils.getColor(R.color.hs_foreground))
        return indicator
    }

    override fun getTitleView(context: Context, index: Int): PagerTitleView {
        val view = BoldPagerTitleView(context)
        view.text = tabs[index].name
        view.textSize = 13f
        view.setNormalColor(ResourceUtils.getColor(R.color.hs_text_second))
        view.setSelectedColor(ResourceUtils.getColor(R.color.hs_text_primary))
        view.setBoldOnSelected(true)
        view.setOnClickListener {
            // A tap on the tab that is already selected does nothing. Otherwise the indicator
            // moves first, and then the listener, if set, is told the new index.
            if (magicIndicator.currentIndex != index) {
                magicIndicator.currentIndex = index
                onItemClickListener?.onTabSelected(index)
            }
        }
        return view
    }
}
