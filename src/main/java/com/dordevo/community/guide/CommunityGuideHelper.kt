package com.dordevo.community.guide

import android.app.Activity
import android.view.Gravity
import android.view.View
import androidx.fragment.app.Fragment
import com.dordevo.community.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.guide.GuideBase
import com.draledor.guide.NewbieGuide
import com.draledor.guide.core.Controller
import com.draledor.guide.listener.OnGuideChangedListener
import com.draledor.guide.model.Highlight
import com.draledor.guide.model.HighlightView

/**
 * Newbie guides of the community pages: a line of text under the highlighted view. The user
 * page's guide is shown once under the label "user_center_topic", which the page checks before
 * asking; the live tab keeps its own shown flag.
 */
object CommunityGuideHelper : GuideBase() {

    @JvmStatic
    fun showUserCenterGuide(activity: Activity?, highlight: View?) {
        if (activity == null || highlight == null) return
        NewbieGuide.with(activity)
            .setLabel("user_center_topic")
            .show {
                addGuidePage(textPage(highlight, R.string.cm_guide_user_center_edit))
            }
    }

    @JvmStatic
    fun showLiveCategoryGuide(fragment: Fragment, highlight: View, onFinished: () -> Unit) {
        NewbieGuide.with(fragment)
            .setOnGuideChangedListener(object : OnGuideChangedListener {
                override fun onShowed(controller: Controller) {
                }

                override fun onRemoved(controller: Controller) = onFinished()
            })
            .show {
                addGuidePage(textPage(highlight, R.string.cm_guide_live_category))
            }
    }

    private fun textPage(highlight: View, textRes: Int) = getTextGuidePage(
        ResourceUtils.getStringById(textRes),
        HighlightView(highlight, Highlight.Shape.ROUND_RECTANGLE, 8, 3),
        Gravity.BOTTOM
    ) { _, _ -> }
}
