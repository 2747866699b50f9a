package com.dordevo.community.guide

import android.app.Activity
import android.view.View
import com.dordevo.community.R
import com.draledor.guide.GuideBase
import com.draledor.guide.NewbieGuide
import com.draledor.guide.model.Highlight

/**
 * Newbie guides of the community pages. The user page's guide points at its edit button and is
 * shown once under the label "user_center_topic", which the page checks before asking.
 */
object CommunityGuideHelper : GuideBase() {

    @JvmStatic
    fun showUserCenterGuide(activity: Activity?, highlight: View?) {
        if (activity == null || highlight == null) return
        NewbieGuide.with(activity)
            .setLabel("user_center_topic")
            .show {
                addGuidePage(getStepResponseGuidePage(
                    n(highlight, true, Highlight.Shape.ROUND_RECTANGLE, 3),
                    R.drawable.user_center_avatar_guide,
                    80,
                    offset = v(offsetX = 20f, offsetY = 5f)))
            }
    }
}
