package com.dordevo.quotes.guide

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dordevo.quotes.R
import com.draledor.guide.GuideBase
import com.draledor.guide.NewbieGuide
import com.draledor.guide.core.Controller

/**
 * One-off guide overlays of the quotes screens, shown once per label (NewbieGuide counts them).
 */
object QuotesGuideHelper : GuideBase() {

    /**
     * The pre- and after-hours strip of a stock's page: one page on the strip, then one on the
     * stock's title (each skipped when missing).
     */
    fun showSingleStockPreGuide(fragment: Fragment, preView: View?, titleView: View?, titleAnchor: View?) {
        if (preView == null && titleView == null) return
        NewbieGuide.with(fragment)
            .setLabel("G_single_stock_pre_guide")
            .show {
                preView?.let { addGuidePage(getTextGuidePage(R.string.qt_guide_single_pre, getHighlightView(it), Gravity.BOTTOM) { _: TextView, _: Controller -> }) }
                (titleAnchor ?: titleView)?.let { addGuidePage(getTextGuidePage(R.string.qt_guide_single_pre_title, getHighlightView(it), Gravity.BOTTOM) { _: TextView, _: Controller -> }) }
            }
    }

    /**
     * The option institutional-change list: one page on the first row's bullish half, then one on
     * its bearish half, each with a line of text under it.
     */
    fun showOptionChangedGuide(fragment: Fragment, views: Pair<View, View>) {
        NewbieGuide.with(fragment)
            .setLabel("G_option_changed_guide")
            .show {
                addGuidePage(getTextGuidePage(R.string.qt_guide_option_changed_bull, getHighlightView(views.first), Gravity.BOTTOM) { _: TextView, _: Controller -> })
                addGuidePage(getTextGuidePage(R.string.qt_guide_option_changed_bear, getHighlightView(views.second), Gravity.BOTTOM) { _: TextView, _: Controller -> })
            }
    }

    /**
     * The IPO centre's entrance grid: one page on the grid, with a line of text under it pointing at
     * the subscription records.
     */
    fun showIPORecordGuide(fragment: Fragment, grid: View) {
        NewbieGuide.with(fragment)
            .setLabel("G_ipo_record_guide")
            .show {
                addGuidePage(getTextGuidePage(R.string.qt_guide_ipo_record, getHighlightView(grid), Gravity.BOTTOM) { _: TextView, _: Controller -> })
            }
    }
}
