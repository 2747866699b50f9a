/*
 * Shows two newbie guide overlays on fragments. Each public entry point gives NewbieGuide a label
 * and a show block, where `this` is the Builder. The block hands that Builder to a private helper,
 * which adds one page. The quotes page highlights its target with 3dp padding and uses a relative
 * bubble whose text is set by a callback. The avatar page highlights a rounded rectangle and shows
 * an image offset beside it.
 */
package com.dordevo.settings.guide

import android.view.View
import androidx.fragment.app.Fragment
import com.cpiz.android.bubbleview.BubbleStyle
import com.cpiz.android.bubbleview.BubbleTextView
import com.dordevo.settings.R
import com.draledor.guide.GuideBase
import com.draledor.guide.NewbieGuide
import com.draledor.guide.core.Builder
import com.draledor.guide.core.Controller
import com.draledor.guide.model.Highlight
import kotlin.jvm.JvmStatic

object MeGuideHelper : GuideBase() {

    /**
     * JvmStatic lets Java callers use MeGuideHelper.showSettingQuotesGuide without going through
     * INSTANCE.
     */
    @JvmStatic
    fun showSettingQuotesGuide(fragment: Fragment?, target: View) {
        NewbieGuide.with(fragment)
            .setLabel("G_quotes_setting_guide")
            .setAutoNextStep(5 * 1000L)
            .show{
                addQuotesGuidePage(target,this)
            }
    }

    private fun addQuotesGuidePage(view: View, builder: Builder) {
        builder.addGuidePage(getLayoutGuidePage(
            buildHighlightView(view, paddingDp = 3),
            getRelativeGuideBubbleText(81, 15, null, MeGuideHelper::showQuotesFlickTip))
        )
    }

    /**
     * Passed as a function reference and called with the bubble view. It fills the bubble with the
     * quotes-flick string and an upward arrow centred on the bubble.
     */
    private fun showQuotesFlickTip(bubbleText: BubbleTextView, controller: Controller){
        setParams(bubbleText,R.string.set_quotes_flick, BubbleStyle.ArrowPosPolicy.SelfCenter, BubbleStyle.ArrowDirection.Up,0f)
    }

    /**
     * Unlike the quotes guide, this one takes a non-null Fragment.
     */
    @JvmStatic
    fun showUserCenterAvatarGuide(fragment: Fragment, highlight: View){
        NewbieGuide.with(fragment)
            .setLabel("G_user_center_edit_name_guide")
            .show{
                addAvatarGuidePage(highlight,this)
            }
    }

    private fun addAvatarGuidePage(view: View, builder: Builder){
        builder.addGuidePage(getImageGuidePage(
            buildHighlightView(view, true, Highlight.Shape.ROUND_RECTANGLE, 3),
            R.drawable.user_center_avatar_guide,
            80,
            0,
            getOffsetRelative(leftMarginDp = 20f, topMarginDp = 5f)))
    }
}
