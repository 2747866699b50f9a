/*
 * Shows a two-page guide over the fragment's activity, anchored to anchorView on a translucent
 * background. The first page circles targetViewOne, and its next button moves on. The second page
 * circles targetViewTwo, and its confirm button closes the guide and then runs onDismiss.
 */
package com.dordevo.post.post.guide

import android.view.View
import androidx.fragment.app.Fragment
import com.dordevo.post.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.guide.GuideBase
import com.draledor.guide.NewbieGuide
import com.draledor.guide.core.Builder
import com.draledor.guide.core.Controller
import com.draledor.guide.model.Highlight
import kotlin.jvm.JvmStatic

object InvestmentNotesGuide : GuideBase() {

    /**
     * Called inside show's lambda; the order of the two addGuidePage calls is the page order.
     */
    private fun Builder.buildPages(
        targetViewOne: View,
        targetViewTwo: View,
        onDismiss: (() -> Unit)?,
    ) {
        // Outside taps can't close this page, so the user must go through next; the second page
        // leaves that setting as is.
        addGuidePage(
            getLayoutGuidePage(
                getHighlightView(targetViewOne, true, Highlight.Shape.CIRCLE, 0, 50),
                R.layout.view_guide_investment_notes_one,
                48,
                10,
                getOffsetRelative(leftMarginDp = 5f),
                { view, controller -> bindNext(view, controller) },
            ).apply { setOutsideDismissible(false) },
        )
        addGuidePage(
            getLayoutGuidePage(
                getHighlightView(targetViewTwo, true, Highlight.Shape.CIRCLE, 0, 50),
                R.layout.view_guide_investment_notes_two,
                48,
                10,
                getOffsetRelative(leftMarginDp = -185f),
                { view, controller -> bindConfirmButton(onDismiss, view, controller) },
            ),
        )
    }

    private fun bindNext(view: View, controller: Controller) {
        // If the layout lacks tv_next, no listener is set.
        view.findViewById<View>(R.id.tv_next)?.setOnClickListener { controller.next(false) }
    }

    private fun bindConfirmButton(
        onDismiss: (() -> Unit)?,
        view: View,
        controller: Controller,
    ) {
        view.findViewById<View>(R.id.tv_confirm)?.setOnClickListener {
            // The guide is removed before onDismiss runs, and a null onDismiss just closes it.
            controller.remove()
            onDismiss?.invoke()
        }
    }

    @JvmStatic
    fun showInvestmentNotesGuide(
        fragment: Fragment,
        anchorView: View,
        targetViewOne: View,
        targetViewTwo: View,
        onDismiss: (() -> Unit)?,
    ) {
        NewbieGuide.with(fragment.activity)
            .setLabel("investment_notes_guide")
            .alwaysShow(true)
            .anchor(anchorView)
            .setBackgroundColor(ResourceUtils.getColor(R.color.hs_translucent))
            .show { buildPages(targetViewOne, targetViewTwo, onDismiss) }
    }
}
