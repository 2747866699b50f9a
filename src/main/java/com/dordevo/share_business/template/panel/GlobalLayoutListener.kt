/*
 * Gives a LinearLayout a blurred colour background once it has been laid out, using
 * SharePanelView.blurBackground, and then unregisters itself so that this happens only once.
 */
package com.dordevo.share_business.template.panel

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import com.dordevo.share_business.R
import com.draledor.common.tools.ResourceUtils

class GlobalLayoutListener(private val layout: LinearLayout, val panel: SharePanelView) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Passes that run before measurement are skipped, because blurBackground cannot build a
        // bitmap with zero height.
        if (layout.height <= 0) {
            return
        }
        //设置背景
        val drawable: Drawable = ColorDrawable(
            ResourceUtils.getColor(
                R.color.hs_share_panel_bg_land
            )
        )
        layout.background = panel.blurBackground(layout, drawable)
        layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
