/*
 * Stacks the adapter's indicator under a horizontal row of its title views and keeps one title
 * selected. Setting the adapter or the adjust mode rebuilds both layers. After each layout the
 * titles' bounds go to the indicator, and callers forward page selections and scroll progress,
 * which reach the titles and the indicator.
 */
package com.dordevo.trade.condorder.widget.magicindicator.buildins.commonnavigator

import android.content.Context
import android.graphics.RectF
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import navigator.NavigatorAdapter
import navigator.PagerIndicator
import navigator.PagerTitleView

/**
 * Lays the adapter's titles out in a row (each an equal share of the width in adjust mode) over
 * the adapter's indicator, and keeps one title selected.
 */
class CommonNavigator(context: Context) : FrameLayout(context) {

    private val titleContainer = LinearLayout(context)
    private var adjustMode = false

    var pagerIndicator: PagerIndicator? = null
        private set
    var currentIndex = 0
        private set

    private var navigatorAdapter: NavigatorAdapter? = null
    /**
     * The getter asserts non-null, so reading it before the first set throws.
     */
    var adapter: NavigatorAdapter
        get() = navigatorAdapter!!
        set(value) {
            navigatorAdapter = value
            build()
        }

    fun setAdjustMode(adjustMode: Boolean) {
        this.adjustMode = adjustMode
        build()
    }

    fun getPagerTitleView(index: Int): PagerTitleView? = titleContainer.getChildAt(index) as? PagerTitleView

    /**
     * The indicator is added first so it draws beneath the title row, which is added last. Titles
     * that are not Views are skipped, so child indices can lag behind adapter indices. A kept
     * index past the new count falls back to 0. It is then re-selected so the titles and the
     * indicator agree.
     */
    private fun build() {
        removeAllViews()
        titleContainer.removeAllViews()
        pagerIndicator = null
        val adapter = navigatorAdapter ?: return
        adapter.getIndicator(context)?.let {
            pagerIndicator = it
            if (it is View) addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        for (i in 0 until adapter.count) {
            val title = adapter.getTitleView(context, i) as? View ?: continue
            // Adjust mode gives each title width 0 and weight 1, so 4 titles in 400 px get 100 px
            // each.
            val lp = if (adjustMode) LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
            else LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
            titleContainer.addView(title, lp)
        }
        addView(titleContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        if (currentIndex >= adapter.count) currentIndex = 0
        onPageSelected(currentIndex)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The row and the indicator both fill this view, so bounds relative to the row match the
        // indicator's own coordinates.
        pagerIndicator?.onTitlePositions((0 until titleContainer.childCount).map {
            val v = titleContainer.getChildAt(it)
            RectF(v.left.toFloat(), v.top.toFloat(), v.right.toFloat(), v.bottom.toFloat())
        })
    }

    fun onPageSelected(position: Int) {
        val count = titleContainer.childCount
        // Positions outside the shown titles change nothing, and so does any position when no
        // titles are shown.
        if (position !in 0 until count) return
        currentIndex = position
        for (i in 0 until count) {
            val title = titleContainer.getChildAt(i) as? PagerTitleView ?: continue
            if (i == position) title.onSelected(i, count) else title.onDeselected(i, count)
        }
        pagerIndicator?.onPageSelected(position)
    }

    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        pagerIndicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }
}
