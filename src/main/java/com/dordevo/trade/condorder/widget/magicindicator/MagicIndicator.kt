package com.dordevo.trade.condorder.widget.magicindicator

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.indicator.IndicatorNavigator
import com.dordevo.trade.condorder.widget.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * A tab bar: holds one navigator (titles over an indicator) and tells it of page changes.
 */
class MagicIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var navigator: CommonNavigator? = null
        set(value) {
            if (field === value) return
            field?.let { removeView(it) }
            field = value
            value?.let { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
        }

    /** Shows [indicatorNavigator], a view that draws its own indicator, in place of a title navigator. */
    fun setNavigator(indicatorNavigator: IndicatorNavigator) {
        navigator = null
        removeAllViews()
        addView(indicatorNavigator as View, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        indicatorNavigator.onAttachToMagicIndicator()
    }

    /** The selected title's index; setting it selects that title. */
    var currentIndex: Int
        get() = navigator?.currentIndex ?: 0
        set(value) {
            onPageSelected(value)
            onPageScrolled(value, 0f, 0)
        }

    fun onPageSelected(position: Int) {
        navigator?.onPageSelected(position)
    }

    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        navigator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }
}
