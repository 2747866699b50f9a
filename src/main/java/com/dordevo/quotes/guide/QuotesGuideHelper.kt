package com.dordevo.quotes.guide

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dordevo.quotes.R
import com.draledor.guide.GuideBase
import com.draledor.guide.NewbieGuide
import com.draledor.guide.core.Controller
import com.draledor.guide.listener.OnGuideChangedListener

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
     * The option chain's combo strategies: one page on the chain's bottom bar, then one on the
     * strategy entry, each with a line of text above it.
     */
    @JvmStatic
    fun showOptionComboChainGuide(fragment: Fragment, bottomBar: View, strategyEntry: View) {
        NewbieGuide.with(fragment)
            .setLabel("G_option_combo_chain_guide")
            .show {
                addGuidePage(getTextGuidePage(R.string.qt_guide_option_combo_chain, getHighlightView(bottomBar), Gravity.TOP) { _: TextView, _: Controller -> })
                addGuidePage(getTextGuidePage(R.string.qt_guide_option_combo_strategy, getHighlightView(strategyEntry), Gravity.TOP) { _: TextView, _: Controller -> })
            }
    }

    /**
     * The market page's global ETF card: one page on the card, with a line of text under it saying
     * a pull to the left opens the full page.
     */
    @JvmStatic
    fun showMarketEtfGuide(fragment: Fragment, card: View) {
        NewbieGuide.with(fragment)
            .setLabel("G_market_etf_guide")
            .show {
                addGuidePage(getTextGuidePage(R.string.qt_guide_market_etf, getHighlightView(card), Gravity.BOTTOM) { _: TextView, _: Controller -> })
            }
    }

    /**
     * The position-change list: one page on each given row (the first row, then the second when
     * there is one), with a line of text under it; recorded under the label the list checks.
     */
    @JvmStatic
    fun showPositionChangedGuide(fragment: Fragment, views: Array<View>) {
        NewbieGuide.with(fragment)
            .setLabel("position_changed_guid")
            .show {
                views.forEach { addGuidePage(getTextGuidePage(R.string.qt_guide_position_changed, getHighlightView(it), Gravity.BOTTOM) { _: TextView, _: Controller -> }) }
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

    /**
     * The stock detail page's tour: one page each on the settings entry, the K-line switch and the
     * "more" entry (a missing view is skipped). [onDone] runs when the tour closes, or at once when
     * it does not show.
     */
    fun showSingleStockGuide(activity: Activity?, settingView: View?, kLineView: View?, moreView: View?, onDone: () -> Unit) {
        val controller = NewbieGuide.with(activity)
            .setLabel("G_single_stock_setting_guide")
            .setOnGuideChangedListener(onRemoved(onDone))
            .show {
                settingView?.let { addGuidePage(getTextGuidePage(R.string.qt_guide_detail_setting, getHighlightView(it), Gravity.BOTTOM) { _: TextView, _: Controller -> }) }
                kLineView?.let { addGuidePage(getTextGuidePage(R.string.qt_guide_detail_kline, getHighlightView(it), Gravity.BOTTOM) { _: TextView, _: Controller -> }) }
                moreView?.let { addGuidePage(getTextGuidePage(R.string.qt_guide_detail_more, getHighlightView(it), Gravity.TOP) { _: TextView, _: Controller -> }) }
            }
        if (controller == null) onDone()
    }

    /** The option combo entry on the detail page; [onDone] as in [showSingleStockGuide]. */
    fun showOptionComboEntryGuide(activity: Activity, target: View, onDone: () -> Unit) {
        val controller = NewbieGuide.with(activity)
            .setLabel("qt_option_combo_entry_guide")
            .setOnGuideChangedListener(onRemoved(onDone))
            .show {
                addGuidePage(getTextGuidePage(R.string.qt_guide_option_combo_entry, getHighlightView(target), Gravity.TOP) { _: TextView, _: Controller -> })
            }
        if (controller == null) onDone()
    }

    /**
     * The pre-market option trading note on the option entry, shown once. Given [isValid] on a
     * [DetailGuideHost], the host queues it behind its other guides and checks [isValid] before it
     * shows; otherwise it shows at once.
     */
    fun showOptionPreMarketGuide(activity: Activity, target: View, isValid: (() -> Boolean)? = null) {
        val host = activity as? DetailGuideHost
        if (host == null || isValid == null) {
            buildOptionPreMarketGuide(activity, target, null)
            return
        }
        host.enqueueDetailGuide(OPTION_PRE_MARKET_LABEL, isValid) { dismissed -> buildOptionPreMarketGuide(activity, target, dismissed) }
    }

    private fun buildOptionPreMarketGuide(activity: Activity, target: View, dismissed: (() -> Unit)?): Controller? =
        NewbieGuide.with(activity)
            .setLabel(OPTION_PRE_MARKET_LABEL)
            .setOnGuideChangedListener(onRemoved { dismissed?.invoke() })
            .show {
                addGuidePage(getTextGuidePage(R.string.qt_guide_option_pre_market, getHighlightView(target), Gravity.TOP) { _: TextView, _: Controller -> })
            }

    /** The quick order entry of the order book, under [label]. */
    fun showStockDetailQuickOrderGuide(fragment: Fragment, target: View, label: String, dataType: Int) {
        NewbieGuide.with(fragment)
            .setLabel(label)
            .show {
                addGuidePage(getTextGuidePage(R.string.qt_guide_quick_order, getHighlightView(target), Gravity.BOTTOM) { _: TextView, _: Controller -> })
            }
    }

    private const val OPTION_PRE_MARKET_LABEL = "qt_option_pre_market_guide"

    private fun onRemoved(done: () -> Unit) = object : OnGuideChangedListener {
        override fun onShowed(controller: Controller) {}

        override fun onRemoved(controller: Controller) = done()
    }
}
