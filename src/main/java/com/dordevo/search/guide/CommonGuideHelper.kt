/*
 * Builds two single-page newbie guides: a bubble hint next to an option-search view, and a layout
 * tip over a quick-order view. Each public method configures `NewbieGuide` with a label and an
 * auto-next step of 5000. Inside the show block it adds one page built from `GuideBase` helpers.
 * The returned `Controller` is declared nullable, so callers must handle null before using it to
 * dismiss the guide.
 */
package com.dordevo.search.guide

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.cpiz.android.bubbleview.BubbleStyle
import com.cpiz.android.bubbleview.BubbleTextView
import com.dordevo.common.R
import com.draledor.guide.GuideBase
import com.draledor.guide.NewbieGuide
import com.draledor.guide.core.Builder
import com.draledor.guide.core.Controller
import com.draledor.guide.model.Highlight
import kotlin.jvm.JvmStatic

/**
 * 通用引导管理类
 */
object CommonGuideHelper : GuideBase() {
    /**
     * 显示期权搜索引导
     */
    @JvmStatic
    fun showOptionSearchGuide(activity: Activity, target: View): Controller? {
        // The label here is fixed. The quick-order guide takes its label from the caller instead.
        return NewbieGuide.with(activity)
            .setLabel("G_search_stock_guide")
            .setAutoNextStep(5000)
            .show {
                buildOptionSearchPage(target, this)
            }
    }

    private fun buildOptionSearchPage(optionSearchIv: View, builder: Builder) {
        val hh = getHighlightView(optionSearchIv, 3, 3)
        // The page closes on an outside tap, and the highlighted view stays clickable. The `!!`
        // asserts that the chained setter returned a non-null page.
        builder.addGuidePage(
            getLayoutGuidePage(
                hh,
                getRelativeGuideBubbleText(
                    80,
                    0,
                    getOffsetRelative(
                        15f,
                        15f
                    )
                ) { bubbleText: BubbleTextView, con: Controller ->
                    setupBubbleText(
                        bubbleText,
                        con
                    )
                }
            ).setOutsideDismissible(true)
                .setHighlightClickable(true)!!
        )
    }

    private fun setupBubbleText(bubbleText: BubbleTextView, con: Controller) {
        // The bubble is fixed at 166dp converted to pixels. Its arrow points up from the start
        // edge of the bubble, 30dp in.
        bubbleText.setWidth(dpToPxInt(166))
        setParams(
            bubbleText, R.string.click_to_get_default_content,
            BubbleStyle.ArrowPosPolicy.SelfBegin, BubbleStyle.ArrowDirection.Up, dpToPxFloat(30f)
        )
    }

    /**
     * 显示搜索个股后进入快速交易引导
     */
    @JvmStatic
    fun showSearchStockQuickOrderGuide(fragment: Fragment, target: View, label: String): Controller? {
        // Because the label comes from the caller, each screen that shows this guide can pass its
        // own label.
        return NewbieGuide.with(fragment)
            .setLabel(label)
            .setAutoNextStep(5000)
            .show { buildQuickOrderPage(target, this) }
    }

    private fun buildQuickOrderPage(quickOrderIv: View, builder: Builder) {
        val hh = getHighlightView(
            quickOrderIv,
            true,
            Highlight.Shape.ROUND_RECTANGLE,
            5
        )
        // The highlight is drawn with its height forced to 90dp, whatever the target's own height
        // is.
        hh.setDrawHighlight(true)
        hh.setHighlightHeight(dpToPxInt(90))
        // The page uses the quick-order tip layout. Only outside dismissal is set here, so the
        // highlighted view is not made clickable as it is in the option guide.
        builder.addGuidePage(
            getLayoutGuidePage(
                hh,
                R.layout.qt_search_stock_quick_order_tip,
                81,
                5,
                null
            ) { view: View, con: Controller ->
                bindQuickOrderTips(
                    view,
                    con
                )
            }
                .setOutsideDismissible(true)!!
        )
    }

    private fun bindQuickOrderTips(view: View, con: Controller) {
        // `findViewById` may return null. The safe call then skips the listener instead of
        // crashing when the id is missing from the layout.
        val firstNextTv = view.findViewById<View>(R.id.first_next_tv)
        firstNextTv?.setOnClickListener { view1: View -> dismissOnNextClick(con, view1) }

        val qtOpenTv = view.findViewById<View>(R.id.qt_open_tv)
        qtOpenTv?.setOnClickListener { view1: View -> dismissOnOpenClick(con, view1) }
    }

    /**
     * Both buttons do the same thing: they call con.dismiss().
     */
    private fun dismissOnNextClick(con: Controller, view1: View) {
        con.dismiss()
    }

    private fun dismissOnOpenClick(con: Controller, view: View) {
        con.dismiss()
    }
}
